/*
 * Repeats a handler message. schedule sends a message code at once and then again every period
 * milliseconds, using a Runnable kept per code in a SparseArray, and cancel stops it. Every method
 * and the Runnable lock this object, so a cancel can't interleave with a repeat that is about to
 * post itself again.
 */
package com.garrolia.library.download3;

import android.os.Handler;
import android.util.SparseArray;

/**
 * Sends a message to a handler now and then again every period, until it is cancelled.
 */
class MessageSender {
    private final Handler handler;
    private final SparseArray<Runnable> repeats = new SparseArray<>();

    MessageSender(Handler handler) {
        this.handler = handler;
    }

    synchronized void schedule(final int what, final long period) {
        // Ends any earlier loop for the same code, so one code never has two repeating Runnables.
        cancel(what);
        Runnable repeat = new Runnable() {
            @Override
            public void run() {
                synchronized (MessageSender.this) {
                    // A Runnable that was already queued when cancel or a new schedule ran finds
                    // it is no longer registered, and it stops instead of posting itself again.
                    if (repeats.get(what) != this) {
                        return;
                    }
                    handler.sendEmptyMessage(what);
                    handler.postDelayed(this, period);
                }
            }
        };
        repeats.put(what, repeat);
        handler.post(repeat);
    }

    synchronized void cancel(int what) {
        Runnable repeat = repeats.get(what);
        if (repeat != null) {
            handler.removeCallbacks(repeat);
            repeats.remove(what);
        }
        // Also drops a sent message that the handler has not processed yet.
        handler.removeMessages(what);
    }

    synchronized void cancelAll() {
        // Each cancel removes the entry at index 0, so the loop ends once the array is empty.
        while (repeats.size() > 0) {
            cancel(repeats.keyAt(0));
        }
    }
}
