/*
 * Supplies the views for a clinic spinner, using a different layout for the closed spinner than
 * for its drop-down rows. Each view shows the clinic name, plus a "location, city" line when both
 * parts are set. The closed view hides that line when the address is incomplete. Drop-down rows
 * only blank the text and leave visibility as inflated. Both paths reuse a holder kept in each
 * view's tag, and the adapter reads the constructor's list directly, the same list that backs the
 * base adapter.
 */
package com.melbevo.doctorapp.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.models.ClinicListData;

import java.util.ArrayList;

public class ClinicSpinnerWhiteAdapter extends ArrayAdapter<ClinicListData> {

	private Context mContext;
	private ArrayList<ClinicListData> clinicList;
	/**
	 * Reassigned on each bind call; it holds only the most recently bound row's holder.
	 */
	private ViewHolder holder;

	public ClinicSpinnerWhiteAdapter(Context context, int resource, ArrayList<ClinicListData> clinicList) {
		super(context, resource, clinicList);
		mContext = context;
		this.clinicList = clinicList;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.spinner_item_clinic_white, parent, false);
			holder = new ViewHolder();
			holder.lblClinicName = (TextView) convertView.findViewById(R.id.lblClinicName);
			holder.lblClinicAddress = (TextView) convertView.findViewById(R.id.lblClinicAddress);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null entry skips binding entirely, so a recycled view keeps the text of the clinic it
		// showed before.
		if (clinicList.get(position) != null) {
			holder.lblClinicName.setText(clinicList.get(position).getName());
			if(clinicList.get(position).getLocationName()!=null&&clinicList.get(position).getCityName()!=null)
			{
				// Reset to VISIBLE because a recycled view may have been hidden by a previous
				// entry without a full address.
				holder.lblClinicAddress.setVisibility(View.VISIBLE);
				holder.lblClinicAddress.setText(clinicList.get(position).getLocationName() + ", " + clinicList.get(position).getCityName());
			}else{
				holder.lblClinicAddress.setText("");
				// For example, a clinic with location "East" but no city shows only its name in
				// the closed spinner.
				holder.lblClinicAddress.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// Drop-down rows inflate the plain clinic layout rather than the closed view's layout,
			// so recycled drop-down views always come from this layout.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.spinner_item_clinic, parent, false);
			holder = new ViewHolder();
			holder.lblClinicName = (TextView) convertView.findViewById(R.id.lblClinicName);
			holder.lblClinicAddress = (TextView) convertView.findViewById(R.id.lblClinicAddress);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (clinicList.get(position) != null) {
			holder.lblClinicName.setText(clinicList.get(position).getName());
			// Missing parts only blank the text here; unlike getView, visibility is never changed.
			if(clinicList.get(position).getLocationName()!=null&&clinicList.get(position).getCityName()!=null)
			{	
				holder.lblClinicAddress.setText(clinicList.get(position).getLocationName() + ", " + clinicList.get(position).getCityName());
			}else{
				holder.lblClinicAddress.setText("");
			}
		}
		return convertView;
	}

	private static class ViewHolder {

		private TextView lblClinicName, lblClinicAddress;
	}

}
