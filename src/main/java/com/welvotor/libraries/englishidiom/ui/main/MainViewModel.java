/*
 * Keeps the idiom for the detail screen in a LiveData, loaded through IdiomDao. Note and favorite
 * changes edit that same Idiom object in place, save it through the DAO and post it so observers
 * redraw. setFavorite also sends the new flag through SyncVoteServer; when the server's count
 * arrives, it stores the count on the idiom and posts again.
 */
package com.welvotor.libraries.englishidiom.ui.main;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.welvotor.libraries.englishidiom.IdiomApp;
import com.welvotor.libraries.englishidiom.entities.Idiom;
import com.welvotor.libraries.englishidiom.entities.IdiomDao;
import com.welvotor.libraries.englishidiom.interfaces.IdiomViewModelInterface;
import com.welvotor.libraries.englishidiom.interfaces.VoteCompleteListener;
import com.welvotor.libraries.englishidiom.service.SyncVoteServer;

public class MainViewModel extends AndroidViewModel implements IdiomViewModelInterface {
    private static final String TAG = "MainViewModel";
    IdiomDao idiomDao;
    IdiomApp app;
    private MutableLiveData<Idiom> idiom;

    public MutableLiveData<Idiom> getIdiom(Long id) {
        // Loads from the DAO only while no idiom is cached; later calls return the cached LiveData
        // and ignore the id.
        if (idiom.getValue() == null) {
            this.idiom.setValue(idiomDao.loadByRowId(id));
        }
        return this.idiom;
    }

    public MainViewModel(@NonNull Application application) {
        super(application);
        Log.d(TAG, "MainViewModel: init with application");
        app = IdiomApp.getInstance(application);
        idiomDao = app.getDaoSession().getIdiomDao();
        this.idiom = new MutableLiveData<>();
    }

    /**
     * Requires getIdiom to have loaded a value first; otherwise current is null.
     */
    public void updateNote(String note) {
        final Idiom current = idiom.getValue();
        current.setNote(note);
        idiomDao.update(current);
        idiom.postValue(current);
    }

    public void setFavorite() {
        final Idiom selected = this.idiom.getValue();
        // Toggles between 0 and 1: 0 becomes 1, and 1 becomes 2 % 2 = 0.
        selected.setFavorite((selected.getFavorite() + 1) % 2);
        idiomDao.update(selected);
        idiom.postValue(selected);
        // Runs later on the captured selected object and posts to whichever LiveData the field
        // holds at that moment, which may be the fresh one made by onDestroy.
        SyncVoteServer.setVote(selected, getApplication(), new VoteCompleteListener() {
            @Override
            public void onGetNumVote(int numVote) {
                selected.setNumb_vote(numVote);
                idiomDao.update(selected);
                idiom.postValue(selected);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Drops the cached idiom with the view; a new view of this fragment loads it again.
        this.idiom = new MutableLiveData<>();
    }
}
