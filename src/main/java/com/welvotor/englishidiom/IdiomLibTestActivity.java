/*
 * Runs a multiple-choice idiom quiz for one category. Each round loads the category's remaining
 * test items from the Model. The first item becomes the right answer and its meaning is shown with
 * the idiom blanked out. All the items are then shuffled into radio buttons. Clicks update the
 * shared correct and total counters and mark the item as tested. An empty list ends the test with
 * a result screen or a dialog. Audio for the right answer is cached as one mp3 per item id,
 * downloaded with Ion when missing, and played through a single shared MediaPlayer.
 */
package com.welvotor.englishidiom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welvotor.englishidiom.db.Cat;
import com.welvotor.englishidiom.db.Model;
import com.welvotor.englishidiom.model.Voc;
import com.welvotor.helper.BelravelHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.regex.Pattern;

public class IdiomLibTestActivity extends Activity {

    /**
     * Read from the "catId" intent extra; 0 when the extra is absent.
     */
    int catId = 0;
    /**
     * Grows by one per question shown and by one per wrong click, so it is the denominator of the
     * displayed score.
     */
    int total;
    int correct = 0;
    TextView cresult;
    RadioGroup rdg;
    /**
     * The item being asked; click handlers compare ids against it, and the audio path is built
     * from its id.
     */
    Voc right;
    IdiomLibApp app;
    MediaPlayer mediaPlayer = null;
    /**
     * isAnsered turns true only on a correct click, and nextQuestion uses it to refuse moving on
     * until then.
     */
    Boolean isAnsered = false, isPlaying = false;
    TextView mean;
    RelativeLayout wpmean;
    ImageView play;
    ImageView next;
    /**
     * audioPath is rebuilt as fileDir/<right id>.mp3 by speakText and downloadMp3; the download
     * callback reads the field, not a copy.
     */
    String audioPath, audioLink = null, fileDir = null;
    Long timeOpen;
    /**
     * Static, so it is shared by every instance and replaced on each onCreate.
     */
    public static Model datasource;
    BelravelHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    // A failure is ignored, and datasource keeps its previous value, which is null on the first
    // run.
    try {
        datasource = new Model(this);
    } catch (Exception e) {
    }
        helper = new BelravelHelper(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_idiom_lib);
        app = ((IdiomLibApp) getApplication());
        app.loadAdmobInterstitialAd(this);

        catId = getIntent().getIntExtra("catId", 0);

        mean = findViewById(R.id.qmean);
        wpmean = findViewById(R.id.wpmean);
        play = findViewById(R.id.play);
        next = findViewById(R.id.next);
        cresult = findViewById(R.id.cresult);

        // One player serves the whole activity: playMp3 resets it for each clip and onDestroy
        // releases it.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        try {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
        } catch (Exception ex) {
        }
        // Must come after the views, helper and player are set up, because changeQuestion and
        // speakText use all of them.
        changeQuestion();

        if (helper.isShowAd()) {
            app._loadBanner(this, helper, IdiomLibAppConfig.KEY_ADMOB_BANNER_IDIOM_LIB);
        }

        timeOpen = System.currentTimeMillis();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    /**
     * Bound to the next button, which only becomes visible after a correct answer.
     */
    public void nextQuestion(View view) {
        if (isAnsered) {
            changeQuestion();
        } else {
            helper.toast("Please choose your answer first!");
        }
    }

    /**
     * Zeroes both counters, calls updateTested with id 0 and value 0, then loads a question again.
     */
    public void resetAll() {
        total = 0;
        correct = 0;
        datasource.updateTested(0l, 0);
        changeQuestion();
    }

    /**
     * The clicked reset view is hidden after the reset.
     */
    public void resetAll(View view) {
        resetAll();
        view.setVisibility(View.GONE);
    }

    public void finishTest(View view) {
        finish();
    }

    public void changeQuestion() {

        // Ads are considered only when total is even. nextInt returns 0..adRate-1, so with the
        // default 100 there are 16 hits out of 100 values (0..15), about a 16% chance; adRate must
        // be positive for nextInt.
        if (helper.isShowPopup() && total % 2 == 0) {
            int adRate = helper.getIntPref("adrate", 100);
            if (new Random().nextInt(adRate) <= 15) {
                try {
                    app.showAdmobInterstitialAd(IdiomLibTestActivity.this, helper);
                    // Records a time 30 seconds ahead under "nextShowAd".
                    helper.setLongPref("nextShowAd", System.currentTimeMillis() + 30000L);
                } catch (Exception te) {
                }
            }
        }

        isAnsered = false;

        // The first element is the question and the rest serve as the wrong options.
        ArrayList<Voc> vocs = datasource.getTestVocsByCat(catId);

        isAnsered = false;
        wpmean.setVisibility(View.GONE);
        play.setVisibility(View.GONE);
        next.setVisibility(View.GONE);
        cresult.setVisibility(View.GONE);

        rdg = findViewById(R.id.answers);
        rdg.removeAllViews();

        RelativeLayout rlayout = findViewById(R.id.resetAll);
        RelativeLayout rlayoutF = findViewById(R.id.Finish);

        play.setVisibility(View.GONE);
        TextView answerLbl = findViewById(R.id.answerLbl);

        // No items left: if any question was asked, the result screen gets total, correct and the
        // category title; otherwise a dialog offers to finish or reset.
        if (vocs.size() == 0) {
            answerLbl.setVisibility(View.GONE);
            rlayout.setVisibility(View.VISIBLE);
            rlayoutF.setVisibility(View.VISIBLE);
            if (total > 0) {
                Cat cat = datasource.getCatById(catId);
                Intent intent = new Intent(this, IdiomLibResultActivity.class);
                intent.putExtra("total", total);
                intent.putExtra("correct", correct);
                intent.putExtra("title", cat.getTitle());
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                return;
            }
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            // set title
            alertDialogBuilder.setTitle("Test Completed!");
            // set dialog message
            String msg = (total > 0) ? "Your score is:" + correct + "/" + total + "\n" : "";
            alertDialogBuilder
                    .setMessage(msg + "You completed all vocabularies test of this topic.\nPlease learn and test other topic.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    })
                    .setNegativeButton("Reset and Test!", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            resetAll();
                        }
                    });

            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();
            return;
        } else {
            rlayout.setVisibility(View.GONE);
            rlayoutF.setVisibility(View.GONE);
            wpmean.setVisibility(View.VISIBLE);
            answerLbl.setVisibility(View.VISIBLE);
        }

        if (vocs.size() > 0) {
            // Chosen before the shuffle, so shuffling changes only the display order.
            right = vocs.get(0);
            // Called after right is set, because speakText builds the file path from right's id.
            speakText(right.getWord());

            total++;

            // hide the idiom itself and any emphasized part of the meaning
            String m = right.getMean().replaceAll(Pattern.quote(right.getWord()), " ____ ");
            // Non-greedy, so each emphasized span is blanked separately; "to <em>spill</em> it"
            // becomes "to  ____  it".
            m = m.replaceAll("\\<em>.*?</em>", " ____ ");

            mean.setText(Html.fromHtml(BelravelHelper.firstUpperCase(m)));

            TextView result = findViewById(R.id.result);
            result.setText("Your result is: " + correct + "/" + total);

            // A fresh seed per round gives a new option order each time.
            long seed = System.nanoTime();
            Collections.shuffle(vocs, new Random(seed));

            for (final Voc v : vocs) {
                RadioButton btn = new RadioButton(this);
                btn.setText(Html.fromHtml(BelravelHelper.firstUpperCase(v.getWord())));
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        RadioButton btn = (RadioButton) clickedView;
                        if (v.getId() == right.getId()) {
                            correct++;
                            btn.setTextColor(Color.GREEN);
                            // A correct pick disables every option, so the score can't change
                            // again for this question.
                            for (int i = 0; i < rdg.getChildCount(); i++) {
                                ((RadioButton) rdg.getChildAt(i)).setEnabled(false);
                            }
                            isAnsered = true;
                            // Replays the answer only when online, even if the mp3 is already
                            // cached.
                            if (helper.isInternetConnected()) {
                                speakText(right.getWord());
                            }

                            cresult.setVisibility(View.VISIBLE);
                            cresult.setText("Perfect ^^");
                            // Marks this item tested with 1.
                            datasource.updateTested(right.getId(), 1);
                            cresult.setTextColor(0xff799936);
                            play.setVisibility(View.VISIBLE);
                            next.setVisibility(View.VISIBLE);

                        } else {
                            // Each wrong click adds an attempt. Shown question gives total 1, two
                            // wrong clicks raise it to 3, the right click makes correct 1, so the
                            // score reads 1/3.
                            total++;
                            btn.setTextColor(Color.RED);
                            cresult.setVisibility(View.VISIBLE);
                            cresult.setText("Wrong Answer!!!");
                            cresult.setTextColor(Color.RED);
                        }
                        TextView result = findViewById(R.id.result);
                        result.setText("Your result is: " + correct + "/" + total);
                        // Stops the same option from being counted twice.
                        clickedView.setClickable(false);
                    }
                });
                rdg.addView(btn);
            }
        }
    }

    /**
     * Starts the clip that playMp3 prepared; if the player is not in a state that can start, the
     * exception hides the button.
     */
    public void playCorrect(View v) {
        try {
            if (!mediaPlayer.isPlaying()) {
                // The completion listener set in playMp3 switches the icon back.
                play.setImageResource(R.drawable.ic_audio_playing);
                mediaPlayer.start();
            }
        } catch (IllegalStateException e) {
            v.setVisibility(View.GONE);
        } catch (Exception e) {
            v.setVisibility(View.GONE);
        }
    }

    public void playMp3(String audioPath) {
        // Returns when there is neither a network connection nor a local file to play.
        if (!helper.isInternetConnected() && !new File(audioPath).exists()) {
            return;
        }
        try {
            // Resetting returns the player to the idle state, which setDataSource requires.
            mediaPlayer.reset();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        play.setImageResource(R.drawable.ic_audio_off);
                        isPlaying = false;
                    } catch (Exception ex) {
                    }
                }
            });

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(audioPath);
            // Prepares in the background; playback only starts later through playCorrect.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {

                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer player, int what, int extra) {
                    // After an error the player is reset, so the next playMp3 can prepare a clip
                    // on it again.
                    mediaPlayer.reset();
                    Log.e("play media", " play media error");
                    // Returning false makes MediaPlayer also call the completion listener, which
                    // restores the play icon.
                    return false;
                }
            });

        } catch (IllegalArgumentException e) {
            // Setup failures are only logged, so the question goes on without audio.
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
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
    protected void onDestroy() {
        // Frees the native player before the activity is torn down.
        mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The cache file is keyed by right's id, not by text; text is used only for the download
     * query.
     */
    public final void speakText(String text) {
        fileDir = BelravelHelper.getFileDir(this);
        audioPath = fileDir + "/" + right.getId() + ".mp3";

        File file = new File(audioPath);
        if (file.exists()) {
            playMp3(audioPath);
            return;
        }

        if (!helper.isInternetConnected()) {
            helper.toast("Please Connect to Internet to listen to this audio!");
            return;
        } else {
            // In the query, spaces become '+', newlines become '.' and other reserved characters
            // are escaped.
            String url = "http://audio.example/get_audios.php?q=" + Uri.encode(text.replace(' ', '+').replace('\n', '.'), "+");
            downloadMp3(url, true);
        }


    }

    /**
     * Writes the download to fileDir/<right id>.mp3. It does nothing when fileDir is null, when
     * the device is offline or when the file already exists. Any thrown exception clears both path
     * fields.
     */
    public void downloadMp3(final String url, final Boolean willPlay) {

        fileDir = BelravelHelper.getFileDir(this);
        audioPath = fileDir + "/" + right.getId() + ".mp3";
        try {
            if (fileDir != null) {
                if (helper.isInternetConnected()) {
                    final File file = new File(audioPath);
                    if (!file.exists()) {
                        // Copied into a final local so the callback can delete exactly the file
                        // this call wrote.
                        final String path = audioPath;
                        Ion.with(this)
                                .load(url)
                                .write(new File(audioPath))
                                .setCallback(new FutureCallback<File>() {
                                    @Override
                                    public void onCompleted(Exception e, File file) {
                                        // a failed download leaves no file to be taken as cached
                                        if (e != null) {
                                            new File(path).delete();
                                        }
                                        if (willPlay) {
                                            // Runs after a failed download too, in which case the
                                            // file was just deleted.
                                            playMp3(audioPath);
                                        }
                                    }
                                });
                    }
                }
            }
        } catch (Exception ex) {
            // Clearing both fields makes the next speakText or downloadMp3 rebuild them.
            audioPath = null;
            fileDir = null;
        }
    }
}
