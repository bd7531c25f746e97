package com.quanevik.appshelf.util;

import android.os.Environment;
import android.text.format.Formatter;

import com.quanevik.appshelf.components.ContextHolder;

import java.io.File;

public class FileUtils {

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static void delete(String path) {
        delete(new File(path));
    }

    /**
     * Same as delete, with the path taken relative to the external storage root.
     */
    public static void deleteFile(String relativePath) {
        delete(new File(Environment.getExternalStorageDirectory(), relativePath));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * The size of a file, or the total size of the files in a directory.
     */
    public static long getFileSize(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFileSize(child);
        }
        return size;
    }

    public static String formatFileSize(long size) {
        return Formatter.formatFileSize(ContextHolder.getContext(), size);
    }
}
