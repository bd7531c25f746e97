/*
 * Holds final fields for thirteen views of one inflated layout, plus the root RelativeLayout.
 * These include two SeekArc views, a start Button and several speed texts. The constructor has
 * mapBindings fill a 14-slot array from the id table, casts each slot to its field, then registers
 * the binding on the root and marks it dirty. Nothing is bound to variables, so executeBindings
 * only clears the flag, and bind validates the root's tag first.
 */
package com.garrolia.topline.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrolia.topline.R;
import com.garrolia.topline.view.SeekArc;

public class NetSpeedBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    
    public final TextView aveSpeed;
    public final TextView maxSpeedText;
    public final ImageView redLine;
    public final LinearLayout redLayout;
    public final LinearLayout speedLayout;
    private final RelativeLayout rootLayout;
    public final TextView nowSpeed;
    public final TextView nowSpeedUnit;
    public final SeekArc progressArc;
    public final RelativeLayout progressLayout;
    public final SeekArc seekArc;
    public final Button startButton;
    public final TextView lowSpeedText;
    public final TextView wifiName;
    /**
     * All bits are set until invalidateAll in the constructor lowers them to 0x1.
     */
    private long mDirtyFlags = -1L;
    
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_red, 1);
        sViewsWithIds.put(R.id.rl_progress, 2);
        sViewsWithIds.put(R.id.seekArc, 3);
        sViewsWithIds.put(R.id.iv_red_line, 4);
        sViewsWithIds.put(R.id.progress, 5);
        sViewsWithIds.put(R.id.now_speed, 6);
        sViewsWithIds.put(R.id.now_speed_unit, 7);
        sViewsWithIds.put(R.id.wifiName, 8);
        sViewsWithIds.put(R.id.start_btn, 9);
        sViewsWithIds.put(R.id.ll_speed, 10);
        sViewsWithIds.put(R.id.connection_type, 11);
        sViewsWithIds.put(R.id.tv_low_speed, 12);
        // Thirteen ids take slots 1 to 13. Together with the root in slot 0 this gives the 14
        // passed to mapBindings, so adding an id means raising both.
        sViewsWithIds.put(R.id.ave_speed, 13);
    }
    
    public NetSpeedBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.aveSpeed = (TextView) bindings[13];
        // Field names differ from the ids. Slot 11, id connection_type, becomes maxSpeedText, and
        // slot 5, id progress, becomes progressArc.
        this.maxSpeedText = (TextView) bindings[11];
        this.redLine = (ImageView) bindings[4];
        this.redLayout = (LinearLayout) bindings[1];
        this.speedLayout = (LinearLayout) bindings[10];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nowSpeed = (TextView) bindings[6];
        this.nowSpeedUnit = (TextView) bindings[7];
        this.progressArc = (SeekArc) bindings[5];
        this.progressLayout = (RelativeLayout) bindings[2];
        // Both seekArc (slot 3) and progressArc (slot 5) must be SeekArc views, or these casts
        // throw.
        this.seekArc = (SeekArc) bindings[3];
        this.startButton = (Button) bindings[9];
        this.lowSpeedText = (TextView) bindings[12];
        this.wifiName = (TextView) bindings[8];
        // Registers this binding on the root so it can later be looked up from that view.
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
                // There are no variables, so 0x1 is the only dirty bit, and executeBindings() just
                // clears it.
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
    public static NetSpeedBinding bind(View view, DataBindingComponent bindingComponent) {
        // Anything but this layout's tag, including null, makes bind throw a RuntimeException that
        // quotes the tag.
        if (!"layout/fragment_net_speed_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:"
                    + view.getTag());
        }
        return new NetSpeedBinding(bindingComponent, view);
    }
}
