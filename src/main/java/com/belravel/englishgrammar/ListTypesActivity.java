/*
 * Builds the grammar home screen, with one row per grammar category that opens that category's
 * lesson list, and public methods taking a View that open tests, favorites, idioms, news, rating
 * and other apps. onCreate opens the lesson database and adds the rows. Unless the build is pro,
 * it starts the ads, then fetches promotion JSON in the background and caches it in preferences.
 * Back presses are counted in preferences and show either a rating prompt or an exit dialog built
 * from that cached JSON, with a fixed dialog when nothing is cached. Search appears in the menu
 * only when the database holds lessons.
 */
package com.belravel.englishgrammar;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.welvotor.lib.news.NewsListActivity;
import com.belravel.helper.AppConfig;
import com.belravel.helper.LessonDataSource;
import com.belravel.helper.BelravelHelper;
import com.belravel.model.GrammarCat;
import com.belravel.model.ListTypesModel;

import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListTypesActivity extends AppCompatActivity {
	MyApp app;
	BelravelHelper helper;
	LessonDataSource datasource;
	protected ProgressDialog dialog ;
	private ActionBar ab;
	private Toolbar toolbar;
	SearchView searchView;
	MenuItem searchMenuItem;
	/**
	 * Package opened by listening() through the helper's gotoApp.
	 */
	private String promote_package = "com.belravel.englishlistening";
	private LinearLayout adLayout;
	private AdView fadView;
	/**
	 * Set to true whenever popup() runs and back to false in onResume.
	 */
	boolean is_last = false;
	/**
	 * Only keeps a reference to the support action bar, so it must run after setSupportActionBar
	 * has installed the toolbar.
	 */
	private void onConfigActionBar() {
		ab = getSupportActionBar();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		app = (MyApp) getApplication();
		helper = new BelravelHelper(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_types);
		toolbar = findViewById(R.id.tool_bar);
		setSupportActionBar(toolbar);
		onConfigActionBar();
		ImageView ivVote = findViewById(R.id.vote_icon);
		IconicsDrawable voteDrw = new IconicsDrawable(this).icon(FontAwesome.Icon.faw_star)
				.color(Color.rgb(255, 102, 0)).sizeDp(24);
		ivVote.setImageDrawable(voteDrw);
		adLayout = findViewById(R.id.adView);
		Long nextShowAd = helper.getLongPref("nextShowAd");
		try {
			// A stored 0 is replaced with the current time plus 30 000 ms, e.g. 1 000 000 becomes
			// 1 030 000; a non-zero value is kept on later launches. The Long is unboxed here
			// inside the try, so a null result is caught too.
			if (nextShowAd == 0) {
				helper.setLongPref("nextShowAd", System.currentTimeMillis() + 1000 * 30);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// createDatabase runs before open. Any failure in these steps is swallowed, and because
		// the rows are added last, a failure leaves the category list empty.
		try {
			datasource = new LessonDataSource(this);
			datasource.createDatabase();
			datasource.open();
			// Passing -1 makes the first row's child index 0.
			initeTypeFromDB(-1);
		} catch (Exception ioe) {
		}
		_initAds();
		_loadPromoteApps();
	}

	public void openIdioms(View view) {
		startActivity(new Intent(this, MoveIdiomActivity.class));
	}

	/**
	 * Pro builds hide the ad container and load no ads; other builds start the interstitial and
	 * banner loads through the application object.
	 */
	private void _initAds() {
		if (!AppConfig.IS_PRO) {
			app.InitFANInterstitialAd(helper);
			app.DICInitFANInterstitialAd(helper);
			app._reloadFaceBanner();
			app._loadBanner(this, helper);
			app.loadAdmobInterstitialAd();
		} else {
			adLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs only when the helper reports a connection. A null response or any status other than 200
	 * is ignored, which leaves the previously cached promotion string in place.
	 */
	private void _loadPromoteApps() {
		if (helper.isInternetConnected()) {
			Ion.with(this)
					.load("http://promo.example/promote/v1?package=" + this.getPackageName())
					.asString().withResponse().setCallback(new FutureCallback<Response<String>>() {
				@Override
				public void onCompleted(Exception e, Response<String> result) {
					if (result == null || result.getHeaders().code() != 200) {
					} else {
						// The raw body is cached before parsing, so popup() can still use it even
						// when the settings below fail to parse.
						helper.setPrefString("promote", result.getResult());
						try {
							JSONArray line = new JSONArray(result.getResult());
							// The last array element carries the ad settings; in a three-element
							// array that is index 2. An empty array gives index -1, which throws a
							// JSONException that is caught below and leaves adrate and
							// key_startapp unchanged.
							JSONObject item = line.getJSONObject(line.length() - 1);
							int adrate = item.getInt("adrate");
							helper.setIntPref("adrate", adrate);
							helper.setPrefString("key_startapp", item.getString("key_startapp"));
							Log.v("adrate", "adrate" + adrate);
						} catch (JSONException jsonException) {
							jsonException.printStackTrace();
						}

					}
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		is_last = false;
		// Rebuilds the options menu so onCreateOptionsMenu checks the lesson count again and
		// updates the search item.
		invalidateOptionsMenu();
	}

	public void openFavoriteLessons(View view) {
		Intent nextScreen = new Intent(ListTypesActivity.this, MyStoriesActivity.class);
		nextScreen.putExtra("title", "Favorite Lesons");
		startActivity(nextScreen);
	}

	/**
	 * Test settings come from preferences, defaulting to 10 questions, category 0 and level 0 when
	 * unset.
	 */
	public void takeTest(View view) {
		Intent nextScreen = new Intent(ListTypesActivity.this, TestActivity.class);
		final int testnumber = helper.getIntPref("testnumber", 10);
		final int category = helper.getIntPref("category", 0);
		final int level = helper.getIntPref("level", 0);
		nextScreen.putExtra("number", testnumber);
		nextScreen.putExtra("category", category);
		nextScreen.putExtra("level", level);
		startActivity(nextScreen);
	}

	public void listening(View view) {
		helper.gotoApp(this.promote_package);
	}

	public void rateUs(View view) {
		helper.rateUs(getPackageName());
	}

	/**
	 * Categories come from ListTypesModel.getCats() rather than from a query on datasource. Each
	 * row gets child index i + last_id + 1, and the result is always false.
	 */
	private boolean initeTypeFromDB(int last_id) {
		List<GrammarCat> cats = ListTypesModel.getCats();
		for (int i = 0; i < cats.size(); i++) {
			GrammarCat cat  = cats.get(i);
			String title = cat.getTitle();
			// Indices rise by one per row from last_id + 1, so with -1 the rows land at 0, 1, 2.
			// Each index is then at most the current child count, as addView requires.
			int _id         = i + last_id + 1;
			String type_id  = String.valueOf(cat.getId());
			addRowType(title, _id,  type_id);
		}

		return false;
	}

	/**
	 * The category id is written into the row's type_id text view so that the click listener can
	 * read it back from the row itself. It must parse as an int, because both the icon and the
	 * background lookups call Integer.parseInt on it.
	 */
	private void addRowType(String label, int _id, String type_id) {
		LinearLayout insertPoint = findViewById(R.id.txtrung);
		LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = vi.inflate(R.layout.row_type, insertPoint, false);
		((TextView) v.findViewById(R.id.label)).setText(label);
		((TextView) v.findViewById(R.id.type_id)).setText(type_id);
		ImageView image = v.findViewById(R.id.icon);
		// A zero resource id means no icon for this type, so the image keeps whatever the row
		// layout sets.
		int icon_resource = helper.getIconResource(Integer.parseInt(type_id));
		if (icon_resource != 0)
			image.setImageResource(icon_resource);
		insertPoint.addView(v, _id);
		v.setBackground(helper.getBgResource(Integer.parseInt(type_id)));
		v.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Reads the id and title back from the clicked row's views and opens its lesson
				// list at position 0, passing the id as a string.
				String typeId = ((TextView) v.findViewById(R.id.type_id)).getText().toString();
				String title = ((TextView) v.findViewById(R.id.label)).getText().toString();
				Intent i = new Intent(v.getContext(), ListLessonsActivity.class);
				i.putExtra("id", typeId);
				i.putExtra("title", title);
				i.putExtra("position", 0);
				startActivity(i);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.list_types, menu);
		IconicsDrawable searchIcon = new IconicsDrawable(this).icon(FontAwesome.Icon.faw_search)
				.color(Color.WHITE).sizeDp(24);
		// Associate searchable configuration with the SearchView
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		searchMenuItem = menu.findItem(R.id.search).setIcon(searchIcon);
		searchView = (SearchView) searchMenuItem.getActionView();
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		searchView.setSubmitButtonEnabled(true);
		// Search is shown only when the lesson table has at least one row; a SQLiteException
		// leaves the item as the menu resource defines it.
		try {
			int count = datasource.getAllLesson().size();
			if (count == 0) {
				searchMenuItem.setVisible(false);
			} else {
				searchMenuItem.setVisible(true);
			}
		} catch (SQLiteException ex) {
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.share:
				share();
				break;
		}
		// Every item, share included, is still passed on to the superclass.
		return (super.onOptionsItemSelected(item));
	}

	/**
	 * Opens the system chooser with a plain-text message holding this app's store link, built from
	 * its package name.
	 */
	private void share() {
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String sharebody = "This is a  wonderful app for learning English Grammar. Check out this app on google playstore: "
				+ " https://play.google.com/store/apps/details?id=" + getPackageName();
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "English Grammar In Use And Test");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, sharebody);
		startActivity(Intent.createChooser(sharingIntent, "Share this app"));
	}

	@Override
	public void onBackPressed() {
		// The counter grows on every press, starting from 0. While it is 3 or less, the exit popup
		// shows. From the fifth press on, unless dontShowRate is 1, an 80 percent draw picks the
		// rating prompt instead; e.g. a stored 4 with nextInt returning 57 calls rateUsFinish and
		// stores 5. Neither branch calls super.onBackPressed().
		if (helper.getIntPref("back_count", 0) > 3
				&& helper.getIntPref("dontShowRate", 0) != 1
				&&  new Random().nextInt(100)< 80) {
			helper.setIntPref("back_count", helper.getIntPref("back_count", 0) + 1);
			helper.rateUsFinish();
		} else {
			helper.setIntPref("back_count", helper.getIntPref("back_count", 0) + 1);
			popup();
		}

	}

	/**
	 * Builds a row the same way as addRowType, but its click opens the developer page in the store
	 * app through a market URI, and the web store page when no activity handles that URI.
	 */
	private void othersApp(String label, int _id, String type_id) {
		LinearLayout insertPoint = findViewById(R.id.txtrung);
		LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = vi.inflate(R.layout.row_type, insertPoint, false);
		((TextView) v.findViewById(R.id.label)).setText(label);
		((TextView) v.findViewById(R.id.type_id)).setText(type_id);
		ImageView image = v.findViewById(R.id.icon);
		int icon_resource = helper.getIconResource(Integer.parseInt(type_id));
		if (icon_resource != 0)
			image.setImageResource(icon_resource);
		insertPoint.addView(v, _id);
		v.setBackground(helper.getBgResource(Integer.parseInt(type_id)));
		v.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://developer?id=welvoTor+App"));
					startActivity(intent);
				} catch (ActivityNotFoundException anfe) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/developer?id=welvoTor+App"));
					startActivity(intent);
				}
			}
		});
	}
	@Override
	public void finish() {
		super.finish();
		datasource.close();
	}
	/**
	 * Also closes the database when the system destroys the activity without finish, e.g. on
	 * rotation.
	 */
	@Override
	protected void onDestroy() {
		datasource.close();
		super.onDestroy();
	}
	/**
	 * Builds the exit dialog from the promotion JSON cached by _loadPromoteApps. The first array
	 * element fills the top slot. The second element, when present, fills the lower slot;
	 * otherwise that slot opens a fixed package. A JSONException or NullPointerException while
	 * building leaves no dialog shown and does not fall back to defaultPopup().
	 */
	public void popup() {
		is_last = true;
		String promoteString = helper.getprefString("promote");
		// A length above 2 rules out null, the empty string and "[]". A string such as "[{}]"
		// passes this check but then fails on getString and shows nothing.
		if ((promoteString != null && promoteString.length() > 2)) {
			try {
				JSONArray result = new JSONArray(promoteString);
				int length = result.length();
				// The fetch reads its ad settings from the last element, so with a one-element
				// array the same object supplies both the settings and this promoted app.
				final JSONObject obj = result.getJSONObject(0);
				final String app1_package = obj.getString("package");
				String app1_image = obj.getString("image");
				final String app1_title = obj.getString("title");
				final JSONArray app1_relatives = obj.getJSONArray("groups");
				final Dialog dialog = new Dialog(this);
				dialog.setContentView(R.layout.dialog_layout);
				dialog.setTitle("Learn More...");


				final RelativeLayout toeicLayout = dialog.findViewById(R.id.toeictest);
				TextView tvTitle = toeicLayout.findViewById(R.id.tetext);
				ImageView ivTitle = toeicLayout.findViewById(R.id.teimage);
				tvTitle.setText(app1_title);


				// The image path from the JSON is appended to the promotion host, and a loading
				// placeholder shows until Ion has the bitmap.
				Ion.with(this)
						.load("http://promo.example" + app1_image)
						.withBitmap()
						.placeholder(R.drawable.ajax_loader)
						.intoImageView(ivTitle);

				toeicLayout.setOnClickListener(new OnClickListener(){
					public void onClick(View v) {
						// open the last installed related app, else the promoted package
						String real_app = app1_package;
						// Each installed entry overwrites the previous choice, so with groups [a,
						// b, c] where a and c are installed, c is opened.
						for (int i = 0; i < app1_relatives.length(); i++) {
							try {
								if (helper.isAppInstalled(app1_relatives.getString(i))) {
									real_app = app1_relatives.getString(i);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						helper.gotoApp(real_app);
					}
				});


				final RelativeLayout englishgrammar = dialog.findViewById(R.id.englishgrammar);
				// The second slot is filled only when the array has two or more elements; its
				// click uses the same last-installed rule as the first.
				if (length >= 2) {
					JSONObject obj1 = result.getJSONObject(1);
					String app2_package = obj1.getString("package");
					String app2_image = obj1.getString("image");
					String app2_title = obj1.getString("title");
					final JSONArray app2_relatives = obj1.getJSONArray("groups");
					TextView tvTitle1 = englishgrammar.findViewById(R.id.text);
					ImageView ivTitle1 = englishgrammar.findViewById(R.id.image);
					tvTitle1.setText(app2_title);
					Ion.with(this)
							.load("http://promo.example" + app2_image)
							.withBitmap()
							.placeholder(R.drawable.ajax_loader)
							.intoImageView(ivTitle1);
					englishgrammar.setOnClickListener(new OnClickListener(){
						public void onClick(View v) {
							String real_app = app2_package;
							for (int i = 0; i < app2_relatives.length(); i++) {
								try {
									if (helper.isAppInstalled(app2_relatives.getString(i))) {
										real_app = app2_relatives.getString(i);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							helper.gotoApp(real_app);
						}
					});
				} else {
					englishgrammar.setOnClickListener(new OnClickListener(){
						public void onClick(View v) {
							helper.gotoApp("com.welvotor.englishlisteningfull");
						}
					});
				}

				Button dialogButtonInstall = dialog.findViewById(R.id.dialogButtonInstall);
				// Install always opens the first promoted package itself, ignoring its groups
				// list, then dismisses the dialog.
				dialogButtonInstall.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						helper.gotoApp(app1_package);

						dialog.dismiss();
					}
				});
				Button dialogButtonOK = dialog.findViewById(R.id.dialogButtonOK);
				// OK finishes the activity before cancelling the dialog.
				dialogButtonOK.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						finish();
						dialog.cancel();
					}
				});

				dialog.show();
			} catch (NullPointerException e) {

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			defaultPopup();
		}
	}

	/**
	 * Both slots and the install button open fixed packages, and OK finishes the activity.
	 */
	public void defaultPopup() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_layout);
		dialog.setTitle("Install Learn English by Listening");
		final RelativeLayout englishgrammar = dialog.findViewById(R.id.englishgrammar);
		englishgrammar.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				helper.gotoApp("com.belravel.englishlistening");
			}
		});
		final RelativeLayout toeicLayout = dialog.findViewById(R.id.toeictest);

		// The first package is kept when it is installed, otherwise the second is used; the choice
		// is made when the dialog is built, not on click.
		String appil = "com.welvotor.ieltsvocabularies";
		if (!helper.isAppInstalled(appil)) {
			appil = "com.welvotor.ocilvoc";
		}
		final String finalAppil = appil;
		toeicLayout.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				helper.gotoApp(finalAppil);
			}
		});

		Button dialogButtonInstall = dialog.findViewById(R.id.dialogButtonInstall);
		dialogButtonInstall.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				helper.gotoApp("com.belravel.englishlistening");
				dialog.dismiss();
			}
		});
		Button dialogButtonOK = dialog.findViewById(R.id.dialogButtonOK);
		dialogButtonOK.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
				dialog.dismiss();
			}
		});

		dialog.show();
	}
	public void openNews(View view) {
		Intent nextScreen = new Intent(ListTypesActivity.this, NewsListActivity.class);
		startActivity(nextScreen);
	}
}
