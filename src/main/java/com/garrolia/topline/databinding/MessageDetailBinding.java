/*
 * Exposes a RecyclerView, a RelativeLayout, an ImageView and a TextView of one inflated layout as
 * final fields, alongside the private root. The constructor has mapBindings fill five slots from
 * the id table and casts each slot to its field. The binding is then registered on the root and
 * marked dirty. With no variables, executeBindings only clears that mark, and bind checks the
 * root's tag first.
 */
package com.garrolia.topline.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrolia.topline.R;

public class MessageDetailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    
    public final ImageView unnotifyIcon;
    private final LinearLayout rootLayout;
    public final RecyclerView recyclerView;
    public final RelativeLayout noInformationLayout;
    public final TextView unnotifyText;
    private long mDirtyFlags = -1L;
    
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 1);
        sViewsWithIds.put(R.id.rl_no_information, 2);
        sViewsWithIds.put(R.id.iv_unnotify, 3);
        // Four ids take slots 1 to 4 and the root takes slot 0, which gives the 5 passed to
        // mapBindings.
        sViewsWithIds.put(R.id.tv_un, 4);
    }
    
    public MessageDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        // Slot 3 is the view with id iv_unnotify. Casts follow the table's slot numbers, not the
        // order in which the fields are declared.
        this.unnotifyIcon = (ImageView) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[1];
        this.noInformationLayout = (RelativeLayout) bindings[2];
        this.unnotifyText = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                return mDirtyFlags != 0;
        }
    }
    public void invalidateAll() {
        synchronized(this) {
                // There are no variables, so 0x1 is the only bit, and executeBindings() only clears
                // it.
                mDirtyFlags = 0x1;
        }
        requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static MessageDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or foreign tag makes this throw, with the found tag in the message.
        if (!"layout/fragment_message_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:"
                    + view.getTag());
        }
        return new MessageDetailBinding(bindingComponent, view);
    }
}
