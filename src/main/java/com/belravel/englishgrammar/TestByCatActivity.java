/*
 * Runs one online grammar test for a category: it downloads a question file, builds a scrollable
 * list of question views from it, records the answer tapped for each question and, on check, marks
 * right and wrong choices and computes a score. The download's handler calls parserFromXML, which
 * decrypts each question's correct answer and explanation and calls addRowType and addRowAnswer to
 * place the rows. The arrays correct_answer, explains and user_answer are indexed by question
 * position and must match the order of children in the txtrung layout, which checkAnsers reads
 * back. Interstitial ads are shown at random at several points.
 */
package com.belravel.englishgrammar;

import android.animation.ObjectAnimator;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welvotor.dictionarylibrary.CustomSpanWordUtils;
import com.welvotor.dictionarylibrary.DictionaryDialogGlobe;
import com.welvotor.dictionarylibrary.TranslateWordListenner;
import com.belravel.helper.AppConfig;
import com.belravel.helper.LessonDataSource;
import com.belravel.helper.MCrypt;
import com.belravel.helper.BelravelHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class TestByCatActivity extends AppCompatActivity implements TranslateWordListenner {

    /**
     * Category sent by the caller; defaults to "1" when missing or empty, and forms part of both
     * the download URL and the saved score key.
     */
    private String cat_id;

    /**
     * Page of the category's questions, sent as skip = position * 15, so page 2 asks from offset
     * 30.
     */
    private int position;
    /**
     * Per question index: the answer index whose text equals the decrypted correct value, or null
     * when none matched.
     */
    private Integer correct_answer[];
    /**
     * Per question index: true when the question has a non-empty explanation to reveal after
     * checking.
     */
    private Boolean explains[];
    /**
     * Per question index: the answer row last tapped, null until the user picks one.
     */
    private Integer user_answer[];

    int sdk = 0;

    /**
     * onCreate sets this to 15 before sizing the arrays; after a successful parse it becomes the
     * number of questions actually placed.
     */
    private int number_questions = 15; // collect by parserFromXML

    LessonDataSource datasource;

    /**
     * Labels answer rows by position, so a question can show at most nine answers.
     */
    private String prefix_answer[] = {"A. ", "B. ", "C. ", "D. ", "E. ", "F. ", "G. ", "H. ", "J. "};

    /**
     * Set once answers are checked; test() then ignores taps so the highlights stay until
     * testAgain clears it.
     */
    private boolean checked = false;

    protected ProgressDialog dialog;
    private Handler handler;

    MyApp app;

    private MCrypt mcrypt;

    private DictionaryDialogGlobe dicDialog;

    BelravelHelper helper;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // The helper is used by _initAds and by the tap handlers, so it is created before anything
        // else.
        helper = new BelravelHelper(this);

        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        cat_id = intent.getStringExtra("cat_id");

        if (cat_id == null || cat_id.equals("")) {
            cat_id = "1";
        }

        position = intent.getIntExtra("position", 0);
        number_questions = 15;

        mcrypt = new MCrypt();

        // Arrays are sized before the download starts because the handler's parse writes into
        // them, so the file must hold no more than 15 questions.
        correct_answer = new Integer[number_questions];
        explains = new Boolean[number_questions];
        user_answer = new Integer[number_questions];

        setContentView(R.layout.test_layout);
        app = (MyApp) getApplication();
        app.loadFANInterstitialAd();
        app.DICLoadFANInterstitialAd();
        try {
            // Starts the download only; rows appear later, when its handler runs parserFromXML.
            getTestOnline();

        } catch (Exception err) {
            Log.v("err", "err " + err.toString());
        }
        ((TextView) findViewById(R.id.result)).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.start)).setVisibility(View.GONE);

        sdk = android.os.Build.VERSION.SDK_INT;

        try {
            // The framework action bar can be absent under AppCompat; the resulting null throws
            // and is ignored.
            ActionBar actionBar = getActionBar();
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.hide();
        } catch (Exception err) {

        }

        _initAds();

        dicDialog = new DictionaryDialogGlobe(this);

        datasource = new LessonDataSource(this);
        // The database is created if needed and opened here, then closed in onDestroy; checkAnsers
        // writes the tested counts through it.
        datasource.createDatabase();
        datasource.open();

        ((TextView) findViewById(R.id.start)).setText("Re-test");
    }

    /**
     * Unless AppConfig.IS_PRO is set, loads banner and interstitial ads and, when a popup is due,
     * picks one at random. With the default adrate of 20 the threshold is 23: rand 0 to 7 (23 / 3)
     * shows a FAN interstitial, 8 to 23 an AdMob one, and 24 to 99 none; either show is followed
     * by setNextShowPopup.
     */
    private void _initAds() {
        if (!AppConfig.IS_PRO) {
            app._loadBanner(this, helper);
            app._reloadFaceBanner();
            app.loadAdmobInterstitialAd();
            if (helper.isShowPopup()) {
                int admob_rate = helper.getIntPref("adrate", 20) + 3;
                int rand = new Random().nextInt(100);
                if (rand <= admob_rate / 3) {
                    app.showFANInterstitialAd();
                    helper.setNextShowPopup();
                } else if (rand <= admob_rate) {
                    app.showAdmobInterstitialAd(TestByCatActivity.this, helper);
                    helper.setNextShowPopup();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        datasource.close();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Without a connection only a toast is shown. Otherwise it clears the rows and answers and
     * rebuilds them by parsing the saved 2.xml again, sizing the new arrays from number_questions
     * as set by the last parse.
     */
    public void testAgain(View v) {

        if (helper.isInternetConnected() == false) {
            helper.toast("Please connect to internet for more test!");
            return;
        }

        ((TextView) findViewById(R.id.result)).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.check)).setVisibility(View.VISIBLE);
        final LinearLayout txtrung = findViewById(R.id.txtrung);
        txtrung.removeAllViews(); // Removing all view
        correct_answer = new Integer[number_questions];
        explains = new Boolean[number_questions];
        user_answer = new Integer[number_questions];
        parserFromXML();
        ((TextView) findViewById(R.id.start)).setVisibility(View.GONE);
        checked = false;
    }

    public void checkAnsers(View v) {
        final LinearLayout txtrung = findViewById(R.id.txtrung);
        // The first unanswered question stops the check: the scroll view animates to that row over
        // 250 ms and a toast asks for all answers.
        for (int i = 0; i < number_questions; i++) {
            if (user_answer[i] == null) {

                try {
                    ObjectAnimator.ofInt((ScrollView) findViewById(R.id.scroll), "scrollY",
                            new int[]{0, txtrung.getChildAt(i).getTop()}).setDuration(250).start();
                } catch (Exception err) {
                }

                helper.toast("Please answer all questions before check your result.");
                return;
            }
        }
        int correct = 0;
        // Row i of txtrung is question i, and answer row j inside it is answer j, because
        // addRowType and addRowAnswer insert at those positions.
        for (int i = 0; i < number_questions; i++) {

            View questionLayout = txtrung.getChildAt((i));
            LinearLayout answersLayout = questionLayout
                    .findViewById(R.id.answers);
            int n_answers = answersLayout.getChildCount();
            // Answer texts get CustomSpanWordUtils only at check time; the question and
            // explanation texts get it when they are built.
            for (int j = 0; j < n_answers; j++) {
                View row = answersLayout.getChildAt(j);
                TextView tv = row.findViewById(R.id.answer);
                CustomSpanWordUtils.init(tv, this);
            }

            // On a match the result mark appears on the correct row, which is also the chosen one.
            if ((correct_answer[i]) == user_answer[i]) {
                View questionView = txtrung.getChildAt(i);
                LinearLayout answers = questionView.findViewById(R.id.answers);
                LinearLayout selectedAnswer = (LinearLayout) answers
                        .getChildAt(correct_answer[i]);
                ((ImageView) selectedAnswer.findViewById(R.id.img_result)).setVisibility(View.VISIBLE);
                correct++;

            } else {
                View questionView = txtrung.getChildAt(i);
                LinearLayout answers = questionView.findViewById(R.id.answers);
                // a question whose right answer matched none of its answers has none to mark
                if (correct_answer[i] != null) {
                    ImageView ansAnswer = ((LinearLayout) answers.getChildAt(correct_answer[i]))
                            .findViewById(R.id.img_result);
                    ansAnswer.setVisibility(View.VISIBLE);
                }


                // The chosen wrong row gets the answer_false image, and the question's report area
                // appears so the user can flag it.
                ImageView yourAnswer = ((LinearLayout) answers
                        .getChildAt(user_answer[i])).findViewById(R.id.img_result);
                yourAnswer.setImageDrawable(getResources().getDrawable(R.drawable.answer_false));
                yourAnswer.setVisibility(View.VISIBLE);

                ((RelativeLayout) questionView.findViewById(R.id.report)).setVisibility(View.VISIBLE);

            }

            // explains[i] was set by addRowType, so only questions with an explanation reveal it.
            if (explains[i] == true) {
                View questionView = txtrung.getChildAt(i);
                ((RelativeLayout) questionView.findViewById(R.id.wrapExplain)).setVisibility(View.VISIBLE);
            }
        }
        TextView tv = findViewById(R.id.result);

        // The score is out of 10 with two decimals: 12 of 15 correct gives 12 / 15 * 10 = 8.00,
        // shown as "8.00 (12/15)".
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        String scoreText = nf.format(((float) correct / number_questions) * 10f);
        tv.setText("Your Score Is: " + scoreText + " (" + Integer.toString(correct) + "/"
                + Integer.toString(number_questions) + ")");
        tv.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.start)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.check)).setVisibility(View.INVISIBLE);
        checked = true;

        datasource.updateTested(correct, number_questions);

        Intent intent = new Intent(TestByCatActivity.this, ResultActivity.class);
        intent.putExtra("total", number_questions);
        intent.putExtra("correct", correct);
        intent.putExtra("title", "Your Score");
        intent.putExtra("cat_title", "");
        // Rounded percent stored per category and page; 12 of 15 gives 80 under key
        // cat_test_<cat_id>_<position>.
        int percent = Math.round((correct * 100f) / number_questions);
        helper.setIntPref("cat_test_" + cat_id + "_" + position, percent);
        startActivity(intent);

        overridePendingTransition(R.anim.anim_scale_in, R.anim.anim_scale_out);

        try {
            ((ScrollView) findViewById(R.id.scroll)).fullScroll(View.FOCUS_UP);
        } catch (Exception err) {

        }
        showInitialAd(-3);
    }

    /**
     * Same random choice as _initAds but with half the threshold for FAN: with the default 23,
     * rand 0 to 11 shows FAN, 12 to 23 AdMob, 24 to 99 nothing.
     */
    private void showInitialAd(int score) {
        if (helper.isShowPopup()) {
            int admob_rate = helper.getIntPref("adrate", 20) + 3;
            int rand = new Random().nextInt(100);
            if (rand <= admob_rate / 2) {
                app.showFANInterstitialAd();
                helper.setNextShowPopup();
            } else if (rand <= admob_rate) {
                app.showAdmobInterstitialAd(TestByCatActivity.this, helper);
                helper.setNextShowPopup();
            }
        }
    }

    /**
     * Uses the older setBackgroundDrawable below Jelly Bean and setBackgroundResource from Jelly
     * Bean on.
     */
    public void setBackground(TextView tv, int id) {
        if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            tv.setBackgroundDrawable(getResources().getDrawable(id));
        } else {
            tv.setBackgroundResource(id);
        }
    }

    /**
     * Clears every sibling row's background, then highlights the tapped one; it does nothing once
     * answers are checked. The row's index is stored by the listener in addRowAnswer, not here.
     */
    public void test(View v) {

        if (checked)
            return;
        ViewGroup answerLayout = (ViewGroup) v.getParent();
        final int number_answers = answerLayout.getChildCount();
        for (int i = 0; i < number_answers; i++) {
            ((LinearLayout) answerLayout.getChildAt(i)).setBackgroundColor(Color.TRANSPARENT);
        }

        v.setBackground(helper.getBgResource(9));
    }

    private boolean getTestOnline() {
        String cat_id = this.cat_id;
        // Each page holds 15 questions, so position 3 requests skip 45.
        int skip = position * 15;
        dialog = ProgressDialog.show(this, "Connecting to server. . .",
                "Please wait for a moment! ");

        // The Handler is created on the main thread, so any message from Download dismisses the
        // dialog and parses on that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    dialog.dismiss();
                } catch (Exception err) {

                }

                parserFromXML();

            }
        };

        // The file name passed here is the one parserFromXML opens inside getFileDir().
        new Download(this, "http://grammar-server.example/apiv1/api/grammar/getTest/" + cat_id + "/"
                + skip, "2.xml", handler).execute();

        return false;
    }

    /**
     * Prefers the app's external files directory when storage is mounted, otherwise internal
     * storage.
     */
    public File getFileDir() {
        File dir = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dir = getExternalFilesDir(null);
            dir.mkdir();
        } else {
            dir = getFilesDir();
        }
        return dir;
    }

    /**
     * Each element child of the root is one question; text nodes between them are skipped by the
     * instanceof test. For each, the first question, id, correct and explanation tags are read,
     * correct and explanation are decrypted, and the answer whose text equals the decrypted
     * correct value becomes correct_answer[count]; if several match, the last wins. Success
     * returns early, so showInitialAd(1) runs only after one of the logged failures.
     */
    public String parserFromXML() {
        try {

            // make instance of document builder and fac
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                // refuse DOCTYPE declarations so external entities are never resolved
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
            }
            DocumentBuilder builder = factory.newDocumentBuilder();

            String file_name = getFileDir().toString() + "/2.xml";
            InputStream is = new FileInputStream(file_name);

            Document document;
            try {
                document = builder.parse(is);
            } finally {
                is.close();
            }

            Element element = document.getDocumentElement();

            // returns child node
            NodeList nodeList = element.getChildNodes();

            int count = 0;
            for (int i = 0; i < nodeList.getLength(); i++) {

                Node node = nodeList.item(i);
                if (node instanceof Element) {
                    Element childElement = (Element) node;

                    String q = childElement.getElementsByTagName("question").item(0)
                            .getTextContent();
                    String q_id = childElement.getElementsByTagName("id").item(0)
                            .getTextContent();

                    // correct answer
                    NodeList correct = childElement.getElementsByTagName("correct");
                    final String correctCode = new String(mcrypt.decrypt(correct.item(0)
                            .getTextContent()));


                    String explain = childElement.getElementsByTagName("explanation").item(0)
                            .getTextContent();
                    // An empty explanation or the literal text "null" means none; only real text
                    // is decrypted.
                    if (explain != null && explain.equals("") == false
                            && explain.equals("null") == false) {
                        explain = new String(mcrypt.decrypt(explain));
                    } else {
                        explain = null;
                    }

                    NodeList optionNode = childElement.getElementsByTagName("answer");
                    String[] options = new String[optionNode.getLength()];
                    for (int k = 0; k < optionNode.getLength(); k++) {

                        String option = optionNode.item(k).getTextContent();
                        if (correctCode.equals(option)) {
                            correct_answer[count] = k;
                        }
                        options[k] = option;
                    }

                    addRowType(count, q_id, q, options, explain, childElement.getElementsByTagName("article"));

                    count++;

                }

            }

            // Later loops use the placed count, not the 15 assumed in onCreate.
            number_questions = count;
            return "";
        } catch (ParserConfigurationException e) {
            e.printStackTrace();

        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (SAXException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException err) {
            // a question missing a tag ends the parse: only the rows placed so far are counted
            number_questions = ((LinearLayout) findViewById(R.id.txtrung)).getChildCount();
            return "";
        } catch (Exception err) {
            err.printStackTrace();
        }

        showInitialAd(1);

        return "";
    }

    @Override
    public void translateWord(String word) {

        dicDialog.translate(word);

        int rand = new Random().nextInt(100);
        if (helper.isShowPopup() && rand < 25) {
            app.DICShowFANInterstitialAd();
        }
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
     * Inflates one question view numbered from 1, shows or hides the explanation widgets, lists
     * linked articles that open DetaiActivity with the article's id attribute and text, adds the
     * answer rows, and wires the report area to showPrompt.
     */
    private void addRowType(int index, final String q_id, String question, String[] answers, String explain, NodeList articles) {
        LinearLayout txtrung = findViewById(R.id.txtrung);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.question, txtrung, false);
        ((TextView) v.findViewById(R.id.q_id)).setText(q_id);
        TextView q = v.findViewById(R.id.question);
        q.setText(Integer.toString(index + 1) + ". " + question);

        CustomSpanWordUtils.init(q, this);

        // Reset first so a question without an explanation reads false in checkAnsers.
        explains[index] = false;
        if (explain != null && explain.equals("") == false) {
            TextView textExplain = v.findViewById(R.id.explain);
            textExplain.setVisibility(View.VISIBLE);
            textExplain.setText(Html.fromHtml(explain));
            CustomSpanWordUtils.init(textExplain, this);
            explains[index] = true;

        } else {
            ((TextView) v.findViewById(R.id.explain)).setVisibility(View.GONE);
            ((TextView) v.findViewById(R.id.labelExplain)).setVisibility(View.GONE);
        }

        LinearLayout articlesLayout = v.findViewById(R.id.articles);
        int n_article = articles.getLength();
        // With no article tags the article label is hidden.
        if (n_article <= 0) {
            ((TextView) v.findViewById(R.id.labelArticle)).setVisibility(View.GONE);
        }
        for (int i = 0; i < n_article; i++) {
            Element articleElm = (Element)articles.item(i);
            final String articleId = articleElm.getAttribute("id");
            final  String article = articleElm.getTextContent();
            View articleView = inflater.inflate(R.layout.row_article, txtrung, false);
            ((TextView)articleView.findViewById(R.id.label)).setText(article);
            articlesLayout.addView(articleView);
            articleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(view.getContext(), DetaiActivity.class);
                    intent.putExtra("id", articleId);
                    intent.putExtra("title", article);
                    startActivity(intent);
                }
            });
        }

        for (int i = 0; i < answers.length; i++) {
            addRowAnswer(v, answers[i], i, index);
        }

        // Inserted at its index so the child order in txtrung matches the question index used by
        // the arrays.
        txtrung.addView(v, index);

        ((RelativeLayout) v.findViewById(R.id.report)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPrompt(q_id);
            }
        });
    }

    /**
     * Builds answer row number index of question q_index, labelled from prefix_answer; index 2
     * gets "C. ".
     */
    private void addRowAnswer(View questionView, String answer, int index, final int q_index) {
        LinearLayout answersLayout = questionView.findViewById(R.id.answers);

        View answerRow = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.answer, answersLayout, false);
        ((TextView) answerRow.findViewById(R.id.answerid)).setText(prefix_answer[index]);
        TextView answerView = answerRow.findViewById(R.id.answer);
        answerView.setText(answer);
        answersLayout.addView(answerRow, index);


        answerRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                test(view);
                // Stored after test() highlights the row; checkAnsers compares it with
                // correct_answer.
                user_answer[q_index] = index;
            }

        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with more than one question asks before quitting; returning true consumes the key
        // so only the dialog's Yes closes the screen.
        if (number_questions > 1 && keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialog.Builder(this).setIcon(R.mipmap.ic_launcher).setTitle(R.string.app_name)
                    .setMessage(R.string.really_quit_test)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            TestByCatActivity.this.finish();
                        }
                    }).setNegativeButton(R.string.no, null).show();
            return true;
        }

        return super.onKeyDown(keyCode, event);

    }

    /**
     * Finish
     */
    @Override
    public void finish() {
        super.finish();

        // An interstitial may show as the screen closes, through the same random choice as
        // showInitialAd.
        showInitialAd(4);
    }

    // ask the user for a report message about a question
    public void showPrompt(final String q_id) {

        View promptsView = LayoutInflater.from(this).inflate(R.layout.prompts, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // set prompts.xml to alertdialog builder
        alertDialogBuilder.setView(promptsView);

        final EditText userInput = promptsView.findViewById(R.id.editTextDialogUserInput);
        // set dialog buttons
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("Report",
                        new DialogInterface.OnClickListener() {
                            // Report passes the question id and the typed text to helper.report;
                            // setCancelable(false) means back or an outside touch cannot dismiss
                            // the dialog.
                            public void onClick(DialogInterface dialog, int id) {
                                report(q_id, userInput.getText().toString());
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
        // Buttons are styled only after show(), when getButton returns them; below Jelly Bean the
        // positive button uses black text on its orange background.
        try {
            Button btn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (btn != null) {

                btn.setTextColor(getResources().getColor(android.R.color.white));
                if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_orange));
                    btn.setTextColor(getResources().getColor(android.R.color.black));
                } else {
                    btn.setBackgroundResource(R.drawable.bg_orange);
                }
            }

            btn = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            if (btn != null) {
                //Style your button here
                btn.setTextColor(getResources().getColor(android.R.color.white));
                if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_green));
                } else {
                    btn.setBackgroundResource(R.drawable.bg_green);
                }
            }


        } catch (Exception ex) {
        }
    }

    public void report(String q_id, String content) {
        helper.report(q_id, content);
    }

}
