/*
 * Gives callers direct fields for the layout's lists, titles and two action buttons, found once in
 * the constructor. Nothing is bound: the constructor schedules a single pass, and that pass only
 * clears the dirty bit, so callers fill the lists and attach listeners themselves.
 */
package com.garrolia.library.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolia.library.view.ItemListView;
import com.garrolia.topline.R;

/**
 * Views for three sections (downloading, finished, installed), each with a layout, a title and an
 * ItemListView. There are no variables or observed fields, so executeBindings() only clears the
 * flags.
 */
public class FragmentDownloadManagerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot order follows the layout: each section's layout, then its title, an optional button
        // and its list; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_dlm_downloading, 1);
        sViewsWithIds.put(R.id.title_downloading, 2);
        sViewsWithIds.put(R.id.btn_resume_all, 3);
        sViewsWithIds.put(R.id.item_list_view_downloading, 4);
        sViewsWithIds.put(R.id.ll_dlm_finished, 5);
        sViewsWithIds.put(R.id.title_finished, 6);
        sViewsWithIds.put(R.id.item_list_view_finished, 7);
        sViewsWithIds.put(R.id.ll_dlm_installed, 8);
        sViewsWithIds.put(R.id.title_installed, 9);
        sViewsWithIds.put(R.id.clear_all, 10);
        sViewsWithIds.put(R.id.item_list_view_installed, 11);
    }
    // views
    public final TextView resumeAllButton;
    public final TextView clearAllButton;
    public final ItemListView downloadingList;
    public final ItemListView finishedList;
    public final ItemListView installedList;
    public final LinearLayout downloadingLayout;
    public final LinearLayout finishedLayout;
    public final LinearLayout installedLayout;
    private final LinearLayout rootLayout;
    public final TextView downloadingTitle;
    public final TextView finishedTitle;
    public final TextView installedTitle;
    private long mDirtyFlags = -1L;

    public FragmentDownloadManagerBinding(DataBindingComponent bindingComponent, View root) {
        // No observed fields, so no listeners are ever registered.
        super(bindingComponent, root, 0);
        // 12 slots: the root plus the eleven mapped views. Each cast below must match the view
        // type in that slot, or the constructor throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.resumeAllButton = (TextView)bindings[3];
        this.clearAllButton = (TextView)bindings[10];
        this.downloadingList = (ItemListView)bindings[4];
        this.finishedList = (ItemListView)bindings[7];
        this.installedList = (ItemListView)bindings[11];
        this.downloadingLayout = (LinearLayout)bindings[1];
        this.finishedLayout = (LinearLayout)bindings[5];
        this.installedLayout = (LinearLayout)bindings[8];
        this.rootLayout = (LinearLayout)bindings[0];
        // Only the root has its tag cleared; setRootTag() then tags it with this binding.
        this.rootLayout.setTag(null);
        this.downloadingTitle = (TextView)bindings[2];
        this.finishedTitle = (TextView)bindings[6];
        this.installedTitle = (TextView)bindings[9];
        setRootTag(root);
        // Sets the single bit and requests a rebind, so hasPendingBindings() stays true until that
        // pass runs.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Read under the same lock that invalidateAll() and executeBindings() take, so it sees
        // their latest write.
        synchronized(this) {
                return mDirtyFlags != 0;
        }
    }
    public void invalidateAll() {
        synchronized(this) {
            // One bit, meaning a full rebind. It is cleared in executeBindings().
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change is handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The copied flags are unused because there are no views to update.
            mDirtyFlags = 0;
        }
    }
}
