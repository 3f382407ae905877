/*
 * Holds one process-wide greenDAO session for the idiom database, together with the server URLs
 * used elsewhere. getInstance creates the object on the first call. That call opens the writable
 * database named DATABASE_NAME through the idiom helpers' DatabaseOpenHelper and starts the
 * session that getDaoSession returns.
 */
package com.welvotor.libraries.englishidiom;

import android.content.Context;

import com.welvotor.libraries.englishidiom.entities.DaoMaster;
import com.welvotor.libraries.englishidiom.entities.DaoSession;
import com.welvotor.libraries.englishidiom.helpers.DatabaseOpenHelper;

import org.greenrobot.greendao.database.Database;

public class IdiomApp{
    private static final String adTag = "PICVOCAppAds";
    public static final boolean ENCRYPTED = false;

    public static String DATABASE_NAME             = "idiom";
    public final static String HOST                = "http://apps.idiomhost.example";
    public static String AUDIO_URL                 = "http://apps.idiomhost.example/idiom_audios/";
    public final static String IDIOM_CATS_URL       = "http://apps.idiomhost.example/api/idiom/cats";
    public final static String IDIOMS_BY_CAT_URL   =  "http://apps.idiomhost.example/api/idiom/idioms/";
    public final static String VOTE_URL   =  "http://apps.idiomhost.example/api/idiom/vote";

    private Context mContext;
    // to force single instance (singleton)
    private static IdiomApp idiomApp = null;
    private DaoSession daoSession;

    /**
     * Only the first caller's Context is used; later calls ignore their argument and return the
     * existing instance.
     */
    public static IdiomApp getInstance(Context context){
            if(idiomApp == null){
            idiomApp = new IdiomApp(context);
        }

        return  idiomApp;
    }

    /**
     * Calling this constructor directly opens another helper and session, apart from the one
     * getInstance keeps.
     */
    public IdiomApp(Context context){
        mContext = context;
        this.onCreate();
    }


    public void onCreate() {

         // getWritableDb creates or upgrades the database file if needed before the session is
         // built on it.
         Database db = new DatabaseOpenHelper(mContext, DATABASE_NAME).getWritableDb();
         daoSession = new DaoMaster(db).newSession();
    }

    // To convert from dp to pixels
    public int dpiToPx(float dp, Context context){

        float scale = 0;
        try{
            scale = context.getResources().getDisplayMetrics().density;

        }
        catch (Exception e)
        {
            return (int) dp;
        }
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5 = 28. If reading the density throws, the dp value is returned truncated, as though
        // density were 1.
        return (int) (dp * scale + 0.5f);
    }
    public DaoSession getDaoSession(){
        return this.daoSession;
    }
}
