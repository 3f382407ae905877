/*
 * Shows the idioms whose Favorite flag is 1 and lets the user toggle that flag. A toggle writes
 * the idiom locally, then reports it through SyncVoteServer. When that call returns a vote count,
 * the count is stored and resetData refills the list in place, sets vNoData for the empty state
 * and tells the view to redraw.
 */
package com.welvotor.libraries.englishidiom.viewmodel;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.ViewModel;

import com.koushikdutta.ion.Ion;
import com.welvotor.libraries.englishidiom.IdiomApp;
import com.welvotor.libraries.englishidiom.entities.Idiom;
import com.welvotor.libraries.englishidiom.entities.IdiomCatDao;
import com.welvotor.libraries.englishidiom.entities.IdiomDao;
import com.welvotor.libraries.englishidiom.interfaces.IdiomViewModelInterface;
import com.welvotor.libraries.englishidiom.interfaces.IdiomsModelViewContract;
import com.welvotor.libraries.englishidiom.interfaces.VoteCompleteListener;
import com.welvotor.libraries.englishidiom.service.SyncVoteServer;

import java.util.List;

public class IdiomFavoriteIdiomsViewModel extends ViewModel implements IdiomViewModelInterface {

    private static final String TAG = "IdiomFavoriteIdiomsView";
    private Context mContext;
    private IdiomsModelViewContract.IdiomsView mainView;
    IdiomApp idiomApp;
    public ObservableInt vNoData;
    public ObservableField<String> tvNoData;
    IdiomCatDao catDao;
    IdiomDao idiomDao;
    public List<Idiom> idioms;

    public IdiomFavoriteIdiomsViewModel(Context context, IdiomsModelViewContract.IdiomsView mainView){
        mContext = context;
        this.mainView = mainView;
        idiomApp = IdiomApp.getInstance(context);
        tvNoData = new ObservableField<String>("No Idiom is added to your favorite list.");

        catDao = idiomApp.getDaoSession().getIdiomCatDao();
        idiomDao = idiomApp.getDaoSession().getIdiomDao();
        idioms = _getIdioms();
        vNoData = new ObservableInt((idioms == null || idioms.size() == 0) ? View.VISIBLE : View.GONE);
    }
    private List<Idiom> _getIdioms(){
        return idiomDao.queryBuilder().where(IdiomDao.Properties.Favorite.eq(1)).build().list();
    }
    public void resetData(){
        if(this.idioms != null){
            this.idioms.clear();
            this.idioms.addAll(_getIdioms());
        }else{
            this.idioms = _getIdioms();
        }
        this.vNoData.set((this.idioms == null || this.idioms.size() == 0) ? View.VISIBLE : View.GONE);
        mainView.reloadData();
    }
    public void setFavorite(final Idiom idiom){

            // (f+1)%2 turns 0 into 1 and 1 into 0, so an idiom that is unfavorited drops out of
            // the list on the next resetData.
            idiom.setFavorite((idiom.getFavorite()+1)%2);
            idiomDao.update(idiom);
            Log.d(TAG, "PreonGetNumVote: "+ idiom);
            // The list is refreshed only when this callback runs; until then the toggled idiom
            // stays in idioms with its old vote count.
            SyncVoteServer.setVote(idiom, mContext, new VoteCompleteListener() {
                @Override
                public void onGetNumVote(int numVote) {
                    Log.d(TAG, "onGetNumVote: "+String.valueOf(idiom));
                    idiom.setNumb_vote(numVote);
                    idiomDao.update(idiom);
                    resetData();
                }
            });
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy: ");
        // Cancels every request on the default Ion instance, not only those started here, before
        // the context is released.
        Ion.getDefault(mContext).cancelAll();
        mainView = null;
        mContext = null;
    }

}
