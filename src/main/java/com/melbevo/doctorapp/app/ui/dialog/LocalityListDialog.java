/*
 * Shows a searchable list of localities for one city and reports the choice to the host. The city
 * id comes from the "cityId" argument and is posted as city_id. onResponse appends the returned
 * rows to localityList, which the adapter made in onCreateView already wraps, while a status of 0
 * switches the view to manual entry. A row tap or the empty-submit button passes a LocalityData to
 * the host via OnDialogListItemClick and dismisses. onDismiss cancels the tagged request and needs
 * the host to be a BaseActivity.
 */
package com.melbevo.doctorapp.app.ui.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import com.melbevo.doctorapp.app.BaseActivity;
import com.melbevo.doctorapp.app.ConstantValues;
import com.melbevo.doctorapp.app.adapters.LocalityListAdapter;
import com.melbevo.doctorapp.app.interfaces.OnDialogListItemClick;
import com.melbevo.doctorapp.app.models.LocalityListModel;
import com.melbevo.doctorapp.app.utils.AlertHelper;
import com.melbevo.doctorapp.app.utils.Methods;
import com.melbevo.doctorapp.app.utils.NetworkHelper;
import com.melbevo.doctorapp.app.utils.VollyRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LocalityListDialog extends DialogFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener,
		Response.Listener, Response.ErrorListener {

	private EditText mTxtSearchLocality;
	private ListView mLstLocality;
	private Button mBtnEmptySubmitLocality;

	private ArrayList<LocalityListModel.LocalityListModelResponse.LocalityData> localityList;

	private LocalityListAdapter localityListAdapter;

	private ProgressBar mProgressBarLocality;

	private OnDialogListItemClick onDialogListItemClick;
	private Context mContext;
	/**
	 * Static, so all instances share it; it holds the last city id read in onCreateView, which
	 * callLocalityListWebService posts as city_id.
	 */
	private static String mSelectedCityId = null;

	public LocalityListDialog() {

	}

	/**
	 * This constructor and onAttach set the context and the listener. The context must implement
	 * OnDialogListItemClick.
	 */
	public LocalityListDialog(Context context) {
		mContext = context;
		onDialogListItemClick = (OnDialogListItemClick) mContext;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A dialog that the system recreates through the no-arg constructor takes its host here.
		mContext = activity;
		// No catch here: a host that is not an OnDialogListItemClick throws ClassCastException at
		// attach time.
		onDialogListItemClick = (OnDialogListItemClick) activity;
	}

	/**
	 * Only defers to the base class; onCreateView later reads the "cityId" string from this
	 * bundle.
	 */
	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_locality_list, container,
				false);
		getDialog().setTitle("Select Locality");

		mTxtSearchLocality = (EditText) view
				.findViewById(R.id.txtSearchlocality);
		mProgressBarLocality = (ProgressBar) view
				.findViewById(R.id.progressBarLocality);

		mLstLocality = (ListView) view.findViewById(R.id.lstLocality);
		mBtnEmptySubmitLocality = (Button) view
				.findViewById(R.id.btnEmptySubmitLocality);

		try {
			// If no arguments were set, getArguments() returns null. The exception is caught
			// below, and that also skips creating localityList, the adapter and both click
			// listeners.
			mSelectedCityId = getArguments().getString("cityId");

			localityList = new ArrayList<LocalityListModel.LocalityListModelResponse.LocalityData>();

			// The adapter exists before any data arrives, so the search watcher can filter as soon
			// as text is typed.
			localityListAdapter = new LocalityListAdapter(mContext,
					android.R.layout.simple_dropdown_item_1line, localityList);

			mLstLocality.setOnItemClickListener(this);
			mBtnEmptySubmitLocality.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		mTxtSearchLocality.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence searchQueryText, int start,
					int before, int count) {
				localityListAdapter.getFilter().filter(
						searchQueryText.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Queued only after the list and adapter are set up, since onResponse appends into them.
		callLocalityListWebService();

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnEmptySubmitLocality:

			// Submit the typed text as a locality not present in the list
			LocalityListModel.LocalityListModelResponse.LocalityData data = new LocalityListModel.LocalityListModelResponse.LocalityData();
			data.setName(mTxtSearchLocality.getText().toString());
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput flips the keyboard's current visibility rather than always opening
			// it; onDismiss then also calls hideKeyboard on the host.
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			// No id is set on this LocalityData, so only the typed name reaches the host. It goes
			// with 10 as the list type, the same value onItemClick uses.
			onDialogListItemClick.onDialogListItemClick(10, data);
			getDialog().dismiss();

			break;

		default:
			break;
		}
	}

	private void callLocalityListWebService() {
		// Uses mContext, the host activity that onAttach sets.
		if (NetworkHelper.isOnline(mContext)) {
			Log.d("Volley Request: ", "ID = " + mSelectedCityId);
			Map<String, String> paramList = new HashMap<String, String>();
			// mSelectedCityId is put into the map as it is, including null when the argument was
			// missing.
			paramList.put("city_id", mSelectedCityId);
			EntityRequest<LocalityListModel> localityListRequest = new EntityRequest<LocalityListModel>(
					Request.Method.POST,
					ConstantValues.WebServices.LocalityListWebService.WEB_SERVICE_URL,
					this, this,
					ConstantValues.WebServices.WebServiceRequestCodes.RC_LOCALITY_LIST,
					LocalityListModel.class);
			localityListRequest.setParams(paramList);
			localityListRequest.setRetryPolicy(new DefaultRetryPolicy(
					30000, 3, 1f));
			// Tagged with the simple class name, the same key onDismiss cancels by.
			VollyRequest.getRequestQueue(mContext).add(localityListRequest)
					.setTag(getClass().getSimpleName());
			Log.d("Volley Request:", "Locality List Request added in Queue");
		} else {
			AlertHelper.Alert("Connect your Internet", mContext);
		}
	}

	@Override
	public void onErrorResponse(VolleyError e, int responseCode) {
		// On failure only the progress bar is hidden; the list, the search field and the
		// empty-submit button keep their layout states.
		mProgressBarLocality.setVisibility(View.GONE);
		if (e.getMessage() != null) {
			Log.e("Volley ERROR", e.getMessage());
		}
	}

	@Override
	public void onResponse(Object response, int responseCode) {
		mProgressBarLocality.setVisibility(View.GONE);
		mLstLocality.setVisibility(View.VISIBLE);
		if (responseCode == ConstantValues.WebServices.WebServiceRequestCodes.RC_LOCALITY_LIST) {
			if (response != null) {
				try {
					Log.d("Speciality List Response", response.toString());
					LocalityListModel localityListModel = (LocalityListModel) response;

					if (localityListModel.getResponse() != null) {
						if (localityListModel.getResponse().getStatus() == 1) {

							for (int i = 0; i < localityListModel.getResponse()
									.getLocalityData().size(); i++) {
								localityList.add(localityListModel
										.getResponse().getLocalityData().get(i));
							}
							if (localityListAdapter == null) {
								localityListAdapter = new LocalityListAdapter(
										mContext,
										android.R.layout.simple_dropdown_item_1line,
										localityList);
							}

							mLstLocality.setAdapter(localityListAdapter);
							// After a successful load, the empty-submit button appears whenever
							// the adapter reports no items.
							mLstLocality.setEmptyView(mBtnEmptySubmitLocality);
							localityListAdapter.notifyDataSetChanged();
							mTxtSearchLocality.setEnabled(true);
						} else if (localityListModel.getResponse().getStatus() == 0) {
							// No localities: let the user enter one manually
							mTxtSearchLocality.setHint(getActivity()
									.getResources().getString(
											R.string.text_no_location));
							// Status 0 attaches no adapter and links no empty view, so the button
							// is made visible directly for manual entry.
							mTxtSearchLocality.setEnabled(true);
							mBtnEmptySubmitLocality.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Methods.toastLong(
							getResources().getString(
									R.string.error_webservice_response),
							getActivity());
				}
			}
		}

	}

	@Override
	public void onResponseHeaders(Map headers, int type) {
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Cancels by the same simple-name tag used when the request was queued. The next line then
		// casts the host to BaseActivity for hideKeyboard, so any other host throws
		// ClassCastException on dismiss.
		VollyRequest.getRequestQueue(mContext).cancelAll(
				getClass().getSimpleName());
		((BaseActivity) getActivity()).hideKeyboard();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes localityList directly; 10 is the same list type the empty-submit
		// path sends.
		onDialogListItemClick.onDialogListItemClick(10,
				localityList.get(position));
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		getDialog().dismiss();
	}
}
