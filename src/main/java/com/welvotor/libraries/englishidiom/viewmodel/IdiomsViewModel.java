/*
 * Backs one idiom-category screen. It loads the category's published idioms from the local
 * greenDAO database into a shared list, sets a visibility flag for the empty-list message and asks
 * the view to redraw after each change. A search replaces the list with a database query, and an
 * empty key restores the category list; while a search is active, refreshes from syncs leave the
 * list alone. Two sync paths fetch a JSON array of idioms with Ion: one does the current category
 * inside one transaction, the other staggers one request per stored category. Both upsert idioms,
 * delete those sent with a blank word, add missing category links and then refresh. Favorite
 * toggles are saved locally and then sent to a vote service, whose returned count is stored.
 */
package com.welvotor.libraries.englishidiom.viewmodel;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;

import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.ViewModel;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.welvotor.libraries.englishidiom.IdiomApp;
import com.welvotor.libraries.englishidiom.entities.Idiom;
import com.welvotor.libraries.englishidiom.entities.IdiomCat;
import com.welvotor.libraries.englishidiom.entities.IdiomCatDao;
import com.welvotor.libraries.englishidiom.entities.IdiomCatIdiomRelative;
import com.welvotor.libraries.englishidiom.entities.IdiomCatIdiomRelativeDao;
import com.welvotor.libraries.englishidiom.entities.IdiomDao;
import com.welvotor.libraries.englishidiom.interfaces.IdiomViewModelInterface;
import com.welvotor.libraries.englishidiom.interfaces.IdiomsModelViewContract;
import com.welvotor.libraries.englishidiom.interfaces.VoteCompleteListener;
import com.welvotor.libraries.englishidiom.service.SyncVoteServer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the context and view until onDestroy nulls them, so callbacks that arrive after
 * destruction must not rely on either.
 */
public class IdiomsViewModel extends ViewModel implements IdiomViewModelInterface {
    private final static String TAG = "IdiomsViewModel";
    private Context mContext;
    private IdiomsModelViewContract.IdiomsView mainView;

    /**
     * Cleared and refilled rather than reassigned whenever it is non-null, so any holder of this
     * list reference sees the new contents when reloadData runs.
     */
    public List<Idiom> idioms = new ArrayList<>();
    /**
     * The constructor always overwrites this default; syncIdiomsFromServer and the relation
     * queries use whatever value it holds at call time.
     */
    public Long catId = 1L;
    IdiomApp idiomApp;
    /**
     * Text of the empty-list message; searching swaps in a message that quotes the key, and
     * clearing the search restores the category wording.
     */
    public ObservableField<String> demoText ;
    IdiomCatDao catDao;
    IdiomDao idiomDao;
    /**
     * View.VISIBLE while the list is empty and View.GONE otherwise, recomputed after every
     * rebuild.
     */
    public ObservableInt demoV;
    /**
     * While true, resetData returns at once, so sync or vote callbacks don't replace search
     * results with the category list.
     */
    public boolean isSearching = false;
    /**
     * Null when no category row matches catId; then the list starts empty and rebuilds leave it
     * empty.
     */
    public IdiomCat cat;
    /**
     * Created with the view model, so it posts to the Looper of the constructing thread; onDestroy
     * removes everything still queued on it.
     */
    private Handler handler = new Handler();

    /**
     * Builds the initial state synchronously from the database, so the first list and the
     * empty-message flag are ready before any sync.
     */
    public IdiomsViewModel(Context context, IdiomsModelViewContract.IdiomsView mainView, Long catId){
        this.mContext = context;
        this.mainView = mainView;
        this.catId = catId;
        idiomApp = IdiomApp.getInstance(context);
        demoText = new ObservableField<>("No Idiom is found in this topic.");
        catDao = idiomApp.getDaoSession().getIdiomCatDao();
        idiomDao = idiomApp.getDaoSession().getIdiomDao();

        //query for cat info
        cat = catDao.loadByRowId(catId);
        // Fills the list only when the category row exists; otherwise the list stays empty and
        // demoV becomes VISIBLE.
        if(cat != null) {
            idioms.addAll(cat.getPublicIdioms());
        }
        demoV = new ObservableInt((idioms == null || idioms.size() == 0)  ? View.VISIBLE : View.GONE);
        Log.d(TAG, "IdiomsViewModel: catId: " + catId);
    }

    /**
     * Runs the query on the calling thread and hands the view at most 100 matches.
     */
    public void searhIdiom(String key){
        // An empty or null key ends search mode and rebuilds the category list; the stray
        // semicolon after the block has no effect.
        if(key == null || key.isEmpty()) {
            isSearching = false;
            // The category's cached idiom list is reset before the rebuild, so resetData reads the
            // category's idioms again.
            if(cat != null) cat.resetPublishIdioms();
            resetData();
            demoText.set("No Idiom is found in this topic.");
            return;
        };
        // Set before the query so that sync callbacks arriving during the search skip their
        // refresh.
        isSearching = true;

        // The published filter is ANDed with the OR of the two LIKE tests, so "ice" matches an
        // idiom with status 1 whose word or meaning contains "ice", such as "break the ice";
        // SQLite LIKE ignores ASCII case, so "ICE" finds it too.
        List<Idiom> queryIdioms = idiomDao.queryBuilder().where(IdiomDao.Properties.Status.eq(1))
                // Use "LIKE" criteria to find all idioms containing the search
                // term in the word or the meaning
                .whereOr(IdiomDao.Properties.Word.like("%" + key + "%"),
                        IdiomDao.Properties.Mean.like("%" + key + "%"))
                .limit(100)
                .list();
        // Reuses the existing list object so the view's reference stays valid.
        if(this.idioms != null) {
            this.idioms.clear();
            this.idioms.addAll(queryIdioms);
        } else {
            this.idioms = queryIdioms;
        }
        // Zero matches show the message, which the next line sets to the not-found text for this
        // key.
        demoV.set((idioms == null || idioms.size() == 0)  ? View.VISIBLE : View.GONE);
        demoText.set("No idiom found for \"" + key + "\"");
        mainView.reloadData();
    }
    /**
     * Before to call this method, make sure that you updated the catID
     */
    public void syncIdiomsFromServer(){
        // Each call starts one asynchronous GET for catId, and the callback does all the database
        // work.
        Ion.with(mContext)
                .load("https://apps.idiom-sync.example/api/idiom/idioms/" + catId)
                .setLogging("IdiomsViewModel", Log.DEBUG)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        // A failed, non-200 or empty reply stores nothing, but the sync item stops
                        // spinning while the screen is there.
                        if((result == null || result.getHeaders().code() != 200 || result.getResult() == null) && mainView != null) mainView.resetMenuItem();
                        if(result != null){
                            // A null result or any status other than 200 is dropped without
                            // refreshing the list.
                            if(result.getHeaders().code() == 200){

                                String jsonResult = result.getResult();

                                // A 200 response with no body also leaves the list unrefreshed.
                                if (jsonResult == null) return;

                                // The reply is stored whole or not at all, so an item that doesn't
                                // parse leaves the category's links as they were.
                                Database db = idiomApp.getDaoSession().getDatabase();
                                // Everything written below commits only if
                                // setTransactionSuccessful runs; a JSONException skips that call,
                                // so endTransaction rolls back every delete and insert from this
                                // reply.
                                db.beginTransaction();
                                try {
                                    JSONArray mArray = new JSONArray(jsonResult);
                                    int len = mArray.length();
                                    // A reply of 6 or more items replaces the category's links:
                                    // with 8 items all old links go and up to 8 are written, while
                                    // with 5 items the old links stay and missing ones are added.
                                    if( len >= 6){
                                        /*
                                            Clear the category's relations before re-inserting them,
                                            only when the response has at least 6 items.
                                          * */
                                        idiomApp.getDaoSession().getIdiomCatIdiomRelativeDao().queryBuilder()
                                                .where(IdiomCatIdiomRelativeDao.Properties.Cat_id.eq(catId))
                                                .buildDelete().executeDeleteWithoutDetachingEntities();
                                        // Clears the session's cached entities so that loads below
                                        // read rows as they are after the bulk delete, which did
                                        // not detach cached objects.
                                        idiomApp.getDaoSession().clear();
                                    }

                                    // org.json getters throw JSONException on a missing key or
                                    // wrong type, so one bad item aborts the whole reply and the
                                    // transaction rolls back.
                                    for (int i = 0; i < len; i++) {
                                        JSONObject jSon = mArray.getJSONObject(i);

                                        // The server id becomes the local primary key, so the same
                                        // id always updates the same row.
                                        Long newId = jSon.getLong("id");
                                        // Strips HTML, turns a space followed by tabs into one
                                        // space, collapses runs of spaces and trims; "<b>break</b>
                                        // the ice " becomes "break the ice". An empty result marks
                                        // the idiom for deletion.
                                        String word = Html.fromHtml(jSon.getString("word")).toString().replaceAll(" \t+", " ").replaceAll(" +"," ").trim();

                                        // An unknown id with an empty word gets a new object that
                                        // is never saved, so nothing is stored for it.
                                        Idiom idiom = idiomDao.loadByRowId(newId);
                                        // A known id with an empty word deletes the idiom and only
                                        // its link to this category; links to other categories
                                        // stay.
                                        if(idiom == null){
                                            idiom = new Idiom();
                                        } else if(word.isEmpty()){
                                            //delete idiom from database.
                                            Log.d(TAG, "onCompleted: Delete Idiom: " + newId);
                                            idiomDao.delete(idiom);

                                            //Delete Relative
                                            List<IdiomCatIdiomRelative> relativeList = idiomApp.getDaoSession().getIdiomCatIdiomRelativeDao()
                                                    .queryBuilder().where(IdiomCatIdiomRelativeDao.Properties.Cat_id.eq(catId),
                                                            IdiomCatIdiomRelativeDao.Properties.Idiom_id.eq(newId)).list();
                                            if(relativeList.size() > 0){
                                                for (int r = 0 ; r < 	relativeList.size(); r++){
                                                    idiomApp.getDaoSession().getIdiomCatIdiomRelativeDao().delete(relativeList.get(r));
                                                }
                                            }
                                        }

                                        // Fields come from the reply; mean and examples only get
                                        // their space-plus-tabs runs replaced, without trimming or
                                        // HTML stripping.
                                        if(!word.isEmpty()) {
                                            idiom.setId(newId);
                                            idiom.setWord(word);
                                            idiom.setAudio(jSon.getString("audio"));
                                            idiom.setMean(jSon.getString("mean").replaceAll(" \t+", " "));
                                            idiom.setExamples(jSon.getString("examples").replaceAll(" \t+", " "));
                                            idiom.setNumb_vote(jSon.getInt("liked"));
                                            // The published value is stored as status, which is
                                            // what the search's status 1 filter tests.
                                            idiom.setStatus(jSon.getInt("published"));
                                            Log.d(TAG, "Word: " + word + " status:" + idiom.getStatus() + idiom);


                                            // Parsed as year-month-day hours:minutes:seconds in
                                            // the device's default time zone; if parsing fails,
                                            // the idiom keeps its previous updated value, or none
                                            // if it is new.
                                            String updated = jSon.getString("updated");
                                            try {
                                                SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                Date d = dt.parse(updated);
                                                idiom.setUpdated(d);
                                            } catch (ParseException e2) {
                                                Log.e(TAG, "sync dateTime exception: " + e2.getMessage() + e2.getCause());
                                            }

                                            /*Save the idiom*/
                                            idiomDao.insertOrReplace(idiom);

                                            /*Relative IdiomCat and Idiom*/
                                            //First: still Base on the Idiom perspective, check if that Idiom relative with Current IdiomCat or not.
                                            List<IdiomCatIdiomRelative> relativeList = idiomApp.getDaoSession().getIdiomCatIdiomRelativeDao()
                                                    .queryBuilder().where(IdiomCatIdiomRelativeDao.Properties.Cat_id.eq(catId),
                                                            IdiomCatIdiomRelativeDao.Properties.Idiom_id.eq(idiom.getId())).list();
                                            // The link is added only when this category and idiom
                                            // pair has none, so repeated syncs don't create
                                            // duplicates.
                                            if(relativeList.size() == 0){
                                                IdiomCatIdiomRelative itemRela = new IdiomCatIdiomRelative();
                                                itemRela.setIdiom_id(newId);
                                                itemRela.setCat_id(catId);
                                                idiomApp.getDaoSession().getIdiomCatIdiomRelativeDao().insert(itemRela);
                                            }
                                        }
                                    }
                                    // Reached only after every item has been handled, so the reply
                                    // is committed as a whole.
                                    db.setTransactionSuccessful();
                                } catch (JSONException e2) {
                                    // JSON errors stop processing of the rest of the array. Nothing
                                    // from this reply is kept, and the view is still refreshed below.
                                    Log.e(TAG, "sync dateTime exception: " + e2);
                                    // Drops cached entities that still hold changes the rollback
                                    // is about to undo.
                                    idiomApp.getDaoSession().clear();
                                } finally {
                                    // Runs on every path, committing or rolling back, so the
                                    // transaction never stays open.
                                    db.endTransaction();
                                }

                                // The cached idiom list is reset before the rebuild so it reflects
                                // the rows just committed; resetData then does nothing while a
                                // search is active.
                                if(cat != null) cat.resetPublishIdioms();
                                resetData();
                                mainView.resetMenuItem();
                            }
                        }
                    }
                });
    }

    /**
     * this method just rebuild data from database and call notify:
     */
    public void resetData(){
        // During a search the list shows query results, so rebuilding from the category is
        // skipped; the empty-key branch of searhIdiom clears isSearching before calling this.
        if(isSearching) return;
        // With a missing category the list ends up empty and the empty message is shown.
        if(this.idioms != null) {
            this.idioms.clear();
            if(cat != null) this.idioms.addAll(cat.getPublicIdioms());
        } else {
            this.idioms = cat.getPublicIdioms();
        }
        demoV.set((idioms == null || idioms.size() == 0)  ? View.VISIBLE : View.GONE);
        mainView.reloadData();
    }

    /**
     * Flips the local favorite flag (0 becomes 1, 1 becomes 0) and saves it before the server
     * call, so the change is stored even if the server never answers.
     */
    public void setFavorite(final Idiom idiom) {
        idiom.setFavorite((idiom.getFavorite() + 1) % 2);
        idiomDao.update(idiom);
        Log.d(TAG, "PreonGetNumVote: " + idiom);
        // The listener stores the vote count the server returns and rebuilds the list; while a
        // search is active, the rebuild is skipped.
        SyncVoteServer.setVote(idiom, mContext, new VoteCompleteListener() {
            @Override
            public void onGetNumVote(int numVote) {
                Log.d(TAG, "onGetNumVote: "+ idiom);
                idiom.setNumb_vote(numVote);
                idiomDao.update(idiom);
                resetData();

            }
        });
    }

    /**
     * Must run before the view goes away, because the sync callbacks call mainView and use
     * mContext.
     */
    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy: ");
        // Cancels every pending Ion request for this context and the per-category requests not yet
        // sent. The view and context are then released.
        Ion.getDefault(mContext).cancelAll();
        handler.removeCallbacksAndMessages(null);
        mainView = null;
        mContext = null;
    }
    /**
     * Posts one delayed sync per stored category from the calling thread; with no categories
     * nothing is posted and the menu item is never reset.
     */
    public void getAllData(){
        // Captured by every posted task, so finalIndex is compared with the category count taken
        // at this moment.
        List<IdiomCat> cats =  catDao.loadAll();
        for (int catIndex = 0 ; catIndex < cats.size(); catIndex++ ){
            final Long catId = cats.get(catIndex).getId();
            // With the delay below, category 0 is requested at once, category 1 after 5000 ms and
            // category 3 after 15000 ms. The handler is made with the view model, on a thread with a
            // Looper.
            final int finalIndex = catIndex;
            // Requests are staggered 5 seconds apart per category
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

            /*process get idioms*/
                    Ion.with(mContext)
                            .load("https://apps.idiom-sync.example/api/idiom/idioms/" + catId)
                            .setLogging("IdiomsViewModel", Log.DEBUG)
                            .asString()
                            .withResponse()
                            .setCallback(new FutureCallback<Response<String>>() {
                                @Override
                                public void onCompleted(Exception e, Response<String> result) {
                                    // A failed, non-200 or empty reply for the last category
                                    // still stops the sync item spinning.
                                    if ((result == null || result.getHeaders().code() != 200 || result.getResult() == null) && finalIndex == cats.size() - 1 && mainView != null) mainView.resetMenuItem();
                                    if (result != null) {
                                        if (result.getHeaders().code() == 200) {

                                            String jsonResult = result.getResult();

                                            if (jsonResult == null) return;

                                            // No transaction wraps this pass, so items saved
                                            // before a JSONException stay stored, and existing
                                            // links are never cleared first.
                                            try {
                                                JSONArray mArray = new JSONArray(jsonResult);
                                                int len = mArray.length();
                                                // Each item is normalized and saved as in
                                                // syncIdiomsFromServer, except that the audio field
                                                // is not set here.
                                                for (int i = 0; i < len; i++) {
                                                    JSONObject jSon = mArray.getJSONObject(i);

                                                    // Here catId is this task's captured category id,
                                                    // not the field, so links go to the category being
                                                    // fetched.
                                                    Long newId = jSon.getLong("id");
                                                    String word = Html.fromHtml(jSon.getString("word")).toString().replaceAll(" \t+", " ").replaceAll(" +"," ").trim();

                                                    Idiom idiom = idiomDao.loadByRowId(newId);
                                                    if(idiom == null){
                                                        idiom = new Idiom();
                                                    } else if(word.isEmpty()){
                                                        //delete idiom from database.
                                                        Log.d(TAG, "onCompleted: Delete Idiom: " + newId);
                                                        idiomDao.delete(idiom);

                                                        //Delete Relative
                                                        List<IdiomCatIdiomRelative> relativeList = idiomApp.getDaoSession().getIdiomCatIdiomRelativeDao()
                                                                .queryBuilder().where(IdiomCatIdiomRelativeDao.Properties.Cat_id.eq(catId),
                                                                        IdiomCatIdiomRelativeDao.Properties.Idiom_id.eq(newId)).list();
                                                        if(relativeList.size() > 0){
                                                            for (int r = 0 ; r < 	relativeList.size(); r++){
                                                                idiomApp.getDaoSession().getIdiomCatIdiomRelativeDao().delete(relativeList.get(r));
                                                            }
                                                        }
                                                    }

                                                    if(!word.isEmpty()) {
                                                        idiom.setId(newId);
                                                        idiom.setWord(word);
                                                        // Mean and examples only get their space-plus-tabs
                                                        // runs replaced here, without trimming or HTML
                                                        // stripping.
                                                        idiom.setMean(jSon.getString("mean").replaceAll(" \t+", " "));
                                                        idiom.setExamples(jSon.getString("examples").replaceAll(" \t+", " "));
                                                        idiom.setNumb_vote(jSon.getInt("liked"));
                                                        idiom.setStatus(jSon.getInt("published"));
                                                        Log.d(TAG, "Word: " + word + " status:" + idiom.getStatus() + idiom);


                                                        Log.d(TAG, "Idiom Liked: " + idiom.getNumb_vote());
                                                        // A date that doesn't parse is logged, and the idiom
                                                        // keeps its previous updated value.
                                                        String updated = jSon.getString("updated");
                                                        try {
                                                            SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                            Date d = dt.parse(updated);
                                                            idiom.setUpdated(d);
                                                        } catch (ParseException e2) {
                                                            Log.e(TAG, "sync dateTime exception: " + e2.getMessage() + e2.getCause());
                                                        }

                                                        /*Save the idiom*/
                                                        idiomDao.insertOrReplace(idiom);

                                            /*Relative IdiomCat and Idiom*/
                                                        //First: still Base on the Idiom perspective, check if that Idiom relative with this IdiomCat or not.
                                                        List<IdiomCatIdiomRelative> relativeList = idiomApp.getDaoSession().getIdiomCatIdiomRelativeDao()
                                                                .queryBuilder().where(IdiomCatIdiomRelativeDao.Properties.Cat_id.eq(catId),
                                                                        IdiomCatIdiomRelativeDao.Properties.Idiom_id.eq(idiom.getId())).list();
                                                        // Adds a link only when the pair is missing, so
                                                        // running this again for the same reply adds
                                                        // nothing.
                                                        if (relativeList.size() == 0) {
                                                            IdiomCatIdiomRelative itemRela = new IdiomCatIdiomRelative();
                                                            itemRela.setIdiom_id(newId);
                                                            itemRela.setCat_id(catId);
                                                            idiomApp.getDaoSession().getIdiomCatIdiomRelativeDao().insert(itemRela);
                                                        }
                                                    }
                                                }
                                            } catch (JSONException e2) {
                                                // After a JSON error, the items before the bad one
                                                // stay saved and processing falls through to the
                                                // final-index refresh below.
                                                Log.e(TAG, "sync dateTime exception: " + e2);
                                            }
                                            // Refreshes only for the last category, so the list
                                            // rebuilds once per pass, but only if that reply came
                                            // back with code 200 and a body.
                                            if(finalIndex == cats.size() - 1){
                                                resetData();
                                                mainView.resetMenuItem();
                                            }
                                        }

                                    }

                                }
                            });
                }
            }, catIndex * 5000);
        }
    }
}
