/*
 * Hosts the idiom browser for one category at a time. The navigation drawer lists the categories
 * read from the shared Model, and picking one replaces the content frame with an
 * IdiomsListFragment for that category. The Model, the current category and the helper sit in
 * static fields, so the list, pager and test screens read the same database and category. Back
 * presses walk from the config screen to the pager, then from the pager to the list, then open the
 * drawer. A second press with the drawer still open finishes the activity, which closes the shared
 * Model.
 */
package com.welvotor.englishidiom;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.welvotor.dictionarylibrary.DictionaryDialogGlobe;
import com.welvotor.englishidiom.adapter.NavDrawerListAdapter;
import com.welvotor.englishidiom.db.Cat;
import com.welvotor.englishidiom.db.Model;
import com.welvotor.englishidiom.model.NavDrawerItem;
import com.welvotor.helper.BelravelHelper;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdiomsActivity extends AppCompatActivity {
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;

	private CharSequence mTitle;
	private CharSequence mDrawerTitle;
	private ActionBar ab;

	/**
	 * is_last is true while the category list is on screen. close_now records that back has
	 * already opened the drawer, so the next back press finishes; both are read and reset in
	 * onBackPressed.
	 */
	public Boolean is_last = true;
	public Boolean close_now = false;
	private ArrayList<NavDrawerItem> navDrawerItems;
	private NavDrawerListAdapter adapter;
	private TypedArray navMenuIcons;
	private Toolbar toolbar;

	/**
	 * pos is the drawer index of the category shown. It is taken from the launch intent and
	 * updated by displayView, and back from the pager reuses it.
	 */
	public int pos = 0;
	/**
	 * Static so fragments and other screens can read the current category and Model without a
	 * reference to this activity; each onCreate replaces both.
	 */
	public static Cat current_cat;
	public static Model datasource;
	ArrayList<Cat> types;
	public static BelravelHelper helper;

	private void onConfigActionBar() {
		ab = getSupportActionBar();
	}

	IdiomLibApp app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		try {
			// The fullscreen flag is set before super.onCreate and setContentView, so the first
			// layout is already drawn without the status bar.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} catch(Exception e) {

		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_idiom_lib);
		toolbar = findViewById(R.id.tool_bar);
		setSupportActionBar(toolbar);
		// getSupportActionBar returns the toolbar only after setSupportActionBar, so this call has
		// to follow it; ab is used for titles and the home button below.
		onConfigActionBar();



		this.helper = new BelravelHelper(this);

		app = (IdiomLibApp) this.getApplication();
		app.loadAdmobInterstitialAd(this);

		try {
			// If construction throws, the exception is discarded and datasource keeps whatever
			// static value it already had.
			datasource = new Model(this);
		} catch (Exception e) {

		}
		mTitle = mDrawerTitle = getTitle();
		// load slide menu items
		getResources().getStringArray(
				R.array.nav_drawer_items);

		// nav drawer icons from resources
		navMenuIcons = getResources()
				.obtainTypedArray(R.array.nav_drawer_icons);

		mDrawerLayout = findViewById(R.id.drawer_layout);
		mDrawerList = findViewById(R.id.list_slidermenu);

		navDrawerItems = new ArrayList<NavDrawerItem>();

		// adding nav drawer items to array

		types = datasource.getAllCats();

		// Each category becomes a drawer item tagged with its list index as a string, so drawer
		// position n maps to types.get(n) in displayView.
		if (types.size() > 0) {
			int index = 0;
			for (Cat type : types) {
				String name = type.getTitle();
				int icon = R.drawable.ic_access;
				navDrawerItems.add(new NavDrawerItem(name, icon, false,
						Integer.toString(index)));
				index++;
			}

			Intent intent = getIntent();

			// The launching intent must carry extras. catid is an index into types, not a category
			// id, and defaults to 0: catid 2 selects the third category.
			int cat_pos = intent.getExtras().getInt("catid", 0);
			pos = cat_pos;
			current_cat = types.get(cat_pos);
		}

		// The icon array is only opened and released here; every drawer item uses the same
		// ic_access drawable.
		navMenuIcons.recycle();

		mDrawerList.setOnItemClickListener(new SlideMenuClickListener());

		adapter = new NavDrawerListAdapter(getApplicationContext(),
				navDrawerItems);
		mDrawerList.setAdapter(adapter);

		// enabling action bar app icon and behaving it as toggle button
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeButtonEnabled(true);

		mDrawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
		mDrawerLayout, /* DrawerLayout object */
		toolbar, /* nav drawer icon to replace 'Up' caret */
		R.string.app_name, /* "open drawer" description */
		R.string.app_name /* "close drawer" description */
		) {
			// Closing restores mTitle, the category title kept by setTitle; opening shows the
			// activity title captured at start in mDrawerTitle.
			public void onDrawerClosed(View view) {
				ab.setTitle(mTitle);
				// calling onPrepareOptionsMenu() to show action bar icons
				invalidateOptionsMenu();
			}

			public void onDrawerOpened(View drawerView) {
				ab.setTitle(mDrawerTitle);
				// calling onPrepareOptionsMenu() to hide action bar icons
				invalidateOptionsMenu();
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// On recreation the fragment manager restores the shown fragment itself, so a fresh list
		// is attached only on first creation.
		if (savedInstanceState == null) {
			// on first start display view for the selected category
			displayView(pos);
		}

		if (!IdiomLibAppConfig.isPro) {
			app._loadBanner(this, helper,
					IdiomLibAppConfig.KEY_ADMOB_BANNER_IDIOM_LIB);
		}

		try {
			getWindow()
					.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} catch (Exception e) {

		}

		// prevent screen off
		try {
			getWindow()
					.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} catch (Exception e) {

		}
		try {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
		} catch (Exception e) {

		}

		// With adrate at its default of 100, nextInt yields 0 to 99 and values 0 to 18 pass, a 19
		// in 100 chance; a larger adrate lowers it. After showing, lastclickad is stamped 20
		// seconds ahead of the current time.
		if (!IdiomLibAppConfig.isPro && helper.isShowPopup()) {
			int value = helper.getIntPref("adrate", 100);
			int rand = new Random().nextInt(value);
			if (rand <= 18) {
				app.showAdmobInterstitialAd(this, helper);
				helper.setLongPref("lastclickad",
						System.currentTimeMillis() + 20 * 1000);
			}
		}

		// Fetches the promotion feed for this package. On HTTP 200 the raw body is stored under
		// promote, and the last object of the JSON array supplies adrate, which only affects the
		// draw on a later launch because the draw above has already run.
		Ion.with(this)
				.load(String
						.format("http://promo-server.example/promote?package=%s",
								getPackageName()))
				.asString().withResponse()
				.setCallback(new FutureCallback<Response<String>>() {
					@Override
					public void onCompleted(Exception e,
							Response<String> result) {
						if (result != null) {
							int code = result.getHeaders().code();
							if (code == 200) {
								helper.setPrefString("promote",
										result.getResult());

								try {
									JSONArray arr = new JSONArray(result.getResult());
									JSONObject obj = arr.getJSONObject(arr
											.length() - 1);
									helper.setIntPref("adrate",
											obj.getInt("adrate"));
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
							}

						}
					}
				});

	}

	/**
	 * Slide menu item click listener
	 */
	private class SlideMenuClickListener implements
			ListView.OnItemClickListener {
		/**
		 * Shows the tapped category; the drawer position is the index into types.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// display view for selected nav drawer item

			if (helper.isShowAd()) {
				displayView(position);
			} else {
				displayView(position);
			}

		}
	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.mn_activity_list_idioms, menu);

		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		MenuItem searchMenuItem = menu.findItem(R.id.action_search);
		SearchView searchView = (SearchView) searchMenuItem.getActionView();
		// Binds the action bar SearchView to the searchable info the SearchManager holds for this
		// activity's component.
		searchView.setSearchableInfo(searchManager
				.getSearchableInfo(getComponentName()));

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// toggle nav drawer on selecting action bar app icon/title
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/***
	 * Called when invalidateOptionsMenu() is triggered
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		mDrawerLayout.isDrawerOpen(mDrawerList);
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Diplaying fragment view for selected nav drawer list item
	 * */
	private void displayView(int position) {
		// update the main content by replacing fragments
		Fragment fragment = new IdiomsListFragment();
		Bundle bundle = new Bundle();
		// current_cat, pos and the saved cat_pos preference are updated together before the
		// fragment is swapped, so back navigation and other screens see the shown category.
		current_cat = types.get(position);
		pos = position;
		helper.setPrefInt("cat_pos", position);
		// The category id string must parse as an int; the list fragment reads it under catID.
		bundle.putInt("catID", Integer.parseInt(types.get(position).getId()));
		fragment.setArguments(bundle);

		FragmentManager fragmentManager = getSupportFragmentManager();
		// replace is committed without addToBackStack, so system back never pops fragments and
		// onBackPressed does all the navigation.
		fragmentManager.beginTransaction()
				.replace(R.id.frame_container, fragment).commit();

		// update selected item and title, then close the drawer
		mDrawerList.setItemChecked(position, true);
		mDrawerList.setSelection(position);

		setTitle(types.get(position).getTitle());
		mDrawerLayout.closeDrawer(mDrawerList);

	}

	@Override
	public void setTitle(CharSequence title) {
		// mTitle is kept so onDrawerClosed can restore the category title after the drawer has
		// shown the activity title.
		mTitle = title;
		ab.setTitle(title);
	}

	/**
	 * When using the ActionBarDrawerToggle, you must call it during
	 * onPostCreate() and onConfigurationChanged()...
	 */

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggls
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void finish() {
		// The Model is static and shared with the fragments, so it is closed here when the
		// activity finishes rather than when a fragment goes away.
		datasource.close();
		super.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mDrawerLayout.setVisibility(View.VISIBLE);
	}

	public Boolean getIsLast() {
		return is_last;
	}

	public void setIsLast(Boolean is_last) {
		this.is_last = is_last;
	}


	@Override
	public void onBackPressed() {
		try {
			Fragment container = this.getSupportFragmentManager()
					.findFragmentById(R.id.frame_container);
			// From the settings screen, back rebuilds the pager at the voc_pos read through the
			// helper and adds catID for the current category.
			if (container instanceof ConfigFragment) {
				int voc_pos = helper.getPrefInt("voc_pos");
				Fragment fragment = IdiomsViewPager.newInstance(voc_pos);
				Bundle args = fragment.getArguments();
				args.putInt("catID", Integer.parseInt(current_cat.getId()));
				fragment.setArguments(args);
				FragmentManager fragmentManager = getSupportFragmentManager();
				fragmentManager.beginTransaction()
						.replace(R.id.frame_container, fragment).commit();
			} else {
				if (container instanceof IdiomsListFragment) {
					is_last = true;
					// If the drawer is closed, close_now is cleared so this press opens the drawer
					// instead of finishing; with the drawer open, close_now is left as it was.
					if (!mDrawerLayout.isDrawerOpen(mDrawerList)) {
						close_now = false;
					}
				} else {
					is_last = false;
				}

				// On the list, the first back opens the drawer and sets close_now; a second back
				// while the drawer stays open finishes the activity.
				if (is_last) {
					if (!close_now) {
						mDrawerLayout.openDrawer(mDrawerList);
						close_now = true;
					} else {

						finish();
					}

				} else {

					close_now = false;
					// pos is the category shown last (launch intent or drawer), so this returns to
					// its list.
					displayView(pos);
					is_last = true;
				}
			}

		} catch (Exception ex) {
		} catch (NoSuchFieldError er) {
		}
	}

	/**
	 * getLaunchIntentForPackage gives null when the package has no launcher activity, which
	 * isAppInstalled checks.
	 */
	public void openApp(String uri) {
		PackageManager manager = getPackageManager();
		Intent openApp = manager.getLaunchIntentForPackage(uri);
		startActivity(openApp);
	}

	/**
	 * A package counts as installed here only if it has a launchable activity.
	 */
	protected boolean isAppInstalled(String uri) {
		PackageManager pm = getPackageManager();
		return pm.getLaunchIntentForPackage(uri) != null;
	}

	public void gotoApp(String uri) {
		try {
			// Tries the store app's market scheme first and falls back to the web store page when
			// no activity can handle that intent.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + uri)));
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ uri)));
		}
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
	protected void onPause() {
		super.onPause();
	}

	public void startTest(View view) {
		Intent intent = new Intent(IdiomsActivity.this, IdiomLibTestActivity.class);
		// The test screen receives the category id as an Integer under catId, a different key from
		// the catID bundle key used by the fragments.
		intent.putExtra("catId", Integer.valueOf(current_cat.getId()));
		startActivity(intent);
	}

	public void translate(String query) {
		// Each call builds a new dictionary dialog for the query.
		DictionaryDialogGlobe dictionary = new DictionaryDialogGlobe(this);
		dictionary.translate(query);
	}

}
