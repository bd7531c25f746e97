package com.garrolia.topline.components.speedtest;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTrafficStats;

@RunWith(RobolectricTestRunner.class)
public class SpeedAverageTest {

    @Test
    public void samplesGiveSpeedMaxMinAndTotal() {
        final StringBuilder seen = new StringBuilder();
        ShadowTrafficStats.setTotalRxBytes(50 * 1024);
        ApkDownloader.TrafficHandler handler = new ApkDownloader().new TrafficHandler(new DownloadProgressCallback() {
            public void onSpeed(String specific) {
            }

            public void onTestStart() {
            }

            public void onProgress(double speed, double max, double min, int total, int sampleCount) {
                seen.append(String.format("%.0f %.0f %.0f %d/%d;", speed, max, min, total, sampleCount));
            }
        }, Looper.getMainLooper());
        // The counter in KB at each one-second sample: a first sample with nothing received
        // leaves min and max unset.
        for (long rxKb : new long[]{50, 150, 450, 650}) {
            Message message = new Message();
            message.getData().putLong("rx_bytes", rxKb);
            handler.handleMessage(message);
        }
        assertEquals("0 0 0 0/1;100 100 100 100/2;300 300 100 400/3;200 300 100 600/4;", seen.toString());
        assertEquals("1.46MB/s", new ApkDownloader().formatSpeed(1500));
    }
}
