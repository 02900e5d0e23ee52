/*
 * A full-screen congratulation dialog shown after sign-up that sends the user either to the
 * package screen or to the dashboard. Each button starts its target activity as the only activity
 * in a new task and finishes the host. Dismissing the dialog in any other way also opens the
 * dashboard, as long as the fragment still has an activity.
 */
package com.melbevo.doctorapp.app.ui.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.ui.activities.DashboardActivity;
import com.melbevo.doctorapp.app.ui.activities.PackageActivity;

public class SignupSuccessDialog extends DialogFragment implements View.OnClickListener {

	private Button mBtnCongratsChooosePackage, mBtnCongratsNoThanks;

	public SignupSuccessDialog() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No frame plus a full Holo Light theme lets the layout fill the screen.
		setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.dialog_cograts_before_payment, container, false);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mBtnCongratsChooosePackage = (Button) view.findViewById(R.id.btnCongratsChooosePackage);
		mBtnCongratsNoThanks = (Button) view.findViewById(R.id.btnCongratsNoThanks);

		// Listeners are attached in onViewCreated, once the inflated buttons can be found.
		mBtnCongratsChooosePackage.setOnClickListener(this);
		mBtnCongratsNoThanks.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		Intent packageScreen, dashboardScreen;
		switch (v.getId()) {
			case R.id.btnCongratsChooosePackage:
				packageScreen = new Intent(getActivity().getApplicationContext(), PackageActivity.class);
				// NEW_TASK with CLEAR_TASK removes every earlier activity, so Back cannot return
				// to sign-up.
				packageScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);

				getActivity().startActivity(packageScreen);
				getActivity().finish();
				break;

			case R.id.btnCongratsNoThanks:

				dashboardScreen = new Intent(getActivity().getApplicationContext(), DashboardActivity.class);
				dashboardScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);

				getActivity().startActivity(dashboardScreen);
				getActivity().finish();
				break;

			default:
				break;
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);

		Intent dashbordSreen;
		// After the fragment is detached getActivity returns null, and nothing is started.
		if(getActivity()!=null){
			dashbordSreen = new Intent(getActivity(),DashboardActivity.class);
			dashbordSreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);

			// Uses the fragment's startActivity, which needs the fragment to be attached; the
			// check above covers that.
			startActivity(dashbordSreen);
			getActivity().finish();
		}
	}
}
