/*
 * Sets up a recurring health checkup SMS: the screen loads SMS templates and any saved setting
 * from the server, lets the user pick one template or type a custom text, and then saves or
 * deletes the setting. Template rows are built by ResponseDetails through getView. The chosen
 * message text and template id are kept in the preference keys msg_communication and msg_id, which
 * the row checkboxes, the custom box and the request builder all read and write. onCreateView
 * sends the template request and the get_communication request together, and onResponse tells
 * their answers apart by request code. Save sends add_communication when the toggle is on and
 * delete_communication when it is off, and a successful save leaves the screen.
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
import com.melbevo.doctorapp.app.models.AllPatientPojo;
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
 * One instance listens to all three requests, so every answer arrives at the same onResponse or
 * onErrorResponse and is routed by its request code.
 */
public class PeriodicHealthCheckUpFragment extends BaseFragment implements View.OnClickListener, Response.ErrorListener, Response.Listener {
    /**
     * Holds the one instance that getInstance hands out, so field values last from one visit to
     * the next.
     */
    private static PeriodicHealthCheckUpFragment periodicHealthCheckUpFragment;
    private LinearLayout lstDetailsbirthday;
    private PreferenceHelper preferenceHelper;
    private ImageView imgCalander;
    private Button btnSave;
    private EditText edtDays, edtDetails;
    private CheckBox chkCustomSMS;
    /**
     * True while the text in the main box is the message; checking any template row clears it and
     * empties msg_communication.
     */
    private boolean isCustomSMS;
    private ToggleButton toggle;
    /**
     * Mirrors the toggle and decides on Save whether the setting is added or deleted.
     */
    private boolean checkedTrue;
    /**
     * Last template answer with status "1", kept so that checking the custom box can rebuild the
     * rows; null until then.
     */
    private CommunicationTemplate communicationTemplate;
    /**
     * Holder of the row that getView built most recently; the listeners getView sets read this
     * field at click time.
     */
    private ViewHolder viewHolder;
    /**
     * countSMS is the count shown, msgLength the text length those SMS cover, and msgLenghtcheck
     * the length added per SMS. For example, at 161 characters countSMS becomes 2 and msgLength
     * becomes 320.
     */
    int countSMS = 1;
    int msgLength = 160;
    int msgLenghtcheck = 160;
    private TextView msgCount;
    private TextView lblAllSelectPatient, lblSelectPatient;
    private CheckBox chkAllSelectPatient, chkSelectPatient;
    protected String strTime;
    /**
     * False for the initial load and true after Save; a successful answer then takes the user
     * back.
     */
    private boolean isGetCommunication;
    /**
     * Empty until a recipients box is checked, then "A" or "S".
     */
    private String strPatient = "";
    private AllPatientPojo allPatientPojo;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static PeriodicHealthCheckUpFragment getInstance(Context contex) {
        if (periodicHealthCheckUpFragment == null) {
            periodicHealthCheckUpFragment = new PeriodicHealthCheckUpFragment();
        }
        return periodicHealthCheckUpFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.periodic_health_checkup_fragment, container, false);
        lstDetailsbirthday = (LinearLayout) view.findViewById(R.id.lstDetailsbirthday);
        btnSave = (Button) view.findViewById(R.id.btnSave);
        chkAllSelectPatient = (CheckBox) view.findViewById(R.id.chkAllSelectPatient);
        lblAllSelectPatient = (TextView) view.findViewById(R.id.lblAllSelectPatient);
        chkSelectPatient = (CheckBox) view.findViewById(R.id.chkSelectPatient);
        lblSelectPatient = (TextView) view.findViewById(R.id.lblSelectPatient);
        ActionBar actionBar = ((BaseActivity)getActivity()).getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1571B4")));
        edtDays = (EditText) view.findViewById(R.id.edtDays);
        actionBar.setDisplayHomeAsUpEnabled(true);
        edtDetails = (EditText) view.findViewById(R.id.edtDetails);
        actionBar.setTitle("Periodic Health Checkup");
        chkCustomSMS = (CheckBox) view.findViewById(R.id.chkCustomSMS);
        preferenceHelper = new PreferenceHelper(getActivity());
        msgCount = (TextView) view.findViewById(R.id.msgCount);
        // Clears both keys so no template or text from an earlier visit is sent.
        preferenceHelper.addString("msg_communication", "");
        preferenceHelper.addString("msg_id", "");
        // A fragment kept by getInstance starts each visit with the toggle off, no recipients
        // chosen and the text empty, as the new views show them.
        checkedTrue = false;
        strPatient = "";
        countSMS = 1;
        msgLength = 160;


        toggle = (ToggleButton) view.findViewById(R.id.toggle);
        // Keeps checkedTrue equal to the toggle state for onClick to read.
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
        // Only checking the box acts; unchecking it leaves msg_communication as it is.
        chkCustomSMS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isCustomSMS = true;
                    preferenceHelper.addString("msg_communication", "");
                    preferenceHelper.addString("msg_id", "");
                    lstDetailsbirthday.removeAllViews();
                    // This reads the template kept from the template response and adds a fresh row
                    // for each entry after removeAllViews. Until the templates have arrived (or
                    // when they were refused) there are no rows to rebuild.
                    if (communicationTemplate != null) {
                        ResponseDetails(communicationTemplate);
                    }
                    // Text already typed in the main box becomes the message at once; after that,
                    // afterTextChanged keeps the message up to date.
                    preferenceHelper.addString("msg_communication", edtDetails.getText().toString());

                }
            }
        });

        edtDetails.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change advances the count by at most one SMS, and the count only
                // grows: deleting text leaves it unchanged.
                if (edtDetails.getText().toString().length() > msgLength) {

                    countSMS = countSMS + 1;
                    msgLength = msgLength + msgLenghtcheck;

                    msgCount.setText(countSMS + " SMS");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


            @Override
            public void afterTextChanged(Editable s) {
                // Typing in the main box changes the message only while the custom box is checked;
                // otherwise the selected template's text stays in place.
                if (chkCustomSMS.isChecked()) {
                    preferenceHelper.addString("msg_communication", edtDetails.getText().toString());
                }
            }
        });


        // Unchecking either box leaves strPatient unchanged, so the last box checked decides the
        // recipients.
        chkAllSelectPatient.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    strPatient = "A";
                }
            }
        });
        chkSelectPatient.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    strPatient = "S";
                }
            }
        });
        btnSave.setOnClickListener(this);
        // Clicks on these two boxes reach onClick, which ignores them; their effect comes from the
        // check listeners above.
        chkAllSelectPatient.setOnClickListener(this);
        chkSelectPatient.setOnClickListener(this);
        // Both requests are in flight at the same time, and each one shows the progress dialog.
        callTempletComminication();
        // The initial load is not a save, so a successful answer does not leave the screen.
        isGetCommunication = false;
        callGeneralHealthCheckUp("get_communication");

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home item is consumed here with a toast, so nothing else handles it.
                Toast.makeText(getActivity(), "alert", Toast.LENGTH_LONG).show();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSave:
                // Marks the next successful answer as coming from a save, so onResponse goes back.
                isGetCommunication = true;
                if (checkedTrue) {
                    callGeneralHealthCheckUp("add_communication");
                } else {
                    callGeneralHealthCheckUp("delete_communication");
                }
                break;
            default:
                break;
        }
    }

    private void callGeneralHealthCheckUp(String method_type) {
        // When offline, an alert is shown and no request is sent.
        if (NetworkHelper.isOnline(getActivity())) {
            EntityRequest<HappyBirthdayPojo> clinicDetailsRequest;
            // The parameters go in the request body.
            clinicDetailsRequest = new EntityRequest<HappyBirthdayPojo>(Request.Method.POST, ConstantValues.WebServices.BannerWebService.GENERAL_HEALTH_CHECK_UP, this, this, ConstantValues
                    .WebServices.WebServiceRequestCodes.GENERAL_HEALTH_CHECK_UP, HappyBirthdayPojo.class);
            Map<String, String> paramList = new HashMap<>();
            PreferenceHelper prefernce = new PreferenceHelper(getActivity());
            paramList.put("user_id", preferenceHelper.getString("user_id"));
            paramList.put("method_type", method_type);
            // communication_text is the selected template's text, the custom text, or an empty
            // value when nothing has been chosen.
            paramList.put("communication_text", prefernce.getString("msg_communication"));
            // The days value is sent as typed, with no check here.
            paramList.put("health_checkup_days", edtDays.getText().toString());
            // The recipients box last checked: "A" for all patients, "S" for selected ones; all
            // patients, as before, when neither has been checked.
            paramList.put("communication_recipients", strPatient.isEmpty() ? "A" : strPatient);
            clinicDetailsRequest.setParams(paramList);
            // Volley waits 30000 ms on the first try and retries up to 3 times. With a multiplier
            // of 1.0 each timeout doubles the last: 30, 60, 120, then 240 seconds.
            clinicDetailsRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0F));
            Methods.showProgressDialog(getActivity());
            VollyRequest.getRequestQueue(getActivity()).add(clinicDetailsRequest);
            Log.d("Volley Request:", "call general health added in Queue " + Methods.logRequest(paramList));
        } else {
            AlertHelper.Alert(getActivity().getResources().getString(R.string.error_internet), getActivity());
        }
    }

    private void callTempletComminication() {
        if (NetworkHelper.isOnline(getActivity())) {
            EntityRequest<PojoCommunicationTemplet> clinicDetailsRequest;
            clinicDetailsRequest = new EntityRequest<PojoCommunicationTemplet>(Request.Method.POST, ConstantValues.WebServices.BannerWebService.REMINDER_TEMPLATE_COMMUNICATION, this, this, ConstantValues
                    .WebServices.WebServiceRequestCodes.TEMPLETE_COMMUNICATION, PojoCommunicationTemplet.class);
            Map<String, String> paramList = new HashMap<>();
            // These two fixed values select which template set the server returns.
            paramList.put("communication_id", "5");
            paramList.put("communication_type", "sms");
            clinicDetailsRequest.setParams(paramList);
            clinicDetailsRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0F));
            Methods.showProgressDialog(getActivity());
            VollyRequest.getRequestQueue(getActivity()).add(clinicDetailsRequest);
            Log.d("Volley Request:", "Communication Request added in Queue " + Methods.logRequest(paramList));
        } else {
            AlertHelper.Alert(getActivity().getResources().getString(R.string.error_internet), getActivity());
        }
    }

    private void callGetAllPatients() {
        if (NetworkHelper.isOnline(getActivity())) {
            EntityRequest<AllPatientPojo> clinicDetailsRequest;
            clinicDetailsRequest = new EntityRequest<AllPatientPojo>(Request.Method.POST, ConstantValues.WebServices.GetAllPatientsWS.WEB_SERVICE_URL, this, this, ConstantValues
                    .WebServices.WebServiceRequestCodes.GET_ALL_PATIENT, AllPatientPojo.class);
            Map<String, String> paramList = new HashMap<>();
            // Asks for the first page of patients for the stored doctor_id.
            paramList.put("doctor_id", preferenceHelper.getString("doctor_id"));
            paramList.put("page_id", "1");
            clinicDetailsRequest.setParams(paramList);
            clinicDetailsRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0F));
            Methods.showProgressDialog(getActivity());
            VollyRequest.getRequestQueue(getActivity()).add(clinicDetailsRequest);
            Log.d("Volley Request:", "Communication Request added in Queue " + Methods.logRequest(paramList));
        } else {
            AlertHelper.Alert(getActivity().getResources().getString(R.string.error_internet), getActivity());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {
        Methods.closeProgressDialog();
        // The null check is needed because Log.e throws on a null message.
        if (error.getMessage() != null) {
            Log.e("Volley ERROR", error.getMessage());
        }
        // getResources throws once the fragment is detached, so the toast is shown only while it
        // is attached.
        if (isAdded()) {
            Methods.toastShort(getResources().getString(R.string.error_webservice_response), getActivity());
        }
    }

    @Override
    public void onResponse(Object response, int requestCode) {
        // A null answer is ignored.
        if (response != null) {
            Methods.closeProgressDialog();
            // The user has left the screen: there is nothing to show the answer on.
            if (getActivity() == null) {
                return;
            }
            if (ConstantValues.WebServices.WebServiceRequestCodes.TEMPLETE_COMMUNICATION == requestCode) {
                PojoCommunicationTemplet tempCommunication = (PojoCommunicationTemplet) response;
                // Status "1" means success; any other status shows the server's message.
                if (tempCommunication.getCommunicationTemplate().getStatus().equals("1")) {
                    communicationTemplate = tempCommunication.getCommunicationTemplate();
                    // Rows are appended to lstDetailsbirthday, one for each template entry.
                    ResponseDetails(communicationTemplate);
                } else {
                    Methods.toastLong(tempCommunication.getCommunicationTemplate().getMessage(), getActivity());
                }
            } else if (ConstantValues.WebServices.WebServiceRequestCodes.GENERAL_HEALTH_CHECK_UP == requestCode) {
                HappyBirthdayPojo responsePojo = (HappyBirthdayPojo) response;
                if (responsePojo.getResponse().getStatus().equals("1")) {
                    Methods.closeProgressDialog();
                    // Only after a save does a success close the screen; the initial get keeps it
                    // open.
                    if (isGetCommunication) {
                        getActivity().onBackPressed();
                    }
                    // A null text means no saved setting exists, and the server message is shown
                    // instead.
                    if (responsePojo.getResponse().getData().getCommunication_text() != null) {
                        // setChecked fires the listeners set in onCreateView, so strPatient
                        // becomes "A" or "S" and checkedTrue becomes true. A later Save therefore
                        // sends the loaded values.
                        if (responsePojo.getResponse().getData().getCommunication_recipients().equalsIgnoreCase("A")) {
                            chkAllSelectPatient.setChecked(true);
                        } else {
                            chkSelectPatient.setChecked(true);
                        }
                        toggle.setChecked(true);
                        edtDays.setText(responsePojo.getResponse().getData().getHealth_checkup_days());
                        // setText fires the TextWatcher, so the SMS count follows the loaded text
                        // by one step.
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
     * Builds one row per template entry with getView and wires its selection, edit and placeholder
     * controls. At most one row is the selected template at a time, tracked by the id stored in
     * msg_id.
     */
    public void ResponseDetails(final CommunicationTemplate communicationTemplate) {
        for (int i = 0; i < communicationTemplate.getTemplate_data().size(); i++) {
            final CommunicationTemplateData communication = communicationTemplate.getTemplate_data().get(i);
            View v = getView(0, null, null, communicationTemplate.getTemplate_data().get(i));
            final ImageView imgView = (ImageView) v.findViewById(R.id.imgEdit);
            final CheckBox checkBox = (CheckBox) v.findViewById(R.id.chkTextSelection);
            final EditText edtDetails = (EditText) v.findViewById(R.id.edtDetails);
            final CheckBox chkDoctorName = (CheckBox) v.findViewById(R.id.chkDoctorName);
            final CheckBox chkClinicName = (CheckBox) v.findViewById(R.id.chkClinicName);
            final CheckBox chklocality = (CheckBox) v.findViewById(R.id.chklocality);

            checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Checking a row first unchecks the custom box, whose listener ignores
                    // unchecking, and drops any custom message.
                    if (checkBox.isChecked()) {
                        if (chkCustomSMS.isChecked()) {
                            chkCustomSMS.setChecked(false);
                        }
                        if (isCustomSMS) {
                            isCustomSMS = false;
                            preferenceHelper.addString("msg_communication", "");
                        }
                        String msg = preferenceHelper.getString("msg_id");
                        int position = communicationTemplate.getTemplate_data().indexOf(communication);
                        // An empty msg_id means no row is selected yet, so this row becomes the
                        // selected one: its text turns black and its text and id are stored.
                        if (msg.length() == 0) {
                            edtDetails.setTextColor(Color.parseColor("#000000"));
                            checkBox.setChecked(true);
                            preferenceHelper.addString("msg_communication", edtDetails.getText().toString());
                            preferenceHelper.addString("msg_id", communicationTemplate.getTemplate_data().get(position).getId());
                        } else {
                            // Another row already holds the selection, so this check is undone.
                            // Only one template can be chosen until that row is unchecked.
                            if (msg.length() != 0) {
                                checkBox.setChecked(false);
                            }
                        }
                    } else {
                        String msg = preferenceHelper.getString("msg_id");
                        int position = communicationTemplate.getTemplate_data().indexOf(communication);
                        // Unchecking clears the stored message and id only when this row is the
                        // selected one; unchecking any other row changes nothing.
                        if (msg.equalsIgnoreCase(communicationTemplate.getTemplate_data().get(position).getId())) {
                            edtDetails.setTextColor(Color.parseColor("#D3D3D3"));
                            preferenceHelper.addString("msg_communication", "");
                            preferenceHelper.addString("msg_id", "");
                            checkBox.setChecked(false);
                        }
                    }
                }
            });
            // Tapping the edit image makes this row's text editable, which the placeholder boxes
            // below need before they insert.
            imgView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    communicationTemplate.getTemplate_data().indexOf(communication);
                    edtDetails.setEnabled(true);
                }
            });
            // Replaces getView's listener for this row. It inserts the placeholder at the cursor
            // only while the row is editable, then stores the whole row text as the message.
            chkDoctorName.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (edtDetails.isEnabled()) {
                        boolean checked = ((CheckBox) v).isChecked();
                        if (checked) {
                            edtDetails.getText().insert(edtDetails.getSelectionStart(), "{" + getResources().getString(R.string.doctor_name) + "}");
                            preferenceHelper.addString("msg_communication", "" + edtDetails.getText().toString());
                        }
                    }
                }
            });
            // Works the same way as the doctor-name box, but with the clinic-name placeholder.
            chkClinicName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (edtDetails.isEnabled()) {
                        boolean checked = ((CheckBox) v).isChecked();
                        if (checked) {
                            edtDetails.getText().insert(edtDetails.getSelectionStart(), "{" + getResources().getString(R.string.clinic_name) + "}");
                            preferenceHelper.addString("msg_communication", "" + edtDetails.getText().toString());
                        }
                    }
                }
            });
            // This replaces getView's locality listener for this row. Like the two above, it only
            // inserts while the row is editable and keeps msg_communication in step with the text.
            chklocality.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (edtDetails.isEnabled()) {
                        boolean checked = ((CheckBox) v).isChecked();
                        if (checked) {
                            edtDetails.getText().insert(edtDetails.getSelectionStart(), "{" + getResources().getString(R.string.locality) + "}");
                            preferenceHelper.addString("msg_communication", "" + edtDetails.getText().toString());
                        }
                    }
                }
            });
            // The row is added only after all its listeners are set.
            lstDetailsbirthday.addView(v);
        }
    }

    /**
     * Response headers are not used.
     */
    @Override
    public void onResponseHeaders(Map headers, int requestCode) {

    }

    /**
     * Caches a row's views in its tag so getView can find them again without further lookups.
     */
    public class ViewHolder {
        public CheckBox chkClinicName;
        public CheckBox chkDoctorName;
        public ImageView imgEdit;
        public CheckBox chkTextSelection;
        public EditText edtDetails;
        public CheckBox chkFromTime;
        public CheckBox chkToTime;
        public CheckBox chklocality;

    }

    /**
     * Follows the adapter row pattern. ResponseDetails passes a null convertView and a null
     * parent, so a new row is inflated each time, without parent layout params.
     */
    public View getView(int position, View convertView, ViewGroup parent, CommunicationTemplateData communicationTemplateData) {
        viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.periodic_health_checkup_list_details, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.imgEdit = (ImageView) convertView.findViewById(R.id.imgEdit);
            viewHolder.chkTextSelection = (CheckBox) convertView.findViewById(R.id.chkTextSelection);
            viewHolder.edtDetails = (EditText) convertView.findViewById(R.id.edtDetails);
            viewHolder.chkDoctorName = (CheckBox) convertView.findViewById(R.id.chkDoctorName);
            viewHolder.chkClinicName = (CheckBox) convertView.findViewById(R.id.chkClinicName);
            viewHolder.chklocality = (CheckBox) convertView.findViewById(R.id.chklocality);
            convertView.setTag(viewHolder);
        } else {
            // A reused view brings back the holder that was stored in its tag.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // These three listeners read the shared viewHolder field when clicked. ResponseDetails
        // replaces all three on each row it builds.
        viewHolder.chkClinicName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                if (checked) {
                    viewHolder.edtDetails.getText().insert(viewHolder.edtDetails.getSelectionStart(), "{" + getResources().getString(R.string.clinic_name) + "}");
                }
            }

        });

        viewHolder.chkDoctorName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                if (checked) {
                    viewHolder.edtDetails.getText().insert(viewHolder.edtDetails.getSelectionStart(), "{" + getResources().getString(R.string.doctor_name) + "}");
                }
            }
        });
        viewHolder.chklocality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                if (checked) {
                    viewHolder.edtDetails.getText().insert(viewHolder.edtDetails.getSelectionStart(), "{" + getResources().getString(R.string.locality) + "}");
                }
            }
        });
        // Fills the row with the template text; the row's own EditText can be edited only after
        // the edit image is tapped.
        viewHolder.edtDetails.setText(communicationTemplateData.getText());
        return convertView;
    }
}
