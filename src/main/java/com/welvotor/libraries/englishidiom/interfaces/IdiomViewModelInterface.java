package com.welvotor.libraries.englishidiom.interfaces;

public interface IdiomViewModelInterface {
    /**
     * MainViewModel's version clears its idiom LiveData, so no further calls are expected after
     * it.
     */
    void onDestroy();
}
