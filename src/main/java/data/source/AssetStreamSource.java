/*
 * Opens the asset at the given path from the AssetManager as an InputStream, and closes the
 * fetched object by casting it back to InputStream.
 */
package data.source;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class AssetStreamSource extends AssetFetcher {

    public AssetStreamSource(AssetManager assetManager, String assetPath) {
        super(assetManager, assetPath);
    }

    @Override
    public Class getDataClass() {
        return InputStream.class;
    }

    @Override
    protected void closeResource(Object object) throws IOException {
        // The fetched object must be an InputStream, or the cast throws ClassCastException.
        closeStream((InputStream) object);
    }
    protected  void closeStream(InputStream object) throws IOException {
        object.close();
    }

    @Override
    protected InputStream openResource(AssetManager assetManager, String assetPath) throws IOException {
        return assetManager.open(assetPath);
    }
}
