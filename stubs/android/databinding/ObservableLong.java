// Stands in for the Android data-binding library runtime, which no registry here serves.
package android.databinding;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A long that notifies its callbacks (property id 0) when set to a different value.
 */
public class ObservableLong extends BaseObservable implements Parcelable, Serializable {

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(value);
    }

    public static final Creator<ObservableLong> CREATOR = new Creator<ObservableLong>() {
        @Override
        public ObservableLong createFromParcel(Parcel source) {
            return new ObservableLong(source.readLong());
        }

        @Override
        public ObservableLong[] newArray(int size) {
            return new ObservableLong[size];
        }
    };
}
