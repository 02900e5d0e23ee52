/*
 * Lists available appointment slots as one-line text items, each showing the slot's start time in
 * 12-hour form. getView reads the start string in "yyyy-MM-dd HH:mm:ss" form. It pulls out the
 * hour and minute with DateUtils.convert and passes them to DateUtils.get12HourFormatted.
 */
package com.melbevo.doctorapp.app.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melbevo.doctorapp.app.models.AvailableTimeSlotsModel;
import com.melbevo.doctorapp.app.utils.DateUtils;

import java.text.ParseException;
import java.util.ArrayList;

public class AvailableTimeSlotsAdapter extends ArrayAdapter<AvailableTimeSlotsModel.AvailableTimeSlotResponse.AvailableSlots> {

    private Context mContext;
    private ArrayList<AvailableTimeSlotsModel.AvailableTimeSlotResponse.AvailableSlots> timeslots;

    private int hour, minute;
    String strTime;

    public AvailableTimeSlotsAdapter(Context context, ArrayList<AvailableTimeSlotsModel.AvailableTimeSlotResponse.AvailableSlots> timeslots) {
        super(context, 0, timeslots);
        this.mContext = context;
        this.timeslots = timeslots;
    }

    @Override
    public AvailableTimeSlotsModel.AvailableTimeSlotResponse.AvailableSlots getItem(int position) {
        return timeslots.get(position);
    }

    @Override
    public int getCount() {
        return timeslots.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new simple_list_item_1 view is inflated for every row; convertView is never reused.
        View view = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, null);
        TextView txtStartDate = (TextView) view.findViewById(android.R.id.text1);
        Log.e("adapter data", timeslots.get(position).getStart());
        try {
            // The "HH" and "mm" texts are parsed to ints, passed through
            // DateUtils.getZeroFormatted and parsed again. Example: a start ending in 14:05:00
            // yields "14" and "05", first parsed as 14 and 5.
            hour = Integer.parseInt(DateUtils.getZeroFormatted(Integer.parseInt(DateUtils.convert(timeslots.get(position).getStart(), "yyyy-MM-dd HH:mm:ss", "HH"))));
            minute = Integer.parseInt(DateUtils.getZeroFormatted(Integer.parseInt(DateUtils.convert(timeslots.get(position).getStart(), "yyyy-MM-dd HH:mm:ss", "mm"))));
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        strTime = DateUtils.get12HourFormatted(hour, minute);

        txtStartDate.setText(strTime);
        return view;
    }
}
