package app.inject;

/** Supplies an instance of T (the providers' get()). */
public interface InstanceSource<T> {
    T get();
}
