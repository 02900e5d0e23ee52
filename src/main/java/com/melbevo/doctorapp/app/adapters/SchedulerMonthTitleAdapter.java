/*
 * Shows one string per grid cell, taking each cell's text from the list given at construction and
 * its layout from the resource id passed with it.
 */
package com.melbevo.doctorapp.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melbevo.doctorapp.R;

import java.util.List;

public class SchedulerMonthTitleAdapter extends ArrayAdapter<String> {

    Context context;
    int resource;
    List<String> week ;

    public SchedulerMonthTitleAdapter(Context context, int layoutResourceId,
                                      List<String> objects) {
        super(context, layoutResourceId, objects);
        week = objects;
        this.context = context;
        this.resource = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View grid;
        TextView txtDate;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Text is set only when a cell is inflated here; a recycled cell is returned with the text
        // it already holds.
        if (convertView == null) {
            grid = new View(context);
            // Inflating with a null root means the layout's own root layout parameters are not
            // resolved against the grid.
            grid = inflater.inflate(resource, null);

            txtDate = (TextView) grid.findViewById(R.id.txtDate);
            txtDate.setText(week.get(position));
        } else {
            grid = convertView;
        }

        return grid;
    }
}
