/*
 * Shows the cancel-appointment dialog layout with no buttons wired and no extras read.
 */
package com.melbevo.doctorapp;

import android.app.Activity;
import android.os.Bundle;

public class TestActivity  extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_cancel_appointment);
		
	}
	
}
