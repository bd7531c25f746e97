// Stands in for the Android data-binding library runtime, which no registry here serves.
package android.databinding.generated.callback;

import android.databinding.adapters.TextViewBindingAdapter;

/**
 * Forwards onTextChanged to its binding with the source id it was made for.
 */
public final class OnTextChanged implements TextViewBindingAdapter.OnTextChanged {
    private final Listener listener;
    private final int sourceId;

    public OnTextChanged(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        listener._internalCallbackOnTextChanged(sourceId, s, start, before, count);
    }

    public interface Listener {
        void _internalCallbackOnTextChanged(int sourceId, CharSequence s, int start, int before, int count);
    }
}
