// Stand-in for androidx.databinding.ObservableField (the data-binding runtime is not served here):
// a value that tells its callbacks (property id 0, BR._all) when set() puts another object in it.
package androidx.databinding;

public class ObservableField<T> extends BaseObservable {
    private T mValue;

    public ObservableField(T value) {
        mValue = value;
    }

    public T get() {
        return mValue;
    }

    public void set(T value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
