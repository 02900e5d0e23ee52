/*
 * Lists colleges by name for a dropdown and narrows them by a case-insensitive name prefix. The
 * first filtering call snapshots the live list into collegeListCopy. Each query then scans that
 * snapshot, and publishResults replaces the live list's contents in place and notifies observers.
 * Because the snapshot is taken only once, items added to the live list after the first query
 * never appear in filtered results.
 */
package com.melbevo.doctorapp.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.models.CollegeListModel.CollegeListResponse.CollegeData;

import java.util.ArrayList;
import java.util.Locale;

public class CollegeListAdapter extends ArrayAdapter<CollegeData> implements
		Filterable {

	private Context mContext;
	private ArrayList<CollegeData> collegeList;
	private ViewHolder viewHolder;
	/**
	 * Full unfiltered list, created lazily on the first performFiltering call and never refreshed
	 * afterwards.
	 */
	private ArrayList<CollegeData> collegeListCopy;

	Filter filter = new Filter() {

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {

			// The list is refilled in place rather than replaced, so the base ArrayAdapter and
			// getCount keep pointing at the same object.
			collegeList.clear();
			collegeList.addAll((ArrayList<CollegeData>) results.values);
			notifyDataSetChanged();

		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			FilterResults results = new FilterResults();
			ArrayList<CollegeData> filteredArrayList = new ArrayList<CollegeData>();

			// This has to run before any publish narrows the live list, which holds because it
			// happens on the very first query.
			if (collegeListCopy == null) {
				collegeListCopy = new ArrayList<CollegeData>(collegeList);
			}

			// A null or empty query restores everything; the snapshot object itself is returned,
			// and publishResults copies its items instead of adopting it.
			if (constraint == null || constraint.length() == 0) {
				results.count = collegeListCopy.size();
				results.values = collegeListCopy;
			} else {
				// Example: the query "St" becomes "st" and matches "St Anne College" and
				// "stonebridge", but not "West Street College".
				constraint = constraint.toString().toLowerCase(Locale.getDefault());
				for (int i = 0, l = collegeListCopy.size(); i < l; i++) {
					String data = collegeListCopy.get(i).getName();
					// Each name must be non-null, or this call throws a NullPointerException
					// during filtering.
					if (data.toLowerCase(Locale.getDefault()).startsWith(constraint.toString())) {
						filteredArrayList.add(collegeListCopy.get(i));
					}
				}

				results.count = filteredArrayList.size();
				results.values = filteredArrayList;
			}

			return results;

		}
	};

	public CollegeListAdapter(Context context, int resource,
			ArrayList<CollegeData> collegeList) {
		super(context, resource, collegeList);
		mContext = context;
		this.collegeList = collegeList;
	}

	@Override
	public CollegeData getItem(int position) {
		return collegeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id string is parsed each time; a non-numeric id throws NumberFormatException.
		return Long.parseLong(collegeList.get(position).getId());
	}

	@Override
	public int getCount() {
		return collegeList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.spinner_item_layout, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.lblDialogListItem = (TextView) convertView
					.findViewById(R.id.textSpinnerItem);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A null entry leaves a recycled view showing its previous name.
		if (collegeList.get(position) != null) {
			viewHolder.lblDialogListItem.setText(collegeList.get(position)
					.getName());
		}
		return convertView;
	}

	private static class ViewHolder {

		private TextView lblDialogListItem;
	}

	@Override
	public Filter getFilter() {
		return filter;
	}

}
