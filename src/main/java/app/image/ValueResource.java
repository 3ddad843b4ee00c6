package app.image;

import cache.c_2;

import ve.j_2;

public abstract class ValueResource implements c_2 {

    protected final Object value;

    public ValueResource(final Object value) {
        this.value = j_2.d(value);
    }

    @Override
    public final int b() {
        return 1;
    }

    @Override
    public void c() {
        // nothing to release
    }

    /**
     * This calls getClass() on value, so it requires value to be non-null.
     */
    @Override
    public Class d() {
        return value.getClass();
    }

    @Override
    public final Object get() {
        return value;
    }

}
