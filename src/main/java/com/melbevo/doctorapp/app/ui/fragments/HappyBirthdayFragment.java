/*
 * Lets the user choose, write and save the birthday SMS. When online, view creation queues two
 * POST requests through Volley: one for the SMS templates and one ("get_communication") for the
 * text already saved. Both answer in onResponse or onErrorResponse, told apart by request code.
 * Templates become rows in lstDetailsbirthday, and picking a row, ticking the custom-SMS box or
 * typing writes the chosen text to the preference key "msg_communication" and the row id to
 * "msg_id". Save posts that stored text as "add_communication" when the toggle is on and
 * "delete_communication" when it is off.
 */
package com.melbevo.doctorapp.app.ui.fragments;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.BaseActivity;
import com.melbevo.doctorapp.app.BaseFragment;
import com.melbevo.doctorapp.app.ConstantValues;
import com.melbevo.doctorapp.app.models.CommunicationTemplate;
import com.melbevo.doctorapp.app.models.CommunicationTemplateData;
import com.melbevo.doctorapp.app.models.HappyBirthdayPojo;
import com.melbevo.doctorapp.app.models.PojoCommunicationTemplet;
import com.melbevo.doctorapp.app.utils.AlertHelper;
import com.melbevo.doctorapp.app.utils.Methods;
import com.melbevo.doctorapp.app.utils.NetworkHelper;
import com.melbevo.doctorapp.app.utils.PreferenceHelper;
import com.melbevo.doctorapp.app.utils.VollyRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the click listener for the Save button and the custom-SMS box, and as the single success
 * and error listener for both web requests.
 */
public class HappyBirthdayFragment extends BaseFragment implements OnClickListener, Response.ErrorListener, Response.Listener {
    /**
     * Holds one inflated row per template item; the custom-SMS box clears it before refilling.
     */
    private LinearLayout lstDetailsbirthday;
    private Button btnSave;
    private CheckBox chkCustomSMS;
    /**
     * isCustomSMS is set when the custom box is ticked, and selecting a row clears it together
     * with the stored text; checkedTrue mirrors the toggle and picks add or delete on Save.
     */
    private boolean isCustomSMS, checkedTrue;
    private ToggleButton toggle;
    private EditText edtDetails;
    private TextView msgCount;
    private PreferenceHelper preferenceHelper;
    /**
     * False while the first get_communication answer is awaited and true after Save, so only the
     * answer to a save closes the screen.
     */
    private boolean isGetCommunication;
    protected String strTime;
    /**
     * The last template set the server returned with status "1"; it is null before that, which the
     * custom-SMS listener checks.
     */
    private CommunicationTemplate communicationTemplate;
    /**
     * Cached in a static field, so every getInstance call returns the same fragment; onCreateView
     * starts each visit's toggle flag and SMS count afresh.
     */
    private static HappyBirthdayFragment happyBirthdayFragment;
    /**
     * Overwritten by every getView call, so it only refers to the most recent row.
     */
    private ViewHolder viewHolder;
    /**
     * countSMS is the number of SMS parts shown, msgLength is the text length past which the next
     * part starts, and msgLenghtcheck is the size of one part.
     */
    int countSMS = 1;
    int msgLength = 160;
    int msgLenghtcheck = 160;

    /**
     * Creates the shared instance on the first call and returns it from then on.
     */
    public static HappyBirthdayFragment getInstance(Context contex) {
        if (happyBirthdayFragment == null) {
            happyBirthdayFragment = new HappyBirthdayFragment();
        }
        return happyBirthdayFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached to the container here; the fragment manager adds the returned view itself.
        View view = inflater.inflate(R.layout.happy_birthday_fragment, container, false);
        lstDetailsbirthday = (LinearLayout) view.findViewById(R.id.lstDetailsbirthday);
        btnSave = (Button) view.findViewById(R.id.btnSave);
        // The cast requires the host activity to be a BaseActivity with a support action bar set.
        ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1571B4")));

        chkCustomSMS = (CheckBox) view.findViewById(R.id.chkCustomSMS);
        toggle = (ToggleButton) view.findViewById(R.id.toggle);
        edtDetails = (EditText) view.findViewById(R.id.edtDetails);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Happy Birthday");

        preferenceHelper = new PreferenceHelper(getActivity());
        // Clears any selection a previous visit left in preferences, so Save cannot post text the
        // current screen never showed.
        preferenceHelper.addString("msg_communication", "");
        preferenceHelper.addString("msg_id", "");
        msgCount = (TextView) view.findViewById(R.id.msgCount);
        preferenceHelper.addString("msg_communication", "");
        // A fragment kept by getInstance starts each visit with the toggle off and the text empty,
        // as the new views show them.
        checkedTrue = false;
        countSMS = 1;
        msgLength = 160;
        // The click listener does nothing for this box, since onClick only matches btnSave; the
        // box's behaviour lives in the checked-change listener below.
        chkCustomSMS.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        // Only records the state; nothing is sent until Save is pressed.
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkedTrue = true;
                } else {
                    checkedTrue = false;
                }

            }
        });
        // Ticking the box drops any row selection, rebuilds the rows from the cached templates and
        // then takes the text box as the message; unticking does nothing.
        chkCustomSMS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    preferenceHelper.addString("msg_communication", "");
                    preferenceHelper.addString("msg_id", "");
                    lstDetailsbirthday.removeAllViews();
                    // Until the templates have arrived (or when they were refused) there are no
                    // rows to rebuild.
                    if (communicationTemplate != null) {
                        ResponseDetails(communicationTemplate);
                    }
                    isCustomSMS = true;
                    preferenceHelper.addString("msg_communication", edtDetails.getText().toString());
                }
            }
        });
        edtDetails.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every further block of msgLenghtcheck characters counts as one more SMS
                if (edtDetails.getText().toString().length() > msgLength) {
                    // For example, at 160 characters the limit is not passed; the 161st character
                    // makes it 2 SMS and moves the next step to more than 320. The count only ever
                    // rises.
                    countSMS = countSMS + 1;
                    msgLength = msgLength + msgLenghtcheck;
                    msgCount.setText(countSMS + " SMS");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // While the box is unticked the stored text comes from the selected template row
                // instead, so typing here leaves it alone.
                if (chkCustomSMS.isChecked()) {
                    preferenceHelper.addString("msg_communication", edtDetails.getText().toString());
                }
            }
        });

        // Both requests are queued at once and may answer in either order; onResponse handles each
        // by its request code.
        callTempletComminication();
        // Cleared before the get request is queued, so its answer does not close the screen.
        isGetCommunication = false;
        callHappyBirthDay("get_communication");
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button only shows a toast and reports the item as handled, so it does not
        // navigate; other items go to the base class.
        boolean flag = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                Toast.makeText(getActivity(), "alert", Toast.LENGTH_LONG).show();
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSave:
                // Marks this request as a save, so a successful answer leaves the screen.
                isGetCommunication = true;
                if (checkedTrue) {
                    callHappyBirthDay("add_communication");
                } else {
                    callHappyBirthDay("delete_communication");
                }

                break;
        }
    }

    /**
     * Posts the user id, the action and the stored message text. When offline it shows an alert
     * and sends nothing, so no progress dialog is opened.
     */
    private void callHappyBirthDay(String method_type) {
        if (NetworkHelper.isOnline(getActivity())) {
            EntityRequest<HappyBirthdayPojo> clinicDetailsRequest = new EntityRequest<HappyBirthdayPojo>(
                    Request.Method.POST, ConstantValues.WebServices.BannerWebService.CANCEL_HAPPY_BIRTHDAY, this, this,
                    ConstantValues.WebServices.WebServiceRequestCodes.HAPPY_BIRTHDAY,
                    HappyBirthdayPojo.class);
            Map<String, String> paramList = new HashMap<String, String>();
            PreferenceHelper prefernce = new PreferenceHelper(getActivity());
            paramList.put("user_id", preferenceHelper.getString("user_id"));
            paramList.put("method_type", method_type);
            paramList.put("communication_text", prefernce.getString("msg_communication"));
            clinicDetailsRequest.setParams(paramList);
            // The first timeout is 30 s with up to 3 retries. With Volley's backoff multiplier of
            // 1.0 each retry doubles the timeout, giving 30, 60, 120 and 240 s across the four
            // tries.
            clinicDetailsRequest.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    3,
                    1.0f));
            // Opened before queuing and closed by onResponse or onErrorResponse.
            Methods.showProgressDialog(getActivity());
            VollyRequest.getRequestQueue(getActivity()).add(
                    clinicDetailsRequest);
            Log.d("Volley Request:",
                    "Running timing added in Queue "
                            + Methods.logRequest(paramList));
        } else {
            AlertHelper
                    .Alert(getActivity().getResources().getString(
                                    R.string.error_internet),
                            getActivity());
        }
    }

    /**
     * Fetches the SMS templates for communication_id "4"; the answer arrives in onResponse with
     * the TEMPLETE_COMMUNICATION code and fills the rows.
     */
    private void callTempletComminication() {
        if (NetworkHelper.isOnline(getActivity())) {
            EntityRequest<PojoCommunicationTemplet> clinicDetailsRequest = new EntityRequest<PojoCommunicationTemplet>(
                    Request.Method.POST, ConstantValues.WebServices.BannerWebService.REMINDER_TEMPLATE_COMMUNICATION, this, this,
                    ConstantValues.WebServices.WebServiceRequestCodes.TEMPLETE_COMMUNICATION,
                    PojoCommunicationTemplet.class);
            Map<String, String> paramList = new HashMap<String, String>();
            paramList.put("communication_id", "4");
            paramList.put("communication_type", "sms");
            clinicDetailsRequest.setParams(paramList);
            clinicDetailsRequest.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    3,
                    1.0f));
            Methods.showProgressDialog(getActivity());
            VollyRequest.getRequestQueue(getActivity()).add(
                    clinicDetailsRequest);
            Log.d("Volley Request:",
                    "Communication Request added in Queue "
                            + Methods.logRequest(paramList));
        } else {
            AlertHelper
                    .Alert(getActivity().getResources().getString(
                                    R.string.error_internet),
                            getActivity());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {
        // Closes the dialog for either request and tells the user while the screen is shown.
        Methods.closeProgressDialog();
        if (error.getMessage() != null) {
            Log.e("Volley ERROR", error.getMessage());
        }
        // getResources throws once the fragment is no longer attached, so the toast is skipped
        // then.
        if (isAdded()) {
            Methods.toastShort(getResources().getString(R.string.error_webservice_response), getActivity());
        }
    }

    @Override
    public void onResponse(Object response, int requestCode) {
        if (response != null) {
            Methods.closeProgressDialog();
            // The user has left the screen: there is nothing to show the answer on.
            if (getActivity() == null) {
                return;
            }
            // Only status "1" stores and draws the templates; any other status leaves the rows
            // empty and communicationTemplate unchanged.
            if (ConstantValues.WebServices.WebServiceRequestCodes.TEMPLETE_COMMUNICATION == requestCode) {
                PojoCommunicationTemplet tempCommunication = (PojoCommunicationTemplet) response;
                if (tempCommunication.getCommunicationTemplate().getStatus().equals("1")) {
                    communicationTemplate = tempCommunication.getCommunicationTemplate();
                    ResponseDetails(communicationTemplate);
                }
            } else if (ConstantValues.WebServices.WebServiceRequestCodes.HAPPY_BIRTHDAY == requestCode) {
                HappyBirthdayPojo responsePojo = (HappyBirthdayPojo) response;
                // On any other status the server's message is shown instead.
                if (responsePojo.getResponse().getStatus().equals("1")) {
                    Methods.closeProgressDialog();
                    // After a save the screen is left, but the lines below still run and refill
                    // the views with the saved text.
                    if (isGetCommunication) {
                        getActivity().onBackPressed();
                    }
                    // Non-null saved text means a birthday SMS exists. The toggle is switched on,
                    // which through its listener sets checkedTrue if it was off, and the text is
                    // shown and stored; otherwise the server message is shown.
                    if (responsePojo.getResponse().getData().getCommunication_text() != null) {
                        toggle.setChecked(true);
                        // setText fires the TextWatcher. The addString on the next line runs after
                        // it, so the stored value ends up as the saved text.
                        edtDetails.setText(responsePojo.getResponse().getData().getCommunication_text());
                        preferenceHelper.addString("msg_communication", responsePojo.getResponse().getData().getCommunication_text());
                    } else {
                        Methods.toastShort(responsePojo.getResponse().getMessage(), getActivity());
                    }
                } else {
                    Methods.closeProgressDialog();
                    Methods.toastShort(responsePojo.getResponse().getMessage(), getActivity());
                }

            }
        }
    }

    /**
     * Appends one row per template item to lstDetailsbirthday without clearing it first, so a
     * caller that refills must remove the old rows, as the custom-SMS listener does. Each row
     * wires its own checkbox, edit icon and three placeholder boxes to that row's text box.
     */
    public void ResponseDetails(final CommunicationTemplate communicationTemplate) {

        for (int i = 0; i < communicationTemplate.getTemplate_data().size(); i++) {
            final CommunicationTemplateData communication = communicationTemplate.getTemplate_data().get(i);
            // A null convertView makes getView inflate a new row each time.
            View v = getView(0, null, null, communicationTemplate.getTemplate_data().get(i));
            ImageView imgView = (ImageView) v.findViewById(R.id.imgEdit);
            // Shadows the field: this is the row's own text box, not the custom-message box.
            final EditText edtDetails = (EditText) v.findViewById(R.id.edtDetails);
            final CheckBox checkBox = (CheckBox) v.findViewById(R.id.chkTextSelection);
            CheckBox chkDoctorName = (CheckBox) v.findViewById(R.id.chkDoctorName);
            CheckBox chkClinicName = (CheckBox) v.findViewById(R.id.chkClinicName);
            CheckBox chkPatientName = (CheckBox) v.findViewById(R.id.chkPatientName);

            // Only one row can be chosen at a time, tracked by "msg_id". Ticking a row clears the
            // custom box and its text, then takes this row if none is chosen or unticks it again
            // if another one is. Unticking only releases the selection when this row is the chosen
            // one.
            checkBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkBox.isChecked()) {
                        if (chkCustomSMS.isChecked()) {
                            chkCustomSMS.setChecked(false);
                        }
                        if (isCustomSMS) {
                            isCustomSMS = false;
                            preferenceHelper.addString("msg_communication", "");
                        }
                        String msg = preferenceHelper.getString("msg_id");
                        // communication is the same object taken from the list, so this finds its
                        // own index and get(position) gives it back.
                        int position = communicationTemplate.getTemplate_data().indexOf(communication);
                        // Example: after row A is taken, "msg_id" holds A's id, so ticking row B
                        // finds the key non-empty and unticks B.
                        if (msg.length() == 0) {
                            checkBox.setChecked(true);
                            // Black text marks the chosen row, and the grey below marks a row just
                            // released.
                            edtDetails.setTextColor(Color.parseColor("#000000"));
                            preferenceHelper.addString("msg_communication", edtDetails.getText().toString());
                            preferenceHelper.addString("msg_id", communicationTemplate.getTemplate_data().get(position).getId());
                        } else if (msg.length() != 0) {
                            checkBox.setChecked(false);
                        }
                    } else {
                        String msg = preferenceHelper.getString("msg_id");
                        int position = communicationTemplate.getTemplate_data().indexOf(communication);
                        if (msg.equalsIgnoreCase(communicationTemplate.getTemplate_data().get(position).getId())) {
                            edtDetails.setTextColor(Color.parseColor("#D3D3D3"));
                            preferenceHelper.addString("msg_communication", "");
                            preferenceHelper.addString("msg_id", "");
                            checkBox.setChecked(false);
                        }
                    }
                }
            });
            // Enables editing of this row's text, which the three placeholder boxes require before
            // they act.
            imgView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    communicationTemplate.getTemplate_data().indexOf(communication);
                    edtDetails.setEnabled(true);
                }
            });

            chkDoctorName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts only on ticking, not unticking: it inserts the placeholder label in
                    // braces at the cursor and stores the whole row text as the message.
                    if (edtDetails.isEnabled()) {
                        boolean checked = ((CheckBox) v).isChecked();
                        if (checked) {
                            edtDetails.getText().insert(edtDetails.getSelectionStart(), "{" + getResources().getString(R.string.doctor_name) + "}");
                            preferenceHelper.addString("msg_communication", edtDetails.getText().toString() + "");
                        }
                    }
                }
            });
            // Same as the doctor box, with the clinic label.
            chkClinicName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (edtDetails.isEnabled()) {
                        boolean checked = ((CheckBox) v).isChecked();
                        if (checked) {
                            edtDetails.getText().insert(edtDetails.getSelectionStart(), "{" + getResources().getString(R.string.clinic_name) + "}");
                            preferenceHelper.addString("msg_communication", edtDetails.getText().toString() + "");
                        }
                    }
                }
            });
            // Same as the doctor box, with the patient label.
            chkPatientName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (edtDetails.isEnabled()) {
                        boolean checked = ((CheckBox) v).isChecked();
                        if (checked) {
                            edtDetails.getText().insert(edtDetails.getSelectionStart(), "{" + getResources().getString(R.string.patient_name) + "}");
                            preferenceHelper.addString("msg_communication", edtDetails.getText().toString() + "");
                        }
                    }
                }
            });
            // Added after its listeners are wired, so rows keep template order.
            lstDetailsbirthday.addView(v);
        }
    }

    /**
     * Response headers are not used by this screen.
     */
    @Override
    public void onResponseHeaders(Map headers, int requestCode) {

    }

    /**
     * With a null convertView a new row is inflated and its holder is stored as the view's tag; a
     * given convertView reuses the tagged holder. Either way, the text box gets the item's
     * template text.
     */
    public View getView(int position, View convertView, ViewGroup parent, CommunicationTemplateData communicationTemplateData) {
        viewHolder = null;
        if (convertView == null) {
            // With a null parent the XML root's layout attributes are not turned into layout
            // params, so addView later gives the row the container's default params.
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.happy_birthday_list_details, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.imgEdit = (ImageView) convertView.findViewById(R.id.imgEdit);
            viewHolder.chkTextSelection = (CheckBox) convertView.findViewById(R.id.chkTextSelection);
            viewHolder.edtDetails = (EditText) convertView.findViewById(R.id.edtDetails);
            viewHolder.chkPatientName = (CheckBox) convertView.findViewById(R.id.chkPatientName);
            viewHolder.chkDoctorName = (CheckBox) convertView.findViewById(R.id.chkDoctorName);
            viewHolder.chkClinicName = (CheckBox) convertView.findViewById(R.id.chkClinicName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.edtDetails.setText(communicationTemplateData.getText());
        return convertView;
    }

    /**
     * Holds a row's views, found once at inflation.
     */
    public class ViewHolder {

        public ImageView imgEdit;
        public CheckBox chkFromTime, chkToTime;
        public EditText edtDetails;
        public CheckBox chkTextSelection;
        public CheckBox chkPatientName, chkDoctorName, chkClinicName;
    }
}
