/*
 * Pairs a presenter with a view. The presenter loads ad lists for a tab, page and channel,
 * optionally appending, and loads a single ad's details, returning results through Callback. The
 * view shows those ads and ends progress.
 */
package com.garrolia.topline.components.adv.interaction;

import com.garrolia.library.entries.AdvResult;
import com.garrolia.topline.components.adv.channel.AdvAdapter;

import java.util.List;

public interface AdvContract {

    interface Presenter {

        void loadAdvs(int tabIndex, int page, boolean append,
                      String channel, AdvAdapter adapter, Callback<List<AdvResult.AdvInfo>> c);

        void loadAdvDetail(String advId, Callback<List<AdvResult.AdvInfo>> c);
    }

    interface AdvView {
        void showAdvs(List<AdvResult.AdvInfo> advInfos, boolean replace);

        void hideProgress();

        void onRequestFinished(boolean clear);
    }
}
