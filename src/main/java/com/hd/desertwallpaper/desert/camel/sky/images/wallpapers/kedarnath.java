/*
 * Shows bundled wallpaper images as a horizontal gallery of thumbnails with a full-size preview,
 * and lets the user set the selected image as the wallpaper, share it through a chooser, or copy
 * it into Downloads. onCreate first copies key/value pairs decoded from a raw resource into the
 * "solitary" preferences, reads its string and number settings from there, and resets per-launch
 * counters. It then compares a counter stored with a JSON config under "suffers"/"mounts" against
 * a counter in Firebase Realtime Database, and either keeps the local config, uploads defaults or
 * downloads the remote one before calling applyConfig. applyConfig and the gallery adapter gate ad
 * calls on adhita with values from that config. Selecting a gallery item starts a LoadPreviewTask
 * that decodes the full image off the main thread and swaps it into the preview through the shared
 * previewBitmap and loadTask fields.
 */
package com.hd.desertwallpaper.desert.camel.sky.images.wallpapers;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

/**
 * Listens for gallery selection changes and for clicks on the three action buttons wired in
 * setupViews.
 */
public class kedarnath extends Activity implements Gallery.OnItemSelectedListener, View.OnClickListener {
    String fileBaseName;
    /**
     * Records which action waits on the storage permission: 1 means save to Downloads, 2 means
     * share; onRequestPermissionsResult reads it once the user answers.
     */
    int pendingAction;
    /**
     * The bitmap shown in the preview, kept so that LoadPreviewTask can recycle it when a newer
     * decode replaces it.
     */
    private Bitmap previewBitmap;
    /**
     * Not assigned anywhere in this class, so the int default 0 is the request code sent with the
     * permission request.
     */
    int permissionRequestCode;
    String columnPrefix;
    String fileSuffix;
    FirebaseDatabase database;
    DatabaseReference remoteRef;
    private Gallery gallery;
    /**
     * The preview decode that may still be running; onItemSelected cancels it before starting
     * another, and onPostExecute clears it when done.
     */
    private LoadPreviewTask loadTask;
    /**
     * Filled from the loch string array; a name that resolves to no resource is skipped, so
     * positions match brewIds only when every name resolves.
     */
    private ArrayList<Integer> lochIds; //stores full sized image resource ids
    private ArrayList<Integer> brewIds; // stores thumbnail resource ids
    private ImageView previewView;
    /**
     * Counts getView calls since the last interstitial attempt and is compared with
     * config.nightlife or config.denim in ImageAdapter.
     */
    int viewCounter = 0;
    nagaraj unusedState;
    /**
     * Parsed from the "soothing" entry; it is both the default counter value written locally and
     * remotely and the lower bound localCount must reach before the local config is used offline.
     */
    long maxCount;
    /**
     * Zero until the adapter makes its first interstitial attempt, which decides whether
     * config.nightlife or config.denim sets the spacing.
     */
    long adCounter;
    conway config;
    /**
     * Not set anywhere in this class, so it stays false and onItemSelected starts a decode for
     * every selection.
     */
    boolean skipLoad;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Built from the JSON in "suffers" plus the counter in "mounts" when that JSON exists.
     */
    nagaraj localState;
    nagaraj remoteSnapshot;
    String emptyDefault;
    /**
     * Local and remote counters compared in the first Firebase callback to choose between the
     * stored config and the remote one.
     */
    Long localCount;
    Long remoteCount;
    conway localConfig;
    /**
     * Set to true once either callback of the first Firebase read has run.
     */
    boolean dataLoaded;
    /**
     * A value in 1..limit drawn once per launch; applyConfig turns "finances" off when it exceeds
     * config.bacon.
     */
    long randomChoice;
    conway configToSave;

    String emptyString;
    String mimeColumn;
    String dateColumn;
    String hagueDefault;
    String expectedHague;
    /**
     * Parsed from the same "soothing" entry as maxCount; it bounds every Random draw in onCreate
     * and is passed as the PNG quality in shareImage.
     */
    int limit;
    /**
     * Counts onResume calls since onCreate; the first one happens during launch and triggers
     * nothing.
     */
    long resumeCount;
    String delayMarker;
    long cardLimit;
    String fileExtension;
    String remotePrefix;
    String cacheDirName;

    // key strings initialized from shared preferences
    String moreAppsMarker;
    String pendingOccur;
    String moreAppsPlacement;
    String launchPlacement;
    String galleryPlacement;
    String thereonKey;
    String resultPlacement;
    String adShownMarker;
    String linuxKey;
    String allowsKey;
    String continuePlacement;
    String pathSeparator;
    String cellularKey;
    String galleryMarker;
    String scissorsCheck;
    String blenderKey;
    String dominationKey;
    String resourceType;
    String mediaType;
    String pathColumnSuffix;
    String chooserTitle;
    String teachKey;
    String resultMarker;
    /**
     * Resource name of the image last saved by saveImageToDownloads, used afterwards by
     * saveAndFinish to rebuild the saved path.
     */
    String selectedName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Setup order matters: the raw resource must be loaded into preferences before any key is
        // read, the views must exist before the config is applied, and the Firebase check runs
        // last.
        super.onCreate(savedInstanceState);
        resumeCount=0;
        adCounter=0;
        prefs = getSharedPreferences("solitary", MODE_PRIVATE);
        editor = prefs.edit();

        // All the getString reads below depend on entries this call writes, so it has to run
        // first.
        loadPrefsFromRaw();

        emptyString =  "";
        // Fallback for the numeric reads below; if a numeric entry is missing, this empty fallback
        // makes parseLong or parseInt throw NumberFormatException and onCreate fails.
        emptyDefault=prefs.getString("verifying","");
        teachKey = prefs.getString("materially",emptyString);
        scissorsCheck = prefs.getString("zones","");
        linuxKey=prefs.getString("aleem","");
        allowsKey=prefs.getString("crafted","");
        galleryMarker=prefs.getString("polish","");
        launchPlacement=prefs.getString("equities","");
        galleryPlacement=prefs.getString("sunrise","");
        resultMarker=prefs.getString("visitors","");
        resultPlacement=prefs.getString("histories","");
        continuePlacement=prefs.getString("mario","");
        moreAppsMarker=prefs.getString("plumbing","");
        moreAppsPlacement=prefs.getString("alok","");
        blenderKey=prefs.getString("chromosome","");
        remotePrefix=prefs.getString("sessions","");
        delayMarker=prefs.getString("valentine",emptyString);

        adShownMarker = prefs.getString("loss",emptyString);
        expectedHague=prefs.getString("trainees","");
        hagueDefault = prefs.getString("elango","");
        dominationKey = prefs.getString("domination","");
        mediaType = prefs.getString("layak","");
        cacheDirName = prefs.getString("intangible","");
        fileSuffix = prefs.getString("shocks","");
        columnPrefix = prefs.getString("murphy","");
        cellularKey = prefs.getString("sworn","");
        pathSeparator = prefs.getString("typical","");
        fileBaseName = prefs.getString("samyak",emptyString);
        fileExtension = prefs.getString("dheivamani","");
        pathColumnSuffix = prefs.getString("democratic","");
        dateColumn = prefs.getString("stem","");
        mimeColumn  = prefs.getString("roommates","");

        teachKey = prefs.getString("materially",emptyString);
        thereonKey = prefs.getString("heathrow","");

        resourceType = prefs.getString("sale","");
        chooserTitle = prefs.getString("render","");

        // maxCount and limit both come from "soothing", so they hold the same number; cardLimit
        // comes from "mastercard".
        maxCount=Long.parseLong(prefs.getString("soothing",emptyDefault));
        cardLimit=Long.parseLong(prefs.getString("mastercard",emptyDefault));
        limit  = Integer.parseInt(prefs.getString("soothing",emptyDefault));

        limit  = Integer.parseInt(prefs.getString("soothing",emptyDefault));

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            int versionCode = packageInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        viewCounter = 0;

        // Called before applyConfig or any other adhita call made by this activity.
        adhita.init(this);
        // nextInt(limit) gives 0..limit-1, so adding 1 yields 1..limit; with limit 100 the draw is
        // 1..100. A limit of 0 or less makes nextInt throw IllegalArgumentException.
        randomChoice= new Random().nextInt(limit) + 1;
        editor = prefs.edit();
        editor.putString("scissors", galleryMarker);

        // "smashing" counts launches, while "revolving" and "sensing" restart at 0 for each
        // launch; they are later incremented by applyWallpaperAndFinish and saveAndFinish.
        editor.putLong("smashing", prefs.getLong("smashing",0) +1);
        editor.putLong("revolving", 0);
        editor.putLong("sensing",0);
        editor.putLong("batting",0);
        // Stores a fresh value in 1..limit for each placement key, under the key "pubs" followed
        // by that placement name.
        editor.putLong("pubs" +linuxKey, new Random().nextInt(limit) + 1);
        editor.putLong("pubs" +allowsKey, new Random().nextInt(limit) + 1);
        editor.putLong("pubs" +launchPlacement, new Random().nextInt(limit) + 1);
        editor.putLong("pubs" +galleryPlacement, new Random().nextInt(limit) + 1);
        editor.putLong("pubs" +resultPlacement, new Random().nextInt(limit) + 1);
        editor.putLong("pubs" +continuePlacement, new Random().nextInt(limit) + 1);
        editor.putLong("pubs" +moreAppsPlacement, new Random().nextInt(limit) + 1);
        editor.putLong("pubs" +blenderKey, new Random().nextInt(limit) + 1);

        // Both flags restart every launch: applyConfig may turn "finances" off to suppress ads,
        // and turns "arrives" on when config.hague matches expectedHague, which also enables the
        // error toasts below.
        editor.putBoolean("finances",true);
        editor.putBoolean("arrives",false);
        editor.putString("dildos",prefs.getString("chapel",emptyString));
        editor.apply();
        // Reloads prefs after apply so later reads see the values just written.
        prefs = getSharedPreferences("solitary", MODE_PRIVATE);

        // Builds the gallery before the config work, since the adapter reads "suffers" as soon as
        // it creates views.
        setupViews();
        Gson gson = new Gson();
        String json = prefs.getString("suffers", emptyString);
        localState = new nagaraj();
        localCount = 0L;
        // Without stored JSON, localState stays empty and localCount stays 0.
        if (!json.equals(emptyString)) {
            localState.regarded = gson.fromJson(json, conway.class);
            localCount =  prefs.getLong("mounts", 0 );
            localState.bibhas= localCount;

        }
        // A zero counter, either on first run or when "mounts" holds 0, writes the default config
        // and "mounts" = maxCount locally; setting localCount to maxCount keeps it equal to the
        // default counter that uploadConfig writes remotely.
        if (localCount == 0 ) {
            saveConfigLocally();
            localCount=maxCount;

        }

        // This unbraced if governs the whole try/catch below; the final else is the no-network
        // branch.
        if(isNetworkAvailable())
        try {
            if(isPlayServicesAvailable(this)) {
            remoteCount = null;
            database = FirebaseDatabase.getInstance();
            // The counter sits in the "bibhas" child of the node that uploadConfig and
            // fetchRemoteConfig write as a whole.
            remoteRef = database.getReference(remotePrefix + prefs.getString("lighthouse",emptyString)).child("bibhas");


            dataLoaded = false;

            remoteRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    dataLoaded = true;
                    remoteCount = dataSnapshot.getValue(Long.class);
                    if (remoteCount == null) { // nothing stored remotely yet
                        // Seeds the remote node with defaults, and the local code then assumes
                        // maxCount as the remote counter so the comparison below can proceed.
                        uploadConfig();

                        remoteCount= maxCount;
                    }
                    // Counters that match use the local config; a remote 999 with a local counter
                    // of at least maxCount also uses it; otherwise the remote config is fetched.
                    // For example, with maxCount 5, local 5 and remote 7, fetchRemoteConfig runs.
                    if (remoteCount.equals(localCount)) {
                        applyConfig();
                    } else if (remoteCount == 999 && localCount >= maxCount) {
                        applyConfig();
                    } else { //get remote config
                        fetchRemoteConfig();
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // On a failed read, the error is shown only when "arrives" is true, and the
                    // local config is applied if its counter has reached maxCount.
                    dataLoaded = true;
                    if(getSharedPreferences("solitary", MODE_PRIVATE).getBoolean("arrives",false))
                        Toast.makeText(kedarnath.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                    if (localCount >= maxCount) {
                        applyConfig();
                    }
                }
            });
        } else {
                    // Reached when Google Play services is unavailable; the same offline rule
                    // applies as on a failed read.
                    if(getSharedPreferences("solitary", MODE_PRIVATE).getBoolean("arrives",false))
                        Toast.makeText(this, "dated", Toast.LENGTH_LONG).show();
                    if (localCount >= maxCount) {
                        applyConfig();
                    }
                }
            } catch (Exception e) {
                // Any exception raised while setting up the Firebase read lands here and falls
                // back to the local config under the same counter rule.
                if(getSharedPreferences("solitary", MODE_PRIVATE).getBoolean("arrives",false))
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                if (localCount >= maxCount) {
                    applyConfig();
                }
            }
        else //no network available
        {
            // Without a network, the stored config is used when its counter is at least maxCount;
            // otherwise no config is applied this launch.
            if (localCount >= maxCount) {
                applyConfig();
            }
        }
    }

    /**
     * Requests write and read storage access; onRequestPermissionsResult checks only the first
     * result, which belongs to the write permission.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, this.permissionRequestCode);
    }
    /**
     * Writes a default config together with counter maxCount to the remote node; it relies on
     * database being assigned in onCreate before the first read's callback calls it.
     */
    private void uploadConfig(){
        configToSave  = new conway();
        // Each numeric default is parsed from a preference entry, so a missing entry throws
        // NumberFormatException here.
        configToSave.bacon = Long.parseLong(prefs.getString("shire",emptyString));
        // areas starts at 0 in a freshly built default config.
        configToSave.areas =0L;
        configToSave.nightlife =Long.parseLong(prefs.getString("mudita",emptyString));
        configToSave.denim = Long.parseLong(prefs.getString("maharth",emptyString));
        configToSave.movers = Long.parseLong(prefs.getString("hole",emptyString));
        configToSave.estrogen = prefs.getString("russians",emptyString);
        configToSave.grower = prefs.getString("quickly",emptyString);
        configToSave.tajdar = prefs.getString("legendary",emptyString);
        configToSave.hague =hagueDefault;

        // The placement settings start empty; applyConfig passes qualifying21 and qualifying22 to
        // waist, so empty defaults reach waist as "".
        configToSave.qualifying11 = emptyString;
        configToSave.qualifying12 = emptyString;
        configToSave.qualifying21 = emptyString;
        configToSave.qualifying22 = emptyString;
        configToSave.qualifying31 =emptyString;
        configToSave.qualifying32 =emptyString;
        configToSave.qualifying41 =emptyString;
        configToSave.qualifying42 = emptyString;
        nagaraj state = new nagaraj();
        state.bibhas  = maxCount;
        state.regarded=configToSave;
        database.getReference(remotePrefix + prefs.getString("lighthouse",emptyString)).setValue(state);


    }
    /**
     * Builds the same defaults as uploadConfig but stores them as JSON in "suffers" with "mounts"
     * = maxCount; the two builders must stay in step or the local and remote defaults will
     * disagree under the same counter.
     */
    private void saveConfigLocally(){
        configToSave  = new conway();
        configToSave.bacon = Long.parseLong(prefs.getString("shire",emptyString));
        configToSave.areas =0L;
        configToSave.nightlife =Long.parseLong(prefs.getString("mudita",emptyString));
        configToSave.denim = Long.parseLong(prefs.getString("maharth",emptyString));
        configToSave.movers = Long.parseLong(prefs.getString("hole",emptyString));
        configToSave.estrogen = prefs.getString("russians",emptyString);
        configToSave.grower = prefs.getString("quickly",emptyString);
        configToSave.tajdar = prefs.getString("legendary",emptyString);
        configToSave.hague =hagueDefault;

        configToSave.qualifying11 = emptyString;
        configToSave.qualifying12 = emptyString;
        configToSave.qualifying21 =  emptyString;
        configToSave.qualifying22 =  emptyString;
        configToSave.qualifying31 = emptyString;
        configToSave.qualifying32 = emptyString;
        configToSave.qualifying41 =  emptyString;
        configToSave.qualifying42 =  emptyString;

        Gson gson = new Gson();
        String json2 = gson.toJson(configToSave);
        editor.putLong("mounts",maxCount );
        editor.putString("suffers", json2);
        editor.apply();
        prefs = getSharedPreferences("solitary", MODE_PRIVATE);
    }
    /**
     * Reads the whole remote node, copies its config and counter over the local ones and then
     * applies them; a null snapshot leaves local data untouched and no config is applied.
     */
    private void fetchRemoteConfig() {
        database.getReference(remotePrefix + prefs.getString("lighthouse",emptyString)).addListenerForSingleValueEvent(new ValueEventListener(){

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                remoteSnapshot = null;
                remoteSnapshot = dataSnapshot.getValue(nagaraj.class);
                if (remoteSnapshot != null) {
                    editor = prefs.edit();
                    Gson gson = new Gson();
                    String json2 = gson.toJson(remoteSnapshot.regarded);
                    editor.putString("suffers", json2);
                    editor.putLong("mounts", remoteSnapshot.bibhas);
                    editor.apply();
                    prefs = getSharedPreferences("solitary", MODE_PRIVATE);
                    applyConfig();
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Unlike the other failure paths, this toast does not depend on the "arrives"
                // flag.
                Toast.makeText(kedarnath.this, "catholics", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Every call from onCreate happens after "suffers" holds JSON, written on an earlier run, by
     * saveConfigLocally or by fetchRemoteConfig, so config is expected to be non-null here.
     */
    private void applyConfig(){
        config = new Gson().fromJson(prefs.getString("suffers", emptyString), conway.class);


        // With limit 100 and bacon 50, a draw of 73 turns "finances" off, which blocks both ad
        // blocks below and the later interstitial checks for the rest of this launch.
        if ((randomChoice > config.bacon)) {
            editor.putBoolean("finances",false);
            editor.apply();
            prefs = getSharedPreferences("solitary", MODE_PRIVATE);
        }
        // A matching hague value turns "arrives" on and skips every ad call in this method.
        if (config.hague.equals(expectedHague))
        {
            editor.putBoolean("arrives",true);
            editor.apply();
            prefs = getSharedPreferences("solitary", MODE_PRIVATE);
        }
        else
        {
            // Gson leaves absent fields null, so the placement string is replaced with "" before
            // waist parses it.
            if (config.qualifying21 == null)
                config.qualifying21 = "";
            waist adSettings = new waist(config.qualifying21);
            // This block runs only when both adhita counts for the key are below the thresholds
            // from waist, "kbytes" is below 1, "finances" is true and shouldShow accepts the values.
            // The second block below uses the same gates except shouldShow.
            if(adhita.getShowCount(this,launchPlacement) < adSettings.showLimit &&adhita.getClickCount(this,launchPlacement) < adSettings.clickLimit )
                if(prefs.getLong("kbytes",0) < 1)
                    if(prefs.getBoolean("finances",false))
                        if(adhita.shouldShow(this,launchPlacement, adSettings.exemptions,adSettings.chance,adSettings.cap )) {

                            adhita.setAdType(adSettings.type);
                            adhita.loadAd(adSettings.key,this,adSettings.delay,launchPlacement);
                        }
            if (config.qualifying22 == null)
                config.qualifying22 = "";
            // This block only preloads the gallery placement's ad; showInterstitialIfDue and
            // onResume later check whether it is ready.
            adSettings = new waist(config.qualifying22);
            if(adhita.getShowCount(this,galleryPlacement) < adSettings.showLimit &&adhita.getClickCount(this,galleryPlacement) < adSettings.clickLimit )
                if(prefs.getLong("kbytes",0) < 1)
                    if(prefs.getBoolean("finances",false))

                    {

                        adhita.setAdType(adSettings.type);
                        adhita.preloadAd(adSettings.key,this,galleryPlacement);
                    }
        }
    }

    /**
     * Checks only the write permission, which is also the one whose result decides the pending
     * action.
     */
    public boolean hasStoragePermission(){
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        return false;
    }

    /**
     * Static setters through which LoadPreviewTask updates the activity's preview state.
     */
    static void setPreviewBitmap(kedarnath act, Bitmap bmap){
        act.previewBitmap = bmap;
    }
    static void setLoadTask(kedarnath act, LoadPreviewTask task){
        act.loadTask = task;
    }


    //set device wallpaper behaviors

    private void setWallpaperFromRaw(int position) {
        // Streams the full-size resource straight to the system wallpaper; try-with-resources
        // closes the stream, and on IOException the error is only logged and no next screen opens.
        try (InputStream stream = getResources().openRawResource(lochIds.get(position))) {
            setWallpaper(stream);
            setResult(RESULT_OK);
            applyWallpaperAndFinish();
        } catch (IOException e) {
            Log.e("useful", e.getMessage());
        }
    }

    /**
     * Uses the same gates as the second block of applyConfig on galleryPlacement, and additionally
     * requires both shouldShow and isAdReady to pass.
     */
    private void showInterstitialIfDue(){
        // The config is reparsed from preferences on each call; the adapter, its caller, checks
        // that the parsed config is non-null before calling.
        config = new Gson().fromJson(prefs.getString("suffers", emptyString), conway.class);



            if (config.qualifying22 == null)
                config.qualifying22 = "";
            waist adSettings = new waist(config.qualifying22);
            if (adhita.getShowCount(this, galleryPlacement) < adSettings.showLimit && adhita.getClickCount(this, galleryPlacement) < adSettings.clickLimit)
                if (prefs.getLong("kbytes", 0) < 1)
                    if (prefs.getBoolean("finances", false))

                        if (adhita.shouldShow(this, galleryPlacement, adSettings.exemptions, adSettings.chance, adSettings.cap))


                            if (adhita.isAdReady(this)) {
                                adhita.showAd(this, adSettings.delay, galleryPlacement);
                            }
    }

    private void collectResourceIds(Resources res, String packageName, int arrayLochId, int arrayBrewId){
        String[] loch = res.getStringArray(arrayLochId);
        for(String image : loch){
            // getIdentifier returns 0 when no resource of resourceType has that name, and such
            // names are left out of the list.
            int resId = res.getIdentifier(image, resourceType, packageName);
            if(resId != 0){
                lochIds.add(resId);
            }
        }
        String[] brew = res.getStringArray(arrayBrewId);
        for(String image : brew){
            int resId = res.getIdentifier(image, resourceType, packageName);
            if(resId != 0){
                brewIds.add(resId);
            }
        }
    }

    private void initResources() {
        // 24 is only the starting capacity; the lists grow with the arrays.
        brewIds   = new ArrayList<>(24);
        lochIds = new ArrayList<>(24);
        Resources res = getResources();
        String packageName = getApplication().getPackageName();
        collectResourceIds(res, packageName, R.array.loch, R.array.brew);
    }

    public void applyWallpaperAndFinish() {
        // Copies "enhances" into "color", increments "revolving" (reset each launch) and
        // "comment", then opens carol; this activity stays underneath, so returning triggers
        // onResume again.
        editor = prefs.edit();
        editor.putString("color", prefs.getString("enhances", emptyString));
        editor.putLong("revolving", prefs.getLong("revolving",0)+1);
        editor.putLong("comment", prefs.getLong("comment",0)+1);
        editor.apply();
        prefs = getSharedPreferences("solitary", MODE_PRIVATE);


        Intent intent = new Intent(this, carol.class);
        startActivity(intent);

    }
    //record the saved image path and counters, then open the next screen
    public void saveAndFinish(){
        editor = prefs.edit();
        // Built from the same pieces as the file path in saveImageToDownloads, where "glitter",
        // columnPrefix, selectedName, fileSuffix and fileExtension follow the Downloads directory,
        // but here prefixed by "dundee".
        String savedText = prefs.getString("dundee", emptyString)+prefs.getString("glitter", emptyString)+columnPrefix+selectedName + fileSuffix+fileExtension;
        editor.putString("color", savedText);
        editor.putLong("sensing", prefs.getLong("sensing",0)+1);
        editor.putLong("reno", prefs.getLong("reno",0)+1);
        editor.apply();
        prefs = getSharedPreferences("solitary", MODE_PRIVATE);


        Intent intent = new Intent(this, carol.class);
        startActivity(intent);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ballard:
                setWallpaperFromRaw(gallery.getSelectedItemPosition());
                break;
            case R.id.portrait:
                //share the selected image via another app
                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    if(!hasStoragePermission()) {
                        pendingAction = 2;
                        requestStoragePermission();
                        // Leaves the switch without acting; the action resumes in
                        // onRequestPermissionsResult if the user grants access.
                        break;
                    }

                }
                {
                    shareImage(gallery.getSelectedItemPosition());
                    break;
                }

            case R.id.varieties:
                //save the selected image to the Downloads directory
                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    if(!hasStoragePermission()) {
                        pendingAction = 1;
                        requestStoragePermission();
                        break;
                    }

                }
                {
                    // saveAndFinish runs only when the copy succeeded.
                    if (saveImageToDownloads(gallery.getSelectedItemPosition()))
                        saveAndFinish();
                    break;
                }

        }
    }

    //share the selected image via another app
    private void shareImage(int position) {
        // The full-size image is decoded and re-encoded as PNG into a subfolder of the app cache,
        // replacing any earlier shared file with the same name.
        InputStream stream = getResources().openRawResource(lochIds.get(position));
        Bitmap bitmap = BitmapFactory.decodeStream(stream);

        try
        {
            stream.close();
            File file = new File(getCacheDir(), cacheDirName);
            file.mkdirs();
            // The write path joins pathSeparator as a string, while the shared path at newFile uses
            // File(dir, name). The two refer to the same file only when pathSeparator is
            // File.separator.
            FileOutputStream outputStream = new FileOutputStream(file+pathSeparator + mediaType + fileSuffix + fileBaseName);
            // PNG is lossless, so Android ignores the quality argument for it.
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, limit, outputStream);
            outputStream.close();
        } catch (IOException e)
        {
            e.printStackTrace();
            // A failed write ends the method, so no share chooser appears.
            return;
        }

        File file = new File(getCacheDir(), cacheDirName);
        File newFile = new File(file, mediaType + fileSuffix + fileBaseName);

        // FileProvider turns the cache file into a content URI for the given authority; it throws
        // IllegalArgumentException if the file lies outside the provider's configured paths.
        Uri contentUri = FileProvider.getUriForFile(this,
                "com.hd.desertwallpaper.desert.camel.sky.images.wallpapers", newFile);

        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
            // The MIME type comes from the provider, which derives it from the file's extension.
            shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);

            startActivity(Intent.createChooser(shareIntent, chooserTitle));
        }
    }

    //copy the selected full sized resource into the public Downloads directory
    private boolean saveImageToDownloads(int position) {
        InputStream stream = getResources().openRawResource(lochIds.get(position));
        BitmapFactory.decodeStream(stream);

        // Target folder is the public Downloads directory joined to the "glitter" entry by
        // pathSeparator.
        String path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+pathSeparator+prefs.getString("glitter", emptyString);
        // Taken from the same loch array that filled lochIds, so it names the same image as long
        // as every name resolved.
        selectedName = getResources().getStringArray(R.array.loch)[position];
        File imageFile = new File(path+columnPrefix+selectedName + fileSuffix+fileExtension);
        InputStream input = getResources().openRawResource(getResources().getIdentifier(selectedName, resourceType, getPackageName()));
        try {
            stream.close();
            // Copies the resource's stored bytes unchanged, so the saved file keeps its original
            // encoding; an IOException makes the method return false.
            copyStream(input, imageFile);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // An unfinished decode is cancelled first so a slow earlier selection cannot replace the
        // preview after a newer one.
        if(loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED){
            loadTask.cancelDecode();
        }
        if(!skipLoad){
            loadTask = new LoadPreviewTask(this);
            loadTask.execute(position);
        }
    }

    @Override
    protected void onDestroy() {
        // Ad resources are released before the activity is torn down, and any running preview
        // decode is cancelled afterwards.
        adhita.destroyAd(this);
        super.onDestroy();

        if(loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED){
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
        // Do nothing
    }

    @Override
    protected void onResume() {
        // Preferences are reloaded because the activity opened from here may have changed them.
        super.onResume();
        prefs = getSharedPreferences("solitary", MODE_PRIVATE);

        resumeCount++;

            // Nothing happens on the first resume, which comes from launch; from the second resume
            // on, the gallery placement's ad is preloaded again if the same gates as applyConfig
            // pass.
            if (resumeCount > 1) {
                boolean shouldShowSecond = false;
                if (resumeCount == 2) {
                    shouldShowSecond = true;
                }
                if (resumeCount > 2)
                    shouldShowSecond = true;

                if (shouldShowSecond == true)
                {
                    // config is the field last set by applyConfig, showInterstitialIfDue or the
                    // adapter.
                    if (config.qualifying22 == null)
                        config.qualifying22 = "";
                    waist adSettings = new waist(config.qualifying22);

                    if (adhita.getShowCount(this, galleryPlacement) < adSettings.showLimit && adhita.getClickCount(this, galleryPlacement) < adSettings.clickLimit)
                        if (prefs.getLong("kbytes", 0) < 1)
                            if (prefs.getBoolean("finances", false))
                        {
                            // When isAdReady passes, the calls happen only if adhita.preloadPlacement differs
                            // from galleryPlacement, and destroyAd runs first. When isAdReady fails, the calls
                            // happen unconditionally.
                            if (adhita.isAdReady(this)) {
                                if (!adhita.preloadPlacement.equals(galleryPlacement)) {
                                    adhita.destroyAd(this);
                                    adhita.setAdType(adSettings.type);
                                    adhita.preloadAd(adSettings.key, this, galleryPlacement);
                                }
                            } else {
                                adhita.setAdType(adSettings.type);
                                adhita.preloadAd(adSettings.key, this, galleryPlacement);
                            }
                        }
                }
                if (shouldShowSecond == false) {
                    finish();
                }
            }
        }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int
            grantResults[])
    {
        // Only the first result is checked and the request code is ignored; a denial leaves the
        // pending action undone.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            if(pendingAction == 1){
                if (saveImageToDownloads(gallery.getSelectedItemPosition()))
                    saveAndFinish();
            }
            if(pendingAction == 2){
                shareImage(gallery.getSelectedItemPosition());
            }


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to adhita, since this activity starts no other activity for a
        // result.
        adhita.handleActivityResult(requestCode, resultCode, data);
    }

    public static boolean ensureDirectory(String propertyName) {


        // Returns true if the directory already exists or was created, false only when mkdirs
        // fails.
        File file = new File(propertyName);
        if(!file.exists())
            if(!file.mkdirs())
            {
                Log.e("forestry :: ", "dashed");
                return false;
            }
        return true;
    }

    public void copyStream(InputStream input, File outFile) throws IOException {
        // Parent folders are created first so the stream can open a file in a new directory.
        outFile.getParentFile().mkdirs();
        outFile.createNewFile();

        // An existing file with the same name is overwritten.
        FileOutputStream output = new FileOutputStream(outFile);
        byte[] b = new byte[1024];

        int bytesRead;
        // read returns -1 at end of stream, which ends the loop; after both streams close, the
        // file is registered with MediaStore.
        while ((bytesRead = input.read(b)) > 0) {
            output.write(b, 0, bytesRead);
        }

        input.close();
        output.close();
        insertMediaRecord(outFile);
    }
    private void insertMediaRecord(File file) {
        ContentValues values = new ContentValues();
        // Column names come from preferences. The path column is formed as columnPrefix +
        // pathColumnSuffix.
        values.put(columnPrefix+pathColumnSuffix, file.getAbsolutePath());
        values.put(mimeColumn, mediaType+"/*");
        values.put(dateColumn, System.currentTimeMillis());

        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }


    /**
     * Returns true only when Play services reports SUCCESS; any other status, such as missing or
     * outdated, returns false.
     */
    public boolean isPlayServicesAvailable(Context context) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(context);
        if(result != ConnectionResult.SUCCESS) {
            return false;
        }
        return true;
    }

    // message is a hex string; each byte is XORed with the repeated key
    private static String decodeXor(String message, String key) {
        // The key is doubled until it has at least one character per hex pair, and each pair is
        // parsed as a byte and XORed with the key character at the same index. For example, pair
        // "41" is 65, and with key character 'B' (66) it gives 65 ^ 66 = 3.
        StringBuilder result = new StringBuilder();
        int c;
        while (key.length() < message.length() / 2) {
            key += key;
        }
        for (int i = 0; i < message.length(); i += 2) {
            String str = message.substring(i, i + 2);
            c = Integer.parseInt(str, 16);
            result.append(Character.toString((char) (c ^ key.charAt(i / 2))));
        }
        return result.toString();

    }
    private static String encodeXor(String value, String key) {
        // Reverses decodeXor: each character is XORed with the repeated key and written as two hex
        // digits, for example 'a' (97) ^ 'b' (98) = 3, padded to "03"; a result above 0xFF would
        // give more than two digits, which decodeXor would not read back.
        String result = "";
        while (key.length() < value.length()) {
            key += key;
        }
        for (int i = 0; i < value.length(); i++) {
            String dec = Integer.toHexString(value.charAt(i) ^ key.charAt(i));
            if (dec.length() < 2) {
                dec = "0" + dec;
            }
            if (i == 0)
                result = dec;
            else
                result += dec;
        }
        return result;
    }
    // decodes the bundled raw resource and stores its quoted key/value pairs in the preferences
    private String loadPrefsFromRaw() {
        // The key is produced by encodeXor from two fixed strings, and the decoded text is then
        // split into lines; each line is split on double quotes, and a line like "k" : "v" gives
        // ["", "k", " : ", "v"], storing k = v. Lines with fewer than four parts are ignored, and
        // the return value is "" in every case.
        BufferedReader in = null;
        try {
            InputStream is = getResources().openRawResource(R.raw.suffix);
            in = new BufferedReader(new InputStreamReader(is));
            // The buffer is sized from available(), which for a raw resource stream is taken as
            // the whole file, and a single read fills it.
            char[] buffer = new char[is.available()];
            in.read(buffer);
            in.close();
            String data = new String(buffer);
            String ttt = encodeXor("com.hd.desertwallpaper.desert.camel.sky.images.wallpapersgoogle","srepapllaw.segami.yks.lemac.tresed.repapllawtresed.dh.moc");
            data  = decodeXor(data,ttt);
            editor = prefs.edit();
            String[] pairs = data.split("\n");
            for (int i=0;i <pairs.length;i++) {
                String part = pairs[i];
                String[] KeyAndValue = part.split("\"");
                if (KeyAndValue.length > 3)
                    editor.putString(KeyAndValue[1], KeyAndValue[3]);
            }
            editor.apply();
            prefs = getSharedPreferences("solitary", MODE_PRIVATE);

        } catch (IOException e) {
            Log.e("ContentValues", e.getMessage());

        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e("ContentValues", e.getMessage());

                }
            }
        }
        return "";
    }

    private void setupViews() {
        viewCounter=0;
        setContentView(R.layout.tapping);
        // initResources must run before the adapter is set, because getCount reads brewIds.
        initResources();
        setContentView(R.layout.tapping);
        gallery = findViewById(R.id.parole);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // With callbacks during a fling disabled, onItemSelected fires once the gallery settles
        // instead of for every item passed.
        gallery.setCallbackDuringFling(false);
        findViewById(R.id.ballard).setOnClickListener(this);
        findViewById(R.id.varieties).setOnClickListener(this);
        findViewById(R.id.portrait).setOnClickListener(this);
        previewView = findViewById(R.id.skipping);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();}

    /**
     * Besides serving thumbnails from brewIds, getView paces interstitial attempts by counting how
     * many views it has created.
     */
    private class ImageAdapter extends BaseAdapter {
        kedarnath activity;
        private LayoutInflater inflater;
        ImageAdapter(kedarnath act){
            activity = act;
            inflater = act.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return activity.brewIds.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView holder;
            viewCounter++;

            // The config is reparsed on every getView; a null result, when "suffers" is empty,
            // skips the pacing.
            config = new Gson().fromJson(prefs.getString("suffers", emptyString), conway.class);
            if(config!=null) {
                if (adCounter == 0) {
                    // The first attempt needs more than nightlife + 5 views, e.g. the 16th view
                    // when nightlife is 10; later attempts come once viewCounter exceeds denim,
                    // e.g. every 9th view when denim is 8. Counters reset whether or not an ad was
                    // actually shown.
                    if ((viewCounter - 5) > config.nightlife) {
                        activity.showInterstitialIfDue();
                        viewCounter = 0;
                        adCounter++;
                    }
                } else if (viewCounter > config.denim) {
                    activity.showInterstitialIfDue();
                    viewCounter = 0;
                    adCounter++;
                }
            }
            // Reuses a recycled view when the gallery offers one, instead of inflating a new one.
            if(convertView == null){
                holder = (ImageView) inflater.inflate(R.layout.rajyeshwar, parent, false);
            }else{
                holder = (ImageView) convertView;
            }
            final int resId = activity.brewIds.get(position);
            holder.setImageResource(resId);
            Drawable d = holder.getDrawable();
            if(d != null){
                d.setDither(true);
            }else{
                Log.e("lois", String.format("rape",resId, position));
            }
            return holder;
        }
    }

    //loads the full sized image of the selected item into the preview
    class LoadPreviewTask extends AsyncTask<Integer, Void, Bitmap> {
        kedarnath activity;
        BitmapFactory.Options decodeOptions;

        LoadPreviewTask(kedarnath act){
            activity = act;
            decodeOptions = new BitmapFactory.Options();
            decodeOptions.inDither = false;
            decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }
        void cancelDecode(){
            decodeOptions.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... pos) {
            // A task cancelled before it starts skips the decode.
            if(isCancelled()) return null;
            Bitmap bmap;
            try {
                bmap  = BitmapFactory.decodeResource(activity.getResources(), activity.lochIds.get(pos[0]), decodeOptions);
            } catch (OutOfMemoryError e) {
                return null;
            }

            return bmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if(result == null) return;
            // don't use it if the task has been canceled or we have a pending cancel
            if(isCancelled() || decodeOptions.mCancel){
                result.recycle();
                return;
            }
            ImageView p = activity.previewView;
            // The previous preview bitmap is recycled to free its memory before the new one is
            // shown and stored.
            if(activity.previewBitmap != null) activity.previewBitmap.recycle();
            p.setImageBitmap(result);
            setPreviewBitmap(activity, result);
            Drawable d = p.getDrawable();
            d.setFilterBitmap(true);
            d.setDither(true);
            p.postInvalidate();
            // Clearing loadTask tells onItemSelected that no decode is pending.
            setLoadTask(activity, null);
        }
    }
}
