/*
 * Saves and loads one object with Java serialization to a file at an absolute path. readObject
 * returns null on any failure and writeObject returns false, and neither passes an exception on.
 */
package com.garrolia.topline.utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializationUtils {

    public static Object readObject(String absPath) {
        Object object = null;
        FileInputStream fis = null;
        ObjectInputStream in = null;
        try {
            fis = new FileInputStream(absPath);
            in = new ObjectInputStream(fis);
            object = in.readObject();

        } catch (Exception e) {

        } finally {
            // Closing the object stream also closes the file stream under it, so the file stream
            // is closed directly only when the object stream was never created.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            } else if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                }
            }
        }
        return object;
    }

    public static boolean writeObject(String absPath, Object object) {

        ObjectOutputStream out = null;

        boolean saved = true;
        try {
            FileOutputStream fos = new FileOutputStream(absPath);
            out = new ObjectOutputStream(fos);
            out.writeObject(object);
        } catch (Exception e) {
            saved = false;

        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
        return saved;
    }
}
