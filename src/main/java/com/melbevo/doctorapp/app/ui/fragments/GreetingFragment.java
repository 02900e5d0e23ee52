/*
 * Shows the doctor's greeting occasions fetched from the server, one row with a switch per
 * occasion, and sends the changes the doctor makes to them. onCreateView starts the listing
 * request. Its answer reaches onResponse, which hands it to ResponseOccation to build the rows and
 * note each occasion's server status in occasionStatus. Switching a row on or off does not call
 * the server; it adds or removes OccasionModule entries in occationList, and the Done button hands
 * each entry to callOccations, which posts it. All requests share this object as listener and are
 * told apart by request code, while ResponseDetails builds template rows whose chosen text and id
 * are kept in preferences.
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
import com.melbevo.doctorapp.app.ConstantValues.WebServices.BannerWebService;
import com.melbevo.doctorapp.app.ConstantValues.WebServices.GetAllPatientsWS;
import com.melbevo.doctorapp.app.ConstantValues.WebServices.WebServiceRequestCodes;
import com.melbevo.doctorapp.app.models.AllPatientPojo;
import com.melbevo.doctorapp.app.models.CommunicationDataModel;
import com.melbevo.doctorapp.app.models.CommunicationPojo;
import com.melbevo.doctorapp.app.models.CommunicationResponseModule;
import com.melbevo.doctorapp.app.models.CommunicationTemplate;
import com.melbevo.doctorapp.app.models.CommunicationTemplateData;
import com.melbevo.doctorapp.app.models.HappyBirthdayPojo;
import com.melbevo.doctorapp.app.models.OccasionModule;
import com.melbevo.doctorapp.app.models.PojoCommunicationTemplet;
import com.melbevo.doctorapp.app.ui.activities.LoginActivity;
import com.melbevo.doctorapp.app.utils.AlertHelper;
import com.melbevo.doctorapp.app.utils.Methods;
import com.melbevo.doctorapp.app.utils.NetworkHelper;
import com.melbevo.doctorapp.app.utils.PreferenceHelper;
import com.melbevo.doctorapp.app.utils.VollyRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the click listener for Done and as the Volley success and error listener for every
 * request it makes, so one onResponse and one onErrorResponse handle all request codes.
 */
public class GreetingFragment extends BaseFragment implements View.OnClickListener, Response.ErrorListener, Response.Listener {

    /**
     * ResponseOccation appends one inflated row per occasion to this container.
     */
    private LinearLayout lstOccationDetails;
    private Button btnDone;
    private PreferenceHelper preferenceHelper;
    /**
     * Pending changes, in the order the switches were flipped; Done sends each one and then
     * empties the list. Each onCreateView replaces it with a new empty list.
     */
    public ArrayList<OccasionModule> occationList;
    private String strPatientSelected, strOccation;
    private CommunicationTemplateData communication;
    protected String strTime;
    private boolean checkedTrue;
    /**
     * Holds the child views of the row most recently built by getViewOccation or getView; each
     * call overwrites it.
     */
    private ViewHolder viewHolder;
    /**
     * Set from the GET_ALL_PATIENT answer in onResponse.
     */
    private AllPatientPojo allPatientPojo;
    /**
     * The single instance handed out by getInstance.
     */
    private static GreetingFragment greetingFragment;
    // Each occasion's status at the server ("1" on): the listing's, then the last change Done sent.
    private HashMap<String, String> occasionStatus = new HashMap<>();


    /**
     * The context argument is not read. The first call creates the fragment and every later call
     * returns that same object, so fields such as occasionStatus outlive a single view.
     */
    public static GreetingFragment getInstance(Context context) {
        if (greetingFragment == null) {
            greetingFragment = new GreetingFragment();
        }

        return greetingFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.greetings_fragment, container, false);
        lstOccationDetails = (LinearLayout) view.findViewById(R.id.lstOccationDetails);
        btnDone = (Button) view.findViewById(R.id.btnDone);

        // The host activity must be a BaseActivity with a support action bar. The bar gets the
        // same blue as a switched-on occasion header, plus an up arrow.
        ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1571B4")));
        // A new list per view, so entries queued in an earlier view of this same instance are
        // dropped rather than sent.
        occationList = new ArrayList<>();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Occasions Wish");
        preferenceHelper = new PreferenceHelper(getActivity());
        // reset the selected communication text and id
        preferenceHelper.addString("msg_communication", "");
        preferenceHelper.addString("msg_communication", "");
        preferenceHelper.addString("msg_id", "");

        btnDone.setOnClickListener(this);

        // Runs after preferenceHelper is set, since the request reads "user_id" from it. The rows
        // are added only when the answer arrives.
        callOccationListing();
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow shows a toast and reports the item as handled; other items go to the base
        // class.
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
            case R.id.btnDone:
                // Sends one request per pending entry, in the order the toggles were changed, then
                // clears the list so a second press does not send the same entries again.
                for (int i = 0; i < occationList.size(); i++) {
                    OccasionModule occation = occationList.get(i);
                    // Each call also updates occasionStatus for its occasion, so the statuses
                    // reflect this press before any answer comes back.
                    callOccations(occation.getMethodType(), occation.getCommunicationText(), occation.getOccationText(), occation.getChkPatient());
                }
                occationList.clear();
                break;
        }
    }

    /**
     * Posts one occasion change to the reminders endpoint for the logged-in user, with method_type
     * "add_communication" or "delete_communication" as queued by the switch listener. When offline
     * it only shows an alert, and occasionStatus stays as it was.
     */
    private void callOccations(String method_type, String message, String occationName, String Recipients) {
        if (NetworkHelper.isOnline(getActivity())) {

            EntityRequest<HappyBirthdayPojo> clinicDetailsRequest = new
                    EntityRequest<>
                    (Request.Method.POST, BannerWebService.REMINDERS_OCCASIONS, this, this, WebServiceRequestCodes.CONSTANT_REMINDER_OCCATION, HappyBirthdayPojo.class);
            Map<String, String> paramList = new HashMap<>();
            paramList.put("user_id", preferenceHelper.getString("user_id"));
            paramList.put("method_type", method_type);
            paramList.put("communication_text", message);
            paramList.put("occasion_name", occationName);
            // The recipients chosen for the occasion; all patients, as before, when none was chosen.
            paramList.put("communication_recipients", Recipients.isEmpty() ? "A" : Recipients);

            clinicDetailsRequest.setParams(paramList);
            // Recorded when the request is queued, not when the server confirms it. For example,
            // an occasion listed with status "0" is switched on and Done is pressed, so its status
            // becomes "1", and switching it off later queues a delete_communication.
            occasionStatus.put(occationName, method_type.equals("add_communication") ? "1" : "0");
            // Volley waits 30 seconds and retries up to 3 times; the 1.0 multiplier doubles the
            // timeout on each retry: 30, 60, 120, then 240 seconds.
            clinicDetailsRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0F));
            // Each request opens the progress dialog, and onResponse or onErrorResponse closes it.
            Methods.showProgressDialog(getActivity());
            VollyRequest.getRequestQueue(getActivity()).add(clinicDetailsRequest);
            Log.d("Volley Request:", "Occation added in Queue " + Methods.logRequest(paramList));
        } else {
            AlertHelper.Alert(getActivity().getResources().getString(R.string.error_internet), getActivity());
        }
    }

    /**
     * Asks for this user's occasions; the CONSTANT_OCCATION_LISTING answer leads to
     * ResponseOccation. Offline, only the alert appears and no rows are built.
     */
    private void callOccationListing() {
        if (NetworkHelper.isOnline(getActivity())) {


            EntityRequest<CommunicationPojo> clinicDetailsRequest = new EntityRequest<>(Request.Method.POST, BannerWebService.OCCATION_LISTING, this, this, WebServiceRequestCodes.CONSTANT_OCCATION_LISTING, CommunicationPojo.class);
            Map<String, String> paramList = new HashMap<>();
            paramList.put("user_id", preferenceHelper.getString("user_id"));
            clinicDetailsRequest.setParams(paramList);
            clinicDetailsRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0F));
            Methods.showProgressDialog(getActivity());
            VollyRequest.getRequestQueue(getActivity()).add(clinicDetailsRequest);
        } else {
            AlertHelper.Alert(getActivity().getResources().getString(R.string.error_internet), getActivity());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, int request_code) {
        Methods.closeProgressDialog();
        // Log.e does not accept a null message, hence the check.
        if (error.getMessage() != null) {
            Log.e("Volley ERROR", error.getMessage());
        }
        // getResources needs the fragment to be attached to an activity; once the user has left,
        // only the log line remains.
        if (isAdded()) {
            Methods.toastShort(getResources().getString(R.string.error_webservice_response), getActivity());
        }
    }

    @Override
    public void onResponse(Object response, int request_code) {
        if (response != null) {
            Methods.closeProgressDialog();
            // The user has left the screen: there is nothing to show the answer on.
            if (getActivity() == null) {
                return;
            }
            if (WebServiceRequestCodes.TEMPLETE_COMMUNICATION == request_code) {
                PojoCommunicationTemplet tempCommunication = (PojoCommunicationTemplet) response;
                if (tempCommunication.getCommunicationTemplate().getStatus().equals("1")) {
                    ResponseDetails(tempCommunication.getCommunicationTemplate());
                }
            }
            if (WebServiceRequestCodes.CONSTANT_OCCATION_LISTING == request_code) {
                CommunicationPojo communication = (CommunicationPojo) response;
                if (communication.getResponse().getStatus().equals("1")) {
                    ResponseOccation(communication.getResponse());
                }

            } else if (WebServiceRequestCodes.CONSTANT_REMINDER_OCCATION == request_code) {
                HappyBirthdayPojo responsePojo = (HappyBirthdayPojo) response;
                if (responsePojo.getResponse().getStatus().equals("1")) {
                    Methods.closeProgressDialog();
                    Methods.toastShort(responsePojo.getResponse().getMessage(), getActivity());
                } else {
                    Methods.closeProgressDialog();
                    Methods.toastShort(responsePojo.getResponse().getMessage(), getActivity());
                }
            } else if (WebServiceRequestCodes.GET_ALL_PATIENT == request_code) {
                // The patient list is only stored in allPatientPojo; nothing is shown for it.
                allPatientPojo = (AllPatientPojo) response;
                allPatientPojo.getAllPatient().getStatus().equals("1");
            }
        }
    }

    @Override
    public void onResponseHeaders(Map headers, int request_code) {

    }

    /**
     * Builds one template row per item of the template data and wires up its controls. The chosen
     * template lives in the "msg_id" and "msg_communication" preferences, which all rows share, so
     * at most one row stays ticked.
     */
    public void ResponseDetails(CommunicationTemplate communicationTemplate) {
        for (int i = 0; i < communicationTemplate.getTemplate_data().size(); i++) {
            final CommunicationTemplateData communication = communicationTemplate.getTemplate_data().get(i);
            // With a null view, getView always inflates a new row and fills its field with this
            // item's text.
            View v = getView(0, null, null, communicationTemplate.getTemplate_data().get(i));
            ImageView imgView = (ImageView) v.findViewById(R.id.imgEdit);
            final EditText edtDetails = (EditText) v.findViewById(R.id.edtDetails);
            final CheckBox checkBox = (CheckBox) v.findViewById(R.id.chkTextSelection);
            CheckBox chkDoctorName = (CheckBox) v.findViewById(R.id.chkDoctorName);
            CheckBox chkClinicName = (CheckBox) v.findViewById(R.id.chkClinicName);
            CheckBox chkPatientName = (CheckBox) v.findViewById(R.id.chkPatientName);

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (checkBox.isChecked()) {
                        String msg = preferenceHelper.getString("msg_id");
                        // indexOf finds this row's own item, so position equals i unless an
                        // earlier item is equal to it.
                        int position = communicationTemplate.getTemplate_data().indexOf(communication);
                        // only one template may be selected at a time
                        if (msg.length() == 0) {
                            checkBox.setChecked(true);
                            // The stored text is the row's text, as edited, followed by a space and
                            // the doctor's name. For example, "Get well soon" becomes "Get well
                            // soon " plus the name.
                            preferenceHelper.addString("msg_communication", edtDetails.getText().toString() + " " + preferenceHelper.getString(LoginActivity.DOCTOR_NAME));
                            preferenceHelper.addString("msg_id", communicationTemplate.getTemplate_data().get(position).getId());
                        } else if (msg.length() != 0) {
                            // Another template is already stored, so the tick just made is undone
                            // and the stored choice is kept. For example, with row A selected and
                            // A's id in msg_id, ticking row B leaves B unticked.
                            checkBox.setChecked(false);
                        }

                    } else {
                        // Unticking clears the stored choice only when it belongs to this row; a
                        // selection made in another row stays.
                        String msg = preferenceHelper.getString("msg_id");
                        int position = communicationTemplate.getTemplate_data().indexOf(communication);
                        if (msg.equalsIgnoreCase(communicationTemplate.getTemplate_data().get(position).getId())) {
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
                    edtDetails.setEnabled(true);

                }
            });

            chkDoctorName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing happens while the field is locked or when the click unticks the box.
                    // Each new tick inserts the placeholder again.
                    if (edtDetails.isEnabled() && ((CheckBox) v).isChecked()) {
                        // Inserts the placeholder in braces at the cursor. For example, "Dear "
                        // with the cursor at the end becomes "Dear {" plus the doctor_name string
                        // plus "}". The field's whole text is then stored as the message, without
                        // the space and doctor's name that ticking the row adds.
                        edtDetails.getText().insert(edtDetails.getSelectionStart(), "{" + getResources().getString(R.string.doctor_name) + "}");
                        preferenceHelper.addString("msg_communication", "" + edtDetails.getText().toString());

                    }
                }
            });

            chkClinicName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (edtDetails.isEnabled() && ((CheckBox) v).isChecked()) {
                        // Works like the doctor-name box, but inserts the clinic-name placeholder.
                        edtDetails.getText().insert(edtDetails.getSelectionStart(), "{" + getResources().getString(R.string.clinic_name) + "}");
                        preferenceHelper.addString("msg_communication", "" + edtDetails.getText().toString());

                    }
                }
            });
            chkPatientName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (edtDetails.isEnabled() && ((CheckBox) v).isChecked()) {
                        // Works like the doctor-name box, but inserts the patient-name
                        // placeholder.
                        edtDetails.getText().insert(edtDetails.getSelectionStart(), "{" + getResources().getString(R.string.patient_name) + "}");
                        preferenceHelper.addString("msg_communication", "" + edtDetails.getText().toString());
                    }
                }
            });
        }
    }

    /**
     * Adds one row per occasion to lstOccationDetails and copies each occasion's server status
     * into occasionStatus. A row's switch gets its listener only after getViewOccation has set its
     * starting state, so rows that load switched on queue nothing; only the user's later flips do.
     */
    public void ResponseOccation(CommunicationResponseModule communicationResponseModule) {

        for (int i = 0; i < communicationResponseModule.getData().size(); i++) {
            View v = getViewOccation(0, null, null, communicationResponseModule.getData().get(i));
            final CommunicationDataModel OccationDataDetails = communicationResponseModule.getData().get(i);
            final ToggleButton toggle = (ToggleButton) v.findViewById(R.id.toggle);
            final EditText edtMessage = (EditText) v.findViewById(R.id.edtMessage);
            final LinearLayout layoutOccationMsg = (LinearLayout) v.findViewById(R.id.layoutOccationMsg);
            final LinearLayout layoutOccationName = (LinearLayout) v.findViewById(R.id.layoutOccationName);
            final View horizontalViewMonday = v.findViewById(R.id.horizontalViewMonday);

            final CheckBox chkAllSelectPatient = (CheckBox) v.findViewById(R.id.chkAllSelectPatient);
            final CheckBox chkSelectPatient = (CheckBox) v.findViewById(R.id.chkSelectPatient);
            final CheckBox chkTextSelection = (CheckBox) v.findViewById(R.id.chkTextSelection);

            final TextView lblOccationName = (TextView) v.findViewById(R.id.lblOccationName);
            // Keyed by occasion name, so two occasions with the same name share one status entry.
            occasionStatus.put(OccationDataDetails.getName(), OccationDataDetails.getStatus());

            toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // A new entry is made for each flip. The nested listeners below capture it, so
                    // later edits change the queued entry in place until it is sent or removed.
                    final OccasionModule newOccasion = new OccasionModule();

                    if (isChecked == false) {
                        // Walks backwards so that removing an entry does not skip the one after
                        // it. This drops every queued entry for the occasion, such as an add not
                        // yet sent.
                        for (int i = occationList.size() - 1; i >= 0; i--) {
                            OccasionModule occation = occationList.get(i);
                            if (occation.getOccationText().equalsIgnoreCase(OccationDataDetails.getName())) {
                                occationList.remove(i);
                            }

                        }
                        // an occasion that was active on the server has to be deleted there
                        if (occasionStatus.get(OccationDataDetails.getName()).equalsIgnoreCase("1")) {
                            newOccasion.setMethodType("delete_communication");
                            // The delete carries the occasion's first template text, not what is
                            // in the message field.
                            newOccasion.setCommunicationText(OccationDataDetails.getCommunication_text().get(0).getText());
                            newOccasion.setOccationText(OccationDataDetails.getName());

                            occationList.add(newOccasion);
                        }
                        // Restores the switched-off look: white header, black label, divider shown
                        // and message area hidden.
                        layoutOccationName.setBackgroundColor(Color.parseColor("#ffffff"));
                        horizontalViewMonday.setVisibility(View.VISIBLE);
                        layoutOccationMsg.setVisibility(View.GONE);
                        lblOccationName.setTextColor(Color.parseColor("#000000"));

                        checkedTrue = false;

                    } else {
                        // An add is queued even for an occasion already active on the server, as
                        // long as it has template text. For example, an occasion with status "1"
                        // switched off and on again leaves the list as delete, then add.
                        newOccasion.setMethodType("add_communication");
                        layoutOccationMsg.setVisibility(View.VISIBLE);
                        if (OccationDataDetails.getCommunication_text() != null) {
                            // setOnCheckedChangeListener replaces the box's earlier listener, so
                            // only the latest entry responds to it.
                            chkTextSelection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    if (isChecked) {
                                        // Ticking the box selects the message field's text as it
                                        // stands; edits made while it is ticked follow below. If
                                        // the box is never ticked, the entry keeps whatever
                                        // OccasionModule starts with.
                                        newOccasion.setCommunicationText(edtMessage.getText().toString());
                                    } else {
                                        newOccasion.setCommunicationText("");
                                    }
                                }
                            });
                            // A field keeps every watcher added; those of earlier switch-ons write
                            // only to entries that are no longer queued.
                            edtMessage.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    if (chkTextSelection.isChecked()) {
                                        newOccasion.setCommunicationText(s.toString());
                                    }
                                }
                            });

                            // Ticking All Patients sets "A"; unticking does not clear it, so
                            // whichever of the two boxes was ticked last decides.
                            chkAllSelectPatient.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    if (isChecked) {
                                        newOccasion.setChkPatient("A");

                                    }

                                }
                            });
                            // Ticking Select Patient sets "S", which callOccations sends as the
                            // recipients value.
                            chkSelectPatient.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    if (isChecked) {
                                        newOccasion.setChkPatient("S");

                                    }

                                }
                            });

                            newOccasion.setOccationText(OccationDataDetails.getName());
                            // setText runs the text watchers, so if the selection box is already
                            // ticked, the entry's text becomes this template text.
                            edtMessage.setText(OccationDataDetails.getCommunication_text().get(0).getText());

                            horizontalViewMonday.setVisibility(View.GONE);
                            lblOccationName.setTextColor(Color.parseColor("#ffffff"));
                            layoutOccationName.setBackgroundColor(Color.parseColor("#1571B4"));
                            strOccation = OccationDataDetails.getName();

                            // Appended last, after its listeners are in place, so Done handles it
                            // after any delete queued earlier for the same occasion.
                            occationList.add(newOccasion);

                            checkedTrue = true;
                        } else {
                            // Without template text the message area is hidden again and nothing
                            // is queued, although the switch stays on.
                            layoutOccationMsg.setVisibility(View.GONE);
                        }
                    }
                }

            });
            lstOccationDetails.addView(v);
        }
    }

    /**
     * ResponseOccation always passes a null view, so a new row is inflated each time; a non-null
     * view would reuse the holder kept in its tag. Only status "1" turns the switch on; any other
     * status leaves the layout's default state.
     */
    public View getViewOccation(int i, View view, ViewGroup viewGroup, CommunicationDataModel communicationDataModel) {
        viewHolder = null;
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.greeting_cutom_details, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.lblOccationName = (TextView) view.findViewById(R.id.lblOccationName);
            viewHolder.occation_switch = (ToggleButton) view.findViewById(R.id.toggle);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        if (communicationDataModel.getStatus().equalsIgnoreCase("1")) {
            viewHolder.occation_switch.setChecked(true);
        }

        viewHolder.lblOccationName.setText(communicationDataModel.getDisplay_name());
        return view;
    }

    /**
     * Uses the same holder pattern for a template row, filling only the text field;
     * ResponseDetails sets the row's listeners.
     */
    public View getView(int i, View view, ViewGroup viewGroup, CommunicationTemplateData communicationTemplateData) {
        viewHolder = null;
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.happy_birthday_list_details, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.imgEdit = (ImageView) view.findViewById(R.id.imgEdit);
            viewHolder.chkTextSelection = (CheckBox) view.findViewById(R.id.chkTextSelection);
            viewHolder.edtDetails = (EditText) view.findViewById(R.id.edtDetails);
            viewHolder.chkPatientName = (CheckBox) view.findViewById(R.id.chkPatientName);
            viewHolder.chkDoctorName = (CheckBox) view.findViewById(R.id.chkDoctorName);
            viewHolder.chkClinicName = (CheckBox) view.findViewById(R.id.chkClinicName);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.edtDetails.setText(communicationTemplateData.getText());
        return view;
    }

    /**
     * Requests the first page of this doctor's patients using the "doctor_id" preference. The
     * answer arrives in onResponse under GET_ALL_PATIENT.
     */
    private void callGetAllPatients() {
        if (NetworkHelper.isOnline(getActivity())) {

            EntityRequest<AllPatientPojo> clinicDetailsRequest = new EntityRequest<>(Request.Method.POST, GetAllPatientsWS.WEB_SERVICE_URL, this, this, WebServiceRequestCodes.GET_ALL_PATIENT, AllPatientPojo.class);
            Map<String, String> paramList = new HashMap<>();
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

    /**
     * Keeps a row's child views in the row's tag so that a reused row skips findViewById; each
     * layout fills only the fields it contains.
     */
    public class ViewHolder {
        public ImageView imgEdit;
        public CheckBox chkTextSelection, chkToTime, chkFromTime;
        public CheckBox chkPatientName, chkDoctorName, chkClinicName;
        public EditText edtDetails;
        public TextView lblOccationName;
        public ToggleButton occation_switch;
    }
}
