/*
 * Glide resource that wraps one non-null value, reports its size as 1, and has nothing to release
 * when recycled.
 */
package app.image;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.util.Preconditions;

public abstract class ValueResource implements Resource {

    protected final Object value;

    public ValueResource(final Object value) {
        this.value = Preconditions.checkNotNull(value);
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public void recycle() {
        // nothing to release
    }

    @Override
    public Class getResourceClass() {
        // Returns the runtime class of the wrapped value.
        return value.getClass();
    }

    @Override
    public final Object get() {
        return value;
    }

}
