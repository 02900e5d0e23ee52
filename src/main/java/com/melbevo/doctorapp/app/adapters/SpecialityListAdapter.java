/*
 * Shows specialities by name in a spinner and lets the list be narrowed by a name prefix.
 * performFiltering snapshots specialityList into specialityListCopy the first time it runs and
 * filters only that snapshot afterwards. publishResults then replaces the contents of
 * specialityList with the result and calls notifyDataSetChanged, so position-based lookups such as
 * getItem and getItemId follow the filtered list.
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
import com.melbevo.doctorapp.app.models.SpecialityListModel;

import java.util.ArrayList;
import java.util.Locale;

public class SpecialityListAdapter extends ArrayAdapter<SpecialityListModel.SpecialityModelResponse.SpecialityData> implements Filterable {

    private Context mContext;
    private ArrayList<SpecialityListModel.SpecialityModelResponse.SpecialityData> specialityList;
    /**
     * Filled once, on the first filter call, and afterwards the fixed source for all matching.
     */
    private ArrayList<SpecialityListModel.SpecialityModelResponse.SpecialityData> specialityListCopy;
    /**
     * Shared across getView calls; it points at whichever row was bound last.
     */
    private ViewHolder viewHolder;

    public SpecialityListAdapter(Context context, int textViewResourceId,
                                 ArrayList<SpecialityListModel.SpecialityModelResponse.SpecialityData> objects) {
        super(context, textViewResourceId, objects);
        mContext = context;
        specialityList = objects;
    }

    @Override
    public SpecialityListModel.SpecialityModelResponse.SpecialityData getItem(int position) {
        return specialityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Long.parseLong throws NumberFormatException for a null or non-numeric id string.
        return Long.parseLong(specialityList.get(position).getId());
    }

    @Override
    public int getCount() {
        return this.specialityList.size();
    }

    /**
     * Gives view that is going to replace default view-object in spinner
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.spinner_item_layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.lblDialogListItem = (TextView) convertView.findViewById(R.id.textSpinnerItem);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (specialityList.get(position) != null) {

            viewHolder.lblDialogListItem.setText(specialityList.get(position).getName());
        }
        return convertView;
    }

    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            ArrayList<SpecialityListModel.SpecialityModelResponse.SpecialityData> filteredArrayList = new ArrayList<>();
            if (specialityListCopy == null) {
                // The copy keeps the full set even after publishResults clears specialityList.
                specialityListCopy = new ArrayList<>(specialityList);
            }
            // No query text brings back every entry of the snapshot.
            if (constraint == null || constraint.length() == 0) {
                filterResults.values = specialityListCopy.size();
                filterResults.values = specialityListCopy;
            } else {
                // Case is ignored by lowercasing query and name with the default locale; a query
                // "neu" keeps a name "Neurology" but drops "Paediatric Neurology", because only
                // prefixes match.
                constraint = constraint.toString().toLowerCase(Locale.getDefault());
                for (int i = 0; i < specialityListCopy.size(); i++) {
                    String data = specialityListCopy.get(i).getName();
                    if (data.toLowerCase(Locale.getDefault()).startsWith(constraint.toString())) {
                        filteredArrayList.add(specialityListCopy.get(i));
                    }
                }
                filterResults.count = filteredArrayList.size();
                filterResults.values = filteredArrayList;
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Clearing and refilling keeps the same list object that the superclass and getItem
            // read, so when the result is the snapshot itself its entries are copied in rather
            // than the snapshot being shared.
            specialityList.clear();
            specialityList.addAll((ArrayList<SpecialityListModel.SpecialityModelResponse.SpecialityData>) results.values);
            notifyDataSetChanged();
        }
    };

    @Override
    public Filter getFilter() {
        return filter;
    }

    private static class ViewHolder {
        private TextView lblDialogListItem;
    }

}
