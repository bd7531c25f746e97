/*
 * Static checks and one formatter over ad and message records, each reading a single field.
 */
package com.garrolia.topline.components.adv.logic;

import com.garrolia.library.entries.AdvResult;
import com.garrolia.library.entries.MessageResponse;
import com.garrolia.topline.components.model.ModelContainer;
import com.garrolia.topline.utils.DateUtils;

import java.util.Date;

/**
 * 广告的过滤器
 */
public class AdvFilters {

    /**
     * True only for one or two images; a null list, an empty list, or three or more images gives
     * false.
     */
    public static boolean hasImages(AdvResult.AdvInfo advInfo) {
        return advInfo.imageDTOList != null && advInfo.imageDTOList.size() > 0
                && advInfo.imageDTOList.size() < 3;
    }

    public static boolean hasContent(MessageResponse.TipListBean tipListBean) {
        return !tipListBean.content.equals("");
    }

    public static boolean isMyChannel(ModelContainer.ChannelItem channelItem) {
        // Matches the header text that ChannelManager puts at the top of the channel grid.
        return channelItem.getTitle().equals("我的频道");
    }

    public static boolean hasNoApp(AdvResult.AdvInfo advInfo) {
        return advInfo.app == null;
    }

    /**
     * Any non-zero intent_type counts as having one.
     */
    public static boolean hasIntentType(MessageResponse.TipListBean tipListBean) {
        return tipListBean.intent_type != 0;
    }

    public static String formatStartTime(MessageResponse.TipListBean tipListBean) {
        return DateUtils.friendlyShortTime(new Date(tipListBean.start));
    }
}
