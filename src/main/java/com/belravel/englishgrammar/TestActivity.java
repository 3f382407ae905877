/*
 * Runs a downloaded multiple-choice grammar test: getTestOnline asks the server for a question
 * set, and its Handler calls parserFromXML, which reads 2.xml from getFileDir and builds one
 * question row per XML element through addRowType and addRowAnswer. The arrays correct_answer,
 * user_answer and explains are indexed by question position and sized from number_questions, which
 * parsing then resets to the number of rows actually built. Tapping an answer records its index in
 * user_answer, and checkAnsers needs every entry filled before it marks rows, shows the score,
 * stores it and opens ResultActivity. testAgain clears the rows and arrays and repeats the fetch.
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
import android.os.Build;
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

public class TestActivity extends AppCompatActivity implements TranslateWordListenner {
	
	int sdk = 0;
	LessonDataSource datasource;
    /**
     * Requested question count, taken from the "number" extra; after parsing it holds the count of
     * rows built, so later loops and the score use that count.
     */
    private int number_questions = 10;
    /**
     * Per question, the position of the answer whose text matched the decrypted correct value; it
     * stays null when no answer matched.
     */
    private Integer[] correct_answer;
    /**
     * Nine labels, A to J without I, so one question can be labelled with at most nine answers.
     */
    private String[] prefix_answer={"A. ","B. ","C. ","D. ","E. ","F. ","G. ","H. ","J. "};
    protected  ProgressDialog dialog;
    private Handler handler;
    /**
     * Per question, true when a non-empty explanation was shown in its row, so checkAnsers knows
     * to reveal the explanation block.
     */
    private Boolean[] explains;
    /**
     * Per question, the index of the tapped answer; null means unanswered, which blocks
     * checkAnsers.
     */
    private Integer[] user_answer;
    private int category;
    private int level;
    /**
     * Set once results are shown; test() then ignores further highlight changes until testAgain
     * clears it.
     */
    private boolean checked=false;
    MyApp app;
    BelravelHelper helper;
    
    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        // helper is created before super.onCreate because the rest of setup, including the ad
        // code, reads it.
        helper=new BelravelHelper(this);
        super.onCreate(savedInstanceState);
        Intent intent=getIntent();
        number_questions=intent.getIntExtra("number", 10);
        category=intent.getIntExtra("category", 0);
        level=intent.getIntExtra("level", 0);
        mcrypt=new MCrypt();
        // All three arrays share the requested length; parserFromXML writes into them by row
        // position m.
        correct_answer=new Integer[number_questions];
        explains=new Boolean[number_questions];
        user_answer=new Integer[number_questions];
        
        
        setContentView(R.layout.test_layout);
        
			app=(MyApp) getApplication();
			app.loadFANInterstitialAd();
			app.DICLoadFANInterstitialAd();
        
        // The fetch runs asynchronously; the rows appear later, when its handler parses the file,
        // not before the lines below.
        try {
        	getTestOnline();
        } catch (Exception e) {
        	Log.v("err", "err " + e.toString());
        }

        
        TextView res=this.findViewById(R.id.result);
        res.setVisibility(View.INVISIBLE);
        
        TextView start=this.findViewById(R.id.start);
        start.setVisibility(View.GONE);
        
        // hide title
        sdk=android.os.Build.VERSION.SDK_INT; 
        // getActionBar can return null under an AppCompat theme; any exception from hiding the bar
        // is swallowed and setup goes on.
        try {
			ActionBar actionBar = getActionBar();
        	actionBar.setDisplayShowHomeEnabled(false); // hide logo
            actionBar.setDisplayShowTitleEnabled(false); // hide title
            actionBar.hide();
		} catch (Exception e) {
		}
        _initAds();

   		dicDialog=new DictionaryDialogGlobe(this);
		datasource=new LessonDataSource(this);
		// The database is opened here and closed in onDestroy; checkAnsers writes the score
		// through it.
		datasource.createDatabase();
		datasource.open();
    }

    private void _initAds(){
		if(!AppConfig.IS_PRO){
			app._reloadFaceBanner();//fb banner
			app._loadBanner(this, helper);
			app.loadAdmobInterstitialAd();//full banner
			
			if(helper.isShowPopup()){
							// With the default adrate of 20, popup_percent is 23. rand 0..7 (8 in
							// 100) shows the FAN ad, and rand 8..23 (16 in 100) shows AdMob. Both
							// branches call setNextShowPopup.
							int popup_percent=helper.getIntPref("adrate",20);
							popup_percent+=3;
							
							int rand=new Random().nextInt(100);
							// Example with adrate 50: popup_percent is 53, so rand 0..17 shows FAN
							// and rand 18..53 shows AdMob.
							if(rand<=popup_percent/3){
								app.showFANInterstitialAd();
								helper.setNextShowPopup();
							}else if(rand<=popup_percent){
								app.showAdmobInterstitialAd(this, helper);
								helper.setNextShowPopup();
							}
				}
		}
	}
    @Override
    protected void onDestroy(){
    	super.onDestroy();
    	datasource.close();
    }
    @Override
    protected void  onResume(){
    	super.onResume();
    }
    
    /**
     * A new test needs a fresh download, so without a connection the screen is left unchanged.
     */
    public  void  testAgain(View v){
    	if(!helper.isInternetConnected()){
    		helper.toast("Please connect to internet for more test!");
    		return ;
    	}
    	
    	TextView res=this.findViewById(R.id.result);
        res.setVisibility(View.INVISIBLE);
        
        TextView check=this.findViewById(R.id.check);
        check.setVisibility(View.VISIBLE);
        
        LinearLayout ll=findViewById(R.id.txtrung);
		ll.removeAllViews();
		// Arrays are reallocated with the current number_questions, which the last parse may have
		// reduced below the requested count.
		correct_answer=new Integer[number_questions];
		explains=new Boolean[number_questions];
        user_answer=new Integer[number_questions];
        getTestOnline();
        
        TextView start=this.findViewById(R.id.start);
        start.setVisibility(View.GONE);
        checked=false;
    }
    /**
     * Scores the test in two passes: the first stops at the first unanswered question, and the
     * second marks every row and counts matches.
     */
    public void checkAnsers(View v){
    	LinearLayout ll=findViewById(R.id.txtrung);
    	// For the first null answer, scroll from the top to that row's top over 250 ms, warn the
    	// user and return without scoring.
    	for(int i=0;i<number_questions;i++){
    		if(user_answer[i]== null){
    			try {
    				int [] p=new int[2];
        			p[0]=0;
        			View oView= ll.getChildAt(i);
        			p[1]=oView.getTop();
        			oView=null;
        			ScrollView sview=findViewById(R.id.scroll);
        			ObjectAnimator.ofInt(sview, "scrollY",p).setDuration(250).start();
				} catch (Exception e) {
				}
    			helper.toast("Please answer all questions before check your result.");
        		return;
        	}
    	}
    	
    	int correct=0;
    	
    	for(int i=0;i<number_questions;i++){
    		
    		
    		View v2= ll.getChildAt(i);
    		LinearLayout anslist=v2.findViewById(R.id.answers);
    		
    		// init custome TextView
    		int c_count=anslist.getChildCount();
    		// Answer texts are passed to CustomSpanWordUtils.init only once the test is checked;
    		// question and explanation texts were passed when the row was built.
    		for(int k=0;k<c_count;k++){
    			v2=anslist.getChildAt(k);
    			
    			TextView tv_temp=v2.findViewById(R.id.answer);
    			CustomSpanWordUtils.init(tv_temp,this);
    			tv_temp=null;
    		}
    		// On a match, the image on the correct answer row is made visible with its layout
    		// default drawable.
    		if(correct_answer[i] == user_answer[i]){
    			v2= ll.getChildAt(i);
        		anslist=v2.findViewById(R.id.answers);
        		v2=anslist.getChildAt(correct_answer[i]);
        		
        		ImageView img=v2.findViewById(R.id.img_result);
        		img.setVisibility(View.VISIBLE);
        		
        		correct++;
        	}else{
        		
        		// echo correct ,wrong
        		
        		v2= ll.getChildAt(i);
        		anslist=v2.findViewById(R.id.answers);
        		ImageView img;
        		// A question whose right answer matched none of its answers has none to mark.
        		if(correct_answer[i] != null){
        			v2=anslist.getChildAt(correct_answer[i]);
        		
					img=v2.findViewById(R.id.img_result);
					img.setVisibility(View.VISIBLE);
        		}
        		
        		v2= ll.getChildAt(i);
        		
        		anslist=v2.findViewById(R.id.answers);
        		v2=anslist.getChildAt(user_answer[i]);
        		
        		img=v2.findViewById(R.id.img_result);
        		img.setImageDrawable(this.getResources().getDrawable(R.drawable.answer_false));
        		img.setVisibility(View.VISIBLE);
        		
        		// report
        		v2= ll.getChildAt(i);
        		RelativeLayout rl=v2.findViewById(R.id.report);
        		rl.setVisibility(View.VISIBLE);
        	}
    		// Explanations stay hidden until checking and then show only for questions that had
    		// one.
    		if(explains[i] == true){
    			v2= ll.getChildAt(i);
    			RelativeLayout rl=v2.findViewById(R.id.wrapExplain);
        		rl.setVisibility(View.VISIBLE);
    		}	
    	}
    	// show correct
    	TextView res=this.findViewById(R.id.result);
    	
    	NumberFormat nf = NumberFormat.getNumberInstance();
    	nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        
        
    	// Score out of ten with two decimals, for example 7 right of 10 gives 7.00 and 3 of 8
    	// gives 3.75.
    	res.setText("Your Score Is: "+nf.format((float) correct/number_questions*10.0f)+" ("+Integer.toString(correct)+"/"+Integer.toString(number_questions)+")");
        res.setVisibility(View.VISIBLE);
        
        TextView start=this.findViewById(R.id.start);
        start.setVisibility(View.VISIBLE);
        
        TextView check=this.findViewById(R.id.check);
        check.setVisibility(View.INVISIBLE);
        
        checked=true;
        res=null;
        check=null;
        
        // The tally is stored before ResultActivity opens, and the same counts go to it as extras.
        datasource.updateTested(correct,number_questions);
		
		Intent intent=new Intent(this,ResultActivity.class);
		intent.putExtra("total", number_questions);
		intent.putExtra("correct", correct);
		intent.putExtra("title", "Your Score");
		intent.putExtra("cat_title", "");
		startActivity(intent);
		this.overridePendingTransition(R.anim.anim_scale_in, R.anim.anim_scale_out);
		try {
			ScrollView sview=this.findViewById(R.id.scroll);
	    	sview.fullScroll(ScrollView.FOCUS_UP);
	    	sview=null;
		} catch (Exception e) {
		}
		showInitialAd(-3);
    }
    
    /**
     * Below Jelly Bean the older setBackgroundDrawable call is used; otherwise
     * setBackgroundResource.
     */
    public void setBackground(TextView tv,int res_id){
    	if(sdk < Build.VERSION_CODES.JELLY_BEAN){ 
    		tv.setBackgroundDrawable(this.getResources().getDrawable(res_id));
    	}else{
			tv.setBackgroundResource(res_id);
		}
    }
    /**
     * Highlights the tapped answer: every sibling in the answers list is reset to transparent and
     * the tapped row gets helper background 9.
     */
    public void test(View v){
        if(checked==true){
        	return;
        }
    	ViewGroup ll=(ViewGroup) v.getParent();
    	for(int i=0;i<ll.getChildCount();i++){
    		LinearLayout l=(LinearLayout) ll.getChildAt(i);
    		l.setBackgroundColor(Color.TRANSPARENT);
    	}
    	v.setBackground(helper.getBgResource(9));
    }
   
    /**
     * Shows a progress dialog and starts Download with the count, category and level as query
     * parameters and "2.xml" as file name. Any message to the handler dismisses the dialog and
     * parses that file. The return value is always false.
     */
    private boolean getTestOnline(){
    	
    	dialog=ProgressDialog.show(TestActivity.this, "Connecting to server. . .","Please wait for a moment! ");
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
				parserFromXML();
			}
		};
		
		Download dl=new Download(this,AppConfig.SERVER_TEST+"?number="+number_questions+"&category="+category+"&level="+level,"2.xml",handler);
		dl.execute();
        return false;   
    }
    
    /**
     * Uses the app's external files directory when external storage is mounted, else internal
     * files; parserFromXML reads 2.xml from here.
     */
    public File getFileDir(){
    	File  fileDir;
	    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	    	fileDir = this.getExternalFilesDir(null);
	    	fileDir.mkdir();//make folder
	    }
	    else{
	    	fileDir = this.getFilesDir();
	    }
	    return fileDir;
	}
    
    /**
     * Each element child of the root is one question; text and other non-element nodes are
     * skipped, so m counts only questions. A full parse returns before the ad call, so
     * showInitialAd(1) runs only after one of the caught failures that do not return.
     */
    public  String  parserFromXML(){
        try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db= dbf.newDocumentBuilder();
			String filename=getFileDir().toString()+"/2.xml";
	        FileInputStream in=new FileInputStream(filename);
	        Document doc;
	        try {
	        	doc=db.parse(in);
	        } finally {
	        	in.close();
	        }
			Element docEle = doc.getDocumentElement();

            NodeList nl = docEle.getChildNodes();

			int m=0;
            for (int i = 0; i <nl.getLength(); i++) {

                Node node = nl.item(i);
                if (node instanceof Element) {
                    Element e = (Element) node;

                    String q=e.getElementsByTagName("question").item(0).getTextContent();
                    String id=e.getElementsByTagName("id").item(0).getTextContent();
                    NodeList correct=e.getElementsByTagName("correct");
                    // The correct answer arrives encrypted and is compared, after decrypting, to
                    // each plain answer text.
                    String cor= new String(mcrypt.decrypt(correct.item(0).getTextContent()));
                    
                    String explain=e.getElementsByTagName("explanation").item(0).getTextContent();
                    String sExplain=null;
                    // An empty explanation or the literal text "null" means none; only other
                    // values are decrypted.
                    if(explain!=null && !explain.equals("") && !explain.equals("null")){
                   		sExplain=new String(mcrypt.decrypt(explain));
                    }
                    
                    NodeList a=e.getElementsByTagName("answer");
                    String[] an=new String[a.getLength()];
                 	for (int p=0;p<a.getLength();p++){ 
                 		an[p]=a.item(p).getTextContent();
                		// If several answers equal the correct text, the last one wins; if none
                		// does, correct_answer[m] stays null.
                		if(cor.equals(an[p])){
                			correct_answer[m]=p;
                		}
                	}
                	// lookup articles
                	NodeList articles=e.getElementsByTagName("article");
                	addRowType(m,id,q, an,sExplain,articles);
                	m++;
                }
            }
            // The count becomes the rows built, which can be fewer than requested.
            number_questions=m;
            return "";
		}catch (ParserConfigurationException e1) {
			e1.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			// A question missing a tag ends the parse: only the rows placed so far are counted.
			number_questions=((LinearLayout) findViewById(R.id.txtrung)).getChildCount();
			return "";
		}catch (Exception e) {
			e.printStackTrace();
		}
        showInitialAd(1);
    	return "";
    }
    // dictionary dialog
	private DictionaryDialogGlobe dicDialog;
    @Override
    public void translateWord(String word){
		// Callback from the dictionary library for a looked-up word; it opens the shared dialog,
		// then, when popups are allowed, shows the dictionary interstitial for rand 0..24, 25 in
		// 100.
		dicDialog.translate(word);
		int rand=new Random().nextInt(100);
		if(helper.isShowPopup() && rand < 25)
			app.DICShowFANInterstitialAd();
	}
	
    /**
     * Decrypts the correct answer and explanation fields while parsing.
     */
    private MCrypt mcrypt;
	/**
	 * Builds one question row at position index: id, numbered text, optional explanation, related
	 * articles, answers and the report action. The row is inserted at index, so rows line up with
	 * the arrays and checkAnsers can find question i with getChildAt(i).
	 */
	private void  addRowType(int index, final String  q_id, String question, String[] answers,String explain,
			final NodeList articles){
        LinearLayout ll=findViewById(R.id.txtrung);
		LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = vi.inflate(R.layout.question, ll, false);

		TextView txt=v.findViewById(R.id.q_id);
		txt.setText(q_id);
		txt=null;
		txt=v.findViewById(R.id.question);
		// Display number is one-based, so index 0 shows "1. ".
		txt.setText(Integer.toString(index+1)+". "+question);
		CustomSpanWordUtils.init(txt,this);
		
		// Reset first so a question with no explanation is recorded as false, not left null.
		explains[index]=false;
		// show explanation
		if(explain !=null && !explain.equals("")){
			txt=v.findViewById(R.id.explain);
			txt.setVisibility(View.VISIBLE);
			txt.setText(Html.fromHtml(explain));
			CustomSpanWordUtils.init(txt,this);
			explains[index]=true;
		}else{
			txt=v.findViewById(R.id.explain);
			txt.setVisibility(View.GONE);
			txt=v.findViewById(R.id.labelExplain);
			txt.setVisibility(View.GONE);
		}
		txt=null;
		// list related articles
		LinearLayout la=v.findViewById(R.id.articles);
		int total_article=articles.getLength();
		// With no articles the label is hidden; the loop below then adds nothing.
		if(total_article<=0){
			TextView txtLabel=v.findViewById(R.id.labelArticle);
			txtLabel.setVisibility(View.GONE);
		}
		
		for(int j=0;j<total_article;j++){
			Element elArticle=(Element) articles.item(j);
			// id and text are final so each click listener opens DetaiActivity for its own
			// article.
			final String id_article=elArticle.getAttribute("id");
			final String  article=elArticle.getTextContent();
			View vArt =vi.inflate(R.layout.row_article,ll,false);
			TextView tv=vArt.findViewById(R.id.label);
			tv.setText(article);
			tv=null;
			la.addView(vArt);
			vArt.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent intent=new Intent(v.getContext(),DetaiActivity.class);
					intent.putExtra("id", id_article);
					intent.putExtra("title", article);
					startActivity(intent);
				}
				
			});
			
		}
		
		// Answers are added before the row is attached, each knowing its question index for
		// recording taps.
		for(int i=0;i<answers.length;i++)
			addRowAnswer(v,answers[i],i,index);
		la=null;
		ll.addView(v,index);
		RelativeLayout rl=v.findViewById(R.id.report);
		rl.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The report control is hidden until checkAnsers marks this question wrong;
				// tapping it opens the report prompt for this question id.
				showPrompt(q_id);
			}
			
		});
    }
    /**
     * Adds answer index under view v; its click highlights the row through test and records index
     * as the answer for question q_index.
     */
    private  void addRowAnswer(View v ,String txt,int index,final int q_index){
		LinearLayout ll=v.findViewById(R.id.answers);
		LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vA = vi.inflate(R.layout.answer, ll, false);
		final int answerIndex=index;
		TextView txtCount=vA.findViewById(R.id.answerid);
		txtCount.setText(prefix_answer[index]);
		txtCount=null;
		txtCount=vA.findViewById(R.id.answer);
		txtCount.setText(txt);
		txtCount=null;
		ll.addView(vA,index);
		vA.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				test(v);
				user_answer[q_index]=answerIndex;
			}
		});
		
	}
    /**
     * Returning true with no items added leaves the options menu empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With more than one question, Back asks for confirmation; returning true consumes the key
		// so the activity stays until Yes calls finish.
		if (number_questions>1 && keyCode == KeyEvent.KEYCODE_BACK) {
			
	        new AlertDialog.Builder(this)
	        .setIcon(R.mipmap.ic_launcher)
	        .setTitle(R.string.app_name)
	        .setMessage(R.string.really_quit_test)
	        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	            	finish();            
	            }

	        })
	        .setNegativeButton(R.string.no, null)
	        .show();
	        return true;
		}else{
			return super.onKeyDown(keyCode, event);	
		}
	}
    @Override
	public void finish() {
		super.finish();
			showInitialAd(4);
	}
    /**
     * Same draw as in _initAds but split by half: with the default adrate of 20, popup_percent is
     * 23, rand 0..11 (12 in 100) shows FAN and 12..23 (12 in 100) shows AdMob. The argument p is
     * not read.
     */
    private void showInitialAd(int p){
    	if(helper.isShowPopup()){
			int popup_percent=helper.getIntPref("adrate",20);
			popup_percent+=3;
			int rand=new Random().nextInt(100);
			if(rand<=popup_percent/2){
				app.showFANInterstitialAd();
				helper.setNextShowPopup();
			}else if(rand<=popup_percent){
				app.showAdmobInterstitialAd(this, helper);
				helper.setNextShowPopup();
			}
		}
	}
    /**
     * Asks for a free-text report on question q_id; the dialog cannot be dismissed by tapping
     * outside, only with Report or Cancel.
     */
    public void showPrompt(final String q_id){
    	// get prompts.xml view
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.prompts, null);
        
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // set prompts.xml to alertdialog builder
        alertDialogBuilder.setView(promptsView);
        final EditText userInput = promptsView
                .findViewById(R.id.editTextDialogUserInput);
        // set dialog message
        alertDialogBuilder
            .setCancelable(false)
            .setPositiveButton("Report",
              new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int id) {
                	// Text is read when Report is pressed, so it holds whatever was typed last.
                	report(q_id,userInput.getText().toString());
                }
              })
            .setNegativeButton("Cancel",
              new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int id) {
                    dialog.cancel();
                }
              });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
        // set color
        try {
        	// Buttons exist only after show(), so styling comes after it; any failure here leaves
        	// default styling.
        	Button btn1 = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        	if(btn1 != null) {
        		btn1.setTextColor(this.getResources().getColor(android.R.color.white));
        		// Below Jelly Bean the positive button also gets black text over the orange
        		// background.
        		if(sdk < Build.VERSION_CODES.JELLY_BEAN){ 
        			btn1.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.bg_orange));
        			btn1.setTextColor(this.getResources().getColor(android.R.color.black));
        		}else{
        			btn1.setBackgroundResource(R.drawable.bg_orange);
        		}
        	}
        	Button btn2 = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        	if(btn2 != null) {
        		btn2.setTextColor(this.getResources().getColor(android.R.color.white));
        		if(sdk < Build.VERSION_CODES.JELLY_BEAN){ 
    				btn2.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.bg_green));
    			}else{
    				btn2.setBackgroundResource(R.drawable.bg_green);
    			}
        	}
		} catch (Exception e) {
		}
    }
    /**
     * Sends the question id and the typed text to helper.report.
     */
    public void report(String q_id,String txt){
    	helper.report(q_id, txt);
    }
}
