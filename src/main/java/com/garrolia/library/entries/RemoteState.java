/*
 * Tracks an app's state, speed, visibility and progress as observable ints that views bind to.
 */
package com.garrolia.library.entries;

import android.databinding.ObservableInt;
import android.view.View;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

public final class RemoteState implements Serializable {
    public final ObservableInt appState = new ObservableInt(0);
    public final ObservableInt speed = new ObservableInt(0);
    public final ObservableInt mVisibility = new ObservableInt(View.GONE);

    @JsonIgnore public final ObservableInt progress = new ObservableInt(0);

    public int dataSource;
    public String localVersionName;

    public boolean enable() {
        // Disabled only while appState holds APP_UN_ABLE_OPEN.
        return appState.get() != AppStatus.APP_UN_ABLE_OPEN;
    }

    public void tagLauncher(boolean hasPermission){
        // Only marks the denied case; a true argument leaves appState as it is.
        if(!hasPermission){
            appState.set(AppStatus.APP_UN_ABLE_OPEN);
        }

    }


}
