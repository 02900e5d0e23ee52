/*
 * Backs a searchable list of memberships. The list passed to the constructor is what the adapter
 * displays and what the filter overwrites. The first filtering pass copies it into
 * membershipListCopy, and every later query is matched against that copy and copied back into the
 * shown list. Filtering follows Android's Filter threading, working off the main thread and
 * publishing on it. Rows always inflate spinner_item_layout, whatever resource the constructor
 * gets.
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
import com.melbevo.doctorapp.app.models.MemberShipListModel.MembershipListResponse.MembershipData;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Searchable membership list with a case-insensitive name-prefix filter that refills the shared list in place.
 */
public class MembershipListAdapter extends ArrayAdapter<MembershipData> implements
		Filterable {

	private Context mContext;
	private ArrayList<MembershipData> membershipList;
	private ViewHolder viewHolder;
	/**
	 * The snapshot from the first filtering pass. Entries added to membershipList directly
	 * afterwards are not in it and are dropped by the next filter.
	 */
	private ArrayList<MembershipData> membershipListCopy;

	Filter filter = new Filter() {

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {

			// Clears and refills the list shared with the superclass, so the change shows once
			// notifyDataSetChanged runs.
			membershipList.clear();
			membershipList.addAll((ArrayList<MembershipData>) results.values);
			notifyDataSetChanged();

		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			FilterResults results = new FilterResults();
			ArrayList<MembershipData> filteredArrayList = new ArrayList<MembershipData>();

			// Taken lazily but before any publish clears the shown list, so the full set stays
			// available for wider queries later.
			if (membershipListCopy == null) {
				membershipListCopy = new ArrayList<MembershipData>(membershipList);
			}

			// A null or empty query restores every membership in the snapshot.
			if (constraint == null || constraint.length() == 0) {
				results.count = membershipListCopy.size();
				results.values = membershipListCopy;
			} else {
				// Both sides are lowered with the default locale before the prefix test, so "ind"
				// matches "Indian Medical" and "INDIA" alike, but not "All India".
				constraint = constraint.toString().toLowerCase(Locale.getDefault());
				for (int i = 0, l = membershipListCopy.size(); i < l; i++) {
					String data = membershipListCopy.get(i).getName();
					if (data.toLowerCase(Locale.getDefault()).startsWith(constraint.toString())) {
						filteredArrayList.add(membershipListCopy.get(i));
					}
				}

				results.count = filteredArrayList.size();
				results.values = filteredArrayList;
			}

			return results;

		}
	};

	public MembershipListAdapter(Context context, int resource,
			ArrayList<MembershipData> membershipList) {
		super(context, resource, membershipList);
		mContext = context;
		this.membershipList = membershipList;
	}

	@Override
	public MembershipData getItem(int position) {
		return membershipList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The String id is parsed as a long, so a non-numeric id throws NumberFormatException.
		return Long.parseLong(membershipList.get(position).getId());
	}

	@Override
	public int getCount() {
		return membershipList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.spinner_item_layout, parent, false);
			// Stored in the tag so a recycled row reuses its looked-up TextView.
			viewHolder = new ViewHolder();
			viewHolder.lblDialogListItem = (TextView) convertView
					.findViewById(R.id.textSpinnerItem);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A null entry sets no text on the row.
		if (membershipList.get(position) != null) {
			viewHolder.lblDialogListItem.setText(membershipList.get(position)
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
