/*
 * Shows the idiom categories in a grid, remembers the last chosen one in preferences, and opens
 * IdiomsActivity for a tapped category. On creation it loads the categories from Model, restores
 * the saved selection, loads a banner and reads the newest idiom date into the static newDate.
 * When online it then fetches promotion data, and the last entry of that data supplies the ad
 * rate. Only after that request completes does syncIdioms ask the server for idioms newer than the
 * local maximum date and write categories, idioms and examples through Model. model and newDate
 * are public static, so they outlive this instance and can be read from other classes.
 */
package com.welvotor.englishidiom;

import android.app.ActionBar;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.welvotor.dictionarylibrary.PromoteApp;
import com.welvotor.englishidiom.adapter.CatListAdapter;
import com.welvotor.englishidiom.db.Cat;
import com.welvotor.englishidiom.db.Model;
import com.welvotor.englishidiom.model.SpinnerNavItem;
import com.welvotor.helper.BelravelHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Navigation selection is declined by returning false, and the interstitial listener callbacks
 * only act on a finished load.
 */
public class IdiomLibMainActivity extends AppCompatActivity implements ActionBar.OnNavigationListener, InterstitialAdListener {
    private Toolbar toolbar;
    private ArrayList<SpinnerNavItem> navSpinner;
    /**
     * Replaced with a new Model on every onCreate, so readers see the instance of the most
     * recently created screen.
     */
    public static Model model;
    /**
     * Holds the newest idiom date as a Date, parsed from the stored yyyy-MM-dd HH:mm:ss string; it
     * stays unset if the first parse fails.
     */
    public static Date newDate;
    CatListAdapter mAdapter;
    BelravelHelper helper;
    PromoteApp promote;
    private Long click_ad = 0L;
    private InterstitialAd interstitialAd;
    ArrayList<Cat> cats;
    private androidx.appcompat.app.ActionBar ab;
    IdiomLibApp app ;

    private void onConfigActionBar() {
        // Action bar customization
        ab = getSupportActionBar();
    }
    /**
     * Set once in onCreate to one past the saved category position: a saved position of 3 gives 4.
     */
    int adPos = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.idiom_lib_activity_main);
        this.toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        onConfigActionBar();
        app = (IdiomLibApp) getApplication();
        // Preloads the application's AdMob interstitial so other screens can show it later.
        app.loadAdmobInterstitialAd(this);

        model  = new Model(this);
        helper = new BelravelHelper(this);
        // Resets the ad rate to 8 on each creation; a successful promotion response overwrites it
        // with the server value.
        helper.setIntPref("adrate", 8);
        // Pushes the last-ad timestamp 20 seconds into the future, but only the first time (stored
        // value 0) and only while ads are enabled.
        if(helper.isShowAd()){
            if(helper.getLongPref("lastclickad")==0)
                helper.setLongPref("lastclickad",System.currentTimeMillis() + 20000L);
        }

        cats = model.getAllCats();
        adPos = helper.getIntPref("scrollCatPos",0)+1;

        GridView gridView = findViewById(R.id.listCats);
        // Marks the saved category as selected before the adapter is built. The category list must
        // be non-empty, and the saved position must still be within its range.
        cats.get(helper.getIntPref("scrollCatPos",0)).setIs_selected(true);
        mAdapter = new CatListAdapter(this, cats);
        gridView.setAdapter(mAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                // Clears the flag on the previously saved position before setting the new one, so
                // exactly one category stays highlighted.
                cats.get(helper.getIntPref("scrollCatPos", 0)).setIs_selected(false);
                cats.get(position).setIs_selected(true);

                Intent intent = new Intent(IdiomLibMainActivity.this, IdiomsActivity.class);
                // The extra is the grid position, not a database id, so grid order must match the
                // ids IdiomsActivity expects.
                intent.putExtra("catid", position);

                startActivity(intent);

                // Saved after the launch so that the next onCreate and the next tap both start
                // from this category. For example, tapping 5 after 3 unflags 3, flags 5 and stores
                // 5.
                helper.setIntPref("scrollCatPos",position);
            }});
        // Scrolls to the restored category so the highlighted cell is visible.
        gridView.smoothScrollToPosition(helper.getIntPref("scrollCatPos",0));
        app._loadBanner(IdiomLibMainActivity.this,helper,IdiomLibAppConfig.KEY_ADMOB_BANNER_IDIOM_LIB);
        // The promotion request runs first because its callback is what triggers syncIdioms; with
        // no connection neither request is made.
        _getPromoteApp();
        _getNewDate();
        _showRateUs();
    }

    private void _getPromoteApp(){
        promote = new PromoteApp(this);
        if(helper.isInternetConnected()){
            // The package name is passed as a query parameter, so the server answers for this app.
            Ion.with(this).load("http://app-api.example/promote/v1?package="+getPackageName()).asString().withResponse()
                    .setCallback(new FutureCallback<Response<String>>() {
                        @Override
                        public void onCompleted(Exception e, Response<String> result) {
                            // A null result means the request failed. syncIdioms still runs below
                            // in that case, and the stored promotion data and ad rate are left
                            // unchanged.
                            if(result !=null){
                                if(result.getHeaders().code()==200){
                                    // The raw JSON is stored before parsing, so a malformed body
                                    // is still saved even though the ad rate then stays at its
                                    // previous value.
                                    helper.setPrefString("promote",result.getResult());
                                    String json = result.getResult();
                                    try {
                                        JSONArray arr = new JSONArray(json);
                                        // The ad rate is read from the last array element only; an
                                        // empty array throws and is caught below.
                                        JSONObject adobj = arr.getJSONObject((arr.length()-1));
                                        helper.setIntPref("adrate", adobj.getInt("adrate"));
                                    } catch (JSONException ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                            // Placed outside the status checks, so the idiom sync follows every
                            // completed promotion request whatever its outcome.
                            syncIdioms();
                        }
                    });
        }
    }

    private void _getNewDate(){
        try{
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dateString = model.getNewDate();
            // When no date is stored yet, the current time is used as the newest date.
            if((dateString == null)||dateString.equals("")){
                newDate = new Date();
            } else {
                newDate = format.parse(dateString);
            }
        } catch(ParseException ex){
            // On a parse failure newDate keeps whatever value it had before.
            ex.printStackTrace();
        }
    }

    private void _showRateUs(){
        ImageView btnRate =findViewById(R.id.rate_app);
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.rateUsPopup();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the grid on return so the selection flags changed by a tap are shown.
        mAdapter.notifyDataSetChanged();
    }

    private ActionBar actionBar;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_actions_idiom_lib, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Binds the toolbar SearchView to the searchable configuration registered for this
        // activity's component, so submitted queries are sent as platform search intents.
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        SearchableInfo info = searchManager.getSearchableInfo(this.getComponentName());
        searchView.setSearchableInfo(info);
        Log.v("Uri",this.getComponentName()+" ");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        return false;
    }

    MenuItem searchMenuItem;
    SearchView searchView;
    private String query;
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Consumed here because the SearchView action view handles the expansion and the query
            // itself.
            case R.id.action_search:
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void finish() {
        // Cancels pending Ion requests started with this activity as context, so their callbacks
        // do not write preferences or the database after finish.
        Ion.getDefault(this).cancelAll(this);
        super.finish();
    }

    public void openListArticles(View view) {
        if(view.getId()==R.id.favorite){
            Intent i = new Intent(this,favoriteActivity.class);
            startActivity(i);
        }
    }

    public void ourApp(View view) {
        helper.otherApps();
    }

    public void aboutUs(View view) {
        startActivity(new Intent(this, aboutUsActivity.class));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void loadInterstitialAd() {
        // Instantiate an InterstitialAd object.
        interstitialAd = new InterstitialAd(this, IdiomLibAppConfig.KEY_FACE_POPUP_IDIOM_LIB);
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
        // Pushes the last-ad timestamp 20 seconds ahead as soon as a load is requested.
        helper.setLongPref("lastclickad",System.currentTimeMillis()+ 20000L);
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The ad is shown as soon as it loads, and the timestamp is refreshed from that moment.
        interstitialAd.show();
        helper.setLongPref("lastclickad",System.currentTimeMillis()+ 20000L);
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    /**
     * Update new idioms and their examples
     */
    private void syncIdioms() {
        // The newest local update date is sent as updated, so the server returns only rows changed
        // after it.
        String maxDate = model.getMaxDate();
        Ion.with(this)
                .load("http://app-api.example/apiidioms")
                .setBodyParameter("type", "getLatestIdioms")
                .setBodyParameter("updated", maxDate)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        if(result !=null){
                            // Only an HTTP 200 body is parsed; any other status leaves the
                            // database untouched.
                            if(result.getHeaders().code()==200){
                                String json = result.getResult();
                                try {
                                    JSONArray jArrayidioms = new JSONArray(json);
                                    int lengthidioms = jArrayidioms.length();
                                    // Each element carries one idiom together with its category
                                    // and its example list. A missing key throws a JSONException
                                    // that stops the loop, and writes from earlier elements are
                                    // kept.
                                    for(int i=0; i < lengthidioms; i++) {
                                        JSONObject jObjectidioms = jArrayidioms.getJSONObject(i);
                                        // cat info
                                        int cat_id = jObjectidioms.getInt("cat_id");
                                        String cat_title = jObjectidioms.getString("cat_title");
                                        // update cat
                                        model.updateCat(cat_id, cat_title);
                                        // idiom info
                                        int id_id = jObjectidioms.getInt("id_id");
                                        String word = jObjectidioms.getString("word");
                                        String mean = jObjectidioms.getString("mean");
                                        String example = jObjectidioms.getString("example");
                                        String updated = jObjectidioms.getString("updated");
                                        int is_pro = jObjectidioms.getInt("is_pro");
                                        // update idioms
                                        model.updateIdiom(id_id, word, mean, example, updated, cat_id, is_pro);
                                        // idiom's example
                                        JSONArray jArrExamples = jObjectidioms.getJSONArray("examples");
                                        int lengthExamples = jArrExamples.length();
                                        if (lengthExamples > 0) {
                                            for(int j = 0; j < lengthExamples; j++){
                                                JSONObject objExamples = jArrExamples.getJSONObject(j);
                                                int i_id = objExamples.getInt("id");
                                                String i_example = objExamples.getString("example");
                                                // update examples
                                                model.updateExample(i_id, i_example);
                                            }
                                        }
                                    }
                                    // The count is the number of returned idioms, whether they are
                                    // new or updated: 1 gives the singular message and 3 gives "3
                                    // new idioms are added!".
                                    if (lengthidioms > 0) {
                                        if (lengthidioms == 1) helper.toast(lengthidioms + " new idiom is added!");
                                        else helper.toast(lengthidioms+" new idioms are added!");
                                        try {
                                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                            // Re-reads the newest date after the writes so newDate
                                            // reflects the rows just stored.
                                            newDate = format.parse(model.getNewDate());
                                        } catch(ParseException ex){
                                            ex.printStackTrace();
                                        }
                                    }
                                } catch (NullPointerException ex) {
                                    ex.printStackTrace();
                                } catch (JSONException ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }
}
