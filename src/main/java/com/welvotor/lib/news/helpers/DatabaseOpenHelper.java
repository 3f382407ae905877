/*
 * Builds the news database on first creation and fills it from a JSON file bundled as a raw
 * resource. onCreate creates every table only where it is absent, reads the whole resource into a
 * string with readTxtFile, and hands that string and the same Database to importJson. importJson
 * walks the array of sources and, for each one, its nested newsSources array, writing each row
 * through a greenDAO session opened on that Database. A JSON row whose id already exists is
 * updated rather than inserted, so repeating an id in the file keeps the last values.
 */
package com.welvotor.lib.news.helpers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.welvotor.lib.news.R;
import com.welvotor.lib.news.data.DaoMaster;
import com.welvotor.lib.news.data.DaoSession;
import com.welvotor.lib.news.data.NewsSource;
import com.welvotor.lib.news.data.NewsSourceDao;
import com.welvotor.lib.news.data.Source;
import com.welvotor.lib.news.data.SourceDao;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

import org.greenrobot.greendao.database.Database;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseOpenHelper extends DaoMaster.DevOpenHelper {
    /**
     * Kept so readTxtFile can reach the app resources during onCreate, after the constructor has
     * returned.
     */
    public Context context;

    public DatabaseOpenHelper(Context context, String name) {
        super(context, name);
        this.context = context;
    }

    public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
        this.context = context;
    }

    @Override
    public void onCreate(Database db) {
        DaoMaster.createAllTables(db, true);
        String json = readTxtFile(R.raw.rss);
        importJson(json, db);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
    }
    private String readTxtFile(int resId){
        // Reads the resource as UTF-8 in 1024-char chunks. If an IOException occurs, the method
        // returns whatever was copied before the error, which may be an empty string.
        InputStream inputStream = context.getResources().openRawResource(resId);
        Writer writer = new StringWriter();
        char []buffer = new char[1024];
        try{
            Reader reader = new BufferedReader(new InputStreamReader(inputStream,"UTF-8"));
            int n;
            while ((n=reader.read(buffer)) != -1){
                writer.write(buffer,0,n);
            }
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }catch (IOException e){
            e.printStackTrace();
        }finally {
            try {
                // Closing the raw stream also ends the reader built on it, and runs on both the
                // normal path and the error path.
                inputStream.close();
            }catch (IOException e){
                e.printStackTrace();
            }
        }
        return writer.toString();
    }

    private void importJson(String json, Database db){
        // The session wraps the Database passed into onCreate, so these writes go to the database
        // being created and not to a second connection.
        DaoSession daoSession = new DaoMaster(db).newSession();
        SourceDao sourceDao = daoSession.getSourceDao();
        NewsSourceDao newsSourceDao = daoSession.getNewsSourceDao();
        try{
            JSONArray array = new JSONArray(json);
            final  int count = array.length();
            for(int i=0; i<count; i++){
                JSONObject item = array.getJSONObject(i);
                // The expected shape is an array of objects with id, title, status and a
                // newsSources array of objects with id, title, link and status. A missing key or a
                // wrong type throws JSONException, which stops the loop, and items written before
                // it stay written.
                Long source_id = item.getLong("id");
                String source_title = item.getString("title");
                int source_status = item.getInt("status");
                Source source = new Source();
                source.setId(source_id);
                source.setTitle(source_title);
                source.setStatus(source_status);
                // Upsert by key: a null lookup means the id is new, so it is inserted. For
                // example, two items both with id 3 give one row that holds the second item's
                // title.
                if(sourceDao.loadByRowId(source_id) == null) {
                    sourceDao.insert(source);
                }else{
                    sourceDao.update(source);
                }

                JSONArray newsSources = item.getJSONArray("newsSources");
                int newsSourceCount = newsSources.length();
                for(int j=0; j<newsSourceCount; j++){
                    JSONObject newsSource = newsSources.getJSONObject(j);
                    Long news_id = newsSource.getLong("id");
                    String news_title = newsSource.getString("title");
                    String news_link = newsSource.getString("link");
                    int news_status = newsSource.getInt("status");
                    NewsSource feed = new NewsSource();
                    feed.setId(news_id);
                    feed.setTitle(news_title);
                    feed.setLink(news_link);
                    feed.setStatus(news_status);
                    // Each news source points to its enclosing source by the parent's id.
                    feed.setSource_id(source_id);
                    if(newsSourceDao.loadByRowId(news_id) == null) {
                        newsSourceDao.insert(feed);
                    }else{
                        newsSourceDao.update(feed);
                    }
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }catch (Exception e){

        }
    }
}
