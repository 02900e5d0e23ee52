/*
 * Confirmation screen that asks whether to cancel an appointment. The ids arrive as intent extras,
 * and the Yes button passes them to callCancelApptWS with this activity as both listeners, so the
 * reply comes back to onResponse. A status of 1 opens DisplayActivity with the cancel-confirmation
 * layout and closes this screen. Any other status shows the server message as a toast and leaves
 * the screen open.
 */
package com.melbevo.doctorapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melbevo.doctorapp.app.BaseActivity;
import com.melbevo.doctorapp.app.ConstantValues;
import com.melbevo.doctorapp.app.models.GenericResponse;
import com.melbevo.doctorapp.app.utils.Methods;

import java.util.Map;

public class CancelAppointmentActivity extends BaseActivity implements View.OnClickListener, Response.ErrorListener, Response.Listener {
	
	
	/**
	 * Filled from the extras in onCreate; Bundle.getInt yields 0 for a missing key, so absent ids
	 * are sent as 0.
	 */
	int patientId,appointmentId,clinicId;
	ImageButton btncancelYes,btncancelNo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_cancel_appointment);
		btncancelYes= (ImageButton) findViewById(R.id.btn_cancel_appt_yes);
		btncancelNo= (ImageButton) findViewById(R.id.btn_cancel_appt_no);
		btncancelYes.setOnClickListener(this);
		btncancelNo.setOnClickListener(this);
		Bundle bundle = getIntent().getExtras();
		
			if (bundle != null)
				{
		patientId = bundle.getInt("patient_id") ;
		appointmentId =bundle.getInt("appointment_id") ;
		clinicId = bundle.getInt("clinic_id") ;
				}
				
			
	}

	@Override
	public void onClick(View buttonView) {
		// The two checks are separate ifs, so a click that matches neither button does nothing.
		if (buttonView.getId()==btncancelYes.getId()){
			// Arguments go in the order clinic, appointment, patient. The result arrives through
			// onResponse, onResponseHeaders or onErrorResponse.
			callCancelApptWS(clinicId, appointmentId, patientId, this, this);
		}if (buttonView.getId()==btncancelNo.getId()){
			finish();
		}
			
	}



	@Override
	public void onResponse(Object response, int requestCode) {
		Methods.closeProgressDialog();
		// Replies carrying any other request code are dropped once the dialog has been closed.
		if (requestCode == ConstantValues.WebServices.WebServiceRequestCodes.RC_CANCEL_APPT) {
			if (response != null) {
				Methods.closeProgressDialog();
				try {
					GenericResponse cancelAppointmentResponse = null;
					cancelAppointmentResponse = ((GenericResponse) response);

					if (cancelAppointmentResponse != null) {
						if (cancelAppointmentResponse.getResponse() != null) {
							if (cancelAppointmentResponse.getResponse().getStatus() == 1) {
								Intent intent= new Intent(CancelAppointmentActivity.this, DisplayActivity.class);
								// DisplayActivity picks its content view by comparing this layout
								// id, so it must match one of the ids DisplayActivity checks.
								intent.putExtra("layout", R.layout.dialog_cancel_appt_confirm);
								startActivity(intent);
								finish();
								
							} else {
								Methods.toastLong(cancelAppointmentResponse.getResponse().getMessage(), this);
							}
						}
					}
				}catch (Exception e) {
					
				}
			}
		}
		

	}
	@Override
	public void onResponseHeaders(Map responseHeaders, int requestCode) {

		Methods.closeProgressDialog();
	}
	@Override
	public void onErrorResponse(VolleyError error, int requestCode) {
		Methods.closeProgressDialog();
		
	}

}
