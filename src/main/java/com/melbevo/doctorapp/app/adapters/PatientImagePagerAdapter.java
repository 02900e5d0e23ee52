/*
 * Supplies a ViewPager with one PatientImageFragment per report file, built from that file's
 * thumbnail value passed through Methods.getMappedImageUrl. The list is the caller's own object,
 * so changes the caller makes to it show up after notifyDataSetChanged.
 */
package com.melbevo.doctorapp.app.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.melbevo.doctorapp.app.models.ViewReportFileDataModel;
import com.melbevo.doctorapp.app.ui.fragments.PatientImageFragment;
import com.melbevo.doctorapp.app.utils.Methods;

import java.util.ArrayList;

public class PatientImagePagerAdapter extends FragmentStatePagerAdapter {

	private ArrayList<ViewReportFileDataModel> arrayList;

	public PatientImagePagerAdapter(FragmentManager fm,ArrayList<ViewReportFileDataModel> arrayList) {
		super(fm);
		this.arrayList=arrayList;
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes the pager drop and rebuild every page on
		// notifyDataSetChanged instead of keeping the existing fragments.
		return POSITION_NONE;
	}

	@Override
	public Fragment getItem(int position) {
		PatientImageFragment f = new PatientImageFragment(Methods.getMappedImageUrl(arrayList.get(position).getFile_thumbnail()));
		return f;
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	

}
