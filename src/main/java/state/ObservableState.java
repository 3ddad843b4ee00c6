package state;

import androidx.lifecycle.MutableLiveData;

/** A state holder observed by the UI; written with setValue or, from worker threads, postValue. */
public class ObservableState<T> extends MutableLiveData<T> {

    public ObservableState() {
        super();
    }

    public ObservableState(T value) {
        super(value);
    }
}
