/*
 * Drives the screen opened after a wallpaper is set. It covers the screen's texts, a rate button
 * and continue and close buttons. Where the rate button leads depends on whether a store app
 * resolves the link and whether a rating was already recorded. Continue either shows a ready ad or
 * finishes. A store app is faked by registering a resolve entry in the package manager, and
 * configs are stored with Seeds before the screen is built.
 */
package com.hd.desertwallpaper.desert.camel.sky.images.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class carolTest {

    @Test
    public void showsTextsAndTheRatePrompt() {
        SharedPreferences prefs = Seeds.settings();
        // "color" is stored before launch and must appear unchanged in the ambitious text view.
        prefs.edit().putString("color", "saved here").commit();
        carol activity = Robolectric.buildActivity(carol.class).setup().get();

        assertEquals(prefs.getString("treasures", ""), text(activity, R.id.quark));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tended).getVisibility());
        assertEquals(prefs.getString("ilyas", ""), text(activity, R.id.controller));
        assertEquals("saved here", text(activity, R.id.ambitious));
        assertEquals(prefs.getString("props", ""), text(activity, R.id.aggressive));
    }

    @Test
    public void rateOpensTheStoreAppWhenInstalled() {
        SharedPreferences prefs = Seeds.settings();
        String app = RuntimeEnvironment.getApplication().getPackageName();
        // Registering the store app for exactly this link is what makes the rate button choose the
        // app over the web page.
        installStoreApp(prefs, prefs.getString("completing", "") + app);
        carol activity = Robolectric.buildActivity(carol.class).setup().get();
        activity.findViewById(R.id.aggressive).performClick();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(prefs.getString("locked", ""), store.getComponent().getPackageName());
        assertEquals(prefs.getString("completing", "") + app, store.getDataString());
        // Pressing rate stores 1 under "kbytes", which is the state the developer-page test sets
        // up by hand.
        assertEquals(1, prefs.getLong("kbytes", 0));
    }

    @Test
    public void rateOpensTheWebStoreWithoutTheStoreApp() {
        SharedPreferences prefs = Seeds.settings();
        carol activity = Robolectric.buildActivity(carol.class).setup().get();
        activity.findViewById(R.id.aggressive).performClick();

        Intent web = shadowOf(activity).getNextStartedActivity();
        // With nothing resolving the store link, the intent names no component and points at the
        // "withdrawn" web address followed by the package name.
        assertNull(web.getComponent());
        assertEquals(prefs.getString("withdrawn", "") + activity.getPackageName(), web.getDataString());
    }

    @Test
    public void afterRatingTheButtonOpensTheDeveloperPageOrMoreApps() {
        SharedPreferences prefs = Seeds.settings();
        // With "kbytes" at 1 the button no longer opens a store page. A non-empty grower sends it
        // to the "nifty" plus "legendary" page, and an empty one sends it to stills.
        prefs.edit().putLong("kbytes", 1).commit();
        conway config = Seeds.storedConfig(prefs);
        config.grower = prefs.getString("listened", "");
        // The count stored with the config is the bundled maximum, the same value a launch writes
        // to "mounts".
        Seeds.store(prefs, config, Seeds.maxCount(prefs));
        carol developer = Robolectric.buildActivity(carol.class).setup().get();
        developer.findViewById(R.id.aggressive).performClick();

        Intent page = shadowOf(developer).getNextStartedActivity();
        assertEquals(prefs.getString("nifty", "") + prefs.getString("legendary", ""), page.getDataString());
        // The flags must equal the number stored under "behaviour" exactly, not just include it.
        assertEquals(Integer.parseInt(prefs.getString("behaviour", "")), page.getFlags());

        config.grower = "";
        Seeds.store(prefs, config, Seeds.maxCount(prefs));
        carol more = Robolectric.buildActivity(carol.class).setup().get();
        more.findViewById(R.id.aggressive).performClick();
        assertEquals(stills.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void continueShowsAReadyAd() {
        SharedPreferences prefs = Seeds.settings();
        // withAds stores the ads after Seeds.settings has already run the loading screen, so the
        // second launch below is what preloads with them.
        Seeds.withAds(prefs, "drosophila", 0);
        Robolectric.buildActivity(kedarnath.class).setup();
        carol activity = Robolectric.buildActivity(carol.class).setup().get();
        assertTrue(adhita.isAdReady(activity));

        activity.findViewById(R.id.venkataraman).performClick();

        // The show is counted under the placement stored at "mario", and the screen stays open
        // while the ad is up.
        assertEquals(1, adhita.getShowCount(activity, prefs.getString("mario", "")));
        assertFalse(adhita.isAdReady(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void continueAndCloseFinishWithoutAnAd() {
        // Only the bundled settings are loaded, so continue finds no ready ad and finishes the
        // screen.
        Seeds.settings();
        carol next = Robolectric.buildActivity(carol.class).setup().get();
        next.findViewById(R.id.venkataraman).performClick();
        assertTrue(next.isFinishing());

        carol close = Robolectric.buildActivity(carol.class).setup().get();
        close.findViewById(R.id.touring).performClick();
        assertTrue(close.isFinishing());
    }

    /**
     * Fakes an installed store app: a VIEW intent for link resolves to an activity in the package
     * stored under "locked", with the application info carrying the same package. stillsTest uses
     * it too.
     */
    static void installStoreApp(SharedPreferences prefs, String link) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.name = "StoreActivity";
        info.activityInfo.packageName = prefs.getString("locked", "");
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = info.activityInfo.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), info);
    }

    private static String text(carol activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
