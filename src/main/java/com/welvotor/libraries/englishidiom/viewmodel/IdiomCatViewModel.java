/*
 * Keeps an ordered, in-memory list of IdiomCat rows in step with the local greenDAO store and with
 * a remote JSON service, and tells a view when to redraw. The constructor loads the list. Search,
 * delete and reset refill that same list object in place, recompute the empty-state flag and call
 * reloadData on the view. syncCatsFromServer upserts IdiomCat rows from one request. getAllData
 * sends one delayed request per stored IdiomCat and rebuilds its Idiom rows and link rows inside a
 * transaction. onDestroy drops pending delayed requests and the view, and each network callback
 * checks for that before touching the view.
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
import com.welvotor.libraries.englishidiom.interfaces.IdiomCatModelViewContract;
import com.welvotor.libraries.englishidiom.interfaces.IdiomViewModelInterface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdiomCatViewModel extends ViewModel implements IdiomViewModelInterface {

    private static final String TAG = "IdiomCatViewModel";
    private Context mContext;
    private IdiomCatModelViewContract.IdiomCatView mainView;
    IdiomApp idiomApp;
    /**
     * VISIBLE while cats is empty and GONE otherwise; the constructor and every method that
     * changes cats recompute it the same way.
     */
    public ObservableInt demoV;
    /**
     * Fixed text for the empty state; nothing in this class changes it.
     */
    public ObservableField<String> demoText;
    IdiomCatDao catDao;
    /**
     * Ordered by Ordering, then Title, except after deleteCat, which only removes an entry. After
     * the constructor it is refilled in place and never reassigned, so anything holding this
     * reference sees each refresh.
     */
    public List<IdiomCat> cats;
    /**
     * Built with the no-argument constructor, so it runs posts on the looper of the thread that
     * creates this view model; getAllData schedules on it and onDestroy empties it.
     */
    private Handler handler = new Handler();

    public IdiomCatViewModel(Context context, IdiomCatModelViewContract.IdiomCatView mainView){
        mContext = context;
        this.mainView = mainView;
        idiomApp = IdiomApp.getInstance(context);
        demoText = new ObservableField<String>("No Category here");

        catDao = idiomApp.getDaoSession().getIdiomCatDao();
        // The DAO must be set on the line above before this query runs, and the size of the result
        // decides the first state of demoV.
        cats = getAllCats();
        demoV = new ObservableInt(cats.size() == 0 ? View.VISIBLE : View.GONE);
    }
    /**
     * Empties the IdiomCat, Idiom and link tables; the in-memory cats list and the view are left
     * as they were.
     */
    private void resetDatabase(){
        catDao.deleteAll();
        idiomApp.getDaoSession().getIdiomDao().deleteAll();
        idiomApp.getDaoSession().getIdiomCatIdiomRelativeDao().deleteAll();
    }

    /**
     * Overwrites the title with a fixed text and writes the row back, inserting it if its id isn't
     * stored yet; neither cats nor the view is refreshed here.
     */
    public IdiomCat updateCat(IdiomCat cat){
        cat.setTitle("Changed in View Model");
        catDao.insertOrReplace(cat);
         return cat;
    }
    /**
     * Deletes only the IdiomCat row, so its Idiom rows and link rows stay. Removal from cats goes
     * through List.remove and so the entity's equals, and the view redraws only after the
     * empty-state flag is updated.
     */
    public void deleteCat(IdiomCat cat){
        catDao.delete(cat);
        cats.remove(cat);
        demoV.set(cats.size() == 0 ? View.VISIBLE : View.GONE);
        mainView.reloadData();
    }
    /**
     * A null or empty key falls back to the full list. Otherwise the key is wrapped in % so it
     * matches anywhere in the title: with SQLite's default LIKE, which ignores ASCII case, the key
     * up matches both Give up and Upbeat.
     */
    public void searchCat(String searchKey){
        if(searchKey == null || searchKey.isEmpty()){
            resetData();
            return;
        }

        // This local list shadows the field; its rows are copied into the field's list below
        // rather than replacing that list.
        List<IdiomCat> cats = catDao.queryBuilder().where(IdiomCatDao.Properties.Title.like("%"+ searchKey +"%")).orderAsc(IdiomCatDao.Properties.Ordering, IdiomCatDao.Properties.Title).list();
        if(this.cats != null){
            this.cats.clear();
        }
        this.cats.addAll(cats);
        demoV.set(this.cats.size() == 0 ? View.VISIBLE : View.GONE);
        mainView.reloadData();
    }

    public void resetData(){
        if(this.cats != null){
            this.cats.clear();
        }
        this.cats.addAll(getAllCats());
        demoV.set(this.cats.size() == 0 ? View.VISIBLE : View.GONE);
        mainView.reloadData();
    }

    /**
     * Reads straight from the store on each call, with the same ordering that searchCat uses.
     */
    public List<IdiomCat> getAllCats(){

        return catDao.queryBuilder().orderAsc(IdiomCatDao.Properties.Ordering, IdiomCatDao.Properties.Title).list();
    }

    /**
     * Upserts each IdiomCat in the reply under the server's id, sets its status to 1, then
     * refreshes the list. IdiomCat rows missing from the reply are kept. No transaction is used:
     * if an item lacks a field, getLong or getString throws, the remaining items are skipped and
     * those already written stay.
     */
    public void syncCatsFromServer(){
        Ion.with(mContext)
                .load("http://apps.idiom-sync.example/api/idiom/cats")
                .setLogging(TAG, Log.DEBUG)

                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> response) {
                        // A failed, non-200 or empty reply reads as an empty list, so the view is
                        // still reset.
                        String res = response == null || response.getHeaders().code()!=200 || response.getResult() == null ? "[]" : response.getResult();
                        try {

                            JSONArray jsonArray = new JSONArray(res);
                            int len = jsonArray.length();
                            for(int i = 0; i<len; i++){
                                JSONObject cjson = jsonArray.getJSONObject(i);
                                Long sId = cjson.getLong("id");
                                // Loading first keeps any fields of an existing row that the reply
                                // doesn't set before insertOrReplace writes the entity back.
                                IdiomCat cat = catDao.loadByRowId(sId);
                                if(cat == null){
                                    cat = new IdiomCat();
                                }
                                cat.setId(sId);
                                cat.setTitle(cjson.getString("title"));
                                cat.setDescription(cjson.getString("description"));
                                cat.setNumb_idiom(cjson.getInt("num_idiom"));
                                cat.setStatus(1);
                                catDao.insertOrReplace(cat);

                            }



                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        // onDestroy clears mainView, so a reply that arrives after it stops here
                        // without touching the list or the view.
                        if(mainView == null) return;
                        resetData();
                        mainView.resetMenuItem();

                    }

                });


    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy: ");
        // A null token removes every pending runnable, so getAllData requests not yet sent are
        // dropped; requests already in flight still complete and check mainView.
        handler.removeCallbacksAndMessages(null);
        mainView = null;
        mContext = null;
    }


    /**
     * Uses loadAll, so requests follow the order the store returns, not the Ordering column.
     * Request i is posted after 5000*i ms: with four IdiomCat rows they go out at 0, 5, 10 and 15
     * seconds.
     */
    public void getAllData(){
        IdiomDao idiomDao = idiomApp.getDaoSession().getIdiomDao();
        List<IdiomCat> cats = catDao.loadAll();
        int len = cats.size();
        for(int i=0; i< len; i++){
            // The runnable and the callback run later, so they read these copies rather than the
            // loop variables.
            final Long catId = cats.get(i).getId();
            // The callback compares this with the size of the local cats list, which it captures
            // instead of the field.
            int finalI = i;
            // Requests for each category are spaced 5 seconds apart
            handler.postDelayed(
                    new Runnable() {
                        public void run() {
                            Ion.with(mContext)
                                    .load("http://apps.idiom-sync.example/api/idiom/idioms/"+ String.valueOf(catId))
                                    .setLogging(TAG, Log.DEBUG)

                                    .asString()
                                    .withResponse()
                                    .setCallback(new FutureCallback<Response<String>>() {
                                        @Override
                                        public void onCompleted(Exception e, Response<String> response) {
                                            // A failed, non-200 or empty reply reads as an empty
                                            // list, so the last category still resets the view.
                                            String res = response == null || response.getHeaders().code()!=200 || response.getResult() == null ? "[]" : response.getResult();

                                            // The reply is stored whole or not at all, so an item that doesn't
                                            // parse leaves the category's links as they were.
                                            Database db = idiomApp.getDaoSession().getDatabase();
                                            db.beginTransaction();
                                            try {

                                                JSONArray jsonArray = new JSONArray(res);
                                                int len = jsonArray.length();
                                                // With an empty reply, which includes every failure
                                                // turned into [] above, the existing links of this
                                                // IdiomCat are kept.
                                                if(len > 0){
                                                    // Every link of this IdiomCat is dropped before the
                                                    // reply rebuilds them, so an idiom no longer listed
                                                    // loses its link. Clearing the session afterwards
                                                    // stops cached entities from standing in for rows
                                                    // that this bulk delete removed.
                                                    idiomApp.getDaoSession().getIdiomCatIdiomRelativeDao().queryBuilder().where(IdiomCatIdiomRelativeDao.Properties.Cat_id.eq(catId)).buildDelete().executeDeleteWithoutDetachingEntities();
                                                    idiomApp.getDaoSession().clear();
                                                }
                                                for(int i = 0; i<len; i++){
                                                    JSONObject cjson = jsonArray.getJSONObject(i);
                                                    Long woId = cjson.getLong("id");
                                                    // Markup is stripped, a space followed by tabs
                                                    // becomes one space, runs of spaces collapse and the
                                                    // ends are trimmed: <i>break   a leg </i> becomes
                                                    // break a leg.
                                                    String word = Html.fromHtml(cjson.getString("word")).toString().replaceAll(" \t+"," ").replaceAll(" +", " ").trim();

                                                    Idiom idiom = idiomDao.loadByRowId(woId);
                                                    if(idiom == null) {
                                                        idiom = new Idiom();
                                                    }else{
                                                        // An existing idiom whose word comes back empty is
                                                        // deleted together with its links to this IdiomCat.
                                                        if(word.isEmpty()){
                                                            Log.d(TAG, "onCompleted: Delete Idiom: "+ woId);
                                                            idiomDao.delete(idiom);
                                                            List<IdiomCatIdiomRelative> del_rels = idiomApp.getDaoSession().getIdiomCatIdiomRelativeDao().queryBuilder()
                                                                    .where(IdiomCatIdiomRelativeDao.Properties.Cat_id.eq(catId)).where(IdiomCatIdiomRelativeDao.Properties.Idiom_id.eq(woId)).list();
                                                            if(del_rels.size() > 0){
                                                                for(int r = 0 ; r < del_rels.size(); r++){
                                                                    idiomApp.getDaoSession().getIdiomCatIdiomRelativeDao().delete(del_rels.get(r));
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // Empty words are skipped for new and existing
                                                    // idioms alike, so a new idiom with an empty word is
                                                    // never created.
                                                    if(word.isEmpty()){
                                                        continue;
                                                    }

                                                    idiom.setId(woId);
                                                    idiom.setWord(word);
                                                    idiom.setAudio(cjson.getString("audio"));
                                                    idiom.setMean(cjson.getString("mean").replaceAll(" \t+"," "));

                                                    idiom.setExamples(cjson.getString("examples").replaceAll(" \t+"," "));

                                                    idiom.setNumb_vote(cjson.getInt("liked"));
                                                    idiom.setStatus(cjson.getInt("published"));
                                                    Log.d(TAG, "Word: "+ word+ " status:"+idiom.getStatus()+ idiom);
                                                    try {
                                                        // A date that doesn't parse is logged and skipped.
                                                        // An existing idiom keeps its earlier updated value,
                                                        // and the rest of the item is still saved.
                                                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                        Date d = format.parse(cjson.getString("updated"));
                                                        idiom.setUpdated(d);
                                                    } catch (ParseException ex) {
                                                        Log.e(TAG, "sync dateTime exception: "+ ex.getMessage() + ex.getCause() );
                                                    }
                                                    idiomDao.insertOrReplace(idiom);

                                                    // A link is added only when none exists for this
                                                    // pair, so an id repeated in the reply doesn't
                                                    // create a second link.
                                                    List<IdiomCatIdiomRelative> relaties = idiomApp.getDaoSession().getIdiomCatIdiomRelativeDao().queryBuilder()
                                                            .where(IdiomCatIdiomRelativeDao.Properties.Cat_id.eq(catId)).where(IdiomCatIdiomRelativeDao.Properties.Idiom_id.eq(woId)).list();
                                                    if(relaties.size() == 0){
                                                        IdiomCatIdiomRelative relaty = new IdiomCatIdiomRelative();
                                                        relaty.setIdiom_id(woId);
                                                        relaty.setCat_id(catId);
                                                        idiomApp.getDaoSession().getIdiomCatIdiomRelativeDao().insert(relaty);
                                                    }

                                                }
                                                db.setTransactionSuccessful();
                                            } catch (JSONException e1) {
                                                Log.e(TAG, "sync dateTime exception: "+ e1);
                                                // The rollback in finally undoes the writes, so the
                                                // session cache is cleared to drop entities that
                                                // still hold the rolled-back values.
                                                idiomApp.getDaoSession().clear();
                                            } finally {
                                                db.endTransaction();
                                            }

                                            // Only the callback of the last-scheduled request
                                            // refreshes the list and the menu, and only while a
                                            // view is still attached.
                                            if(finalI == cats.size() -1 && mainView != null){
                                                resetData();
                                                mainView.resetMenuItem();
                                            }

                                        }

                                    });
                        }
                    },
                    5000*i);

        }

    }

}
