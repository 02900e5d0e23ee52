/*
 * Shows states by name in a spinner, one row per entry of the list passed in, reusing recycled
 * rows through a ViewHolder kept in each row's tag. Item ids are parsed from each state's string
 * id.
 */
package com.melbevo.doctorapp.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.models.StateListModel;

import java.util.ArrayList;

public class StateListAdapter extends ArrayAdapter<StateListModel.StateListResponse.StateData> {

    private Context mContext;
    /**
     * Same list object passed to ArrayAdapter; getItem, getCount and getItemId all index it.
     */
    private ArrayList<StateListModel.StateListResponse.StateData> stateList;
    private ViewHolder holder;

    public StateListAdapter(Context context, int textViewResourceId,
                            ArrayList<StateListModel.StateListResponse.StateData> objects) {
        super(context, textViewResourceId, objects);
        mContext = context;
        stateList = objects;
    }

    @Override
    public StateListModel.StateListResponse.StateData getItem(int position) {
        return stateList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A null or non-numeric id makes Long.parseLong throw NumberFormatException.
        return Long.parseLong(stateList.get(position).getId());
    }

    @Override
    public int getCount() {
        return this.stateList.size();
    }

    /**
     * Gives view that is going to replace default view-object in spinner
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // The row layout and its text view lookup are done once per new row; recycled rows take
        // the holder from their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.spinner_item_layout, parent, false);
            holder = new ViewHolder();
            holder.textSpinnerItem = (TextView) convertView.findViewById(R.id.textSpinnerItem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null entry leaves whatever text the row showed before.
        if (stateList.get(position) != null) {

            holder.textSpinnerItem.setText(stateList.get(position).getName());
        }
        return convertView;
    }

    private static class ViewHolder {
        private TextView textSpinnerItem;
    }

}
