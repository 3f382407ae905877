package com.welvotor.lib.news;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welvotor.lib.news.data.DaoMaster;
import com.welvotor.lib.news.data.DaoSession;
import com.welvotor.lib.news.data.NewsSource;
import com.welvotor.lib.news.data.NewsSourceDao;
import com.welvotor.lib.news.data.Source;
import com.welvotor.lib.news.helpers.DatabaseOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the news sources of the news database, each as a section row followed by one row per feed
 * with its title and link; a tap on a feed opens its link. The database is created and seeded from
 * R.raw.rss on first open.
 */
public class NewsListActivity extends AppCompatActivity {
    public static final String DB_NAME = "news.db";
    private DatabaseOpenHelper openHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_list);
        openHelper = new DatabaseOpenHelper(this, DB_NAME);
        DaoSession daoSession = new DaoMaster(openHelper.getWritableDb()).newSession();
        NewsSourceDao newsSourceDao = daoSession.getNewsSourceDao();
        // Sources and feeds in one list: a Source is a section row, a NewsSource a feed row.
        List<Object> rows = new ArrayList<>();
        for (Source source : daoSession.getSourceDao().loadAll()) {
            rows.add(source);
            rows.addAll(newsSourceDao.queryBuilder()
                    .where(NewsSourceDao.Properties.Source_id.eq(source.getId()))
                    .orderAsc(NewsSourceDao.Properties.Id)
                    .list());
        }
        ListView listView = findViewById(R.id.news_list);
        listView.setAdapter(new NewsAdapter(rows));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object row = parent.getItemAtPosition(position);
                if (row instanceof NewsSource) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(((NewsSource) row).getLink())));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        openHelper.close();
        super.onDestroy();
    }

    private class NewsAdapter extends BaseAdapter {
        private final List<Object> rows;

        NewsAdapter(List<Object> rows) {
            this.rows = rows;
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position) instanceof Source ? 0 : 1;
        }

        @Override
        public boolean isEnabled(int position) {
            // source rows are headers; feed rows open their link
            return !(rows.get(position) instanceof Source);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object row = rows.get(position);
            if (row instanceof Source) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(NewsListActivity.this).inflate(R.layout.news_item_source, parent, false);
                }
                ((TextView) convertView.findViewById(R.id.news_source_title)).setText(((Source) row).getTitle());
            } else {
                if (convertView == null) {
                    convertView = LayoutInflater.from(NewsListActivity.this).inflate(R.layout.news_item_feed, parent, false);
                }
                NewsSource feed = (NewsSource) row;
                ((TextView) convertView.findViewById(R.id.news_feed_title)).setText(feed.getTitle());
                ((TextView) convertView.findViewById(R.id.news_feed_link)).setText(feed.getLink());
            }
            return convertView;
        }
    }
}
