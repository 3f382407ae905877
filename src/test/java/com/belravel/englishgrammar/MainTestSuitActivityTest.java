/*
 * Checks that starting MainTestSuitActivity writes exactly one log line under the
 * MediationTestSuite tag.
 */
package com.belravel.englishgrammar;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainTestSuitActivityTest {

    @Test
    public void opensTheMediationTestSuite() {
        Robolectric.buildActivity(MainTestSuitActivity.class).setup();
        // Exactly one entry, so a second log line under the tag during setup fails the test.
        assertEquals(1, ShadowLog.getLogsForTag("MediationTestSuite").size());
    }
}
