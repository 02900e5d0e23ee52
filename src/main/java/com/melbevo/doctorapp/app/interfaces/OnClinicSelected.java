/*
 * A single-method callback that hands a chosen ClinicListData entry to its implementer.
 */
package com.melbevo.doctorapp.app.interfaces;

import com.melbevo.doctorapp.app.models.ClinicListData;

public interface OnClinicSelected {
    void onClinicSelected(ClinicListData clinicListData);
}
