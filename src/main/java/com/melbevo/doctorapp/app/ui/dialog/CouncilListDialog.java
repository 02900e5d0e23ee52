/*
 * Shows a searchable list of registration councils fetched from a web service and hands the chosen
 * one to the host, which must implement OnDialogListItemClick. onCreateView finds the views, links
 * the search box to the adapter's filter and starts the request. onResponse appends the results to
 * councilList, builds the adapter once and shows the list. A row tap reports the council under
 * LIST_TYPE_COUNSIL and dismisses, and dismissal cancels any request still queued under this
 * class's tag.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.ConstantValues;
import com.melbevo.doctorapp.app.adapters.CouncilListAdapter;
import com.melbevo.doctorapp.app.interfaces.OnDialogListItemClick;
import com.melbevo.doctorapp.app.models.CouncilListModel;
import com.melbevo.doctorapp.app.utils.AlertHelper;
import com.melbevo.doctorapp.app.utils.Methods;
import com.melbevo.doctorapp.app.utils.NetworkHelper;
import com.melbevo.doctorapp.app.utils.VollyRequest;

import java.util.ArrayList;
import java.util.Map;

/**
 * Council List Dialog
 */
public class CouncilListDialog extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener, Response.Listener, Response.ErrorListener {

    private Context mContext;
    private EditText mTxtSearchCouncil;
    private ListView mLstCouncil;
    private ProgressBar mProgressBarCouncil;
    /**
     * Shown by the ListView in its place whenever the adapter has no rows, such as when the search
     * matches nothing.
     */
    private TextView mLblEmptyCouncil;
    /**
     * Rows backing the adapter. Only onResponse fills it, and onItemClick reads it by position.
     */
    private ArrayList<CouncilListModel.CouncilListResponse.CouncilData> councilList;
    /**
     * Null until the first successful response; the search watcher checks it before filtering.
     */
    private CouncilListAdapter councilListAdapter;

    /**
     * Cast from the host context, so a host that does not implement OnDialogListItemClick throws
     * ClassCastException in the constructor or onAttach.
     */
    private OnDialogListItemClick onDialogListItemClick;

    public CouncilListDialog() {

    }

    public CouncilListDialog(Context context) {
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
        View view = inflater.inflate(R.layout.dialog_council_list, container, false);

        getDialog().setTitle("Select Registraion Council");

        mTxtSearchCouncil = (EditText) view.findViewById(R.id.txtSearchCouncil);
        mProgressBarCouncil = (ProgressBar) view.findViewById(R.id.progressBarCouncil);
        mLstCouncil = (ListView) view.findViewById(R.id.lstCouncil);
        mLblEmptyCouncil = (TextView) view.findViewById(R.id.lblEmptyCouncil);

        // Only row taps are wired; no view here is given this fragment as its click listener.
        mLstCouncil.setOnItemClickListener(this);

        councilList = new ArrayList<>();

        mTxtSearchCouncil.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence searchQueryText, int start, int before, int count) {
                // A dialog that the system makes again gets its search text back before the list.
                if (councilListAdapter != null) {
                    councilListAdapter.getFilter().filter(searchQueryText.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Runs on every view creation, and results arrive later in onResponse or onErrorResponse.
        callCouncilListWebService();
        return view;
    }

    @Override
    public void onClick(View v) {

    }

    private void callCouncilListWebService() {
        // When offline, only an alert shows and no callback will change the views.
        if (NetworkHelper.isOnline(getActivity())) {
            EntityRequest<CouncilListModel> councilListRequest = new EntityRequest<>(Request.Method.POST, ConstantValues.WebServices.CouncilListWebService.WEB_SERVICE_URL, CouncilListDialog.this, CouncilListDialog.this, ConstantValues.WebServices.WebServiceRequestCodes.RC_COUNCIL_LIST, CouncilListModel.class);
            // A 30000 ms first timeout with 3 retries and Volley's default multiplier of 1 gives
            // up to four attempts, with timeouts of 30, 60, 120 and 240 seconds.
            councilListRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The tag is set on the request that add returns. onDismiss cancels by the same
            // simple-name tag.
            VollyRequest.getRequestQueue(mContext).add(councilListRequest).setTag(this.getClass().getSimpleName());
            Log.d("Volley Request:", "Degree List Request added in Queue");
        } else {
            AlertHelper.Alert("Connect your Internet", mContext);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {
        // On failure the spinner is hidden and the error logged. The list stays hidden and the
        // user gets no message.
        mProgressBarCouncil.setVisibility(View.GONE);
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
        // The list is shown before the code and status are checked, so an unusable response leaves
        // an empty list visible.
        mProgressBarCouncil.setVisibility(View.GONE);
        mLstCouncil.setVisibility(View.VISIBLE);

        if (requestCode == ConstantValues.WebServices.WebServiceRequestCodes.RC_COUNCIL_LIST) {
            if (response != null) {
                try {
                    Log.d("Council List Response", "" + response.toString());

                    CouncilListModel councilListModel = (CouncilListModel) response;
                    if (councilListModel.getResponse() != null) {
                        if (councilListModel.getResponse().getStatus() == 1) {
                            // Rows are appended, never replaced, so another successful response
                            // adds to the existing rows.
                            for (int i = 0; i < councilListModel.getResponse().getCouncilData().size(); i++) {
                                councilList.add(councilListModel.getResponse().getCouncilData().get(i));
                            }
                            // The adapter is built once around councilList, and later appends
                            // reach it through notifyDataSetChanged.
                            if (councilListAdapter == null) {
                                councilListAdapter = new CouncilListAdapter(mContext, android.R.layout.simple_dropdown_item_1line, councilList);
                            }
                            mLstCouncil.setAdapter(councilListAdapter);
                            mLstCouncil.setEmptyView(mLblEmptyCouncil);
                            councilListAdapter.notifyDataSetChanged();
                            // Search is enabled only after a successful load, when the adapter the
                            // watcher filters exists.
                            mTxtSearchCouncil.setEnabled(true);

                        } else if (councilListModel.getResponse().getStatus() == 0) {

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
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes councilList directly, then the host is called and the dialog
        // closes.
        onDialogListItemClick.onDialogListItemClick(ConstantValues.Commons.LIST_TYPE_COUNSIL, councilList.get(position));
        getDialog().dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cancels every queued request tagged with this class's simple name, so a late response is
        // not delivered after dismissal.
        VollyRequest.getRequestQueue(mContext).cancelAll(this.getClass().getSimpleName());
    }
}
