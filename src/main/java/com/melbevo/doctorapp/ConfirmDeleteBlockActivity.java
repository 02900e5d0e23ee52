/*
 * Confirmation screen for deleting a blocked slot. The slot and clinic ids come from intent
 * extras, and without extras the activity finishes at once. Yes calls callDeleteBlockSlotWS with
 * this activity as listener. On a status of 1 the server message is shown in an alert tagged
 * BLOCK_APPT_ALERT, and either alert button then finishes the activity through onOk or onCancel.
 * Other statuses only show the message as a toast, leaving the screen open so the user can try
 * again.
 */
package com.melbevo.doctorapp;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melbevo.doctorapp.app.BaseActivity;
import com.melbevo.doctorapp.app.ConstantValues;
import com.melbevo.doctorapp.app.interfaces.AlertListener;
import com.melbevo.doctorapp.app.models.GenericResponse;
import com.melbevo.doctorapp.app.utils.AlertHelper;
import com.melbevo.doctorapp.app.utils.Methods;

import java.util.Map;

public class ConfirmDeleteBlockActivity extends BaseActivity implements View.OnClickListener, Response.ErrorListener, Response.Listener,AlertListener {
	
	
	int blockSlotId,clinicId;
	ImageButton btncancelYes,btncancelNo;
	/**
	 * Request code handed to AlertHelper.Alert so that alert callbacks can be told apart; onOk and
	 * onCancel here finish the activity whatever code they receive.
	 */
	static final int BLOCK_APPT_ALERT=111;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_delete_block);
		btncancelYes= (ImageButton) findViewById(R.id.btn_cancel_appt_yes);
		btncancelNo= (ImageButton) findViewById(R.id.btn_cancel_appt_no);
		btncancelYes.setOnClickListener(this);
		btncancelNo.setOnClickListener(this);
		Bundle bundle = getIntent().getExtras();
		
			if (bundle != null)
				{
		// The block slot id is kept in blockSlotId and sent as the second argument of
		// callDeleteBlockSlotWS.
		blockSlotId =bundle.getInt("block_slot_id") ;
		// As with the slot id, a missing key yields 0.
		clinicId = bundle.getInt("clinic_id") ;
				}
			
			else{
				// Without extras there are no ids to send, so the screen closes instead of showing
				// buttons.
				finish();
			}
				
			
	}

	@Override
	public void onClick(View buttonView) {
		
		if (buttonView.getId()==btncancelNo.getId()){
			finish();
		}
		
		if (buttonView.getId()==btncancelYes.getId()){
			callDeleteBlockSlotWS(clinicId, blockSlotId, this, this);
		}
			
	}



	@Override
	public void onResponse(Object response, int requestCode) {
		Methods.closeProgressDialog();
		// Only replies for the delete-block request are handled; others just close the dialog.
		if (requestCode == ConstantValues.WebServices.WebServiceRequestCodes.RC_DELTE_BLOCK_SLOT) {
			if (response != null) {
				Methods.closeProgressDialog();
				try {
					GenericResponse genericResponse = null;
					genericResponse = ((GenericResponse) response);

					if (genericResponse != null) {
						if (genericResponse.getResponse() != null) {
							if (genericResponse.getResponse().getStatus() == 1) {

		 			        // The activity stays open behind this alert until the user dismisses
		 			        // it.
		 			        AlertHelper.Alert("Block Slot Delete", genericResponse.getResponse().getMessage(), this, this, BLOCK_APPT_ALERT);
							
									
							} else {
								Methods.toastLong(genericResponse.getResponse().getMessage(), this);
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

	@Override
	public void onOk(int requestCode) {
		finish();
	}

	@Override
	public void onCancel(int requestCode) {
		finish();
	}

}
