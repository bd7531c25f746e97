// Stands in for the Android data-binding library runtime, which no registry here serves.
package android.databinding.generated.callback;

import android.databinding.adapters.TextViewBindingAdapter;

/**
 * Forwards beforeTextChanged to its binding with the source id it was made for.
 */
public final class BeforeTextChanged implements TextViewBindingAdapter.BeforeTextChanged {
    private final Listener listener;
    private final int sourceId;

    public BeforeTextChanged(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        listener._internalCallbackBeforeTextChanged(sourceId, s, start, count, after);
    }

    public interface Listener {
        void _internalCallbackBeforeTextChanged(int sourceId, CharSequence s, int start, int count, int after);
    }
}
