/*
 * Collects an express-appointment fee in a small untitled dialog and hands it to the host
 * activity. The optional fees constructor argument prefills the field, onAttach binds the host as
 * OnValueSubmitListener, and onCreateDialog builds and sizes the window and wires the submit
 * button. On submit the text must be non-empty and parse to at least Values.MINIMUM_FEES. Once it
 * does, the host's express-appointment image is swapped, the trimmed text goes to the listener,
 * and the dialog dismisses.
 */
package com.melbevo.doctorapp.app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.ConstantValues;
import com.melbevo.doctorapp.app.interfaces.OnValueSubmitListener;
import com.melbevo.doctorapp.app.utils.Methods;
import com.melbevo.doctorapp.app.utils.Values;

public class ExpressAppointmentDialog extends DialogFragment implements
		View.OnClickListener {

	private EditText mTxtExpressAppointmentFees;
	private Button mBtnExpressAppointmentSubmit;

	private Context mContext;
	/**
	 * Prefill value from the two-argument constructor; while it is null, initViews leaves the
	 * field as the layout defines it.
	 */
	private String mFees = null;
	private OnValueSubmitListener onValueSubmitListener;

	public ExpressAppointmentDialog() {

	}

	public ExpressAppointmentDialog(Context context) {
		mContext = context;
	}

	public ExpressAppointmentDialog(Context context, String fees) {
		mContext = context;
		mFees = fees;

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Built from mContext, the host activity that onAttach sets.
		Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_express_appointment);
		dialog.setCancelable(true);

		int width = getResources().getDimensionPixelSize(R.dimen.popup_width);
		int height = getResources().getDimensionPixelSize(
				R.dimen.popup_exp_appnt_height);

		// getDimensionPixelSize turns both dimension resources into whole pixels for the window's
		// fixed size.
		dialog.getWindow().setLayout(width, height);
		initViews(dialog);
		return dialog;
	}

	private void initViews(Dialog dialog) {
		mTxtExpressAppointmentFees = (EditText) dialog
				.findViewById(R.id.txtExpressAppointmentFees);
		mBtnExpressAppointmentSubmit = (Button) dialog
				.findViewById(R.id.btnExpressAppointmentSubmit);

		if (mFees != null) {
			mTxtExpressAppointmentFees.setText(mFees);
		}

		mBtnExpressAppointmentSubmit.setOnClickListener(this);

		// Padding is given in raw pixels, 10 on the left and the right, so it is not scaled by
		// screen density.
		mTxtExpressAppointmentFees.setPadding(10, 0, 10, 0);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnExpressAppointmentSubmit:

			// Fees must be given and at least 50
			if (TextUtils.isEmpty(mTxtExpressAppointmentFees.getText())) {
				Methods.toastShort("Please enter the valid amount.",
						getActivity());
			} else if (!(parseFees() >= Values.MINIMUM_FEES)) {
				// Reached for any value below 50, for example 49.99, or no number at all. A value of
				// exactly 50 passes.
				Methods.toastShort("Please enter the valid amount.",
						getActivity());
			} else {
				// Looks the image up in the host activity's view tree, so the host layout must
				// contain imgExpressAppointment or the next call throws NullPointerException.
				ImageView mImgExpressApp = (ImageView) getActivity()
						.findViewById(R.id.imgExpressAppointment);
				mImgExpressApp
						.setImageResource(R.drawable.add_clinic_express_appointment);
				// Sends the trimmed text, while parseFees reads the untrimmed text.
				// Double.parseDouble ignores surrounding whitespace, so " 75 " is parsed as 75
				// and, if accepted, sent as "75".
				onValueSubmitListener.onValueSubmissionCallback(ConstantValues.Commons.FEES_TYPE_EXPRESS_APPOINTMENT,
						mTxtExpressAppointmentFees.getText().toString().trim());
				getDialog().dismiss();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * The typed fee, or 0, refused like any amount below 50, when it is not a number, such as a
	 * lone decimal point.
	 */
	private double parseFees() {
		try {
			// parseDouble also accepts forms such as "NaN"; the caller's negated >= refuses NaN,
			// because any comparison with NaN is false.
			return Double.parseDouble(mTxtExpressAppointmentFees.getText().toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A dialog that the system recreates through the no-arg constructor takes its host here.
		mContext = activity;
		try {
			// Rethrows with the host's description, so a host without the interface fails when the
			// dialog attaches rather than at the first submit.
			onValueSubmitListener = (OnValueSubmitListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement listeners!");
		}
	}

}
