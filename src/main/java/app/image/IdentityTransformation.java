package app.image;

import ae.l_2;

import android.content.Context;

import cache.c_2;

import java.security.MessageDigest;

/**
 * Transformation that returns the given resource unchanged.
 *
 */
public final class IdentityTransformation implements l_2 {

    private static final l_2 INSTANCE = new IdentityTransformation();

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
    public c_2 a(final Context context, final c_2 resource, final int outWidth, final int outHeight) {
        // The same resource object comes back unchanged; outWidth and outHeight are ignored.
        return resource;
    }

    @Override
    public void b(final MessageDigest messageDigest) {
    }
    
}
