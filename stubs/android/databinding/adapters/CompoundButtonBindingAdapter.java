// Stands in for the Android data-binding library runtime, which no registry here serves.
package android.databinding.adapters;

import android.widget.CompoundButton;

public class CompoundButtonBindingAdapter {

    /**
     * Sets the state only when it differs, so no checked-change listener fires for nothing.
     */
    public static void setChecked(CompoundButton view, boolean checked) {
        if (view.isChecked() != checked) {
            view.setChecked(checked);
        }
    }
}
