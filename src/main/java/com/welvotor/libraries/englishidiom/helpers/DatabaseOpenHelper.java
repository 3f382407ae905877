/*
 * Builds the idiom database from a JSON asset. onCreate and onUpgrade run the same two steps,
 * creating missing tables and then importing the asset, so the import must cope with rows already
 * present. readAsset loads the asset into one string, and importJson walks it topic by topic. It
 * inserts each idiom and its link before the topic, and decides each insert by an id lookup or a
 * count query.
 */
package com.welvotor.libraries.englishidiom.helpers;

import android.content.Context;
import android.util.Log;

import com.welvotor.libraries.englishidiom.entities.DaoMaster;
import com.welvotor.libraries.englishidiom.entities.DaoSession;
import com.welvotor.libraries.englishidiom.entities.Idiom;
import com.welvotor.libraries.englishidiom.entities.IdiomCat;
import com.welvotor.libraries.englishidiom.entities.IdiomCatDao;
import com.welvotor.libraries.englishidiom.entities.IdiomCatIdiomRelative;
import com.welvotor.libraries.englishidiom.entities.IdiomCatIdiomRelativeDao;
import com.welvotor.libraries.englishidiom.entities.IdiomDao;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.greenrobot.greendao.database.Database;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates the idiom tables and seeds them with the topics and idioms of the bundled asset. An
 * upgrade keeps every row, so favourites and notes stay; it only adds missing tables and seed rows.
 */
public class DatabaseOpenHelper extends DaoMaster.DevOpenHelper {
    private static final String TAG = "IdiomDatabaseOpenHelper";
    /** Array of topics (id, title, description, ordering), each with an idioms array (id, word,
     *  audio, mean, examples, liked, published, updated "yyyy-MM-dd HH:mm:ss"). */
    public static final String SEED_ASSET = "idiom_lib_seed.json";
    public Context context;

    public DatabaseOpenHelper(Context context, String name) {
        super(context, name);
        this.context = context;
    }

    @Override
    public void onCreate(Database db) {
        DaoMaster.createAllTables(db, true);
        importJson(readAsset(SEED_ASSET), db);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.i(TAG, "Upgrading schema from version " + oldVersion + " to " + newVersion + ", keeping rows");
        // Tables are created with IF NOT EXISTS rather than dropped first, which is what lets
        // existing rows survive.
        DaoMaster.createAllTables(db, true);
        importJson(readAsset(SEED_ASSET), db);
    }

    private String readAsset(String name) {
        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        // A missing or unreadable asset only prints a stack trace. For a missing one, the empty
        // string returned fails to parse in importJson, so nothing is imported.
        try (InputStream in = context.getAssets().open(name)) {
            Reader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return writer.toString();
    }

    /**
     * Inserts the topics, idioms and links that are not in the database yet; rows already there
     * (and their favourite and note) are left as they are. A topic's numb_idiom is the number of
     * its published idioms in the seed.
     */
    private void importJson(String json, Database db) {
        // A session on the db handed to onCreate or onUpgrade, so all lookups and inserts go
        // through that same database.
        DaoSession daoSession = new DaoMaster(db).newSession();
        IdiomCatDao catDao = daoSession.getIdiomCatDao();
        IdiomDao idiomDao = daoSession.getIdiomDao();
        IdiomCatIdiomRelativeDao relDao = daoSession.getIdiomCatIdiomRelativeDao();
        // The pattern matches the seed's updated strings; parsing uses the device's default time
        // zone, so the stored milliseconds depend on it.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            JSONArray cats = new JSONArray(json);
            for (int i = 0; i < cats.length(); i++) {
                JSONObject cjson = cats.getJSONObject(i);
                Long catId = cjson.getLong("id");
                JSONArray idioms = cjson.getJSONArray("idioms");
                // Counted over all of the topic's seed idioms, whether stored before or not, so
                // the value is the same on every import.
                int published = 0;
                for (int j = 0; j < idioms.length(); j++) {
                    JSONObject ijson = idioms.getJSONObject(j);
                    Long idiomId = ijson.getLong("id");
                    int status = ijson.getInt("published");
                    if (status == 1) published++;
                    // The check is by id, so an idiom listed under two topics is inserted once but
                    // gets a link row for each topic.
                    if (idiomDao.loadByRowId(idiomId) == null) {
                        Idiom idiom = new Idiom();
                        idiom.setId(idiomId);
                        idiom.setWord(ijson.getString("word"));
                        idiom.setAudio(ijson.getString("audio"));
                        idiom.setMean(ijson.getString("mean"));
                        idiom.setExamples(ijson.getString("examples"));
                        idiom.setNumb_vote(ijson.getInt("liked"));
                        idiom.setStatus(status);
                        // A bad date throws ParseException, which ends the whole import; rows
                        // inserted before it stay.
                        idiom.setUpdated(format.parse(ijson.getString("updated")));
                        idiomDao.insert(idiom);
                    }
                    if (relDao.queryBuilder().where(IdiomCatIdiomRelativeDao.Properties.Cat_id.eq(catId),
                            IdiomCatIdiomRelativeDao.Properties.Idiom_id.eq(idiomId)).count() == 0) {
                        IdiomCatIdiomRelative relative = new IdiomCatIdiomRelative();
                        relative.setCat_id(catId);
                        relative.setIdiom_id(idiomId);
                        relDao.insert(relative);
                    }
                }
                // The topic comes after its idioms because published is only final once the inner
                // loop ends; an existing topic keeps the count it was stored with.
                if (catDao.loadByRowId(catId) == null) {
                    catDao.insert(new IdiomCat(catId, cjson.getString("title"), cjson.getString("description"),
                            published, 1, cjson.getInt("ordering")));
                }
            }
        } catch (JSONException | ParseException e) {
            e.printStackTrace();
        }
    }
}
