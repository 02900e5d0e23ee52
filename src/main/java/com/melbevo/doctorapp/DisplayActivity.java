/*
 * Shows one of two confirmation layouts chosen by the "layout" int extra. The cancel confirmation
 * needs nothing else. The reschedule confirmation fills four text views from a nested bundle
 * stored under "bundle". Any other or missing value leaves the activity with no content view.
 */
package com.melbevo.doctorapp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.melbevo.doctorapp.app.utils.DateUtils;
import com.melbevo.doctorapp.app.utils.Logger;

import java.text.ParseException;

public class DisplayActivity extends Activity {

	
	TextView docName,oldDate,newDate,newTime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle!=null && bundle.getInt("layout")==R.layout.dialog_cancel_appt_confirm){
			setContentView(R.layout.dialog_cancel_appt_confirm);
		}else if (bundle!=null && bundle.getInt("layout")==R.layout.dialog_reschedule_confirm){
			setContentView(R.layout.dialog_reschedule_confirm);
			Bundle newbundle = bundle.getBundle("bundle");
			docName=(TextView) findViewById(R.id.txt_reschedule_doctor);
			oldDate=(TextView) findViewById(R.id.txt_reschedule_date);
			newDate=(TextView) findViewById(R.id.txtreschedule_date);
			newTime=(TextView) findViewById(R.id.txtreschedule_time);
			// The nested bundle is expected to hold doc_name, previous_date, new_date and new_time
			// as strings.
			docName.setText("Dr."+newbundle.getString("doc_name"));
			oldDate.setText(newbundle.getString("previous_date"));
			newDate.setText(newbundle.getString("new_date"));
			Logger.d("DATE", newbundle.getString("new_time"));
			// The new time is converted before the old date. If it fails to parse, oldDate keeps
			// the unconverted string set above, and the exception is only printed.
			try {
				newTime.setText( DateUtils.convert(newbundle.getString("new_time"),"kk:mm","hh:mm a"));
				oldDate.setText(DateUtils.convert(newbundle.getString("previous_date"),"yyyy-MM-dd hh:mm:ss","dd-MMM-yyyy"));
				
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
		}
		
	
}
}
