package com.garrolia.library.download3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garrolia.library.download2.DownloadTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import localserver.FileEndpoints;

@RunWith(RobolectricTestRunner.class)
public class SegmentedDownloadTest extends DownloadTestBase {

    @Test
    public void downloadsPausesAndResumesAFile() throws Exception {
        byte[] data = bytes(96 * 1024);
        FileEndpoints.put("segmented.bin", data);
        DownloadTaskManager manager = new DownloadTaskManager(app);
        final List<String> events = new ArrayList<>();
        final List<DownloadEvent> states = new ArrayList<>();
        manager.addListener("seg", (Listener) Proxy.newProxyInstance(Listener.class.getClassLoader(),
                new Class<?>[]{Listener.class}, (proxy, method, args) -> {
                    events.add(method.getName());
                    states.add((DownloadEvent) args[0]);
                    return null;
                }));
        File dir = new File(app.getFilesDir(), "seg");
        manager.addTask(baseUrl + "files/segmented.bin", "seg", dir.getPath(), "segmented.bin", "segmented.tmp", 0, false);
        waitFor(() -> events.contains("onProgress"));
        manager.pauseTask("seg");
        waitFor(() -> events.contains("onPaused"));
        assertTrue(states.get(states.size() - 1).currentLength < data.length);

        manager.startTask("seg", false);
        waitFor(() -> events.contains("onCompleted"));
        assertEquals(DownloadState.STATE_FINISH, states.get(states.size() - 1).getStatus());
        assertArrayEquals(data, Files.readAllBytes(new File(dir, "segmented.bin").toPath()));
        assertEquals(DownloadState.STATE_FINISH, manager.getAllTasks().get(0).state);
    }
}
