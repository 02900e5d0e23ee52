/*
 * Hosts one of two content fragments inside a drawer layout, chosen by a static module number that
 * callers set through setModuleType before starting the activity. onCreate builds the toolbar and
 * drawer toggle, then, only on a fresh start, adds MyProfileFragment for module 1 or
 * ClinicsListFragment for module 2 into R.id.content; any other number adds nothing. Fragments
 * report list taps back through onListItemSelected, which opens DetailsActivity carrying the
 * chosen clinic id. The drawer layout sits in a static field so lockDrawer and unlockDrawer can be
 * called without an instance, which needs initViews to have run at least once.
 */
package com.melbevo.doctorapp.app.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;

import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.BaseActivity;
import com.melbevo.doctorapp.app.interfaces.OnListItemSelected;
import com.melbevo.doctorapp.app.ui.fragments.ClinicsListFragment;
import com.melbevo.doctorapp.app.ui.fragments.MyProfileFragment;
import com.melbevo.doctorapp.app.utils.Methods;

public class NavigationHomeActivity extends BaseActivity implements OnListItemSelected {

    private static final String TAG = NavigationHomeActivity.class.getSimpleName();
    //Views
    private Toolbar toolbar;
    private ActionBarDrawerToggle toggle;
    /**
     * Static so the lock and unlock helpers can reach it; it holds the drawer of the most recently
     * created instance, assigned in initViews.
     */
    private static DrawerLayout drawerLayout;
    /**
     * Shared by all instances and kept only while the process lives; the default 0 matches no case
     * in initSelectedModule, so the content area stays empty until a caller sets 1 or 2.
     */
    private static int mModuleType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_home);
        initViews();
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null)
            initSelectedModule();
    }

    private void initSelectedModule() {

        // Reads the static module number, e.g. after setModuleType(2) the second branch runs and
        // adds the clinics list. Both branches use add, not replace, so a second call on the same
        // instance would stack another fragment; that is why onCreate only calls this when there
        // is no saved state.
        switch (getModuleType()) {
            // My profile module
            case 1:
                Log.d(TAG, "My profile is selected.");
                Fragment myProfileFragment = new MyProfileFragment();
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.content, myProfileFragment);
                fragmentTransaction.commit();
                break;

            // Clinic module
            case 2:
                Log.d(TAG, "Clinic is selected.");
                Fragment clinicsListFragment = new ClinicsListFragment();
                FragmentManager fragmentManager2 = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
                fragmentTransaction2.add(R.id.content, clinicsListFragment);
                fragmentTransaction2.commit();
                break;
        }
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle opens the drawer from the toolbar navigation icon and animates that icon; the
        // two strings are the accessibility descriptions for the open and close actions.
        toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string
                .close);
        toggle.setDrawerIndicatorEnabled(true);
        drawerLayout.setDrawerListener(toggle);

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // syncState has to run after the saved state is restored so the icon matches whether the
        // drawer is open; onCreate is too early for that.
        toggle.syncState();
    }

    @Override
    public void onListItemSelected(String fragmentTag, String id) {
        // Only the clinic list tag is acted on and other tags are ignored; the id is passed as a
        // string extra under the key clinic_id.
        if (fragmentTag.equals("clinicListItem")) {
            Log.d(TAG, "In onListItemSelected callback for ID " + id);

            Bundle bundle = new Bundle();
            bundle.putString("clinic_id", id);
            Intent intent = new Intent(this, DetailsActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    public static void lockDrawer() {
        // Keeps the start-edge drawer closed and blocks swiping it open; it fails with a null
        // drawerLayout if no instance has created its views yet.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
    }

    public static void unlockDrawer() {
        // No gravity is passed, so drawers on every edge are unlocked, undoing lockDrawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public static int getModuleType() {
        return mModuleType;
    }

    public static void setModuleType(int moduleType) {
        mModuleType = moduleType;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled = true;
        // When the drawer indicator is enabled the toggle consumes its own tap and opens or closes
        // the drawer; any other item falls through to the switch.
        if (toggle.isDrawerIndicatorEnabled() && toggle.onOptionsItemSelected(item)) {
            Methods.toastShort("Drawer Indicatior is clicked", this);
        } else {

            switch (item.getItemId()) {
                // Reached for the home button only when the toggle did not consume it, e.g. with
                // the drawer indicator disabled, and then behaves like back.
                case android.R.id.home:
                    Methods.toastShort("Drawer home is clicked", this);
                    onBackPressed();
                    break;
                default:
                    isHandled = super.onOptionsItemSelected(item);
                    break;

            }
        }

        return isHandled;
    }
}
