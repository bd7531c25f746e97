// Stands in for the Android data-binding library runtime, which no registry here serves.
package android.databinding.generated.callback;

import android.databinding.adapters.TextViewBindingAdapter;
import android.text.Editable;

/**
 * Forwards afterTextChanged to its binding with the source id it was made for.
 */
public final class AfterTextChanged implements TextViewBindingAdapter.AfterTextChanged {
    private final Listener listener;
    private final int sourceId;

    public AfterTextChanged(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void afterTextChanged(Editable s) {
        listener._internalCallbackAfterTextChanged(sourceId, s);
    }

    public interface Listener {
        void _internalCallbackAfterTextChanged(int sourceId, Editable s);
    }
}
