/*
 * Lets the user pick a city from a server list, optionally limited to one state, or submit a typed
 * name. onCreateView builds the views and sends the request. onResponse appends the cities,
 * attaches the adapter and enables the search field, whose text then filters the adapter. A pick
 * or a free-text submit goes to the hosting context through OnDialogListItemClick and dismisses
 * the dialog. Dismissal cancels any request still queued under this class's tag, and the state id
 * survives recreation through the saved instance state.
 */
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

public class AllCityListDialog extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener, Response.Listener, Response.ErrorListener {

    private EditText mTxtSearchCity;
    private ProgressBar mProgressBarCity;
    private ListView mLstCity;
    private Button mBtnEmptySubmitCity;
    private AllCityListAdapter cityListAdapter;
    /**
     * Shared with the adapter, which is built around this same list.
     */
    private ArrayList<CityListModel.CityListModelResponse.CityData> cityList;
    private Context mContext;
    private OnDialogListItemClick onDialogListItemClick;
    /**
     * Null or empty means no state filter is sent.
     */
    private String mStateId = null;

    public AllCityListDialog() {
    }

    public AllCityListDialog(Context context) {
        mContext = context;
        // The context must implement OnDialogListItemClick, or this cast throws
        // ClassCastException.
        onDialogListItemClick = (OnDialogListItemClick) mContext;
    }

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
        // Saved so that a dialog rebuilt through the no-arg constructor, which gets no state id,
        // still sends the same filter; onCreate reads it back.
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

        mTxtSearchCity = (EditText) view.findViewById(R.id.txtSearchCity);
        mProgressBarCity = (ProgressBar) view.findViewById(R.id.progressBarCity);
        mLstCity = (ListView) view.findViewById(R.id.lstCity);
        mBtnEmptySubmitCity = (Button) view.findViewById(R.id.btnEmptySubmitCity);

        mLstCity.setOnItemClickListener(this);
        mBtnEmptySubmitCity.setOnClickListener(this);
        cityList = new ArrayList<>();
        mTxtSearchCity.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter is created only in onResponse, which is also where the search field
                // is enabled; a dialog that the system makes again gets its search text back before.
                if (cityListAdapter != null) {
                    cityListAdapter.getFilter().filter(s.toString());
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        // The request is sent every time the view is built.
        callCityListWebService();

        return view;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btnEmptySubmitCity:
                // The city carries only the typed name, with a null id in place of a server id.
                CityListModel.CityListModelResponse.CityData cityData = new CityListModel.CityListModelResponse.CityData();
                cityData.setId(null);
                cityData.setName(mTxtSearchCity.getText().toString());
                onDialogListItemClick.onDialogListItemClick(ConstantValues.Commons.LIST_TYPE_CITY, cityData);
                getDialog().dismiss();
                break;
        }
    }


    /**
     * Requests the city list, filtered by state when one is set.
     */

    private void callCityListWebService() {

        if (NetworkHelper.isOnline(mContext)) {

            // POST to the city list service; the request code RC_CITY_LIST comes back to
            // onResponse, which ignores any other code.
            EntityRequest<CityListModel> cityListRequest = new EntityRequest<>(Request.Method.POST, ConstantValues.WebServices.CityListWebService.WEB_SERVICE_URL, this, this, ConstantValues.WebServices.WebServiceRequestCodes.RC_CITY_LIST, CityListModel.class);

            Map<String, String> paramList = new HashMap<>();
            // TextUtils.isEmpty is true for both null and empty, so in either case the request
            // carries no state_id.
            if (!TextUtils.isEmpty(mStateId)) {
                paramList.put("state_id", mStateId);
            }

            cityListRequest.setParams(paramList);

            // Gives a 30 second timeout, 3 retries and a backoff multiplier of 1, so Volley
            // doubles the timeout on each retry: 30, 60, 120, then 240 seconds.
            cityListRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1f));

            // Tagged with the class name so onDismiss can cancel it by the same tag.
            VollyRequest.getRequestQueue(mContext).add(cityListRequest).setTag(getClass().getSimpleName());

            Log.d("Volley Request:", "City List Request added in Queue");
        } else
            AlertHelper.Alert("Connect your Internet", mContext);
    }

    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {
        // The list stays hidden, so after an error the dialog shows neither the list nor the
        // progress bar.
        mProgressBarCity.setVisibility(View.GONE);
        if (error.getMessage() != null)
            Log.e("Volley ERROR", error.getMessage());
    }

    @Override
    public void onResponse(Object response, int requestCode) {
        mProgressBarCity.setVisibility(View.GONE);
        mLstCity.setVisibility(View.VISIBLE);
        // Other request codes and null responses leave the list visible but unchanged.
        if (requestCode == ConstantValues.WebServices.WebServiceRequestCodes.RC_CITY_LIST && response != null) {
            try {
                Log.d("City List Response", response.toString());
                CityListModel cityListModel = (CityListModel) response;
                if (cityListModel.getResponse() != null) {
                    if (cityListModel.getResponse().getStatus() == 1) {
                        // Cities are appended, not replaced, so cityList keeps every city
                        // received.
                        for (int i = 0; i < cityListModel.getResponse().getCityData().size(); i++) {
                            cityList.add(cityListModel.getResponse().getCityData().get(i));
                        }
                        // The adapter is built once around cityList, so later additions reach
                        // it through notifyDataSetChanged.
                        if (cityListAdapter == null) {
                            cityListAdapter = new AllCityListAdapter(mContext, android.R.layout.simple_dropdown_item_1line, cityList);
                        }
                        mLstCity.setAdapter(cityListAdapter);
                        // The submit button takes the list's place whenever the adapter reports no
                        // rows, so a typed name can still be sent.
                        mLstCity.setEmptyView(mBtnEmptySubmitCity);
                        cityListAdapter.notifyDataSetChanged();
                        // Search is enabled only once the adapter exists.
                        mTxtSearchCity.setEnabled(true);
                    } else {
                        cityListModel.getResponse().getStatus();
                    }
                }
            } catch (Exception e) {
                // Any failure while reading the model, such as a failed cast or a null city list,
                // ends in a toast.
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
        // Cancels requests still pending under this dialog's tag, so no response is handled after
        // dismissal.
        VollyRequest.getRequestQueue(mContext).cancelAll(getClass().getSimpleName());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The host receives the entry at the clicked position, then the dialog closes, which also
        // cancels pending requests.
        onDialogListItemClick.onDialogListItemClick(ConstantValues.Commons.LIST_TYPE_CITY, cityList.get(position));
        getDialog().dismiss();
    }
}
