/*
 * Supplies a list of exactly two rows, each inflated from the running-late details layout with an
 * edit icon, three check boxes and a text field cached in a ViewHolder. No data is written into
 * those views here, and the click handler has an empty body.
 */
package com.melbevo.doctorapp.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.models.SmsPackagesResponse;
import com.melbevo.doctorapp.app.models.Sms_package_data;
import com.melbevo.doctorapp.app.utils.PreferenceHelper;

import java.util.ArrayList;

public class RunningLateAdapter extends ArrayAdapter<SmsPackagesResponse> implements View.OnClickListener {
	private LayoutInflater mInflater;

	private Context mcontext;
	/**
	 * Stored at construction; the row count does not depend on its size.
	 */
	private ArrayList<Sms_package_data> mData;
	PreferenceHelper prefrence;
	public RunningLateAdapter(Context context,int resourceId,
							  ArrayList<Sms_package_data> data) {

		// No list reaches ArrayAdapter, so its own items stay empty and getCount below alone sets
		// the row count.
		super(context, 0);
		this.mcontext = context;
		this.mData = data;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public long getItemId(int position) {
		// ArrayAdapter returns the position itself as the id.
		return super.getItemId(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;

		// Inflation and view lookups happen once per row view; recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mcontext).inflate(R.layout.running_late_list_details,parent,false);

			viewHolder = new ViewHolder();
			viewHolder.imgEdit = (ImageView) convertView.findViewById(R.id.imgEdit);
			viewHolder.chkTextSelection = (CheckBox) convertView.findViewById(R.id.chkTextSelection);
			viewHolder.edtDetails = (EditText) convertView.findViewById(R.id.edtDetails);
			viewHolder.chkDoctor = (CheckBox) convertView.findViewById(R.id.chkDoctor);
			viewHolder.chkTime = (CheckBox) convertView.findViewById(R.id.chkTime);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}
	@Override
	public void onClick(View view) {
	}

	public class ViewHolder {
		public ImageView imgEdit;
		public CheckBox chkTextSelection, chkDoctor, chkTime;
		public EditText edtDetails;

	}
}
