/*
 * A Gson-mapped wrapper whose only field takes the JSON "response" object as an AllPatient and
 * exposes it through a getter and setter. Its WebResponse methods give no ordering: compareTo
 * treats any two instances as equal, and getCompareField returns null. toString prints the wrapped
 * AllPatient inside a fixed label.
 */
package com.melbevo.doctorapp.app.models;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

public class AllPatientPojo  implements WebResponse<AllPatientPojo>{

    @SerializedName("response")
    private AllPatient allPatient;

    public AllPatient getAllPatient() {
        return allPatient;
    }

    public void setAllPatient(AllPatient allPatient) {
        this.allPatient = allPatient;
    }

    @Override
    public String toString() {
        return "ClassPojo [response = " + allPatient + "]";
    }

    @Override
    public int compareTo(AllPatientPojo another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
