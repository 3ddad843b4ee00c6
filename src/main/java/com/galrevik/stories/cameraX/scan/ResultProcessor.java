/*
 * Base type for handlers that claim a scanned result: the scan fragment calls prepare once per
 * analyzer build, then calls matches on each frame's first barcode and stops at the first match.
 */
package com.galrevik.stories.cameraX.scan;

import com.galrevik.stories.Logger2;

public abstract class ResultProcessor {

    protected abstract String getName();

    public void prepare() {
        Logger2.log("[ResultProcessor]", "Processor prepare for : \"" + getName() + "\"");
    }

    abstract public boolean matches(Object resultForComparison);

    // Processors with the same name count as equal
    @Override
    public final boolean equals(Object o) {
        return o != null && hashCode() == o.hashCode();
    }

    @Override
    public final int hashCode() {
        return getName().hashCode();
    }
}
