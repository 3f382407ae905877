/*
 * Holds one IdiomCat and its idiom list for a detail screen. A catId of 0 selects the favorites
 * instead of a stored IdiomCat. _getIdioms picks the source from catId, syncIdiomsFromServer
 * upserts idioms and link rows from the server, and resetData then refills the same list. Unlike
 * the other view models here it keeps no view reference, so nothing is told to redraw.
 */
package com.welvotor.libraries.englishidiom.viewmodel;

import android.content.Context;
import android.text.Html;
import android.util.Log;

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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdiomsDetailModel extends ViewModel implements IdiomViewModelInterface {

    private static final String TAG = "IdiomsViewModel";
    private Context mContext;
    IdiomApp idiomApp;
    IdiomCatDao catDao;
    IdiomDao idiomDao;
    public IdiomCat cat;
    public List<Idiom> idioms;
    /**
     * Starts at 1, but the constructor always overwrites it with its argument.
     */
    public Long catId = 1L;
    public IdiomsDetailModel(Context context, Long catId){
        mContext = context;
        this.catId = catId;
        idiomApp = IdiomApp.getInstance(context);
        catDao = idiomApp.getDaoSession().getIdiomCatDao();
        idiomDao = idiomApp.getDaoSession().getIdiomDao();

        // When no row has this id, a blank IdiomCat is used instead, so _getIdioms still has an
        // object to set a title on.
        cat = catDao.loadByRowId(catId);
        if(cat != null) {
            idioms = _getIdioms();
        }else{
            cat = new IdiomCat();
            idioms = _getIdioms();
        }
        Log.d(TAG, "IdiomsViewModel: catId: "+catId);
    }
    /**
     * For favorites the title follows the count: two or more give Favorite Idioms, while one or
     * none give Favorite Idiom. Any other catId takes the list from cat.getPublicIdioms.
     */
    private List<Idiom> _getIdioms(){
        List<Idiom> idioms;
        // Category id 0 stands for the favorite idioms list
        if(catId == 0){
            idioms =  idiomDao.queryBuilder().where(IdiomDao.Properties.Favorite.eq(1)).build().list();
            if(idioms != null && idioms.size()  > 1){
                this.cat.setTitle("Favorite Idioms");
            }else{
                this.cat.setTitle("Favorite Idiom");
            }

        }else{
            idioms = cat.getPublicIdioms();
        }
        return idioms;
    }
    /**
     * Unlike getAllData in IdiomCatViewModel, this uses no transaction and deletes no existing
     * links first, so an idiom dropped from the reply keeps its link. A null, non-200 or empty
     * reply returns before resetData.
     */
    public void syncIdiomsFromServer(){
        Ion.with(mContext)
                .load("http://apps.idiom-sync.example/api/idiom/idioms/"+ catId)
                .setLogging(TAG, Log.DEBUG)

                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> response) {
                        if(response == null || response.getHeaders().code()!=200) return;

                        String res = response.getResult();
                        if(res == null) return;
                        try {

                            JSONArray jsonArray = new JSONArray(res);
                            int len = jsonArray.length();
                            for(int i = 0; i<len; i++){
                                JSONObject cjson = jsonArray.getJSONObject(i);
                                Long woId = cjson.getLong("id");
                                // Same cleanup as the bulk sync: markup is stripped, tabs after a
                                // space and runs of spaces become one space, and the ends are
                                // trimmed.
                                String word = Html.fromHtml(cjson.getString("word")).toString().replaceAll(" \t+"," ").replaceAll(" +", " ").trim();
                                Log.d(TAG, "Word: "+ word);

                                Idiom idiom = idiomDao.loadByRowId(woId);
                                if(idiom == null) {
                                    idiom = new Idiom();
                                }else{
                                    // An existing idiom with an empty word is deleted along with
                                    // its links to this catId; its links to other IdiomCat rows
                                    // are left.
                                    if(word.isEmpty()){
                                        Log.d(TAG, "onCompleted: Delete Idiom: "+ woId);
                                        idiomDao.delete(idiom);
                                        List<IdiomCatIdiomRelative> relaties = idiomApp.getDaoSession().getIdiomCatIdiomRelativeDao().queryBuilder()
                                                .where(IdiomCatIdiomRelativeDao.Properties.Cat_id.eq(catId)).where(IdiomCatIdiomRelativeDao.Properties.Idiom_id.eq(woId)).list();
                                        if(relaties.size() > 0){
                                            for(int r = 0 ; r < relaties.size(); r++){
                                                idiomApp.getDaoSession().getIdiomCatIdiomRelativeDao().delete(relaties.get(r));
                                            }
                                        }
                                    }
                                }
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
                                Log.d(TAG, "Idiom Liked: "+ idiom.getNumb_vote());
                                // A bad date is logged and the idiom is still saved, keeping any
                                // updated value it already had.
                                try {
                                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date d = format.parse(cjson.getString("updated"));
                                    idiom.setUpdated(d);
                                } catch (ParseException ex) {
                                    Log.e(TAG, "sync dateTime exception: "+ ex.getMessage() + ex.getCause() );
                                }

                                idiomDao.insertOrReplace(idiom);

                                // A link is added only once per pair, so running the sync again
                                // doesn't duplicate it.
                                List<IdiomCatIdiomRelative> relaties = idiomApp.getDaoSession().getIdiomCatIdiomRelativeDao().queryBuilder().where(IdiomCatIdiomRelativeDao.Properties.Cat_id.eq(catId)).where(IdiomCatIdiomRelativeDao.Properties.Idiom_id.eq(woId)).list();
                                if(relaties.size() == 0){
                                    IdiomCatIdiomRelative relaty = new IdiomCatIdiomRelative();
                                    relaty.setIdiom_id(woId);
                                    relaty.setCat_id(catId);
                                    idiomApp.getDaoSession().getIdiomCatIdiomRelativeDao().insert(relaty);
                                }
                            }

                        } catch (JSONException e1) {
                            // A malformed item stops the loop, but items already written stay
                            // because there is no transaction, and resetData still runs.
                            Log.e(TAG, "sync dateTime exception: "+ e1);
                        }
                        resetData();
                    }

                });


    }
    /**
     * For a nonzero catId, cat's own reset runs before _getIdioms reads cat.getPublicIdioms again.
     * An existing list is refilled in place rather than replaced.
     */
    public void resetData(){
        if(catId != 0){
            cat.resetIdioms();
        }
        if(idioms != null){
            this.idioms.clear();
            this.idioms.addAll(_getIdioms());
        }else{
            this.idioms = _getIdioms();
        }
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy: ");
        // Cancels all requests on the default Ion instance, including a pending
        // syncIdiomsFromServer, before the context is released.
        Ion.getDefault(mContext).cancelAll();

        mContext = null;
    }

}
