package com.garrolia.topline.components.model;

import com.quanevik.appshelf.recycler.multitype.MultiTypeItem;

public class ModelContainer {


    public static class ChannelItem implements MultiTypeItem {

        public String edit;

        public String type;

        public int position;

        public String titleCode;

        @Override
        public int getItemType() {
            // Only the item at position 0 gets type 0, and every other position gets type 1, so
            // the first item is told apart from the rest.
            return position == 0 ? 0 : 1;
        }

        public String getTitle() {
            return type;
        }

        public String getSubtitle() {
            return edit;
        }

        @Override
        public String toString() {
            return "Model{" +
                    "type='" + type + '\'' +
                    ", position=" + position +
                    ", titleCode='" + titleCode + '\'' +
                    ", edit='" + edit + '\'' +
                    '}';
        }
    }



}
