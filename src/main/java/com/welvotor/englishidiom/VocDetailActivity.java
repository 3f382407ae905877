/*
 * Shows one idiom from the local database: its headline, HTML meanings, an editable personal note
 * and HTML examples whose links carry another idiom's id. The row comes either straight from
 * Model, by the URI's word or id query parameter, or through a CursorLoader on the intent URI. In
 * both cases setVoc fills the views and records them in tvs so initSpanClickDictionary can attach
 * tap-to-translate spans, with this activity acting as the TranslateWordListenner. The like menu
 * item and the note editor write straight back through Model. Audio for the headline is cached per
 * idiom id as an MP3 and played through one shared MediaPlayer, which onDestroy releases.
 */
package com.welvotor.englishidiom;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.welvotor.dictionarylibrary.CustomSpanWordUtils;
import com.welvotor.dictionarylibrary.DictionaryDialogGlobe;
import com.welvotor.dictionarylibrary.TranslateWordListenner;
import com.welvotor.englishidiom.db.Model;
import com.welvotor.englishidiom.model.Voc;
import com.welvotor.helper.BelravelHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

public class VocDetailActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor>,InterstitialAdListener,TranslateWordListenner {

    Model model = null;
    private TextView mTvWord;
    private TextView mTvMean, mTvExample, mTvExpLb;
    private TextView mTvNote, mTvClear, mTvNoteNote;
    private EditText mEdNote;
    private RelativeLayout rlNoteLbWrap;
    /**
     * Last cursor passed to setVoc; onCreate closes it right after each direct lookup, while
     * cursors delivered by the loader stay under the loader's management.
     */
    Cursor cVoc = null;
    /**
     * Idiom built from the bound row; stays null when no row was found, which
     * onOptionsItemSelected, updateLikeImage and playAudio check for.
     */
    Voc voc = null;
    private ScrollView scroll;
    private ImageView imgSave;
    IdiomLibApp app;
    private BelravelHelper helper;

    private Uri mUri;

    private Toolbar toolbar;
    private ActionBar ab;

    private InterstitialAd interstitialAd;

    private void onConfigActionBar(){
        ab = getSupportActionBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_detail_idiom_lib);
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        onConfigActionBar();
        // The AdMob interstitial is requested on every open, independent of the pro flag that
        // gates the banner below.
        app = (IdiomLibApp)getApplication();app.loadAdmobInterstitialAd(this);

        Intent intent = getIntent();

        model = new Model(this);
        mTvWord = findViewById(R.id.tv_word);
        mTvMean = findViewById(R.id.tv_mean);
        mTvExample = findViewById(R.id.tv_example);
        mTvExpLb = findViewById(R.id.ex_label);
        playAudio = findViewById(R.id.playAudio);

        mTvNote = findViewById(R.id.tvNote);
        mTvClear = findViewById(R.id.tvClear);
        mTvNoteNote = findViewById(R.id.noteNote);
        imgSave = findViewById(R.id.imgSave);
        mEdNote = findViewById(R.id.edNote);
        scroll = findViewById(R.id.scr_word_content);
        rlNoteLbWrap = findViewById(R.id.noteLbWrap);

        helper = new BelravelHelper(this);

        // Both parameters come from the intent's data URI; a path-style URI without them, such as
        // the one the favorites list sends, leaves both null.
        String word = intent.getData().getQueryParameter("word");
        String id = intent.getData().getQueryParameter("id");
        if (word !=null && word.length() >0){
            setVoc(model.getCWordByWord(word));
            cVoc.close();
        }//end if
        // The else pairs only with the id check: a missing or empty id starts the loader on the
        // full intent URI, and only that case enables the up arrow.
        if (id !=null && id.length() >0){
            setVoc(model.getCWord(id));
            cVoc.close();
        }else {
            Log.v("mui",(mUri = intent.getData()) + "");
            getSupportLoaderManager().initLoader(0, null, this);
            ab.setDisplayHomeAsUpEnabled(true);
        }//end if
        if (!IdiomLibAppConfig.isPro) {
            app._loadBanner(this, helper, IdiomLibAppConfig.KEY_ADMOB_BANNER_IDIOM_LIB);
        }//end if
        // With the default rate of 100, n falls in 0..99 and the values 0 to 25 (26 of 100) show
        // the AdMob interstitial; a larger stored rate lowers that share.
        if (helper.isShowPopup()) {
            int irate = helper.getIntPref("adrate",100);
            Random rand = new Random();
            int n = rand.nextInt(irate);
            if (n <= 25) {
                try {
                    // Stores a time 20 seconds ahead under lastclickad before showing; any
                    // exception from showing is swallowed so the screen still opens.
                    helper.setLongPref("lastclickad",System.currentTimeMillis() + 20000);
                    app.showAdmobInterstitialAd(this, helper);
                } catch (Exception ex) {
                }//end try
            }
            else {
                if (n == 3) {
                    loadInterstitialAd();
                }//end if
            }//end if
        }//end if
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // No projection, selection or sort order, so every column comes back; setVoc reads the
        // word, meanings and example ids at positions 1, 2 and 3.
        return new CursorLoader(getBaseContext(), mUri, null, null,null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        setVoc(cursor);
        // the cursor arrives after onResume, so its views get their word taps here
        initSpanClickDictionary(tvs);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    MenuItem searchMenuItem;
    SearchView searchView;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mn_word_detail_idiom_lib, menu);

        SearchManager searchManager = (SearchManager)
                getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) menu.findItem(R.id.action_search)
                        .getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));

        // The icon reflects voc when the menu is built; if the loader has not delivered yet, voc
        // is still null and the outline icon appears.
        updateLikeImage(menu.findItem(R.id.action_like));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The SearchView handles searching itself, so selecting the item only consumes the event.
        if (id == R.id.action_search) {
            return true;
        } else if (id == R.id.action_like && voc != null) {
            // we alter the value of like depending on it's current state (1 or 0)
            // -> if it was 1, it is now 0
            // -> if it was 0, it is now 1
            voc.setLike((voc.getLike() + 1) % 2);
            Log.v("like"," like " + voc.getLike());
            // store the value now in the database
            model.updateVote(voc.getId(),voc.getLike());
            if (voc.getLike()==1) {
                helper.toast("Word is added to your favorites.");
            }else{
                helper.toast("Word is removed from your favorites.");
            }
            // finally, we update the image depending on the current value
            updateLikeImage(item);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void updateLikeImage(MenuItem item){
        // voc may be null at this point -> then the outline icon is shown
        // If the value of like is 1 -> the filled favorite icon is shown, else the outline one.
        if (voc != null && voc.getLike() == 1)  {
            item.setIcon(R.drawable.ic_action_favorite_idiom);
        } else {
            item.setIcon(R.drawable.ic_action_favorite_outline_idiom);
        }
    }

    /**
     * Binds cursor c to the screen using only its first row; a null or empty cursor shows "Word
     * not found!" instead. Each bound view is appended to tvs for the dictionary spans.
     */
    private void setVoc(Cursor c) {
        cVoc = c;
        if (c!=null && c.moveToFirst()) {
            voc = model.cursorToVoc(c);
            c.getColumnName(1);
            mTvWord.setText(c.getString(1));
            mTvWord.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view){
                    speakText(mTvWord.getText().toString());
                }});
            tvs.add(mTvWord);

            // Meanings are HTML list markup; tabs become spaces and a <br> goes between adjacent
            // lists and items, so "</li><li>" becomes "</li><br><li>" and entries are spaced apart
            // once Html.fromHtml renders them.
            String meanings = c.getString(c.getColumnIndex(c.getColumnName(2))).replaceAll("\t", " ").replaceAll("</ul><ul","</ul><br><ul").replaceAll("</li><li>", "</li><br><li>");
            mTvMean.setText(Html.fromHtml(meanings));
            tvs.add(mTvMean);
            // The note is filled before the TextWatcher is attached, so this initial text is not
            // written back to the database.
            mEdNote.setText(voc.getNote());
            if (voc.getNote()!=null && voc.getNote().length()>0)
                mEdNote.setSelection(voc.getNote().length());
            mTvNote.setText(voc.getNote());
            mEdNote.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                // Every edit updates the in-memory voc and persists the whole note through
                // Model.updateNote, so there is no separate save step.
                @Override   public void afterTextChanged(Editable s) {
                    voc.setNote(mEdNote.getText().toString());
                    model.updateNote(voc.getId(), mEdNote.getText().toString());
                }
            });
            // Tapping the note header switches between read and edit modes through actionEdit.
            rlNoteLbWrap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionEdit();
                }
            });
            tvs.add(mTvNote);

            JSONArray ids = null;
            int n =0;
            String cmd = "";
            try {
                // column 3 holds a JSON array of example ids
                ids = new JSONArray(c.getString(3));
                // Joins the ids into a list for Model.getExps: [4,7] gives "4,7" and then "(4,7)".
                n = ids.length();
                for (int j = 0;j<n;j++){
                    cmd += Integer.toString(ids.getInt(j));
                    if (j<n-1){
                        cmd += ",";
                    }//end if
                }

                // The examples label stays hidden unless the example rows produce some text.
                mTvExpLb.setVisibility(View.GONE);
                if (cmd != null) {
                    cmd = "(" + cmd + ")";
                    Cursor ce = model.getExps(cmd);

                    if (ce != null) {
                        ce.moveToFirst();

                        // load exp
                        StringBuilder b = new StringBuilder();
                        // Each example row's column 1 is HTML and is followed by two line breaks.
                        for (;!ce.isAfterLast();ce.moveToNext()){
                            b.append(ce.getString(1));
                            b.append("<br><br>");
                        }//end for

                        String q = b.toString();
                        ce.close();
                        if (!q.isEmpty()) {
                            mTvExpLb.setVisibility(View.VISIBLE);

                            // links point to other idioms; underlines are hidden
                            Spannable s = (Spannable) Html.fromHtml(q.replace("href='","href='welvotor-link://detail?id=").replaceAll("\t", " "));
                            // An UnderlineSpan with underlining switched off is laid over each
                            // link's range, so the link stays tappable through LinkMovementMethod
                            // without drawn underlines.
                            for (URLSpan u : s.getSpans(0, s.length(), URLSpan.class)) {
                                s.setSpan(new UnderlineSpan() {
                                    public void updateDrawState(TextPaint tp) {
                                        tp.setUnderlineText(false);
                                    }
                                }, s.getSpanStart(u), s.getSpanEnd(u), 0);
                            }
                            mTvExample.setText(s);
                            mTvExample.setMovementMethod(LinkMovementMethod.getInstance());
                            tvs.add(mTvExample);
                        }//end if
                    }//end if
                }//end if
            } catch (JSONException e) {
                // Malformed JSON in column 3 skips only the examples; the clear button and title
                // below are still set.
                e.printStackTrace();
            }

            mTvClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mEdNote.getText().clear();
                }
            });

            setTitle(voc.getWord().replaceAll("\t", " "));

            // Keeps the keyboard closed when the screen opens, even though the note EditText is in
            // the layout.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }//end if
        else {
            ScrollView scroll = findViewById(R.id.scr_word_content);

            scroll.setVisibility(View.VISIBLE);
            // On a missing row only the headline text changes; the other views keep their layout
            // defaults.
            mTvWord.setText("Word not found!");

        }//end if
    }

    /**
     * Chooses the mode by the EditText's focus: focused means editing is open, so it closes,
     * copies the note to the read-only view and restores the save icon; otherwise editing opens
     * with the keyboard and a done icon.
     */
    private void actionEdit() {
        if (mEdNote.isFocused()) {
            hideSoftKeyboard();
            mTvNote.setText(voc.getNote());
            mTvNote.setVisibility(View.VISIBLE);
            mEdNote.setVisibility(View.GONE);
            mTvNoteNote.setVisibility(View.GONE);
            mTvClear.setVisibility(View.GONE);

            imgSave.setImageResource(R.drawable.ic_save);
        }
        else {
            mTvNote.setVisibility(View.GONE);
            mEdNote.setVisibility(View.VISIBLE);
            showSoftKeyboard(mEdNote);
            mTvNoteNote.setVisibility(View.VISIBLE);
            mTvClear.setVisibility(View.VISIBLE);

            imgSave.setImageResource(R.drawable.ic_action_done );
            // Waits 400 ms and then posts to the scroll view's queue before scrolling to the
            // bottom, so the scroll runs after the visibility changes above have been applied.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scroll.post(new Runnable() {
                        @Override
                        public void run() {
                            scroll.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                }
            }, 400);
        }//end if
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void hideSoftKeyboard() {
        // Without a focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if(getCurrentFocus()!=null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(VocDetailActivity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void showSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested first because showSoftInput acts on the view that holds focus.
        view.requestFocus();
        imm.showSoftInput(view, 0);
    }

    String audioPath;ImageView playAudio;
    /**
     * Speaks the stored idiom word rather than the headline text, and does nothing until a row has
     * been bound.
     */
    public void playAudio(View view) {
        if (voc != null)
            speakText(voc.getWord());
    }

    /**
     * The cache file is named by voc id, so text only matters for a download and cached audio
     * plays whatever text is passed; voc must already be set.
     */
    public final void speakText(String text){
        fileDir = BelravelHelper.getFileDir(this);
        audioPath = fileDir + "/" + voc.getId() + ".mp3";
        if (new File(audioPath).exists()){
            playMp3(audioPath);
        }else {
            // Spaces become '+' and newlines '.', and '+' is passed to Uri.encode as an allowed
            // character, so "break a leg" is sent as "break+a+leg" rather than percent-encoded.
            if (!helper.isInternetConnected())
                helper.toast("Please Connect to Internet to listen to this audio!");
            else
                downloadMp3("http://audio-host.example/get_audios.php?q=" + Uri.encode(text.replace(' ','+').replace('\n', '.'), "+"), true);
        }//end if
    }

    MediaPlayer mp = new MediaPlayer();
    /**
     * Downloads only when the cached file is missing. A failed download's file is deleted. When
     * willPlay is true and the screen is not destroyed, the callback plays the file whether or not
     * e is set.
     */
    public void downloadMp3(String url, final Boolean willPlay){
        // Recomputes the same cache path as speakText, so the callback plays exactly the file that
        // speakText looks for.
        fileDir = BelravelHelper.getFileDir(this);
        audioPath = fileDir + "/" + voc.getId() + ".mp3";
        try {
            if (fileDir != null && helper.isInternetConnected()) {
                File audioFile = new File(audioPath);
                if (!audioFile.exists()) {
                    // Construct a new ION Request.
                    Builders.Any.B b = Ion.with(this)
                            .load(url);

                    // Write the response to the file and play it once done.
                    b.write(new File(audioPath)).setCallback(new FutureCallback<File>() {
                        @Override
                        public void onCompleted(Exception e, File file) {
                            if (e != null)
                                new File(audioPath).delete();
                            // A screen closed meanwhile has released its player.
                            if (willPlay && !isDestroyed())
                                playMp3(audioPath);
                        }
                    });
                }//end if
            }//end if
        }
        catch (Exception ex){
            // An exception while building the request clears both path fields; speakText
            // recomputes them on its next call.
            audioPath = null;
            fileDir = null;
        }
    }

    /**
     * Reset returns the shared player to its idle state so that a new data source can be set even
     * while an earlier clip is playing or has finished.
     */
    public void playMp3(String audioPath) {
        mp.reset();
        try {
            // The button shows the playing icon until completion or an IOException restores the
            // off icon.
            playAudio.setImageResource(R.drawable.ic_audio_playing);
            mp.setDataSource(audioPath);
            mp.prepareAsync();
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playAudio.setImageResource(R.drawable.ic_audio_off);
                }
            });
        } catch (IOException e) {
            playAudio.setImageResource(R.drawable.ic_audio_off);
            e.printStackTrace();
        }
    }

    /**
     * These views get tap-to-translate spans in onResume, and when the loader delivers the idiom.
     */
    List<TextView> tvs = new ArrayList<TextView>() {{ }};
    /**
     * Directory from BelravelHelper.getFileDir, refreshed on every speak or download; downloadMp3
     * skips the request when it is null.
     */
    String fileDir = null;

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the spans are attached again to the views already in tvs.
        initSpanClickDictionary(tvs);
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
    protected void onDestroy() {
        // Once the player is released here, the download callback's isDestroyed check keeps it
        // from being used.
        mp.release();
        super.onDestroy();
    }

    private void loadInterstitialAd() {
        // The Facebook interstitial uses the idiom-lib popup key, has this activity as its
        // listener and is shown in onAdLoaded; lastclickad is pushed 20 seconds ahead.
        interstitialAd = new InterstitialAd(this, IdiomLibAppConfig.KEY_FACE_POPUP_IDIOM_LIB);
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(this);
        // Load ads into Interstitial Ads
        interstitialAd.loadAd();
        helper.setLongPref("lastclickad",System.currentTimeMillis() + 20000);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Show the ad once it's loaded
        interstitialAd.show();
    }

    @Override
    public void onAdClicked(Ad ad) {
        // A click pushes lastclickad three minutes (180000 ms) ahead instead of the usual 20
        // seconds.
        helper.setLongPref("lastclickad",System.currentTimeMillis() + 180000);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // A dismissal sets lastclickad 20 seconds ahead, the same as when an ad is requested.
        helper.setLongPref("lastclickad",System.currentTimeMillis() + 20000);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
    /**
     * Hands each view and this activity, which implements TranslateWordListenner, to
     * CustomSpanWordUtils.
     */
    private void initSpanClickDictionary(List<TextView> tvs) {
        for (TextView tv : tvs) {
            CustomSpanWordUtils.init(tv, this);
        }//end for
    }

    @Override
    public void translateWord(final String word) {
        translate(word);
    }

    /**
     * A new DictionaryDialogGlobe is built for each word.
     */
    public void translate(String word){
        new DictionaryDialogGlobe(this).translate(word);
    }

}
