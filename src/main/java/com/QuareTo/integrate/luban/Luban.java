package com.QuareTo.integrate.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Image compression: Luban.with(context).setTargetDir(dir).load(paths).get() writes a smaller
 * JPEG copy of each image into dir and returns the copies in the order of paths. get() works
 * synchronously, so it is called off the main thread.
 */
public class Luban {

    /**
     * Images are sampled down by powers of two while their long side stays at least this long.
     */
    private static final int MIN_LONG_SIDE = 1280;
    /**
     * Every output is a JPEG at this quality, whatever the input format. JPEG has no alpha, so
     * transparent areas do not survive.
     */
    private static final int JPEG_QUALITY = 60;

    private final Context mContext;
    private final String mTargetDir;
    private final List<InputStreamProvider> mStreamProviders;

    private Luban(Builder builder) {
        this.mContext = builder.context;
        this.mTargetDir = builder.targetDir;
        this.mStreamProviders = builder.streamProviders;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    private List<File> get() throws IOException {
        List<File> results = new ArrayList<>();
        for (InputStreamProvider provider : mStreamProviders) {
            results.add(compress(provider));
        }
        return results;
    }

    /**
     * A file that does not decode as an image is returned as it is.
     */
    private File compress(InputStreamProvider provider) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size and allocates no pixels.
        options.inJustDecodeBounds = true;
        try {
            // Each decode opens a fresh stream, because the first pass has already consumed its
            // stream.
            BitmapFactory.decodeStream(provider.open(), null, options);
        } finally {
            provider.close();
        }
        // Input that does not decode is returned as the original file. The result list can
        // therefore hold input paths as well as new copies.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return new File(provider.getPath());
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = computeSampleSize(options.outWidth, options.outHeight);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(provider.open(), null, options);
        } finally {
            provider.close();
        }
        if (bitmap == null) {
            return new File(provider.getPath());
        }
        // Decoding ignores EXIF and the written JPEG carries no orientation tag, so the pixels are
        // turned here.
        bitmap = rotate(bitmap, readDegree(provider.getPath()));

        // A random name means repeated runs and inputs with the same name never overwrite each
        // other.
        File target = new File(getTargetDir(), UUID.randomUUID().toString() + ".jpg");
        FileOutputStream out = new FileOutputStream(target);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } finally {
            out.close();
            bitmap.recycle();
        }
        return target;
    }

    /**
     * For example 4000 x 3000 gives 2 (2000 x 1500); 1920 x 1080 gives 1.
     */
    private static int computeSampleSize(int width, int height) {
        int longSide = Math.max(width, height);
        int sampleSize = 1;
        // For example, a long side of 6000 gives 4 (6000 / 4 = 1500, and 6000 / 8 = 750 is under
        // 1280), so the result is 1500 long.
        while (longSide / (sampleSize * 2) >= MIN_LONG_SIDE) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * Rotation the EXIF data asks for, 0 when there is none or it can not be read.
     */
    private static int readDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // Flipped and transposed orientations fall to the default and are not rotated.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    private static Bitmap rotate(Bitmap bitmap, int degree) {
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // createBitmap can return the same bitmap, so the input is recycled only when a new one
        // was made.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * The target folder, created when missing; the app's cache folder when none was set.
     */
    private File getTargetDir() {
        File dir = mTargetDir != null ? new File(mTargetDir) : mContext.getCacheDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static class Builder {
        private final Context context;
        private String targetDir;
        private final List<InputStreamProvider> streamProviders = new ArrayList<>();

        Builder(Context context) {
            this.context = context;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        /**
         * Adds image files by path, in order.
         */
        public Builder load(List<String> paths) {
            for (String path : paths) {
                streamProviders.add(new PathStreamProvider(path));
            }
            return this;
        }

        /**
         * Compresses every loaded image and returns the results in load order.
         */
        public List<File> get() throws IOException {
            return new Luban(this).get();
        }
    }

    /**
     * Opens a file path; each open is paired with a close.
     */
    private static class PathStreamProvider implements InputStreamProvider {
        private final String path;
        private InputStream inputStream;

        PathStreamProvider(String path) {
            this.path = path;
        }

        @Override
        public InputStream open() throws IOException {
            // Any earlier stream is closed first, so a provider holds at most one open stream.
            close();
            inputStream = new FileInputStream(path);
            return inputStream;
        }

        @Override
        public void close() {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
                // Cleared so that close can be called again safely, as every finally block here
                // does.
                inputStream = null;
            }
        }

        @Override
        public String getPath() {
            return path;
        }
    }
}
