/*
 * Binds an add-wifi form to a CipherTypeDialog presenter: the presenter's submitEnabled and
 * cipherExpanded observables drive saveButton's enabled state and hintText, and its methods handle
 * the cipher icon and save clicks. Text edits in the ssid and password fields and clicks on
 * showPasswordIcon go through fixed callback objects that read the presenter at event time and do
 * nothing while it is null. setPresenter marks bit 0x4 and requests a rebind. executeBindings()
 * then rereads the observables, registers them as local fields 0 and 1 so later changes reach
 * onFieldChange, and rewrites only the views whose bits are dirty.
 */
package com.garrolia.topline.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.Editable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolia.topline.components.wifi.connect.CipherTypeDialog;

/**
 * Handles Editable callbacks for ids 1 (password) and 2 (ssid), and a View click callback for id 3
 * (showPasswordIcon).
 */
public class AddWifiFragmentBinding extends ViewDataBinding implements android.databinding.generated.callback.AfterTextChanged.Listener, android.databinding.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id map is needed: every view in the 9 slots is located by its binding tag, which the
     * constructor then clears.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final Button saveButton;
    public final EditText ssidEditText;
    private final LinearLayout rootLayout;
    private final LinearLayout contentLayout;
    public final EditText passwordEditText;
    private final ImageView cipherIcon;
    private final ImageView showPasswordIcon;
    public final LinearLayout scanLayout;
    public final TextView hintText;
    // variables
    private CipherTypeDialog presenter;
    // listeners
    private ShowCipherDialogListener showCipherDialogListener;
    /**
     * Like showCipherDialogListener, created on first use in executeBindings() and then reused,
     * repointed at the current presenter whenever bit 0x4 or 0x8 is dirty.
     */
    private SubmitClickListener submitClickListener;
    /**
     * Source ids 1, 2 and 3 are fixed in the constructor and must match the cases in the two
     * _internalCallback methods.
     */
    private final TextViewBindingAdapter.AfterTextChanged ssidChangedCallback;
    private final View.OnClickListener showPasswordClickCallback;
    private final TextViewBindingAdapter.AfterTextChanged passwordChangedCallback;

    /**
     * Bits: 0x1 means submitEnabled changed, 0x2 means cipherExpanded changed, 0x4 means the
     * presenter was replaced and 0x8 means a full refresh. Masks in executeBindings(): 0xd =
     * 0x1|0x4|0x8, 0xe = 0x2|0x4|0x8 and 0xc = 0x4|0x8.
     */
    private long mDirtyFlags = -1L;
    public AddWifiFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 counts the observed local fields: index 0 is submitEnabled and index 1 is
        // cipherExpanded, as used in executeBindings().
        super(bindingComponent, root, 2);
        // 9 slots: indices 0 to 8, every one read below.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.saveButton = (Button) bindings[8];
        this.saveButton.setTag(null);
        this.ssidEditText = (EditText) bindings[6];
        this.ssidEditText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.passwordEditText = (EditText) bindings[2];
        this.passwordEditText.setTag(null);
        this.cipherIcon = (ImageView) bindings[4];
        this.cipherIcon.setTag(null);
        this.showPasswordIcon = (ImageView) bindings[7];
        this.showPasswordIcon.setTag(null);
        this.scanLayout = (LinearLayout) bindings[5];
        this.scanLayout.setTag(null);
        this.hintText = (TextView) bindings[3];
        this.hintText.setTag(null);
        setRootTag(root);
        // listeners
        ssidChangedCallback = new android.databinding.generated.callback.AfterTextChanged(this, 2);
        showPasswordClickCallback = new android.databinding.generated.callback.OnClickListener(this, 3);
        passwordChangedCallback = new android.databinding.generated.callback.AfterTextChanged(this, 1);
        // Assigns 0x8 over the initial -1 and schedules the first executeBindings(), which
        // attaches the three callbacks built just above.
        invalidateAll();
    }

    public static AddWifiFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_add_wifi_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AddWifiFragmentBinding(bindingComponent, view);
    }
    /**
     * fieldId 0 is the whole-value change an ObservableBoolean reports when set. Marking 0x1
     * reruns the 0xd branch, which rereads submitEnabled and enables or disables saveButton. Any
     * other fieldId returns false, so no rebind follows.
     */
    private boolean onChangeEnabledObservable(ObservableBoolean EnabledObservable, int fieldId) {
        switch (fieldId) {
        case 0:
             {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Fires for local field 1, which executeBindings() fills with presenter.cipherExpanded. Its bit
     * 0x2 drives hintText.
     */
    private boolean onChangeHintObservable(ObservableBoolean HintObservable, int fieldId) {
        // As with submitEnabled, only fieldId 0 counts; returning true lets the base class
        // schedule the rebind.
        switch (fieldId) {
        case 0:
             {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    @Override
    public final void _internalCallbackAfterTextChanged(int sourceId , Editable callbackArg_0) {
        // Source id 1 is passwordChangedCallback and 2 is ssidChangedCallback, as built in the
        // constructor. The Editable is handed to the presenter as is, and without a presenter the
        // edit is ignored.
        switch(sourceId) {
            case 1: {
                // presenter != null
                boolean presenterJavaLangObjectNull = false;
                // presenter
                CipherTypeDialog presenter = this.presenter;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.onPasswordChanged(callbackArg_0);
                }
                break;
            }
            case 2: {
                // presenter != null
                boolean presenterJavaLangObjectNull = false;
                // presenter
                CipherTypeDialog presenter = this.presenter;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.onSsidChanged(callbackArg_0);
                }
                break;
            }
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // presenter != null
        boolean presenterJavaLangObjectNull = false;
        // presenter
        CipherTypeDialog presenter = this.presenter;



        // sourceId is not checked because showPasswordClickCallback, with id 3, is the only click
        // callback routed here.
        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {


            presenter.onTogglePasswordClick(callbackArg_0);
        }
    }
    public void setPresenter(CipherTypeDialog presenter) {
        this.presenter = presenter;
        synchronized(this) {
            // 0x4 is part of masks 0xd, 0xe and 0xc in executeBindings(), so a new presenter
            // rereads every presenter-derived value.
            mDirtyFlags |= 0x4L;
        }
        // Notifies property-change listeners on this binding, then schedules executeBindings() to
        // apply the new presenter.
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index passed to updateRegistration(0, ...) and (1, ...) in
        // executeBindings().
        switch (localFieldId) {
            case 0 :
                return onChangeEnabledObservable((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeHintObservable((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableBoolean enabledObservable = null;
        boolean enabledGet = false;
        java.lang.String presenterCipherNameCipherExpanded = null;
        // cipherExpanded.get()
        boolean cipherExpandedGet = false;
        CipherTypeDialog presenter = this.presenter;
        // cipherExpanded
        ObservableBoolean cipherExpanded = null;
        ShowCipherDialogListener presenterShowCipherDialogAndroidViewViewRandroidVie = null;
        SubmitClickListener presenterOnSubmitClickAndroidViewViewRandroidViewV = null;

        // 0xf covers all four bits. Each inner block computes only the values whose bits are dirty
        // and leaves the rest at their defaults; the writes below use the same masks, so no
        // default overwrites a view whose bit is clean.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                if (presenter != null) {
                    // read presenter.submitEnabled
                    enabledObservable = presenter.submitEnabled;
                }
                // Index 0 must match case 0 in onFieldChange. With a null presenter, null is
                // passed and enabledGet stays false.
                updateRegistration(0, enabledObservable);


                if (enabledObservable != null) {
                    // read presenter.submitEnabled.get()
                    enabledGet = enabledObservable.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (presenter != null) {
                    // read presenter.cipherExpanded
                    cipherExpanded = presenter.cipherExpanded;
                }
                // Registering under index 1 replaces the previous registration, so set() on the
                // current cipherExpanded reaches onChangeHintObservable; a null presenter passes
                // null.
                updateRegistration(1, cipherExpanded);


                if (cipherExpanded != null) {
                    // read presenter.cipherExpanded.get()
                    cipherExpandedGet = cipherExpanded.get();
                }
                // When cipherExpanded is null, getCipherName receives false. With a null presenter
                // the name stays null, and hintText is set to null.
                if (presenter != null) {
                    // read presenter.getCipherName(cipherExpanded.get())
                    presenterCipherNameCipherExpanded = presenter.getCipherName(cipherExpandedGet);
                }
            }
            if ((dirtyFlags & 0xcL) != 0) {

                    // Without a presenter both listener variables stay null, and the 0xc step
                    // below clears the click listeners on saveButton and cipherIcon.
                    if (presenter != null) {
                        // read presenter::showCipherDialog
                        presenterShowCipherDialogAndroidViewViewRandroidVie = (((showCipherDialogListener == null) ? (showCipherDialogListener = new ShowCipherDialogListener()) : showCipherDialogListener).setPresenter(presenter));
                        // read presenter::onSubmitClick
                        presenterOnSubmitClickAndroidViewViewRandroidViewV = (((submitClickListener == null) ? (submitClickListener = new SubmitClickListener()) : submitClickListener).setPresenter(presenter));
                    }
            }
        }
        // All views are written only after every value is read, and each write uses the same mask
        // as the read that fed it.
        if ((dirtyFlags & 0xeL) != 0) {

            TextViewBindingAdapter.setText(this.hintText, presenterCipherNameCipherExpanded);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // With no presenter or a null submitEnabled, enabledGet stays false and the button is
            // disabled.
            this.saveButton.setEnabled(enabledGet);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // saveButton gets onSubmitClick, while cipherIcon gets showCipherDialog.
            this.saveButton.setOnClickListener(presenterOnSubmitClickAndroidViewViewRandroidViewV);
            this.cipherIcon.setOnClickListener(presenterShowCipherDialogAndroidViewViewRandroidVie);
        }
        // 0x8 is set only by invalidateAll and the initial -1, so the text watchers and the
        // showPasswordIcon listener are attached once. They read the presenter at event time.
        if ((dirtyFlags & 0x8L) != 0) {

            // Only the after-text hook is set; the before and on hooks and the inverse listener
            // are null, so edits are reported but no bound value is written back.
            TextViewBindingAdapter.setTextWatcher(this.ssidEditText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)(ssidChangedCallback), (InverseBindingListener)null);
            TextViewBindingAdapter.setTextWatcher(this.passwordEditText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)(passwordChangedCallback), (InverseBindingListener)null);
            this.showPasswordIcon.setOnClickListener(showPasswordClickCallback);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts, including a 0x1 or 0x2 raised by an observable between passes.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
            // 0x8 lies inside every mask in executeBindings(), so a refresh redoes every step.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
    // Listener Stub Implementations
    public static class ShowCipherDialogListener implements android.view.View.OnClickListener{
        private CipherTypeDialog value;
        @Override
        public void onClick(android.view.View arg0) {
            // executeBindings() only installs this listener after setPresenter with a non-null
            // presenter, so value is set whenever the listener is installed there.
            this.value.showCipherDialog(arg0); 
        }
        public ShowCipherDialogListener setPresenter(CipherTypeDialog value) {
            this.value = value;
            // Returning null for a null presenter means the view gets no listener rather than one
            // whose onClick would dereference a null value.
            return value == null ? null : this;
        }
    }
    public static class SubmitClickListener implements android.view.View.OnClickListener{
        private CipherTypeDialog value;
        @Override
        public void onClick(android.view.View arg0) {
            // The same rule as in ShowCipherDialogListener: executeBindings() installs this
            // listener only with a non-null presenter.
            this.value.onSubmitClick(arg0); 
        }
        public SubmitClickListener setPresenter(CipherTypeDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
}
