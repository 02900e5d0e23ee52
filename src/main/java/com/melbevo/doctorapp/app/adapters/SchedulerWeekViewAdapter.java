/*
 * Fills calendar grid cells from AppointmentCounterModel entries, each cell showing an appointment
 * count and a day label. The same adapter serves two layouts: with row_month_day_value the label
 * is the day of month alone, and with any other layout the day is followed by the weekday name.
 */
package com.melbevo.doctorapp.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.models.AppointmentCounterModel;
import com.melbevo.doctorapp.app.utils.DateUtils;

import java.text.ParseException;
import java.util.ArrayList;

public class SchedulerWeekViewAdapter extends ArrayAdapter<AppointmentCounterModel> {

    Context context;
    int resource;
    /**
     * Same list object given to the superclass; each position reads its own entry.
     */
    ArrayList<AppointmentCounterModel> appointments;

    public SchedulerWeekViewAdapter(Context context, int layoutResourceId,
                                    ArrayList<AppointmentCounterModel> objects) {
        super(context, layoutResourceId, objects);
        appointments = objects;
        this.context = context;
        this.resource = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View grid;
        TextView txtCounter, txtDate;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A cell is inflated only when no recycled one is passed in; every cell, new or recycled,
        // is bound to this position's count and date.
        if (convertView == null) {
            grid = new View(context);
            grid = inflater.inflate(resource, null);
        } else {
            grid = convertView;
        }

        txtCounter = (TextView) grid.findViewById(R.id.txtCounter);
        txtDate = (TextView) grid.findViewById(R.id.txtDate);

        // A count of zero hides the badge with INVISIBLE, so the cell keeps its space; a count of
        // 3 shows "3".
        if (appointments.get(position).getCount() != 0) {
            txtCounter.setVisibility(View.VISIBLE);
            txtCounter.setText(String.valueOf(appointments.get(position).getCount()));
        } else {
            txtCounter.setVisibility(View.INVISIBLE);
        }
        // A null or empty date hides the label the same way, keeping its space.
        if (appointments.get(position).getDate() != null && !appointments.get(position).getDate().isEmpty()) {
            txtDate.setVisibility(View.VISIBLE);
            try {
                // The layout id chosen at construction picks the output pattern passed to
                // DateUtils.convert; the input pattern is "yyy-MM-dd" in both cases.
                if (resource == R.layout.row_month_day_value) {
                    txtDate.setText(DateUtils.convert(appointments.get(position).getDate(), "yyy-MM-dd", "dd"));
                } else {
                    txtDate.setText(DateUtils.convert(appointments.get(position).getDate(), "yyy-MM-dd", "dd EEE"));
                }
            } catch (ParseException e) {
                // If the date fails to parse, the text the cell already holds stays and the view
                // remains visible.
                e.printStackTrace();
            }
        } else {
            txtDate.setVisibility(View.INVISIBLE);
        }

        return grid;
    }
}
