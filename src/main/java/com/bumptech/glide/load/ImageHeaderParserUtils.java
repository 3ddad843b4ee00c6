package com.bumptech.glide.load;

import data.source.FileDescriptorSource;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import pools.ArrayPool;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Provides utility methods for {@link ImageHeaderParser}s.
 */
public abstract class ImageHeaderParserUtils {
    /**
     * Lets one loop in applyParsers try each parser in turn, while the callback decides how the
     * source is opened or rewound for each attempt.
     */
    private interface ParserCallback {
        int parseOrientation(ImageHeaderParser parser) throws IOException;
    }

    /**
     * Type counterpart of ParserCallback, used by applyTypeParsers.
     */
    private interface TypeParserCallback {
        ImageHeaderParser.ImageType parseType(ImageHeaderParser parser) throws IOException;
    }

    /**
     * Returns the orientation read from the file descriptor of the given source, or
     * {@link ImageHeaderParser#UNKNOWN_ORIENTATION} if no parser could read it.
     *
     * @param parsers An ordered list of {@link com.bumptech.glide.load.ImageHeaderParser}s that will
     *                be used to parse EXIF data.
     */
    public static int getOrientationFromFd(
            List<ImageHeaderParser> parsers,
            final FileDescriptorSource source,
            final ArrayPool byteArrayPool) throws IOException {
        return applyParsers(
                parsers,
                new ParserCallback() {
                    @Override
                    public int parseOrientation(ImageHeaderParser parser) throws IOException {
                        InputStream is = null;
                        // Each parser gets its own buffered stream over the descriptor. It is
                        // closed in finally whether the parser returns or throws, and a close
                        // failure is swallowed so it cannot replace the parser's result or
                        // exception.
                        try {
                            is = new RecyclableBufferedInputStream(
                                    new FileInputStream(source.getDescriptor().getFileDescriptor()),
                                    byteArrayPool);
                            return parser.getOrientation(is, byteArrayPool);
                        } finally {
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    // Ignored.
                                }
                            }
                            source.getDescriptor();
                        }
                    }
                });
    }

    /**
     * Returns the orientation for the given {@link InputStream}, or
     * {@link ImageHeaderParser#UNKNOWN_ORIENTATION} if the stream is null or no parser could read it.
     *
     * @param parsers An ordered list of {@link com.bumptech.glide.load.ImageHeaderParser}s that will
     *                be used to parse EXIF data.
     * @param is      The InputStream containing EXIF data.
     * @see #getOrientationFromFd(List, FileDescriptorSource, ArrayPool)
     */
    public static int getOrientationFromStream(
            List<ImageHeaderParser> parsers,
            InputStream is,
            final ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return ImageHeaderParser.UNKNOWN_ORIENTATION;
        }

        // Every parser must start reading from the same position, which needs mark/reset. A stream
        // without mark support is wrapped in a buffered stream that has it.
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }

        // Mark the current position in the stream so that each parser can be reset to it.
        // A reset is only possible while no more than the read limit has been read.
        is.mark(5 * 1024 * 1024 /* 5mb */);
        // The anonymous class needs an effectively final reference, and is may have been
        // reassigned to the wrapper above.
        final InputStream finalIs = is;

        return applyParsers(
                parsers,
                new ParserCallback() {
                    @Override
                    public int parseOrientation(ImageHeaderParser parser) throws IOException {
                        try {
                            // Resetting in finally rewinds to the mark even when a parser throws,
                            // so the next parser and the caller see the same start. If a parser
                            // reads past the 5 MB limit the mark may be invalid, and reset can
                            // then throw IOException.
                            return parser.getOrientation(finalIs, byteArrayPool);
                        } finally {
                            // Reset instead of close to keep the original stream open since
                            // the caller still needs it.
                            finalIs.reset();
                        }
                    }
                });
    }

    /**
     * The first parser returning anything but UNKNOWN_ORIENTATION wins, so list order is priority
     * order. An empty list gives UNKNOWN_ORIENTATION. A parser exception is not caught, so it
     * stops the loop and reaches the caller.
     */
    private static int applyParsers(
            List<ImageHeaderParser> parsers, ParserCallback callback) throws IOException {
        //noinspection ForLoopReplaceableByForEach
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            final int result = callback.parseOrientation(parser);
            if (result != ImageHeaderParser.UNKNOWN_ORIENTATION) {
                return result;
            }
        }

        return ImageHeaderParser.UNKNOWN_ORIENTATION;
    }

    /**
     * Type counterpart of getOrientationFromFd. Returns ImageType.UNKNOWN if no parser recognises
     * the data.
     */
    public static ImageHeaderParser.ImageType getTypeFromFd(
            List<ImageHeaderParser> parsers,
            final FileDescriptorSource source,
            final ArrayPool byteArrayPool) throws IOException {
        return applyTypeParsers(
                parsers,
                new TypeParserCallback() {
                    @Override
                    public ImageHeaderParser.ImageType parseType(ImageHeaderParser parser) throws IOException {
                        InputStream is = null;
                        try {
                            is = new RecyclableBufferedInputStream(
                                    new FileInputStream(source.getDescriptor().getFileDescriptor()), byteArrayPool);
                            // The stream is closed below even if getType throws.
                            return parser.getType(is);
                        } finally {
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    // Ignored.
                                }
                            }
                            source.getDescriptor();
                        }
                    }
                });
    }

    /**
     * Returns the {@link com.bumptech.glide.load.ImageHeaderParser.ImageType} of the image data
     * returned from the given stream using the given List of parsers to do so.
     *
     * @see #getOrientationFromFd(List, FileDescriptorSource, ArrayPool)
     *
     * @param parsers An ordered list of {@link com.bumptech.glide.load.ImageHeaderParser}s that will
     *                be used to parse the image data.
     * @param is      The InputStream for the image to parse
     */
    public static ImageHeaderParser.ImageType getTypeFromStream(
            List<ImageHeaderParser> parsers, InputStream is, final ArrayPool byteArrayPool)
            throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }

        // Wraps a stream without mark support so each parser can be reset to the same start.
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        // Mark the current position in the stream so that each parser can be reset to it.
        // A reset is only possible while no more than the read limit has been read.
        is.mark(5 * 1024 * 1024 /* 5mb */);
        // Effectively final copy for the callback, since is may now be the wrapper.
        final InputStream finalIs = is;

        return applyTypeParsers(
                parsers,
                new TypeParserCallback() {
                    @Override
                    public ImageHeaderParser.ImageType parseType(ImageHeaderParser parser) throws IOException {
                        try {
                            // The reset in finally rewinds for the next parser and the caller.
                            // Past the 5 MB read limit, reset may throw.
                            return parser.getType(finalIs);
                        } finally {
                            // Reset instead of close to keep the original stream open since
                            // the caller still needs it.
                            finalIs.reset();
                        }
                    }
                });
    }

    /**
     * Returns the format of the data represented by the given {@link ByteBuffer}.
     *
     * @param parsers    An ordered list of {@link ImageHeaderParser}s that can be used to parse
     *                   format data.
     * @param byteBuffer The data for the image to parse.
     */
    public static ImageHeaderParser.ImageType getTypeFromBuffer(
            List<ImageHeaderParser> parsers, final ByteBuffer byteBuffer) throws IOException {
        // A null buffer returns UNKNOWN without consulting any parser.
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }

        return applyTypeParsers(
                parsers,
                new TypeParserCallback() {
                    @Override
                    public ImageHeaderParser.ImageType parseType(ImageHeaderParser parser) throws IOException {
                        // Unlike the stream variants, nothing here marks or resets. Every parser
                        // is handed the same buffer object.
                        return parser.getType(byteBuffer);
                    }
                });
    }

    /**
     * The first type other than UNKNOWN wins, so list order is priority order. An empty list gives
     * UNKNOWN, and a parser exception propagates and ends the loop.
     */
    private static ImageHeaderParser.ImageType applyTypeParsers(
            List<ImageHeaderParser> parsers, TypeParserCallback callback) throws IOException {
        //noinspection ForLoopReplaceableByForEach
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            final ImageHeaderParser.ImageType type = callback.parseType(parser);
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }

        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
