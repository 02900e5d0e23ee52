/*
 * Pages through clinic images, creating a new ClinicImageFragment for each URL in the list it was
 * given.
 */
package com.melbevo.doctorapp.app.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.melbevo.doctorapp.app.ui.fragments.ClinicImageFragment;

import java.util.ArrayList;

public class ClinicImagesPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<String> imageUrls;

    public ClinicImagesPagerAdapter(FragmentManager fm, ArrayList<String> imagesUrl) {
        super(fm);
        this.imageUrls = imagesUrl;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager discard and rebuild every page on
        // notifyDataSetChanged, so changes to the URL list show up.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        return new ClinicImageFragment(imageUrls.get(position));
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }
}
