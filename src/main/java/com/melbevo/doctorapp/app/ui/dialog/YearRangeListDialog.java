/*
 * Lists years fetched from a web service in a support-library dialog and reports the year the user
 * taps to the host's OnDialogListItemClick, tagged with the dialog's year type. onCreateView
 * builds an empty list and adapter and starts the request. onResponse appends the returned years
 * and refreshes the adapter. onItemClick reports the choice and dismisses, and onDismiss cancels
 * pending requests by their class-name tag. yearType is kept across recreation through saved
 * state, while onAttach takes the context and listener again.
 */
package com.melbevo.doctorapp.app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.ConstantValues;
import com.melbevo.doctorapp.app.interfaces.OnDialogListItemClick;
import com.melbevo.doctorapp.app.models.YearRangeModel;
import com.melbevo.doctorapp.app.utils.AlertHelper;
import com.melbevo.doctorapp.app.utils.Methods;
import com.melbevo.doctorapp.app.utils.NetworkHelper;
import com.melbevo.doctorapp.app.utils.VollyRequest;

import java.util.ArrayList;
import java.util.Map;

public class YearRangeListDialog extends DialogFragment implements
	AdapterView.OnItemClickListener, Response.Listener, Response.ErrorListener
{

    private Context				mContext;
    private ListView			mLstYear;
    private ProgressBar			mProgressBarYear;
    private ArrayList<String>	yearList;
    private ArrayAdapter<String>	adapter;
    /**
     * Type code passed back with the chosen year. A value of 0 or less makes onItemClick use
     * ConstantValues.Commons.LIST_TYPE_YEAR instead.
     */
    private int					yearType = 0;

    private OnDialogListItemClick	onDialogListItemClick;

    public YearRangeListDialog() {
    }

    public YearRangeListDialog(Context context) {
	mContext = context;
	onDialogListItemClick = (OnDialogListItemClick)context;
    }

    public YearRangeListDialog(Context context, int yearType) {
	mContext = context;
	onDialogListItemClick = (OnDialogListItemClick)context;
	setYearType(yearType);
    }

    @Override
    public void onAttach(Context context) {
	super.onAttach(context);
	// a dialog that the system recreates through the no-arg constructor takes its host here
	mContext = context;
	onDialogListItemClick = (OnDialogListItemClick)context;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
	super.onSaveInstanceState(outState);
	// Saved so that a dialog recreated through the no-arg constructor does not fall back to type
	// 0.
	outState.putInt("yearType", yearType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Only a recreated fragment has saved state; a fresh one keeps the type given to its
	// constructor.
	if(savedInstanceState != null)
	    setYearType(savedInstanceState.getInt("yearType"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {

	View view = inflater.inflate(R.layout.dialog_year_list, container,
		false);
	getDialog().setTitle("Select Year");

	mProgressBarYear = (ProgressBar)view
		.findViewById(R.id.progressBarYear);
	mLstYear = (ListView)view.findViewById(R.id.lstYear);
	mLstYear.setOnItemClickListener(this);

	// A new list is built each time the view is created. The adapter reads this same list, so
	// years appended in onResponse appear after notifyDataSetChanged.
	yearList = new ArrayList<String>();
	adapter = new ArrayAdapter<String>(mContext,
		android.R.layout.simple_list_item_1, yearList);
	mLstYear.setAdapter(adapter);
	callYearListWebService();
	return view;
    }

    private void callYearListWebService() {
	// When offline, no request is sent and the list stays empty apart from the alert.
	if(NetworkHelper.isOnline(mContext))
	{
	    EntityRequest<YearRangeModel> request = new EntityRequest<YearRangeModel>(
		    Request.Method.POST,
		    ConstantValues.WebServices.GetYearRangeWS.WEB_SERVICE_URL,
		    this,
		    this,
		    ConstantValues.WebServices.WebServiceRequestCodes.RC_YEAR_LIST,
		    YearRangeModel.class);

	    request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3,
		    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
	    // The class simple name serves as the tag that onDismiss passes to cancelAll.
	    VollyRequest.getRequestQueue(mContext).add(request)
		    .setTag(this.getClass().getSimpleName());
	    Log.d("Volley Request:", "Year List Request added in Queue");
	} else
	{
	    AlertHelper.Alert("Connect your Internet",
		    mContext);
	}
    }

    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {
	// Only the progress bar is hidden; the list is not made visible and no message is shown.
	mProgressBarYear.setVisibility(View.GONE);

	if(error.getMessage() != null)
	{
	    Log.e("Volley ERROR", error.getMessage());
	}
    }

    @Override
    public void onResponse(Object response, int requestCode) {
	mProgressBarYear.setVisibility(View.GONE);
	// The list is made visible for every reply, even one that adds no years.
	mLstYear.setVisibility(View.VISIBLE);
	if(requestCode == ConstantValues.WebServices.WebServiceRequestCodes.RC_YEAR_LIST)
	{
	    if(null != response)
	    {
		try
		{
		    Log.d("Year Range List Response", response.toString());
		    YearRangeModel yearRangeModel = (YearRangeModel)response;

		    // Years are added only when the response part is non-null and its status is 1. Any
		    // other status leaves the list empty without a message.
		    if(yearRangeModel.getResponse() != null)
			if(yearRangeModel.getResponse().getStatus() == 1)
			{
			    // Years are appended in the order the server sends them. A null year list throws
			    // here and ends in the catch's toast.
			    for (int i = 0; i < yearRangeModel.getResponse()
				    .getYearRangeList().size(); i++)
			    {
				yearList.add(yearRangeModel.getResponse()
					.getYearRangeList().get(i));
			    }
			    adapter.notifyDataSetChanged();
			}
		}

		catch (Exception e)
		{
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
    public void onResponseHeaders(Map headers, int requestCode) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
	super.onDismiss(dialog);
	// Cancelling by tag drops a year request that is still pending, so its reply is not delivered
	// to a dismissed dialog.
	VollyRequest.getRequestQueue(mContext).cancelAll(
		this.getClass().getSimpleName());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
	    long id) {
	// position indexes yearList directly because the adapter shows that list in the same order.
	if(this.getYearType() > 0)
	    onDialogListItemClick.onDialogListItemClick(this.getYearType(),
		    yearList.get(position));
	else
	    // fall back to code 17 when no year type was given
	    onDialogListItemClick
		    .onDialogListItemClick(
			    ConstantValues.Commons.LIST_TYPE_YEAR,
			    yearList.get(position));
	// Dismissed after reporting, so the listener gets the choice before the dialog closes.
	getDialog().dismiss();
    }

    public int getYearType() {
	return yearType;
    }

    public void setYearType(int yearType) {
	this.yearType = yearType;
    }

}
