/*
 * Shows the outcome of a finished test: a ring chart that animates to the score percentage, the
 * total, correct and wrong counts, and a stacked bar chart of every saved test result read from
 * the lesson database. onCreate reads the counts and titles from the launching intent, opens the
 * data source, draws both charts and picks the "learn vocabulary" text and target app from the
 * test titles. The data source opened in onCreate is used by drawTotalTestChart and closed in
 * onDestroy. learnVocabulary opens whichever app package setTextAndPackageVocabulary last chose.
 */
package com.belravel.englishgrammar;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;
import com.belravel.helper.LessonDataSource;
import com.belravel.helper.BelravelHelper;
import com.belravel.model.Tested;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class ResultActivity extends AppCompatActivity {
    TextView tvResult;
    MyApp app;
    LessonDataSource datasource;
    String title, cat_title;
    /**
     * Kept as a field because the progress listener reads its min and max while the arc animates.
     */
    SeriesItem seriesItem1;
    /**
     * Default target for learnVocabulary; it stays in place when the title is null or mentions
     * toeic.
     */
    private String packageName = "com.vynguyen.toeicvoc";
    private BelravelHelper helper;
    private SQLiteDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MyApp) getApplication();
        // The interstitial is requested here, early, so it may already be loaded when showPopup
        // asks for it further down.
        app.loadAdmobInterstitialAd();
        helper = new BelravelHelper(this);
        setContentView(R.layout.activity_result);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        datasource = new LessonDataSource(this);
        datasource.createDatabase();
        // The database must be open before drawTotalTestChart reads the saved results at the end
        // of onCreate.
        datasource.open();

        TextView tvTotal = findViewById(R.id.total);
        TextView tvCorrect = findViewById(R.id.correct);
        TextView tvMistake = findViewById(R.id.mistake);

        // tvResult has to be assigned before drawCircleChart runs, since that method colours it
        // and its animation listener writes the percentage into it.
        tvResult = findViewById(R.id.result);
        TextView tvTestTitle = findViewById(R.id.test_title);
        Intent intent = getIntent();
        // Both counts default to 1, so an intent without these extras shows 1 of 1, that is 100%.
        int total = intent.getIntExtra("total", 1);
        int correct = intent.getIntExtra("correct", 1);
        title = intent.getStringExtra("title");

        cat_title = intent.getStringExtra("cat_title");

        // Rounded to the nearest percent, so 2 of 3 gives 67; a total of 0 gives 0.
        int p = Math.round(correct * 100f / total);
        drawCircleChart(p);

        tvTotal.setText(Integer.toString(total));
        tvCorrect.setText(Integer.toString(correct));
        // Mistakes are derived rather than passed in: a total of 10 with 7 correct shows 3.
        tvMistake.setText(Integer.toString(total - correct));
        tvTestTitle.setText(title);

        setTitle("Your result!");

        app._loadBanner(this, helper);

        // The interstitial is shown only when the helper's popup setting allows it.
        if (new BelravelHelper(this).isShowPopup()) showPopup();

        setTextAndPackageVocabulary();

        //draw bar chart
        drawTotalTestChart();
    }

    /**
     * Builds one stacked bar per saved Tested record, in list order, with the x value being the
     * record's index so the axis formatter can find its date again.
     */
    private void drawTotalTestChart() {
        final List<Tested> testedList = datasource.getTested();

        BarChart chart = findViewById(R.id.chart);

        List<BarEntry> entries = new ArrayList<>();
        int i = 0;
        for (Tested tested : testedList) {
            // Each bar stacks the correct count under the wrong count; a test with 10 total and 7
            // correct gives segments 7 and 3.
            entries.add(new BarEntry(i, new float[]{tested.getCorrect(), (tested.getTotal() - tested.getCorrect())}));
            i++;
        }

        BarDataSet dataSet = new BarDataSet(entries, "");
        //assigns colors to bars:
        dataSet.setColors(new int[]{R.color.green_color, R.color.accent}, this);
        dataSet.setStackLabels(new String[]{"Correct Answers", "Wrong Answers"});


        IBarDataSet[] dataSets = {dataSet};
        BarData data = new BarData(dataSets);
        // With bars one unit apart, a width of 0.9 leaves a 0.1 gap between neighbours.
        data.setBarWidth(0.9f);
        //formatter for xAxis
        ValueFormatter xAxisFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = null;
                try {
                    // The axis value is cast back to the list index, so value 2.0 labels the third
                    // record with its stored date reformatted from year-month-day to short month
                    // and day.
                    date = originalFormat.parse(testedList.get((int) value).getDate());
                    DateFormat targetFormat = new SimpleDateFormat("MMM dd");
                    return targetFormat.format(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // A date that fails to parse leaves the label empty instead of stopping the chart.
                return "";
            }
        };
        //now configure XAxis
        XAxis xAxis = chart.getXAxis();
        //minimal interval between two labels
        xAxis.setGranularity(1f);
        //set the new Formatter:
        xAxis.setValueFormatter(xAxisFormatter);
        //put labels at the bottom:
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);


        //remove gridlines
        xAxis.setDrawGridLines(false);
        //remove the description label
        chart.setDescription(null);

        //configure y-axis:
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawLabels(true);
        leftAxis.setDrawAxisLine(true);
        //start y axis at zero:
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawZeroLine(true);
        //disable right y-axis
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        //set interval between y-Axis values:
        leftAxis.setGranularity(1f);

        // Values are drawn inside the bar segments rather than above the bars.
        chart.setDrawValueAboveBar(false);
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // tap on a bar to display its value
                helper.toast("Total: " + ((int) e.getY()) + " questions.");
            }

            @Override
            public void onNothingSelected() {

            }
        });
        data.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Stack values are whole counts, so 7.0 is shown as 7.
                return String.valueOf(((int) value));
            }
        });
        chart.setData(data);
        chart.setFitBars(true);
        chart.invalidate();
    }

    /**
     * Colours the percentage text by band, under 50, 50 to 64, 65 to 84, and 85 and up, so p of 67
     * uses reading_color, then builds a grey full ring with a coloured series on top that animates
     * to p.
     */
    private void drawCircleChart(int p) {
        int color = ContextCompat.getColor(ResultActivity.this, R.color.green_color);
        if (p < 50) {
            color = ContextCompat.getColor(ResultActivity.this, R.color.reset_color);
        } else if (p < 65) {
            color = ContextCompat.getColor(ResultActivity.this, R.color.voc_color);
        } else if (p < 85) {
            color = ContextCompat.getColor(ResultActivity.this, R.color.reading_color);
        }
        tvResult.setTextColor(color);

        //Create circle progress: DecoView
        DecoView arcView = findViewById(R.id.dynamicArcView);

        // The background series starts at its maximum of 100, so once shown it draws a complete
        // grey ring behind the score.
        SeriesItem seriesItem = new SeriesItem.Builder(Color.argb(255, 218, 218, 218))
                .setRange(0, 100, 100)
                .setInitialVisibility(false)
                .setLineWidth(22f)
                .build();

        arcView.addSeries(seriesItem);


        // The arc spans the full 360 degrees and is rotated by 180.
        arcView.configureAngles(360, 180);

        // The score series starts at 0 and is filled only by the move events added below.
        seriesItem1 = new SeriesItem.Builder(color)
                .setRange(0, 100, 0)
                .setLineWidth(22f)
                .build();

        seriesItem1.addArcSeriesItemListener(new SeriesItem.SeriesItemListener() {
            @Override
            public void onSeriesItemAnimationProgress(float percentComplete, float currentPosition) {
                // Converts the arc's current position to a fraction of its range; with range 0 to
                // 100, position 67 gives 0.67, shown as 67%.
                float percentFilled = ((currentPosition - seriesItem1.getMinValue()) / (seriesItem1.getMaxValue() - seriesItem1.getMinValue()));
                tvResult.setText(String.format("%.0f%%", percentFilled * 100f));
            }

            @Override
            public void onSeriesItemDisplayProgress(float percentComplete) {

            }
        });


        // A one-millisecond show event reveals the background ring, which was built invisible.
        arcView.addEvent(new DecoEvent.Builder(DecoEvent.EventType.EVENT_SHOW, true)
                .setDelay(0)
                .setDuration(1)
                .build());

        try {
            int series1Index = arcView.addSeries(seriesItem1);
            // For scores from 1 to 99 the arc first swings up to a random point, then settles back
            // to p; a score of 0 or 100 skips the swing.
            if (p < 100 && p > 0) {
                // nextInt(100 - p) + p falls between p and 99, so p = 70 gives a first target from
                // 70 to 99.
                int r = new Random().nextInt(100 - p) + p;
                int randomResult = p;

                if (r <= 100 && r >= 0) {
                    randomResult = r;
                }
                arcView.addEvent(new DecoEvent.Builder(randomResult)
                        .setIndex(series1Index)
                        .setDelay(1 + 49)
                        .setDuration(600)
                        .build());
            }
            // Starting 900 ms in, after the 600 ms swing ends, the arc moves to the real score
            // over one second.
            arcView.addEvent(new DecoEvent.Builder(p)
                    .setIndex(series1Index)
                    .setDelay(600 + 300)
                    .setDuration(1000)
                    .build());

        } catch (IllegalArgumentException ex) {
            // A failure while adding the series or events is only logged, leaving the text colour
            // already set.
            Log.v("error", ex.getMessage());
        } catch (Exception ex) {
            Log.v("error", ex.getMessage());
        }
    }

    /**
     * Delegates to the application object, which owns the interstitial loaded in onCreate.
     */
    private void showPopup() {
        app.showAdmobInterstitialAd(this, helper);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the data source that onCreate opened.
        datasource.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so the toolbar shows no option items.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.

        return super.onOptionsItemSelected(item);
    }

    /**
     * Joins the test title and category title, then chooses the button text and the app to open
     * from keywords in the combined text; a null title leaves both unchanged.
     */
    private void setTextAndPackageVocabulary() {
        TextView learnVocabularyText = findViewById(R.id.learnVocabulary);
        String t = this.title;
        if (t != null) {
            if (cat_title != null) t = t + " " + this.cat_title;
            // Matching is case-insensitive; a combined title containing toeic returns early,
            // keeping the default package and the layout's own text.
            if (t.toLowerCase().indexOf("toeic") >= 0) return;
            if (t.toLowerCase().indexOf("idiom") >= 0) {
                learnVocabularyText.setText("Learn Idioms and Phrasal Verbs");
                packageName = "com.welvotor.idioms";
            } else if (t.toLowerCase().indexOf("academic") >= 0) {
                learnVocabularyText.setText("Learn IELTS Vocabularies");
                packageName = "com.welvotor.ieltsvocabularies";
            } else {
                learnVocabularyText.setText("Learn English Vocabulary via Pictures");
                packageName = "com.vynguyen.dailyvoc";
            }
        }
    }

    /**
     * Opens the app chosen by setTextAndPackageVocabulary, or the default when none was chosen.
     */
    public void learnVocabulary(View view) {
        helper.gotoApp(packageName);
    }
}
