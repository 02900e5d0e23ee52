/*
 * Backs a searchable council dropdown: each row shows a council name, and the filter keeps only
 * those whose name starts with the typed text, ignoring case under the default locale. The
 * unfiltered councils are captured into councilListCopy on the first filter run. Every later query
 * scans that saved copy, never the live list. publishResults then rewrites the live list, which
 * the base adapter also holds, and calls notifyDataSetChanged so the view redraws.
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
import com.melbevo.doctorapp.app.models.CouncilListModel.CouncilListResponse.CouncilData;

import java.util.ArrayList;
import java.util.Locale;

public class CouncilListAdapter extends ArrayAdapter<CouncilData> implements
		Filterable {

	private Context mContext;
	private ArrayList<CouncilData> councilList;
	private ViewHolder viewHolder;
	/**
	 * Lazily captured full list; after the first query it never changes, so councils added later
	 * are missing from filter results.
	 */
	private ArrayList<CouncilData> councilListCopy;

	Filter filter = new Filter() {

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Cleared and refilled rather than reassigned, so this adapter and its ArrayAdapter
			// base keep sharing one list.
			councilList.clear();
			councilList.addAll((ArrayList<CouncilData>) results.values);
			notifyDataSetChanged();

		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			FilterResults results = new FilterResults();
			ArrayList<CouncilData> filteredArrayList = new ArrayList<CouncilData>();

			// Captured from the live list before any result has narrowed it, because this check
			// runs on the first query.
			if (councilListCopy == null) {
				councilListCopy = new ArrayList<CouncilData>(councilList);
			}

			// An empty or null query returns the saved copy itself; the live list receives its
			// items through addAll, so the copy stays intact.
			if (constraint == null || constraint.length() == 0) {
				results.count = councilListCopy.size();
				results.values = councilListCopy;
			} else {
				// Example: "med" stays "med" and matches "Medical Council North" but not "State
				// Medical Council", because only the start of the name is compared.
				constraint = constraint.toString().toLowerCase(Locale.getDefault());
				for (int i = 0, l = councilListCopy.size(); i < l; i++) {
					String data = councilListCopy.get(i).getName();
					// A null council name would throw a NullPointerException here.
					if (data.toLowerCase(Locale.getDefault()).startsWith(constraint.toString())) {
						filteredArrayList.add(councilListCopy.get(i));
					}
				}
				// set the Filtered result to return
				results.count = filteredArrayList.size();
				results.values = filteredArrayList;
			}

			return results;

		}
	};

	public CouncilListAdapter(Context context, int resource,
			ArrayList<CouncilData> councilList) {
		super(context, resource, councilList);
		mContext = context;
		this.councilList = councilList;
	}

	@Override
	public CouncilData getItem(int position) {
		return councilList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Parses the string id on each call; a non-numeric id throws NumberFormatException.
		return Long.parseLong(councilList.get(position).getId());
	}

	@Override
	public int getCount() {
		return councilList.size();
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
		// A null entry skips binding, so a recycled row keeps its old name.
		if (councilList.get(position) != null) {
			viewHolder.lblDialogListItem.setText(councilList.get(position)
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
