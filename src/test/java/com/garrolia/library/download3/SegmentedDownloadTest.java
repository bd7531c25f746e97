/*
 * Runs DownloadTaskManager against the local server reached through the base class's baseUrl. The
 * first test pauses a download mid-way and resumes it. The second follows two 302 redirects to a
 * file, then tries a URL with no file behind it. Listeners are dynamic proxies that record each
 * callback's method name, and in the first test also its event. waitFor polls those lists, so each
 * step acts only after the previous callback has arrived.
 */
package com.garrolia.library.download3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garrolia.library.download2.DownloadTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import localserver.FileEndpoints;

@RunWith(RobolectricTestRunner.class)
public class SegmentedDownloadTest extends DownloadTestBase {

    @Test
    public void downloadsPausesAndResumesAFile() throws Exception {
        // At 96 × 1024 = 98,304 bytes the file is long enough for a pause to land while bytes
        // remain.
        byte[] data = bytes(96 * 1024);
        FileEndpoints.put("segmented.bin", data);
        DownloadTaskManager manager = new DownloadTaskManager(app);
        final List<String> events = new ArrayList<>();
        final List<DownloadEvent> states = new ArrayList<>();
        // One handler serves every Listener method: it records the method name and casts the first
        // argument to DownloadEvent. It therefore expects each callback to carry an event first.
        manager.addListener("seg", (Listener) Proxy.newProxyInstance(Listener.class.getClassLoader(),
                new Class<?>[]{Listener.class}, (proxy, method, args) -> {
                    events.add(method.getName());
                    states.add((DownloadEvent) args[0]);
                    return null;
                }));
        File dir = new File(app.getFilesDir(), "seg");
        // The tag "seg" is the key the listener was added under, so this task's callbacks reach
        // the proxy.
        manager.addTask(baseUrl + "files/segmented.bin", "seg", dir.getPath(), "segmented.bin", "segmented.tmp", 0, false);
        // Pausing only after the first progress ensures the task is actually running when paused.
        waitFor(() -> events.contains("onProgress"));
        manager.pauseTask("seg");
        waitFor(() -> events.contains("onPaused"));
        // The latest event reports fewer bytes than the file holds, which shows the pause came
        // before the end.
        assertTrue(states.get(states.size() - 1).currentLength < data.length);

        // The same tag resumes the paused task. The byte-for-byte comparison below shows that the
        // resumed part joins the earlier one with nothing missing or doubled.
        manager.startTask("seg", false);
        waitFor(() -> events.contains("onCompleted"));
        assertEquals(DownloadState.STATE_FINISH, states.get(states.size() - 1).getStatus());
        assertArrayEquals(data, Files.readAllBytes(new File(dir, "segmented.bin").toPath()));
        // Only one task was added, so index 0 is it; the manager's own record must also say
        // finished.
        assertEquals(DownloadState.STATE_FINISH, manager.getAllTasks().get(0).state);
    }

    @Test
    public void aFileBehindTwoRedirectsArrivesAndAMissingOneFails() throws Exception {
        byte[] data = bytes(32 * 1024);
        FileEndpoints.put("moved.bin", data);
        // The chain is hop1 → hop2 → files/moved.bin, two redirects before any data.
        redirect("/hop1", "hop2");
        redirect("/hop2", "files/moved.bin");
        DownloadTaskManager manager = new DownloadTaskManager(app);
        final List<String> events = new ArrayList<>();
        Listener listener = (Listener) Proxy.newProxyInstance(Listener.class.getClassLoader(),
                new Class<?>[]{Listener.class}, (proxy, method, args) -> events.add(method.getName()));
        // The same proxy is registered under both tags, so the events of both tasks land in one
        // list.
        manager.addListener("moved", listener);
        manager.addListener("missing", listener);
        File dir = new File(app.getFilesDir(), "moved");
        manager.addTask(baseUrl + "hop1", "moved", dir.getPath(), "moved.bin", "moved.tmp", 0, false);
        waitFor(() -> events.contains("onCompleted"));
        assertArrayEquals(data, Files.readAllBytes(new File(dir, "moved.bin").toPath()));

        // no such file and no size known: the task fails rather than finish an empty file
        manager.addTask(baseUrl + "files/missing.bin", "missing", dir.getPath(), "missing.bin", "missing.tmp", 0, false);
        waitFor(() -> events.contains("onFailed"));
        // Exactly one onCompleted means only the redirected file finished; the missing one did
        // not.
        assertEquals(1, Collections.frequency(events, "onCompleted"));
        assertFalse(new File(dir, "missing.bin").exists());
    }

    /**
     * Answers path with a 302 and no body (length -1), pointing Location at the absolute URL
     * baseUrl + to.
     */
    private void redirect(String path, final String to) {
        server.handle(path, request -> {
            request.exchange.getResponseHeaders().set("Location", baseUrl + to);
            request.exchange.sendResponseHeaders(302, -1);
            return Boolean.TRUE;
        });
    }
}
