/*
 * A screen of eight image tiles, each titled from its own preference, where tapping a tile opens
 * the store page for a package name stored under that tile's key. On creation it writes its marker
 * into "scissors" and may load an interstitial for moreAppsPlacement, using the qualifying41
 * limits and the same gate as carol. The options menu shares a web link to this app, and activity
 * results are passed to adhita.
 */
package com.hd.desertwallpaper.desert.camel.sky.images.wallpapers;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

public class stills extends Activity
{
    String completingPrefix;
    String webPrefix;
    String niftyPrefix;

    String lockedPackage;

    SharedPreferences prefs;

    /**
     * The "plumbing" value, written into "scissors" on open so that carol's onResume can see that
     * the user is returning from this screen.
     */
    String moreAppsMarker;

    /**
     * Placement name, read from "alok", used for every ad count check and for the load on this
     * screen.
     */
    String moreAppsPlacement;

    /**
     * MIME type for the share intent, read from the "knitting" preference.
     */
    String shareType;
    String murphyValue;


    /**
     * Default package value passed to openStorePage when a tile's key is missing.
     */
    String emptyValue;
    String liberationValue;

    SharedPreferences.Editor editor;

    /**
     * Its public (View) signature matches what a layout onClick attribute needs; like the exit
     * button, it simply finishes the screen.
     */
    public void exits(View v)
    {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call below can find the views.
        setContentView(R.layout.europa);


        Button exitButton = findViewById(R.id.masters);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        prefs = getSharedPreferences("solitary", Context.MODE_PRIVATE);

        emptyValue = "";

        moreAppsMarker = prefs.getString("plumbing","");

        moreAppsPlacement = prefs.getString("alok","");

        completingPrefix = prefs.getString("completing","");
        webPrefix = prefs.getString("withdrawn","");
        niftyPrefix = prefs.getString("nifty","");

        liberationValue = prefs.getString("liberation","");
        lockedPackage = prefs.getString("locked","");


        shareType = prefs.getString("knitting","");
        murphyValue = prefs.getString("murphy","");


        // When this screen closes, carol's onResume reads this value, and carol finishes unless it
        // matches one of the markers carol accepts.
        prefs.edit().putString("scissors", moreAppsMarker).apply();

        TextView t = findViewById(R.id.chambers);
        t.setText(prefs.getString("encryption",""));



        TextView textView = findViewById(R.id.harinaksh);
        textView.setText(prefs.getString("boiled", ""));

        ImageView imageView1 = findViewById(R.id.lasting);
        TextView textView1 = findViewById(R.id.habitats);
        // All eight tiles use the same "sunset" caption; only their titles and package keys
        // differ.
        textView1.setText(prefs.getString("sunset", ""));

        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tile passes the package stored under its own key; the seven listeners below
                // repeat this pattern with the keys timir, maize, humboldt, exact, uddhav, sleek
                // and interior.
                openStorePage(stills.this, stills.this.prefs.getString("adhikara", stills.this.emptyValue));
            }
        });

        textView = findViewById(R.id.ozone);
        textView.setText(prefs.getString("hirendra", ""));

        final ImageView imageView2 = findViewById(R.id.operations);
        TextView textView2 = findViewById(R.id.radar);
        textView2.setText(prefs.getString("sunset", ""));

        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorePage(stills.this, stills.this.prefs.getString("timir", stills.this.emptyValue));
            }
        });

        textView = findViewById(R.id.molecular);
        textView.setText(prefs.getString("fare", ""));

        final ImageView imageView3 = findViewById(R.id.nadish);
        TextView textView3 = findViewById(R.id.difficulty);
        textView3.setText(prefs.getString("sunset", ""));


        imageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorePage(stills.this, stills.this.prefs.getString("maize", stills.this.emptyValue));
            }
        });

        textView = findViewById(R.id.limousines);
        textView.setText(prefs.getString("definition", ""));

        final ImageView imageView4 = findViewById(R.id.silk);
        TextView textView4 = findViewById(R.id.mansfield);
        textView4.setText(prefs.getString("sunset", ""));


        imageView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorePage(stills.this, stills.this.prefs.getString("humboldt", stills.this.emptyValue));
            }
        });

        textView = findViewById(R.id.random);
        textView.setText(prefs.getString("celestial", ""));

        final ImageView imageView5 = findViewById(R.id.animation);
        TextView textView5 = findViewById(R.id.balloons);
        textView5.setText(prefs.getString("sunset", ""));

        imageView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorePage(stills.this, stills.this.prefs.getString("exact", stills.this.emptyValue));
            }
        });

        textView = findViewById(R.id.phones);
        textView.setText(prefs.getString("associated", ""));

        final ImageView imageView6 = findViewById(R.id.dunlop);
        TextView textView6 = findViewById(R.id.gemstone);
        textView6.setText(prefs.getString("sunset", ""));

        imageView6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorePage(stills.this, stills.this.prefs.getString("uddhav", stills.this.emptyValue));
            }
        });

        textView = findViewById(R.id.nevis);
        textView.setText(prefs.getString("whip", ""));

        final ImageView imageView7 = findViewById(R.id.denton);
        TextView textView7 = findViewById(R.id.pentagon);
        textView7.setText(prefs.getString("sunset", ""));

        imageView7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorePage(stills.this, stills.this.prefs.getString("sleek", stills.this.emptyValue));
            }
        });

        textView = findViewById(R.id.shanmukhashanmuga);
        textView.setText(prefs.getString("thailand", ""));

        final ImageView imageView8 = findViewById(R.id.kanal);
        TextView textView8 = findViewById(R.id.conducted);
        textView8.setText(prefs.getString("sunset", ""));

        imageView8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorePage(stills.this, stills.this.prefs.getString("interior", stills.this.emptyValue));
            }
        });

        RelativeLayout r = findViewById(R.id.mainLL);
        r.setBackgroundColor(Color.BLACK);


        int proceed=0;
        // As in carol, the "suffers" JSON must be present, or Gson returns null and the
        // qualifying41 access fails.
        conway c = new Gson().fromJson(prefs.getString("suffers", ""), conway.class);

        if (c.qualifying41 == null) {
            c.qualifying41 = "";
        }

        proceed = 0;

        // adhita is initialised here before any count, chance or load call, matching the order
        // used in carol.onCreate.
        adhita.init(this);

        waist constants = new waist(c.qualifying41);

        // The same five-part gate as carol's resultPlacement check: for example, "finances" false,
        // or a stored "kbytes" of 1, leaves proceed at 0 and no ad loads.
        if (adhita.getShowCount(this, moreAppsPlacement) < constants.showLimit
                && adhita.getClickCount(this, moreAppsPlacement) < constants.clickLimit
                && prefs.getLong("kbytes", 0) < 1
                && prefs.getBoolean("finances", false)
                && adhita.shouldShow(this, moreAppsPlacement, constants.exemptions, constants.chance, constants.cap)) {



            {
                proceed = 1;
            }
        }




        if(proceed==1)
        {
            adhita.setAdType(constants.type);
            // Unlike carol's continuePlacement preload, this load also receives the delay from the
            // qualifying41 constants.
            adhita.loadAd(constants.key, this, constants.delay, moreAppsPlacement);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.thames, menu);


        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case R.id.action_share:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // The shared text is webPrefix + this app's package name, the same link form
                // openStorePage falls back to.
                intent.putExtra(Intent.EXTRA_TEXT, webPrefix + getPackageName());
                intent.setType(shareType);
                startActivity(intent);
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }



    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {


        super.onResume();


    }



    // Opens the link in the configured app if it is installed, otherwise via the web prefix
    public void openStorePage(Context context, String packageName) {
        Intent intent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse(completingPrefix + packageName));

        PackageManager pm = context.getPackageManager();

        // Same lookup as carol.openStorePage: a handler from lockedPackage is opened explicitly,
        // and otherwise the web link is used.
        List<ResolveInfo> resInfos = pm.queryIntentActivities(intent, 0);
        boolean flag = false;

        for (ResolveInfo info : resInfos) {
            String p = info.activityInfo.applicationInfo.packageName;

            if (p.equals(lockedPackage))
            {
                ComponentName componentName = new ComponentName(
                        info.activityInfo.applicationInfo.packageName, info.activityInfo.name);

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                intent.setComponent(componentName);

                context.startActivity(intent);
                flag = true;
                break;
            }
        }

        if (!flag)
        {
            String urlString = webPrefix + packageName;

            Uri uri = Uri.parse(urlString);

            Intent openLink = new Intent(Intent.ACTION_VIEW, uri);

            // If nothing can open the web link, startActivity throws ActivityNotFoundException to
            // the tile's click listener.
            context.startActivity(openLink);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Every activity result is passed to adhita unchanged, as in carol.
        adhita.handleActivityResult(requestCode, resultCode, data);
    }
}
