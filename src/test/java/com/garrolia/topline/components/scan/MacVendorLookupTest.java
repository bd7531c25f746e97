/*
 * Checks the vendor names that MacVendorLookup reads from the app's assets after loadProperties.
 * The test polls up to 100 times at 20 ms while the first lookup still gives 未知设备. It then expects
 * names for a colon form and an upper-case dash form, and 未知设备 for an address with no match, a
 * short string and null.
 */
package com.garrolia.topline.components.scan;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MacVendorLookupTest {
    @Test
    public void vendorComesFromTheShippedAsset() throws Exception {
        MacVendorLookup lookup = MacVendorLookup.getInstance();
        lookup.loadProperties(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 100 && "未知设备".equals(lookup.lookupVendor("30:fb:b8:00:11:22")); i++) {
            Thread.sleep(20);
        }
        assertEquals("华为", lookup.lookupVendor("30:fb:b8:00:11:22"));
        assertEquals("苹果", lookup.lookupVendor("60-8B-0E-01-02-03"));
        assertEquals("未知设备", lookup.lookupVendor("02:00:00:00:00:00"));
        assertEquals("未知设备", lookup.lookupVendor("30:fb"));
        assertEquals("未知设备", lookup.lookupVendor(null));
    }
}
