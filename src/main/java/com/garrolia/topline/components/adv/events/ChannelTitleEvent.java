/*
 * Carries a channel title; AdvTopFragment reloads its tabs and then selects the tab with that
 * title.
 */
package com.garrolia.topline.components.adv.events;

/**
 * 刷新
 * <p>
 */
public class ChannelTitleEvent {
    private String title;
    public ChannelTitleEvent(String title) {
        super();
        this.title=title;
    }
    public String getTitle() {
        return title;
    }
}
