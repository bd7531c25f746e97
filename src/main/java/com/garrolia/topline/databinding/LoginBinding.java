/*
 * Wires two login buttons to ShareHelper, passing each the UMAuthListener held in the listener
 * field. Clicks go through OnClickListener callbacks whose source ids _internalCallbackOnClick
 * switches on. The callbacks are attached only on the initial pass, under bit 0x2 from
 * invalidateAll. setListener sets bit 0x1, which triggers a rebind that changes no view, because
 * the listener is read only when a click happens.
 */
package com.garrolia.topline.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolia.topline.components.mine.handler.ShareHelper;
import com.umeng.socialize.UMAuthListener;

public class LoginBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    
    private final LinearLayout rootLayout;
    private final TextView secondaryButton;
    public final TextView primaryButton;
    private final android.view.View.OnClickListener callback2;
    private final android.view.View.OnClickListener callback1;
    private UMAuthListener listener;
    private long mDirtyFlags = -1L;
    
    static {
        sIncludes = null;
        // With no id table, mapBindings places the two buttons in slots 1 and 2 by their binding
        // tags, which the constructor then clears.
        sViewsWithIds = null;
    }
    
    public LoginBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.secondaryButton = (TextView) bindings[2];
        this.secondaryButton.setTag(null);
        this.primaryButton = (TextView) bindings[1];
        this.primaryButton.setTag(null);
        setRootTag(root);
        // Source id 2 is the secondary (QQ) button and id 1 the primary (WeChat) button.
        // _internalCallbackOnClick switches on these ids.
        this.callback2 = new android.databinding.generated.callback.OnClickListener(this, 2);
        this.callback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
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
                // Only 0x2 is set, so the first executeBindings attaches both click callbacks.
                // Later passes started only by setListener (0x1) skip that block.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * May be called before or after the views are bound. Because clicks read the field directly, a
     * new listener takes effect on the next click without waiting for the rebind.
     */
    public void setListener(UMAuthListener listener) {
        this.listener = listener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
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
        com.umeng.socialize.UMAuthListener viewModelListener = listener;
        
        if ((dirtyFlags & 0x2L) != 0) {
            this.secondaryButton.setOnClickListener(this.callback2);
            this.primaryButton.setOnClickListener(this.callback1);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View view) {
        // Any source id other than 1 or 2 is ignored. The listener is passed as it is, which is
        // null if setListener was never called.
        switch(sourceId) {
            case 1: {
                com.umeng.socialize.UMAuthListener viewModelListener = listener;
                ShareHelper.loginWeChat(view, viewModelListener);
                break;
            }
            case 2: {
                com.umeng.socialize.UMAuthListener viewModelListener = listener;
                ShareHelper.loginQq(view, viewModelListener);
                break;
            }
        }
    }
    public static LoginBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:"
                    + view.getTag());
        }
        return new LoginBinding(bindingComponent, view);
    }
}
