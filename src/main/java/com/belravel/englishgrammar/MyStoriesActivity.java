/*
 * Lists the stories that LessonDataSource.getAllStories returns, in the sort order saved under the
 * "myStoryOrder" preference, as one inflated row each. onCreate opens the database and builds the
 * rows, and onResume clears and rebuilds them, so the list shows the current stories each time the
 * screen returns. Tapping a row opens DetaiActivity with that story's id and title. When there are
 * no stories, a single placeholder row is shown instead, and tapping it closes the screen. The
 * banner comes from MyApp unless the build is pro.
 */
package com.belravel.englishgrammar;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.belravel.adapter.Story;
import com.belravel.helper.AppConfig;
import com.belravel.helper.LessonDataSource;
import com.belravel.helper.BelravelHelper;

import java.util.ArrayList;

public class MyStoriesActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private ActionBar ab;
    LessonDataSource datasource;
    private ArrayList<Story> lessons;
    private LinearLayout adLayout;
    BelravelHelper helper;
    protected ProgressDialog dialog;
    private Handler handler;
    private TextView textView;
    MyApp app;
    /**
     * Number of stories returned by the most recent load.
     */
    private int limit = 0;
    private String id = null;
    /**
     * Sort order passed to getAllStories; read from preferences in onCreate.
     */
    private String order = null;
    /**
     * Replaced on each load; it starts empty, so onOptionsItemSelected can check its size even if
     * the database never loaded.
     */
    private ArrayList<Story> Stories = new ArrayList<Story>();
    private ModelAdapter adapter;
    /**
     * Keeps a reference to the support action bar.
     */
    private void onConfigActionBar() {
        ab = getSupportActionBar();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        helper = new BelravelHelper(this);
        super.onCreate(savedInstanceState);
        order = helper.getStringPref("myStoryOrder");
        setContentView(R.layout.list_stories);
        // The cast requires the application class to be MyApp, which supplies the banner code.
        app = (MyApp) getApplication();
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        onConfigActionBar();
        ab.setTitle(R.string.favorite_lesson);

        textView = findViewById(R.id.fullscreen_content);
        adLayout = findViewById(R.id.adView);
        Intent intent = getIntent();
        // The "id" extra is shown in fullscreen_content as received, and may be null.
        id = intent.getStringExtra("id");
        textView.setText(id);
        lessons = new ArrayList<Story>();
        // A failure while creating, opening or reading the database is shown as a toast instead of
        // ending the activity, and the list stays empty.
        try {
            datasource = new LessonDataSource(this);
            datasource.createDatabase();
            datasource.open();
            initeStoriesFromDB();
        } catch (Exception e) {
            helper.toast(e.toString());
        }
        _initAds();
    }
    /**
     * Pro builds hide the ad layout; other builds have MyApp fill it with a banner.
     */
    private void _initAds(){
        if (! AppConfig.IS_PRO)
            app._loadBanner(this, helper);
        else  adLayout.setVisibility(View.GONE);
    }

    /**
     * Adds one row per story at positions 0, 1, 2 and so on, in query order, or the placeholder
     * row when there are none; returns whether any story was found.
     */
    private boolean initeStoriesFromDB() {

        this.Stories = datasource.getAllStories(order);
        limit = Stories.size();
        if (Stories.size()!=0) {
            int i = 0;
            for(Story story:this.Stories){
                addRowType(story.getTitle(), i, Long.toString(story.getId()), story.getIntroImg(), story);
                i++;
            }
        }else{
            addRowSelectMoreStories("No Lesson here, please add.", 0);
            return false;
        }
        return true;
    }

    private void addRowSelectMoreStories(String label, int idx) {
        LinearLayout layout = findViewById(R.id.list_stories);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_list_lesson, layout, false);
        TextView labelView = view.findViewById(R.id.label);
        labelView.setText(label);

        ImageView image = view.findViewById(R.id.icon);
        image.setImageResource(R.mipmap.ic_launcher);
        ImageView icon = view.findViewById(R.id.vote_icon);

        // The vote icon and vote count are hidden on the placeholder row only.
        if (label == "No Lesson here, please add.") {
            icon.setVisibility(View.GONE);
            TextView text = view.findViewById(R.id.vote_text);
            text.setVisibility(View.GONE);
        }
        // Add view to list
        layout.addView(view, idx);
        // close the screen on click
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // button test click
    public void takeTest(View view) {
        startActivity(new Intent(this, ConfigActivity.class));
    }

    /**
     * Inflates one story row with its title, its id in the type_id view and its vote count; a
     * story with is_voted equal to 1 gets the liked icon.
     */
    private void addRowType(String lessonLabel, int idx, String lid, String icon, Story ls) {
        int vote_number = ls.getVote();
        int is_voted = ls.getIs_voted();

        LinearLayout layout = findViewById(R.id.list_stories);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_list_lesson, layout, false);
        // Set Label
        TextView labelView = view.findViewById(R.id.label);
        labelView.setText(lessonLabel);

        // Set Id
        TextView idView = view.findViewById(R.id.type_id);
        idView.setText(lid);

        // Set Vote number
        TextView vn = view.findViewById(R.id.vote_text);
        vn.setText(Integer.toString(vote_number));

        if (is_voted == 1) {
            ImageView voteIcon = view.findViewById(R.id.vote_icon);
            voteIcon.setImageResource(R.drawable.liked);
        }
        // Add view to list
        layout.addView(view, idx);
        // open the story detail on click
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the id and title back from the tapped row's own views, so each row opens
                // its own story.
                String stId = ((TextView) v.findViewById(R.id.type_id)).getText().toString();
                String label = ((TextView) v.findViewById(R.id.label)).getText().toString();
                Intent intent = new Intent(v.getContext(), DetaiActivity.class);
                intent.putExtra("id", stId);
                intent.putExtra("title", label);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Button button = findViewById(R.id.sync);
        button.setVisibility(View.GONE);
        // When ads are enabled, Facebook banners that have already been shown get reloaded.
        if(helper.isShowAd()) app._reloadFaceBanner();
        // rebuilt on every resume, so a lesson unliked in the detail leaves the list
        ((LinearLayout) findViewById(R.id.list_stories)).removeAllViews();
        initeStoriesFromDB();
    }

    @Override
    protected void onDestroy() {
        // Closes the database opened in onCreate.
        datasource.close();
        super.onDestroy();
    }

    MenuItem searchMenuItem;
    SearchView searchView;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // The shared main menu's title item is removed on this screen.
        menu.removeItem(R.id.title);
        //Icon
        IconicsDrawable searchIcon = new IconicsDrawable(this)
                .icon(FontAwesome.Icon.faw_search)
                .color(Color.WHITE)
                .sizeDp(24);

        SearchManager searchManager =
            (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchMenuItem = menu.findItem(R.id.search).setIcon(searchIcon);
        searchView = (SearchView) searchMenuItem.getActionView();

        // Configures the search view from this activity's searchable metadata.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        searchView.setSubmitButtonEnabled(true);

        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (Stories.size() == 0) {
            return super.onOptionsItemSelected(item);
        }
        // Writes back the order read in onCreate through the static helper method; nothing on this
        // screen changes that order.
        BelravelHelper.setStringPref("myStoryOrder", order);
        return super.onOptionsItemSelected(item);
    }
}
