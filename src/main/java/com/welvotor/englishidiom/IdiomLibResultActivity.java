/*
 * Shows a quiz score passed in the launching intent (total, correct and title), colours it by
 * score band, and animates it on a DecoView ring. A grey full ring is revealed first. A coloured
 * series then overshoots to a random value at or above the score and settles back on the score,
 * while its listener writes the running percentage into the result text. Unless the app is pro it
 * loads a banner, and when popups are allowed it may show the AdMob interstitial, chosen at random
 * against the adrate preference.
 */
package com.welvotor.englishidiom;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;
import com.welvotor.helper.BelravelHelper;

import java.util.Random;

public class IdiomLibResultActivity extends AppCompatActivity {

    TextView tvResult;
    SeriesItem seriesItem1;
    private BelravelHelper helper;

    IdiomLibApp app;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new BelravelHelper(this);
        setContentView(R.layout.activity_result_idiom_lib);
        setSupportActionBar((Toolbar) findViewById(R.id.tool_bar));
        app = (IdiomLibApp)getApplication();
        app.loadAdmobInterstitialAd(this);
        TextView total = findViewById(R.id.total);
        TextView correct = findViewById(R.id.correct);
        TextView mistake = findViewById(R.id.mistake);
        tvResult = findViewById(R.id.result);
        TextView tvTestTitle = findViewById(R.id.test_title);

        Intent intent = getIntent();
        // Both counts default to 1, so missing extras show 1 of 1, which is 100%.
        int iTotal = intent.getIntExtra("total",1);
        int iCorrect = intent.getIntExtra("correct",1);
        String title = intent.getStringExtra("title");

        // The score is rounded to the nearest percent: 7 of 9 gives 77.8, shown as 78. total must
        // be non-zero.
        int iResult = Math.round(Float.valueOf(iCorrect*100f/(iTotal)));

        // Colour bands: below 50 uses reset_color, 50–64 voc_color, 65–84 reading_color, and 85 or
        // more keeps green_color. A score of 78 therefore uses reading_color.
        int iColor = ContextCompat.getColor(IdiomLibResultActivity.this, R.color.green_color);
        if(iResult < 50)  iColor = ContextCompat.getColor(IdiomLibResultActivity.this, R.color.reset_color);
        else {
            if (iResult < 65) iColor = ContextCompat.getColor(IdiomLibResultActivity.this, R.color.voc_color);
            else {
                if (iResult < 85) {
                    iColor = ContextCompat.getColor(IdiomLibResultActivity.this, R.color.reading_color);
                }
            }
        }
        tvResult.setTextColor(iColor);
        total.setText(Integer.toString(iTotal));
        correct.setText(Integer.toString(iCorrect));
        // Mistakes are derived as total minus correct rather than passed in.
        mistake.setText(Integer.toString((iTotal-iCorrect)));
        tvTestTitle.setText(title);

        DecoView decoView = findViewById(R.id.dynamicArcView);
        // Background track spanning 0–100 and starting full; it stays hidden until the EVENT_SHOW
        // below.
        SeriesItem seriesItem = new SeriesItem.Builder(Color.argb(255, 218, 218, 218))
                .setRange(0, 100, 100)
                .setInitialVisibility(false)
                .setLineWidth(22f)
                .build();
        decoView.addSeries(seriesItem);

        decoView.configureAngles(360, -180);
        int series1Index = 0;
        // The coloured series starts at 0 on the same 0–100 range, so its position equals the
        // percentage.
        seriesItem1 = new SeriesItem.Builder(iColor)
                .setRange(0, 100, 0)
                .setLineWidth(22f)
                .build();

        seriesItem1.addArcSeriesItemListener(new SeriesItem.SeriesItemListener() {
            @Override
            public void onSeriesItemAnimationProgress(float percentComplete, float currentPosition) {
                // With a range of 0 to 100, percentFilled times 100 equals the current position,
                // so a position of 78.4 is shown as "78%".
                float percentFilled = ((currentPosition - seriesItem1.getMinValue()) / (seriesItem1.getMaxValue() - seriesItem1.getMinValue()));
                tvResult.setText(String.format("%.0f%%", percentFilled * 100f));
            }
            @Override
            public void onSeriesItemDisplayProgress(float percentComplete) { }
        });

        Long startDelay = 0L;
        // Reveals the background track immediately, taking 1 ms.
        decoView.addEvent(new DecoEvent.Builder(DecoEvent.EventType.EVENT_SHOW, true)
                .setDelay(startDelay)
                .setDuration(1)
                .build());
        startDelay = startDelay+50;

        try {
            series1Index = decoView.addSeries(seriesItem1);
            Random r = new Random();

            int floor = iResult;
            int ceilling = 100;
            // Picks an overshoot target from score to 99: a score of 78 gives nextInt(22)+78, so
            // 78–99. A score of 100 skips the random pick and uses 100.
            int randomTarget = ceilling > floor ? r.nextInt(ceilling - floor) + floor : iResult;
            // Guards against a target outside 0–100, falling back to the score itself.
            if((randomTarget>100)||(randomTarget<0)) randomTarget =iResult;
            decoView.addEvent(new DecoEvent.Builder(randomTarget)
                    .setIndex(series1Index)
                    .setDelay(startDelay)
                    .setDuration(600)
                    .build());

            // The settle event starts at 900 ms, after the 600 ms overshoot that began at 50 ms
            // has finished at 650 ms.
            startDelay = startDelay + 850;
            decoView.addEvent(new DecoEvent.Builder(iResult)
                    .setIndex(series1Index)
                    .setDelay(startDelay)
                    .setDuration(1000)
                    .build());

        } catch(Exception ex){
        }
        setTitle("Your result!");

        if(!IdiomLibAppConfig.isPro){
            app._loadBanner(this,helper,IdiomLibAppConfig.KEY_ADMOB_BANNER_IDIOM_LIB);
        }
        BelravelHelper helper = new BelravelHelper(this);
        if(helper.isShowPopup()){
            // Defaults to 100 when no rate has been stored; nextInt needs the rate to be greater
            // than zero.
            int adRate = helper.getIntPref("adrate",100);
            Random r = new Random();
            int randnum = r.nextInt(adRate);
            // randnum ranges from 0 to adRate minus 1, so a rate of 100 shows the ad 26 times in
            // 100 and any rate of 26 or less always shows it.
            if(randnum<=25) {
                app.showAdmobInterstitialAd(IdiomLibResultActivity.this,helper);
                helper.setLongPref("lastclickad",System.currentTimeMillis()+ 20000L);
            }
        }
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so this screen has no menu items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
