/*
 * Binds the cipher-type dialog's radio group to a CipherTypeDialog presenter. The constructor
 * builds one checked-change callback with source id 1 and calls invalidateAll(). The first
 * executeBindings(), run with bit 0x2, installs that callback on the group through
 * RadioGroupBindingAdapter. Because each event reads the presenter at that moment, a presenter set
 * after installation still receives selections, and a null presenter drops them.
 */
package com.garrolia.topline.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.RadioGroupBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garrolia.topline.R;
import com.garrolia.topline.components.wifi.connect.CipherTypeDialog;

/**
 * Binds the cipher-type radio group. A checked change on it is forwarded to
 * presenter.onCipherSelected through _internalCallbackOnCheckedChanged.
 */
public class EncryptionDialogBinding extends ViewDataBinding implements android.databinding.generated.callback.OnCheckedChangeListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The four buttons map to slots 1 to 4; slot 0 is the group itself, whose binding tag the
     * constructor clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.rb1, 1);
        sViewsWithIds.put(R.id.rb2, 2);
        sViewsWithIds.put(R.id.rb3, 3);
        sViewsWithIds.put(R.id.rb4, 4);
    }
    // views
    private final RadioGroup radioGroup;
    // variables
    private CipherTypeDialog presenter;
    // listeners
    private final RadioGroup.OnCheckedChangeListener checkedChangeListener;
    public final RadioButton radioButton1;
    public final RadioButton radioButton2;
    public final RadioButton radioButton3;
    public final RadioButton radioButton4;

    /**
     * Starts at -1 (all bits set), so hasPendingBindings() reports pending work until the first
     * executeBindings() clears it. Bit 0x1 marks a presenter change and bit 0x2 marks the one-time
     * listener setup.
     */
    private long mDirtyFlags = -1L;
    public EncryptionDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 5 slots: the group and its four radio buttons.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.radioGroup = (RadioGroup) bindings[0];
        this.radioGroup.setTag(null);
        this.radioButton1 = (RadioButton) bindings[1];
        this.radioButton2 = (RadioButton) bindings[2];
        this.radioButton3 = (RadioButton) bindings[3];
        this.radioButton4 = (RadioButton) bindings[4];
        setRootTag(root);
        // listeners
        this.checkedChangeListener = new android.databinding.generated.callback.OnCheckedChangeListener(this, 1);
        invalidateAll();
    }

    public static EncryptionDialogBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for any view not inflated from this layout, including one with no tag.
        if (!"layout/dialog_encryption_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EncryptionDialogBinding(bindingComponent, view);
    }
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId , RadioGroup callbackArg_0, int callbackArg_1) {
        // presenter
        CipherTypeDialog presenter = this.presenter;
        // presenter != null
        boolean presenterJavaLangObjectNull = false;



        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {


            // callbackArg_1 is the checked button id that RadioGroup reports, passed along with
            // the group itself.
            presenter.onCipherSelected(callbackArg_0, callbackArg_1);
        }
    }
    public void setPresenter(CipherTypeDialog presenter) {
        this.presenter = presenter;
        synchronized(this) {
            // executeBindings() only acts on 0x2, so a new presenter does not re-attach the
            // listener.
            mDirtyFlags |= 0x1L;
        }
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
        CipherTypeDialog presenter = this.presenter;
        if ((dirtyFlags & 0x2L) != 0) {

            // With a null InverseBindingListener only the checked-change listener is installed, so
            // no two-way attribute is updated.
            RadioGroupBindingAdapter.setListeners(this.radioGroup, (RadioGroup.OnCheckedChangeListener)checkedChangeListener, (InverseBindingListener)null);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigned, not ORed: a pending 0x1 from setPresenter is discarded, which changes
            // nothing because executeBindings() reads only 0x2.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
