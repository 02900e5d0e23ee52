/*
 * Lists services by name in a spinner and narrows them by name prefix through a Filter. The first
 * filter run copies the current list into servicesListCopy, and every later run matches against
 * that copy. publishResults refills the shown list in place and notifies the view, so getItem,
 * getCount and getItemId then reflect the filtered entries.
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
import com.melbevo.doctorapp.app.models.ServicesListModel;

import java.util.ArrayList;
import java.util.Locale;

public class ServiceListAdapter extends ArrayAdapter<ServicesListModel.ServicesListResponse.ServicesData> implements Filterable {

    private Context mContext;
    private ArrayList<ServicesListModel.ServicesListResponse.ServicesData> servicesList;
    /**
     * Snapshot taken on the first filter run and not refreshed in this class; it is the source
     * every filter matches against.
     */
    private ArrayList<ServicesListModel.ServicesListResponse.ServicesData> servicesListCopy;
    private ViewHolder viewHolder;

    public ServiceListAdapter(Context context, int textViewResourceId,
                              ArrayList<ServicesListModel.ServicesListResponse.ServicesData> objects) {
        super(context, textViewResourceId, objects);
        mContext = context;
        servicesList = objects;
    }

    @Override
    public ServicesListModel.ServicesListResponse.ServicesData getItem(int position) {
        return servicesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are held as strings; a null or non-numeric id makes Long.parseLong throw
        // NumberFormatException.
        return Long.parseLong(servicesList.get(position).getId());
    }

    @Override
    public int getCount() {
        return this.servicesList.size();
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

        if (servicesList.get(position) != null) {

            viewHolder.lblDialogListItem.setText(servicesList.get(position).getName());
        }
        return convertView;
    }

    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            ArrayList<ServicesListModel.ServicesListResponse.ServicesData> filteredArrayList = new ArrayList<>();
            // Without this copy, clearing servicesList in publishResults would lose the entries
            // the next filter needs.
            if (servicesListCopy == null) {
                servicesListCopy = new ArrayList<>(servicesList);
            }
            // A null or empty query restores the full snapshot.
            if (constraint == null || constraint.length() == 0) {
                filterResults.values = servicesListCopy.size();
                filterResults.values = servicesListCopy;
            } else {
                // Both query and name are lowercased with the default locale, so matching ignores
                // case; a query "Car" keeps a name "Cardiology" but drops "Echocardiography",
                // since only a prefix counts.
                constraint = constraint.toString().toLowerCase(Locale.getDefault());
                for (int i = 0; i < servicesListCopy.size(); i++) {
                    String data = servicesListCopy.get(i).getName();
                    if (data.toLowerCase(Locale.getDefault()).startsWith(constraint.toString())) {
                        filteredArrayList.add(servicesListCopy.get(i));
                    }
                }
                filterResults.count = filteredArrayList.size();
                filterResults.values = filteredArrayList;
            }
            return filterResults;
        }

        // The list is emptied and refilled rather than replaced, because it is the object the
        // superclass and getItem both read.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            servicesList.clear();
            servicesList.addAll((ArrayList<ServicesListModel.ServicesListResponse.ServicesData>) results.values);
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
