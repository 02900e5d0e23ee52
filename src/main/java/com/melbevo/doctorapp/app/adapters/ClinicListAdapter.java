/*
 * Shows clinics as rows with the name and a "location, city" address, and turns taps on each row's
 * two icons into listener callbacks. The edit icon sends code 0 and the delete icon sends code 1,
 * each with that clinic's id. The adapter reads the same list it passes to the ArrayAdapter base,
 * so getCount, getItem and getView all follow that list's current contents. Rows are recycled, and
 * a holder kept in each view's tag saves repeated child lookups.
 */
package com.melbevo.doctorapp.app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.interfaces.OnValueSubmitListener;
import com.melbevo.doctorapp.app.models.ClinicListData;

import java.util.ArrayList;

public class ClinicListAdapter extends ArrayAdapter<ClinicListData> {

	private Activity mContext;
	private ArrayList<ClinicListData> clinicList;
	/**
	 * Reassigned on every getView call, so between calls it only points at the holder of the row
	 * bound last, not at any row's lasting state.
	 */
	private ViewHolder holder;
	private OnValueSubmitListener mEditListener;
	
	public ClinicListAdapter(Activity context, int resource, ArrayList<ClinicListData> clinicList, OnValueSubmitListener editListener) {
		super(context, resource, clinicList);
		mContext = context;
		this.clinicList = clinicList;
		this.mEditListener = editListener;
	}

	@Override
	public ClinicListData getItem(int position) {
		return clinicList.get(position);
	}
	
	@Override
	public int getCount() {
		return clinicList.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only a newly inflated row looks up its children; the tag must be set here so that later
		// recycled passes can read the holder back.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.row_my_clinic, parent, false);
			 
			holder = new ViewHolder();
			holder.lblClinicName = (TextView) convertView.findViewById(R.id.lblClinicName);
			holder.lblClinicAddress = (TextView) convertView.findViewById(R.id.lblClinicAddress);
			holder.imgEditClinic = (ImageView) convertView.findViewById(R.id.imgEditClinic);
			holder.imgDeleteClinic = (ImageView) convertView.findViewById(R.id.imgDeleteClinic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.lblClinicName.setText(clinicList.get(position).getName());
		holder.lblClinicAddress.setText(clinicList.get(position).getLocationName() + ", " + clinicList.get(position).getCityName());
		
		// Callback code 0 means edit, 1 means delete
		holder.imgEditClinic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The id is read when the tap happens, not when the row is bound, so it reflects
				// whatever clinic sits at this position at tap time.
				mEditListener.onValueSubmissionCallback(0, clinicList.get(position).getId());
			}
		});
		
		// Both listeners are replaced on every bind, so a recycled row reports its current
		// position rather than the one it was first built for.
		holder.imgDeleteClinic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mEditListener.onValueSubmissionCallback(1, clinicList.get(position).getId());
			}
		});

		return convertView;
	}
	
	private static class ViewHolder {

		private TextView lblClinicName, lblClinicAddress;
		private ImageView imgEditClinic, imgDeleteClinic;
	}

}
