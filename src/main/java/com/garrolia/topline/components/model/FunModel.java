/*
 * One entry of the Wi-Fi function list: the title text is resolved from the function type's string
 * resource when the entry is built, and the icon resource is copied as is.
 */
package com.garrolia.topline.components.model;

import com.garrolia.library.entries.WifiInfoWrapper;
import com.garrolia.topline.utils.ResourceUtils;
import com.garrolia.topline.view.WifiFunctionDialog;
import com.quanevik.appshelf.recycler.multitype.MultiTypeItem;

public class FunModel implements MultiTypeItem {

    public String title;
    public int iconRes;

    /**
     * Static, so one value is shared by every FunModel.
     */
    public static WifiInfoWrapper wifiInfo;

    public FunModel(WifiFunctionDialog.FunctionType func) {
        this.title = ResourceUtils.getString(func.nameRes);
        this.iconRes = func.iconRes;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
