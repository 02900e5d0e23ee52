/*
 * Shows patients as checkboxes labelled with their names, lets the user tick any number of them
 * and filters by name prefix. The constructor copies the given list into newPatientList, which
 * keeps every patient. allPatientsDetails, the caller's list, is what is displayed, and filter
 * rebuilds it. Both lists hold the same AllPatientsDetails objects, so a tick stored with
 * setSelected survives filtering and getView shows it again. After each tick the adapter passes
 * itself to AllPatientListFragment.setPatient, and patientSelected returns the full list with its
 * selection flags.
 */
package com.melbevo.doctorapp.app.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.interfaces.PatientSelectedInterface;
import com.melbevo.doctorapp.app.models.AllPatientsDetails;
import com.melbevo.doctorapp.app.ui.fragments.AllPatientListFragment;

import java.util.ArrayList;
import java.util.Locale;

public class AllPatientListAdapter extends ArrayAdapter<AllPatientsDetails> implements PatientSelectedInterface {
    private Context mContext;
    private ArrayList<AllPatientsDetails> allPatientsDetails, newPatientList;
    private ViewHolder holder;

    public AllPatientListAdapter(Context context, int textViewResourceId, ArrayList<AllPatientsDetails> allPatientsDetails) {
        super(context, textViewResourceId, allPatientsDetails);
        mContext = context;
        this.allPatientsDetails = allPatientsDetails;
        // A shallow copy, taken once here: a new list holding the same patient objects. Every
        // later filter starts from this full set.
        this.newPatientList = new ArrayList<>(allPatientsDetails);
    }

    @Override
    public AllPatientsDetails getItem(int position) {
        return allPatientsDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        // user_id is parsed as a long. A value that is not a whole number throws
        // NumberFormatException.
        return Long.parseLong(allPatientsDetails.get(position).getUser_id());
    }

    @Override
    public int getCount() {
        return allPatientsDetails.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.all_patient_list_items, parent, false);
            holder = new ViewHolder();
            holder.chkPatientListItem = (CheckBox) convertView.findViewById(R.id.chkPatientListItem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Log.d("Position",""+position);

        holder.chkPatientListItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The position comes from the checkbox tag set during the latest bind of this row.
                int getPosition = (Integer) buttonView.getTag();
                Log.d("Position in",""+getPosition);
                // Checking marks the patient and unchecking clears the mark in newPatientList.
                for (int i = 0; i < newPatientList.size(); i++) {
                    // The patient is the one shown at this row's position, so two patients of the
                    // same name are told apart.
                    if (newPatientList.get(i) == allPatientsDetails.get(getPosition)) {
                        int pos = i;
                        newPatientList.get(pos).setSelected(isChecked);
                        break;
                    }
                }
                // On every check or uncheck the fragment receives this adapter as its
                // PatientSelectedInterface.
                AllPatientListFragment.setPatient(AllPatientListAdapter.this);
            }
        });
        // The tag is set before setChecked because setChecked can fire the listener just attached,
        // and that listener reads the position from the tag. The callback then writes back the
        // same isSelected value the row was given.
        holder.chkPatientListItem.setTag(position);
        holder.chkPatientListItem.setText(allPatientsDetails.get(position).getPatient_name());
        holder.chkPatientListItem.setChecked(allPatientsDetails.get(position).isSelected());
        return convertView;
    }

    public void filter(String filtertext) {
        // allPatientsDetails is emptied first and then refilled from newPatientList. With no saved
        // patients it stays empty.
        allPatientsDetails.clear();
        Log.e("filter", filtertext.length() + "");
        if (!newPatientList.isEmpty() || newPatientList.size() != 0) {
            if (filtertext.length() == 0) {
                Log.e("adapter", "if");
                allPatientsDetails.addAll(newPatientList);

            } else {
                Log.e("adapter", "else");
                Log.e("info", newPatientList.size() + "");
                for (AllPatientsDetails list : newPatientList) {
                    Log.e("for", "in" + list.getPatient_name());
                    // Names are lowercased with the default locale, but filtertext is used as
                    // given, so a match needs filtertext in lowercase. Example: "al" keeps "Alex",
                    // while "Al" keeps nothing.
                    if (list.getPatient_name().toLowerCase(Locale.getDefault()).startsWith(filtertext)) {
                        Log.e("enter", list.getPatient_name() + "..." + filtertext);
                        allPatientsDetails.add(list);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        private CheckBox chkPatientListItem;
    }

    @Override
    public Object patientSelected() {
        // Returns the unfiltered list, so patients hidden by the current filter still report their
        // selection.
        return newPatientList;
    }
}
