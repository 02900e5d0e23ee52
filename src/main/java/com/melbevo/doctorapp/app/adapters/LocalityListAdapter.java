/*
 * Backs a searchable list of localities. The list passed to the constructor is both the one
 * displayed and the one the filter rewrites. The first filtering pass copies it into
 * localityListCopy, and every result is copied back into the displayed list. performFiltering runs
 * on the Filter worker thread and publishResults on the main thread. Rows use spinner_item_layout
 * regardless of the resource passed in.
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
import com.melbevo.doctorapp.app.models.LocalityListModel.LocalityListModelResponse.LocalityData;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Searchable locality list with a case-insensitive name-prefix filter that refills the shared list in place.
 */
public class LocalityListAdapter extends ArrayAdapter<LocalityData> implements
		Filterable {

	private Context mContext;
	private ArrayList<LocalityData> localityList;
	private ViewHolder viewHolder;
	/**
	 * The full list as of the first filtering pass. Localities added to localityList directly
	 * later are missing from it and vanish when the filter next runs.
	 */
	private ArrayList<LocalityData> localityListCopy;

	Filter filter = new Filter() {

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {

			// Rewrites the same list the superclass and getCount read, and then
			// notifyDataSetChanged redraws the rows.
			localityList.clear();
			localityList.addAll((ArrayList<LocalityData>) results.values);
			notifyDataSetChanged();

		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			FilterResults results = new FilterResults();
			ArrayList<LocalityData> filteredArrayList = new ArrayList<LocalityData>();

			// The copy is made before the first publish empties the shown list; otherwise clearing
			// the query could not bring back the removed items.
			if (localityListCopy == null) {
				localityListCopy = new ArrayList<LocalityData>(localityList);
			}

			// A null or empty query returns the whole snapshot.
			if (constraint == null || constraint.length() == 0) {
				results.count = localityListCopy.size();
				results.values = localityListCopy;
			} else {
				// The match is on the start of the name, ignoring case: "sou" keeps "South End"
				// but not "New South".
				constraint = constraint.toString().toLowerCase(Locale.getDefault());
				for (int i = 0, l = localityListCopy.size(); i < l; i++) {
					String data = localityListCopy.get(i).getName();
					if (data.toLowerCase(Locale.getDefault()).startsWith(constraint.toString())) {
						filteredArrayList.add(localityListCopy.get(i));
					}
				}

				results.count = filteredArrayList.size();
				results.values = filteredArrayList;
			}

			return results;

		}
	};

	public LocalityListAdapter(Context context, int resource,
			ArrayList<LocalityData> localityList) {
		super(context, resource, localityList);
		mContext = context;
		this.localityList = localityList;
	}

	@Override
	public LocalityData getItem(int position) {
		return localityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Parses the String id as a long; a non-numeric id throws NumberFormatException.
		return Long.parseLong(localityList.get(position).getId());
	}

	@Override
	public int getCount() {
		return localityList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.spinner_item_layout, parent, false);
			// The holder travels in the view's tag so later binds avoid findViewById.
			viewHolder = new ViewHolder();
			viewHolder.lblDialogListItem = (TextView) convertView
					.findViewById(R.id.textSpinnerItem);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A null entry sets no text on the row.
		if (localityList.get(position) != null) {
			viewHolder.lblDialogListItem.setText(localityList.get(position)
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
