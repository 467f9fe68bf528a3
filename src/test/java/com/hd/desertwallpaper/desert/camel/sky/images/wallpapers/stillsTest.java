/*
 * Checks the more-apps screen stills: its heading, and eight app names each with the same label.
 * Its buttons open a store page through the store app when one resolves the link, or through the
 * web otherwise. A share menu sends this app's web link, and a back button finishes the screen.
 * All texts and links are compared with values from the settings loaded by Seeds.settings.
 */
package com.hd.desertwallpaper.desert.camel.sky.images.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class stillsTest {
    /**
     * The three arrays run in parallel: index i pairs a settings key with the view that shows that
     * app's name and the view that shows its label.
     */
    private static final String[] NAMES = {"boiled", "hirendra", "fare", "definition", "celestial", "associated", "whip", "thailand"};
    private static final int[] NAME_VIEWS = {R.id.harinaksh, R.id.ozone, R.id.molecular, R.id.limousines, R.id.random,
            R.id.phones, R.id.nevis, R.id.shanmukhashanmuga};
    private static final int[] LABEL_VIEWS = {R.id.habitats, R.id.radar, R.id.difficulty, R.id.mansfield, R.id.balloons,
            R.id.gemstone, R.id.pentagon, R.id.conducted};

    @Test
    public void listsTheAppsAndOpensTheirStorePages() {
        SharedPreferences prefs = Seeds.settings();
        String first = prefs.getString("completing", "") + prefs.getString("adhikara", "");
        // Only the first app's link is registered, so the lasting button reaches the store app
        // while kanal must fall back to the web.
        carolTest.installStoreApp(prefs, first);
        stills activity = Robolectric.buildActivity(stills.class).setup().get();

        assertEquals(prefs.getString("encryption", ""), text(activity, R.id.chambers));
        for (int i = 0; i < NAMES.length; i++) {
            assertEquals(prefs.getString(NAMES[i], ""), text(activity, NAME_VIEWS[i]));
            // Every label shows the same "sunset" text.
            assertEquals(prefs.getString("sunset", ""), text(activity, LABEL_VIEWS[i]));
        }

        activity.findViewById(R.id.lasting).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(prefs.getString("locked", ""), store.getComponent().getPackageName());
        assertEquals(first, store.getDataString());

        activity.findViewById(R.id.kanal).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertNull(web.getComponent());
        // The fallback link is the "withdrawn" web address followed by the "interior" value.
        assertEquals(prefs.getString("withdrawn", "") + prefs.getString("interior", ""), web.getDataString());
    }

    @Test
    public void shareMenuSendsTheAppLinkAndBackFinishes() {
        SharedPreferences prefs = Seeds.settings();
        stills activity = Robolectric.buildActivity(stills.class).setup().get();

        // The share item is dispatched straight through onOptionsItemSelected, without a menu
        // click.
        activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(R.id.action_share));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(prefs.getString("knitting", ""), share.getType());
        // The shared text is the web store address for this package, sent with the type stored
        // under "knitting".
        assertEquals(prefs.getString("withdrawn", "") + activity.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.masters).performClick();
        assertTrue(activity.isFinishing());
    }

    private static String text(stills activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
