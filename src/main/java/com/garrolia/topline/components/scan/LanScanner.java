/*
 * Sweeps the last octet of the device's own address range for hosts that answer a ping. startScan
 * queues one HostProbeTask per host on a 100-thread pool. Each task records its host if it
 * replied, then calls onHostChecked, which counts the check and posts progress to the main thread.
 * At the final count it fills in each device's MAC and vendor, then posts the result. devices and
 * scannedCount are shared by the workers and guarded by a lock on the class object, which all
 * LanScanner instances share.
 */
package com.garrolia.topline.components.scan;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LanScanner {
    private List<DeviceInfo> devices;
    private Handler mainHandler;
    private ScanListener listener;
    private ExecutorService executor;
    private int scannedCount;

    public LanScanner() {
        this.devices = new ArrayList<>();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    private void onHostChecked() {
        synchronized (LanScanner.class) {
            this.scannedCount++;
            if (this.listener != null) {
                this.mainHandler.post(new Runnable() {
                    public void run() {
                        // scannedCount is read when the post runs, so the value shown can already
                        // be higher than the count that triggered it.
                        LanScanner.this.listener.onProgress(LanScanner.this.scannedCount);
                    }
                });
            }
            // 253 hosts are probed: x.x.x.1 to x.x.x.254 without the local address
            if (this.scannedCount == 253 && this.listener != null) {
                // The ARP reads and vendor lookups run on the worker thread while the lock is
                // held.
                for (DeviceInfo device : this.devices) {
                    String mac = ArpReader.lookupMac(device.ipAddress);
                    device.macAddress = mac;
                    device.manufacturer = MacVendorLookup.getInstance().lookupVendor(mac);
                }
                this.mainHandler.post(new Runnable() {
                    public void run() {
                        LanScanner.this.listener.onScanComplete(LanScanner.this.devices);
                    }
                });
            }
        }
    }

    private void addDevice(DeviceInfo device) {
        synchronized (LanScanner.class) {
            this.devices.add(device);
        }
    }

    public void setListener(ScanListener scanListener) {
        this.listener = scanListener;
    }

    public void startScan(String myIp) {
        this.scannedCount = 0;
        this.devices = new ArrayList<>();
        if (this.listener != null) {
            // onScanStarted runs on the caller's thread, unlike the two callbacks posted to the
            // main looper.
            this.listener.onScanStarted();
        }
        String networkPrefix = myIp.substring(0, myIp.lastIndexOf('.'));
        this.executor = Executors.newFixedThreadPool(100);
        for (int i = 1; i < 255; i++) {
            String host = networkPrefix + "." + i;
            if (!myIp.equals(host)) {
                this.executor.execute(new HostProbeTask(host));
            }
        }
        // The pool's threads end once the queued probes are done.
        this.executor.shutdown();
    }

    private class HostProbeTask implements Runnable {
        private String ip;

        public HostProbeTask(String ip) {
            this.ip = ip;
        }

        public void run() {
            if (PingUtils.ping(this.ip) < 5000) {
                DeviceInfo deviceInfo = new DeviceInfo();
                deviceInfo.ipAddress = this.ip;
                LanScanner.this.addDevice(deviceInfo);
            }
            LanScanner.this.onHostChecked();
        }
    }

    public interface ScanListener {
        void onProgress(int i);

        void onScanComplete(List<DeviceInfo> list);

        void onScanStarted();
    }
}
