package com.quanevik.appshelf.recycler.multitype;

/**
 * An item of a multi-type list: its type picks the provider that shows it.
 */
public interface MultiTypeItem {
    int getItemType();
}
