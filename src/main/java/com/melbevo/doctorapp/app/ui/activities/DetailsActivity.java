/*
 * Shows a ClinicDetailsFragment for the clinic id passed in the clinic_id extra, under a blue
 * action bar whose up button returns like the back key.
 */
package com.melbevo.doctorapp.app.ui.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.BaseActivity;
import com.melbevo.doctorapp.app.ui.fragments.ClinicDetailsFragment;

public class DetailsActivity extends BaseActivity {

	private static final String TAG = DetailsActivity.class.getSimpleName();

	private String mClinicId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#1571B4")));
		// With no extras the container stays empty. The fragment gets a fresh bundle holding only
		// clinic_id, and both module-type branches add it in the same way.
		if (getIntent().getExtras() != null) {
			mClinicId = getIntent().getExtras().getString("clinic_id");

			Bundle bundle = new Bundle();
			bundle.putString("clinic_id", mClinicId);

			ClinicDetailsFragment clinicDetailsFragment = ClinicDetailsFragment
					.newInstance();
			clinicDetailsFragment.setArguments(bundle);

			if (NavigationHomeActivity.getModuleType() == 1) {
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.container, clinicDetailsFragment,
								"ClinicDetailsFragment").commit();

			} else {

				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.container, clinicDetailsFragment,
								"ClinicDetailsFragment").commit();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Up goes back through onBackPressed for either module type, and the item is still passed
		// on to the superclass afterwards.
		case android.R.id.home:
			Log.d(TAG, "on Home button clicked.");
			if (NavigationHomeActivity.getModuleType() == 2) {
				onBackPressed();
			} else {
				onBackPressed();
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
