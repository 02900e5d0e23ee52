/*
 * Supplies a ViewPager with one PreviewImageFragment per Integer in the held list. The list is the
 * caller's own object rather than a copy.
 */
package com.melbevo.doctorapp.app.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.melbevo.doctorapp.app.ui.fragments.PreviewImageFragment;

import java.util.ArrayList;

public class PreviewImagesPagerAdapter extends FragmentStatePagerAdapter {

	private ArrayList<Integer> imageUrls;

	public PreviewImagesPagerAdapter(FragmentManager fm,ArrayList<Integer> imagesUrl) {
		super(fm);
		this.imageUrls=imagesUrl;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE forces every page to be recreated on notifyDataSetChanged, so edits to the
		// list show up.
		return POSITION_NONE;
	}

	@Override
	public Fragment getItem(int position) {
		PreviewImageFragment f = new PreviewImageFragment(imageUrls.get(position));
		return f;
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	

}
