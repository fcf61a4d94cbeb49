package com.example.tf_detection;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Wrapper for the platform log function, allows convenient message prefixing and log disabling.
 */
public final class Logger {
    private static final int DEFAULT_MIN_LOG_LEVEL = Log.DEBUG;
    private static final String DEFAULT_TAG = "tensorflow";
    /**
     * Stack frames from these classes are skipped when finding the caller's name.
     */
    private static final Set<String> IGNORED_CLASS_NAMES = new HashSet<String>(3);

    static {
        IGNORED_CLASS_NAMES.add("dalvik.system.VMStack");
        IGNORED_CLASS_NAMES.add("java.lang.Thread");
        IGNORED_CLASS_NAMES.add(Logger.class.getCanonicalName());
    }

    private final String tag;
    private final String messagePrefix;
    private int minLogLevel = DEFAULT_MIN_LOG_LEVEL;

    /**
     * Creates a Logger using the caller's class name as the message prefix.
     */
    public Logger() {
        this(DEFAULT_TAG, null);
    }

    /**
     * Creates a Logger using the caller's class name as the message prefix.
     */
    public Logger(final int minLogLevel) {
        this(DEFAULT_TAG, null);
        this.minLogLevel = minLogLevel;
    }

    /**
     * Creates a Logger using the specified message prefix.
     *
     * @param messagePrefix is prepended to the text of every message.
     */
    public Logger(final String messagePrefix) {
        this(DEFAULT_TAG, messagePrefix);
    }

    /**
     * Creates a Logger with a custom tag and a custom message prefix. If the message prefix is set to
     * <pre>null</pre>, the caller's class name is used as the prefix.
     *
     * @param tag           identifies the source of a log message.
     * @param messagePrefix prepended to every message if non-null. If null, the name of the caller is
     *                      being used
     */
    public Logger(final String tag, final String messagePrefix) {
        this.tag = tag;
        final String prefix = messagePrefix == null ? getCallerSimpleName() : messagePrefix;
        // Adds the ": " separator only to a non-empty prefix, so an empty prefix gives bare
        // messages.
        this.messagePrefix = (prefix.length() > 0) ? prefix + ": " : prefix;
        // debugCapture is still false when this runs, because field initializers set it before the
        // constructor body, so capture is not set up here.
        initCapture();
    }

    /**
     * Creates a Logger using the caller's class name as the message prefix.
     */
    public Logger(final Class<?> clazz) {
        this(clazz.getSimpleName());
    }

    /**
     * Return caller's simple name.
     *
     * <p>This function returns the simple version of the first non-filtered name.
     *
     * @return caller's simple name
     */
    private static String getCallerSimpleName() {
        // Get the current callstack so we can pull the class of the caller off of it.
        final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();

        // The first frame not in the ignored set is taken as the caller; if all are ignored,
        // "Logger" is used.
        for (final StackTraceElement elem : stackTrace) {
            final String className = elem.getClassName();
            if (!IGNORED_CLASS_NAMES.contains(className)) {
                // We're only interested in the simple name of the class, not the complete package.
                final String[] classParts = className.split("\\.");
                // Keeps only the text after the last dot, e.g. "a.b.Foo" gives "Foo".
                return classParts[classParts.length - 1];
            }
        }

        return Logger.class.getSimpleName();
    }

    public void setMinLogLevel(final int minLogLevel) {
        this.minLogLevel = minLogLevel;
    }

    public boolean isLoggable(final int logLevel) {
        // A level passes if it reaches minLogLevel or the platform has that tag enabled for it.
        return logLevel >= minLogLevel || Log.isLoggable(tag, logLevel);
    }

    public boolean isLoggable(final String tag, final int logLevel) {
        return logLevel >= minLogLevel || Log.isLoggable(tag, logLevel);
    }

    private String toMessage(final String format, final Object... args) {
        // Formatting is applied only when args are given, so a message holding "%" and no args is
        // logged as written.
        return messagePrefix + (args.length > 0 ? String.format(format, args) : format);
    }

    public void v(final String format, final Object... args) {
        if (isLoggable(tag, Log.VERBOSE)) {
            Log.v(tag, toMessage(format, args));
        }
    }

    public void v(final Throwable t, final String format, final Object... args) {
        if (isLoggable(tag, Log.VERBOSE)) {
            Log.v(tag, toMessage(format, args), t);
        }
    }

    public void d(final String format, final Object... args) {
        if (isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, toMessage(format, args));
        }
    }

    public void d(final Throwable t, final String format, final Object... args) {
        if (isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, toMessage(format, args), t);
        }
    }

    public void i(final String format, final Object... args) {
        if (isLoggable(tag, Log.INFO)) {
            Log.i(tag, toMessage(format, args));
        }
    }

    public void i(final Throwable t, final String format, final Object... args) {
        if (isLoggable(tag, Log.INFO)) {
            Log.i(tag, toMessage(format, args), t);
        }
    }

    public void w(final String format, final Object... args) {
        if (isLoggable(tag, Log.WARN)) {
            Log.w(tag, toMessage(format, args));
        }
    }

    public void w(final Throwable t, final String format, final Object... args) {
        if (isLoggable(tag, Log.WARN)) {
            Log.w(tag, toMessage(format, args), t);
        }
    }

    public void e(final String format, final Object... args) {
        if (isLoggable(tag, Log.ERROR)) {
            Log.e(tag, toMessage(format, args));
        }
    }

    public void e(final Throwable t, final String format, final Object... args) {
        if (isLoggable(tag, Log.ERROR)) {
            Log.e(tag, toMessage(format, args), t);
        }
    }


    /**
     * Each capture session gets its own time-stamped subfolder under this directory.
     */
    final String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "tfcapture";
    String captureDir = rootDir;
    private long stamps = 0;
    private int MAXLOGDIRS = 10;
    public boolean debugCapture = false; // if true, save image with detection result in external storage
    private Handler captureHandler;
    private HandlerThread captureHandlerThread;

    /**
     * Creates the session folder, trims old folders and starts the background thread that writes
     * captures.
     */
    private void initCapture() {
        if (debugCapture) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            String date = dateFormat.format(new Date(System.currentTimeMillis()));

            captureDir = rootDir + File.separator + date;

            File file = new File(captureDir);
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    Log.i("Logger", "Make dir failed");
                }
            }

            checkLogSize();


            captureHandlerThread = new HandlerThread("capture");
            captureHandlerThread.start();
            captureHandler = new Handler(captureHandlerThread.getLooper());
        }
    }

    public void saveBitmap(Bitmap bitmap, String saveFilePath) {

        File file = new File(saveFilePath);

        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // The stream is closed only when compression succeeds.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
                fileOutputStream.flush();
                fileOutputStream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void saveResult(final List<Classifier.Recognition> results, final String saveFilePath) {

        File file = new File(saveFilePath);

        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            for (Classifier.Recognition result : results) {
                fileOutputStream.write(result.toString().getBytes());
            }
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stamps number the files so each frame's text and image share a name, e.g. 3.txt and 3.jpg.
     */
    public void capture(final Bitmap dstBitmap, final List<Classifier.Recognition> results) {
        if (debugCapture) {

            final String path_result = captureDir + File.separator + stamps + ".txt";
            final String path_bitmap = captureDir + File.separator + stamps + ".jpg";
            runCaptureBackground(new Runnable() {
                @Override
                public void run() {
                    saveResult(results, path_result);
                    saveBitmap(dstBitmap, path_bitmap);
                }
            });

            stamps++;
        }
    }

    /**
     * Captures are silently dropped when no capture thread was started.
     */
    protected synchronized void runCaptureBackground(final Runnable r) {
        if (captureHandler != null) {
            captureHandler.post(r);
        }
    }

    /**
     * Deletes only direct files; a folder with subfolders stays and the final delete returns
     * false.
     */
    private boolean deleteDir(String dir_path) {
        File dir = new File(dir_path);
        if (!dir.exists())
            return false;
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            for (File file : children) {
                file.delete();
            }
        }
        return dir.delete();
    }

    // removes the oldest capture directory once there are more than MAXLOGDIRS
    private void checkLogSize() {
        File file = new File(rootDir);
        String[] filenames = file.list();

        List<String> listFilename = Arrays.asList(filenames);

        Collections.sort(listFilename);

        if (listFilename.size() > MAXLOGDIRS) {
            String oldestDirName = listFilename.get(0);

            deleteDir(rootDir + File.separator + oldestDirName);
        }
    }

}
