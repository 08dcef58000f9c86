package com.lorrania.netperform.utils;

import android.content.Context;
import android.os.Environment;

import com.lorrania.commonutils.logger.VFLog;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

/**
 * Util class with methods to load a file.
 */
public class FileUtil {
    /**
     * Throws so that even reflective instantiation fails; only the static methods are meant to be
     * used.
     */
    private FileUtil() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Calls {@link java.io.Closeable#close()} on all closeables passed as argument.
     *
     * @param closeables objects for which close will be called on
     */
    private static void closeAll(Closeable... closeables) {
        // Null entries are skipped. A failed close is logged and the loop goes on, so the
        // remaining closeables are still closed.
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    VFLog.e(Thread.currentThread().getStackTrace()[2].getMethodName(), e.toString());
                }
            }
        }
    }

    /**
     * Reads a file from raw directory.
     *
     * @param context  used for Resources
     * @param fileName raw resource id to load
     * @return string containing file contents or null on error
     */
    @SuppressWarnings({"WeakerAccess", "SameParameterValue"})
    public static String readFileFromRaw(Context context, int fileName) {
        // Read errors are logged and give null. An unknown resource id throws
        // Resources.NotFoundException, which is not caught here.
        try {
            InputStream resource = context.getResources().openRawResource(fileName);
            return readInputStreamIntoString(resource);
        } catch (IOException e) {
            VFLog.e(Thread.currentThread().getStackTrace()[2].getMethodName(), e.toString());
            return null;
        }
    }

    /**
     * Reads a file from external storage.
     * <p>
     * File has to be located on external storage under root directory
     *
     * @param fileName file name to load
     * @return string containing file contents or null on error
     */
    @SuppressWarnings({"WeakerAccess", "SameParameterValue"})
    static String readFileFromStorage(String fileName) {
        // The file name is taken relative to the root of external storage.
        String filePath = Environment.getExternalStorageDirectory() + File.separator + fileName;

        StringBuilder buf = new StringBuilder();
        BufferedReader br = null;
        FileReader fr = null;

        try {

            fr = new FileReader(filePath);
            br = new BufferedReader(fr);

            String line;
            // readLine drops line terminators and lines are appended with no separator, so "a\nb"
            // comes back as "ab".
            while ((line = br.readLine()) != null) {
                buf.append(line);
            }
            return buf.toString();
        } catch (FileNotFoundException e) {
            VFLog.e(Thread.currentThread().getStackTrace()[2].getMethodName(), e.toString());
        } catch (IOException e) {
            VFLog.e(Thread.currentThread().getStackTrace()[2].getMethodName(), e.toString());
        } finally {
            // Both readers are passed because br stays null when the FileReader constructor
            // throws.
            closeAll(br, fr);
        }

        return null;
    }

    /**
     * Reads an input stream into a String.
     * @param in {@link InputStream}
     * @return String containing input stream contents or null
     * @throws IOException when {@link InputStream} operations fail
     */
    static String readInputStreamIntoString(InputStream in) throws IOException {
        // Reads into a buffer sized by available() until it is full or the stream ends. The
        // stream is closed here, so callers must not use it afterwards.
        byte buffer[] = new byte[in.available()];

        int length = 0;
        int count;
        while (length < buffer.length
                && (count = in.read(buffer, length, buffer.length - length)) > 0) {
            length += count;
        }
        in.close();

        // Returns null when nothing was read, for example from an empty stream.
        if (length > 0) {
            return (new String(buffer, 0, length, "UTF-8"));
        }

        return null;
    }
}
