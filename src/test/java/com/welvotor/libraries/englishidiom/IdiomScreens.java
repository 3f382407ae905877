package com.welvotor.libraries.englishidiom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.belravel.englishgrammar.ListTypesActivity;
import com.belravel.englishgrammar.MoveIdiomActivity;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Opens the idiom library's screens as the user reaches them and reads what they show. */
public final class IdiomScreens {

    private IdiomScreens() {
    }

    /**
     * From home's openIdioms through MoveIdiomActivity. Each test has a new app and database, so
     * first the session an earlier test left in IdiomApp's singleton goes.
     */
    public static IdiomMainActivity openMain() throws ReflectiveOperationException {
        Field single = IdiomApp.class.getDeclaredField("idiomApp");
        single.setAccessible(true);
        single.set(null, null);
        ListTypesActivity home = Robolectric.buildActivity(ListTypesActivity.class).setup().get();
        home.openIdioms(null);
        return next(next(home, MoveIdiomActivity.class), IdiomMainActivity.class);
    }

    /** Builds the activity that from started last, which must be a type. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** An item of the action bar's menu. */
    public static MenuItem menuItem(Activity activity, int id) {
        Toolbar bar = activity.findViewById(androidx.appcompat.R.id.action_bar);
        return bar.getMenu().findItem(id);
    }

    /** Types the text into the search field of the action bar, as one edit. */
    public static void search(Activity activity, String text) {
        ((SearchView) menuItem(activity, R.id.search_cat).getActionView()).setQuery(text, false);
    }

    /** Each row as the texts of the given views, joined by " | ". */
    public static List<String> rows(ListView list, int... ids) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            StringBuilder text = new StringBuilder();
            for (int id : ids) {
                text.append(text.length() == 0 ? "" : " | ").append(((TextView) row.findViewById(id)).getText());
            }
            rows.add(text.toString());
        }
        return rows;
    }
}
