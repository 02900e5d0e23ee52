/*
 * Shows city names from CityListModel data in spinner_item_layout rows and filters them by a
 * case-insensitive name prefix. The list passed to the constructor is the one displayed, and
 * filtering changes it in place. On the first filter pass the full list is copied into
 * cityListCopy, and every later pass searches that copy. publishResults then clears the displayed
 * list, refills it with the matches and calls notifyDataSetChanged.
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
import com.melbevo.doctorapp.app.models.CityListModel;

import java.util.ArrayList;
import java.util.Locale;

public class AllCityListAdapter extends ArrayAdapter<CityListModel.CityListModelResponse.CityData> implements Filterable {
    private Context mContext;
    /**
     * cityList is the same list object the caller and ArrayAdapter hold. cityListCopy stays null
     * until the first filtering and then keeps the unfiltered cities.
     */
    private ArrayList<CityListModel.CityListModelResponse.CityData> cityList, cityListCopy;
    private ViewHolder viewHolder;

    public AllCityListAdapter(Context context, int resource, ArrayList<CityListModel.CityListModelResponse.CityData> cityDetails) {
        super(context, resource, cityDetails);

        mContext = context;
        this.cityList = cityDetails;
    }

    public CityListModel.CityListModelResponse.CityData getItem(int position) {
        return cityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The city id string is parsed as a long. An id that is not a whole number throws
        // NumberFormatException.
        return Long.parseLong(cityList.get(position).getId());
    }

    @Override
    public int getCount() {
        return cityList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.spinner_item_layout, parent, false);

            // create a new "Holder" with subviews
            viewHolder = new ViewHolder();
            viewHolder.lblDialogListItem = (TextView) convertView.findViewById(R.id.textSpinnerItem);

            // hang onto this holder for future recycling
            convertView.setTag(viewHolder);
        } else {
            // skip all the expensive inflation/findViewById and just get the holder you already made
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (cityList.get(position) != null) {
            viewHolder.lblDialogListItem.setText(cityList.get(position).getName());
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

    /**
     * performFiltering runs on a worker thread and publishResults on the UI thread, so the
     * displayed list is changed only on the UI thread.
     */
    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            ArrayList<CityListModel.CityListModelResponse.CityData> FilteredArrayNames = new ArrayList<CityListModel.CityListModelResponse.CityData>();

            if (cityListCopy == null) {
                cityListCopy = new ArrayList<CityListModel.CityListModelResponse.CityData>(cityList); // saves the original data in cityListCopy
            }

            // A null or empty constraint returns the copy itself, which holds every city.
            if (constraint == null || constraint.length() == 0) {
                // set the Original result to return
                results.count = cityListCopy.size();
                results.values = cityListCopy;
            } else {
                // Both the constraint and each name are lowercased with the default locale. A city
                // is kept only if its name starts with the constraint. Example: "sp" keeps
                // "Springfield" but not "West Springfield".
                constraint = constraint.toString().toLowerCase(Locale.getDefault());

                for (int i = 0; i < cityListCopy.size(); i++) {

                    String data = cityListCopy.get(i).getName();
                    if (data.toLowerCase(Locale.getDefault()).startsWith(constraint.toString())) {
                        FilteredArrayNames.add(cityListCopy.get(i));
                    }
                }
                // set the Filtered result to return
                results.count = FilteredArrayNames.size();
                results.values = FilteredArrayNames;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The displayed list is cleared before it is refilled, so results.values must never be
            // cityList itself. It is always either cityListCopy or the new FilteredArrayNames
            // list.
            cityList.clear();
            cityList.addAll((ArrayList<CityListModel.CityListModelResponse.CityData>) results.values);
            notifyDataSetChanged();
        }
    };
}
