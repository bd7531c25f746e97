package com.garrolia.topline.components.model;

import com.garrolia.library.entries.WifiInfoWrapper;
import com.garrolia.topline.utils.ResourceUtils;
import com.garrolia.topline.view.WifiFunctionDialog;
import com.quanevik.appshelf.recycler.multitype.MultiTypeItem;

public class FunModel implements MultiTypeItem {

    public String title;
    /**
     * Holds the function's icon resource, not an index.
     */
    public int position;

    /**
     * Static, so every FunModel shares one value.
     */
    public static WifiInfoWrapper wifiInfo;

    public FunModel(WifiFunctionDialog.FunctionType func) {
        this.title = ResourceUtils.getString(func.nameRes);
        this.position = func.iconRes;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
