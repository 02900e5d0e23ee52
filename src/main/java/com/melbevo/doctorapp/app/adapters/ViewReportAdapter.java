/*
 * Binds a list of report-file models to list rows that show a thumbnail, the report type and the
 * date, and wires four click targets per row. getView reuses recycled rows through a ViewHolder
 * kept in the view's tag, then rebinds the data and listeners for the current position. A row
 * click starts ActivityPatientEdit with the model. The edit icon stacks AddNewReportFragment over
 * content_frame in the hosting activity. The delete icon and the thumbnail report back to the
 * owning Fragment_View_Report with action codes 2 and 3.
 */
package com.melbevo.doctorapp.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.interfaces.OnValueSubmitDataListener;
import com.melbevo.doctorapp.app.models.ViewReportFileDataModel;
import com.melbevo.doctorapp.app.ui.activities.ActivityPatientEdit;
import com.melbevo.doctorapp.app.ui.fragments.AddNewReportFragment;
import com.melbevo.doctorapp.app.ui.fragments.Fragment_View_Report;
import com.melbevo.doctorapp.app.utils.Methods;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ViewReportAdapter extends ArrayAdapter<ViewReportFileDataModel> {

	private Context mContext;
	/**
	 * Shared across calls and reassigned on every getView; the click listeners capture the final
	 * position rather than this field.
	 */
	private ViewHolder holder;
	private OnValueSubmitDataListener mEditListener;
	int w = 500;
	int h = 500;
	PopupWindow popUp;
	LinearLayout layout;
	private Fragment_View_Report viewReportFragment;
	private ArrayList<String> imageUrls;

	/**
	 * The same list is handed to the ArrayAdapter superclass; getItem, getCount and every listener
	 * read this reference.
	 */
	private ArrayList<ViewReportFileDataModel> viewReportList;

	public ViewReportAdapter(Context context, int id,
			ArrayList<ViewReportFileDataModel> viewReportList, Fragment_View_Report viewReportFragment) {
		super(context, id, viewReportList);
		mContext = context;
		this.viewReportList = viewReportList;
		this.viewReportFragment = viewReportFragment;
	}

	@Override
	public ViewReportFileDataModel getItem(int position) {

		return viewReportList.get(position);
	}

	@Override
	public int getCount() {
		return viewReportList.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Inflation and view lookups happen only for a new row; a recycled row takes its cached
		// holder from the tag instead.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.row_view_report, parent, false);

			holder = new ViewHolder();
			holder.selectAllView = (LinearLayout) convertView
					.findViewById(R.id.getListData);
			holder.imgFile=(ImageView)convertView.findViewById(R.id.imgFile);

			holder.txtCategory = (TextView) convertView
					.findViewById(R.id.txtCategory);
			holder.txtDate= (TextView) convertView
					.findViewById(R.id.txtDate);
			holder.imgEditReport= (ImageView) convertView
					.findViewById(R.id.imgEditReport);
			
			convertView.setTag(holder);
			
			
			holder.imgDeleteReport= (ImageView) convertView
					.findViewById(R.id.imgDeleteReport);
			convertView.setTag(holder);
			

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

        // May be null or empty; TextUtils.isEmpty treats both as having no thumbnail.
        String imageContent=viewReportList.get(position).getFile_thumbnail();


		// Picasso is asked to load only when the row has a thumbnail. The blank profile picture
		// shows while loading, when loading fails and when the row has no thumbnail.
		if (!TextUtils.isEmpty(imageContent)) {



			// The image is resized to a square whose sides both use the profile image width
			// dimension, and is then centre-cropped to fill it.
			Picasso.with(mContext).load(Methods.getMappedImageUrl(imageContent))
					.resizeDimen(R.dimen.my_profile_img_width, R.dimen.my_profile_img_width).
					centerCrop()
					.placeholder(R.drawable.my_profile_blank_pic)
					.error(R.drawable.my_profile_blank_pic)
					.into(holder.imgFile);

			
		} else {
			// A recycled row drops the load and the picture of the report it showed before.
			Picasso.with(mContext).cancelRequest(holder.imgFile);
			holder.imgFile.setImageResource(R.drawable.my_profile_blank_pic);
		}

	
		  holder.txtCategory.setText(viewReportList.get(position).getReport_type());
		
		  holder.txtDate.setText(viewReportList.get(position).getReport_date());
		
		 
		  // Listeners are set again on every bind, so a recycled row acts on the position it now
		  // shows, not the one it was created for.
		  holder.selectAllView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Bundle bundel=new Bundle();
					// The model, a Serializable, is passed under "listData" for
					// ActivityPatientEdit.
					bundel.putSerializable("listData", viewReportList.get(position));
					Intent intentgetPatientorder = new Intent(mContext, ActivityPatientEdit.class);
					intentgetPatientorder.putExtras(bundel);
					mContext.startActivity(intentgetPatientorder);
					
					
				
				}
			});
		  
		    holder.imgEditReport.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					
					Bundle bundel=new Bundle();
					// The edit fragment receives the model under "editData", and isEdit is set to
					// true.
					bundel.putSerializable("editData", viewReportList.get(position));
					bundel.putBoolean("isEdit", true);
					
					FragmentManager fragmentManager = viewReportFragment.getActivity().getSupportFragmentManager();
					AddNewReportFragment addreportFragment = new AddNewReportFragment();
					addreportFragment.setArguments(bundel);
					FragmentTransaction transaction = fragmentManager.beginTransaction();
					// add keeps the list fragment underneath, and addToBackStack(null) lets Back
					// pop the edit fragment off again.
					transaction.add(R.id.content_frame, addreportFragment);
					transaction.addToBackStack(null);
					transaction.commit();
				}
			});
		    
		    holder.imgDeleteReport.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					// Action code 2 passes the file id and the thumbnail to the fragment.
					viewReportFragment.OnValueSubmitDataListener(2, viewReportList.get(position).getFile_id(), viewReportList.get(position).getFile_thumbnail());
				}
			});
		    
		    holder.imgFile.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Action code 3 passes the thumbnail in both value arguments.
					viewReportFragment.OnValueSubmitDataListener(3,viewReportList.get(position).getFile_thumbnail(), viewReportList.get(position).getFile_thumbnail());
				}
			});
		    
		    
		   
		   
		   
		
		return convertView;
	}

	/**
	 * Holds the row's views so findViewById runs once per inflated row.
	 */
	private static class ViewHolder {

		private LinearLayout selectAllView;
		private TextView txtCategory,txtDate;
		private ImageView imgFile,imgEditReport,imgDeleteReport;
	}

	
	
}
