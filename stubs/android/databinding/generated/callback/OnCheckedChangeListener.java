// Stands in for the Android data-binding library runtime, which no registry here serves.
package android.databinding.generated.callback;

import android.widget.RadioGroup;

/**
 * Forwards a radio group's checked change to its binding with the source id it was made for.
 */
public final class OnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    private final Listener listener;
    private final int sourceId;

    public OnCheckedChangeListener(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        listener._internalCallbackOnCheckedChanged(sourceId, group, checkedId);
    }

    public interface Listener {
        void _internalCallbackOnCheckedChanged(int sourceId, RadioGroup group, int checkedId);
    }
}
