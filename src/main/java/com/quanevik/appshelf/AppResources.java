package com.quanevik.appshelf;

import com.garrolia.library.R;

/**
 * Resource ids that the list fragments give the views they build in code.
 */
public class AppResources {
    public static class IdResources {
        public static final int recyclerView = R.id.recyclerView;
        public static final int recycler_footer = R.id.recycler_footer;
        public static final int recycler_footer_loading = R.id.recycler_footer_loading;
        public static final int recycler_footer_load_completed = R.id.recycler_footer_load_completed;
        public static final int recycler_footer_load_error = R.id.recycler_footer_load_error;
    }
}
