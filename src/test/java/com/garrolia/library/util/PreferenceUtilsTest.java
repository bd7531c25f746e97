package com.garrolia.library.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilsTest {

    @Test
    public void defaultsBeforeAnythingIsStored() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("", PreferenceUtils.getString(context, "user_info"));
        assertEquals("", PreferenceUtils.getTitle(context));
        assertEquals("0", PreferenceUtils.getMessageType(context));
        assertEquals(0, PreferenceUtils.getTimestamp(context));
        assertTrue(PreferenceUtils.getBoolean(context, "show_guide_page", true));
    }

    @Test
    public void storedValuesComeBackByType() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceUtils.put(context, "show_guide_page", false);
        PreferenceUtils.put(context, "timestamp", "1500");
        PreferenceUtils.setTimestamp(context, 1600L);
        PreferenceUtils.setMessageType(context, "1");
        assertFalse(PreferenceUtils.getBoolean(context, "show_guide_page", true));
        // The message timestamp has a key of its own, apart from the splash's "timestamp".
        assertEquals("1500", PreferenceUtils.getString(context, "timestamp"));
        assertEquals(1600L, PreferenceUtils.getTimestamp(context));
        assertEquals("1", PreferenceUtils.getMessageType(context));
    }
}
