/*
 * Binds a settings screen to static observable state in SettingsHandler and routes its clicks to
 * handler methods. Six observable slots, 0 to 5, each own one dirty bit from 0x1 to 0x20, and bit
 * 0x40 stands for a full rebind. onFieldChange sets the bit of the slot that changed;
 * executeBindings takes and clears the flags, rereads only the slots whose bit or 0x40 is set,
 * registers them again, and pushes the ints into view visibility and the string into summaryText.
 * Five click listeners carry indexes 1 to 5, and all of them land in _internalCallbackOnClick,
 * which picks the handler call.
 */
package com.garrolia.topline.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableInt;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garrolia.topline.R;
import com.garrolia.topline.utils.ParcelableString;

/**
 * Implements the Listener interface so each OnClickListener created in the constructor calls back
 * into _internalCallbackOnClick with its own index.
 */
public class SettingFragmentBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sBindingOverride = null;

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only nameText is found by id, at slot 12; slots 0 to 11 are not in this table and have
        // their tags cleared in the constructor.
        sViewsWithIds.put(R.id.name, 12);
    }
    // views
    public final TextView titleText;
    public final TextView subtitleText;
    public final LinearLayout firstRow;
    private final LinearLayout secondRow;
    private final LinearLayout thirdRow;
    private final LinearLayout fourthRow;
    private final ProgressBar progressBar;
    private final ProgressBar loadingBar;
    private final ImageView arrowIcon;
    public final TextView nameText;
    public final CheckBox firstCheckBox;
    public final CheckBox secondCheckBox;
    public final TextView summaryText;
    // listeners
    private final View.OnClickListener thirdClickListener;
    private final View.OnClickListener secondClickListener;
    private final View.OnClickListener firstClickListener;
    private final View.OnClickListener fifthClickListener;
    private final View.OnClickListener fourthClickListener;
    // runtime
    private long dirtyFlags = -1;

    public SettingFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // The 6 passed to super is the number of observable slots, matching cases 0 to 5 in
        // onFieldChange; 13 is one more than the highest index 12.
        super(bindingComponent, root, 6);
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sBindingOverride, sViewsWithIds);
        this.titleText = (TextView) bindings[11];
        this.titleText.setTag(null);
        this.subtitleText = (TextView) bindings[8];
        this.subtitleText.setTag(null);
        this.firstRow = (LinearLayout) bindings[5];
        this.firstRow.setTag(null);
        this.secondRow = (LinearLayout) bindings[0];
        this.secondRow.setTag(null);
        this.thirdRow = (LinearLayout) bindings[1];
        this.thirdRow.setTag(null);
        this.fourthRow = (LinearLayout) bindings[2];
        this.fourthRow.setTag(null);
        this.progressBar = (ProgressBar) bindings[3];
        this.progressBar.setTag(null);
        this.loadingBar = (ProgressBar) bindings[6];
        this.loadingBar.setTag(null);
        this.arrowIcon = (ImageView) bindings[7];
        this.arrowIcon.setTag(null);
        // The one view read without a tag clear; it is never updated in executeBindings.
        this.nameText = (TextView) bindings[12];
        this.firstCheckBox = (CheckBox) bindings[9];
        this.firstCheckBox.setTag(null);
        this.secondCheckBox = (CheckBox) bindings[10];
        this.secondCheckBox.setTag(null);
        this.summaryText = (TextView) bindings[4];
        this.summaryText.setTag(null);
        setRootTag(root);
        // listeners
        this.thirdClickListener = new android.databinding.generated.callback.OnClickListener(this, 3);
        this.secondClickListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        this.firstClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        this.fifthClickListener = new android.databinding.generated.callback.OnClickListener(this, 5);
        this.fourthClickListener = new android.databinding.generated.callback.OnClickListener(this, 4);
        // Must follow the listener assignments, because the full pass requested here attaches
        // those listeners under bit 0x40.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is part of every mask in executeBindings (0x41, 0x42, 0x44, 0x48, 0x50, 0x60),
            // so one pass rereads all six values; assigning rather than OR-ing drops pending field
            // bits, which that full pass covers anyway.
            dirtyFlags = 64;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, so each cast must match that
        // slot's type: slots 0 to 4 are ObservableInt and slot 5 is ParcelableString.
        switch (localFieldId) {
            case 0 :
                return onChangeCleaningCache((android.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeAccountLoading((android.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onChangeCheckingUpdate((android.databinding.ObservableInt) object, fieldId);
            case 3 :
                return onChangeNoUpdate((android.databinding.ObservableInt) object, fieldId);
            case 4 :
                return onChangeHasUpdate((android.databinding.ObservableInt) object, fieldId);
            case 5 :
                return onChangeCacheSizeText((ParcelableString) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks the slot dirty; any other fieldId returns false. The five handlers
     * below follow the same pattern, each with its own bit.
     */
    private boolean onChangeCleaningCache(android.databinding.ObservableInt cleaningCache, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeAccountLoading(android.databinding.ObservableInt accountLoading, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeCheckingUpdate(android.databinding.ObservableInt checkingUpdate, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x4;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeNoUpdate(android.databinding.ObservableInt noUpdate, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x8;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeHasUpdate(android.databinding.ObservableInt hasUpdate, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x10;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 5 is the only one that is not ObservableInt, and its bit 0x20 drives the summaryText
     * update.
     */
    private boolean onChangeCacheSizeText(ParcelableString cacheSizeText, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x20;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and clearing the flags under the lock means a change that arrives during this
        // pass sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int accountLoadingGet = 0;
        int checkingUpdateGet = 0;
        android.databinding.ObservableInt noUpdate = null;
        int noUpdateGet = 0;
        int cleaningCacheGet = 0;
        android.databinding.ObservableInt cleaningCache = null;
        ParcelableString cacheSizeText = null;
        java.lang.String cacheSizeTextGet = null;
        android.databinding.ObservableInt hasUpdate = null;
        android.databinding.ObservableInt checkingUpdate = null;
        int hasUpdateGet = 0;
        android.databinding.ObservableInt accountLoading = null;

        // 0x41 matches either slot 0's own bit or a full rebind; for example a change to
        // cleaningCache alone leaves flags at 0x1, so only this read and the progressBar update
        // run.
        if ((dirtyFlags & 0x41) != 0) {
            // read com.garrolia.topline.components.settings.SettingsHandler.cleaningCache
            cleaningCache = com.garrolia.topline.components.settings.SettingsHandler.cleaningCache;
            // Registers whatever object the static field holds now under slot 0, so its later
            // changes reach onFieldChange with localFieldId 0 even if the field was given a new
            // object.
            updateRegistration(0, cleaningCache);


            // A null field leaves cleaningCacheGet at 0, which setVisibility treats as
            // View.VISIBLE; the other int reads below default the same way.
            if (cleaningCache != null) {
                // read com.garrolia.topline.components.settings.SettingsHandler.cleaningCache.get()
                cleaningCacheGet = cleaningCache.get();
            }
        }
        if ((dirtyFlags & 0x42) != 0) {
            // read com.garrolia.topline.components.settings.SettingsHandler.accountLoading
            accountLoading = com.garrolia.topline.components.settings.SettingsHandler.accountLoading;
            updateRegistration(1, accountLoading);


            if (accountLoading != null) {
                // read com.garrolia.topline.components.settings.SettingsHandler.accountLoading.get()
                accountLoadingGet = accountLoading.get();
            }
        }
        if ((dirtyFlags & 0x44) != 0) {
            // read com.garrolia.topline.components.settings.SettingsHandler.checkingUpdate
            checkingUpdate = com.garrolia.topline.components.settings.SettingsHandler.checkingUpdate;
            updateRegistration(2, checkingUpdate);


            if (checkingUpdate != null) {
                // read com.garrolia.topline.components.settings.SettingsHandler.checkingUpdate.get()
                checkingUpdateGet = checkingUpdate.get();
            }
        }
        if ((dirtyFlags & 0x48) != 0) {
            // read com.garrolia.topline.components.settings.SettingsHandler.noUpdate
            noUpdate = com.garrolia.topline.components.settings.SettingsHandler.noUpdate;
            updateRegistration(3, noUpdate);


            if (noUpdate != null) {
                // read com.garrolia.topline.components.settings.SettingsHandler.noUpdate.get()
                noUpdateGet = noUpdate.get();
            }
        }
        if ((dirtyFlags & 0x50) != 0) {
            // read com.garrolia.topline.components.settings.SettingsHandler.hasUpdate
            hasUpdate = com.garrolia.topline.components.settings.SettingsHandler.hasUpdate;
            updateRegistration(4, hasUpdate);


            if (hasUpdate != null) {
                // read com.garrolia.topline.components.settings.SettingsHandler.hasUpdate.get()
                hasUpdateGet = hasUpdate.get();
            }
        }
        if ((dirtyFlags & 0x60) != 0) {
            // read com.garrolia.topline.components.settings.SettingsHandler.cacheSizeText
            cacheSizeText = com.garrolia.topline.components.settings.SettingsHandler.cacheSizeText;
            updateRegistration(5, cacheSizeText);


            // A null cacheSizeText leaves the text null, and that null is passed on to setText.
            if (cacheSizeText != null) {
                // read com.garrolia.topline.components.settings.SettingsHandler.cacheSizeText.get()
                cacheSizeTextGet = cacheSizeText.get();
            }
        }
        // batch binding
        if ((dirtyFlags & 0x40) != 0) {

            this.titleText.setOnClickListener(this.fifthClickListener);
            this.firstRow.setOnClickListener(this.secondClickListener);
            this.fourthRow.setOnClickListener(this.firstClickListener);
            this.firstCheckBox.setOnClickListener(this.thirdClickListener);
            this.secondCheckBox.setOnClickListener(this.fourthClickListener);
        }
        if ((dirtyFlags & 0x42) != 0) {

            // The raw int goes straight to setVisibility, so accountLoading must hold
            // View.VISIBLE, INVISIBLE or GONE. In the same way noUpdate drives subtitleText,
            // cleaningCache progressBar, checkingUpdate loadingBar and hasUpdate arrowIcon.
            this.titleText.setVisibility(accountLoadingGet);
        }
        if ((dirtyFlags & 0x48) != 0) {

            this.subtitleText.setVisibility(noUpdateGet);
        }
        if ((dirtyFlags & 0x41) != 0) {

            this.progressBar.setVisibility(cleaningCacheGet);
        }
        if ((dirtyFlags & 0x44) != 0) {

            this.loadingBar.setVisibility(checkingUpdateGet);
        }
        if ((dirtyFlags & 0x50) != 0) {

            this.arrowIcon.setVisibility(hasUpdateGet);
        }
        if ((dirtyFlags & 0x60) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.summaryText, cacheSizeTextGet);
        }
    }

    // Listener Stub Implementations

    @Override
    public final void _internalCallbackOnClick(int index, View view) {
        // Any index without a case is ignored, so a listener built with a new index does nothing
        // until a case is added here.
        switch (index) {

            case 1 : {
                // Index 1 is attached to fourthRow.
                com.garrolia.topline.components.settings.SettingsHandler.clearCache(view);
                break;
            }

            case 2 : {
                // Index 2 is attached to firstRow and always passes true as the second argument.
                com.garrolia.topline.components.settings.SettingsHandler.checkUpdate(view, true);
                break;
            }

            case 3 : {
                // Index 3 is attached to firstCheckBox and index 4 to secondCheckBox; both go to
                // SwitchHelper rather than SettingsHandler.
                com.garrolia.topline.components.mine.handler.SwitchHelper.onPushSwitchClick(view);
                break;
            }

            case 4 : {
                com.garrolia.topline.components.mine.handler.SwitchHelper.onShareSwitchClick(view);
                break;
            }

            case 5 : {
                com.garrolia.topline.components.settings.SettingsHandler.logout(view);
                break;
            }
        }
    }
    public static SettingFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null tag also fails this check and ends in the RuntimeException with the tag in its
        // message.
        if ("layout/fragment_setting_0".equals(view.getTag())) {
            return new SettingFragmentBinding(bindingComponent, view);
        } else {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

    }
}
