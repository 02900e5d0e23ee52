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

/**
 * Fee entry for online consultation. A valid amount goes to the host activity through
 * OnValueSubmitListener with code 21.
 */
public class OnlineConsultationDialog extends DialogFragment implements View.OnClickListener{
    private Context mContext;
    private String mFees = null;
    private EditText mTxtOnlineConsultationFees;
    private Button mBtnOnlineConsultationSubmit;

    private OnValueSubmitListener onValueSubmitListener;

    public OnlineConsultationDialog() {
    }

    public OnlineConsultationDialog(Context mContext) {
        this.mContext = mContext;

    }
    /**
     * A non-null fees value is pre-filled into the field in initViews.
     */
    public OnlineConsultationDialog(Context mContext,String fees) {
        this.mContext = mContext;
        this.mFees = fees;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built on mContext, the host activity that onAttach sets.
        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_online_consultation);
        dialog.setCancelable(true);

        int width = getResources().getDimensionPixelSize(R.dimen.popup_width);
        int height = getResources().getDimensionPixelSize(R.dimen.popup_height);

        // The size comes from the popup_width and popup_height dimens, in pixels.
        dialog.getWindow().setLayout(width,height);
        initViews(dialog);
        return dialog;
    }
    private void initViews(Dialog dialog) {
        // init variables here
        mTxtOnlineConsultationFees = (EditText) dialog.findViewById(R.id.txtOnlineConsultationFees);
        mBtnOnlineConsultationSubmit = (Button) dialog.findViewById(R.id.btnOnlineConsultationSubmit);
        //set default values if any here
        if(mFees != null){
            mTxtOnlineConsultationFees.setText(mFees);
        }
        mBtnOnlineConsultationSubmit.setOnClickListener(this);
        //setting padding for the fees field
        mTxtOnlineConsultationFees.setPadding(10, 0, 10, 0);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnOnlineConsultationSubmit:
                if(TextUtils.isEmpty(mTxtOnlineConsultationFees.getText())){
                    //validation if empty
                    Methods.toastShort("Please enter the valid amount.", getActivity());
                }
                else{
                    // Amounts below 50 are rejected. For example, "49.5" shows the toast and "50"
                    // is accepted.
                    if(parseFees() >= Values.MINIMUM_FEES){
                        ((ImageView) getActivity().findViewById(R.id.imgOnlineConsultation)).setImageResource(R.drawable.add_clinic_online_consultation);
                        // The value is sent trimmed. parseFees above also ignores surrounding
                        // whitespace, so " 60 " passes and is sent as "60".
                        onValueSubmitListener.onValueSubmissionCallback(ConstantValues.Commons.FEES_TYPE_ONLINE_CONSULTATION, mTxtOnlineConsultationFees.getText().toString().trim());
                        getDialog().dismiss();
                    }
                    else{
                        //invalid monetary amount
                        Methods.toastShort("Please enter the valid amount.", getActivity());
                    }
                }
                break;
        }
    }

    /**
     * The typed fee, or 0, refused like any amount below 50, when it is not a number, such as a
     * lone decimal point.
     */
    private double parseFees() {
        try {
            return Double.parseDouble(mTxtOnlineConsultationFees.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        // A dialog that the system recreates through the no-arg constructor takes its host here.
        mContext = activity;
        try{
            // The host activity must implement OnValueSubmitListener. A failed cast is rethrown
            // with the activity named in the message.
            onValueSubmitListener = (OnValueSubmitListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement listeners!");
        }

    }
}
