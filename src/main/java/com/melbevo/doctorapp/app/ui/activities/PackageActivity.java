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
import com.melbevo.doctorapp.app.ui.fragments.PackageFragment;

/**
 * This activity is created to using to to store PackageFragment to this activity.
 */

public class PackageActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package);

        //Custom adjustment for action bar
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1571B4")));
        actionBar.setDisplayHomeAsUpEnabled(true);

        loadPackageFragment();

    }

    /**
     * This is the method for load PackageFragment to this activity.
     */
    private void loadPackageFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        PackageFragment packageFragment = new PackageFragment();//Instance of PackageFragment
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The replace is recorded on the back stack, so popping it would leave the container
        // empty. That is why back and home finish the activity while PackageFragment is showing.
        transaction.replace(R.id.package_container, packageFragment);
        transaction.addToBackStack(getClass().getSimpleName());
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                //If active fragment is PackageFragment, close this activity
                if (getSupportFragmentManager().findFragmentById(R.id.package_container) instanceof PackageFragment)
                    PackageActivity.this.finish();
                else {
                    //Else close back stack of fragment
                    getSupportFragmentManager().popBackStackImmediate();
                }
                break;
            default:
                isHandled = super.onOptionsItemSelected(item);
                break;
        }
        return isHandled;
    }

    /**
     * Does not call super. When another fragment sits above PackageFragment, back pops only that
     * fragment; when PackageFragment is on top, the activity closes.
     */
    @Override
    public void onBackPressed() {
        //If active fragment is PackageFragment, close this activity
        if (getSupportFragmentManager().findFragmentById(R.id.package_container) instanceof PackageFragment)
            PackageActivity.this.finish();
        else {
            //Else close back stack of fragment
            getSupportFragmentManager().popBackStackImmediate();
        }
    }
}
