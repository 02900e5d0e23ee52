/*
 * Asks the user whether to fill in a registration number now or to continue without it, and
 * reports the choice to the host through RegReminderListener. The host activity must implement
 * that interface, since both the constructor and onAttach cast to it. Each button dismisses the
 * dialog before calling its listener method.
 */
package com.melbevo.doctorapp.app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.interfaces.RegReminderListener;

public class RegistrationReminderDialog extends DialogFragment implements View.OnClickListener {

	private Context mContext;
	private RegReminderListener regReminderListener;

	public RegistrationReminderDialog() {
	}

	public RegistrationReminderDialog(Context mContext) {
		this.mContext = mContext;
		regReminderListener = (RegReminderListener) mContext;

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A dialog that the system recreates through the no-arg constructor takes its host here.
		mContext = activity;
		regReminderListener = (RegReminderListener) activity;
	}

	private Button btnRegFillNow, btnRegContinue;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(mContext);
		dialog.setTitle("Registration No. Alert !");
		// The window is sized before the content is set; setLayout takes its 100 by 100 values in
		// pixels.
		dialog.getWindow().setLayout(100, 100);
		dialog.setContentView(R.layout.dialog_registration_reminder);
		initViews(dialog);
		return dialog;
	}

	private void initViews(Dialog dialog) {
		// init variables here
		btnRegFillNow = (Button) dialog.findViewById(R.id.btnRegFillNow);
		btnRegContinue = (Button) dialog.findViewById(R.id.btnRegContinue);

		btnRegFillNow.setOnClickListener(this);
		btnRegContinue.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRegFillNow:
			// In both branches the dialog is dismissed before the callback, so the host acts while
			// the dialog is already closing.
			getDialog().dismiss();
			regReminderListener.onFillRegDetails();
			break;
		case R.id.btnRegContinue:
			getDialog().dismiss();
			regReminderListener.onContinueReg();
			break;
		}
	}
}
