/*
 * An Activity that shows two action buttons and a dismiss button, with their labels, texts and
 * decision values all read from the "solitary" shared preferences. onCreate loads those values and
 * the stored counters, then decides three things: whether to load an interstitial for
 * resultPlacement, whether to show the rating bar and hide the continue button, and whether to
 * preload an ad for continuePlacement. The "scissors" preference records which screen was last
 * active, and onResume compares it with stored markers to decide whether to stay or finish. adhita
 * is the static helper that every count, load and show call goes through.
 */
package com.hd.desertwallpaper.desert.camel.sky.images.wallpapers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class carol extends Activity {
    Button gpButton;
    Button goButton;
    String completingPrefix;
    String webPrefix;
    String niftyPrefix;
    /**
     * Intent flags that openApp adds to its link; parsed from the "behaviour" preference, falling
     * back to materiallyValue's text when that key is absent.
     */
    int behaviourFlags;

    SharedPreferences prefs;

    String resultMarker;
    String resultPlacement;
    String lockedPackage;

    /**
     * Number of times ActionListener opened the store page, mirrored in the "kbytes" preference;
     * once it reaches 1, every ad gate and the store branch are closed.
     */
    long kbytesCount;

    String totalPlacement;

    String dispersedValue;
    String continuePlacement;
    String listenedValue;
    String emptyValue;
    String dominationValue;
    String developerPageMarker;
    String layakValue;
    String shocksValue;

    String swornValue;

    String materiallyValue;
    String heathrowValue;
    String dheivamaniValue;
    String typicalValue;

    String samyakValue;
    String liberationValue;
    conway config;

    long renoCount;
    long smashingCount;
    long sensingCount;
    long revolvingCount;
    long commentCount;

    /**
     * Reset to 0 in onCreate and incremented in onResume, so the first resume after creation can
     * be told apart from a return from another screen.
     */
    long resumeCount;
    /**
     * Number of times the continue button was hidden for the rating prompt, mirrored in "batting";
     * at 5 or more, the rating branch and the store branch no longer run.
     */
    long battingCount;
    private InterstitialAd interstitialAd;

    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumeCount = 0;
        config = new conway();

        // downing and stills also read and write "scissors" in this same preferences file, which
        // is how onResume learns which screen the user is returning from.
        prefs = getSharedPreferences("solitary", Context.MODE_PRIVATE);

        resultMarker = prefs.getString("visitors", "");
        resultPlacement = prefs.getString("histories", "");
        continuePlacement = prefs.getString("mario", "");
        // delayMarker and adShownMarker are declared near the end of the class; they must be set
        // here before onResume compares against them.
        delayMarker = prefs.getString("valentine", "");
        adShownMarker = prefs.getString("loss", "");
        developerPageMarker = prefs.getString("pravin", "");


        totalPlacement = prefs.getString("mime", "");


        dispersedValue = prefs.getString("dispersed", "");
        listenedValue = prefs.getString("listened", "");
        lockedPackage = prefs.getString("locked", "");
        emptyValue = "";

        dominationValue = prefs.getString("domination", "");
        layakValue = prefs.getString("layak", "");
        shocksValue = prefs.getString("shocks", "");

        swornValue = prefs.getString("sworn", "");
        typicalValue = prefs.getString("typical", "");
        samyakValue = prefs.getString("samyak", "");
        dheivamaniValue = prefs.getString("dheivamani", "");

        completingPrefix = prefs.getString("completing", "");
        webPrefix = prefs.getString("withdrawn", "");
        niftyPrefix = prefs.getString("nifty", "");

        liberationValue = prefs.getString("liberation", "");
        materiallyValue = prefs.getString("materially", "");
        heathrowValue = prefs.getString("heathrow", "");

        // Precondition: the stored text must parse as an integer, or parseInt throws
        // NumberFormatException and onCreate stops here.
        behaviourFlags = Integer.parseInt(prefs.getString("behaviour", materiallyValue));


        // Records this screen's marker, so that a later onResume sees resultMarker unless another
        // screen has overwritten "scissors" in the meantime.
        prefs.edit().putString("scissors", resultMarker).apply();


        String savedConfig = prefs.getString("suffers", "");
        // The "suffers" JSON must be present: Gson returns null for an empty string, and the field
        // accesses below would then fail.
        conway currentConfig = new Gson().fromJson(savedConfig, conway.class);

        revolvingCount = prefs.getLong("revolving", 0);
        sensingCount = prefs.getLong("sensing", 0);
        commentCount = prefs.getLong("comment", 0);
        renoCount = prefs.getLong("reno", 0);
        smashingCount = prefs.getLong("smashing", 0);
        kbytesCount = prefs.getLong("kbytes", 0);
        battingCount = prefs.getLong("batting", 0);

        setContentView(R.layout.bien);

        gpButton = findViewById(R.id.aggressive);
        gpButton.setText(prefs.getString("props", ""));
        goButton = findViewById(R.id.venkataraman);
        goButton.setText(prefs.getString("inspect", ""));

        gpButton.setOnClickListener(new ActionListener(this));
        goButton.setOnClickListener(new ContinueListener(this));

        Button ratNoway = findViewById(R.id.touring);
        RatingBar ratingBar = findViewById(R.id.tended);

        ratingBar.setVisibility(View.GONE);

        ratNoway.setOnClickListener(new FinishListener(this));

        waist constants;

        int proceed = 0;

        // qualifying31 is defaulted to an empty string so the waist constructor never receives
        // null.
        if (currentConfig.qualifying31 == null) {
            currentConfig.qualifying31 = "";
        }

        adhita.init(this);
        // waistInfo is kept separately so the resultPlacement ad settings can be restored after
        // constants is reassigned in the rating branch.
        waist waistInfo = new waist(currentConfig.qualifying31);
        constants = waistInfo;

        // The interstitial is loaded only when all five checks pass: under the show limit and
        // under the click limit for resultPlacement, "kbytes" below 1, "finances" true, and
        // adhita.shouldShow accepting waistInfo's exemptions, chance and cap.
        if (adhita.getShowCount(this, resultPlacement) < constants.showLimit
                && adhita.getClickCount(this, resultPlacement) < constants.clickLimit
                && prefs.getLong("kbytes", 0) < 1
                && prefs.getBoolean("finances", false)
                && adhita.shouldShow(this, resultPlacement, constants.exemptions, constants.chance, constants.cap)) {
            proceed = 1;
        }

        // The rating prompt appears only when totalPlacement has never been shown, no interstitial
        // is queued for this visit, the store page was never opened, and fewer than 5 prompts were
        // forced; otherwise the "victor" text is shown instead.
        if (adhita.getShowCount(this, totalPlacement) == 0
                && proceed == 0
                && kbytesCount < 1
                && battingCount < 5
                ) {
            TextView desc = findViewById(R.id.quark);
            desc.setText(prefs.getString("treasures", ""));

            ratingBar.setVisibility(View.VISIBLE);
            savedConfig = prefs.getString("suffers", "");
            currentConfig = new Gson().fromJson(savedConfig, conway.class);

            if (currentConfig.qualifying32 == null) {
                currentConfig.qualifying32 = "";
            }

            // These qualifying32 constants are not what the ad load below uses; proceed == 1
            // restores waistInfo first.
            constants = new waist(currentConfig.qualifying32);

            // Sum of the stored "revolving" and "sensing" counters; for example, 3 + 2 = 5, which
            // must exceed movers for the first condition below.
            long total = this.revolvingCount + this.sensingCount;

            // The continue button is hidden when the first group holds (finances off or no
            // totalPlacement show, total above movers, and estrogen equal to heathrowValue), or
            // when comment + reno exceeds 15 and total exceeds 1. Example: comment 10, reno 6,
            // total 2 gives 16 > 15 and 2 > 1, so the button hides whatever the first group gives.
            if (((!prefs.getBoolean("finances", false) || adhita.getShowCount(this, totalPlacement) == 0)
                    && total > currentConfig.movers
                    && currentConfig.estrogen.equals(heathrowValue))
                    || (this.commentCount + this.renoCount > 15 && total > 1)) {
                goButton.setVisibility(View.GONE);
                gpButton = findViewById(R.id.aggressive);
                // With the continue button gone, the action button's right-alignment rule is
                // cleared and it is centred in the parent instead.
                RelativeLayout.LayoutParams alignRules = (RelativeLayout.LayoutParams) gpButton.getLayoutParams();
                alignRules.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                alignRules.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                gpButton.setLayoutParams(alignRules);

                editor = prefs.edit();

                // The stored "batting" value and the in-memory battingCount are incremented
                // together so both keep the same count; re-fetching prefs returns the same file.
                long burstCount = prefs.getLong("batting", 0);
                burstCount += 1;
                editor.putLong("batting", burstCount);
                editor.apply();
                prefs = getSharedPreferences("solitary", Context.MODE_PRIVATE);
                battingCount += 1;
            }
        } else {
            TextView desc = findViewById(R.id.quark);
            desc.setText(prefs.getString("victor", ""));
        }

        TextView pleaseText = findViewById(R.id.controller);
        pleaseText.setText(prefs.getString("ilyas", ""));

        TextView thanksText = findViewById(R.id.ambitious);
        thanksText.setText(prefs.getString("color", ""));

        // proceed here is still the result of the resultPlacement check, so the ad type, key and
        // delay come from qualifying31.
        if (proceed == 1) {
            constants = waistInfo;

            adhita.setAdType(constants.type);
            adhita.loadAd(constants.key, this, constants.delay, resultPlacement);
        }

        // currentConfig may still be the first parse, which did not default qualifying32, so the
        // null check is repeated here.
        if (currentConfig.qualifying32 == null) {
            currentConfig.qualifying32 = "";
        }

        constants = new waist(currentConfig.qualifying32);

        proceed = 0;
        // This preload gate has the same limits as the resultPlacement gate but no shouldShow
        // check; ContinueListener applies that chance check at click time.
        if (adhita.getShowCount(this, continuePlacement) < constants.showLimit
                && adhita.getClickCount(this, continuePlacement) < constants.clickLimit
                && prefs.getLong("kbytes", 0) < 1
                && prefs.getBoolean("finances", false)) {
            proceed = 1;
        }

        if (proceed == 1) {
            adhita.setAdType(constants.type);

            // The ad is only preloaded here; ContinueListener decides on click whether to show it.
            adhita.preloadAd(constants.key, this, continuePlacement);
        }
    }

    /**
     * Handler for the dismiss button: it closes the screen without any ad or store step.
     */
    class FinishListener implements View.OnClickListener {
        final carol assignment;


        FinishListener(carol assignment) {
            this.assignment = assignment;

        }


        public void onClick(View v) {

            assignment.finish();

        }
    }

    /**
     * Handler for the continue button: it rebuilds the continuePlacement limits from the current
     * "suffers" JSON, and either shows the ready ad or closes the screen.
     */
    class ContinueListener implements View.OnClickListener {
        final carol assignment;

        ContinueListener(carol assignment) {
            this.assignment = assignment;

        }


        public void onClick(View v) {
            // prefs here is the enclosing activity's field, so this listener sees the current
            // stored counters rather than copies taken in onCreate.
            conway currentConfig = new Gson().fromJson(prefs.getString("suffers", ""), conway.class);

            if (currentConfig.qualifying32 == null) {
                currentConfig.qualifying32 = "";
            }

            waist waitInfo = new waist(currentConfig.qualifying32);

            int r = 0;

            if (adhita.getShowCount(assignment, continuePlacement) < waitInfo.showLimit
                    && adhita.getClickCount(assignment, continuePlacement) < waitInfo.clickLimit
                    && prefs.getLong("kbytes", 0) < 1
                    && prefs.getBoolean("finances", false)
                    && adhita.shouldShow(assignment, continuePlacement, waitInfo.exemptions, waitInfo.chance, waitInfo.cap)) {
                r = 1;
            }

            if (r == 1) {
                // When the preloaded ad has not finished loading, the screen finishes straight
                // away instead of waiting for it.
                if (adhita.isAdReady(assignment)) {
                    adhita.showAd(assignment, waitInfo.delay, continuePlacement);
                } else {

                    assignment.finish();
                }


            } else {

                assignment.finish();
            }


        }
    }

    @Override
    protected void onDestroy() {
        // Leaves "scissors" holding resultMarker when this screen is destroyed.
        prefs.edit().putString("scissors", resultMarker).apply();

        super.onDestroy();
    }

    /**
     * Handler for the action button. It is constructed during onCreate, so its config is the
     * "suffers" JSON as it was then, and later changes to that preference are not seen here.
     */
    class ActionListener implements View.OnClickListener {
        conway config;
        final carol activity;

        ActionListener(carol activity) {
            this.activity = activity;

            String savedConfig = prefs.getString("suffers", "");

            config = new Gson().fromJson(savedConfig, conway.class);
        }


        public void onClick(View v) {
            // The store page branch uses the same gate as the rating prompt in onCreate, minus the
            // ad check. After one visit, kbytesCount reaches 1 and the click falls through to the
            // later branches.
            if (adhita.getShowCount(activity, totalPlacement) == 0
                    && activity.kbytesCount < 1
                    && activity.battingCount < 5
                    ) {
                try {

                    openStorePage(activity, activity.getPackageName());

                    activity.editor = activity.prefs.edit();
                    // Increments the stored "kbytes" value; for example, 0 becomes 1, which closes
                    // every ad gate in carol and stills on their next checks.
                    activity.editor.putLong("kbytes", activity.prefs.getLong("kbytes", 0) + 1);
                    activity.editor.apply();

                    prefs = getSharedPreferences("solitary", Context.MODE_PRIVATE);
                    activity.kbytesCount = activity.kbytesCount + 1;
                } catch (ActivityNotFoundException e) {

                    activity.finish();
                }
            } else if ((activity.revolvingCount + activity.sensingCount) % 2 == 0 && config.grower.toLowerCase().equals(carol.this.dispersedValue)) {
                openApp();

            } else if (config.grower.toLowerCase().equals(listenedValue)) {
                openApp();
            } else {

                Intent intent = new Intent(activity, stills.class);
                activity.startActivity(intent);


            }
        }

        /**
         * Builds a VIEW link from niftyPrefix plus the "legendary" preference and adds the stored
         * behaviourFlags.
         */
        void openApp() {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(niftyPrefix + activity.prefs.getString("legendary", "")));
            intent.addFlags(behaviourFlags);

            try {

                // The developer page marker is written before leaving, so when the user returns,
                // onResume compares this marker instead of resultMarker.
                prefs.edit().putString("scissors", carol.this.developerPageMarker).apply();


                activity.startActivity(intent);


            } catch (ActivityNotFoundException e) {

                activity.finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The first call, which comes right after onCreate, returns here with the count at 1 and
        // does nothing.
        resumeCount = resumeCount + 1;

        if (!(resumeCount > 1)) {
            return;
        }

        // The screen stays if "scissors" equals delayMarker, the same "valentine" value that
        // downing writes. If "scissors" equals adShownMarker, only the placement test from the
        // existing comment decides. Otherwise "scissors" must equal resultMarker; for example, a
        // return from stills leaves its "plumbing" value there, so the screen finishes unless that
        // value matches one of these.
        int proceed = 0;

        // A stored adShownMarker only counts when the ad shown was for resultPlacement
        if (resumeCount > 1
                && (
                        getSharedPreferences("solitary", Context.MODE_PRIVATE).getString("scissors", "").equals(carol.this.delayMarker)
                                || (getSharedPreferences("solitary", Context.MODE_PRIVATE).getString("scissors", "").equals(adShownMarker)
                                ? adhita.showPlacement.equals(resultPlacement)
                                : getSharedPreferences("solitary", Context.MODE_PRIVATE).getString("scissors", "").equals(carol.this.resultMarker))

                )
                ) {
            proceed = 1;
        }

        if (proceed == 1) {
            String savedConfig = prefs.getString("suffers", "");

            conway currentConfig = new Gson().fromJson(savedConfig, conway.class);

            if (currentConfig.qualifying32 == null) {
                currentConfig.qualifying32 = "";
            }

            waist constants = new waist(currentConfig.qualifying32);

            // When an ad is ready but was preloaded for a different placement, such as the
            // resultPlacement interstitial, it is destroyed and a continuePlacement preload takes
            // its place; when no ad is ready, one is preloaded.
            if (adhita.getShowCount(this, continuePlacement) < constants.showLimit
                    && adhita.getClickCount(this, continuePlacement) < constants.clickLimit
                    && prefs.getLong("kbytes", 0) < 1
                    && prefs.getBoolean("finances", false)) {
                if (adhita.isAdReady(this)) {
                    if (!adhita.preloadPlacement.equals(continuePlacement)) {
                        adhita.destroyAd(this);

                        adhita.setAdType(constants.type);

                        adhita.preloadAd(constants.key, this, continuePlacement);

                    }


                } else {
                    adhita.setAdType(constants.type);

                    adhita.preloadAd(constants.key, this, continuePlacement);
                }
            }
        }

        // Both branches reset "scissors" to resultMarker, so the next resume check starts from
        // this screen's marker; only the non-matching case closes the screen.
        if (proceed == 0) {
            prefs.edit().putString("scissors", resultMarker).apply();

            finish();
        } else {
            prefs.edit().putString("scissors", resultMarker).apply();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is passed to adhita unchanged.
        adhita.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Loaded in onCreate from the "loss" and "valentine" preferences.
     */
    String adShownMarker;
    String delayMarker;

    // Opens the link in the configured app if it is installed, otherwise via the web prefix
    public void openStorePage(Context context, String packageName) {
        Intent intent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse(completingPrefix + packageName));

        PackageManager pm = context.getPackageManager();

        // Asks the package manager for every activity that can open completingPrefix +
        // packageName; only a handler whose app package equals lockedPackage is targeted
        // explicitly, and the first such match wins.
        List<ResolveInfo> resInfos = pm.queryIntentActivities(intent, 0);
        boolean flag = false;

        for (ResolveInfo info : resInfos) {
            String p = info.activityInfo.applicationInfo.packageName;

            if (p.equals(lockedPackage)) {
                ComponentName componentName = new ComponentName(
                        info.activityInfo.applicationInfo.packageName, info.activityInfo.name);

                // These flags start the target in a new task, or bring its existing task forward
                // with activities above it cleared.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                intent.setComponent(componentName);

                context.startActivity(intent);
                flag = true;
                break;
            }
        }

        // With no handler from lockedPackage, including an empty result list, the web link is
        // opened instead; if nothing can open it, startActivity throws ActivityNotFoundException.
        if (!flag) {
            String urlString = webPrefix + packageName;

            Uri uri = Uri.parse(urlString);

            Intent openLink = new Intent(Intent.ACTION_VIEW, uri);

            context.startActivity(openLink);
        }

    }
}
