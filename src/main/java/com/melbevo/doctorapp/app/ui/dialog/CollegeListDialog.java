/*
 * Shows a searchable list of colleges fetched from a web service and passes the chosen one to the
 * host, which must implement OnDialogListItemClick. onCreateView finds the views, wires the search
 * box to the adapter's filter and starts the request. onResponse appends results to collegeList,
 * builds the adapter once and reveals the list. Picking a row, or pressing the button shown for an
 * empty list to send the typed name, calls the host and dismisses. Dismissing cancels queued
 * requests carrying this class's tag.
 */
package com.melbevo.doctorapp.app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.ConstantValues;
import com.melbevo.doctorapp.app.adapters.CollegeListAdapter;
import com.melbevo.doctorapp.app.interfaces.OnDialogListItemClick;
import com.melbevo.doctorapp.app.models.CollegeListModel;
import com.melbevo.doctorapp.app.utils.AlertHelper;
import com.melbevo.doctorapp.app.utils.Methods;
import com.melbevo.doctorapp.app.utils.NetworkHelper;
import com.melbevo.doctorapp.app.utils.VollyRequest;

import java.util.ArrayList;
import java.util.Map;

/**
 * College List Dialog
 */
public class CollegeListDialog extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener, Response.Listener, Response.ErrorListener {

    private Context mContext;
    private EditText mTxtSearchCollege;
    private ListView mLstCollege;
    private ProgressBar mProgressBarCollege;
    private Button mBtnEmptySubmitCollege;
    /**
     * Rows backing the adapter. Only onResponse fills it, and onItemClick reads it by position.
     */
    private ArrayList<CollegeListModel.CollegeListResponse.CollegeData> collegeList;
    /**
     * Null until the first successful response, which is why the search watcher checks it before
     * filtering.
     */
    private CollegeListAdapter collegeListAdapter;

    /**
     * Cast from the host context, so a host that does not implement OnDialogListItemClick throws
     * ClassCastException in the constructor or onAttach.
     */
    private OnDialogListItemClick onDialogListItemClick;

    public CollegeListDialog() {

    }

    public CollegeListDialog(Context context) {
        mContext = context;
        onDialogListItemClick = (OnDialogListItemClick) context;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A dialog that the system recreates through the no-arg constructor takes its host here.
        mContext = context;
        onDialogListItemClick = (OnDialogListItemClick) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_college_list, container, false);

        getDialog().setTitle("Select College");

        mTxtSearchCollege = (EditText) view.findViewById(R.id.txtSearchCollege);
        mProgressBarCollege = (ProgressBar) view.findViewById(R.id.progressBarCollege);
        mLstCollege = (ListView) view.findViewById(R.id.lstCollege);
        mBtnEmptySubmitCollege = (Button) view.findViewById(R.id.btnEmptySubmitCollege);

        // Row taps go to onItemClick, and the empty-list button goes to onClick.
        mLstCollege.setOnItemClickListener(this);
        mBtnEmptySubmitCollege.setOnClickListener(this);

        // Starts empty each time the view is built; each successful response appends to it.
        collegeList = new ArrayList<>();

        mTxtSearchCollege.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence searchQueryText, int start, int before, int count) {
                // A dialog that the system makes again gets its search text back before the list.
                if (collegeListAdapter != null) {
                    collegeListAdapter.getFilter().filter(searchQueryText.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // The request is started on every view creation. Results arrive later in onResponse or
        // onErrorResponse.
        callCollegeListWebService();
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnEmptySubmitCollege) {
            // Submit the typed text as a college that is not in the list
            CollegeListModel.CollegeListResponse.CollegeData collegeData = new CollegeListModel.CollegeListResponse.CollegeData();
            collegeData.setId(null);
            collegeData.setName(mTxtSearchCollege.getText().toString());

            // Uses the same LIST_TYPE_COLLEGE code as a list pick, so the host receives typed and
            // picked colleges through one call. A typed one has a null id.
            onDialogListItemClick.onDialogListItemClick(ConstantValues.Commons.LIST_TYPE_COLLEGE, collegeData);
            getDialog().dismiss();
        }
    }

    private void callCollegeListWebService() {
        // When offline, only an alert shows. No callback will run, so the views stay as the layout
        // left them.
        if (NetworkHelper.isOnline(mContext)) {
            EntityRequest<CollegeListModel> collegeListRequest = new EntityRequest<>(Request.Method.POST, ConstantValues.WebServices.CollegeListWebService.WEB_SERVICE_URL, CollegeListDialog.this, CollegeListDialog.this, ConstantValues.WebServices.WebServiceRequestCodes.RC_COLLEGE_LIST, CollegeListModel.class);
            collegeListRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Volley's add returns the queued request, so the tag lands on it. onDismiss cancels
            // by the same simple-name tag.
            VollyRequest.getRequestQueue(mContext).add(collegeListRequest).setTag(this.getClass().getSimpleName());
            Log.d("Volley Request:", "College List Request added in Queue");
        } else {
            AlertHelper.Alert("Connect your Internet", mContext);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {
        // On failure the spinner is hidden and the error logged. The list is not shown and the
        // user gets no message.
        mProgressBarCollege.setVisibility(View.GONE);
        String errorMessage = error.getMessage();
        if (errorMessage != null) {
            Log.e("Volley ERROR", error.getMessage());
        }
    }

    @Override
    public void onResponseHeaders(Map headers, int requestCode) {

    }

    @Override
    public void onResponse(Object response, int requestCode) {
        // The spinner is hidden and the list shown before the code and status are checked, so an
        // unusable response still leaves an empty list visible.
        mProgressBarCollege.setVisibility(View.GONE);
        mLstCollege.setVisibility(View.VISIBLE);

        if (requestCode == ConstantValues.WebServices.WebServiceRequestCodes.RC_COLLEGE_LIST) {
            if (response != null) {
                try {
                    Log.d("Speciality List Response", "" + response.toString());

                    CollegeListModel collegeListModel = (CollegeListModel) response;
                    if (collegeListModel.getResponse() != null) {
                        if (collegeListModel.getResponse().getStatus() == 1) {
                            // Rows are appended, never replaced, so a second successful response
                            // would add to the first.
                            for (int i = 0; i < collegeListModel.getResponse().getCollegeData().size(); i++) {
                                collegeList.add(collegeListModel.getResponse().getCollegeData().get(i));
                            }
                            // The adapter is built once around collegeList. Later appends reach it
                            // through notifyDataSetChanged.
                            if (collegeListAdapter == null) {
                                collegeListAdapter = new CollegeListAdapter(mContext, android.R.layout.simple_dropdown_item_1line, collegeList);
                            }
                            mLstCollege.setAdapter(collegeListAdapter);
                            // The empty view is the submit button. When the adapter has no rows,
                            // for example a search that matches nothing, ListView hides itself and
                            // shows the button so the typed name can be sent.
                            mLstCollege.setEmptyView(mBtnEmptySubmitCollege);
                            collegeListAdapter.notifyDataSetChanged();
                            // Search is enabled only after a successful load, when the adapter the
                            // watcher filters exists.
                            mTxtSearchCollege.setEnabled(true);

                        } else if (collegeListModel.getResponse().getStatus() == 0) {

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Methods.toastLong(getResources().getString(R.string.error_webservice_response), getActivity());
                }
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cancels every queued request tagged with this class's simple name, so a late response is
        // not delivered to views that are gone.
        VollyRequest.getRequestQueue(mContext).cancelAll(this.getClass().getSimpleName());
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The clicked position indexes collegeList directly, then the host is called and the
        // dialog closes.
        onDialogListItemClick.onDialogListItemClick(ConstantValues.Commons.LIST_TYPE_COLLEGE, collegeList.get(position));
        getDialog().dismiss();
    }
}
