package com.garrolia.topline.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garrolia.topline.R;
import com.garrolia.topline.components.wifi.connect.CipherTypeDialog;

/**
 * Binds the cipher-type radio group. A checked change on it is forwarded to
 * presenter.onCipherSelected through a(int, RadioGroup, int).
 */
public class EncryptionDialogBinding extends android.a.q implements android.a.b.a.c_2.a_2 {

    private static final android.a.q.b_2 sIncludes = null;
    /**
     * Maps each radio button id to its slot in the bindings array. Slots 1-4 must match the casts
     * in the constructor; slot 0 is the RadioGroup.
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
     * Starts at -1 (all bits set), so c() reports pending work until the first b() clears it. Bit
     * 0x1 marks a presenter change and bit 0x2 marks the one-time listener setup.
     */
    private long mDirtyFlags = -1L;
    public EncryptionDialogBinding(android.a.d bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = a(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.radioGroup = (RadioGroup) bindings[0];
        this.radioGroup.setTag(null);
        this.radioButton1 = (RadioButton) bindings[1];
        this.radioButton2 = (RadioButton) bindings[2];
        this.radioButton3 = (RadioButton) bindings[3];
        this.radioButton4 = (RadioButton) bindings[4];
        a(root);
        // listeners
        this.checkedChangeListener = new android.a.b.a.c_2(this, 1);
        refreshBindings();
    }

    public static EncryptionDialogBinding bind(View view, android.a.d bindingComponent) {
        if (!"layout/dialog_encryption_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EncryptionDialogBinding(bindingComponent, view);
    }
    @Override
    public final void a(int sourceId , RadioGroup callbackArg_0, int callbackArg_1) {
        // presenter
        CipherTypeDialog presenter = this.presenter;
        // presenter != null
        boolean presenterJavaLangObjectNull = false;



        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {


            presenter.onCipherSelected(callbackArg_0, callbackArg_1);
        }
    }
    public void setPresenter(CipherTypeDialog presenter) {
        this.presenter = presenter;
        synchronized(this) {
            // b() only acts on 0x2, so a new presenter does not re-attach the listener.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.e();
    }
    @Override
    protected boolean a(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void b() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The swap is done under the lock, so bits set during the pass are kept for the next
            // pass rather than lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CipherTypeDialog presenter = this.presenter;
        if ((dirtyFlags & 0x2L) != 0) {

            android.a.a.c_2.a(this.radioGroup, (RadioGroup.OnCheckedChangeListener)checkedChangeListener, (android.a.f)null);
        }
    }
    @Override
    public boolean c() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void refreshBindings() {
        synchronized(this) {
            // Assigns rather than ORs, so any pending 0x1 is dropped.
            mDirtyFlags = 0x2L;
        }
        e();
    }
}
