/*
 * Shows terms and conditions fetched from a web service in a WebView inside a dialog whose OK
 * button closes it. onCreateView removes the title and inflates the layout. onViewCreated queues
 * the request and then finds the views; Volley posts replies to the main thread after the method
 * returns, so the fields are set by then. A status 1 reply enables OK and renders the text, a
 * status 0 reply toasts the server message and closes, and a network error toasts and closes.
 */
package com.melbevo.doctorapp.app.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.ConstantValues;
import com.melbevo.doctorapp.app.models.TCModel;
import com.melbevo.doctorapp.app.utils.AlertHelper;
import com.melbevo.doctorapp.app.utils.Methods;
import com.melbevo.doctorapp.app.utils.NetworkHelper;
import com.melbevo.doctorapp.app.utils.VollyRequest;

import java.util.HashMap;
import java.util.Map;

public class TcDialog extends DialogFragment implements  Response.Listener,Response.ErrorListener {
    private WebView mWvTermsCondition;
    private Button mBtnOk;
    private ProgressBar mProgressBarTC;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    public TcDialog(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // requesting to turn the title OFF
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View rootView  = inflater.inflate(R.layout.dialog_terms_conditions, container, false);

        return  rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);

        // The request is queued before the view fields are assigned; the callbacks run later on
        // the main thread, after this method has assigned them.
        callTermsConditionWs(this,this);

        //WebView initialization
        mWvTermsCondition = (WebView) view.findViewById(R.id.wvTermsCondition);
        mBtnOk = (Button) view.findViewById(R.id.btnOk);
        mProgressBarTC = (ProgressBar) view.findViewById(R.id.progressBarTC);

        // OK only closes the dialog.
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                getDialog().dismiss();
            }
        });

    }

    /**
     * Both callbacks are this fragment, passed in from onViewCreated.
     */
    private void callTermsConditionWs(Response.Listener listener, Response.ErrorListener errorListener){

        if (NetworkHelper.isOnline(getActivity())) {

            EntityRequest<TCModel> tcEntityRequest = new EntityRequest<>(
                    Request.Method.POST,
                    ConstantValues.WebServices.TermsConditionWs.WEB_SERVICE_URL,
                    listener,errorListener,
                    ConstantValues.WebServices.WebServiceRequestCodes.RC_GET_TERMS_CONDITIONS,TCModel.class);

            // An empty parameter map, so the POST carries no fields; Methods.logRequest logs it as
            // sent.
            Map<String, String> paramList = new HashMap<>();

            tcEntityRequest.setParams(paramList);

            // Timeouts double on each of the 3 retries: 30, 60, 120, then 240 seconds.
            tcEntityRequest.setRetryPolicy(new DefaultRetryPolicy(
                    30000, 3, 1));

            VollyRequest.getRequestQueue(getActivity()).add(
                    tcEntityRequest);

            Log.d("Volley Request:", "Terms and Conditions Request added in Queue "
                    + Methods.logRequest(paramList));
        } else {
            // Offline, only an alert is shown, and the dialog stays open with its OK button.
            AlertHelper.Alert(getActivity().getResources().getString(R.string.error_internet), getActivity());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error,int type) {

        // The request is not cancelled when the user closes the dialog, which leaves no dialog to
        // update.
        if (getDialog() == null) {
            return;
        }

        Methods.closeProgressDialog();
        mProgressBarTC.setVisibility(View.GONE);

        if (error.getMessage()!=null) {
            Log.e("Volley ERROR", error.getMessage());
        }

        // As for a status 0 answer, the user is told and the dialog closes.
        Methods.toastLong(getResources().getString(R.string.error_webservice_response), getActivity());
        getDialog().dismiss();
    }
    @Override
    public void onResponse(Object response,int type) {

        // The request is not cancelled when the user closes the dialog, which leaves no dialog to
        // update.
        if (getDialog() == null) {
            return;
        }

        mProgressBarTC.setVisibility(View.GONE);

        // Replies with another type only hide the spinner.
        if (type == ConstantValues.WebServices.WebServiceRequestCodes.RC_GET_TERMS_CONDITIONS) {
            if (response != null) {
                try {

                    Log.d("TC Response", response + "");
                    TCModel tcModel = (TCModel) response;

                    if(tcModel.getResponse()!=null){
                        // Any status other than 1 or 0 hides the spinner and leaves the dialog
                        // open with no text.
                        if(tcModel.getResponse().getStatus()==1){
                            mBtnOk.setEnabled(true);
                            loadTC(tcModel.getResponse().getTncData());
                        }
                        else if(tcModel.getResponse().getStatus()==0){
                            Methods.toastLong(tcModel.getResponse().getMessage(),getActivity());
                            getDialog().dismiss();
                        }
                    }

                } catch (Exception e) {
                    // Unlike the error path, a bad reply shows a toast but leaves the dialog open.
                    e.printStackTrace();
                    Methods.toastLong(getResources().getString(R.string.error_webservice_response),
                            getActivity());
                }
            }

        }
    }

    @Override
    public void onResponseHeaders(Map headers, int type) {

    }

    private void loadTC(String tncData) {

        // The WebView becomes visible only when there is text to show.
        mWvTermsCondition.setVisibility(View.VISIBLE);

        // fromHtml then toString strips tags and decodes entities, and the result is loaded as
        // HTML again. Escaped markup therefore renders: "&lt;b&gt;Hi&lt;/b&gt;" becomes
        // "<b>Hi</b>" and shows bold. Real tags in the data are dropped, and their line breaks
        // collapse to spaces.
        String html = Html.fromHtml(tncData).toString();

        // The decoded string is loaded as HTML in UTF-8, so any markup it still contains is
        // rendered.
        mWvTermsCondition.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
    }

}
