/*
 * Lists a patient's report files fetched from a web service and lets the user add, preview or
 * delete them, or open a filter screen from the menu. onViewCreated builds the list, then either
 * reuses the file list cached on the host ActivityMedicalRecordHome or POSTs a GET_USER_FILES
 * request through Volley. Both the fetch and the delete request report back to onResponse and
 * onErrorResponse, which branch on the request code; a successful delete fetches the list again.
 * Row actions from the adapter arrive in OnValueSubmitDataListener as a position code that picks
 * add, delete or preview. The casts on getActivity() mean the host must be an ActionBarActivity
 * and an ActivityMedicalRecordHome, or a ClassCastException is thrown.
 */
package com.melbevo.doctorapp.app.ui.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.BaseFragment;
import com.melbevo.doctorapp.app.ConstantValues;
import com.melbevo.doctorapp.app.adapters.ViewReportAdapter;
import com.melbevo.doctorapp.app.interfaces.OnListItemSelected;
import com.melbevo.doctorapp.app.interfaces.OnValueSubmitDataListener;
import com.melbevo.doctorapp.app.models.PatientFileDeleteModel;
import com.melbevo.doctorapp.app.models.ViewReportFileDataModel;
import com.melbevo.doctorapp.app.models.ViewReportPojoModel;
import com.melbevo.doctorapp.app.ui.activities.AcitivityViewFilterReport;
import com.melbevo.doctorapp.app.ui.activities.ActivityMedicalRecordHome;
import com.melbevo.doctorapp.app.ui.activities.PatientProfileAcitivity;
import com.melbevo.doctorapp.app.utils.AlertHelper;
import com.melbevo.doctorapp.app.utils.Methods;
import com.melbevo.doctorapp.app.utils.NetworkHelper;
import com.melbevo.doctorapp.app.utils.PreferenceHelper;
import com.melbevo.doctorapp.app.utils.VollyRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows the Report list.
 *
 */
public class Fragment_View_Report extends BaseFragment implements
		Response.Listener, Response.ErrorListener,
		AdapterView.OnItemClickListener, View.OnClickListener,
		OnValueSubmitDataListener {

	private static final String TAG = Fragment_View_Report.class
			.getSimpleName();
	public HashMap<String, String> params = new HashMap<>();
	static boolean isSinglePane;
	public static String file_id, file_name;
	/**
	 * File id of the row the user last tapped, set in onItemClick.
	 */
	public String selectedFromList;
	private ListView mLstViewRepoert;
	private ViewReportAdapter viewReportListAdapter;
	/**
	 * viewReportList is the list the adapter displays and is only changed in place;
	 * viewReportFileDataModel points at the most recent list from the host cache or from the
	 * server.
	 */
	private ArrayList<ViewReportFileDataModel> viewReportList,
			viewReportFileDataModel;
	private OnListItemSelected listItemSelectedListener;
	public ArrayList<String> myStrings;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_view_report, container,
				false);
		// Without this the options menu callbacks below are never called, and the filter action
		// would not appear.
		setHasOptionsMenu(true);
		return view;

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Must run before the branch below, because it creates viewReportList and the adapter that
		// both paths fill.
		initViews(view);


		if (((ActivityMedicalRecordHome) getActivity())
				.getViewReportFileDataModel() != null) {
			viewReportFileDataModel = ((ActivityMedicalRecordHome) getActivity())
					.getViewReportFileDataModel();
			// Clearing and refilling keeps the same list instance the adapter was built with;
			// assigning a new list would leave the adapter showing the old one.
			viewReportList.clear();
			
			viewReportList.addAll(viewReportFileDataModel);
			viewReportListAdapter.notifyDataSetChanged();
		} else {
			callUserFiles();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initViews(View view) {
		((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(
				"View Report");

		mLstViewRepoert = (ListView) view.findViewById(R.id.lstViewReport);

		viewReportList = new ArrayList<ViewReportFileDataModel>();
		// The fragment itself is handed to the adapter, and row actions come back through
		// OnValueSubmitDataListener.
		viewReportListAdapter = new ViewReportAdapter(getActivity(),
				R.layout.row_view_report, viewReportList, this);

		mLstViewRepoert.setAdapter(viewReportListAdapter);
		mLstViewRepoert.setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(final AdapterView<?> parent, View view,
							final int position, long id) {

		if (NetworkHelper.isOnline(getActivity())) {
			// The position indexes viewReportList directly, which lines up with the rows because
			// the adapter displays this same list.
			ViewReportFileDataModel listDataItem = viewReportList.get(position);
			Log.d(TAG, "Selected File ID is " + listDataItem.getFile_id());

			// Only a host that implements OnListItemSelected is told; ActivityMedicalRecordHome
			// does not.
			if (getActivity() instanceof OnListItemSelected) {
				listItemSelectedListener = (OnListItemSelected) getActivity();
				listItemSelectedListener.onListItemSelected("viewListItem",
						listDataItem.getFile_id());
			}
			selectedFromList = listDataItem.getFile_id();

		} else {
			AlertHelper.Alert(getActivity().getResources().getString(
					R.string.error_internet), getActivity());
		}

	}

	// ****************** User Files Request *****************
	private void callUserFiles() {
		// When offline, only an alert is shown: no request is queued and no progress dialog is
		// opened.
		if (NetworkHelper.isOnline(getActivity())) {
			EntityRequest<ViewReportPojoModel> viewReportListRequest = new EntityRequest<>(
					Request.Method.POST, ConstantValues.WebServices.ViewReport.WEB_SERVICE_URL, this,
					this,
					ConstantValues.WebServices.WebServiceRequestCodes.GET_USER_FILES,
					ViewReportPojoModel.class);

			Map<String, String> paramList = new HashMap<>();

			PreferenceHelper helper = new PreferenceHelper(getActivity());
			// All three parameters come from stored preferences; the patient id uses the key
			// defined on PatientProfileAcitivity.
			paramList.put("user_type",
					helper.getString("user_type"));
			paramList.put("doctor_id",
					helper.getString("doctor_id"));

			paramList.put("patient_id",
					helper.getString(PatientProfileAcitivity.PATIENT_ID));

			viewReportListRequest.setParams(paramList);
			// 30 000 ms timeout, 3 retries and backoff multiplier 1.0, so every attempt keeps the
			// 30 s timeout, for up to four attempts in total.
			viewReportListRequest.setRetryPolicy(new DefaultRetryPolicy(
					30 * 1000, 3, 1.0f));

			// Shown before queueing; the response branches and onErrorResponse close it.
			Methods.showProgressDialog(getActivity());

			VollyRequest.getRequestQueue(getActivity()).add(
					viewReportListRequest);
			Log.d("Volley Request:", "User List Request added in Queue "
					+ Methods.logRequest(paramList));

		} else {
			AlertHelper.Alert(getActivity().getResources().getString(
					R.string.error_internet), getActivity());
		}
	}

	@Override
	public void onResponse(Object response, int type) {

		// The fetch and the delete request share this listener, so the request code passed to the
		// request's constructor decides which branch runs.
		if (ConstantValues.WebServices.WebServiceRequestCodes.GET_USER_FILES == type) {

			if (response != null) {
				try {

					ViewReportPojoModel vieReportPojoModel = (ViewReportPojoModel) response;
					// The list status is compared as the string "1", while the delete response
					// below compares its status with the int 1.
					if (vieReportPojoModel.getResponse().getStatus()
							.equals("1")) {
						Log.d(TAG, "Setting User list.");
						viewReportList.clear();
						viewReportFileDataModel = vieReportPojoModel
								.getResponse().getFile_data();
						viewReportList.addAll(vieReportPojoModel.getResponse()
								.getFile_data());
						viewReportListAdapter.notifyDataSetChanged();
						Methods.closeProgressDialog();
					} else {
						// Any non-success status empties the list on screen and shows the server's
						// message.
						viewReportList.clear();
						viewReportListAdapter.notifyDataSetChanged();
						Methods.toastShort(vieReportPojoModel.getResponse()
								.getMessage(), getActivity());
						Methods.closeProgressDialog();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Methods.closeProgressDialog();
					Methods.toastLong(getResources().getString(
							R.string.error_webservice_response), getActivity());
				}
			}
		}

		else if (ConstantValues.WebServices.WebServiceRequestCodes.DELET_USER_FILES == type) {
			if (response != null) {
				Log.d(TAG, "Delete User File Response " + new Gson().toJson(response));
				PatientFileDeleteModel deletePatientModel = (PatientFileDeleteModel) response;
				// On success the list is fetched again from the server, so the deleted file
				// disappears from the screen.
				if (deletePatientModel.getResponse().getStatus() == 1) {
					callUserFiles();
					Methods.closeProgressDialog();
					Methods.toastShort(deletePatientModel.getResponse()
							.getMessage(), getActivity());
				} else {
					Methods.closeProgressDialog();
					Methods.toastShort(deletePatientModel.getResponse()
							.getMessage(), getActivity());
				}

			}

		}

	}

	@Override
	public void onResponseHeaders(Map map, int i) {
	}

	@Override
	public void onErrorResponse(VolleyError volleyError, int i) {
		// Errors close the dialog but tell the user nothing; the message is only logged, and only
		// when it is not null.
		Methods.closeProgressDialog();
		if (volleyError.getMessage() != null) {
			Log.e("Volley ERROR", volleyError.getMessage());
		}
	}




	@Override
	public void OnValueSubmitDataListener(int pos, String valueID, String valueName) {
		// Codes handled: 0 opens AddNewReportFragment, 2 confirms and deletes a file, 3 opens the
		// image preview; 1 and any other value do nothing.
		if (pos == 0) {
			FragmentManager fragmentManager = getActivity()
					.getSupportFragmentManager();
			AddNewReportFragment addreportFragment = new AddNewReportFragment();
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();

			// add rather than replace keeps this fragment beneath the new one, and the back stack
			// entry lets Back remove the new fragment again.
			transaction.add(R.id.content_frame, addreportFragment);
			transaction.addToBackStack(null);
			transaction.commit();

		}

		else if (pos == 1) {

			// nothing to do for this type

		}

		else if (pos == 2) {
			// For pos 2, valueID is the file id and valueName is sent to the server as file_path. Both
			// are kept in static fields that every instance shares.
			file_id = valueID;
			Log.d("FILE_ID", valueID);
			
			file_name = valueName;
			Log.d("file_name", valueName);
			// Nothing is deleted until the user confirms in the dialog.
			showDeleteReportAlertDialog(valueID, valueName);
		} else if (pos == 3) {
			Bundle bundel = new Bundle();
			// The whole displayed list goes to the preview, not only the chosen item.
			bundel.putSerializable("listData", viewReportList);
			FragmentManager fragmentManager = getActivity()
					.getSupportFragmentManager();
			PatientImagePreviewFragment imgPreviewFragment = new PatientImagePreviewFragment();

			imgPreviewFragment.setArguments(bundel);
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			transaction.add(R.id.content_frame, imgPreviewFragment);
			transaction.addToBackStack(null);
			transaction.commit();
		}
	}

	@Override
	public void onClick(View view) {

	}

	/**
	 * Builds the same POST as callUserFiles, adding file_id and file_path, under the
	 * DELET_USER_FILES request code.
	 */
	private void callDeleteReportWs(String fileId, String filePath) {
		if (NetworkHelper.isOnline(getActivity())) {

			EntityRequest<PatientFileDeleteModel> deleteRequest = new EntityRequest<>(
					Request.Method.POST, ConstantValues.WebServices.DeleteReport.WEB_SERVICE_URL,
					this,
					this,
					ConstantValues.WebServices.WebServiceRequestCodes.DELET_USER_FILES,
					PatientFileDeleteModel.class);

			Map<String, String> paramList = new HashMap<>();

			PreferenceHelper helper = new PreferenceHelper(getActivity());
			paramList.put("user_type",
					helper.getString("user_type"));
			paramList.put("doctor_id",
					helper.getString("doctor_id"));
			// A second put with the same key replaces the first with the same value, so the map
			// still holds one doctor_id and one patient_id.
			paramList.put("doctor_id",
					helper.getString("doctor_id"));
			paramList.put("patient_id",
					helper.getString(PatientProfileAcitivity.PATIENT_ID));
			paramList.put("patient_id",
					helper.getString(PatientProfileAcitivity.PATIENT_ID));

			paramList.put("file_id", fileId);
			paramList.put("file_path", filePath);
			deleteRequest.setParams(paramList);
			deleteRequest.setRetryPolicy(new DefaultRetryPolicy(
					30 * 1000, 3, 1.0f));

			Methods.showProgressDialog(getActivity());

			VollyRequest.getRequestQueue(getActivity()).add(deleteRequest);
			Log.d("Volley Request:", "PatientList Request added in Queue "
					+ Methods.logRequest(paramList));

		} else {
			AlertHelper.Alert(getActivity().getResources().getString(
					R.string.error_internet), getActivity());
		}

	}

	private void showDeleteReportAlertDialog(final String fileId,
			final String filePath) {

		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setMessage(getResources().getString(
				R.string.view_report_delete_dialog_message));
		// The captured fileId and filePath are sent only from this Yes handler, after the dialog
		// is dismissed.
		dialog.setPositiveButton(getResources().getString(R.string.yes),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface paramDialogInterface,
							int paramInt) {
						paramDialogInterface.dismiss();

						callDeleteReportWs(fileId, filePath);

					}
				});
		// No closes the dialog without contacting the server.
		dialog.setNegativeButton(getString(R.string.no),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface paramDialogInterface,
							int paramInt) {
						paramDialogInterface.dismiss();

					}
				});

		dialog.show();

	}



	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
		inflater.inflate(R.menu.filter, menu);
		// The filter item is shown on this screen.
		menu.findItem(R.id.actionFilter).setVisible(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intentReport = null;
		switch (item.getItemId()) {
			case R.id.actionFilter:
				// The host activity is finished after the filter screen starts, so Back from the
				// filter screen does not return here.
				intentReport = new Intent(getActivity(), AcitivityViewFilterReport.class);
				startActivity(intentReport);
				getActivity().finish();
				break;
		}
		// The superclass result is returned even when the filter item was handled above.
		return super.onOptionsItemSelected(item);
	}
}
