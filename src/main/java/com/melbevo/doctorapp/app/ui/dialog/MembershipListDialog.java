/*
 * Shows a searchable list of memberships fetched from the server and hands the chosen one to the
 * host through OnDialogListItemClick. onCreateView wires the views and queues a POST request whose
 * Volley callbacks come back to onResponse or onErrorResponse. A successful reply fills
 * membershipList, builds the adapter and enables the search box, whose text then filters that
 * adapter. A row tap sends the matching list entry, and the submit button, shown as the list's
 * empty view, sends the typed text with a null id. Either path dismisses the dialog, and onDismiss
 * cancels any request still queued under the class-name tag.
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
import com.melbevo.doctorapp.app.adapters.MembershipListAdapter;
import com.melbevo.doctorapp.app.interfaces.OnDialogListItemClick;
import com.melbevo.doctorapp.app.models.MemberShipListModel;
import com.melbevo.doctorapp.app.utils.AlertHelper;
import com.melbevo.doctorapp.app.utils.Methods;
import com.melbevo.doctorapp.app.utils.NetworkHelper;
import com.melbevo.doctorapp.app.utils.VollyRequest;

import java.util.ArrayList;
import java.util.Map;

public class MembershipListDialog extends DialogFragment implements View.OnClickListener,AdapterView.OnItemClickListener,Response.Listener,Response.ErrorListener {

    private Context mContext;
    private OnDialogListItemClick onDialogListItemClick;
    /**
     * Filled only by onResponse and read by position in onItemClick; the adapter is built over
     * this same list, so new entries appear once notifyDataSetChanged runs.
     */
    private ArrayList<MemberShipListModel.MembershipListResponse.MembershipData> membershipList;
    /**
     * Null until the first successful response; the search watcher skips filtering while it is
     * null.
     */
    private MembershipListAdapter membershipListAdapter;

    private ProgressBar mProgressBarMembership;
    private ListView mLstMembership;
    private EditText mTxtSearchMembership;
    /**
     * Becomes the list's empty view on success, so it shows only when the adapter has no rows,
     * which lets the user submit a name the server did not return.
     */
    private Button mBtnEmptySubmitMembership;

    public MembershipListDialog() {
    }
    /**
     * The context must implement OnDialogListItemClick, or the cast throws ClassCastException. The
     * no-arg constructor leaves both mContext and the listener to onAttach.
     */
    public MembershipListDialog(Context mContext) {
        this.mContext = mContext;
        onDialogListItemClick = (OnDialogListItemClick)mContext;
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
        View  view = inflater.inflate(R.layout.dialog_membership_list, container, false);


        getDialog().setTitle("Select Membership");

        //init variables here
        mTxtSearchMembership = (EditText) view.findViewById(R.id.txtSearchMembership);
        mProgressBarMembership = (ProgressBar) view.findViewById(R.id.progressBarMembership);
        mLstMembership = (ListView) view.findViewById(R.id.lstMembership);
        mBtnEmptySubmitMembership = (Button) view.findViewById(R.id.btnEmptySubmitMembership);

        mLstMembership.setOnItemClickListener(this);
        mBtnEmptySubmitMembership.setOnClickListener(this);

        // Made before the request is queued, so the response callback always has a list to append
        // to.
        membershipList = new ArrayList<MemberShipListModel.MembershipListResponse.MembershipData>();

        mTxtSearchMembership.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // when Edit Text text changes; a dialog that the system makes again gets its search
                // text back before the list.
                if (membershipListAdapter != null) {
                    membershipListAdapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // get membership list
        callMembershipListWebService();

        return view;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnEmptySubmitMembership:
                //need to set "null" as id and the string value
                MemberShipListModel.MembershipListResponse.MembershipData membershipData = new MemberShipListModel.MembershipListResponse.MembershipData();
                // A null id marks the entry as free text rather than one of the server's
                // memberships; the name is whatever the search box holds, which may be empty.
                membershipData.setId(null);
                membershipData.setName(mTxtSearchMembership.getText().toString());
                onDialogListItemClick.onDialogListItemClick(ConstantValues.Commons.LIST_TYPE_MEMBERSHIP, membershipData);
                // Dismissing runs onDismiss, which cancels any request still pending.
                getDialog().dismiss();
                break;
        }
    }
    /**
     * Queues the membership POST only when NetworkHelper reports a connection; offline, it shows
     * an alert and sends nothing, so the list stays empty and the search box is not enabled here.
     */
    private void callMembershipListWebService() {
        if (NetworkHelper.isOnline(mContext))
        {
            EntityRequest<MemberShipListModel> membershipListRequest = new EntityRequest<MemberShipListModel>(
                    Request.Method.POST, ConstantValues.WebServices.MembershipListWebService.WEB_SERVICE_URL, this, this,
                    ConstantValues.WebServices.WebServiceRequestCodes.RC_MEMBERSHIP_LIST, MemberShipListModel.class);

            // Each try waits up to 30000 ms, with up to 3 retries, and the timeout grows by
            // Volley's default backoff multiplier between tries.
            membershipListRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The tag is the simple class name, the same string that onDismiss passes to
            // cancelAll.
            VollyRequest.getRequestQueue(mContext).add(membershipListRequest)
                    .setTag(MembershipListDialog.this.getClass().getSimpleName());
            Log.d("Volley Request:", "Membership List Request added in Queue");
        } else {
            AlertHelper.Alert("Connect your Internet", mContext);
        }
    }
    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {
        // The list and search box are left as they are, so a failed load leaves nothing to pick
        // and nothing to filter.
        mProgressBarMembership.setVisibility(View.GONE);
        if (error.getMessage() != null) {
            Log.e("Volley ERROR", error.getMessage());
        }
    }
    @Override
    public void onResponse(Object response, int requestCode) {
        // The progress bar and list are switched for any response, before the request code and
        // body are checked.
        mProgressBarMembership.setVisibility(View.GONE);
        mLstMembership.setVisibility(View.VISIBLE);
        if (requestCode == ConstantValues.WebServices.WebServiceRequestCodes.RC_MEMBERSHIP_LIST && response != null)
        {
            try {
                //return raw data
                Log.d("Speciality List Response", response.toString());
                // A body of another type, or a status-1 reply with a null membership list, throws
                // here or in the loop and ends in the toast below.
                MemberShipListModel membershipListModel = (MemberShipListModel) response;
                if (membershipListModel.getResponse() != null) {
                    // Any status other than 1 leaves the list, adapter and search box unchanged.
                    if (membershipListModel.getResponse().getStatus() == 1) {
                        //success
                        for (int i = 0; i < membershipListModel.getResponse().getMembershipData().size(); i++){
                            // membership data in loop
                            membershipList.add(membershipListModel.getResponse().getMembershipData().get(i));
                        }
                        // create custom adapter
                        if(membershipListAdapter == null){
                            // Built once; a later response appends to the same list and reuses
                            // this adapter.
                            membershipListAdapter = new MembershipListAdapter(mContext, android.R.layout.simple_dropdown_item_1line, membershipList);
                        }
                        mLstMembership.setAdapter(membershipListAdapter);
                        // With zero rows the submit button shows in place of the list, so the user
                        // can still send typed text.
                        mLstMembership.setEmptyView(mBtnEmptySubmitMembership);
                        membershipListAdapter.notifyDataSetChanged();

                        //enable the text for searching
                        mTxtSearchMembership.setEnabled(true);

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                Methods.toastLong(getResources().getString(R.string.error_webservice_response), getActivity());
            }

        }
    }
    @Override
    public void onResponseHeaders(Map headers, int requestCode) {

    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cancels requests that carry this class's tag, so no reply is delivered after the dialog
        // is dismissed.
        VollyRequest.getRequestQueue(mContext).cancelAll(
                MembershipListDialog.this.getClass().getSimpleName());
    }
    //ListView item click
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes membershipList directly; the chosen entry goes to the host with the
        // membership list type before the dialog closes.
        onDialogListItemClick.onDialogListItemClick(ConstantValues.Commons.LIST_TYPE_MEMBERSHIP, membershipList.get(position));
        getDialog().dismiss();
    }

}
