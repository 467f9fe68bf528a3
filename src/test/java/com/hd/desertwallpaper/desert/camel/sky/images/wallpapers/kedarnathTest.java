/*
 * Covers the launcher screen kedarnath from first launch to ads. It checks that the bundled
 * settings are loaded into "solitary", the gallery and its preview, and the set, save and share
 * actions. It also covers the config sync with Firebase Realtime Database and how an applied
 * config gates, preloads and shows interstitials. Remote tests first write or clear the record at
 * the path made from "sessions" and "lighthouse". They install a fake Play services package when
 * the sync should run; without it only the local config is applied. Most tests call Seeds.settings
 * before the launch under test, so the stored config can be edited first.
 */
package com.hd.desertwallpaper.desert.camel.sky.images.wallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class kedarnathTest {
    /**
     * The application is shared by the steps that grant permissions and query the wallpaper and
     * package managers.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launchLoadsSettingsAndListsWallpapers() {
        // The screen is built with the intent the package manager reports for launching this app.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        kedarnath activity = Robolectric.buildActivity(kedarnath.class, launch).setup().get();

        SharedPreferences prefs = activity.getSharedPreferences("solitary", 0);
        long max = Seeds.maxCount(prefs);
        // After the first launch "smashing" holds 1.
        assertEquals(1, prefs.getLong("smashing", 0));
        // The draw stored under "pubs" plus the "aleem" value must lie in 1..max, where max is the
        // number under "soothing". With a max of 100, any value from 1 to 100 passes.
        long draw = prefs.getLong("pubs" + prefs.getString("aleem", ""), 0);
        assertTrue(draw >= 1 && draw <= max);
        // "mounts" equals max, and the stored config is the bundled one, recognised by hague equal
        // to "elango".
        assertEquals(max, prefs.getLong("mounts", 0));
        assertEquals(prefs.getString("elango", ""), Seeds.storedConfig(prefs).hague);

        Gallery gallery = activity.findViewById(R.id.parole);
        // The gallery has one item per entry of the brew array.
        assertEquals(activity.getResources().getStringArray(R.array.brew).length, gallery.getAdapter().getCount());
    }

    @Test
    public void selectingAnItemShowsItsFullImage() throws Exception {
        kedarnath activity = Robolectric.buildActivity(kedarnath.class).setup().get();
        Gallery gallery = activity.findViewById(R.id.parole);
        // Selecting 1 and then 2, with a drain between them, means the preview must end on item 2
        // even though item 1's load started first.
        gallery.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        gallery.setSelection(2);
        // The expected pixel comes from decoding item 2's resource the same way, and only the
        // top-left pixel is compared.
        int expected = BitmapFactory.decodeResource(activity.getResources(), wallpaperId(activity, 2)).getPixel(0, 0);
        ImageView preview = activity.findViewById(R.id.skipping);
        // Draining the main looper alone may not finish the preview. The loop therefore sleeps 10
        // ms and drains again, up to 200 rounds (about 2 s), until the pixel matches.
        for (int i = 0; i < 200 && previewPixel(preview) != expected; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more pause and drain lets any late result arrive before the final check, so an
        // overwrite by the older load would fail here.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(expected, previewPixel(preview));
    }

    @Test
    public void setWallpaperSetsTheSelectedImageAndOpensResult() {
        kedarnath activity = Robolectric.buildActivity(kedarnath.class).setup().get();
        // With no selection change, the set action uses item 0.
        activity.findViewById(R.id.ballard).performClick();

        // Robolectric's wallpaper manager keeps the bitmap set for the system flag, and it must
        // share item 0's top-left pixel.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        Bitmap selected = BitmapFactory.decodeResource(activity.getResources(), wallpaperId(activity, 0));
        assertEquals(selected.getPixel(0, 0), wallpaper.getPixel(0, 0));
        SharedPreferences prefs = activity.getSharedPreferences("solitary", 0);
        // Setting the wallpaper stores the "enhances" text under "color", the key carol shows in
        // its ambitious view.
        assertEquals(prefs.getString("enhances", ""), prefs.getString("color", ""));
        assertEquals(carol.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveAsksForStorageThenCopiesToDownloads() throws Exception {
        kedarnath activity = Robolectric.buildActivity(kedarnath.class).setup().get();
        activity.findViewById(R.id.varieties).performClick();
        // Without the permission, the first click only asks for storage: asked[0] must be the
        // write permission, and nothing is inserted yet.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        String[] asked = request.requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());

        shadowOf(app).grantPermissions(asked);
        // The permission is granted to the app before the callback runs, and the callback receives
        // three granted results.
        activity.onRequestPermissionsResult(request.requestCode, asked, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        List<ShadowContentResolver.InsertStatement> rows = shadowOf(activity.getContentResolver()).getInsertStatements();
        // Exactly one MediaStore row is inserted, and its DATA column points at a file under
        // Downloads holding the raw bytes of item 0.
        assertEquals(1, rows.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.get(0).getUri());
        File saved = new File((String) rows.get(0).getContentValues().get(MediaStore.MediaColumns.DATA));
        assertTrue(saved.getPath().startsWith(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath()));
        assertArrayEquals(rawBytes(activity, 0), Files.readAllBytes(saved.toPath()));
        // The result screen's intent is taken now so the screen can be built at the end.
        Intent resultIntent = shadowOf(activity).getNextStartedActivity();

        // A second save of the same item leaves the file's bytes unchanged.
        activity.findViewById(R.id.varieties).performClick();
        assertArrayEquals(rawBytes(activity, 0), Files.readAllBytes(saved.toPath()));

        carol result = Robolectric.buildActivity(carol.class, resultIntent).setup().get();
        String shown = ((TextView) result.findViewById(R.id.ambitious)).getText().toString();
        // The result screen shows a text ending with the saved file's name.
        assertTrue(shown, shown.endsWith(saved.getName()));
    }

    @Test
    public void shareSendsTheImageThroughAChooser() {
        // The permission is granted up front, so sharing goes straight to the chooser without a
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        kedarnath activity = Robolectric.buildActivity(kedarnath.class).setup().get();
        activity.findViewById(R.id.portrait).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("image/png", send.getType());
        // The shared image is written to the cache subfolder named by "intangible", which holds
        // exactly one file after one share.
        assertEquals(1, new File(activity.getCacheDir(), activity.getSharedPreferences("solitary", 0).getString("intangible", "")).list().length);
    }

    @Test
    public void remoteDefaultsAreUploadedWhenNoneAndLocalConfigApplied() {
        SharedPreferences prefs = Seeds.settings();
        // The remote is empty, and the local config differs from the bundled one only by its
        // hague.
        DatabaseReference remote = emptyRemoteAndLocalConfigThatArrives(prefs);
        installPlayServices();

        Robolectric.buildActivity(kedarnath.class).setup();

        // The upload carries the bundled count and the bundled config (hague "elango"). The local
        // config with "trainees" stays stored and is applied, which turns "arrives" on.
        nagaraj uploaded = read(remote);
        assertEquals(Seeds.maxCount(prefs), uploaded.bibhas);
        assertEquals(prefs.getString("elango", ""), uploaded.regarded.hague);
        assertEquals(prefs.getString("trainees", ""), Seeds.storedConfig(prefs).hague);
        assertTrue(prefs.getBoolean("arrives", false));
    }

    @Test
    public void remoteRecordWithAnotherCountReplacesLocalConfig() {
        SharedPreferences prefs = Seeds.settings();
        nagaraj record = new nagaraj();
        // A count one above the bundled maximum differs from the stored "mounts", and the test
        // expects the remote record to win.
        record.bibhas = Seeds.maxCount(prefs) + 1;
        record.regarded = Seeds.storedConfig(prefs);
        record.regarded.hague = prefs.getString("trainees", "");
        remote(prefs).setValue(record);
        installPlayServices();

        Robolectric.buildActivity(kedarnath.class).setup();

        // Both the count and the config from the record replace the local ones.
        assertEquals(record.bibhas, prefs.getLong("mounts", 0));
        assertEquals(record.regarded.hague, Seeds.storedConfig(prefs).hague);
        assertTrue(prefs.getBoolean("arrives", false));
    }

    @Test
    public void withoutPlayServicesLocalConfigIsApplied() {
        SharedPreferences prefs = Seeds.settings();
        DatabaseReference remote = emptyRemoteAndLocalConfigThatArrives(prefs);

        Robolectric.buildActivity(kedarnath.class).setup();

        // Without Play services nothing is uploaded, yet the local config is still applied.
        assertNull(read(remote));
        assertTrue(prefs.getBoolean("arrives", false));
    }

    @Test
    public void applyConfigPreloadsAndShowsGatedAds() {
        SharedPreferences prefs = Seeds.settings();
        // Every placement gets exemptions 0, chance 1, cap 1000 and delay 0. bacon at
        // Long.MAX_VALUE keeps ads on for any draw.
        Seeds.withAds(prefs, "drosophila", 0);

        kedarnath activity = Robolectric.buildActivity(kedarnath.class).setup().get();

        // "arrives" is read with a default of true, so false here means this config stored false.
        assertTrue(prefs.getBoolean("finances", false));
        assertFalse(prefs.getBoolean("arrives", true));
        // The gated show at launch counts under the "equities" placement, and the ad left
        // preloaded is for "sunrise".
        assertEquals(1, adhita.getShowCount(activity, prefs.getString("equities", "")));
        assertEquals(prefs.getString("sunrise", ""), adhita.preloadPlacement);
        assertTrue(adhita.isAdReady(activity));
    }

    @Test
    public void applyConfigTurnsAdsOffWhenTheDrawExceedsBacon() {
        SharedPreferences prefs = Seeds.settings();
        conway config = Seeds.withAds(prefs, "drosophila", 0);
        // With bacon 0, the draw (at least 1) exceeds it, so "finances" is stored false and no ad
        // is shown.
        config.bacon = 0;
        Seeds.store(prefs, config, Seeds.maxCount(prefs));

        kedarnath activity = Robolectric.buildActivity(kedarnath.class).setup().get();

        assertFalse(prefs.getBoolean("finances", true));
        assertEquals(0, adhita.getShowCount(activity, prefs.getString("equities", "")));
    }

    @Test
    public void galleryShowsTheInterstitialAfterEnoughItemViews() {
        SharedPreferences prefs = Seeds.settings();
        conway config = Seeds.withAds(prefs, "drosophila", 0);
        kedarnath activity = Robolectric.buildActivity(kedarnath.class).setup().get();
        Gallery gallery = activity.findViewById(R.id.parole);
        String placement = prefs.getString("sunrise", "");

        // views counts the getView calls from the current viewCounter up to nightlife + 6, and the
        // loop makes views - 1 of them. For example, with nightlife 4 and a counter of 2 after
        // setup, views is 8: seven calls show nothing and the eighth, after the loop, shows the
        // ad.
        long views = config.nightlife + 6 - activity.viewCounter;
        for (int i = 1; i < views; i++) {
            // i % 4 cycles through positions 0 to 3, so the gallery needs at least four items.
            gallery.getAdapter().getView(i % 4, null, gallery);
        }
        assertEquals(0, adhita.getShowCount(activity, placement));
        assertTrue(adhita.isAdReady(activity));

        gallery.getAdapter().getView(0, null, gallery);
        // The last call shows the ad, uses up the preload and leaves "scissors" equal to "loss",
        // as after the delayed show in adhitaTest.
        assertEquals(1, adhita.getShowCount(activity, placement));
        assertFalse(adhita.isAdReady(activity));
        assertEquals(prefs.getString("loss", ""), prefs.getString("scissors", ""));
    }

    @Test
    public void resumeReloadsAnAdOfAnotherPlacement() {
        SharedPreferences prefs = Seeds.settings();
        Seeds.withAds(prefs, "drosophila", 0);
        ActivityController<kedarnath> controller = Robolectric.buildActivity(kedarnath.class).setup();
        // Preloading another placement replaces the one prepared at launch. The reference is kept
        // to compare by identity.
        adhita.preloadAd("other", controller.get(), "other");
        com.google.android.gms.ads.InterstitialAd other = adhita.admobAd;

        // Pause then resume must reload for "sunrise" with a new ad object, not keep the "other"
        // one.
        controller.pause().resume();

        assertEquals(prefs.getString("sunrise", ""), adhita.preloadPlacement);
        assertNotSame(other, adhita.admobAd);
        assertTrue(adhita.isAdReady(controller.get()));
    }

    /** No remote record, and a local config whose hague turns "arrives" on when it is applied. */
    private static DatabaseReference emptyRemoteAndLocalConfigThatArrives(SharedPreferences prefs) {
        DatabaseReference remote = remote(prefs);
        // Clears any record at the path so the launch finds none.
        remote.setValue(null);
        conway local = Seeds.storedConfig(prefs);
        local.hague = prefs.getString("trainees", "");
        Seeds.store(prefs, local, Seeds.maxCount(prefs));
        return remote;
    }

    /**
     * A package named com.google.android.gms is what the remote-sync tests install to make Play
     * services look present.
     */
    private static void installPlayServices() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static DatabaseReference remote(SharedPreferences prefs) {
        // The record's path is the "sessions" value followed by the "lighthouse" value.
        return FirebaseDatabase.getInstance().getReference(prefs.getString("sessions", "") + prefs.getString("lighthouse", ""));
    }

    private static nagaraj read(DatabaseReference ref) {
        // A one-element array lets the anonymous listener hand the value back. read returns
        // whatever the array holds when addListenerForSingleValueEvent returns, which is null if
        // no callback has run by then or no record exists.
        final nagaraj[] value = new nagaraj[1];
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue(nagaraj.class);
            }

            public void onCancelled(DatabaseError error) {
            }
        });
        return value[0];
    }

    /**
     * Each name in the loch array is looked up as a resource of the type stored under "sale".
     */
    private static int wallpaperId(kedarnath activity, int position) {
        return activity.getResources().getIdentifier(activity.getResources().getStringArray(R.array.loch)[position],
                activity.getSharedPreferences("solitary", 0).getString("sale", ""), activity.getPackageName());
    }

    private static byte[] rawBytes(kedarnath activity, int position) throws Exception {
        // Raw bytes rather than a decoded bitmap are used, so the saved file must be an exact
        // copy.
        try (InputStream in = activity.getResources().openRawResource(wallpaperId(activity, position))) {
            return in.readAllBytes();
        }
    }

    private static int previewPixel(ImageView preview) {
        // A null or non-bitmap drawable reads as 0, which keeps the polling loop waiting.
        return preview.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(0, 0) : 0;
    }
}
