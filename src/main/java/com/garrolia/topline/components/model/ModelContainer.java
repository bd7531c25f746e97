/*
 * Holds list model classes. ChannelItem is a channel entry with a title, subtitle, code and
 * position, and its view type depends on whether it comes first.
 */
package com.garrolia.topline.components.model;

import com.quanevik.appshelf.recycler.multitype.MultiTypeItem;

public class ModelContainer {


    public static class ChannelItem implements MultiTypeItem {

        public String subtitle;

        public String title;

        public int position;

        public String titleCode;

        @Override
        public int getItemType() {
            // Position 0 gives type 0, and any other position, such as 3, gives type 1, so the
            // first channel can use its own row layout.
            return position == 0 ? 0 : 1;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        @Override
        public String toString() {
            return "Model{" +
                    "title='" + title + '\'' +
                    ", position=" + position +
                    ", titleCode='" + titleCode + '\'' +
                    ", subtitle='" + subtitle + '\'' +
                    '}';
        }
    }



}
