/*
 * Supplies a ParcelFileDescriptor as a data source, seeking it back to offset 0 each time it is
 * handed out so every reader starts at the beginning of the file. The factory builds one from an
 * object that must be a ParcelFileDescriptor; close does nothing, so this class never closes the
 * descriptor.
 */
package data.source;

import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;

import java.io.IOException;

public final class FileDescriptorSource implements DataSource {

    private final FdRewinder rewinder;

    public FileDescriptorSource(ParcelFileDescriptor descriptor) {
        rewinder = new FdRewinder(descriptor);
    }

    public static boolean isRewindable() {
        return true;
    }

    /**
     * The descriptor is not closed here.
     */
    @Override
    public void close() {
        // no-op
    }

    @Override
    public ParcelFileDescriptor getDescriptor() {
        return rewinder.rewindAndGet();
    }

    private static final class FdRewinder {

        private final ParcelFileDescriptor descriptor;

        FdRewinder(ParcelFileDescriptor descriptor) {
            this.descriptor = descriptor;
        }

        ParcelFileDescriptor rewindAndGet() {
            try {
                try {
                    // Seeking to 0 on every call lets the same descriptor be read again from the
                    // start.
                    Os.lseek(descriptor.getFileDescriptor(), 0, OsConstants.SEEK_SET);
                } catch (ErrnoException errnoException) {
                    throw new IOException(errnoException);
                }

                return descriptor;
            } catch (Throwable throwable) {
                // The throw keyword satisfies the compiler's flow analysis; sneakyThrow itself
                // never returns, so the original IOException propagates unchecked.
                throw sneakyThrow(throwable);
            }
        }

        // Rethrows a checked exception without declaring it.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // Erasure makes this cast unchecked at run time, so the original Throwable is thrown
            // unchanged.
            throw (T) thrown;
        }
    }

    public static final class FileDescriptorSourceFactory implements DataSource.DataSourceFactory {

        @Override
        public Class getDataClass() {
            return ParcelFileDescriptor.class;
        }

        @Override
        public DataSource build(Object object) {
            return create((ParcelFileDescriptor) object);
        }

        public DataSource create(ParcelFileDescriptor descriptor) {
            return new FileDescriptorSource(descriptor);
        }
    }
}
