/*
 * Exposes the cancel, select-photo and take-photo TextViews of the camera dialog layout, located
 * by mapBindings() when bind() gets a view tagged with that layout's tag, and throws for any other
 * tag. There are no variables, so nothing is ever written to the views; the dirty flags only move
 * between 1 from invalidateAll() and 0 after a pass.
 */
package com.garrolia.topline.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolia.topline.R;

public class DialogCameraBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = new SparseIntArray();
    private long dirtyFlags = -1L;
    public final TextView tvCancel;
    private final LinearLayout layoutRoot;
    private final LinearLayout layoutTakePhoto;
    public final TextView tvSelectPhoto;
    public final TextView tvTakePhoto;

    static {
        // Slots 2 to 4 come from these IDs; slot 1 has no entry here and is filled from a tag on
        // that view instead.
        viewIds.put(R.id.selectPhoto, 2);
        viewIds.put(R.id.takePhoto, 3);
        viewIds.put(R.id.cancel, 4);
    }

    public DialogCameraBinding(DataBindingComponent component, View view) {
        super(component, view, 0);
        // Five slots: the root, the unlisted take-photo layout in slot 1 and the three mapped
        // TextViews.
        Object[] views = mapBindings(component, view, 5, includes, viewIds);
        tvCancel = (TextView) views[4];
        layoutRoot = (LinearLayout) views[0];
        layoutRoot.setTag(null);
        // Slot 1 is found by its tag rather than by ID, so that tag is cleared here as the root's
        // is.
        layoutTakePhoto = (LinearLayout) views[1];
        layoutTakePhoto.setTag(null);
        tvSelectPhoto = (TextView) views[2];
        tvTakePhoto = (TextView) views[3];
        setRootTag(view);
        invalidateAll();
    }

    public static DialogCameraBinding bind(View view, DataBindingComponent component) {
        if ("layout/dialog_camera_0".equals(view.getTag())) {
            return new DialogCameraBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int i) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the flags; hasPendingBindings() stays false until the next invalidateAll().
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        boolean pending;
        synchronized (this) {
            pending = this.dirtyFlags != 0;
        }
        return pending;
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }
}
