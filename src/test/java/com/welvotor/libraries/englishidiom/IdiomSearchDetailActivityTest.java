/*
 * Checks that a search hit in a topic's list opens IdiomSearchDetailActivity with just that idiom,
 * and that the idiom is still shown after the activity is recreated as on a rotation.
 */
package com.welvotor.libraries.englishidiom;

import static com.welvotor.libraries.englishidiom.IdiomScreens.next;
import static com.welvotor.libraries.englishidiom.IdiomScreens.openMain;
import static com.welvotor.libraries.englishidiom.IdiomScreens.search;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class IdiomSearchDetailActivityTest {

    @Test
    public void aFoundIdiomOpensOnItsOwn() throws Exception {
        IdiomMainActivity main = openMain();
        shadowOf((ListView) main.findViewById(R.id.lvListIdiomCats)).performItemClick(0);
        IdiomListIdioms topic = next(main, IdiomListIdioms.class);
        // "spill the beans" is not among Animals' rows, so the hit comes from the search reaching
        // beyond the topic.
        search(topic, "beans");
        shadowOf((ListView) topic.findViewById(R.id.lvListIdiomCats)).performItemClick(0);
        // The ActivityController is kept rather than going through IdiomScreens.next, because
        // recreate needs the controller.
        ActivityController<IdiomSearchDetailActivity> screen = Robolectric.buildActivity(IdiomSearchDetailActivity.class,
                shadowOf(topic).getNextStartedActivity()).setup();

        assertEquals("Idiom Detail", screen.get().getTitle().toString());
        assertEquals("spill the beans", ((TextView) screen.get().findViewById(R.id.tvWord)).getText().toString());
        // turning the device makes the screen and its page again
        screen.recreate();
        // After recreate, screen.get() returns the new activity instance, so the word is read from
        // the rebuilt page.
        assertEquals("spill the beans", ((TextView) screen.get().findViewById(R.id.tvWord)).getText().toString());
    }
}
