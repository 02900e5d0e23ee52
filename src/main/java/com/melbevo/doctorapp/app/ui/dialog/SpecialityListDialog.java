/*
 * Loads medical specialities from a web service into a searchable list and reports the user's
 * choice to the host activity. onCreateView wires the views and listeners, then queues a POST
 * tagged with the class's simple name. On a status 1 reply onResponse copies the items into
 * specialityList, builds the adapter once, and enables search; typed text then filters the
 * adapter. Tapping a row sends that item, and the empty-list button sends the typed text with a
 * null id, both as LIST_TYPE_SPECIALITY, before the dialog closes. onDismiss cancels any request
 * still pending under the tag.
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
import com.melbevo.doctorapp.app.adapters.SpecialityListAdapter;
import com.melbevo.doctorapp.app.interfaces.OnDialogListItemClick;
import com.melbevo.doctorapp.app.models.SpecialityListModel;
import com.melbevo.doctorapp.app.utils.AlertHelper;
import com.melbevo.doctorapp.app.utils.Methods;
import com.melbevo.doctorapp.app.utils.NetworkHelper;
import com.melbevo.doctorapp.app.utils.VollyRequest;

import java.util.ArrayList;
import java.util.Map;

public class SpecialityListDialog extends DialogFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener,
		Response.Listener, Response.ErrorListener {

	private ListView mLstSpeciality;
	private SpecialityListAdapter specialityListAdapter;
	private ProgressBar mProgressBarSpeciality;
	private Context mContext;
	private Button mBtnEmptySubmitSpeciality;
	private EditText mTxtSearchSpeciality;

	/**
	 * List wrapped by the adapter; onResponse appends to it, and onItemClick reads from it by
	 * position.
	 */
	private ArrayList<SpecialityListModel.SpecialityModelResponse.SpecialityData> specialityList;

	/**
	 * Cast from the host context in both the Context constructor and onAttach; a host that does
	 * not implement OnDialogListItemClick causes a ClassCastException.
	 */
	private OnDialogListItemClick onDialogListItemClick;

	/**
	 * No-arg constructor for the fragment framework. It sets neither mContext nor the listener;
	 * onAttach sets both.
	 */
	public SpecialityListDialog() {

	}

	/**
	 * Sets both fields at once; onAttach assigns them again when the fragment attaches.
	 */
	public SpecialityListDialog(Context mContext) {
		this.mContext = mContext;
		onDialogListItemClick = (OnDialogListItemClick) mContext;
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

		View view = inflater.inflate(R.layout.dialog_speciality_list, container, false);
		getDialog().setTitle("Select Speciality");

		mTxtSearchSpeciality = (EditText) view.findViewById(R.id.txtSearchSpeciality);
		mProgressBarSpeciality = (ProgressBar) view.findViewById(R.id.progressBarSpeciality);
		mLstSpeciality = (ListView) view.findViewById(R.id.lstSpeciality);
		mBtnEmptySubmitSpeciality = (Button) view.findViewById(R.id.btnEmptySubmitSpeciality);

		// One listener object, this fragment, serves both row taps and the empty-list button.
		mLstSpeciality.setOnItemClickListener(this);
		mBtnEmptySubmitSpeciality.setOnClickListener(this);

		// Starts empty for each new view; only a successful reply fills it.
		specialityList = new ArrayList<>();

		mTxtSearchSpeciality.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence searchQueryText, int start, int before, int count) {
				// A dialog that the system makes again gets its search text back before the list.
				if (specialityListAdapter != null) {
					specialityListAdapter.getFilter().filter(searchQueryText.toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Runs last so that every field the callbacks touch is already set.
		callSpecialityListWebService();

		return view;
	}

	@Override
	public void onClick(View v) {
		// The button is reachable only as the list's empty view; the typed search text becomes a
		// speciality with no id.
		if (v.getId() == R.id.btnEmptySubmitSpeciality) {
			SpecialityListModel.SpecialityModelResponse.SpecialityData specialityData = new SpecialityListModel.SpecialityModelResponse.SpecialityData();
			specialityData.setId(null);
			specialityData.setName(mTxtSearchSpeciality.getText().toString());
			onDialogListItemClick.onDialogListItemClick(
					ConstantValues.Commons.LIST_TYPE_SPECIALITY,
					specialityData);

			// Triggers onDismiss, which cancels this class's pending requests.
			getDialog().dismiss();
		}
	}

	private void callSpecialityListWebService() {
		if (NetworkHelper.isOnline(mContext)) {

			// The reply is parsed into SpecialityListModel and comes back to this fragment with
			// RC_SPECIALITY_LIST as its type.
			EntityRequest<SpecialityListModel> specialityListRequest = new EntityRequest<>(
					Request.Method.POST,
					ConstantValues.WebServices.SpecialityListWebService.WEB_SERVICE_URL,
					this, this,
					ConstantValues.WebServices.WebServiceRequestCodes.RC_SPECIALITY_LIST,
					SpecialityListModel.class);
			// 30000 ms base timeout, 3 retries, multiplier 1: each retry doubles the timeout,
			// giving 30, 60, 120 and 240 seconds.
			specialityListRequest.setRetryPolicy(new DefaultRetryPolicy(
					30000, 3,
					1));

			// The simple class name tags the request so that onDismiss can cancel it.
			VollyRequest
					.getRequestQueue(mContext).add(specialityListRequest)
					.setTag(getClass().getSimpleName());

			Log.d("Volley Request:",
					"Speciality List Request added in Queue");

		} else {
			// With no connection no request is made, and the list never fills.
			AlertHelper.Alert("Connect your Internet", mContext);
		}
	}

	@Override
	public void onErrorResponse(VolleyError error, int type) {

		// Hides the spinner and logs; the dialog stays open with whatever it shows.
		mProgressBarSpeciality.setVisibility(View.GONE);

		if (error.getMessage() != null) {
			Log.e("Volley ERROR", error.getMessage());
		}

	}

	@Override
	public void onResponse(Object response, int type) {

		// Spinner off and list visible happen before the checks, whatever the outcome.
		mProgressBarSpeciality.setVisibility(View.GONE);
		mLstSpeciality.setVisibility(View.VISIBLE);

		// Matches the code passed when the request was queued; other types are ignored.
		if (type == ConstantValues.WebServices.WebServiceRequestCodes.RC_SPECIALITY_LIST) {
			if (response != null) {
				try {

					Log.d("Speciality List Response",response.toString());
					final SpecialityListModel specialityListModel = (SpecialityListModel) response;

					if (specialityListModel.getResponse() != null) {
						if (specialityListModel.getResponse().getStatus() == 1) {

							// A null speciality list throws here and ends in the catch's toast.
							for (int i = 0; i < specialityListModel
									.getResponse().getSpecialityData()
									.size(); i++) {
								specialityList.add(specialityListModel
										.getResponse().getSpecialityData()
										.get(i));
							}

							// Created once around specialityList, so the appended items show after
							// notifyDataSetChanged.
							if (specialityListAdapter == null) {
								specialityListAdapter = new SpecialityListAdapter(
										mContext,
										android.R.layout.simple_dropdown_item_1line,
										specialityList);
							}
							mLstSpeciality.setAdapter(specialityListAdapter);

							// When the reply holds no items, the submit button takes the list's
							// place.
							mLstSpeciality.setEmptyView(mBtnEmptySubmitSpeciality);
							specialityListAdapter.notifyDataSetChanged();

							// Search is enabled only after the adapter exists.
							mTxtSearchSpeciality.setEnabled(true);


						} else {
							specialityListModel.getResponse()
									.getStatus();
						}

					}

				} catch (Exception e) {
					// Catches a wrong response type or missing fields; no rows are added beyond
					// those already copied.
					e.printStackTrace();
					Methods.toastLong(
							getResources()
									.getString(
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
		// Cancelled requests skip their callbacks, so no reply reaches the views after closing.
		VollyRequest
				.getRequestQueue(mContext)
				.cancelAll(getClass().getSimpleName());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position maps straight into specialityList.
		onDialogListItemClick.onDialogListItemClick(
				ConstantValues.Commons.LIST_TYPE_SPECIALITY,
				specialityList.get(position));

		getDialog().dismiss();
	}
}
