/*
 * Shows one grammar lesson in a web view. The lesson id comes from the "id" extra or, failing
 * that, from the last segment of the intent's data URI. onCreate opens the lesson datasource and
 * sets up ads. set_content then either renders the stored lesson HTML with the bundled stylesheets
 * and script, or downloads the lesson through loadStoryInternet, which stores it and renders it.
 * Words selected in the page reach translateWord and open the dictionary dialog. vote toggles a
 * like on the server and writes it to the local store only when is_in_db is set. finish bumps the
 * lesson counter that _initAds reads.
 */
package com.belravel.englishgrammar;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.welvotor.dictionarylibrary.DictionaryDialogGlobe;
import com.welvotor.dictionarylibrary.TextSelectionListener;
import com.welvotor.dictionarylibrary.WebViewBase;
import com.belravel.adapter.Story;
import com.belravel.helper.AppConfig;
import com.belravel.helper.LessonDataSource;
import com.belravel.helper.BelravelHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class DetaiActivity extends AppCompatActivity {
    WebViewBase webview;
    BelravelHelper helper;
    /**
     * Lesson id kept as text and parsed to a long for database calls, so a non-numeric id makes
     * set_content throw NumberFormatException.
     */
    private String id = null;
    /**
     * Type ids of this lesson, set by set_content before any download starts; after a successful
     * download each of them gets its own next-sync preference.
     */
    private String[] type_id = null;
    MyApp app;
    private int textSize = 100;
    protected String title;
    protected String content;
    protected String intro_img;
    /**
     * True once the lesson row holds the lesson; vote writes the new count and like state to the
     * datasource only while this is set.
     */
    private boolean is_in_db = false;
    private Uri mUri;
    private int vote = 0;
    /**
     * Zero means not liked; any other value shows the liked icon and makes the next vote an
     * unlike.
     */
    private int is_voted = 0;
    private int is_shared = 0;
    /**
     * Set only after a like succeeds on this screen; while it is true vote just shows the liked
     * message, so a lesson liked here cannot be unliked until the activity is created again.
     */
    private boolean voted_now = false;
    private ActionBar actionBar;
    private Toolbar toolbar;
    private MenuItem item_logout;
    private LessonDataSource datasource;
    private String picture;
    private Map<String, String> actionsMap;
    private LinearLayout adLayout;
    DownloadWebpageTask internet_helper;

    private void onConfigActionBar() {
        actionBar = getSupportActionBar();
    }

    private Runnable action;
    protected ProgressDialog dialog;
    final Integer delayTime = 5000;

    private Handler handler;
    DictionaryDialogGlobe dicDialogGlobe;


    private TextSelectionListener textSelectionListener = new TextSelectionListener() {
        @Override
        @JavascriptInterface
        public void jsError(String error) {
            System.err.println("Javascript error: " + error);
        }

        @Override
        @JavascriptInterface
        public void jsSelectWord(final String word) {
            System.out.println("Activity translate " + word);
            translateWord(word);
        }


    };

    /**
     * Posts the dialog work to the UI thread. The extra interstitial shows on about one call in
     * five: nextInt(100) yields 0..99, and only the 20 values 0..19 pass the test.
     */
    public void translateWord(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                dicDialogGlobe.translate(text);

                if(new Random().nextInt(100) < 20) {
                    app.DICShowFANInterstitialAd();
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The full-screen flag is set before the content view is inflated.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        helper = new BelravelHelper(this);
        datasource = new LessonDataSource(this);
        // Must be open before set_content reads the lesson; it is closed again in finish and in
        // onDestroy.
        datasource.open();
        internet_helper = new DownloadWebpageTask();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        app = (MyApp) getApplication();
        app.loadFANInterstitialAd();
        app.DICLoadFANInterstitialAd();
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // Runs after setSupportActionBar so actionBar is not null when set_content and the
        // download callback set the title.
        onConfigActionBar();

        adLayout = findViewById(R.id.adView);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //se dung app thi man hinh ko tu dong tat.
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        title = intent.getStringExtra("title");
        // Without an id extra the data URI's last path segment is used: a URI ending in /lesson/42
        // gives "42". If the intent carries neither an id nor data, getLastPathSegment is called
        // on null and throws NullPointerException.
        if (id == null) {
            mUri = intent.getData();
            id = mUri.getLastPathSegment();
        }

        webview = findViewById(R.id.content);

        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setSupportZoom(true);

        // Attached before set_content puts any page into the view.
        webview.putTextSelectionListener(textSelectionListener);
        // Needs helper, datasource and actionBar, which are all set above.
        set_content();

        Bundle extra = getIntent().getExtras();
        if(extra != null) {
             picture = "https://lh5.ggpht.com/NnvYPgYaZjqqqml-UL_pu-HsolIvlyOQGpiUPaHInzP0NNoWSEO70B4TtbHqzHd8dX8=w300";
            actionsMap = new HashMap<String, String>();

            actionsMap.put("IELTS Vocabularies", "https://play.google.com/store/apps/details?id=com.welvotor.ieltsvocabularies");
        }
        _initAds();
        if(extra != null) {
            picture = "https://lh5.ggpht.com/NnvYPgYaZjqqqml-UL_pu-HsolIvlyOQGpiUPaHInzP0NNoWSEO70B4TtbHqzHd8dX8=w300";
            actionsMap = new HashMap<String, String>();

            actionsMap.put("IELTS Vocabularies", "https://play.google.com/store/apps/details?id=com.welvotor.ieltsvocabularies");
        }


        //dictionary
        dicDialogGlobe = new DictionaryDialogGlobe(this);
    }

    private void _loadAdBanner() {
        app._loadBanner(this, helper);
    }


    /**
     * Pro builds only hide the banner. Otherwise the roll works as follows: with the default
     * adrate of 20, ad_rate is 23 and adShow is 0..99. Values 0..7 (23 / 3 = 7) call
     * showFANInterstitialAd, 8..23 call showAdmobInterstitialAd, and 24..99 show nothing. This
     * happens only when helper allows a popup and count_lesson exceeds 1.
     */
    private void _initAds() {
        if(!AppConfig.IS_PRO) {
            app.loadAdmobInterstitialAd();
            if (helper.isShowAd()) {
                int ad_rate = helper.getIntPref("adrate", 20) + 3;
                int adShow = new Random().nextInt(100);
                int countStory = helper.getIntPref("count_lesson", 0);
                if (helper.isShowPopup() &&  countStory > 1) {
                    if (adShow <= ad_rate / 3) {
                        app.showFANInterstitialAd();
                        // The next popup is scheduled only when an ad was actually shown.
                        helper.setNextShowPopup();
                    } else if (adShow <= ad_rate) {
                        app.showAdmobInterstitialAd(this, helper);
                        helper.setNextShowPopup();
                    }
                }
            }
        } else {
            adLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // also closed when the system destroys the screen without finish, e.g. on rotation
        datasource.close();
    }

    /**
     * Picks the source of the lesson. Going online happens when the row's state is not 1, the
     * device is connected and the content check against the empty literal passes. A row with a
     * non-zero id renders stored content longer than 50 characters. With shorter content it
     * downloads, or shows an offline notice when there is no connection. Any other row is also
     * downloaded; offline, loadStoryInternet returns at once and the view stays empty.
     */
    protected void set_content() {
        Story story;
        // Radix 10, so "42" gives 42. The Story's getters are called without a null check, so a
        // null result throws on the next line.
        story = datasource.getStoryById(Long.parseLong(id, 10));
        is_voted = story.getIs_voted();

        type_id = datasource.getTypesStory(id);
        if (story.getState() != 1 && helper.isInternetConnected()
                && story.getContent() == "") {
            is_in_db = false;
            loadStoryInternet();
        } else if (story.getId() != 0) {
            actionBar.setTitle(story.getTitle());
            is_in_db = true;
            content = story.getContent();
            // Stored content of 50 characters or fewer is treated as not yet downloaded.
            if (content.length() > 50) {
                title = story.getTitle();
                actionBar.setTitle(title);
                webview = findViewById(R.id.content);
                webview.loadDataWithBaseURL(null,
                        "<html><head> " + "<link href='file:///android_asset/style.css' type='text/css' rel='stylesheet' />"+" <link href='file:///android_asset/grammar.css' type='text/css' rel='stylesheet' />" +
                                "<script src='file:///android_asset/android.js'></script></head><body>" +
                                "<div id=\"main_content\">" + content + "</div>" +
                                "</body></html>", "text/html", "UTF-8", null);
                is_voted = story.getIs_voted();
                vote = story.getVote();
                // Called after vote and is_voted are taken from the row so the counter and icon
                // match it.
                show_update_vote();
            } else {
                is_in_db = false;
                if (helper.isInternetConnected()) {
                    loadStoryInternet();
                } else {
                    // Shown instead of the lesson when the stored text is too short and there is
                    // no connection.
                    webview = findViewById(R.id.content);
                    webview.loadDataWithBaseURL(null,
                            "<html><head> " + "<link href='file:///android_asset/style.css' type='text/css' rel='stylesheet' />"+ "<link href='file:///android_asset/grammar.css' type='text/css' rel='stylesheet' />" +
                                    "<script src='file:///android_asset/android.js'></script> </head><body>"
                                    + "<div id=\"main_content\">" + "Please connect to internet and load this stories first. " + "</div>"
                                    + "</body></html>", "text/html", "UTF-8",
                            null);
                }

            }
        } else {
            // A row with id 0 is fetched from the server as well.
            is_in_db = false;
            loadStoryInternet();
        }
    }

    /**
     * Reads the vote and is_voted fields, so callers set them first; a non-zero is_voted shows the
     * liked drawable.
     */
    private void show_update_vote() {
        TextView voteText = findViewById(R.id.vote_text);
        voteText.setText(Integer.toString(vote));

        ImageView voteIcon = findViewById(R.id.vote_icon);
        if (is_voted != 0) {
            voteIcon.setImageResource(R.drawable.liked);
        } else {
            voteIcon.setImageResource(R.drawable.like);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Button refresh_button = findViewById(R.id.sync_story);
        // The refresh button is only ever made unclickable here, never clickable again.
        if (!internet_helper.isConnected(this)) {
            refresh_button.setClickable(false);
        }

        View button = findViewById(R.id.vote);
        // The listener is attached again on every resume, each time replacing the previous one.
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vote();
            }
        });

        _loadAdBanner();
    }

    /**
     * Offline it returns before any dialog appears. Otherwise a spinner shows and an asynchronous
     * GET is sent to SERVER_LINK_APIV1 + "/lesson/" + id, so id "42" requests the path ending
     * /lesson/42. The callback dismisses the spinner whatever the outcome; on HTTP 200 it parses,
     * stores and renders the lesson.
     */
    private void loadStoryInternet() {
        if (!helper.isInternetConnected()) {
            return;
        }
        ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage("Downloading lesson, please wait...");

        progress.setIcon(R.mipmap.ic_launcher);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.show();

        Ion.with(this).load(AppConfig.SERVER_LINK_APIV1 + "/lesson/" + id).asString().withResponse().setCallback(new FutureCallback<Response<String>>() {
            @Override
            public void onCompleted(Exception e, Response<String> result) {
                // A null result comes with the exception e, which is not inspected; a null result
                // or any code other than 200 leaves the page as it was.
                if (result != null) {
                    if (result.getHeaders().code() == 200) {
                        // next sync of each type of this lesson in two days
                        for (String type : type_id)
                            helper.setLongPref("nextSyncGrammarLessons_" + type,
                                    System.currentTimeMillis() + 172800000L);
                        String fString = result.getResult();
                        Log.v("result", fString);
                        try {
                            JSONObject lesson_json = new JSONObject(fString);
                            Story story = new Story();
                            story.setId(lesson_json.getLong("id"));
                            title = lesson_json.getString("title");
                            actionBar.setTitle(title);
                            String vote = lesson_json.getString("vote");
                            // title and content are fields, so sharing and rendering see the downloaded
                            // text even if a later key is missing and the exception is swallowed.
                            content = lesson_json.getString("content");
                            story.setTitle(title);
                            story.setIntroImg(lesson_json.getString("intro_img"));

                            // This local id shadows the activity's id field for the rest of the
                            // try block.
                            String id = lesson_json.getString("id");
                            // Read only to require the key; the value is discarded, so a missing
                            // or non-integer "published" aborts the save through JSONException.
                            lesson_json.getInt("published");
                            String intro_img_json = lesson_json.getString("intro_img");
                            // The image URL is the server's relative path appended to a fixed
                            // base.
                            String intro_img_url = "http://android.educationapp.example/english_grammar/" + intro_img_json;

                            // Integer.parseInt turns "12" into 12; a non-numeric vote throws
                            // NumberFormatException, which the JSONException catch below does not
                            // cover.
                            datasource.updateStory(Long.parseLong(id, 10), title, intro_img_url, content, Integer.parseInt(vote));
                            // the lesson is stored now: show its votes and keep its like there
                            DetaiActivity.this.vote = Integer.parseInt(vote);
                            is_in_db = true;
                            show_update_vote();

                        } catch (JSONException e1) {
                            helper.toast("This lesson could not be loaded, please try again.");
                        }
                        // Runs after the try, so the page shows whatever the content field holds
                        // even when parsing stopped early.
                        webview.loadDataWithBaseURL(null,
                                "<html><head> " + "<link href='file:///android_asset/style.css' type='text/css' rel='stylesheet' />"+" <link href='file:///android_asset/grammar.css' type='text/css' rel='stylesheet' />" +
                                        "<script src='file:///android_asset/android.js'></script></head><body>" +
                                        "<div id=\"main_content\">" + content + "</div>" +
                                        "</body></html>", "text/html", "UTF-8", null);

                    }

                }
                // Reached for every callback, including null results and non-200 codes.
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Takes a View so it can serve as a click handler; it does the same online refresh as the menu
     * item.
     */
    public void syncData(View v) {
        if (internet_helper.isConnected(this)) {
            loadStoryInternet();
        }
    }

    /**
     * A like is sent as vote=1 when is_voted is 0, otherwise vote=0 unlikes. The response body is
     * taken as the new total. Example: with is_voted 0 and a reply of "5", is_voted becomes 1 and
     * like_str is formatted with "4", the other likers; a reply of "1" shows first_like_str
     * instead. Offline, only a toast is shown.
     */
    public void vote() {
        if (voted_now) {
            helper.toast(getResources().getString(R.string.liked_str));
            return;
        }
        if (helper.isInternetConnected()) {
            int new_vote = 1;
            if (is_voted != 0)
                new_vote = 0;

            // For id "42" and a like this requests /vote?id=42&vote=1.
            Ion.with(this).load(AppConfig.SERVER_LINK_APIV1 + "/vote?id=" + id + "&vote=" + new_vote).asString().withResponse().setCallback(new FutureCallback<Response<String>>() {
                @Override
                public void onCompleted(Exception e, Response<String> result) {
                    if (result != null) {
                        if (result.getHeaders().code() == 200) {
                            // The body must be plain integer text, otherwise Integer.parseInt
                            // throws NumberFormatException.
                            vote = Integer.parseInt(result.getResult());

                            if (is_voted == 0) {
                                is_voted = 1;
                                voted_now = true;
                                if (is_in_db)
                                    datasource.updateStoryVote(Long.parseLong(id), vote, 1);
                            } else {
                                is_voted = 0;
                                voted_now = false;
                                if (is_in_db)
                                    datasource.updateStoryVote(Long.parseLong(id), vote, 0);
                            }

                            // Refreshed before the toast so the counter and icon already show the
                            // server's total.
                            show_update_vote();
                            if (is_voted == 1) {
                                if (vote == 1) {
                                    helper.toast(getResources().getString(R.string.first_like_str));
                                } else {
                                    helper.toast(String.format(getResources().getString(R.string.like_str), Integer.toString(vote - 1)));
                                }


                            } else {
                                helper.toast("This lession was removed from your favorite lesson. :(");

                            }
                        }

                    }
                }
            });

        } else {
            helper.toast("Please connect to internet for voting this!");
        }
    }


    /**
     * Keeps the scroll offset proportional after the content height changes, 10 ms after the call.
     * Example: scrollY 300, old height 1000 and new height 1500 give ratio 1.5 and a scroll to
     * 450. old_height starts at 0, and float division by zero gives infinity or NaN instead of
     * throwing.
     */
    private void setPos() {
        Runnable resize = new Runnable() {
            public void run() {
                height = webview.getContentHeight();

                float ratio;
                ratio = (float) height / old_height;
                float pos = webview.getScrollY() * ratio;

                webview.scrollTo(0, (int) pos);

                old_height = height;
            }
        };
        webview.postDelayed(resize, 10);
    }

    /**
     * Shared by successive setPos runs: each run stores the new content height as old_height for
     * the next one.
     */
    private int height;
    private int old_height;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.detail, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String pkg = getPackageName();
        switch (item.getItemId()) {
            case R.id.other_app:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=welvoTor+App")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=welvoTor+App")));
                }

                break;
            case R.id.rate_app:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
                } catch (ActivityNotFoundException anfe) {

                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pkg)));
                }
                return true;

            case R.id.refresh:
                if (internet_helper.isConnected(this)) {
                    loadStoryInternet();
                }
                return true;
            // Both share items run the same plain-text share.
            case R.id.share:
                shareFaceButton();
                return true;
            case R.id.share_face:
                shareFaceButton();
                return true;

        }
        return false;
    }

    public void shareFaceButton(View view) {
        shareFaceButton();
    }

    /**
     * Sends an ACTION_SEND text/plain intent whose text is the current title and content plus a
     * footer, as built by shareContent.
     */
    private void shareFaceButton() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent(content));
        shareIntent.setType("text/plain");
        startActivity(shareIntent);
    }

    /**
     * Html.fromHtml turns the title, a separator and the lesson HTML into plain text, with <br>
     * becoming line breaks. The promotional footer is appended after that, and finally one fixed
     * phrase followed by a blank line is removed wherever it occurs.
     */
    private String shareContent(String content) {
        String text = Html.fromHtml(title + "<br>____o0o____<br>" + content)
                .toString() +
                "This Lesson is shared from \"English Grammar In Use\" application (link below) \n" +
                " https://play.google.com/store/apps/details?id=com.belravel.englishgrammar";

        return text.replace("Bi Quyet Lam Dep \n\n", "");

    }

    /**
     * count_lesson is only bumped on finish, and _initAds needs it above 1 before showing popups.
     * The datasource is closed here, and onDestroy closes it again for a screen destroyed
     * without finish.
     */
    @Override
    public void finish() {
        super.finish();
        helper.setIntPref("count_lesson", helper.getIntPref("count_lesson", 0) + 1);
        datasource.close();
    }


    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    private void publishMessage() {
    }

    public void shareFace() {
    }
}
