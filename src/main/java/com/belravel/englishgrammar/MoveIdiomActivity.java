/*
 * Copies favorite idioms from the older vocabulary database into the idiom library's database
 * once, then opens the idiom home screen and closes itself. The is_clone preference guards the
 * copy: it stays 0 until the loop completes, and after that later launches go straight to the
 * idiom screen.
 */
package com.belravel.englishgrammar;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.welvotor.englishidiom.db.Model;
import com.welvotor.englishidiom.model.Voc;
import com.welvotor.libraries.englishidiom.IdiomApp;
import com.welvotor.libraries.englishidiom.IdiomMainActivity;
import com.welvotor.libraries.englishidiom.entities.Idiom;
import com.welvotor.libraries.englishidiom.entities.IdiomDao;
import com.belravel.helper.BelravelHelper;

import java.util.List;

public class MoveIdiomActivity extends AppCompatActivity {
    private static final String TAG = "MoveIdiomActivity";
    Model datasource;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp app = ((MyApp)getApplication());
        IdiomApp idiomApp = app.idiomApp;
        Log.e(TAG, "onCreate: " + IdiomApp.DATABASE_NAME );
        BelravelHelper helper = new BelravelHelper(this);
        // copy favorite idioms from the old database once
        if (helper.getIntPref("is_clone", 0) == 0) {
            IdiomDao dao = idiomApp.getDaoSession().getIdiomDao();
            datasource = new Model(this);
            List<Voc> vocs = datasource.getLikeVocs();
            for (Voc voc : vocs) {
                // Each old entry's id is parsed as a long row id in the new table; entries with no
                // matching row are skipped.
                Idiom idiom = dao.loadByRowId(Long.parseLong(voc.getId()));
                if (idiom == null) {
                    continue;
                }
                idiom.setFavorite(1);
                // A note already on the new row is kept; only a null or empty note is replaced
                // with the old one.
                if (idiom.getNote() == null || idiom.getNote().isEmpty()) {
                    idiom.setNote(voc.getNote());
                }
                dao.update(idiom);
            }
            // The flag is set only after every entry is processed, so a run cut short by an
            // exception copies again on the next launch.
            helper.setIntPref("is_clone", 1);
        }
        // Runs on every launch, whether or not the copy ran; this screen then closes, so Back from
        // the idiom home returns to the caller.
        startActivity(new Intent(this, IdiomMainActivity.class));
        finish();
    }
}
