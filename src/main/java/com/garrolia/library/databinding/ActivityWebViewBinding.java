/*
 * Keeps a web screen's download button in step with an AppInfo and sends clicks on the content
 * area to a WebReloader. Setters and observed ObservableInt changes only OR bits into mDirtyFlags
 * and request a rebind. executeBindings() later takes and clears those bits under the lock and
 * updates only the views whose masks match. The button's state, text and progress come from
 * appInfo.remoteState, whose three counters are registered as observed slots so their set() calls
 * reach onFieldChange(). Button clicks go through one callback that reads appInfo at click time.
 */
package com.garrolia.library.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrolia.library.component.web.WebReloader;
import com.garrolia.library.download.AppStateTexts;
import com.garrolia.library.download2.AppButtonHandler;
import com.garrolia.library.download3.ButtonStyler;
import com.garrolia.library.entries.AppInfo;
import com.garrolia.library.entries.RemoteState;
import com.garrolia.library.view.ButtonProgressBar;
import com.garrolia.topline.R;

/**
 * Binds the download state of AppInfo.remoteState to progressButton, and a WebReloader click
 * handler to contentLayout. Dirty bits: 0x1 appState, 0x2 progress, 0x4 speed, 0x8 appInfo, 0x10
 * component, 0x20 full rebind.
 */
public class ActivityWebViewBinding extends ViewDataBinding
        implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts, so mapBindings() has nothing to expand.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots of the array from mapBindings(); slots 0 to 2 hold views without ids,
     * and the constructor clears their tags.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 3);
        sViewsWithIds.put(R.id.rl_title, 4);
        sViewsWithIds.put(R.id.back, 5);
        sViewsWithIds.put(R.id.close, 6);
        sViewsWithIds.put(R.id.title, 7);
        sViewsWithIds.put(R.id.refresh, 8);
        sViewsWithIds.put(R.id.app_error_tex, 9);
        sViewsWithIds.put(R.id.progressBar, 10);
    }
    // views
    public final TextView appErrorText;
    public final ImageView backButton;
    // variables
    private AppInfo appInfo;
    private WebReloader component;
    // listeners
    private OnClickListenerImpl listenerImpl;
    public final ButtonProgressBar progressButton;
    public final ImageView closeButton;
    public final FrameLayout container;
    public final LinearLayout contentLayout;
    private final RelativeLayout rootLayout;
    public final ProgressBar progressBar;
    public final ImageView refreshButton;
    public final RelativeLayout titleLayout;
    public final TextView titleText;
    /**
     * Forwards to _internalCallbackOnClick() with index 1; it is attached to progressButton only
     * on a full rebind.
     */
    private final View.OnClickListener callback;
    /**
     * Starts with every bit set, so the first pass of executeBindings() applies everything.
     */
    private long mDirtyFlags = -1L;

    public ActivityWebViewBinding(DataBindingComponent bindingComponent, View root) {
        // The 3 reserves observed-field slots for appState, progress and speed, matching
        // onFieldChange().
        super(bindingComponent, root, 3);
        // 11 is the number of view slots, 0 to 10.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.appErrorText = (TextView)bindings[9];
        this.backButton = (ImageView)bindings[5];
        this.progressButton = (ButtonProgressBar)bindings[2];
        this.progressButton.setTag(null);
        this.closeButton = (ImageView)bindings[6];
        this.container = (FrameLayout)bindings[3];
        this.contentLayout = (LinearLayout)bindings[1];
        this.contentLayout.setTag(null);
        this.rootLayout = (RelativeLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar = (ProgressBar)bindings[10];
        this.refreshButton = (ImageView)bindings[8];
        this.titleLayout = (RelativeLayout)bindings[4];
        this.titleText = (TextView)bindings[7];
        setRootTag(root);
        // listeners
        callback = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Schedules the first full pass; no view shows data until executeBindings() runs.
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
            // Assigns rather than ORs. 0x20 alone drives every branch in executeBindings(), since
            // every mask there includes it.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }
    /**
     * fieldId 0 is the whole-object notice that ObservableInt.set() sends; returning true makes
     * the base class schedule a rebind, and false ignores the event.
     */
    private boolean onChangeAppState(ObservableInt appState, int fieldId) {
        switch (fieldId) {
        case 0 :
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProgress(ObservableInt progress, int fieldId) {
        switch (fieldId) {
        case 0 :
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSpeed(ObservableInt speed, int fieldId) {
        switch (fieldId) {
        case 0 :
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the updateRegistration slots in executeBindings(): 0 appState, 1
        // progress, 2 speed.
        switch (localFieldId) {
            case 0 :
                return onChangeAppState((ObservableInt) object, fieldId);
            case 1 :
                return onChangeProgress((ObservableInt) object, fieldId);
            case 2 :
                return onChangeSpeed((ObservableInt) object, fieldId);
        }
        return false;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        // The field is assigned before the flag, so the pass that sees bit 0x8 reads the new
        // value.
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int index, View view) {
        // appInfo is read now, not at bind time, so a click after setAppInfo() uses the newest
        // value even before a rebind.
        AppButtonHandler.handleClick(view, appInfo);
    }
    public void setComponent(WebReloader component) {
        this.component = component;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the bits in one locked step means a change that arrives mid-pass sets
        // fresh bits and gets its own later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AppInfo appInfo = this.appInfo;
        WebReloader component = this.component;
        RemoteState remoteState = null;
        ObservableInt remoteStateAppState = null;
        ObservableInt remoteStateSpeed = null;
        boolean remoteStateEnable = false;
        int appStateValue;
        int progressValue;
        String stateText;

        // Any of the appState, progress, speed, appInfo or full-rebind bits needs remoteState.
        // Example: a progress-only change (0x2) enters here but skips the 0x28 and 0x2d blocks, so
        // only setButtonProgress() runs below.
        if ((dirtyFlags & 0x2fL) != 0) {
            // read appInfo.remoteState
            if (appInfo != null) {
                remoteState = appInfo.remoteState;
            }
            if ((dirtyFlags & 0x28L) != 0 && remoteState != null) {
                remoteStateEnable = remoteState.enable();
            }
            if ((dirtyFlags & 0x2dL) != 0) {
                if (remoteState != null) {
                    remoteStateAppState = remoteState.appState;
                    remoteStateSpeed = remoteState.speed;
                }
                // Registering null drops the listener on the previous observable, so a cleared
                // appInfo stops old counters from triggering rebinds; with no remoteState the text
                // is built from state 0 and speed 0.
                updateRegistration(0, remoteStateAppState);
                updateRegistration(2, remoteStateSpeed);
                appStateValue = (remoteStateAppState != null) ? remoteStateAppState.get() : 0;
                stateText = AppStateTexts.getStateText(appStateValue, (remoteStateSpeed != null) ? remoteStateSpeed.get() : 0);
            } else {
                // These defaults are never applied, since each view update below uses a mask that
                // lies inside the mask of the block that computed its value.
                appStateValue = 0;
                stateText = null;
            }
            if ((dirtyFlags & 0x2aL) != 0) {
                ObservableInt remoteStateProgress = (remoteState != null) ? remoteState.progress : null;
                updateRegistration(1, remoteStateProgress);
                progressValue = (remoteStateProgress != null) ? remoteStateProgress.get() : 0;
            } else {
                progressValue = 0;
            }
        } else {
            appStateValue = 0;
            progressValue = 0;
            stateText = null;
            remoteStateEnable = false;
        }
        OnClickListenerImpl componentClickListener;
        // When component is null this yields null, which clears contentLayout's listener at the
        // 0x30 step below.
        if ((dirtyFlags & 0x30L) != 0 && component != null) {
            componentClickListener = ((listenerImpl == null) ? (listenerImpl = new OnClickListenerImpl()) : listenerImpl).withComponent(component);
        } else {
            componentClickListener = null;
        }
        if ((dirtyFlags & 0x28L) != 0) {
            this.progressButton.setEnabled(remoteStateEnable);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // callback stays the same for the binding's whole life, so it is attached once per
            // full rebind.
            this.progressButton.setOnClickListener(callback);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            ButtonStyler.applyStateStyle(this.progressButton, appStateValue);
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            ButtonStyler.setButtonProgress(this.progressButton, progressValue);
        }
        if ((dirtyFlags & 0x2dL) != 0) {
            ButtonStyler.setButtonText(this.progressButton, stateText);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            this.contentLayout.setOnClickListener(componentClickListener);
        }
    }
    /**
     * One instance is kept per binding; withComponent() returns null for a null component, so the
     * caller sets no listener in that case.
     */
    public static class OnClickListenerImpl implements View.OnClickListener{
        private WebReloader component;
        public OnClickListenerImpl withComponent(WebReloader component) {
            this.component = component;
            return component == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // component is whatever the last withComponent() stored; the instance is only handed
            // out after a non-null one.
            this.component.reload(arg0);
        }
    }
}
