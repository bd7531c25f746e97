/*
 * Checks DateUtils' relative-time labels against the real clock, that getCurrentTime falls between
 * two clock readings, and a write-then-read of SerializationUtils in a temporary folder.
 */
package com.garrolia.topline.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class UtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void friendlyShortTimeByAge() {
        long now = System.currentTimeMillis();
        // Ten seconds ago reads as "刚刚". Five minutes and one second ago reads as "5分钟前", so the
        // extra second is dropped from the minutes.
        assertEquals("刚刚", DateUtils.friendlyShortTime(new Date(now - 10_000)));
        assertEquals("5分钟前", DateUtils.friendlyShortTime(new Date(now - 5 * 60_000 - 1000)));

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 12);
        yesterday.set(Calendar.MINUTE, 30);
        // Yesterday at 12:30 reads as "昨天" followed by the time in HH:mm.
        assertEquals("昨天12:30", DateUtils.friendlyShortTime(yesterday.getTime()));

        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        // A date a year back is shown as a plain yyyy-MM-dd date.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(lastYear.getTime()),
                DateUtils.friendlyShortTime(lastYear.getTime()));
    }

    @Test
    public void currentTimeIsTheClocks() {
        long before = System.currentTimeMillis();
        long now = DateUtils.getCurrentTime();
        assertTrue(before <= now && now <= System.currentTimeMillis());
    }

    @Test
    public void serializationRoundTrip() throws Exception {
        String path = new File(folder.getRoot(), "list.ser").getPath();
        ArrayList<String> list = new ArrayList<>(Arrays.asList("a", "b"));
        assertTrue(SerializationUtils.writeObject(path, list));
        assertEquals(list, SerializationUtils.readObject(path));
        // A missing file reads as null rather than throwing.
        assertNull(SerializationUtils.readObject(new File(folder.getRoot(), "missing").getPath()));
    }
}
