/*
 * Backs a searchable list of degrees. The list passed to the constructor is both what the adapter
 * shows and what the filter rewrites. The first filtering pass snapshots it into degreeListCopy,
 * and each result is copied back into the shown list. As in Android's Filter, performFiltering
 * runs on a worker thread and publishResults on the main thread. Rows always use
 * spinner_item_layout, whatever resource id the constructor gets.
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
import com.melbevo.doctorapp.app.models.DegreeListModel.DegreeModelResponse.QualificationData;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Searchable degree list with a case-insensitive name-prefix filter that refills the shared list in place.
 */
public class DegreeListAdapter extends ArrayAdapter<QualificationData> implements
		Filterable {

	private Context mContext;
	private ArrayList<QualificationData> degreeList;
	private ViewHolder viewHolder;
	/**
	 * The full list as of the first filtering pass. Items added to degreeList directly after that
	 * are not in it and disappear on the next filter.
	 */
	private ArrayList<QualificationData> degreeListCopy;

	Filter filter = new Filter() {

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {

			// Clears and refills the list that this adapter and its superclass read, so
			// notifyDataSetChanged shows the new contents.
			degreeList.clear();
			degreeList.addAll((ArrayList<QualificationData>) results.values);
			notifyDataSetChanged();

		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			FilterResults results = new FilterResults();
			ArrayList<QualificationData> filteredArrayList = new ArrayList<QualificationData>();

			// The snapshot is taken before the shown list is first cleared. Without it, the first
			// publish would lose the items that a later, shorter query needs.
			if (degreeListCopy == null) {
				degreeListCopy = new ArrayList<QualificationData>(degreeList);
			}

			// A null or empty query restores the full snapshot.
			if (constraint == null || constraint.length() == 0) {
				results.count = degreeListCopy.size();
				results.values = degreeListCopy;
			} else {
				// The query and the names are both lowered with the default locale, so "mb"
				// matches "MBBS" and "Mbbs" but not "DM Bio".
				constraint = constraint.toString().toLowerCase(Locale.getDefault());
				for (int i = 0, l = degreeListCopy.size(); i < l; i++) {
					String data = degreeListCopy.get(i).getName();
					if (data.toLowerCase(Locale.getDefault()).startsWith(constraint.toString())) {
						filteredArrayList.add(degreeListCopy.get(i));
					}
				}

				results.count = filteredArrayList.size();
				results.values = filteredArrayList;
			}

			return results;

		}
	};

	public DegreeListAdapter(Context context, int resource,
			ArrayList<QualificationData> degreeList) {
		super(context, resource, degreeList);
		mContext = context;
		this.degreeList = degreeList;
	}

	@Override
	public QualificationData getItem(int position) {
		return degreeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is a String parsed as a long, so a non-numeric id throws NumberFormatException.
		return Long.parseLong(degreeList.get(position).getId());
	}

	@Override
	public int getCount() {
		return degreeList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.spinner_item_layout, parent, false);
			// The holder is kept in the tag so recycled rows skip findViewById.
			viewHolder = new ViewHolder();
			viewHolder.lblDialogListItem = (TextView) convertView
					.findViewById(R.id.textSpinnerItem);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A null entry sets no text on the row.
		if (degreeList.get(position) != null) {
			viewHolder.lblDialogListItem.setText(degreeList.get(position)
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
