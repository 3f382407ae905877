/*
 * Shows the lessons of one grammar type, taken from the launching intent's "id" extra, as rows
 * drawn from the local lesson database, and refreshes that database from the server when the
 * type's saved next-sync time has passed. onCreate restores the saved sort order, draws rows from
 * the database and may start a sync; _synclessons downloads the type's lessons, writes them into
 * the database and redraws from it, so every row comes from local data. Stories, limit and
 * order_string are shared by onCreate, onResume, the sync callback and the sort menu, and each of
 * them clears the list layout before adding rows again. Tapping a row opens the detail screen with
 * that row's story id.
 */
package com.belravel.englishgrammar;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.AdView;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.belravel.adapter.Story;
import com.belravel.helper.AppConfig;
import com.belravel.helper.LessonDataSource;
import com.belravel.helper.BelravelHelper;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListLessonsActivity extends AppCompatActivity {
	
	private ActionBar ab;
	private Toolbar toolbar;
	private LinearLayout adLayout;
	/**
	 * Number of rows last drawn; it is reset after each reload and copied into count when the sort
	 * order changes.
	 */
	private int limit = 0;
	private ArrayList<Story> lessons;
	LessonDataSource datasource;
	private Button load_more;
	BelravelHelper helper;
	private int count = 22;
	private  String order = null;
	protected ProgressDialog dialog;
	/**
	 * Read from the "hide_read_story" preference in onCreate and onResume; updateMenuTitles treats
	 * 1 as hiding read stories.
	 */
	private Long hide_read_story;
	DownloadWebpageTask internet_helper;
	private TextView textView;
	private String id = null;
	private String type_id = null;
	/**
	 * Set when a row is opened, so that onResume rebuilds the list from the database on return.
	 */
	private boolean is_back = false;
	private boolean is_loadding = false;
	private int scroll = 0;
	private AdView fadView;
	private ArrayList<Story> Stories = new ArrayList<Story>() ;
	/**
	 * Ordering clause handed to getAllStoriesType with type_id; the sort menu swaps it and saves
	 * it under "inOrderString".
	 */
	private String order_string = "  a.id ASC";
	
	private void onConfigActionBar() {	
		ab = getSupportActionBar();
	}
	MenuItem searchMenuItem;
	SearchView searchView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		helper = new BelravelHelper(ListLessonsActivity.this);
		super.onCreate(savedInstanceState);
		hide_read_story = helper.getLongPref("hide_read_story");
		internet_helper = new DownloadWebpageTask();

		setContentView(R.layout.list_stories);
		toolbar = findViewById(R.id.tool_bar);
		setSupportActionBar(toolbar);
		onConfigActionBar();
		app = (MyApp) getApplication();
		textView = findViewById(R.id.fullscreen_content);
		adLayout = findViewById(R.id.adView);
		Intent intent = getIntent();
		String type = intent.getStringExtra("id");
		// id and type_id both hold the intent's "id" extra; type_id keys the sync-time preference,
		// the database query and the server path.
		id = type;
		type_id = type;
		String title = intent.getStringExtra("title");
		// Falls back to ordering by a.id ascending when no sort has been saved yet.
		order_string = BelravelHelper.getStringPref("inOrderString", "  a.id ASC");
		order = helper.getStringPref("inOrder");
		
		ab.setTitle(title);
		load_more = findViewById(R.id.sync);
		lessons = new ArrayList<Story>();
		try {
			datasource = new LessonDataSource(this);

			// The database must be created and opened before any query; an exception anywhere in
			// this block, including the query, only shows a toast and leaves the list empty.
			datasource.createDatabase();
			datasource.open();
			textView.setText("");
			this.Stories = datasource.getAllStoriesType(type_id, order_string);
			Log.v("stories", Integer.toString(limit));
			// With cached rows, a sync starts only when online and past the saved next-sync time;
			// with none, performRequest(false) is called anyway and _synclessons makes the same
			// two checks itself.
			if (this.Stories.size() != 0) {
				Long current = System.currentTimeMillis();
				Long timeNextSync = helper
						.getLongPref("nextSyncGrammarLessons_" + type_id);
				if (helper.isInternetConnected()) {
					if (current >= timeNextSync) {
						// force is false here, so the sync runs without a progress dialog.
						this.performRequest(false);
					}
				}
				this.limit = this.Stories.size();
				int i = 0;
				for (Story s : Stories) {
					this.addRowType(s.getTitle(), i, Long.toString(s.getId()),
							s.getIntroImg(), s);
					i++;
				}
				// Offline, the button is hidden, because a refresh needs the network.
				if (helper.isInternetConnected()) {
					load_more.setText("Refresh!");
				} else {
					load_more.setVisibility(View.INVISIBLE);
				}
			} else {
				this.performRequest(false);
			}
		} catch (Exception e) {
			helper.toast(e.toString());
		}
		_initAds();
		
	}
	MyApp app;
	private void _initAds(){
		if (!AppConfig.IS_PRO) {
			app._loadBanner(this, helper);
		}else{
			adLayout.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onResume() {
	    super.onResume();
	    hide_read_story = helper.getLongPref("hide_read_story");
		// Rebuilds rows only after a row was opened or when offline; offline, this also runs right
		// after onCreate, which is why the layout is cleared before rows are added again.
		if (is_back || !helper.isInternetConnected()) {
				textView.setText("");
				LinearLayout layout = findViewById(R.id.list_stories);
				layout.removeAllViews();
				this.Stories = datasource.getAllStoriesType(type_id,
						order_string);
				Log.v("stories", Integer.toString(limit));
				this.limit = this.Stories.size();
				if (this.Stories.size() != 0) {
					int i = 0;
					for (Story s : Stories) {
						this.addRowType(s.getTitle(), i, Long.toString(s.getId()),
								s.getIntroImg(), s);
						i++;
					}
				} else {
					// No cached lessons and no network, so the empty list shows the connect prompt
					// instead.
					textView.setText(R.string.please_connect_internet);
				}
		}
		if (!AppConfig.IS_PRO) {
			app._reloadFaceBanner();
		}
	}
	/**
	 * Starts a test whose category comes from the lesson type, for example type 2 or 3 gives
	 * category 4 and type 201 gives 13, while any unlisted type gives 0. Integer.valueOf throws
	 * when type_id is null or not a number.
	 */
	public void takeTestBk(View w) {
		Intent intent = new Intent(this, TestActivity.class);
		int number = helper.getIntPref("testnumber", 10);
		int level = helper.getIntPref("level", 0);
		
		// map the lesson type to a test category
		int c = Integer.valueOf(type_id);
		switch (c) {
		case 1:
		case 15:
		case 17:
		case 23:
			c = 1;
			break;
		case 2:
		case 3:
			c = 4;
			break;
		case 4:
			c = 12;
			break;
		case 5:
		case 6:
			c = 6;
			break;
		case 7:
		case 8:
			c = 10;
			break;
		case 9:
		case 10:
			c = 5;
			break;
		case 11:
			c = 2;
			break;
		case 12:
			c = 7;
			break;
		case 13:
		case 14:
			c = 3;
			break;
		case 16:
			c = 15;
			break;
		case 30:
			c = 14;
			break;
		case 31:
			c = 9;
			break;
		case 201:
			c = 13;
			break;
		default:
			c = 0;
			break;
		}
		intent.putExtra("number", number);
		intent.putExtra("category", c);
		intent.putExtra("level", level);
		startActivity(intent);
	}
	
	/**
	 * Opens the test list for this type and passes along the bar's current title.
	 */
	public void takeTest(View w) {
		Intent intent = new Intent(this, ListTestActivity.class);
		intent.putExtra("id", type_id);
		intent.putExtra("title", ab.getTitle());
		startActivity(intent);
	}
	
	private void performRequest(Boolean force) {
		_synclessons(force);
	}

	/**
	 * Returns with no request when offline, or when force is false and the current time is not yet
	 * past the saved next-sync time. Only a forced sync shows the progress dialog.
	 */
	private void _synclessons(final boolean force) {
		if(!helper.isInternetConnected()){
			return;
		}
		
		Long timeNextSync = helper.getLongPref("nextSyncGrammarLessons_"+type_id);
		Long current = System.currentTimeMillis();
		if(current<=timeNextSync && !force){
			return;
		}
		final ProgressDialog thisDialog = new ProgressDialog(this);		
		thisDialog.setMessage("Downloading lessons, please wait...");		
		thisDialog.setIcon(R.mipmap.ic_launcher);		
		
		// lessons starts empty and only grows as items are parsed, so the first sync in this
		// activity says Downloading and later ones say Updating.
		if(lessons.size()==0) thisDialog.setMessage("Downloading lessons, please wait...");
		else thisDialog.setMessage("Updating lessons, please wait...");
		
		thisDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);		
		thisDialog.setIndeterminate(true);
		if(force){
			thisDialog.show();
		}
		Ion.with(this)
		.load(AppConfig.SERVER_LINK_APIV1+"/lessons/"+type_id)
		
				.asString()
				.withResponse()
				.setCallback(new FutureCallback<Response<String>>(){
					@Override
					public void onCompleted(Exception e, Response<String> response) {
						// A failed request or a non-200 status leaves the sync time unchanged, and a
						// body that does not parse puts it back, so the next check retries.
						if(response != null && response.getHeaders().code() == 200){
								// 2*86400000 is 172,800,000 ms, so a sync now at time T makes the
								// next one due at T plus 48 hours; this fits in an int before it
								// is added to the long.
								Long current = System.currentTimeMillis();
								//set after 2 days
								helper.setLongPref("nextSyncGrammarLessons_"+type_id, current+2*86400000);
								
								String stories = response.getResult();
								Log.v("result", stories);
								try {
									int i = 0;
									// Each element needs id, title, vote, content, intro_img and
									// published. A missing key throws JSONException partway
									// through, which keeps the items already written to the
									// database and restores the old sync time.
									JSONArray fila = new JSONArray(stories);
									int lent = fila.length();
									for (i = 0; i < lent; i++) {
										JSONObject obj = fila.getJSONObject(i);
										Story _story = new Story();
										_story.setId(obj.getLong("id"));
										String data_name = obj.getString("title");
										String data_vote = obj.getString("vote");
										String data_content = obj.getString("content"); 
										_story.setTitle(data_name);
										_story.setIntroImg(obj.getString("intro_img"));
										lessons.add(_story);
										String data_id = obj.getString("id");
										int data_published = obj.getInt("published");
										// The stored image path gets a fixed base prefix, while
										// the in-memory Story keeps the bare intro_img value.
										String data_intro_img = "http://android.lessons-host.example/english_grammar/"+ obj.getString("intro_img");
										// For type 0 the items are parsed but not written to the
										// database; parseInt throws NumberFormatException for a
										// non-numeric type_id, which the JSONException handler
										// does not catch.
										if(Integer.parseInt(type_id)!=0){
											datasource.updateStory(Long.parseLong(data_id, 10), data_name, data_intro_img, data_content, Integer.parseInt(data_vote));
											datasource.updateStoryType(type_id, data_id);
										}
									}
									// An empty array leaves the rows already on screen untouched.
									if (lent > 0) {
										LinearLayout layout = findViewById(R.id.list_stories);
										layout.removeAllViews();
										Stories = datasource.getAllStoriesType(type_id, order_string);
										Log.v("stories", Integer.toString(limit));
										limit = Stories.size();
										if (Stories.size() != 0) {
											int pos = 0;
											for (Story s : Stories) {
												addRowType(s.getTitle(), pos,
														Long.toString(s.getId()),
														s.getIntroImg(), s);
												pos++;
											}
										}
									}
								} catch (JSONException e1) {
									e1.printStackTrace();
									helper.setLongPref("nextSyncGrammarLessons_"+type_id, timeNextSync);
								}
						}
						if(force){
							thisDialog.dismiss();
						}
					}
				});
	}
	/**
	 * story_id goes into the row's hidden type_id
	 * TextView and is read back on click. pos must not exceed the current child count, which is
	 * why callers clear the layout first.
	 */
	private void addRowType(String name, int pos, String story_id, String des, Story story) {
		// The vote count and voted flag come from the Story, and only is_voted equal to 1 switches
		// the icon to the favourite drawable.
		int vote = story.getVote();
		int is_voted = story.getIs_voted();
		LinearLayout layout = findViewById(R.id.list_stories);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with attachToRoot false, so that addView can insert the row at pos itself.
		View rowView = inflater.inflate(R.layout.item_list_lesson, layout, false);
		TextView label = rowView.findViewById(R.id.label);
		label.setText(name);
		TextView display = rowView.findViewById(R.id.type_id);
		display.setText(story_id);
		TextView txt_vote = rowView.findViewById(R.id.vote_text);
		txt_vote.setText(Integer.toString(vote));
		if(is_voted==1){
			ImageView img_vote = rowView.findViewById(R.id.vote_icon);
			img_vote.setImageResource(R.drawable.ic_action_favorite);
		}
		layout.addView(rowView, pos);
        rowView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// Tells onResume to redraw the list from the database when the user comes back.
            	is_back = true;
            	String storyId = ((TextView) v.findViewById(R.id.type_id))
						.getText().toString();
				String title = ((TextView) v.findViewById(R.id.label)).getText()
						.toString();
				Intent intent = new Intent(v.getContext(),
						DetaiActivity.class);
				intent.putExtra("id", storyId);
				intent.putExtra("title", title); 
				startActivity(intent);
            }
        });
	}
	/**
	 * A forced sync that skips the next-sync time and shows the dialog, but still does nothing
	 * when offline.
	 */
	public void myClickHandler(View view) throws JSONException, IOException {
		_synclessons(true);
	}
	@Override
	protected void onStart() {
		super.onStart();
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		IconicsDrawable icon = new IconicsDrawable(this)
            .icon(FontAwesome.Icon.faw_search)
            .color(Color.WHITE)
            .sizeDp(24);
		
		SearchManager searchManager	= (SearchManager) getSystemService(Context.SEARCH_SERVICE); 
		searchMenuItem = menu.findItem(R.id.search).setIcon(icon);
		searchView = (SearchView) searchMenuItem.getActionView(); 
		// Links the search view to this activity's searchable configuration and adds a submit
		// button.
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName())); 
		searchView.setSubmitButtonEnabled(true);

		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Take appropriate action for each action item click
		switch (item.getItemId()) {
			case R.id.sort_by_title_z_a:
				// Each sort case returns early through super when the != test finds order equal to
				// the item's name; otherwise it copies limit into count and records the name and
				// the ordering clause.
				if(order != "title_z_a"){
					count = limit;
					order = "title_z_a";
					order_string = " title DESC";
				}else{
					return super.onOptionsItemSelected(item);
				}
				break;
			case R.id.sort_by_title_a_z:
				if(order != "title_a_z"){
					count = limit;
					order = "title_a_z";
					order_string = " title ASC";
				}else{
					return super.onOptionsItemSelected(item);
				}
				break;
			case R.id.sort_by_vote_a_z:
				if(order != "vote_a_z"){
					count = limit;
					order = "vote_a_z";
					order_string = " vote ASC";
				}else{
					return super.onOptionsItemSelected(item);
				}
				break;
			case R.id.sort_by_vote_z_a:
				// Here count is set before the check, so count is updated even when this case
				// returns early.
				count = limit;
				if(order != "vote_z_a"){
					order = "vote_z_a";
					order_string = " vote DESC";
				}else{
					return super.onOptionsItemSelected(item);
				}
				break;
			case R.id.sort_by_id:
				if(order != "sort_by_id"){
					count = limit;
					order = "sort_by_id";
					order_string = " a.id ASC";
				}else{
					return super.onOptionsItemSelected(item);
				}
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		
		// Rows are redrawn here at once in the new order. Online, the forced sync's callback
		// redraws them again when it returns items.
		if(internet_helper.isConnected(ListLessonsActivity.this)){
			performRequest(true);
		}
		LinearLayout layout = findViewById(R.id.list_stories);
		layout.removeAllViews();
		this.Stories = datasource.getAllStoriesType(type_id, order_string);
		Log.v("stories", Integer.toString(limit));
		this.limit = this.Stories.size();
		if (this.Stories.size() != 0) {
			int i = 0;
			for (Story s : Stories) {
				this.addRowType(s.getTitle(), i, Long.toString(s.getId()),
						s.getIntroImg(), s);
				i++;
			}
		}
		// The order and its name go under the keys onCreate reads too.
		BelravelHelper.setStringPref("inOrderString",order_string);
		BelravelHelper.setStringPref("inOrder",order);
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * With hide_read_story equal to 1 the item offers to show read stories; any other value offers
	 * to hide them.
	 */
	private void updateMenuTitles(MenuItem itemhide){
		Log.v("hide read", Long.toString(hide_read_story));
		if(hide_read_story==1){
			itemhide.setTitle(R.string.show_read_story);
		}else{
			itemhide.setTitle(R.string.hide_read_story);
		}
	}
	@Override
	protected void onPause() {
	    super.onPause();
		ScrollView scroll_view = findViewById(R.id.scroll);
		// Saves the scroll offset of the list's ScrollView each time the screen pauses.
		scroll = scroll_view.getScrollY();
		Log.v("scroll", Integer.toString(scroll));
	}
    @Override
	protected void onDestroy() {
    	// Cancels the pending Ion requests started with this context before the database is
    	// closed.
    	Ion.getDefault(ListLessonsActivity.this).cancelAll();
		// also closed when the system destroys the screen without finish, e.g. on rotation
		datasource.close();
		super.onDestroy();
	}
    @Override
    public void finish() {
        super.finish();
        datasource.close();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// While is_loadding is true, the back key is consumed and nothing happens.
        	if(is_loadding){
        		return true; //do nothing
        	}
        }
        return super.onKeyDown(keyCode, event);
    }
}
