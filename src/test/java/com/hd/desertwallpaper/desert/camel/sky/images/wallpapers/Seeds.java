package com.hd.desertwallpaper.desert.camel.sky.images.wallpapers;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helpers: the settings as the app loads them, and configs stored as the app stores them. */
final class Seeds {

    /** Starts the launcher screen once, which loads the bundled settings into "solitary". */
    static SharedPreferences settings() {
        Robolectric.buildActivity(kedarnath.class).setup();
        return RuntimeEnvironment.getApplication().getSharedPreferences("solitary", 0);
    }

    static conway storedConfig(SharedPreferences prefs) {
        return new Gson().fromJson(prefs.getString("suffers", ""), conway.class);
    }

    /** The stored config with the given ad settings for every placement, kept on every launch. */
    static conway withAds(SharedPreferences prefs, String typeKey, long delay) {
        conway config = storedConfig(prefs);
        String ads = prefs.getString(typeKey, "") + ",game#place,5,5,0,1,1000," + delay;
        config.qualifying21 = config.qualifying22 = config.qualifying31 = ads;
        config.qualifying32 = config.qualifying41 = ads;
        config.bacon = Long.MAX_VALUE;
        store(prefs, config, maxCount(prefs));
        return config;
    }

    static void store(SharedPreferences prefs, conway config, long count) {
        prefs.edit().putString("suffers", new Gson().toJson(config)).putLong("mounts", count).commit();
    }

    static long maxCount(SharedPreferences prefs) {
        return Long.parseLong(prefs.getString("soothing", ""));
    }
}
