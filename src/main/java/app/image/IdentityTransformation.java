package app.image;

import com.bumptech.glide.load.Transformation;

import android.content.Context;

import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

/**
 * Transformation that returns the given resource unchanged.
 *
 */
public final class IdentityTransformation implements Transformation {

    private static final Transformation INSTANCE = new IdentityTransformation();

    /**
     * Private constructor to prevent creation.
     */
    private IdentityTransformation() {
        super();
    }

    /**
     * Gets the instance.
     *
     * @return The instance.
     */
    public static IdentityTransformation getInstance() {
        // The cast always succeeds, because INSTANCE is only ever assigned an
        // IdentityTransformation.
        return (IdentityTransformation)INSTANCE;
    }

    @Override
    public Resource transform(final Context context, final Resource resource, final int outWidth, final int outHeight) {
        // The same resource object comes back unchanged; outWidth and outHeight are ignored.
        return resource;
    }

    @Override
    public void updateDiskCacheKey(final MessageDigest messageDigest) {
    }
    
}
