/*
 * Opens a screen on the package layout with a blue action bar and Up navigation, and reads the
 * boolean reminder extra.
 */
package com.melbevo.doctorapp.app.ui.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.BaseActivity;

public class ReminderActivity extends BaseActivity {

    /**
     * Read from the reminder extra; it stays false when the intent has no extras or lacks the key.
     */
    private boolean isTrueReminder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isTrueReminder = bundle.getBoolean("reminder");
        }
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1571B4")));
        actionBar.setDisplayHomeAsUpEnabled(true);
        loadPackageFragment();
    }

    private void loadPackageFragment() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up acts as Back, returning to whatever screen opened this one.
                onBackPressed();
                isHandled = true;
                break;
            default:
                isHandled = super.onOptionsItemSelected(item);
                break;
        }
        return isHandled;
    }

}
