/*
 * Shows the number of appointments for each day of one Monday-to-Sunday week, for the selected
 * clinic, in a grid. monday and sunday bound the displayed week. The arrow buttons shift them by
 * one week, and refreshView requests counts for that range. onResponse builds the grid and writes
 * the week number and total into txtWeek. Tapping a day passes that day's date to
 * SchedulerActivity. The clinic comes from the host SchedulerActivity at creation or from
 * onClinicSelected.
 */
package com.melbevo.doctorapp.app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.BaseFragment;
import com.melbevo.doctorapp.app.ConstantValues;
import com.melbevo.doctorapp.app.adapters.SchedulerWeekViewAdapter;
import com.melbevo.doctorapp.app.interfaces.OnClinicSelected;
import com.melbevo.doctorapp.app.models.AppointmentCountResponseModel;
import com.melbevo.doctorapp.app.models.AppointmentCounterModel;
import com.melbevo.doctorapp.app.models.ClinicListData;
import com.melbevo.doctorapp.app.ui.activities.SchedulerActivity;
import com.melbevo.doctorapp.app.utils.Logger;
import com.melbevo.doctorapp.app.utils.Methods;

import java.util.Map;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

public class WeekWiseSchedulerFragment extends BaseFragment implements Response.ErrorListener, Response.Listener,
        OnClinicSelected,
        View.OnClickListener,
        AdapterView.OnItemClickListener {

    ImageView imgLeft, imgRight;
    GridView gridView;
    TextView txtWeek;
    ClinicListData clinic;
    SchedulerWeekViewAdapter weekViewAdapter;
    AppointmentCountResponseModel appointments;

    /**
     * The range is a Joda ISO week: withDayOfWeek stays inside the same week. Example: on a
     * Wednesday, monday is two days earlier and sunday is four days later.
     */
    LocalDate now;
    LocalDate monday;
    LocalDate sunday;

    public WeekWiseSchedulerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weekwise_scheduler, container, false);
        imgLeft = (ImageView) view.findViewById(R.id.imgLeft);
        imgRight = (ImageView) view.findViewById(R.id.imgRight);
        gridView = (GridView) view.findViewById(R.id.gridView);
        txtWeek = (TextView) view.findViewById(R.id.txtWeek);

        imgLeft.setOnClickListener(this);
        imgRight.setOnClickListener(this);

        now = new LocalDate();
        monday = now.withDayOfWeek(DateTimeConstants.MONDAY);

        Logger.d("START DATE", now.withDayOfWeek(DateTimeConstants.MONDAY).toString());


        sunday = now.withDayOfWeek(DateTimeConstants.SUNDAY);
        Logger.d("START DATE", now.withDayOfWeek(DateTimeConstants.SUNDAY).toString());

        // A clinic delivered through onClinicSelected before the view existed is kept; otherwise
        // it is taken from the host, which is cast to SchedulerActivity.
        if (clinic == null) {
            SchedulerActivity schedulerActivity = (SchedulerActivity) getActivity();
            clinic = schedulerActivity.getCurrentSelectClinic();
        }
        // txtWeek gets its text only when the count response arrives.
        refreshView();

        return view;
    }

    @Override
    public void onClick(View v) {

        // Stepping back one day from monday lands on the previous week's Sunday. That day becomes
        // sunday, and its week's Monday, six days earlier, becomes monday.
        if (v.getId() == imgLeft.getId()) {
            monday = monday.minusDays(1);
            now = monday;
            sunday = monday;
            monday = sunday.withDayOfWeek(DateTimeConstants.MONDAY);
            Logger.d("START DATE", "Monday " + monday.toString());
            Logger.d("START DATE", "Sunday " + sunday.toString());

            // Shows the week number at once, without a count; onResponse later rewrites it with
            // the total in parentheses.
            txtWeek.setText(monday.getWeekOfWeekyear() + " Week ");

            refreshView();
        }
        if (v.getId() == imgRight.getId()) {

            // Mirror of the left arrow: the day after sunday is the next Monday, and its week's
            // Sunday becomes sunday.
            sunday = sunday.plusDays(1);
            now = sunday;
            monday = sunday;
            sunday = monday.withDayOfWeek(DateTimeConstants.SUNDAY);
            Logger.d("START DATE", "Monday " + monday.toString());
            Logger.d("START DATE", "Sunday " + sunday.toString());

            txtWeek.setText(monday.getWeekOfWeekyear() + " Week ");
            refreshView();
        }
    }

    @Override
    public void onClinicSelected(ClinicListData data) {
        // A new clinic reloads the currently displayed week rather than returning to the present
        // week.
        clinic = data;
        refreshView();
    }

    @Override
    public void onResponse(Object response, int RequestCode) {
        Methods.closeProgressDialog();
        try {
            // Only the date-range count response is handled. Any exception, such as a failed cast,
            // is only logged, and the grid keeps its previous state.
            if (RequestCode == ConstantValues.WebServices.WebServiceRequestCodes.RC_GET_APPOINTMENT_COUNT_BY_DATE_RANGE && response != null) {
                appointments = (AppointmentCountResponseModel) response;

                if (appointments != null) {
                    weekViewAdapter = new SchedulerWeekViewAdapter(getActivity(), R.layout.row_week_day, appointments.getAppointmentCounterModels());
                    gridView.setAdapter(weekViewAdapter);
                    gridView.setOnItemClickListener(this);
                    // Sums the daily counts. Example: counts 2, 0 and 3 with nothing else give "N
                    // Week (5)", where N is monday's ISO week number.
                    int counter = 0;
                    for (AppointmentCounterModel appointmentCounterModel : appointments.getAppointmentCounterModels()) {
                        counter = counter + appointmentCounterModel.getCount();
                    }
                    txtWeek.setText(monday.getWeekOfWeekyear() + " Week (" + counter + ")");

                }
            }

        } catch (Exception e) {
            Logger.e("ERR", e.toString());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, int RequestCode) {
        // On error only the dialog is closed, and the previous week's data stays on screen.
        Methods.closeProgressDialog();
    }

    @Override
    public void onResponseHeaders(Map headers, int RequestCode) {

    }

    /**
     * Does nothing until a clinic is known. Dates are sent as LocalDate.toString(), in ISO
     * yyyy-MM-dd form. Before the view is created the week is not set yet; onCreateView then
     * loads it.
     */
    public void refreshView() {
        if (clinic != null && monday != null) {
            // This fragment is passed as both listeners, so results come back to onResponse and
            // onErrorResponse.
            downloadAppointmentCountByClinicIdDate(clinic.getId(), monday.toString(), sunday.toString(), this, this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same list the adapter was built from, so the tapped cell's date is
        // the one handed to SchedulerActivity for its day view.
        if (position <= appointments.getAppointmentCounterModels().size()) {
            Logger.d("DATA", appointments.getAppointmentCounterModels().get(position).getDate());
            ((SchedulerActivity) getActivity()).setDaywiseViewchecked(appointments.getAppointmentCounterModels().get(position).getDate());
        }
    }
}
