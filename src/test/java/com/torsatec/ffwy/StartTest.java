/*
 * Checks what one launch leaves behind: the static instance, a JS-enabled WebView on the game URL,
 * a stored uuid, and the ad SDK's init and preload log lines. It also checks that a second launch
 * keeps the uuid the first one stored.
 */
package com.torsatec.ffwy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import utils.Util;

public class StartTest extends AppTest {

    @Test
    public void launchShowsTheGameStartsTheAdSdkAndPreloadsAnAdForThisUser() {
        assertSame(activity, MainActivity.instance);
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
        assertEquals(activity.getString(R.string.assets_game_url), shadowOf(activity.webView).getLastLoadedUrl());
        assertFalse(Util.getStringForKey(activity, "uuid", "").isEmpty());
        assertTrue(logs("TobidAdActivity").contains("ToBid sdk init success"));
        assertTrue(logs("TobidAdActivity").contains(LOADED));
    }

    @Test
    public void theUserIdIsMadeOnceAndKept() {
        String uuid = Util.getStringForKey(activity, "uuid", "");
        // The second activity shares the application's preferences, so it must find the stored
        // uuid and leave it unchanged.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(uuid, Util.getStringForKey(activity, "uuid", ""));
    }
}
