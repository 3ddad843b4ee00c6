/*
 * Wraps a held object, reporting its class and size, with recycle hook.
 */
package cache;

public abstract interface Resource
{

    public abstract Class getResourceClass();

    public abstract Object get();

    public abstract int getSize();

    public abstract void recycle();
}
