/*
 * Supplies the views for a clinic spinner: the closed view and each drop-down entry show the
 * clinic name, plus a "location, city" line when both parts are set. getView and getDropDownView
 * inflate the same layout and reuse a holder kept in each view's tag. They differ in one way: only
 * the closed view hides the address line when the address is incomplete. The list passed to the
 * constructor is also the base adapter's list and is read directly for the count and items.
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

public class ClinicListSpinnerAdapter extends ArrayAdapter<ClinicListData> {

	private Context mContext;
	private ArrayList<ClinicListData> clinicList;
	/**
	 * Shared scratch reference, reassigned on each getView or getDropDownView call; it carries no
	 * per-row state between calls.
	 */
	private ViewHolder holder;

	public ClinicListSpinnerAdapter(Context context, int resource, ArrayList<ClinicListData> clinicList) {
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
					R.layout.spinner_item_clinic, parent, false);
			holder = new ViewHolder();
			holder.lblClinicName = (TextView) convertView.findViewById(R.id.lblClinicName);
			holder.lblClinicAddress = (TextView) convertView.findViewById(R.id.lblClinicAddress);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null entry skips all binding, so a recycled view keeps the text of whatever clinic it
		// showed before.
		if (clinicList.get(position) != null) {
			holder.lblClinicName.setText(clinicList.get(position).getName());
			// Both parts must be non-null; for example, location "North" with a null city clears
			// and hides the address line.
			if(clinicList.get(position).getLocationName()!=null&&clinicList.get(position).getCityName()!=null)
			{
				// Visibility is reset here because a recycled view may have been hidden by an
				// earlier incomplete entry.
				holder.lblClinicAddress.setVisibility(View.VISIBLE);
				holder.lblClinicAddress.setText(clinicList.get(position).getLocationName() + ", " + clinicList.get(position).getCityName());
			}else{
				holder.lblClinicAddress.setText("");
				holder.lblClinicAddress.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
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
			// The drop-down row only sets or clears the text and never changes visibility, so the
			// address view keeps whatever visibility the layout gives it.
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
