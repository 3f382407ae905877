/*
 * Lists the test pages for one lesson type by asking the server how many questions the type has
 * and turning that count into pages of 15 for TestListViewAdapter. Tapping a page opens
 * TestByCatActivity with the type id and the tapped position. When the count is 0 or not a number,
 * a random TestActivity starts instead; when offline or after a failed request, the no-internet
 * view is shown and loadTests sends the request again. After a count above 0, showPopup may show
 * an interstitial ad.
 */
package com.belravel.englishgrammar;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.belravel.adapter.Story;
import com.belravel.adapter.TestListViewAdapter;
import com.belravel.adapter.TypeData;
import com.belravel.helper.AppConfig;
import com.belravel.helper.LessonDataSource;
import com.belravel.helper.BelravelHelper;

import java.util.ArrayList;
import java.util.Random;

public class ListTestActivity extends AppCompatActivity {
	
	private ActionBar ab;
	private Toolbar toolbar;
	private LinearLayout adLayout;
	LessonDataSource datasource;
	BelravelHelper helper;
	DownloadWebpageTask internet_helper;
	private ArrayList<Story> Stories = new ArrayList<Story>();
	String id;
	int page = 0;
	private TestListViewAdapter adapter = null;
	ListView lv;
	private void onConfigActionBar() {	
		ab = getSupportActionBar();
	}
	MenuItem searchMenuItem;
	SearchView searchView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		helper = new BelravelHelper(ListTestActivity.this);
		super.onCreate(savedInstanceState);
		internet_helper = new DownloadWebpageTask();
		
		setContentView(R.layout.content_test);
		toolbar = findViewById(R.id.tool_bar);
		app = (MyApp) getApplication();
		setSupportActionBar(toolbar);
		onConfigActionBar();
		
		try {
			// Errors while creating or opening the database are swallowed, and the screen carries
			// on.
			datasource = new LessonDataSource(this);
			datasource.createDatabase();
			datasource.open();
		}
		catch (Exception e) {
		}
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		// Missing or empty extras fall back to type "1" and the title "Nouns".
		if(id==null || id.equals("")){
			id = "1";
		}
		
		String title = intent.getStringExtra("title");
		if(title==null || title.equals("")){
			title = "Nouns";
		}
		ab.setTitle("Test - "+title);
		lv = findViewById(R.id.listTests);
		TypeData cat = new TypeData(id,title);
		// The adapter starts with page, which is 0, and gets the real page count only in the
		// request callback.
		adapter = new TestListViewAdapter(this, page);
		adapter.setCat(cat);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		      @Override
		        public void onItemClick(AdapterView<?> parent, View view,
		            int pos, long rowId) {
		            Intent intent = new Intent(ListTestActivity.this, TestByCatActivity.class);
		            // The type id plus the 0-based row position pick which page of questions
		            // TestByCatActivity opens.
		            intent.putExtra("cat_id",id);
		            intent.putExtra("position",pos);
		            startActivity(intent);
		        }
		    });
		_getTests();
		_initAds();
	}
	public void loadTests(View v){
		_getTests();
	}
	private void _getTests(){
		// Shows the spinner before the request. When offline no request is made and the
		// no-internet view offers a retry.
		lv.setVisibility(View.GONE);
		findViewById(R.id.loading).setVisibility(View.VISIBLE);
		findViewById(R.id.noInternet).setVisibility(View.GONE);
		if(helper.isInternetConnected()){
			Ion.with(this)
			.load("http://lessons-host.example/apiv1/api/grammar/numb-cat-questions/"+id)
			
					.asString()
					.withResponse()
					.setCallback(new FutureCallback<Response<String>>(){
						@Override
						public void onCompleted(Exception e, Response<String> response) {
							if(response != null && response.getHeaders().code() == 200){
								lv.setVisibility(View.VISIBLE);
								findViewById(R.id.loading).setVisibility(View.GONE);
								int number = 0;
								try
								{
									 // A body that is not a plain integer becomes 0 and so leads
									 // to a random test.
									 number = Integer.valueOf(response.getResult());
									 
								}
								catch(NumberFormatException nFE)
								{
								     number = 0;
								}
								if(number==0){
									RandomTest();
								}else{
									// 15 questions per test page
									page = (int) Math.ceil(number / 15.0);
									adapter.setCount(page);
									adapter.notifyDataSetChanged();
									showPopup();
								}
							}else{
								findViewById(R.id.loading).setVisibility(View.GONE);
								findViewById(R.id.noInternet).setVisibility(View.VISIBLE);
							}
						}
					});
		}else{
			findViewById(R.id.loading).setVisibility(View.GONE);
			findViewById(R.id.noInternet).setVisibility(View.VISIBLE);
		}
	}
	MyApp app;
	private void _initAds(){
		adLayout = findViewById(R.id.adView);
		if (!AppConfig.IS_PRO) 
		{
			app._loadBanner(this, helper);
			app.loadAdmobInterstitialAd();
		}else{
			adLayout.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onResume() {
		// The list is refreshed on return only once a page count has arrived.
		if(page>0){
			adapter.notifyDataSetChanged();	
		}
	    super.onResume();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onPause() {
	    super.onPause();
	}
    @Override
    public void finish() {
        super.finish();
        datasource.close();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        datasource.close();
    }
    /**
     * Uses the saved test settings, defaulting to 15 questions, category 0 and level 0.
     */
    public void RandomTest(){
		Intent intent = new Intent(this, TestActivity.class);
		int number = helper.getIntPref("testnumber", 15);
		int cat = helper.getIntPref("category", 0);
		int level = helper.getIntPref("level", 0);
		intent.putExtra("number", number);
		intent.putExtra("category", cat);
		intent.putExtra("level", level);
		startActivity(intent);
	}
    private void showPopup(){
    	// Does nothing when the helper reports that no popup is due yet.
    	if(!helper.isShowPopup()){
    		return;
    	}
		// rate is adrate + 3 and n is 0..99. With the default 20, rate is 23. n <= 7 shows the FAN
		// ad (8 values in 100), 8..23 shows AdMob (16 values), and the rest show nothing. Both ad
		// branches set the next popup time.
		int rate = helper.getIntPref("adrate",DEFAULT_RATE)+3;
		Random rand = new Random();
		int n = rand.nextInt(100) ;
		if(n<=(rate/3)){
		    app.showFANInterstitialAd();
		    helper.setNextShowPopup();
		}
		else if(n<=rate){
			app.showAdmobInterstitialAd(this, helper);
			helper.setNextShowPopup();
		}
    }
    
    /**
     * Used as the ad rate when no "adrate" preference is stored.
     */
    private static final int DEFAULT_RATE = 20;
}
