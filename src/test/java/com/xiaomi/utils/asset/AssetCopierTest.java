/*
 * Checks AssetCopier.copyAssetIfChanged with the mac.properties asset and a file in a temporary
 * folder. It returns true when it writes the file and false when the file already holds the
 * asset's bytes. After the file is overwritten it returns true again and the asset's content is
 * back.
 */
package com.xiaomi.utils.asset;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.xiaomi.sdk.utils.io.IoUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class AssetCopierTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Reads the stream to its end and closes it even when reading throws.
     */
    private static byte[] read(InputStream in) throws Exception {
        try {
            return IoUtils.readBytes(in);
        } finally {
            in.close();
        }
    }

    @Test
    public void writesThenSkipsAnIdenticalFileThenRewritesAChangedOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        byte[] asset = read(context.getAssets().open("mac.properties"));
        File target = new File(folder.getRoot(), "mac.properties");
        String path = target.getAbsolutePath();

        assertTrue(AssetCopier.copyAssetIfChanged(context, "mac.properties", path));
        assertArrayEquals(asset, read(new FileInputStream(target)));

        // A target whose bytes already match the asset gives false.
        assertFalse(AssetCopier.copyAssetIfChanged(context, "mac.properties", path));

        FileOutputStream out = new FileOutputStream(target);
        // Any content that differs from the asset makes the next call rewrite the file in full.
        out.write("changed".getBytes("UTF-8"));
        out.close();
        assertTrue(AssetCopier.copyAssetIfChanged(context, "mac.properties", path));
        assertArrayEquals(asset, read(new FileInputStream(target)));
    }
}
