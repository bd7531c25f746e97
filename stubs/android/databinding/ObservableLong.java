// Stands in for the Android data-binding library runtime, which no registry here serves.
package android.databinding;

import java.io.Serializable;

/**
 * A long that notifies its callbacks (property id 0) when set to a different value.
 */
public class ObservableLong extends BaseObservable implements Serializable {

    static final long serialVersionUID = 1L;
    private long value;

    public ObservableLong() {
    }

    public ObservableLong(long value) {
        this.value = value;
    }

    public long get() {
        return value;
    }

    public void set(long value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
