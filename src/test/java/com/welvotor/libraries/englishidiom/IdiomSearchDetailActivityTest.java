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
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IdiomSearchDetailActivityTest {

    @Test
    public void aFoundIdiomOpensOnItsOwn() throws Exception {
        IdiomMainActivity main = openMain();
        shadowOf((ListView) main.findViewById(R.id.lvListIdiomCats)).performItemClick(0);
        IdiomListIdioms topic = next(main, IdiomListIdioms.class);
        search(topic, "beans");
        shadowOf((ListView) topic.findViewById(R.id.lvListIdiomCats)).performItemClick(0);
        IdiomSearchDetailActivity detail = next(topic, IdiomSearchDetailActivity.class);

        assertEquals("Idiom Detail", detail.getTitle().toString());
        assertEquals("spill the beans", ((TextView) detail.findViewById(R.id.tvWord)).getText().toString());
    }
}
