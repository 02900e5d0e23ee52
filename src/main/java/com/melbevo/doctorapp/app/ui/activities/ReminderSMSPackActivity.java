/*
 * Hosts one of two fragments in package_container, chosen by the boolean reminder extra:
 * ReminderFragment when true and ReminderSMSPackageFragment otherwise. The action bar's Up button
 * is handled as Back.
 */
package com.melbevo.doctorapp.app.ui.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.BaseActivity;
import com.melbevo.doctorapp.app.ui.fragments.ReminderFragment;
import com.melbevo.doctorapp.app.ui.fragments.ReminderSMSPackageFragment;

public class ReminderSMSPackActivity extends BaseActivity {

    /**
     * False when there are no extras or no reminder key, which selects the SMS package fragment.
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
        // Has to run after isTrueReminder is read, since the fragment is chosen from it.
        loadPackageFragment();
    }

    private void loadPackageFragment() {

        // replace removes any fragment already in package_container before adding the new one.
        // onCreate runs again when the activity is recreated, so each creation commits a fresh
        // fragment over any restored one.
        if (isTrueReminder) {

            FragmentManager fragmentManager = getSupportFragmentManager();
            ReminderFragment packageFragment = new ReminderFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.package_container, packageFragment);
            transaction.commit();
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            ReminderSMSPackageFragment packageFragment = new ReminderSMSPackageFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.package_container, packageFragment);
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up behaves like Back here too.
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
