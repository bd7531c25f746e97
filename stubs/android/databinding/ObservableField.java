// Stands in for the Android data-binding library runtime, which no registry here serves.
package android.databinding;

import java.io.Serializable;

/**
 * A value that notifies its callbacks (property id 0) when set to a different object.
 */
public class ObservableField<T> extends BaseObservable implements Serializable {

    static final long serialVersionUID = 1L;
    private T value;

    public ObservableField() {
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
