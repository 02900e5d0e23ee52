/*
 * Shows an untitled, fixed-size dialog where the user types a tele-consultation fee, optionally
 * prefilled, and passes the trimmed text to the host activity once it parses to at least
 * Values.MINIMUM_FEES. onAttach binds the host as both the OnValueSubmitListener and the context
 * that onCreateDialog builds the Dialog from. initViews wires the fee field and the submit button.
 * onClick validates the amount through parseFees, swaps the host's tele-consultation image,
 * reports the fee under the tele-consultation fee type and dismisses the dialog.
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

public class TeleConsultationDialog extends DialogFragment implements
	View.OnClickListener
{
    private EditText			mTxtTeleConsultationFees;
    private Button				mBtnTeleConsultationSubmit;
    private OnValueSubmitListener	onValueSubmitListener;
    private Context				mContext;
    /**
     * Fee put into the field when the dialog opens; null leaves the field as the layout has it.
     * Only the two-argument constructor sets it, and it is not saved, so a dialog recreated
     * through the no-arg constructor opens without it.
     */
    private String				mFees = null;

    public TeleConsultationDialog() {
    }

    public TeleConsultationDialog(Context context) {
	mContext = context;
    }

    public TeleConsultationDialog(Context context, String fees) {
	mContext = context;
	mFees = fees;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
	// mContext comes from a constructor or from onAttach, which runs before this method in the
	// fragment lifecycle.
	Dialog dialog = new Dialog(mContext);
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.setContentView(R.layout.dialog_tele_consultation);
	dialog.setCancelable(true);

	// Both sizes are read from dimension resources in pixels, so the window keeps a fixed size
	// instead of wrapping its content.
	int width = getResources().getDimensionPixelSize(R.dimen.popup_width);
	int height = getResources().getDimensionPixelSize(R.dimen.popup_height);
	dialog.getWindow().setLayout(width, height);
	initViews(dialog);
	return dialog;
    }

    private void initViews(Dialog dialog) {

	mTxtTeleConsultationFees = (EditText)dialog
		.findViewById(R.id.txtTeleConsultationFees);

	mBtnTeleConsultationSubmit = (Button)dialog
		.findViewById(R.id.btnTeleConsultationSubmit);

	// Prefill only when a fee was passed in.
	if(mFees != null)
	    mTxtTeleConsultationFees.setText(mFees);

	mBtnTeleConsultationSubmit.setOnClickListener(this);
	mTxtTeleConsultationFees.setPadding(10, 0, 10, 0);

    }

    @Override
    public void onClick(View v) {
	switch (v.getId())
	{
	    case R.id.btnTeleConsultationSubmit:

		// An empty field is rejected before any parsing, and break leaves the switch without
		// dismissing.
		if(TextUtils.isEmpty(mTxtTeleConsultationFees.getText()))
		{
		    Methods.toastShort("Please enter the valid amount.",
			    getActivity());
		    break;
		}
		// A non-number counts as 0 here. An amount below the minimum gets the same toast as an
		// empty field and keeps the dialog open.
		if(parseFees() >= Values.MINIMUM_FEES)
		{
		    // The image is looked up in the host activity's layout, not in the dialog, so the host
		    // must contain imgTeleConsultation.
		    ImageView imgTeleConsultation = (ImageView)getActivity()
			    .findViewById(R.id.imgTeleConsultation);

		    imgTeleConsultation
			    .setImageResource(R.drawable.add_clinic_teleconsultation);

		    // 20 is the callback code for the tele-consultation fees
		    onValueSubmitListener.onValueSubmissionCallback(
			    ConstantValues.Commons.FEES_TYPE_TELE_CONSULTATION,
			    mTxtTeleConsultationFees.getText().toString().trim());
		    // The listener receives the trimmed text, not the parsed double, so typing "  60 "
		    // submits "60". The dialog closes only after that call.
		    getDialog().dismiss();
		}else
		{
		    Methods.toastShort("Please enter the valid amount.",
			    getActivity());
		}

	    default :
		break;
	}

    }

    /**
     * The typed fee, or 0, refused like any amount below 50, when it is not a number, such as a
     * lone decimal point.
     */
    private double parseFees() {
	try {
	    // parseDouble ignores surrounding spaces and accepts exponent forms, so "1e2" reads as
	    // 100.
	    return Double.parseDouble(mTxtTeleConsultationFees.getText().toString());
	} catch (NumberFormatException e) {
	    return 0;
	}
    }

    @Override
    public void onAttach(Activity activity) {
	super.onAttach(activity);
	// a dialog that the system recreates through the no-arg constructor takes its host here
	mContext = activity;
	try {
	    // The host activity must implement OnValueSubmitListener; otherwise attaching fails with a
	    // ClassCastException that names the activity.
	    onValueSubmitListener = (OnValueSubmitListener)activity;
	} catch (ClassCastException e) {
	    throw new ClassCastException(activity.toString()
		    + " must implement listeners!");
	}
    }

}
