/*
 * Stores each string value as the UTF-8 contents of its own file in an ACache folder under the
 * app's cache directory, the file named after the key's hash code. put writes the file over any
 * earlier value, getAsString reads it back whole, and remove deletes it. The three methods
 * synchronize on the instance, so a read does not interleave with a write made through the same
 * object.
 */
package com.privalix.shapi.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Small key-value cache kept on disk, one file per key under the app's cache folder, so values
 * outlive the process.
 */
public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        // Creates the folder on first use and leaves an existing folder as it is.
        dir.mkdirs();
    }

    /**
     * Each call builds a new instance over the same folder, so a value written through one
     * instance is read through any other.
     */
    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    public synchronized void put(String key, String value) {
        // The stream truncates any earlier file, so the value replaces the old one rather than
        // extending it; a failure is only logged and the caller is not told.
        try (OutputStream out = new FileOutputStream(file(key))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LoggerUtil.e("缓存写入失败: " + key);
        }
    }

    /**
     * Null when the key was never stored or was removed.
     */
    public synchronized String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // The array is sized from the file length at open time. The loop fills it and stops
            // early at end of stream, and only the bytes actually read are decoded.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A read failure returns the same null as a missing key.
            return null;
        }
    }

    public synchronized boolean remove(String key) {
        // False when there was no file to delete.
        return file(key).delete();
    }

    private File file(String key) {
        // The file name is the key's hash code in decimal, so any key maps to a plain name without
        // escaping.
        return new File(dir, String.valueOf(key.hashCode()));
    }
}
