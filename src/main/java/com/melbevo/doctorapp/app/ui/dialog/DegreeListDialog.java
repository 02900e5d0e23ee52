/*
 * Shows a searchable list of degrees fetched from a web service and reports the user's pick to the
 * host activity. onCreateView builds the views, wires the filter and clicks, and queues one tagged
 * Volley POST. onResponse copies the returned qualification rows into degreeList, attaches the
 * adapter and enables search. A tap on a row, or on the empty-list button that submits the typed
 * text, sends a QualificationData to the host through OnDialogListItemClick and dismisses.
 * onDismiss cancels any request still queued under the same tag, so its callbacks are not
 * delivered after the dialog closes.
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
import com.melbevo.doctorapp.app.adapters.DegreeListAdapter;
import com.melbevo.doctorapp.app.interfaces.OnDialogListItemClick;
import com.melbevo.doctorapp.app.models.DegreeListModel;
import com.melbevo.doctorapp.app.utils.AlertHelper;
import com.melbevo.doctorapp.app.utils.Methods;
import com.melbevo.doctorapp.app.utils.NetworkHelper;
import com.melbevo.doctorapp.app.utils.VollyRequest;

import java.util.ArrayList;
import java.util.Map;

public class DegreeListDialog extends DialogFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		Response.Listener, Response.ErrorListener {

	private Button mBtnEmptySubmitDegree;
	private EditText mTxtSearchDegree;
	private ListView mLstDegree;

	/**
	 * Backing list read by both the adapter and onItemClick; onCreateView creates it empty each
	 * time, and only onResponse appends to it.
	 */
	private ArrayList<DegreeListModel.DegreeModelResponse.QualificationData> degreeList;

	/**
	 * Built once, on the first response with status 1, and null until then, which is why the text
	 * watcher checks it.
	 */
	private DegreeListAdapter degreeListAdapter;

	private ProgressBar mProgressBarDegree;
	private OnDialogListItemClick onDialogListItemClick;
	private Context mContext;

	/**
	 * Constructor the framework uses when it recreates the fragment; the context and listener then
	 * come only from onAttach.
	 */
	public DegreeListDialog() {

	}

	/**
	 * This constructor and onAttach set the context and the listener. The context must implement
	 * OnDialogListItemClick, or the cast throws ClassCastException.
	 */
	public DegreeListDialog(Context context) {
		mContext = context;
		onDialogListItemClick = (OnDialogListItemClick) mContext;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// A dialog that the system recreates through the no-arg constructor takes its host here.
		mContext = context;
		// No catch here: a host that does not implement OnDialogListItemClick throws
		// ClassCastException at attach time.
		onDialogListItemClick = (OnDialogListItemClick) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_degree_list, container,
				false);
		getDialog().setTitle("Select Degree");

		mTxtSearchDegree = (EditText) view.findViewById(R.id.txtSearchDegree);
		mProgressBarDegree = (ProgressBar) view
				.findViewById(R.id.progressBarDegree);
		mLstDegree = (ListView) view.findViewById(R.id.lstDegree);
		mBtnEmptySubmitDegree = (Button) view
				.findViewById(R.id.btnEmptySubmitDegree);

		mBtnEmptySubmitDegree.setOnClickListener(this);
		mLstDegree.setOnItemClickListener(this);

		// Created before the request is queued, so onResponse always has a list to append to.
		degreeList = new ArrayList<DegreeListModel.DegreeModelResponse.QualificationData>();

		mTxtSearchDegree.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence searchQueryText,
					int start, int before, int count) {
				// The adapter exists only after a successful response, and onResponse enables the
				// search field at that point; a dialog that the system makes again gets its search
				// text back before.
				if (degreeListAdapter != null) {
					degreeListAdapter.getFilter().filter(
							searchQueryText.toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Called from onCreateView, so each new view fetches the list again into the fresh
		// degreeList.
		callDegreeListWebService();

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnEmptySubmitDegree:

			// Submit the typed text as a degree not present in the list
			DegreeListModel.DegreeModelResponse.QualificationData data = new DegreeListModel.DegreeModelResponse.QualificationData();
			// The id stays null because the entry comes from the search text, not from a server
			// row; only the name is set.
			data.setId(null);
			data.setName(mTxtSearchDegree.getText().toString());
			onDialogListItemClick.onDialogListItemClick(ConstantValues.Commons.LIST_TYPE_DEGREE, data);
			// Dismissing runs onDismiss, which cancels the tagged request.
			getDialog().dismiss();

			break;

		default:
			break;
		}
	}

	/**
	 * Queues the degree request on the queue from VollyRequest, or shows an alert and sends
	 * nothing when offline; in that case no callback runs, so nothing here hides the progress bar.
	 */
	private void callDegreeListWebService() {
		if (NetworkHelper.isOnline(getActivity())) {

			EntityRequest<DegreeListModel> degreeListRequest = new EntityRequest<DegreeListModel>(
					Request.Method.POST,
					ConstantValues.WebServices.DegreeListWebService.WEB_SERVICE_URL,
					this, this,
					ConstantValues.WebServices.WebServiceRequestCodes.RC_DEGREE_LIST,
					DegreeListModel.class);
			// A 30000 ms first timeout, 3 retries and a backoff multiplier of 1: Volley adds
			// timeout × multiplier after each failure, so the attempts wait 30, 60, 120 and 240 s
			// before onErrorResponse runs.
			degreeListRequest.setRetryPolicy(new DefaultRetryPolicy(
					30000, 3, 1f));
			// The tag set on the returned request must match the string in onDismiss's cancelAll,
			// or dismissing will not cancel it.
			VollyRequest.getRequestQueue(mContext)
					.add(degreeListRequest)
					.setTag("DegreeListDialog");
			Log.d("Volley Request:", "Degree List Request added in Queue");
		} else {
			AlertHelper.Alert("Connect your Internet", mContext);
		}

	}

	@Override
	public void onErrorResponse(VolleyError e, int responseCode) {
		// On failure only the progress bar is hidden; the adapter stays null and this path does
		// not enable the search field.
		mProgressBarDegree.setVisibility(View.GONE);
		if (e.getMessage() != null) {
			Log.e("Volley ERROR", e.getMessage());
		}
	}

	@Override
	public void onResponse(Object response, int responseCode) {
		mProgressBarDegree.setVisibility(View.GONE);
		// The list is made visible before the request code and status are checked, so it shows
		// even when the status is not 1.
		mLstDegree.setVisibility(View.VISIBLE);
		if (responseCode == ConstantValues.WebServices.WebServiceRequestCodes.RC_DEGREE_LIST) {
			if (response != null) {
				try {
					Log.d("Degree List Response", response.toString());
					DegreeListModel degreeListModel = (DegreeListModel) response;

					if (degreeListModel.getResponse() != null) {
						// Any status other than 1 leaves the list without an adapter and the
						// search field as it was.
						if (degreeListModel.getResponse().getStatus() == 1) {

							// Appends the returned rows in their order. If getQualificationData()
							// is null, the exception is caught below and the user sees a toast.
							for (int i = 0; i < degreeListModel.getResponse()
									.getQualificationData().size(); i++) {
								degreeList.add(degreeListModel.getResponse()
										.getQualificationData().get(i));
							}
							if (degreeListAdapter == null) {
								degreeListAdapter = new DegreeListAdapter(
										getActivity(),
										android.R.layout.simple_dropdown_item_1line,
										degreeList);
							}
							// With the empty view set, the submit-typed-text button appears
							// whenever the adapter reports no items.
							mLstDegree.setAdapter(degreeListAdapter);
							mLstDegree.setEmptyView(mBtnEmptySubmitDegree);
							degreeListAdapter.notifyDataSetChanged();
							mTxtSearchDegree.setEnabled(true);
						}
					}
				} catch (Exception e) {
					// Any exception while reading the response, including a failed cast to
					// DegreeListModel, ends in the generic response-error toast.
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
		// Uses the same tag as callDegreeListWebService, so a pending or retrying request is
		// dropped and its listeners are not called.
		VollyRequest.getRequestQueue(mContext).cancelAll("DegreeListDialog");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reads degreeList at the clicked position and then dismisses, which also cancels any
		// pending request.
		onDialogListItemClick.onDialogListItemClick(ConstantValues.Commons.LIST_TYPE_DEGREE,
				degreeList.get(position));
		getDialog().dismiss();
	}

}
