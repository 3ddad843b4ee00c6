/*
 * Thin instance wrappers for building a File and reading its existence and length.
 */
package app.io;

import java.io.File;

class FileHelper {

    public File fromPath(String path) {
        return new File(path);
    }

    public boolean exists(File file) {
        return file.exists();
    }

    public long length(File file) {
        // Returns 0 when the file does not exist.
        return file.length();
    }
}
