/*
 * Full-screen screen that shows a white, centred message from the launching intent's extras and,
 * once the given delay has passed, returns RESULT_OK with an empty extra under a key read from
 * preferences. On creation it writes the "valentine" value into "scissors", which carol's onResume
 * accepts as a reason to stay. With no extras, or a delay of 0, the message is shown and the
 * screen never closes itself.
 */
package com.hd.desertwallpaper.desert.camel.sky.images.wallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class downing extends Activity
{

    Bundle b;
    long timerLimit;

    String resultKey;
    String message;
    SharedPreferences prefs;
    CountDownTimer timer;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // getExtras returns null when the intent carries no extras, and that case is handled
        // separately just below.
        b = this.getIntent().getExtras();

        if(b==null)
        {
            timerLimit = 0;
            message = "";
        }
        else
        {
            // getLong returns 0 when "limerick" is absent, which turns the timer off.
            timerLimit = b.getLong("limerick");
            message = b.getString("dildos");
        }





        prefs = getSharedPreferences("solitary", Context.MODE_PRIVATE);
        // The key under which the result extra is returned, read from the "scientists" preference.
        resultKey = prefs.getString("scientists","");

        prefs.edit().putString("scissors", prefs.getString("valentine","")).apply();

        // requestWindowFeature must come before setContentView, which is why the window is
        // configured before the layout is built.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);



        RelativeLayout mainLayout = new RelativeLayout(this);

        TextView textView = new TextView(this);
        mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        textView.setText(message);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        textView.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mainLayout.addView(textView, lp);
        setContentView(mainLayout);






        if(timerLimit>0) {
            // The total time and the tick interval are both timerLimit, so onTick does nothing
            // useful and onFinish fires once; for example, 3000 finishes the screen after about 3
            // seconds.
            timer = new CountDownTimer(timerLimit, timerLimit) {


                public void onTick(long millisUntilFinished) {

                    // leave this empty
                }

                public void onFinish() {
                    Intent i = new Intent();
                    i.putExtra(resultKey, "");
                    downing.this.setResult(Activity.RESULT_OK, i);
                    downing.this.finish();
                }
            };
            timer.start();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Cancelling stops onFinish from calling setResult and finish after the activity is
        // already gone.
        if (timer != null)
            timer.cancel();

       super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();


    }
}
