/*
 * Shows the splash layout, then after ConstantValues.SPLASH_TIME_OUT milliseconds picks the next
 * screen from two saved flags and closes itself.
 */
package com.melbevo.doctorapp.app.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.ConstantValues;
import com.melbevo.doctorapp.app.utils.PreferenceHelper;

public class SplashScreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);
        // Declared final so the delayed Runnable can read it.
        final PreferenceHelper preferenceHelper = new PreferenceHelper(this);

        new Handler().postDelayed(new Runnable() {

			/*
             * Showing splash screen with a timer.
			 */

            @Override
            public void run() {

                // A logged-in user goes to the dashboard whether or not remember_me is set;
                // remember_me alone, for example true with is_logged_in false, leads to login, and
                // with neither flag set the preview screen opens.
                if (preferenceHelper.getBoolean("remember_me") && preferenceHelper.getBoolean("is_logged_in"))
                {
                    startActivity(new Intent(SplashScreenActivity.this, DashboardActivity.class));
                }
                else if (preferenceHelper.getBoolean("is_logged_in")) {
                    startActivity(new Intent(SplashScreenActivity.this, DashboardActivity.class));
                } else if (preferenceHelper.getBoolean("remember_me")) {
                    startActivity(new Intent(SplashScreenActivity.this, LoginActivity.class));
                } else {
                    startActivity(new Intent(SplashScreenActivity.this, PreviewActivity.class));
                }

                // Finishing takes the splash off the back stack, so Back from the next screen does
                // not return here.
                finish();
            }
        }, ConstantValues.SPLASH_TIME_OUT);
    }
}
