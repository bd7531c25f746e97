/*
 * Binds a feedback form to a FeedbackPresenter. Text-watcher events from the content field are
 * forwarded to the presenter, and the submit button's enabled state and click handler follow the
 * presenter. setViewModel, a change in the presenter's submittable ObservableBoolean, and
 * invalidateAll each set their own dirty bit and schedule a rebind. Each executeBindings pass
 * takes and clears the bits under the lock, then applies only the updates whose mask matches,
 * reading the presenter from the field at that moment.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolia.topline.R;
import com.garrolia.topline.components.mine.handler.FeedbackPresenter;

public class FeedbackBinding extends ViewDataBinding implements android.databinding.generated.callback.AfterTextChanged.Listener, android.databinding.generated.callback.BeforeTextChanged.Listener, android.databinding.generated.callback.OnTextChanged.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    
    public final EditText contentEdit;
    public final Button submitButton;
    public final EditText contactEdit;
    private final LinearLayout rootLayout;
    public final TextView textCount;
    /**
     * The three callbacks carry source ids 1 to 3, but each _internalCallback method ignores
     * sourceId, since the content field is their only source.
     */
    private final TextViewBindingAdapter.AfterTextChanged callback1;
    private final TextViewBindingAdapter.OnTextChanged callback3;
    private final TextViewBindingAdapter.BeforeTextChanged callback2;
    private FeedbackPresenter viewModel;
    /**
     * Reused across rebinds: executeBindings creates it once and afterwards only swaps the
     * presenter it calls.
     */
    private OnClickListenerImpl onSubmitListener;
    private long mDirtyFlags = -1L;
    
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textCount, 3);
        sViewsWithIds.put(R.id.contact_way, 4);
    }
    
    public FeedbackBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot, used by updateRegistration(0, ...) for the presenter's enabled
        // flag.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.contentEdit = (EditText) bindings[1];
        // Views in slots 1 and 2 have no entry in sViewsWithIds, so mapBindings locates them by
        // their binding tags, which are cleared once mapped.
        this.contentEdit.setTag(null);
        this.submitButton = (Button) bindings[2];
        this.submitButton.setTag(null);
        this.contactEdit = (EditText) bindings[4];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textCount = (TextView) bindings[3];
        setRootTag(root);
        this.callback1 = new android.databinding.generated.callback.AfterTextChanged(this, 1);
        this.callback3 = new android.databinding.generated.callback.OnTextChanged(this, 3);
        this.callback2 = new android.databinding.generated.callback.BeforeTextChanged(this, 2);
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
                // Only 0x8 is set. Both masks in executeBindings() include it, so the first pass
                // applies everything.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Setting the same presenter again still marks 0x4 and rebinds, because there is no equality
     * check.
     */
    public void setViewModel(FeedbackPresenter viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0 :
                return onChangeViewModelEnabled((ObservableBoolean) object
                    , fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 is the whole-object change an ObservableBoolean reports when set. Marking 0x1 and
     * returning true makes the library schedule a rebind that re-reads the flag and updates only
     * the button's enabled state.
     */
    private boolean onChangeViewModelEnabled(ObservableBoolean ViewModelEnabled, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final void _internalCallbackAfterTextChanged(int sourceId, Editable editable) {
        // Reads the presenter at event time, so edits made before setViewModel, or after it is set
        // to null, are not forwarded.
        FeedbackPresenter viewModelValue = viewModel;
        if (viewModelValue != null) {
            viewModelValue.updateSubmitState(editable);
        }
    }

    @Override
    public final void _internalCallbackBeforeTextChanged(int sourceId, CharSequence sequence, int start, int count, int after) {
        FeedbackPresenter viewModelValue = viewModel;
        if (viewModelValue != null) {
            viewModelValue.rememberText(sequence, start, count, after);
        }
    }

    @Override
    public final void _internalCallbackOnTextChanged(int sourceId, CharSequence sequence, int start, int count, int after) {
        FeedbackPresenter viewModelValue = viewModel;
        if (viewModelValue != null) {
            viewModelValue.limitWordCount(sequence, start, count, after);
        }
    }

    // Dirty bits: 0x1 enabled flag changed, 0x4 view model set, 0x8 initial binding.
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableBoolean ViewModelEnabled = null;
        FeedbackPresenter viewModelValue = viewModel;
        OnClickListenerImpl viewModelOnSubmit = null;
        boolean viewModelEnabled = false;

        // 0xd matches 0x1, 0x4 or 0x8. For example, a flag change alone gives 0x1: the flag is
        // re-read and setEnabled runs, but 0x1 & 0xc is 0, so the click listener is left as it
        // was.
        if ((dirtyFlags & 0xdL) != 0) {
            if (viewModelValue != null) {
                ViewModelEnabled = viewModelValue.submittable;
            }
            // observe the enabled flag so changes mark bit 0x1
            updateRegistration(0, ViewModelEnabled);
            // With no presenter or no flag, viewModelEnabled stays false, so the button is
            // disabled.
            if (ViewModelEnabled != null) {
                viewModelEnabled = ViewModelEnabled.get();
            }
            if ((dirtyFlags & 0xcL) != 0) {
                if (viewModelValue != null) {
                    viewModelOnSubmit = (onSubmitListener == null ? (onSubmitListener = new OnClickListenerImpl()) : onSubmitListener).setValue(viewModelValue);
                }
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Attached only on the initial pass. The callbacks look up the presenter themselves,
            // so a new presenter needs no new watcher.
            TextViewBindingAdapter.setTextWatcher(this.contentEdit, callback2, callback3, callback1, (InverseBindingListener) null);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.submitButton.setEnabled(viewModelEnabled);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // With no presenter, viewModelOnSubmit is still null here, and passing it removes the
            // previous click handler.
            this.submitButton.setOnClickListener(viewModelOnSubmit);
        }
    }
    public static FeedbackBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_feedback_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:"
                    + view.getTag());
        }
        return new FeedbackBinding(bindingComponent, view);
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private FeedbackPresenter value;

        /**
         * Returns itself only when a presenter was set, so a null presenter yields a null listener
         * and no click handling.
         */
        public OnClickListenerImpl setValue(FeedbackPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.value.onSubmitClick(view);
        }
    }
}
