/*
 * Tests the ad helper through its static methods: each test picks an ad network with setAdType,
 * preloads for a placement, then checks readiness, the wait screen, the show gates and the show
 * counts. Settings come from Seeds.settings, which launches the loading screen once so that the
 * keys read from "solitary" exist. Each test sets the type and preloads for itself.
 */
package com.hd.desertwallpaper.desert.camel.sky.images.wallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class adhitaTest {

    @Test
    public void delayedShowWaitsOnDowningThenShowsTheAd() {
        SharedPreferences prefs = Seeds.settings();
        kedarnath host = Robolectric.buildActivity(kedarnath.class).setup().get();
        adhita.setAdType(prefs.getString("drosophila", ""));
        adhita.preloadAd("unit", host, "spot");
        // A delay of 1500 ms does not show the ad at once. The host first starts the wait screen
        // for a result, using the request code stored under "idaspati".
        adhita.showAd(host, 1500, "spot");

        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(downing.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(Integer.parseInt(prefs.getString("idaspati", "")), started.requestCode);
        downing wait = Robolectric.buildActivity(downing.class, started.intent).setup().get();
        // The first child of android.R.id.content is the wait screen's layout root, and its first
        // child must show the text stored under "chapel".
        ViewGroup screen = (ViewGroup) ((ViewGroup) wait.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(prefs.getString("chapel", ""), ((TextView) screen.getChildAt(0)).getText().toString());
        assertFalse(wait.isFinishing());

        // Moving the paused main looper clock forward by exactly the delay is what finishes the
        // wait screen with RESULT_OK.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(wait.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(wait).getResultCode());
        // The ad is still ready here. Only when the host receives the result is it gone, with
        // "scissors" then holding the "loss" value and the placement count at 1.
        assertTrue(adhita.isAdReady(host));

        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(wait).getResultIntent());
        assertFalse(adhita.isAdReady(host));
        assertEquals(prefs.getString("loss", ""), prefs.getString("scissors", ""));
        assertEquals(1, adhita.getShowCount(host, "spot"));
    }

    @Test
    public void adTypeChoosesTheNetworkAndReadyChecksStayOnTheLoadingScreen() {
        SharedPreferences prefs = Seeds.settings();
        kedarnath activity = Robolectric.buildActivity(kedarnath.class).setup().get();
        downing other = Robolectric.buildActivity(downing.class).create().get();
        String[] types = {"drosophila", "charters", "construed"};
        // Only the third type still reports ready after destroyAd. For the first two, destroy
        // leaves nothing ready.
        boolean[] readyAfterDestroy = {false, false, true};
        for (int i = 0; i < types.length; i++) {
            adhita.setAdType(prefs.getString(types[i], ""));
            adhita.preloadAd("game#place", activity, types[i]);
            assertTrue(types[i], adhita.isAdReady(activity));
            // The same preloaded ad reports not ready when asked from another activity.
            assertFalse(types[i], adhita.isAdReady(other));
            adhita.destroyAd(activity);
            assertEquals(types[i], readyAfterDestroy[i], adhita.isAdReady(activity));
        }
        // An unknown type selects no network, so preloading leaves nothing ready.
        adhita.setAdType("none of them");
        adhita.preloadAd("game#place", activity, "none");
        assertFalse(adhita.isAdReady(activity));
    }

    @Test
    public void shouldShowFollowsExemptionsChanceAndCap() {
        Activity activity = Robolectric.buildActivity(downing.class).create().get();
        // Eight calls with the same arguments must return true only on the third and the sixth, so
        // each answer depends on how many calls came before it for placement "p".
        boolean[] due = new boolean[8];
        for (int i = 0; i < due.length; i++) {
            due[i] = adhita.shouldShow(activity, "p", 2L, 3L, 1L);
        }
        assertArrayEquals(new boolean[]{false, false, true, false, false, true, false, false}, due);
        // By that pattern the ninth call would be true. Storing 1 under "pubs" followed by the
        // placement name turns it false.
        activity.getSharedPreferences("solitary", 0).edit().putLong("pubsp", 1).commit();
        assertFalse(adhita.shouldShow(activity, "p", 2L, 3L, 1L));
    }

    @Test
    public void showsAreCountedPerPlacementAndInTotal() {
        SharedPreferences prefs = Seeds.settings();
        kedarnath activity = Robolectric.buildActivity(kedarnath.class).setup().get();
        adhita.setAdType(prefs.getString("drosophila", ""));
        adhita.preloadAd("unit", activity, "p");
        // With delay 0 the ad is shown straight away, without the wait screen.
        adhita.showAd(activity, 0, "p");

        assertEquals(1, adhita.getShowCount(activity, "p"));
        assertEquals(0, adhita.getShowCount(activity, "q"));
        // The placement named under "mime" collects the total, so one show counts once for "p" and
        // once there, while an unused placement stays at 0.
        assertEquals(1, adhita.getShowCount(activity, prefs.getString("mime", "")));
    }
}
