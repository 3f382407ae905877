/*
 * Checks that a suggestion picked through the idiom library's searchable configuration reaches
 * IdiomLibSearchableActivity, which starts a detail intent. The helpers come from the grammar
 * app's test class, and startProviders runs before pickSuggestion so that the suggestion query has
 * providers to answer it.
 */
package com.welvotor.englishidiom;

import static com.belravel.englishgrammar.IdiomLibSearchableActivityTest.pickSuggestion;
import static com.belravel.englishgrammar.IdiomLibSearchableActivityTest.shownWord;
import static com.belravel.englishgrammar.IdiomLibSearchableActivityTest.startProviders;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IdiomLibSearchableActivityTest {

    @Test
    public void aPickOfItsOwnSuggestionsComesThroughTheLibraryProvider() throws Exception {
        startProviders();
        Intent pick = pickSuggestion(R.xml.searchable_idiom_lib, "nut", IdiomLibSearchableActivity.class);
        IdiomLibSearchableActivity picked = Robolectric.buildActivity(IdiomLibSearchableActivity.class, pick).setup().get();
        Intent detail = shadowOf(picked).getNextStartedActivity();
        // The data URI carries the library provider's authority and the picked idiom's id, 6.
        assertEquals("content://com.welvotor.englishidiom.IdiomSearchProvider/countries/6", detail.getDataString());
        assertEquals("in a nutshell", shownWord(detail));
    }
}
