/*
 * Tests the message store and the device-name store under Robolectric, with the application
 * attached to ContextHolder and the message table cleared in setUp before each test. The first
 * test inserts tips built by tip(), including a duplicate id. It then queries by a where clause
 * and its arguments, marks one type read, and saves a changed row. The second test checks that a
 * MAC's nickname is inserted once and can be updated only after it exists.
 */
package com.garrolia.topline.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garrolia.library.entries.MessageResponse;
import com.quanevik.appshelf.components.ContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ContextHolder.getInstance().attach(app);
        // the store is one per process: what another test's screens stored goes
        DbHelper.getInstance(app).getWritableDatabase().delete(DbSchema.MessageTable.name, null, null);
    }

    /**
     * Builds a tip whose fields all derive from id, so a stored row can be checked by its numbers:
     * id 1 gives start 1000 and end 2000, and id 3 gives start 3000 and end 6000.
     */
    private static MessageResponse.TipListBean tip(int id, String title) {
        MessageResponse.TipListBean bean = new MessageResponse.TipListBean();
        bean.id = id;
        bean.title = title;
        bean.content = "content " + id;
        bean.intent_type = 1;
        bean.intent_data = "http://example.invalid/" + id;
        bean.start = 1000L * id;
        bean.end = 2000L * id;
        return bean;
    }

    @Test
    public void messagesAreStoredOncePerIdQueriedByTypeAndMarkedRead() {
        MessageDao.insertMessage(tip(1, "first"), "0");
        MessageDao.insertMessage(tip(2, "second"), "0");
        MessageDao.insertMessage(tip(3, "offer"), "1");
        // A second insert of a stored id keeps the row as it was.
        MessageDao.insertMessage(tip(1, "again"), "0");

        // Two rows of type "0" come back, id 2 before id 1, the reverse of their insert order. The
        // duplicate insert of id 1 left its title "first".
        List<MessageResponse.TipListBean> notices = MessageDao.queryMessages(app, "type=?", new String[]{"0"});
        assertEquals(2, notices.size());
        assertEquals(2, notices.get(0).id);
        assertEquals("first", notices.get(1).title);
        // A message never marked read is read back with the_new "0".
        assertEquals("0", notices.get(1).the_new);
        assertEquals(2000L, notices.get(1).end);
        // A type with no rows gives null, not an empty list.
        assertNull(MessageDao.queryMessages(app, "type=?", new String[]{"9"}));

        // Marks only type "0". Afterwards no type "0" row has new "0", while the type "1" offer
        // still does.
        MessageDao.markMessagesRead(app, "0");
        assertNull(MessageDao.queryMessages(app, "new=? and type=?", new String[]{"0", "0"}));
        assertEquals(1, MessageDao.queryMessages(app, "new=? and type=?", new String[]{"0", "1"}).size());

        MessageResponse.TipListBean changed = tip(3, "offer changed");
        // Unlike the duplicate insertMessage above, saveMessage replaces the stored id 3 row of
        // type "1", and the row is read back with the_new "1".
        MessageDao.saveMessage(app, "1", changed);
        List<MessageResponse.TipListBean> offers = MessageDao.queryMessages(app, "type=?", new String[]{"1"});
        assertEquals("offer changed", offers.get(0).title);
        assertEquals("1", offers.get(0).the_new);
    }

    @Test
    public void deviceNicknamesAreKeptByMac() {
        // A name is inserted once per MAC and a second insert returns false. An update returns
        // false for a MAC not yet stored and true for one that is.
        assertNull(MacAddressDao.queryNameByMac("aa:bb:cc:dd:ee:ff"));
        assertFalse(MacAddressDao.updateMacName("tv", "aa:bb:cc:dd:ee:ff"));
        assertTrue(MacAddressDao.insertMacAddress("tv", "aa:bb:cc:dd:ee:ff"));
        assertFalse(MacAddressDao.insertMacAddress("other", "aa:bb:cc:dd:ee:ff"));
        assertEquals("tv", MacAddressDao.queryNameByMac("aa:bb:cc:dd:ee:ff"));
        assertTrue(MacAddressDao.updateMacName("living room", "aa:bb:cc:dd:ee:ff"));
        assertEquals("living room", MacAddressDao.queryNameByMac("aa:bb:cc:dd:ee:ff"));
    }
}
