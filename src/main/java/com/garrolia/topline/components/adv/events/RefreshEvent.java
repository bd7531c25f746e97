/*
 * Signals that the stored channels changed, so AdvTopFragment reloads its tabs.
 */
package com.garrolia.topline.components.adv.events;

/**
 * 刷新
 * <p>
 */
public class RefreshEvent {

    public RefreshEvent() {
        super();
    }
}
