package com.welvotor.libraries.englishidiom.interfaces;

public interface IdiomViewModelInterface {
    /**
     * MainViewModel's version empties its idiom LiveData, so the next getIdiom loads the idiom
     * again.
     */
    void onDestroy();
}
