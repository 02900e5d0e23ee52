/*
 * Lets a doctor send a running-late SMS: pick a delay (a 30, 45 or 60 label, or typed minutes), a
 * clinic time slot, and a message (one fetched template row or custom text), then post it.
 * onCreateView resets the selection state, wires listeners and queues two POST requests, for
 * templates and for clinic timings. Their replies arrive through onResponse, which tells them
 * apart by request code and builds rows into lstRunningLateDetails and layoutClinicTiming.
 * Selection state is split: the slot label, template id and message text are kept in
 * PreferenceHelper under "checkTime", "msg_id" and "msg_communication", while the slot's start and
 * end and the delay are kept in fields. The send button runs validation() and then
 * callRunningLate(), which read that state back.
 */
package com.melbevo.doctorapp.app.ui.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.BaseActivity;
import com.melbevo.doctorapp.app.BaseFragment;
import com.melbevo.doctorapp.app.ConstantValues;
import com.melbevo.doctorapp.app.adapters.RunningLateAdapter;
import com.melbevo.doctorapp.app.models.ClinicTimingModel;
import com.melbevo.doctorapp.app.models.ClinicTimingModelDetails;
import com.melbevo.doctorapp.app.models.ClinicTimingPojo;
import com.melbevo.doctorapp.app.models.CommunicationPojo;
import com.melbevo.doctorapp.app.models.CommunicationTemplate;
import com.melbevo.doctorapp.app.models.CommunicationTemplateData;
import com.melbevo.doctorapp.app.models.PojoCommunicationTemplet;
import com.melbevo.doctorapp.app.ui.activities.LoginActivity;
import com.melbevo.doctorapp.app.utils.AlertHelper;
import com.melbevo.doctorapp.app.utils.DateUtils;
import com.melbevo.doctorapp.app.utils.Methods;
import com.melbevo.doctorapp.app.utils.NetworkHelper;
import com.melbevo.doctorapp.app.utils.PreferenceHelper;
import com.melbevo.doctorapp.app.utils.VollyRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the click listener for the send button and the three delay labels, and as the Volley
 * response and error listener for all three requests.
 */
public class RunningLateFragment extends BaseFragment implements View.OnClickListener, Response.ErrorListener, Response.Listener {
    /**
     * Shared instance handed out by getInstance; it stays alive between visits, which is why
     * onCreateView empties the per-visit fields.
     */
    private static RunningLateFragment runningLateFragment;
    private EditText edtTime;
    private int packageID;
    private TextView lblPatientAppTime;
    private Button btnSend;
    private LinearLayout lstRunningLateDetails, layoutClinicTiming;
    private RunningLateAdapter runningLateAdapter;
    private TextView mlbl30, mlbl45, mlbl60;
    /**
     * toTime and toFrom hold the checked slot's start and end date-time strings, sent as
     * start_date_time and end_date_time; strTime is the delay in minutes as text, sent as "time".
     */
    private String toTime = "", toFrom = "", strTime = "";
    /**
     * Last template response with status "1", kept so the custom-SMS checkbox can rebuild the
     * template rows.
     */
    private CommunicationTemplate communicationTemplate;
    ArrayList<CommunicationTemplateData> communicationTemplateData;
    private String smsCommunication;
    /**
     * Reassigned by each getView call; the listeners in ResponseDetails look up their own child
     * views instead of using this.
     */
    ViewHolder viewHolder = null;
    private EditText edtDetails;
    private CheckBox chkCustomSMS;
    /**
     * Set when the custom-SMS box is checked; ticking a template row clears it and empties the
     * stored message text.
     */
    private boolean isCustomSMS;
    /**
     * countSMS is the part count shown in msgCount, msgLength the length past which the next part
     * is counted, and msgLenghtcheck the 160-character step added each time. Example: typing the
     * 161st character makes countSMS 2 and the threshold 320. These values are only raised, never
     * lowered.
     */
    int countSMS = 1;
    int msgLength = 160;
    int msgLenghtcheck = 160;
    private TextView msgCount;
    /**
     * Created in onCreateView and used by the selection listeners, validation() and
     * callRunningLate() to share the selection keys.
     */
    PreferenceHelper preferenceHelper;

    /**
     * Returns one shared instance; the Context argument is not used. The chosen time and slot
     * fields and the preference keys are reset in onCreateView.
     */
    public static RunningLateFragment getInstance(Context context) {
        if (runningLateFragment == null)
            runningLateFragment = new RunningLateFragment();
        return runningLateFragment;
    }

    /**
     * Builds the screen and resets state on every view creation, then starts both fetches. Each
     * fetch shows a progress dialog that its reply or error closes.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.running_late_fragment, container, false);
        lstRunningLateDetails = (LinearLayout) view.findViewById(R.id.lstRunningLateDetails);
        layoutClinicTiming = (LinearLayout) view.findViewById(R.id.layoutClinicTiming);
        lblPatientAppTime = (TextView) view.findViewById(R.id.lblPatientAppTime);
        btnSend = (Button) view.findViewById(R.id.btnSend);
        mlbl30 = (TextView) view.findViewById(R.id.lbl30);
        mlbl45 = (TextView) view.findViewById(R.id.lbl45);
        mlbl60 = (TextView) view.findViewById(R.id.lbl60);
        edtTime = (EditText) view.findViewById(R.id.edtTime);
        // Must exist before the resets below, which write through it.
        preferenceHelper = new PreferenceHelper(getActivity());

        edtDetails = (EditText) view.findViewById(R.id.edtDetails);
        chkCustomSMS = (CheckBox) view.findViewById(R.id.chkCustomSMS);
        msgCount = (TextView) view.findViewById(R.id.msgCount);

        // The chosen slot, template id and message text live in preferences, the slot's times and
        // the delay in fields. Both are emptied each time the view is built so a choice from an
        // earlier visit does not carry over, and validation() and callRunningLate() read them back.
        preferenceHelper.addString("checkTime", "");
        preferenceHelper.addString("msg_communication", "");
        preferenceHelper.addString("msg_id", "");
        toTime = "";
        toFrom = "";
        strTime = "";


        // The cast requires the host activity to be a BaseActivity.
        ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1571B4")));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Running Late");
        btnSend.setOnClickListener(this);
        mlbl30.setOnClickListener(this);
        mlbl45.setOnClickListener(this);
        mlbl60.setOnClickListener(this);
        // Checking custom SMS drops any chosen template. It clears the stored id and text, redraws
        // the template rows from communicationTemplate, and stores the custom field's text as the
        // message. Unchecking does nothing here; a template tap is what clears the custom state.
        chkCustomSMS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    preferenceHelper.addString("msg_communication", "");
                    preferenceHelper.addString("msg_id", "");
                    lstRunningLateDetails.removeAllViews();
                    // Until the template response has arrived there are no rows to rebuild.
                    if (communicationTemplate != null) {
                        ResponseDetails(communicationTemplate);
                    }
                    isCustomSMS = true;
                    preferenceHelper.addString("msg_communication", edtDetails.getText().toString());
                }
            }
        });
        // Typing a delay switches all three preset labels back to their inactive look and makes
        // the typed text the delay.
        edtTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mlbl30.setBackgroundResource(R.drawable.time_deactive);
                mlbl30.setTextColor(Color.parseColor("#26B154"));
                mlbl45.setTextColor(Color.parseColor("#26B154"));
                mlbl60.setTextColor(Color.parseColor("#26B154"));
                mlbl45.setBackgroundResource(R.drawable.time_deactive);
                mlbl60.setBackgroundResource(R.drawable.time_deactive);
                strTime = edtTime.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edtDetails.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts one more SMS each time the text grows past the current threshold. A paste
                // that jumps several thresholds at once still adds only one part per change.
                if (edtDetails.getText().toString().length() > msgLength) {
                    countSMS++;
                    msgLength = msgLength + msgLenghtcheck;
                    msgCount.setText(countSMS + " SMS");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // While custom SMS is checked, every edit is copied into "msg_communication", so
                // validation() and the send request see the current text.
                if (chkCustomSMS.isChecked()) {
                    preferenceHelper.addString("msg_communication", edtDetails.getText().toString());
                }
            }
        });

        // Shows the current date-time in the same pattern callClinicTiming sends as "date"; the
        // date picker later replaces it with month.day.year.
        lblPatientAppTime.setText(DateUtils.currentDate("dd.MM.yyyy HH:mm:ss"));
        // Both requests are queued back to back, so their replies can arrive in either order;
        // onResponse routes each by request code.
        callTempletComminication();
        callClinicTiming();
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item only shows a toast and returns true, which marks the up press as handled
        // here; every other item goes to the superclass.
        boolean flag = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                Toast.makeText(getActivity(), "alert", Toast.LENGTH_LONG).show();
                break;
            default:
                flag = super.onOptionsItemSelected(item);

        }
        return flag;
    }

    /**
     * Send submits only after validation() passes. Each preset label sets strTime to its minutes
     * and shows itself white on the active background, while the other two get the inactive
     * background and green text. Picking a label leaves edtTime's text unchanged.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSend:
                if (validation()) {
                    callRunningLate();
                }
                break;
            case R.id.lbl30:
                strTime = "30";
                mlbl30.setBackgroundResource(R.drawable.time_active);
                mlbl30.setTextColor(Color.parseColor("#ffffff"));
                mlbl45.setTextColor(Color.parseColor("#26B154"));
                mlbl60.setTextColor(Color.parseColor("#26B154"));
                mlbl45.setBackgroundResource(R.drawable.time_deactive);
                mlbl60.setBackgroundResource(R.drawable.time_deactive);
                break;
            case R.id.lbl45:
                strTime = "45";
                mlbl30.setBackgroundResource(R.drawable.time_deactive);
                mlbl45.setBackgroundResource(R.drawable.time_active);
                mlbl45.setTextColor(Color.parseColor("#ffffff"));
                mlbl30.setTextColor(Color.parseColor("#26B154"));
                mlbl60.setTextColor(Color.parseColor("#26B154"));
                mlbl60.setBackgroundResource(R.drawable.time_deactive);
                break;
            case R.id.lbl60:
                strTime = "60";
                mlbl30.setBackgroundResource(R.drawable.time_deactive);
                mlbl45.setBackgroundResource(R.drawable.time_deactive);
                mlbl60.setBackgroundResource(R.drawable.time_active);
                mlbl60.setTextColor(Color.parseColor("#ffffff"));
                mlbl30.setTextColor(Color.parseColor("#26B154"));
                mlbl45.setTextColor(Color.parseColor("#26B154"));
                break;
            case R.id.lblPatientAppTime:
                openDateselectionDialog();
                break;
        }
    }


    private boolean isValidated() {
        boolean flag = true;
        if (packageID == 0) {
            Methods.toastLong("Please select SMS Package first", getActivity());
            flag = false;
        }

        return flag;
    }


    /* *****************************************************************************
     Call web service to fetch the SMS communication templates
     * ****************************************************************************/
    private void callTempletComminication() {
        if (NetworkHelper.isOnline(getActivity())) {
            String url = ConstantValues.WebServices.BannerWebService.REMINDER_TEMPLATE_COMMUNICATION;
            EntityRequest<PojoCommunicationTemplet> clinicDetailsRequest = new EntityRequest<>(Request.Method.POST, url, this, this,
                    ConstantValues.WebServices.WebServiceRequestCodes.TEMPLETE_COMMUNICATION, PojoCommunicationTemplet.class);
            Map<String, String> paramList = new HashMap<>();
            paramList.put("communication_id", "1");
            paramList.put("communication_type", "sms");
            clinicDetailsRequest.setParams(paramList);
            // Volley's DefaultRetryPolicy: a 30-second timeout, up to three retries, and a backoff
            // multiplier of 1.0, so the timeout does not grow between tries.
            clinicDetailsRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
            // The dialog opens before queueing and is closed in onResponse or onErrorResponse.
            Methods.showProgressDialog(getActivity());
            VollyRequest.getRequestQueue(getActivity()).add(clinicDetailsRequest);
            Log.d("Volley Request:", "Communication" + " Request added in Queue " + Methods.logRequest(paramList));
        } else {
            AlertHelper.Alert(getActivity().getResources().getString(R.string.error_internet), getActivity());
        }
    }

    /* *****************************************************************************
     Call web service to fetch the doctor's clinic timings
     * ****************************************************************************/
    private void callClinicTiming() {
        if (NetworkHelper.isOnline(getActivity())) {
            String url = ConstantValues.WebServices.BannerWebService.REMINDER_CLINIC_TIMING;
            EntityRequest<ClinicTimingPojo> clinicDetailsRequest = new EntityRequest<>(Request.Method.POST, url, this, this,
                    ConstantValues.WebServices.WebServiceRequestCodes.CLINIC_TIMING, ClinicTimingPojo.class);
            Map<String, String> paramList = new HashMap<>();
            // Sends the stored doctor id and the current date-time in the dd.MM.yyyy HH:mm:ss
            // pattern.
            paramList.put("doctor_id", (new PreferenceHelper(getActivity())).getString("doctor_id"));
            paramList.put("date", DateUtils.currentDate("dd.MM.yyyy HH:mm:ss"));
            clinicDetailsRequest.setParams(paramList);
            clinicDetailsRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
            Methods.showProgressDialog(getActivity());
            VollyRequest.getRequestQueue(getActivity()).add(clinicDetailsRequest);
            Log.d("Volley Request:", "Clinic timing" + " added in Queue " + Methods.logRequest(paramList));
        } else {
            AlertHelper.Alert(getActivity().getResources().getString(R.string.error_internet), getActivity());
        }
    }

    /* *****************************************************************************
     Call web service to send the running late message
     * ****************************************************************************/
    private void callRunningLate() {
        if (NetworkHelper.isOnline(getActivity())) {
            String url = ConstantValues.WebServices.BannerWebService.REMINDER_RUNNING_LATE;
            EntityRequest<CommunicationPojo> clinicDetailsRequest = new EntityRequest<>(Request.Method.POST, url, this, this,
                    ConstantValues.WebServices.WebServiceRequestCodes.RUNNING_LATE, CommunicationPojo.class);
            Map<String, String> paramList = new HashMap<>();
            paramList.put("user_id", preferenceHelper.getString("user_id"));
            paramList.put("doctor_id", preferenceHelper.getString("doctor_id"));
            paramList.put("start_date_time", toTime);
            paramList.put("end_date_time", toFrom);
            // Holds the chosen template row's text or the custom text, whichever was stored last.
            paramList.put("communication_text", preferenceHelper.getString("msg_communication"));
            paramList.put("doctor_name", preferenceHelper.getString(LoginActivity.DOCTOR_NAME));
            paramList.put("time", strTime);
            clinicDetailsRequest.setParams(paramList);
            clinicDetailsRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
            Methods.showProgressDialog(getActivity());
            VollyRequest.getRequestQueue(getActivity()).add(clinicDetailsRequest);
            Log.d("Volley Request:", "Running timing" + " added in Queue " + Methods.logRequest(paramList));
        } else {
            AlertHelper.Alert(getActivity().getResources().getString(R.string.error_internet), getActivity());
        }
    }

    /**
     * Closes the dialog and logs the message when there is one. The toast is shown only while the
     * fragment is attached, because getResources() throws on a detached fragment.
     */
    @Override
    public void onErrorResponse(VolleyError error, int type) {
        Methods.closeProgressDialog();
        if (error.getMessage() != null) {

            Log.e("Volley ERROR", error.getMessage());
        }
        if (isAdded()) {
            Methods.toastShort(getResources().getString(R.string.error_webservice_response), getActivity());
        }
    }

    @Override
    public void onResponse(Object response, int type) {
        // A null reply returns without closing the dialog. Otherwise the request code picks the
        // payload type to cast to, and status "1" marks success.
        if (response != null) {
            Methods.closeProgressDialog();
            if (ConstantValues.WebServices.WebServiceRequestCodes.TEMPLETE_COMMUNICATION == type) {
                PojoCommunicationTemplet tempCommunication = (PojoCommunicationTemplet) response;
                if (tempCommunication.getCommunicationTemplate().getStatus().equals("1")) {
                    communicationTemplate = tempCommunication.getCommunicationTemplate();
                    // Rows are appended; this first build starts from the empty container inflated
                    // in onCreateView.
                    ResponseDetails(communicationTemplate);
                } else {
                    Methods.closeProgressDialog();
                    Methods.toastShort(tempCommunication.getCommunicationTemplate().getMessage(), getActivity());
                }
            } else if (ConstantValues.WebServices.WebServiceRequestCodes.CLINIC_TIMING == type) {
                ClinicTimingPojo clinicTimingPojo = (ClinicTimingPojo) response;
                if (clinicTimingPojo.getClinicTimingResponse().getStatus().equals("1")) {
                    ResponseClinicTiming(clinicTimingPojo.getClinicTimingResponse());
                } else {
                    Methods.closeProgressDialog();
                    Methods.toastShort(clinicTimingPojo.getClinicTimingResponse().getMessage(), getActivity());
                }
            } else if (ConstantValues.WebServices.WebServiceRequestCodes.RUNNING_LATE == type) {
                CommunicationPojo responsePojo = (CommunicationPojo) response;
                // Only a sent message closes the screen; a refusal keeps the form for another try.
                if (responsePojo.getResponse().getStatus().equals("1")) {
                    Methods.closeProgressDialog();
                    Methods.toastShort(responsePojo.getResponse().getMessage(), getActivity());
                    getActivity().onBackPressed();
                } else {
                    Methods.closeProgressDialog();
                    Methods.toastShort(responsePojo.getResponse().getMessage(), getActivity());
                }
            }
        }
    }


    /**
     * Inflates one row per template entry and wires its selection checkbox, edit icon, and doctor
     * and time placeholder boxes, then appends it without clearing the container, so callers must
     * clear first. One template at a time can be chosen: the chosen row's id sits in "msg_id", and
     * a tick on any other row while that key is set is undone.
     */
    public void ResponseDetails(final CommunicationTemplate communicationTemplate) {
        for (int i = 0; i < communicationTemplate.getTemplate_data().size(); i++) {

            final CommunicationTemplateData communication = communicationTemplate.getTemplate_data().get(i);

            // A null convertView makes getView inflate a fresh row each time.
            final View v = getView(0, null, null, communication);

            final ImageView imgView = (ImageView) v.findViewById(R.id.imgEdit);
            // This row's own text field, which shadows the custom-message field of the same name.
            final EditText edtDetails = (EditText) v.findViewById(R.id.edtDetails);
            final CheckBox checkBox = (CheckBox) v.findViewById(R.id.chkTextSelection);
            final CheckBox chkDoctor = (CheckBox) v.findViewById(R.id.chkDoctor);
            final CheckBox chkTime = (CheckBox) v.findViewById(R.id.chkTime);

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkBox.isChecked()) {
                        if (chkCustomSMS.isChecked()) {
                            chkCustomSMS.setChecked(false);
                        }
                        // Leaving custom mode empties the custom text before a template is stored.
                        if (isCustomSMS) {
                            isCustomSMS = false;
                            preferenceHelper.addString("msg_communication", "");
                        }
                        String msg = preferenceHelper.getString("msg_id");
                        final int position = communicationTemplate.getTemplate_data().indexOf(communication);
                        // With nothing held, this row claims the selection. Its text turns black
                        // and is stored as the message text, together with the entry's id.
                        if (msg.length() == 0) {
                            checkBox.setChecked(true);
                            edtDetails.setTextColor(Color.parseColor("#000000"));
                            // The stored text is what the row's field shows, edits included.
                            preferenceHelper.addString("msg_communication", edtDetails.getText().toString());
                            preferenceHelper.addString("msg_id", communicationTemplate.getTemplate_data().get(position).getId());

                        } else if (msg.length() != 0) {
                            checkBox.setChecked(false);
                        }
                    } else {
                        // Unticking releases the selection only if this row holds it. The text is
                        // greyed and the id and message are cleared; unticking an unchosen row
                        // changes nothing.
                        String msg = preferenceHelper.getString("msg_id");
                        final int position = communicationTemplate.getTemplate_data().indexOf(communication);
                        if (msg.equalsIgnoreCase(communicationTemplate.getTemplate_data().get(position).getId())) {
                            edtDetails.setTextColor(Color.parseColor("#D3D3D3"));
                            preferenceHelper.addString("msg_communication", "");
                            preferenceHelper.addString("msg_id", "");
                            checkBox.setChecked(false);
                        }
                    }
                }
            });
            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    communicationTemplate.getTemplate_data().indexOf(communication);
                    // The field becomes editable only through this icon, and the placeholder boxes
                    // below act only while it is editable.
                    edtDetails.setEnabled(true);
                }
            });
            // When ticked on an editable field, inserts "{" plus the doctor_name string plus "}"
            // at the cursor and stores the whole field text as the message. Unticking inserts
            // nothing.
            chkDoctor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (edtDetails.isEnabled()) {
                        if (((CheckBox) v).isChecked()) {
                            edtDetails.getText().insert(edtDetails.getSelectionStart(), "{" + getResources().getString(R.string.doctor_name) + "}");
                            preferenceHelper.addString("msg_communication", "" + edtDetails.getText().toString());
                        }
                    }
                }
            });
            // Same as the doctor box, but inserts the Time string in braces.
            chkTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (edtDetails.isEnabled()) {
                        if (((CheckBox) v).isChecked()) {
                            edtDetails.getText().insert(edtDetails.getSelectionStart(), "{" + getResources().getString(R.string.Time) + "}");
                            preferenceHelper.addString("msg_communication", "" + edtDetails.getText().toString());
                        }
                    }
                }
            });
            lstRunningLateDetails.addView(v);
        }
    }

    /**
     * Builds one row per clinic-timing entry. Each row has a box for time1 and, when present, one
     * for time2. "checkTime" holds the label of the one slot chosen across all rows. The first
     * tick claims it and copies that slot's date-time pair into toTime and toFrom; ticking the
     * held slot releases it; ticking any other slot while one is held is undone.
     */
    public void ResponseClinicTiming(final ClinicTimingModel clinicTimingModel) {
        for (int i = 0; i < clinicTimingModel.getClinicTimingData().size(); i++) {

            final ClinicTimingModelDetails clinicTiming = clinicTimingModel.getClinicTimingData().get(i);

            final View v = getViewTiming(0, null, null, clinicTiming);
            final CheckBox chkToTime = (CheckBox) v.findViewById(R.id.chkToTime);
            final CheckBox chkFromTime = (CheckBox) v.findViewById(R.id.chkFromTime);

            chkToTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    PreferenceHelper preferenceHelper = new PreferenceHelper(getActivity());
                    String check = preferenceHelper.getString("checkTime");
                    final int position = clinicTimingModel.getClinicTimingData().indexOf(clinicTiming);
                    if (check.length() == 0) {
                        // Only the label text is stored, so two slots with identical labels count
                        // as the same selection in the release branch.
                        preferenceHelper.addString("checkTime", clinicTimingModel.getClinicTimingData().get(position).getTime1());
                        // Index 0 of the pair becomes start_date_time and index 1 becomes
                        // end_date_time in callRunningLate.
                        toTime = clinicTimingModel.getClinicTimingData().get(position).getDatetime1()[0];
                        toFrom = clinicTimingModel.getClinicTimingData().get(position).getDatetime1()[1];
                    } else if (check.equalsIgnoreCase(clinicTimingModel.getClinicTimingData().get(position).getTime1())) {
                        // Unchecking clears "checkTime" and the slot's times.
                        preferenceHelper.addString("checkTime", "");
                        toTime = "";
                        toFrom = "";
                        chkToTime.setChecked(false);
                    } else if (check.length() != 0) {
                        chkToTime.setChecked(false);
                    }
                }
            });
            // Mirrors the first box, using time2 and getDatetime2() for the entry's second slot.
            chkFromTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreferenceHelper preferenceHelper = new PreferenceHelper(getActivity());
                    String check = preferenceHelper.getString("checkTime");
                    final int position = clinicTimingModel.getClinicTimingData().indexOf(clinicTiming);
                    if (check.length() == 0) {
                        preferenceHelper.addString("checkTime", clinicTimingModel.getClinicTimingData().get(position).getTime2());
                        toTime = clinicTimingModel.getClinicTimingData().get(position).getDatetime2()[0];
                        toFrom = clinicTimingModel.getClinicTimingData().get(position).getDatetime2()[1];
                    } else if (check.equalsIgnoreCase(clinicTimingModel.getClinicTimingData().get(position).getTime2())) {
                        preferenceHelper.addString("checkTime", "");
                        toTime = "";
                        toFrom = "";
                        chkFromTime.setChecked(false);
                    } else if (check.length() != 0) {
                        chkFromTime.setChecked(false);
                    }
                }
            });
            layoutClinicTiming.addView(v);
        }

    }

    @Override
    public void onResponseHeaders(Map headers, int type) {

    }

    /**
     * Inflates running_late_list_details when convertView is null, caches its child views in a
     * ViewHolder tag, and fills the text field with the template text. position is ignored, and
     * with a null parent the root's layout_ attributes are not applied.
     */
    public View getView(int position, View convertView, ViewGroup parent, CommunicationTemplateData communicationTemplateData) {
        viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.running_late_list_details, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.imgEdit = (ImageView) convertView.findViewById(R.id.imgEdit);
            viewHolder.chkTextSelection = (CheckBox) convertView.findViewById(R.id.chkTextSelection);
            viewHolder.edtDetails = (EditText) convertView.findViewById(R.id.edtDetails);
            viewHolder.chkDoctor = (CheckBox) convertView.findViewById(R.id.chkDoctor);
            viewHolder.chkTime = (CheckBox) convertView.findViewById(R.id.chkTime);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.edtDetails.setText(communicationTemplateData.getText());
        return convertView;
    }

    /**
     * Inflates clinic_timing_custom and labels the first box with time1 after a leading space. The
     * second box is shown only when time2 is non-null and is hidden with GONE otherwise, so
     * single-slot entries show one box.
     */
    public View getViewTiming(int position, View convertView, ViewGroup parent, ClinicTimingModelDetails clinicTimingModelDetails) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.clinic_timing_custom, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.chkToTime = (CheckBox) convertView.findViewById(R.id.chkToTime);
            viewHolder.chkFromTime = (CheckBox) convertView.findViewById(R.id.chkFromTime);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (clinicTimingModelDetails.getTime1() != null) {
            viewHolder.chkToTime.setText(" " + clinicTimingModelDetails.getTime1());
        }
        if (clinicTimingModelDetails.getTime2() != null) {
            viewHolder.chkFromTime.setVisibility(View.VISIBLE);
            viewHolder.chkFromTime.setText(" " + clinicTimingModelDetails.getTime2());
        } else {
            viewHolder.chkFromTime.setVisibility(View.GONE);
        }
        return convertView;

    }


    /**
     * Holds the child views of both row layouts; getView fills only the template fields and
     * getViewTiming only the two time boxes.
     */
    public class ViewHolder {
        public ImageView imgEdit;
        public CheckBox chkFromTime;
        public CheckBox chkTextSelection;
        public EditText edtDetails;
        public CheckBox chkTime;
        public CheckBox chkDoctor;
        public CheckBox chkToTime;
    }


    /**
     * Shows the date picker through the activity's framework fragment manager under the tag
     * "DatePicker".
     */
    private void openDateselectionDialog() {
        DialogFragment newFragment = new SelectDateFragment();
        newFragment.show(getActivity().getFragmentManager(), "DatePicker");

    }

    /**
     * Inner non-static dialog that opens on today's date and writes the picked date back into
     * lblPatientAppTime.
     */
    public class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // Use the current date as the default values for the picker
            final Calendar calendar = Calendar.getInstance();
            int yy = calendar.get(Calendar.YEAR);
            int mm = calendar.get(Calendar.MONTH);
            int dd = calendar.get(Calendar.DAY_OF_MONTH);

            return new DatePickerDialog(getActivity(), this, yy, mm, dd);
        }

        @Override
        public void onDateSet(DatePicker view, int yy, int mm, int dd) {
            // DatePicker months start at 0, so a picked month of 2 is shown as 3.
            populateSetDate(yy, mm + 1, dd);
        }

        public void populateSetDate(int year, int month, int day) {
            // Produces month.day.year, which differs from the dd.MM.yyyy pattern used when the
            // screen opens.
            lblPatientAppTime.setText(month + "." + day + "." + year);
        }
    }


    /**
     * Returns true when the stored state is enough to send. With a template id stored, a delay is
     * required. With no id, non-empty message text, such as custom text, is enough and the delay
     * is not checked. The slot is never checked. Example: no id, stored text "Delayed", strTime ""
     * gives true.
     */
    public boolean validation() {
        boolean result = false;
        String communicationId = preferenceHelper.getString("msg_id");
        String communicationText = preferenceHelper.getString("msg_communication");
        if (communicationId.length() != 0) {
            if (strTime.length() == 0 || strTime == null) {
                Methods.toastLong("Please select time", getActivity());
            } else {
                result = true;
            }
        } else if (communicationText.length() == 0) {
            Methods.toastLong("Please select communication text", getActivity());
            result = false;
        } else {
            result = true;
        }

        return result;
    }

}
