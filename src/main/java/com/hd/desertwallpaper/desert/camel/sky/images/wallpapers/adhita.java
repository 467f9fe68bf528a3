/*
 * Wraps three interstitial ad libraries (AdMob, Facebook Audience Network and Unity Ads) behind
 * static methods. The library is picked by comparing the name given to setAdType against library
 * names that init reads from the "solitary" SharedPreferences file. Calls are expected in this
 * order: init, then setAdType, then either loadAd, which shows the ad as soon as it loads, or
 * preloadAd followed later by isAdReady and showAd. A delayed show opens the downing activity,
 * whose result has to be passed to handleActivityResult before showPendingAd displays the ad.
 * Per-day show and click counters are written to the same preferences file, and getShowCount and
 * getClickCount read them back.
 */
package com.hd.desertwallpaper.desert.camel.sky.images.wallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * Never instantiated for its state: every member is static, so one set of ads, activities and
 * counters is shared by the whole process. Each new load replaces the previous ad of its kind.
 */
public class adhita {

    /**
     * Filled by preloadAd and displayed later by showPendingAd when deferredShow is false;
     * destroyAd sets it back to null.
     */
    public static com.google.android.gms.ads.InterstitialAd admobAd;
    /**
     * Created by loadAd. Its own onAdLoaded callback calls showLoadedAd, and showPendingAd uses it
     * when deferredShow is true.
     */
    private static com.google.android.gms.ads.InterstitialAd admobShowAd;
    /**
     * Same split for Facebook: facebookAd comes from preloadAd and facebookShowAd from loadAd.
     */
    private static InterstitialAd facebookAd, facebookShowAd;

    /**
     * The three library names are read once by init, and adType is tested against them in the
     * order AdMob, Facebook, Unity. If two stored names are equal, the earlier branch always wins.
     */
    private static String facebookType, admobType, unityType, adType;

    /**
     * The first pair holds the game id and placement split from a loadAd key, the second pair
     * those from a preloadAd key. This keeps the two load paths from overwriting each other's
     * Unity placement.
     */
    public static String unityGameIdSet = "", unityPlacement = "", unityGameId = "", unityPlacementId = "";

    private static AdRequest adRequest;

    private static String dash;

    private static String empty;

    /**
     * Raised by every loadAd and preloadAd call, even a failing one; isAdReady answers false while
     * it is still zero.
     */
    private static int loadCount;

    /**
     * currentActivity is the activity of the most recent load, and later callers are compared to
     * it by local class name; hostActivity is the activity last passed to showAd.
     */
    private static Activity currentActivity, hostActivity;

    /**
     * appContext is the activity of the most recent load and backs the toasts on the load paths.
     * applicationContext is taken from the activity in showAd and backs the toasts in isAdReady
     * and showPendingAd.
     */
    private static Context applicationContext, appContext;

    /**
     * Set to true by showLoadedAd and to false by showAd, so showPendingAd knows whether to
     * display the ad loadAd created or the preloaded one.
     */
    private static boolean deferredShow;
    /**
     * Placement of the last preloadAd call, read when a preloaded ad is clicked; lastPlacement is
     * updated by both load methods.
     */
    public static String preloadPlacement;
    public static String lastPlacement;

    /**
     * Reassigned on almost every entry point and callback, so later reads always go through the
     * most recently used activity's view of the "solitary" file.
     */
    private static SharedPreferences prefs;

    private static String unusedTag;

    /**
     * placementTag is the placement of the last loadAd call and is credited with clicks on that
     * path; showPlacement records the placement of the last counted show.
     */
    public static String placementTag, showPlacement;

    /**
     * Request code for the waiting screen, parsed in init; handleActivityResult ignores results
     * carrying any other code.
     */
    private static int showRequestCode;

    private static String requestCodeDefault;

    /**
     * Text read by init and appended to logged and toasted load errors.
     */
    private static String errorSuffix;

    /**
     * Stores the name in lower case. equals is case-sensitive and the stored names are not
     * lowered, so a stored name containing capitals never matches. Must run before any load, show
     * or readiness check, because those call adType.equals directly.
     */
    public static void setAdType(String type) {
        adType = type.toLowerCase();
    }

    /**
     * Reads all configuration from the "solitary" file, but only on the first call that finds
     * facebookType null. getString returns the empty default rather than null, so every later call
     * does nothing.
     */
    public static void init(Activity activity) {

        if (facebookType == null) {

            prefs = activity.getSharedPreferences("solitary", 0);

            loadCount = 0;
            empty = "";

            // Missing keys fall back to the empty string, so an unset library name matches only an
            // empty adType.
            errorSuffix = prefs.getString("domination", empty);

            requestCodeDefault = prefs.getString("verifying", empty);
            facebookType = prefs.getString("charters", empty);
            admobType = prefs.getString("drosophila", empty);
            unityType = prefs.getString("construed", empty);

            // Uses the value under "idaspati", or the one under "verifying" when it is absent. If
            // neither is an integer string, parseInt throws NumberFormatException before dash is
            // assigned, and the counter methods then fail on their replace call.
            showRequestCode = Integer.parseInt(prefs.getString("idaspati", requestCodeDefault));

            // Counter keys strip this character from the date, so java.sql.Date's yyyy-mm-dd text
            // becomes yyyymmdd.
            dash = "-";
        }
    }

    /**
     * Rebuilds the key that showAd and showLoadedAd increment: "hanover", then yyyymmdd for today,
     * then the placement. Because the date is part of the key, each day starts a fresh counter,
     * and the method returns 0 before the first show of the day.
     */
    public static long getShowCount(Activity activity, String placement) {

        String counterKey = "hanover";
        String date = new Date(System.currentTimeMillis()).toString().replace(dash, empty);

        counterKey += date + placement;

        prefs = activity.getSharedPreferences("solitary", 0);
        return prefs.getLong(counterKey, 0);
    }

    /**
     * Reads the daily click counter, stored under "existence" plus yyyymmdd plus the placement.
     * The AdMob leave-application callbacks, the Facebook click callbacks and the Unity finish
     * callbacks write it. It returns 0 when nothing has been recorded today.
     */
    public static long getClickCount(Activity activity, String placement) {

        String counterKey = "existence";
        String date = new Date(System.currentTimeMillis()).toString().replace(dash, empty);

        counterKey += date + placement;

        prefs = activity.getSharedPreferences("solitary", 0);
        return prefs.getLong(counterKey, 0);
    }

    // Counts a request for the placement and tells whether an ad is due for it.
    public static Boolean shouldShow(Activity activity, String placement, Long exemptions, Long chance, Long cap) {

        prefs = activity.getSharedPreferences("solitary", 0);

        SharedPreferences.Editor editor = prefs.edit();

        String counterKey = "churches" + placement;

        // The stored request count is raised and saved before the decision, so calls that return
        // false still count, and it is never reset here. result counts the requests past the
        // exempt ones, starting at zero.
        long value = Long.valueOf(prefs.getLong(counterKey, 0)) + 1;
        long result = value - exemptions - 1;

        editor.putLong(counterKey, value);
        editor.apply();

        prefs = activity.getSharedPreferences("solitary", 0);
        // The cap is compared with the long stored under "pubs" plus the placement, which defaults
        // to 0 when absent.
        Long shows = prefs.getLong("pubs" + placement, 0);

        // Example with exemptions 2 and chance 3: requests 1 and 2 are exempt, request 3 gives
        // result 0 and returns true, requests 4 and 5 give 1 and 2 and return false, and request 6
        // gives 3 and returns true. A chance of 0 makes the modulo throw ArithmeticException, and
        // a null argument throws when unboxed.
        if ((value > exemptions) && result % chance == 0 && shows < cap) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Loads an interstitial and shows it once ready. AdMob goes through showLoadedAd, so the show
     * is counted and an optional delay applies; Facebook calls show directly; Unity shows when the
     * placement becomes ready. The key is an ad unit id for AdMob and Facebook and
     * "gameId#placement" for Unity.
     */
    public static void loadAd(final String key, final Activity activity, final Long showDelay, final String placement) {

        prefs = activity.getSharedPreferences("solitary", 0);

        try {
            currentActivity = activity;
            appContext = activity;
            placementTag = placement;
            lastPlacement = placement;

            loadCount++;
            // If setAdType was never called, adType is null and this throws NullPointerException,
            // which the catch below reports.
            if (adType.equals(admobType)) {
                admobShowAd = new com.google.android.gms.ads.InterstitialAd(activity);
                admobShowAd.setAdUnitId(key);

                adRequest = new AdRequest.Builder()
                        .build();
                admobShowAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (admobShowAd != null) {
                            // Passes currentActivity as it stands when the callback fires, so a
                            // later load from another activity changes where the show happens.
                            showLoadedAd(currentActivity,showDelay, placement);
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        // Code to be executed when the ad is displayed.
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                        // The numeric AdMob error code is printed together with errorSuffix, and
                        // it is also toasted when the "arrives" flag is set.
                        System.out.println(errorCode + errorSuffix);

                        if (prefs.getBoolean("arrives", false)) {
                            Toast.makeText(appContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {

                        // Leaving the app through the ad counts as a click. Two daily counters are
                        // raised in one editor: the one for placementTag and the one for the name
                        // stored under "mime". Both use the key shape "existence" plus yyyymmdd
                        // plus that name.
                        SharedPreferences.Editor editor = prefs.edit();
                        String date = new Date(System.currentTimeMillis()).toString();

                        String counterKey = "existence";
                        counterKey += date.replace(dash, empty) + placementTag;

                        editor.putLong(counterKey, prefs.getLong(counterKey, 0) + 1);

                        counterKey = "existence";
                        counterKey += date.replace(dash, empty) + prefs
                                .getString("mime", empty);

                        editor.putLong(counterKey, prefs.getLong(counterKey, 0) + 1);

                        editor.apply();

                        // Re-reads the preferences through currentActivity so later callbacks use
                        // the latest activity.
                        prefs = currentActivity.getSharedPreferences("solitary", 0);
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });
                admobShowAd.loadAd(adRequest);
            } else if (adType.equals(facebookType)) {

                // A new instance replaces facebookShowAd on every call, so the null check in
                // onAdLoaded only protects against destroyAd having cleared nothing.
                facebookShowAd = new InterstitialAd(activity, key);
                facebookShowAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());

                        if (prefs.getBoolean("arrives", false)) {
                            Toast.makeText(appContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if (facebookShowAd != null) {
                            // Shown straight away, bypassing showLoadedAd, so this path neither
                            // raises the daily show counters nor opens the waiting screen.
                            facebookShowAd.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                        // Click counting is identical to the AdMob leave-application handler:
                        // placementTag and the "mime" name each get one more click for today.
                        SharedPreferences.Editor editor = prefs.edit();
                        String date = new Date(System.currentTimeMillis()).toString();

                        String counterKey = "existence";
                        counterKey += date.replace(dash, empty) + placementTag;

                        editor.putLong(counterKey, prefs.getLong(counterKey, 0) + 1);

                        counterKey = "existence";
                        counterKey += date.replace(dash, empty) + prefs
                                .getString("mime", empty);

                        editor.putLong(counterKey, prefs.getLong(counterKey, 0) + 1);

                        editor.apply();

                        prefs = currentActivity.getSharedPreferences("solitary", 0);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }
                });
                facebookShowAd.loadAd();
            } else if (adType.equals(unityType)) {

                // A key with exactly one "#" is used: "abc#video" gives game id "abc" and
                // placement "video". Keys like "abc" or "a#b#c" fall to the toast with the
                // "monaco" text.
                String[] uArray = key.split("#");
                unityGameIdSet = "";
                unityPlacement = "";

                if (uArray.length == 2) {
                    unityGameIdSet = uArray[0];
                    unityPlacement = uArray[1];

                    // Initialization, and with it the automatic show on ready, only happens while
                    // the placement is not ready. If it is already ready, it is shown at once.
                    if (!UnityAds.isReady(unityPlacement)) {
                        // The "arrives" flag is passed as Unity's test-mode argument, the same
                        // flag that turns on the error toasts.
                        UnityAds.initialize(currentActivity, unityGameIdSet, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String unityId) {
                                // Ready events arrive per placement, so only the one this load
                                // asked for is shown.
                                if (unityId.equals(unityPlacement)) {
                                    UnityAds.show(currentActivity, unityPlacement);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String unityId) {
                            }

                            @Override
                            public void onUnityAdsFinish(String unityId, UnityAds.FinishState finishState) {

                                // COMPLETED and ERROR both add a click to placementTag and to the
                                // "mime" name for today; SKIPPED adds nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String date = new Date(System.currentTimeMillis()).toString();

                                    String counterKey = "existence";
                                    counterKey += date.replace(dash, empty) + placementTag;

                                    editor.putLong(counterKey, prefs.getLong(counterKey, 0) + 1);

                                    counterKey = "existence";
                                    counterKey += date.replace(dash, empty) + prefs
                                            .getString("mime", empty);
                                    editor.putLong(counterKey, prefs.getLong(counterKey, 0) + 1);

                                    editor.apply();

                                    prefs = currentActivity.getSharedPreferences("solitary", 0);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {

                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String date = new Date(System.currentTimeMillis()).toString();

                                    String counterKey = "existence";
                                    counterKey += date.replace(dash, empty) + placementTag;

                                    editor.putLong(counterKey, prefs.getLong(counterKey, 0) + 1);

                                    counterKey = "existence";
                                    counterKey += date.replace(dash, empty) + prefs
                                            .getString("mime", empty);
                                    editor.putLong(counterKey, prefs.getLong(counterKey, 0) + 1);

                                    editor.apply();

                                    prefs = currentActivity.getSharedPreferences("solitary", 0);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

                                System.out.println(s);

                                if (prefs.getBoolean("arrives", false)) {
                                    Toast.makeText(appContext, s, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("arrives", false));
                    } else {
                        UnityAds.show(currentActivity, unityPlacement);
                    }
                } else {
                    if (prefs.getBoolean("arrives", false)) {
                        Toast.makeText(appContext, prefs
                                .getString("monaco", empty), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception in the branches above, including a null adType or a failed SDK call,
            // is printed and optionally toasted instead of reaching the caller.
            System.out.println(e.getMessage());

            if (prefs.getBoolean("arrives", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Loads an interstitial without showing it. onAdLoaded does nothing, so the ad waits in
     * admobAd, in facebookAd or in Unity's cache until showAd is called. Clicks on this path are
     * credited to preloadPlacement rather than placementTag.
     */
    public static void preloadAd(final String key, final Activity activity, final String placement) {

        prefs = activity.getSharedPreferences("solitary", 0);

        try {
            currentActivity = activity;
            appContext = activity;
            preloadPlacement = placement;
            lastPlacement = placement;

            loadCount++;
            if (adType.equals(admobType)) {
                admobAd = new com.google.android.gms.ads.InterstitialAd(activity);
                admobAd.setAdUnitId(key);

                adRequest = new AdRequest.Builder()
                        .build();
                admobAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLeftApplication() {

                        SharedPreferences.Editor editor = prefs.edit();
                        String date = new Date(System.currentTimeMillis()).toString();

                        String counterKey = "existence";
                        // preloadPlacement is read when the click happens, so a newer preloadAd
                        // call changes which placement gets the click.
                        counterKey += date.replace(dash, empty) + preloadPlacement;

                        editor.putLong(counterKey, prefs.getLong(counterKey, 0) + 1);

                        counterKey = "existence";
                        counterKey += date.replace(dash, empty) + prefs
                                .getString("mime", empty);
                        editor.putLong(counterKey, prefs.getLong(counterKey, 0) + 1);

                        editor.apply();

                        prefs = currentActivity.getSharedPreferences("solitary", 0);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Errors on this path are logged under the tag "charges" rather than
                        // printed.
                        Log.e("charges", errorCode + errorSuffix);

                        if (prefs.getBoolean("arrives", false)) {
                            Toast.makeText(appContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        // Code to be executed when the ad is displayed.
                    }

                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });
                admobAd.loadAd(adRequest);
            } else if (adType.equals(facebookType)) {

                facebookAd = new InterstitialAd(activity, key);
                facebookAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("charges", adError.getErrorMessage() + errorSuffix);

                        if (prefs.getBoolean("arrives", false)) {
                            Toast.makeText(appContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String date = new Date(System.currentTimeMillis()).toString();

                        String counterKey = "existence";
                        // Facebook clicks on preloaded ads raise the same two daily click counters
                        // as the AdMob handler above.
                        counterKey += date.replace(dash, empty) + preloadPlacement;

                        editor.putLong(counterKey, prefs.getLong(counterKey, 0) + 1);

                        counterKey = "existence";
                        counterKey += date.replace(dash, empty) + prefs
                                .getString("mime", empty);
                        editor.putLong(counterKey, prefs.getLong(counterKey, 0) + 1);

                        editor.apply();

                        prefs = currentActivity.getSharedPreferences("solitary", 0);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }
                });
                facebookAd.loadAd();
            } else if (adType.equals(unityType)) {
                String[] uArray = key.split("#");
                unityGameId = "";
                unityPlacementId = "";

                if (uArray.length == 2) {
                    unityGameId = uArray[0];
                    unityPlacementId = uArray[1];

                    // When the placement is already ready, nothing happens here; unlike loadAd,
                    // the ad is not shown until showPendingAd runs.
                    if (!UnityAds.isReady(unityPlacementId)) {
                        UnityAds.initialize(currentActivity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {
                            }

                            @Override
                            public void onUnityAdsStart(String s) {
                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

                                // Finish handling mirrors loadAd's Unity listener: COMPLETED and
                                // ERROR count a click for placementTag and the "mime" name, and
                                // SKIPPED counts nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String date = new Date(System.currentTimeMillis()).toString();

                                    String counterKey = "existence";
                                    counterKey += date.replace(dash, empty) + placementTag;

                                    editor.putLong(counterKey, prefs.getLong(counterKey, 0) + 1);

                                    counterKey = "existence";
                                    counterKey += date.replace(dash, empty) + prefs
                                            .getString("mime", empty);
                                    editor.putLong(counterKey, prefs.getLong(counterKey, 0) + 1);

                                    editor.apply();

                                    prefs = currentActivity.getSharedPreferences("solitary", 0);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {

                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String date = new Date(System.currentTimeMillis()).toString();

                                    String counterKey = "existence";
                                    counterKey += date.replace(dash, empty) + placementTag;

                                    editor.putLong(counterKey, prefs.getLong(counterKey, 0) + 1);

                                    counterKey = "existence";
                                    counterKey += date.replace(dash, empty) + prefs
                                            .getString("mime", empty);
                                    editor.putLong(counterKey, prefs.getLong(counterKey, 0) + 1);

                                    editor.apply();

                                    prefs = currentActivity.getSharedPreferences("solitary", 0);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

                                System.out.println(s);

                                if (prefs.getBoolean("arrives", false)) {
                                    Toast.makeText(appContext, s, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("arrives", false));
                    }
                }
            } else {
                // An adType that matches none of the stored names only produces the optional
                // "monaco" toast.
                if (prefs.getBoolean("arrives", false)) {
                    Toast.makeText(appContext, appContext
                            .getSharedPreferences("solitary", 0).getString("monaco", empty),
                            Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            Log.e("charges", e.getMessage() + errorSuffix);

            if (prefs.getBoolean("arrives", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns true only when at least one load has run, the caller has the same local class name
     * as the activity of the last load, and the preloaded ad of the current library reports itself
     * loaded. Ads created by loadAd are never checked here.
     */
    public static boolean isAdReady(Activity activity) {

        // Before any load there is no activity to compare against, so the answer is false.
        if (currentActivity == null) {
            return false;
        }

        boolean result = false;

        if (activity == null) {
            return result;
        }

        prefs = activity.getSharedPreferences("solitary", 0);

        String currentName = currentActivity.getLocalClassName();
        String activityName = activity.getLocalClassName();

        // Classes are compared by local class name, so two instances of the same activity class
        // count as the same caller.
        if (!currentName.equals(activityName)) {
            return result;
        }

        try {
            if (loadCount == 0) {
                return result;
            } else {
                if (adType.equals(admobType)) {
                    if (admobAd == null) {
                        return result;
                    } else {
                        return admobAd.isLoaded();
                    }
                } else if (adType.equals(facebookType)) {
                    if (facebookAd == null) {
                        return result;
                    } else {
                        return facebookAd.isAdLoaded();
                    }
                } else if (adType.equals(unityType)) {
                    // Unity readiness is checked for the placement of the last preloadAd call, and
                    // the result reaches the final return below.
                    result = UnityAds.isReady(unityPlacementId);
                } else {
                    if (prefs.getBoolean("arrives", false)) {
                        Toast.makeText(applicationContext, prefs
                                .getString("monaco", empty), Toast.LENGTH_LONG).show();
                    }
                    return result;
                }
            }
        } catch (Exception e) {

            Log.e("charges", e.getMessage() + errorSuffix);

            if (prefs.getBoolean("arrives", false)) {
                Toast.makeText(applicationContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
            return result;
        }
        return result;
    }

    /**
     * Shows the preloaded ad. A caller whose class differs from the activity of the last load is
     * rejected with the optional "password" toast. Otherwise the show is counted for the placement
     * and for the "mime" name before the ad is displayed, so the counters rise even if the ad then
     * fails to appear.
     */
    public static void showAd(final Activity activity, final long delay, final String placement) {

        prefs = activity.getSharedPreferences("solitary", 0);

        // Selects the preloaded instances in showPendingAd, including when the call below exits
        // early.
        deferredShow = false;

        try {

            hostActivity = activity;
            applicationContext = activity.getApplicationContext();

            // If no load has run, currentActivity is null; the NullPointerException lands in the
            // catch and nothing is shown or counted.
            String currentName = currentActivity.getLocalClassName();
            String activityName = hostActivity.getLocalClassName();

            if (!currentName.equals(activityName)) {
                if (prefs.getBoolean("arrives", false)) {
                    Toast.makeText(applicationContext, prefs
                            .getString("password", empty), Toast.LENGTH_LONG).show();
                }
                return;
            }

            showPlacement = placement;

            SharedPreferences.Editor editor = prefs.edit();
            String counterKey = "hanover";
            String date = new Date(System.currentTimeMillis()).toString().replace(dash, empty);

            counterKey += date + placement;

            // Raises today's show counter for this placement, under the same key that getShowCount
            // reads.
            editor.putLong(counterKey, prefs
                    .getLong(counterKey, 0) + 1);

            // The second counter aggregates every placement under the name stored as "mime",
            // incremented alongside the per-placement one.
            counterKey = "hanover";

            counterKey += date + prefs.getString("mime", empty);

            editor.putLong(counterKey, prefs.getLong(counterKey, 0) + 1);

            editor.apply();

            prefs = activity.getSharedPreferences("solitary", 0);

            // A delay first opens the waiting screen, which reports back before the ad is shown.
            if (delay != 0) {
                // A non-zero delay opens the downing activity with the delay and a stored string
                // as extras. The ad appears only when that activity returns RESULT_OK and the
                // result is handed to handleActivityResult.
                Intent intent = new Intent(applicationContext, downing.class);
                intent.putExtra("limerick", delay);
                intent.putExtra("dildos", prefs.getString("dildos", empty));
                hostActivity.startActivityForResult(intent, showRequestCode);
            } else {
                showPendingAd();
            }

        } catch (Exception e) {
            Log.e("charges", e.getMessage() + errorSuffix);

            if (prefs.getBoolean("arrives", false)) {
                Toast.makeText(applicationContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Called by the AdMob listener in loadAd once its ad has loaded. Counting works as in showAd
     * but without the activity check, and deferredShow is set so showPendingAd picks the instance
     * loadAd created.
     */
    public static void showLoadedAd(final Activity activity, final long delay, final String placement) {

        prefs = activity.getSharedPreferences("solitary", 0);

        deferredShow = true;

        try {

            showPlacement = placement;

            SharedPreferences.Editor editor = prefs.edit();

            String counterKey = "hanover";
            String date = new Date(System.currentTimeMillis()).toString().replace(dash, empty);

            counterKey += date + placement;

            editor.putLong(counterKey, prefs
                    .getLong(counterKey, 0) + 1);

            counterKey = "hanover";
            counterKey += date + prefs.getString("mime", empty);

            editor.putLong(counterKey, prefs.getLong(counterKey, 0) + 1);

            editor.apply();

            prefs = activity.getSharedPreferences("solitary", 0);

            if (delay != 0) {
                // Copies the value under "valentine" into "scissors" before the waiting screen
                // opens; showPendingAd later overwrites "scissors" with the value under "loss".
                prefs.edit().putString("scissors", prefs.getString("valentine", empty)).apply();

                Intent intent = new Intent(appContext, downing.class);
                intent.putExtra("limerick", delay);
                intent.putExtra("dildos", prefs.getString("dildos", empty));
                // Launched from the activity of the load, since no caller activity is involved on
                // this path.
                currentActivity.startActivityForResult(intent, showRequestCode);
            } else {
                showPendingAd();
            }

        } catch (Exception e) {
            // Unlike showAd, exceptions here are only toasted when the "arrives" flag is set, not
            // logged.
            if (prefs.getBoolean("arrives", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Releases ads of the current library only. AdMob references are set to null; Facebook ads are
     * destroyed but stay referenced in their fields; Unity holds nothing to release. A null adType
     * makes this a no-op.
     */
    public static void destroyAd(Activity activity) {

        try {
            if (adType != null) {
                if (adType.equals(admobType)) {
                    if (admobAd != null) {
                        admobAd = null;
                    }

                    if (admobShowAd != null) {
                        admobShowAd = null;
                    }
                } else if (adType.equals(facebookType)) {
                    if (facebookAd != null) {
                        facebookAd.destroy();
                    }

                    if (facebookShowAd != null) {
                        facebookShowAd.destroy();
                    }
                } else if (adType.equals(unityType)) {

                } else {
                    if (prefs.getBoolean("arrives", false)) {
                        Toast.makeText(activity, prefs
                                .getString("monaco", empty), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("charges", e.getMessage());

            if (prefs.getBoolean("arrives", false)) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Reached with the waiting screen's result. Only the matching request code together with
     * RESULT_OK shows the ad; a cancelled or unmatched result leaves it unshown.
     */
    static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == showRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                showPendingAd();
            }
        }
    }

    /**
     * Displays the ad chosen by adType and deferredShow, storing the "loss" value under "scissors"
     * right before each show. A null AdMob or Facebook instance means nothing is shown. It uses
     * prefs as last assigned, so a preceding show or load call must have set it.
     */
    static void showPendingAd() {
        try {

            String pendingPlacement = prefs.getString("loss", empty);

            if (adType.equals(admobType)) {
                if (deferredShow) {
                    if (admobShowAd != null) {
                        prefs.edit().putString("scissors", pendingPlacement).apply();
                        admobShowAd.show();
                    }
                } else {
                    if (admobAd != null) {
                        prefs.edit().putString("scissors", pendingPlacement).apply();
                        admobAd.show();
                    }
                }
            } else if (adType.equals(facebookType)) {
                if (deferredShow) {
                    if (facebookShowAd != null) {
                        prefs.edit().putString("scissors", pendingPlacement).apply();
                        facebookShowAd.show();
                    }
                } else {
                    if (facebookAd != null) {
                        prefs.edit().putString("scissors", pendingPlacement).apply();
                        facebookAd.show();
                    }
                }
            } else if (adType.equals(unityType)) {
                // Unity has no instance to check; the placement comes from loadAd when
                // deferredShow is true and from preloadAd otherwise, and an empty placement is
                // still passed to show.
                if (deferredShow) {
                    prefs.edit().putString("scissors", pendingPlacement).apply();
                    UnityAds.show(currentActivity, unityPlacement);
                } else {
                    prefs.edit().putString("scissors", pendingPlacement).apply();
                    UnityAds.show(currentActivity, unityPlacementId);
                }
            } else {
                if (prefs.getBoolean("arrives", false)) {
                    Toast.makeText(applicationContext, prefs
                            .getString("monaco", empty), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            // Any failure, including a null adType, is logged under "charges" and optionally
            // toasted through applicationContext.
            Log.e("charges", e.getMessage());

            if (prefs.getBoolean("arrives", false)) {
                Toast.makeText(applicationContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
