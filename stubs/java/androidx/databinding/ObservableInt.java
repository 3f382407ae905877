// Stand-in for androidx.databinding.ObservableInt (the data-binding runtime is not served here):
// an int that tells its callbacks (property id 0, BR._all) when set() changes it.
package androidx.databinding;

public class ObservableInt extends BaseObservable {
    private int mValue;

    public ObservableInt(int value) {
        mValue = value;
    }

    public int get() {
        return mValue;
    }

    public void set(int value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
