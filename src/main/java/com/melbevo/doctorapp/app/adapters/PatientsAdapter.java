/*
 * Binds patient records to list rows that show name, phone, email and a round photo, and narrows
 * the rows with a name-prefix search. The constructor keeps the caller's list as the displayed
 * list and takes a full copy as the source for filter, which clears the displayed list and refills
 * it from that copy. Tapping a row launches AddPatientActivity for editing or
 * PatientProfileAcitivity for viewing. Before an edit, the tapped record is stored in a field and
 * the adapter passes itself to AddPatientActivity.patientEdit, so patientEdit() returns that
 * record. enableAutoLink is fixed at construction and switches linked email and phone, the name
 * tap and the edit icon together.
 */
package com.melbevo.doctorapp.app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.interfaces.PatientEditListener;
import com.melbevo.doctorapp.app.models.PatientListData;
import com.melbevo.doctorapp.app.ui.activities.AddPatientActivity;
import com.melbevo.doctorapp.app.ui.activities.PatientProfileAcitivity;
import com.melbevo.doctorapp.app.utils.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PatientsAdapter extends ArrayAdapter<PatientListData> implements PatientEditListener {
    private Activity mContext;
    /**
     * Displayed rows. This is the caller's own list object, also handed to the superclass, so
     * filter changes it in place.
     */
    ArrayList<PatientListData> patientlist;
    /**
     * Full snapshot copied once in the constructor. Records added to the caller's list later are
     * not in it and disappear after the next filter call.
     */
    List<PatientListData> newPatientList;
    Bitmap bitmap;
    /**
     * Record of the row whose edit icon or name was tapped last; patientEdit() returns it.
     */
    PatientListData patientListData;
    /**
     * Holder of the row bound most recently; getView reassigns it on every call.
     */
    private ViewHolder holder;

    boolean enableAutoLink;

    public PatientsAdapter(Activity context, int textViewResourceId, ArrayList<PatientListData> patientlist, boolean enableAutoLink) {
        super(context, textViewResourceId, patientlist);
        mContext = context;
        this.patientlist = patientlist;
        newPatientList = new ArrayList<PatientListData>(patientlist);
        this.enableAutoLink = enableAutoLink;
        Log.e("size", patientlist.size() + "..." + newPatientList.size());
    }

    @Override
    public PatientListData getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public int getCount() {
        // Counts the displayed, possibly filtered list rather than the snapshot.
        return patientlist.size();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        final PatientListData patientListData = patientlist.get(position);

        // A new row is inflated and its views are looked up once; a recycled row reuses the holder
        // stored as its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_patients, null);
            holder = new ViewHolder();
            holder.lblPatientName = (TextView) convertView.findViewById(R.id.txtPatientName);
            holder.lblPatientEmail = (TextView) convertView.findViewById(R.id.txtpatientEmail);
            holder.lblPatientPhone = (TextView) convertView.findViewById(R.id.txtpatientPhone);
            holder.imgPatientproPic = (ImageView) convertView.findViewById(R.id.img_proPic);
            holder.imgEditPatient = (ImageView) convertView.findViewById(R.id.imgEditPatient);
            holder.layoutpatient = (LinearLayout) convertView.findViewById(R.id.layoutpatient);
            if (enableAutoLink) {
                holder.lblPatientEmail.setAutoLinkMask(Linkify.EMAIL_ADDRESSES);
                holder.lblPatientPhone.setAutoLinkMask(Linkify.PHONE_NUMBERS);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Listeners are set on every bind because a recycled row must act on its new record, which
        // is captured here as the final local.
        holder.imgEditPatient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record is stored before the adapter is handed to
                // AddPatientActivity.patientEdit, so patientEdit() already returns it by then.
                PatientsAdapter.this.patientListData = patientListData;
                AddPatientActivity.patientEdit(PatientsAdapter.this);
                Intent intentPatient = new Intent(mContext, AddPatientActivity.class);
                intentPatient.putExtra("patient_id", patientListData.getPatientid());
                intentPatient.putExtra("patient_list_edit", true);
                mContext.startActivity(intentPatient);
            }
        });
        // Without auto-linking, the name gets no listener and the edit icon is hidden, which
        // leaves a read-only row.
        if (enableAutoLink) {
            holder.lblPatientName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PatientsAdapter.this.patientListData = patientListData;
                    Bundle bundle=new Bundle();
                    // The whole record goes to the profile screen as a Serializable extra under
                    // patient_details.
                    bundle.putSerializable("patient_details",patientListData );
                    Intent intentPatient = new Intent(mContext, PatientProfileAcitivity.class);
                    intentPatient.putExtras(bundle);
                    mContext.startActivity(intentPatient);
                }
            });
        } else {
            holder.imgEditPatient.setVisibility(View.GONE);
        }


        if (patientlist.get(position) != null) {

            holder.lblPatientName.setText(patientlist.get(position).getPatientname());
            holder.lblPatientPhone.setText(patientlist.get(position).getPatientcontact());
            holder.lblPatientEmail.setText(patientlist.get(position).getPatientemail());

            if (enableAutoLink) {
                holder.lblPatientEmail.setAutoLinkMask(Linkify.EMAIL_ADDRESSES);
                holder.lblPatientPhone.setAutoLinkMask(Linkify.PHONE_NUMBERS);
            }
            // Only a non-empty image value ending in uppercase JPEG is fetched. A value ending in
            // .jpeg or .png falls through to the clip_art drawable, as an empty value does.
            if (!TextUtils.isEmpty(patientlist.get(position).getPatientimage())) {
                if (patientlist.get(position).getPatientimage().endsWith("JPEG")) {

                    String url = patientlist.get(position).getPatientimage();
                    Log.e("patient", "Patient Image URL..." + url);
                    // Picasso crops the photo into a circle at the review_patient_pic_width_height
                    // size and shows photo_placeholder_patient while loading and when the load
                    // fails.
                    Picasso.with(mContext).load(url).transform(new CircleTransform())
                            .resizeDimen(R.dimen.review_patient_pic_width_height, R.dimen.review_patient_pic_width_height).centerCrop()
                            .placeholder(R.drawable.photo_placeholder_patient).error(R.drawable.photo_placeholder_patient)
                            .into(holder.imgPatientproPic);
                } else {
                    Picasso.with(mContext).load(R.drawable.clip_art).transform(new CircleTransform())
                            .resizeDimen(R.dimen.review_patient_pic_width_height, R.dimen.review_patient_pic_width_height).centerCrop()
                            .into(holder.imgPatientproPic);
                }
            } else {
                Picasso.with(mContext).load(R.drawable.clip_art).transform(new CircleTransform())
                        .resizeDimen(R.dimen.review_patient_pic_width_height, R.dimen.review_patient_pic_width_height).centerCrop()
                        .into(holder.imgPatientproPic);

            }


        }
        return convertView;
    }


    /**
     * Rebuilds the displayed list from the snapshot for the given search text and refreshes the
     * rows. filtertext must be non-null, because its length is read at once.
     */
    public void filter(String filtertext) {


        // Clearing first means an empty snapshot leaves the list empty, whatever the text.
        patientlist.clear();
        Log.e("filter", filtertext.length() + "");

        if (!newPatientList.isEmpty() || newPatientList.size() != 0) {
            // An empty search text restores every record from the snapshot.
            if (filtertext.length() == 0) {
                Log.e("adapter", "if");
                patientlist.addAll(newPatientList);
            } else {
                Log.e("adapter", "else");
                Log.e("info", newPatientList.size() + "");
                for (PatientListData wp : newPatientList) {
                    Log.e("for", "in" + wp.getPatientname());
                    // This is a prefix match, case-insensitive in the default locale. For example,
                    // text "AL" keeps a name "alpha" but not "Beta Al". A null patient name throws
                    // here.
                    if (wp.getPatientname().toLowerCase(Locale.getDefault()).startsWith(filtertext.toLowerCase(Locale.getDefault()))) {
                        Log.e("enter", wp.getPatientname() + "..." + filtertext);
                        patientlist.add(wp);

                    }
                }
            }
        }
        // Runs on every path, so the list redraws even when nothing matched.
        notifyDataSetChanged();
    }


    /**
     * Returns the record stored by the last edit or name tap, or null if no row has been tapped
     * yet.
     */
    @Override
    public Object patientEdit() {
        return patientListData;
    }


    /**
     * Caches a row's child views and is stored as the row's tag, so rebinding a recycled row skips
     * the lookups.
     */
    private static class ViewHolder {
        private TextView lblPatientName;

        private TextView lblPatientPhone;

        private TextView lblPatientEmail;

        private ImageView imgPatientproPic;

        private ImageView imgEditPatient;
        private LinearLayout layoutpatient;
    }
}
