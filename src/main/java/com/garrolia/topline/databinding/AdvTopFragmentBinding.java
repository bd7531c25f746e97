/*
 * Binds a top bar that has a channel tab strip and a pager, and sends clicks on topIcon to a
 * ChannelManager presenter. The constructor builds one click callback with source id 1 and calls
 * invalidateAll(). The first executeBindings() attaches that callback to topIcon, and every later
 * click goes to _internalCallbackOnClick, which reads the current presenter and calls
 * openChannelEditor on it, or does nothing when it is null. setPresenter only stores the presenter
 * and flags a rebind that leaves every view unchanged.
 */
package com.garrolia.topline.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garrolia.topline.R;
import com.garrolia.topline.components.adv.logic.ChannelManager;

/**
 * Forwards clicks on topIcon to presenter.openChannelEditor through _internalCallbackOnClick.
 */
public class AdvTopFragmentBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-mapped views fill slots 2 to 4; slots 0 and 1, the root layout and topIcon, have their
     * binding tags cleared in the constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.new_category_tip, 2);
        sViewsWithIds.put(R.id.tab, 3);
        sViewsWithIds.put(R.id.vp, 4);
    }
    // views
    public final ImageView topIcon;
    private final LinearLayout rootLayout;
    public final ImageView newCategoryTip;
    public final TabLayout tabLayout;
    public final ViewPager viewPager;
    // variables
    private ChannelManager presenter;
    // listeners
    private final View.OnClickListener clickListener;

    private long mDirtyFlags = -1L;
    public AdvTopFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 5 slots: indices 0 to 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.topIcon = (ImageView) bindings[1];
        this.topIcon.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.newCategoryTip = (ImageView) bindings[2];
        this.tabLayout = (TabLayout) bindings[3];
        this.viewPager = (ViewPager) bindings[4];
        setRootTag(root);
        // listeners
        clickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    public static AdvTopFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for any view not inflated from this layout, including one with no tag.
        if (!"layout/fragment_adv_top_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdvTopFragmentBinding(bindingComponent, view);
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // presenter != null
        boolean presenterJavaLangObjectNull = false;
        // presenter
        ChannelManager presenter = this.presenter;



        // sourceId is not checked since clickListener, with id 1, is the only callback routed
        // here.
        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {


            presenter.openChannelEditor();
        }
    }
    public void setPresenter(ChannelManager presenter) {
        this.presenter = presenter;
        synchronized(this) {
            // executeBindings() ignores 0x1, so changing the presenter never re-attaches the
            // listener; the listener picks up the new presenter on the next click.
            mDirtyFlags |= 0x1L;
        }
        // Lets property-change listeners on this binding see the change, then schedules
        // executeBindings().
        notifyPropertyChanged(5);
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
        ChannelManager presenter = this.presenter;
        // Runs only on 0x2, which is set by invalidateAll and the initial -1.
        if ((dirtyFlags & 0x2L) != 0) {

            this.topIcon.setOnClickListener(clickListener);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        // True from construction until the first pass, and again after setPresenter, even though
        // that pass changes no view.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so a pending 0x1 is dropped. Nothing in executeBindings()
            // depends on it.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
