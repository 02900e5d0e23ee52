package com.melbevo.doctorapp.app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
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
import com.melbevo.doctorapp.app.adapters.AllCityListAdapter;
import com.melbevo.doctorapp.app.interfaces.OnDialogListItemClick;
import com.melbevo.doctorapp.app.models.CityListModel;
import com.melbevo.doctorapp.app.utils.AlertHelper;
import com.melbevo.doctorapp.app.utils.Methods;
import com.melbevo.doctorapp.app.utils.NetworkHelper;
import com.melbevo.doctorapp.app.utils.VollyRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Lets the user pick a city from the server list, filtered as they type, or submit the typed text
 * as a city with no id.
 */
public class AllCityListDialog extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener, Response.Listener, Response.ErrorListener {

    private EditText mTxtSearchCollege;
    private ProgressBar mProgressBarCollege;
    private ListView mLstCollege;
    private Button mBtnEmptySubmitCollege;
    private AllCityListAdapter collegeListAdapter;
    private ArrayList<CityListModel.CityListModelResponse.CityData> collegeList;
    private Context mContext;
    private OnDialogListItemClick onDialogListItemClick;
    private String mStateId = null;

    public AllCityListDialog() {
    }

    /**
     * The context must implement OnDialogListItemClick; otherwise this cast throws
     * ClassCastException.
     */
    public AllCityListDialog(Context context) {
        mContext = context;
        onDialogListItemClick = (OnDialogListItemClick) mContext;
    }

    /**
     * With a non-empty stateId the request asks only for that state's cities.
     */
    public AllCityListDialog(Context context, String stateId) {
        mContext = context;
        onDialogListItemClick = (OnDialogListItemClick) mContext;
        mStateId = stateId;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A dialog that the system recreates through the no-arg constructor takes its host here.
        mContext = context;
        onDialogListItemClick = (OnDialogListItemClick) context;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("stateId", mStateId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mStateId = savedInstanceState.getString("stateId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_city_list, container, false);

        getDialog().setTitle("Select City");

        mTxtSearchCollege = (EditText) view.findViewById(R.id.txtSearchCity);
        mProgressBarCollege = (ProgressBar) view.findViewById(R.id.progressBarCity);
        mLstCollege = (ListView) view.findViewById(R.id.lstCity);
        mBtnEmptySubmitCollege = (Button) view.findViewById(R.id.btnEmptySubmitCity);

        mLstCollege.setOnItemClickListener(this);
        mBtnEmptySubmitCollege.setOnClickListener(this);
        collegeList = new ArrayList<>();
        mTxtSearchCollege.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter is created only in onResponse, which is also where the search field
                // is enabled; a dialog that the system makes again gets its search text back before.
                if (collegeListAdapter != null) {
                    collegeListAdapter.getFilter().filter(s.toString());
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        callCityListWebService();

        return view;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btnEmptySubmitCity:
                // A null id marks a city typed by the user rather than picked from the list; it
                // goes out with the same code 16 as a list pick.
                CityListModel.CityListModelResponse.CityData collegeData = new CityListModel.CityListModelResponse.CityData();
                collegeData.setId(null);
                collegeData.setName(mTxtSearchCollege.getText().toString());
                onDialogListItemClick.onDialogListItemClick(16, collegeData);
                getDialog().dismiss();
                break;
        }
    }


    /**
     * Requests the city list, filtered by state when one is set.
     */

    private void callCityListWebService() {

        if (NetworkHelper.isOnline(mContext)) {

            EntityRequest<CityListModel> collegeListRequest = new EntityRequest<>(Request.Method.POST, ConstantValues.WebServices.CityListWebService.WEB_SERVICE_URL, this, this, ConstantValues.WebServices.WebServiceRequestCodes.RC_CITY_LIST, CityListModel.class);

            Map<String, String> paramList = new HashMap<>();
            if (!TextUtils.isEmpty(mStateId)) {
                paramList.put("state_id", mStateId);
            }

            collegeListRequest.setParams(paramList);

            // 30 s first timeout and 3 retries; with a multiplier of 1 Volley doubles the timeout
            // on each retry, so 30, 60, 120 and 240 s over four attempts.
            collegeListRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1f));

            // The tag lets onDismiss cancel this request if the dialog closes before the reply.
            VollyRequest.getRequestQueue(mContext).add(collegeListRequest).setTag(getClass().getSimpleName());

            Log.d("Volley Request:", "City List Request added in Queue");
        } else
            AlertHelper.Alert("Connect your Internet", mContext);
    }

    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {
        // On error the list stays as it was and the user sees no message; only a non-null message
        // is logged.
        mProgressBarCollege.setVisibility(View.GONE);
        if (error.getMessage() != null)
            Log.e("Volley ERROR", error.getMessage());
    }

    @Override
    public void onResponse(Object response, int requestCode) {
        mProgressBarCollege.setVisibility(View.GONE);
        mLstCollege.setVisibility(View.VISIBLE);
        if (requestCode == ConstantValues.WebServices.WebServiceRequestCodes.RC_CITY_LIST && response != null) {
            try {
                Log.d("City List Response", response.toString());
                CityListModel collegeListModel = (CityListModel) response;
                if (collegeListModel.getResponse() != null) {
                    if (collegeListModel.getResponse().getStatus() == 1) {
                        // Cities are appended, so a second response would add to the earlier
                        // entries rather than replace them.
                        for (int i = 0; i < collegeListModel.getResponse().getCityData().size(); i++) {
                            collegeList.add(collegeListModel.getResponse().getCityData().get(i));
                        }
                        // The adapter is built once around collegeList, so later additions reach
                        // it through notifyDataSetChanged.
                        if (collegeListAdapter == null) {
                            collegeListAdapter = new AllCityListAdapter(mContext, android.R.layout.simple_dropdown_item_1line, collegeList);
                        }
                        mLstCollege.setAdapter(collegeListAdapter);
                        // With no items, the submit button takes the list's place so the typed
                        // text can be sent instead.
                        mLstCollege.setEmptyView(mBtnEmptySubmitCollege);
                        collegeListAdapter.notifyDataSetChanged();
                        mTxtSearchCollege.setEnabled(true);
                    } else {
                        // A status other than 1 leaves the list empty and the search field
                        // unchanged.
                        collegeListModel.getResponse().getStatus();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A cast or parsing failure shows a toast instead of crashing the dialog.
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
        // Cancels pending requests with this class's tag so no response reaches a dismissed
        // dialog.
        VollyRequest.getRequestQueue(mContext).cancelAll(getClass().getSimpleName());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onDialogListItemClick.onDialogListItemClick(16, collegeList.get(position));
        getDialog().dismiss();
    }
}
