/*
 * Copies a bundled asset to a file path and skips the write when the existing file's content hash
 * equals the asset's.
 */
package com.xiaomi.utils.asset;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import com.xiaomi.sdk.utils.io.IoUtils;
import com.xiaomi.sdk.utils.hash.HashUtils;

public class AssetCopier
{
    /**
     * Writes the asset to the target path unless an identical file is already there.
     * Returns true only when the file was written.
     */
    public static boolean copyAssetIfChanged(Context context, String assetName, String targetPath)
    {
        InputStream inputstream = null;
        FileInputStream fileinputstream = null;
        FileOutputStream fileoutputstream = null;
        try
        {
            inputstream = context.getAssets().open(assetName);
            byte[] assetBytes = IoUtils.readBytes(inputstream);
            File file = new File(targetPath);
            if(file.exists())
            {
                fileinputstream = new FileInputStream(file);
                String existingHash = HashUtils.computeHash(IoUtils.readBytes(fileinputstream));
                String assetHash = HashUtils.computeHash(assetBytes);
                // An empty hash for the existing file never counts as a match, so the file is
                // rewritten.
                if(!TextUtils.isEmpty(existingHash) && existingHash.equals(assetHash))
                {
                    return false;
                }
            }
            // FileOutputStream replaces any previous contents. A missing parent directory makes it
            // throw, and the catch below turns that into false.
            fileoutputstream = new FileOutputStream(file);
            fileoutputstream.write(assetBytes);
            fileoutputstream.flush();
            return true;
        }
        catch(Exception exception)
        {
            // Any failure while reading, hashing or writing returns false, the same result as an
            // unchanged file.
            exception.printStackTrace();
            return false;
        }
        finally
        {
            // Running in finally, these closes also cover the early return for an unchanged file.
            IoUtils.closeQuietly(inputstream);
            IoUtils.closeQuietly(fileinputstream);
            IoUtils.closeQuietly(fileoutputstream);
        }
    }
}
