/*
 * Shows one idiom loaded by id from the Model database: its word, its meaning, example sentences
 * looked up by the ids stored as a JSON array, a like toggle and a note that is saved on every
 * keystroke. Tapping play first looks for a cached mp3 named after the idiom's id, otherwise
 * downloads it with Ion into that path, then plays it through MediaPlayer, falling back to
 * TextToSpeech when the player cannot read the file. The click handler sets isPlay and isPlaying,
 * and playMp3's completion listener or its IOException path clears them, so a tap during playback
 * does not start a second one. Every text view gathered in tvs is wired to CustomSpanWordUtils, so
 * a tapped word reaches the host IdiomsActivity for translation. Each time the view is built, a
 * random draw may also show an interstitial ad through IdiomLibApp.
 */
package com.welvotor.englishidiom;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welvotor.dictionarylibrary.CustomSpanWordUtils;
import com.welvotor.dictionarylibrary.TranslateWordListenner;
import com.welvotor.englishidiom.db.Model;
import com.welvotor.englishidiom.model.Voc;
import com.welvotor.helper.BelravelHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

public class IdiomDetailFragment extends Fragment implements TranslateWordListenner {
    public static final Long TIME_AD = 4000L;
    public static final Long DAY_HIDE_AD = 1L;
    View rootView;
    Model datasource;

    /**
     * Idiom shown on this page; while it is null the fragment builds no view.
     */
    private Voc voc;
    private int vocId;

    BelravelHelper helper;
    ImageView play;
    MediaPlayer mediaPlayer=null;

    /**
     * isPlay stays true from the first play tap until playback completes or the file cannot be
     * read; isPlaying is cleared at the same two points.
     */
    Boolean isPlay =false;
    Boolean isPlaying=false;
    Boolean isNewdatasource =false;
    int size=1;

    /**
     * Static, so every instance shares them; setPreference and getCPreference reassign them from
     * the "ilvoc" file on each call.
     */
    private static SharedPreferences pref ;
    private static SharedPreferences.Editor editor;

    /**
     * Text views collected in onCreateView and setVoc, then handed to initSpanClickDictionary once
     * the page is filled.
     */
    List<TextView> tvs = new ArrayList<TextView>(){};

    ImageView iconSave;

    private TextView mTvNote;
    private TextView mTvNoteNote;
    private EditText mEdNote;
    private RelativeLayout rlNoteLbWrap;
    private TextView mTvClear;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     */
    public static IdiomDetailFragment newInstance(int id) {
        // The id travels in the arguments bundle so it survives the framework re-creating the
        // fragment; onCreate reads it back under the same "vocId" key.
        IdiomDetailFragment fragment = new IdiomDetailFragment();
        Bundle args = new Bundle();
        args.putInt("vocId", id);
        fragment.setArguments(args);
        return fragment;
    }
    public IdiomDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts from the activity's shared instances. When arguments exist, a new Model replaces
        // the shared one and onDestroy closes it; if building it throws, the shared one stays in
        // use.
        helper = IdiomsActivity.helper;
        datasource = IdiomsActivity.datasource;
        if (getArguments() != null) {
            vocId = getArguments().getInt("vocId");
            try {
                datasource = new Model(getContext());
                isNewdatasource=true;
            }
            catch (Exception e){}
            voc  = datasource.getIdiomById(vocId);

        }
        // With no arguments or an unknown id, voc stays null, the host activity is finished and
        // onCreateView makes no view, since setVoc dereferences voc throughout.
        if (voc==null){
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (voc==null) return null;
        // The helper taken from the activity in onCreate is replaced here by one bound to the
        // current activity.
        helper = new BelravelHelper(getActivity());
        // isNewdatasource marks a Model created by this fragment, which onDestroy closes.
        if (datasource==null) {
            datasource = new Model(getActivity());
            isNewdatasource=true;
        }

        rootView =  inflater.inflate(R.layout.fragment_voc_detail_idiom_lib, container, false);

        mTvNote = rootView.findViewById(R.id.tvNote);
        mTvClear = rootView.findViewById(R.id.tvClear);


        mTvNoteNote = rootView.findViewById(R.id.noteNote);
        // The note caption joins tvs first; setVoc then appends the word, examples and meaning
        // views.
        tvs.add(mTvNoteNote);
        mEdNote = rootView.findViewById(R.id.edNote);
        rlNoteLbWrap = rootView.findViewById(R.id.noteLbWrap);
        iconSave = rootView.findViewById(R.id.imgSave);
        iconSave.setImageResource(R.drawable.ic_pen);
        // mkdirs also creates any missing parent folders under the helper's file dir.
        File dir = new File(BelravelHelper.getFileDir(getActivity()) +"/images/");
        if(!dir.exists()) {
            dir.mkdirs();
        }
        sentencesLbl = rootView.findViewById(R.id.sentencesLbl);

        // setVoc must run first, because it adds the word, example and meaning views that
        // initSpanClickDictionary then walks.
        setVoc();
        initSpanClickDictionary(tvs);

        return rootView;
    }
    TextView sentencesLbl;

    /**
     * Fills the page from voc and attaches the play, note, clear and like listeners; it needs
     * rootView, sentencesLbl and the note views already looked up.
     */
    private void setVoc(){

        TextView tv_voc = rootView.findViewById(R.id.voc_en);
        tv_voc.setText(Html.fromHtml(voc.getWord()));
        tvs.add(tv_voc);

        TextView tv_examples = rootView.findViewById(R.id.examples);
        // A null or blank example field hides both the examples label and the examples text.
        if (voc.getExample()==null || voc.getExample().trim().equals("")){
            sentencesLbl.setVisibility(View.GONE);
            tv_examples.setVisibility(View.GONE);
        }else{
            JSONArray jsonArr = null;
            try {
                // The field holds a JSON array of integer ids, e.g. [3,17,42] builds "3,17,42" and
                // then "(3,17,42)" for getExps; a non-integer entry throws JSONException, which
                // leaves the examples as inflated.
                jsonArr = new JSONArray(voc.getExample());
                int len = jsonArr.length();
                String ids = "";
                for (int i=0;i<len;i++){
                    ids += Integer.toString( jsonArr.getInt(i) );
                    if (i<len-1) ids+=",";
                }
                if (ids!=null){

                    ids = "("+ids+")";
                    Cursor cursorExps = datasource.getExps(ids);

                    if (cursorExps!=null){
                        // On an empty cursor moveToFirst leaves it after the last row, so the loop
                        // is skipped, exs_ret stays empty and the label is left as laid out.
                        cursorExps.moveToFirst();
                        StringBuilder sb = new StringBuilder();
                        while ( !cursorExps.isAfterLast() ) {
                            // Column 1 of each row is taken as the example's HTML, and every row
                            // is followed by two line breaks.
                            sb.append( cursorExps.getString(1) ) ;
                            sb.append( "<br><br>" ) ;
                            cursorExps.moveToNext();
                        }
                        cursorExps.close();
                        String exs_ret = sb.toString();
                        if (!exs_ret.equals("")){
                            sentencesLbl.setVisibility(View.VISIBLE);
                            // links point to other idioms, as on the detail screen
                            tv_examples.setText( Html.fromHtml(exs_ret.replace("href='","href='welvotor-link://detail?id=")) );
                            // LinkMovementMethod makes the anchors tappable; without it the links
                            // render but ignore taps.
                            tv_examples.setMovementMethod(LinkMovementMethod.getInstance());
                        }


                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        tvs.add(tv_examples);

        TextView tv_mean = rootView.findViewById(R.id.mean);
        tv_mean.setText(Html.fromHtml( voc.getMean() ) );
        tvs.add(tv_mean);

        // play
        play = rootView.findViewById(R.id.play);
        // A tap first swaps in the playing icon. On the first tap any old player is released and a
        // fresh one made before speakText loads or downloads the audio; while isPlay holds, a tap
        // only calls start when isPlaying is false.
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isInternetConnected()) {
                    Toast.makeText(getActivity(), "Please connect to internet to listen!", Toast.LENGTH_LONG).show();
                    return;
                }
                ((ImageView)view)
                        .setImageResource(R.drawable.ic_audio_playing);
                if (!isPlay){
                    if (mediaPlayer!=null) mediaPlayer.release();
                    mediaPlayer = new MediaPlayer();
                    isPlay=true;
                    speakText( voc.getWord() );
                    isPlaying = true;
                }else{
                    if (isInternetConnected() ){
                        if (!isPlaying){
                            mediaPlayer.start();
                            isPlaying=true;
                        }
                    }
                }
            }
        });
        // note
        try {

            // setSelection puts the cursor after the existing note and is guarded because the note
            // may be null or empty.
            mEdNote.setText(voc.getNote() );
            if (voc.getNote() != null && voc.getNote().length() > 0) {
                mEdNote.setSelection(voc.getNote().length());
            }
            mTvNote.setText( voc.getNote() );

            // Added after the initial setText, so filling the field does not write back; every
            // later edit stores the full text in voc and through updateNote, with no separate save
            // step.
            mEdNote.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    voc.setNote( mEdNote.getText().toString() );
                    datasource.updateNote( voc.getId(), mEdNote.getText().toString());
                }
            });

            // Tapping the label toggles between the read view and the editor through actionEdit.
            rlNoteLbWrap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionEdit();
                }
            });

            mTvClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the Editable fires the watcher above, so the empty note is saved as
                    // well.
                    mEdNote.getText().clear();
                }
            });



        }  catch (NullPointerException e) {
            Log.e("nullpoint exception", e.toString());
        }
        catch (Exception e){

        }


        // like
        final ImageView icLike = rootView.findViewById(R.id.ic_like);

        // like holds 0 or 1; only 1 shows the filled heart.
        if (voc.getLike()==1){
            icLike.setImageResource(R.drawable.ic_action_favorite_idiom);
        }else{
            icLike.setImageResource(R.drawable.ic_action_favorite_outline_idiom);
        }

        icLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageView icLike = (ImageView)view;
                // (like+1)%2 flips 0 to 1 and 1 to 0, and the new value is saved before the icon
                // and toast change.
                voc.setLike( (voc.getLike()+1)%2 );
                Log.v("like", " like "+voc.getLike() );
                datasource.updateVote( voc.getId(), voc.getLike() );
                if (voc.getLike()==1){
                    icLike.setImageResource(R.drawable.ic_action_favorite_idiom);
                    helper.toast("Idiom is added to your favorites.");
                }else {
                    helper.toast("Idiom is removed from your favorites.");
                    icLike.setImageResource(R.drawable.ic_action_favorite_outline_idiom);
                }
            }
        });
        //ad
        try{
            // adrate defaults to 100, so nextInt gives 0 to 99 and values 0 to 15 pass, a 16 in
            // 100 chance; a stored rate of 0 or less makes nextInt throw, the catch swallows it
            // and no ad shows.
            int admob_rate = helper.getIntPref("adrate", 100);
            Random random = new Random();
            int _adRate = random.nextInt(admob_rate);
            if (_adRate <= 15) {
                if (helper.isShowPopup()) {
                    ((IdiomLibApp) getActivity().getApplication()).showAdmobInterstitialAd(getActivity(), helper);
                    // Moves the next-ad time 20 seconds ahead under the "lastclickad" key.
                    helper.setLongPref(IdiomLibAppConfig.NEXT_SHOW_AD,System.currentTimeMillis() + 20000L);
                }
            }
        }
        catch (Exception e){}


    }

    /**
     * Created lazily by textToSpeech; ttHandler exists exactly when ttobj does, which onDestroy
     * relies on.
     */
    TextToSpeech ttobj ;
    Handler ttHandler;

    /**
     * Speech fallback for audio the player cannot read. The first call creates the engine and
     * speaks from onInit, once the engine is ready; later calls speak again only while nothing is
     * being spoken.
     */
    public final void textToSpeech(){
        if (ttobj==null){
            ttobj=new TextToSpeech(getContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    ttobj.setLanguage( Locale.US );
                    ttobj.speak( voc.getWord(), TextToSpeech.QUEUE_FLUSH, null);
                }
            });
            ttHandler = new Handler();
            // Polls every 500 ms and resets the play icon whenever nothing is being spoken. It
            // reposts itself until onDestroy.
            ttHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!ttobj.isSpeaking()) {
                        play
                                .setImageResource(R.drawable.ic_audio_off);
                    }
                    ttHandler.postDelayed(this, 500);
                }
            }, 500);
        }else if ( !ttobj.isSpeaking() ){
            ttobj.speak( voc.getWord(), TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    /**
     * The player is released and the speech fallback stopped before super.onDestroy. The Model is
     * closed only when this fragment created it.
     */
    @Override
    public void onDestroy() {
        try {
            if (mediaPlayer!=null){
                mediaPlayer.release();
            }
            if (ttobj!=null){
                // Removing callbacks stops the 500 ms icon poll before the engine is shut down.
                ttHandler.removeCallbacksAndMessages(null);
                ttobj.shutdown();
            }
            Log.v("stop","stop voc");
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        catch (Exception e){

        }
        super.onDestroy();
        if (isNewdatasource){
            datasource.close();
        }
    }
    /**
     * True only when an active network reports connected; any exception, such as a detached
     * fragment with no activity, gives false.
     */
    public boolean isInternetConnected() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                return true;
            } else {
                return false;
            }
        }
        catch (Exception e){
            return false;
        }
    }

    /**
     * False while offline; otherwise true once the current time reaches the stored "lastclickad"
     * time, which reads as 0 when unset.
     */
    public boolean isShowAd(){
        if ( isInternetConnected()==false ) return false;
        return System.currentTimeMillis() >= getCPreference("lastclickad");
    }

    /**
     * commit writes to the "ilvoc" file synchronously, so a following getCPreference sees the new
     * value.
     */
    public void setPreference(String key, Long value) {
        pref = getActivity().getSharedPreferences("ilvoc", getActivity().MODE_PRIVATE);
        editor = pref.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public Long getCPreference(String key) {
        pref = getActivity().getSharedPreferences("ilvoc", getActivity().MODE_PRIVATE);
        return pref.getLong(key,0);
    }



    String audioPath;
    String fileDir = null;
    /**
     * The cache file is named after voc's id in the helper's file dir, so text only shapes the
     * download query. A cached file plays at once; otherwise the download plays it on arrival.
     */
    public final void speakText(String text){

        fileDir = BelravelHelper.getFileDir(getActivity());
        audioPath = fileDir + "/" + voc.getId() + ".mp3";

        File audioFile = new File(audioPath);
        if (audioFile.exists() ){
            playMp3(audioPath);
        }else{
            if (!helper.isInternetConnected()){
                helper.toast("Please Connect to Internet to listen to this audio!");
                return;
            }
            // Spaces become '+', newlines '.' and other reserved characters are escaped, e.g.
            // "break a leg" becomes "q=break+a+leg" and "&" becomes "%26".
            String url = IdiomLibAppConfig.BASE_HOST + "/get_audios.php?q="+Uri.encode(text.replace(' ','+').replace('\n','.'), "+");
            downloadMp3(url, true);
        }
    }

    /**
     * Writes the response straight into the id-named mp3 and does nothing when that file already
     * exists; willPlay tells the callback to play it once written. An exception while starting
     * clears audioPath and fileDir.
     */
    public void downloadMp3(String url, final Boolean willPlay){
        fileDir = BelravelHelper.getFileDir(getActivity());
        audioPath = fileDir + "/" + voc.getId() + ".mp3";
        try{
            if (fileDir!= null && helper.isInternetConnected()){
                File audioFile = new File(audioPath);
                if (!audioFile.exists()){
                    File mp3 = new File( audioPath );
                    Ion.with(getContext())
                            .load( url )
                            .write(mp3)
                            .setCallback( new FutureCallback<File>() {
                                @Override
                                public void onCompleted(Exception e, File file) {
                                    // A failed download leaves no file, so the next play
                                    // fetches it again.
                                    if (e!=null) mp3.delete();
                                    // A page closed meanwhile has released its player.
                                    if (willPlay && isAdded()){
                                        playMp3(audioPath);
                                    }
                                }
                            } );
                }
            }
        }
        catch (Exception e){audioPath=null; fileDir = null;}

    }
    /**
     * reset returns a used player to its idle state so setDataSource is allowed again; an
     * IllegalStateException from reset is ignored.
     */
    public void playMp3(String audioPath){
        if (mediaPlayer!=null) {
            try {
                mediaPlayer.reset();
            } catch (IllegalStateException e1) {
            }
        }
        try {
            play
                    .setImageResource(R.drawable.ic_audio_playing);
            mediaPlayer.setDataSource(audioPath);
            // Preparation runs asynchronously, and the prepared listener starts playback when it
            // finishes.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                }
            });
            // Restores the idle icon and clears both flags, so the next tap starts a fresh player.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    play
                            .setImageResource(R.drawable.ic_audio_off);
                    isPlaying=false;
                    isPlay=false;
                }
            });
        }
        catch (IOException e){
            // An unreadable file clears both flags and falls back to speaking the word.
            isPlaying = false;
            isPlay = false;
            textToSpeech();
        }
    }

    public void VocFragment(){

    }
    /**
     * Hides the keyboard from the focused view's window; with no focused view it does nothing.
     */
    public void hideSoftKeyboard() {
        try{
            if(getActivity().getCurrentFocus()!=null) {
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(FragmentActivity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }
        }catch (Exception e){}
    }

    /**
     * The view is focused first, since the input method shows for the focused view.
     */
    public void showSoftKeyboard(View view) {
        try {
            InputMethodManager inputMethodManager =(InputMethodManager) getActivity().getSystemService(FragmentActivity.INPUT_METHOD_SERVICE);
            view.requestFocus();
            inputMethodManager.showSoftInput(view, 0);
        }catch (Exception e){}
    }

    /**
     * Toggles the note between read and edit modes based on whether the editor has focus. Leaving
     * copies voc's note, already saved by the watcher, into the read view and restores the pen
     * icon; entering shows the editor, caption and clear button and the save icon.
     */
    private void actionEdit(){
        if(mEdNote.isFocused()) {
            hideSoftKeyboard();
            mTvNote.setText( voc.getNote() );
            mTvNote.setVisibility(View.VISIBLE);
            mEdNote.setVisibility(View.GONE);
            mTvNoteNote.setVisibility(View.GONE);
            mTvClear.setVisibility(View.GONE);
            iconSave.setImageResource(R.drawable.ic_pen);
        } else {
            mTvNote.setVisibility(View.GONE);
            mEdNote.setVisibility(View.VISIBLE);
            showSoftKeyboard(mEdNote);
            mTvNoteNote.setVisibility(View.VISIBLE);
            mTvClear.setVisibility(View.VISIBLE);
            mEdNote.requestFocus();
            iconSave.setImageResource(R.drawable.ic_save);
        }
    }
    /**
     * Each view gets this fragment as listener, so taps on words reach translateWord below.
     */
    private void initSpanClickDictionary(List<TextView> tvs){
        for (TextView tv :tvs){
            CustomSpanWordUtils.init(tv,this);
        }
    }

    /**
     * Hands the word to the host activity; the cast requires an IdiomsActivity host.
     */
    @Override
    public void translateWord(String word) {
        ((IdiomsActivity)getActivity()).translate(word);
    }
}
