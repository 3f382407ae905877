// Stand-in for the maker's dictionary library: the "word list" screen, listing the words looked
// up in the dictionary dialog, newest first, each with its meaning. Tapping a row opens the
// dictionary dialog for that word again. Its views are built in code.
package com.welvotor.dictionarylibrary;

import android.database.Cursor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ListVocDicActivity extends AppCompatActivity {
    private LookupHistory history;
    private SimpleCursorAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Word list");
        history = new LookupHistory(this);

        ListView list = new ListView(this);
        TextView empty = new TextView(this);
        empty.setText("No words looked up yet.");
        empty.setGravity(Gravity.CENTER);
        FrameLayout root = new FrameLayout(this);
        root.addView(list);
        root.addView(empty);
        list.setEmptyView(empty);
        setContentView(root);

        adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, null,
                new String[]{LookupHistory.COLUMN_WORD, LookupHistory.COLUMN_MEANING},
                new int[]{android.R.id.text1, android.R.id.text2}, 0);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Cursor c = (Cursor) parent.getItemAtPosition(position);
                new DictionaryDialogGlobe(ListVocDicActivity.this)
                        .translate(c.getString(c.getColumnIndexOrThrow(LookupHistory.COLUMN_WORD)));
            }
        });
    }

    /** Reloads on every return, so look-ups made elsewhere (or from this list) show up. */
    @Override
    protected void onResume() {
        super.onResume();
        adapter.changeCursor(history.newestFirst());
    }

    @Override
    protected void onDestroy() {
        adapter.changeCursor(null);
        history.close();
        super.onDestroy();
    }
}
