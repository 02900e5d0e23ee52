/*
 * Binds each PatientAppointmentsData in the given list to a patient_appointment_list_details row,
 * showing its date, start time and reason for visit. Rows are recycled through a ViewHolder kept
 * as the view's tag. getItem, getCount and getView all read the same list the caller passed in.
 */
package com.melbevo.doctorapp.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.models.PatientAppointmentsData;

import java.util.ArrayList;

public class AllPatientAppointmentAdapter extends ArrayAdapter<PatientAppointmentsData> {
    private Context mContext;
    private ArrayList<PatientAppointmentsData> appointments;
    private ViewHolder holder;

    public AllPatientAppointmentAdapter(Context context, int resource, ArrayList<PatientAppointmentsData> appointments) {
        super(context, resource, appointments);
        mContext = context;
        this.appointments = appointments;
    }

    @Override
    public PatientAppointmentsData getItem(int position) {
        return appointments.get(position);
    }


    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view shows nothing instead of failing here.
        int count = 0;
        if (appointments != null) {
            count = appointments.size();
        }
        return count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new row inflates the layout and looks up the three TextViews. A recycled row
        // takes them from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.patient_appointment_list_details, parent, false);
            holder = new ViewHolder();
            holder.lblDate = (TextView) convertView.findViewById(R.id.lblDate);
            holder.lblTime = (TextView) convertView.findViewById(R.id.lblTime);
            holder.lblReason = (TextView) convertView.findViewById(R.id.lblReason);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The start value fills lblTime. All three strings are set exactly as received, with no
        // formatting.
        holder.lblDate.setText(appointments.get(position).getDate());
        holder.lblTime.setText(appointments.get(position).getStart());
        holder.lblReason.setText(appointments.get(position).getReason_for_visit());

        return convertView;
    }

    private static class ViewHolder {
        private TextView lblDate, lblReason, lblTime;
    }
}
