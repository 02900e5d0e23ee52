/*
 * Shows one month of appointment counts for a clinic as a Monday-first grid, and lets the user
 * step between months or open a single day. onCreateView binds the views and takes the clinic from
 * the host SchedulerActivity if none was set. It then fixes the current month's first and last
 * dates and calls refreshView, which requests counts for that range. onResponse pads the returned
 * list with empty cells so the first date falls under its weekday column, fills the grid, and
 * writes the month and total count into the header. Arrow clicks and onClinicSelected change the
 * month or clinic and request again, and a tapped dated cell is handed back to SchedulerActivity.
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
import com.melbevo.doctorapp.app.adapters.SchedulerMonthTitleAdapter;
import com.melbevo.doctorapp.app.adapters.SchedulerWeekViewAdapter;
import com.melbevo.doctorapp.app.interfaces.OnClinicSelected;
import com.melbevo.doctorapp.app.models.AppointmentCountResponseModel;
import com.melbevo.doctorapp.app.models.AppointmentCounterModel;
import com.melbevo.doctorapp.app.models.ClinicListData;
import com.melbevo.doctorapp.app.ui.activities.SchedulerActivity;
import com.melbevo.doctorapp.app.utils.DateUtils;
import com.melbevo.doctorapp.app.utils.Logger;
import com.melbevo.doctorapp.app.utils.Methods;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

/**
 * Acts as its own Volley listener, clinic-change callback and click handler, so the request issued
 * by refreshView reports back to onResponse or onErrorResponse here.
 */
public class MonthWiseSchedulerFragment extends BaseFragment implements Response.ErrorListener, Response.Listener, OnClinicSelected, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Set either by onClinicSelected, possibly before the view exists, or by onCreateView from the
     * activity; refreshView does nothing while it is null.
     */
    ClinicListData clinic;


    ImageView imgLeft;
    ImageView imgRight;
    GridView gridView;
    GridView gridViewTitle;
    TextView txtWeek;
    /**
     * Once onCreateView has run, this is always the first day of the shown month, and monthEndDate
     * is recomputed from it every time it changes, so the two stay in the same month.
     */
    LocalDate monthStartDate;
    LocalDate monthEndDate;
    LocalDate now;
    SchedulerWeekViewAdapter weekViewAdapter;
    SchedulerMonthTitleAdapter schedulerMonthTitleAdapter;
    /**
     * Grid cells: leading empty padding models followed by the response's entries, rebuilt on each
     * response and read by position in onItemClick.
     */
    ArrayList<AppointmentCounterModel> newAppointments;

    public MonthWiseSchedulerFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_monthwise_scheduler, container, false);

        imgLeft = (ImageView) view.findViewById(R.id.imgLeft);
        imgRight = (ImageView) view.findViewById(R.id.imgRight);
        gridView = (GridView) view.findViewById(R.id.gridView);
        gridViewTitle = (GridView) view.findViewById(R.id.gridViewTitle);
        txtWeek = (TextView) view.findViewById(R.id.txtWeek);
        imgLeft.setOnClickListener(this);
        imgRight.setOnClickListener(this);
        if (clinic == null) {
            // The cast requires the host to be SchedulerActivity; a clinic already delivered
            // through onClinicSelected is kept rather than overwritten.
            clinic = ((SchedulerActivity) getActivity()).getCurrentSelectClinic();
        }
        // Starts from today's date, e.g. on the 14th of a 30-day month the range runs from the 1st
        // to the 30th.
        LocalDate now = new LocalDate();

        // get the  first date of month
        monthStartDate = now.dayOfMonth().withMinimumValue();
        Logger.d("DATA", "month start " + monthStartDate.toString());
        // get the last date of month
        monthEndDate = now.dayOfMonth().withMaximumValue();
        Logger.d("DATA", "month end " + monthEndDate.toString());
        List<String> title = new ArrayList<String>();
        // Monday-first column letters; this order must match the padding counts chosen in
        // onResponse.
        title.add("M");
        title.add("T");
        title.add("W");
        title.add("T");
        title.add("F");
        title.add("S");
        title.add("S");
        schedulerMonthTitleAdapter = new SchedulerMonthTitleAdapter(getActivity(), R.layout.row_month_day_title, title);
        gridViewTitle.setAdapter(schedulerMonthTitleAdapter);
        try {
            // Until the response arrives, the header shows only the month; onResponse rewrites it
            // with the total appended.
            txtWeek.setText(DateUtils.convert(monthStartDate.toString(), "yyyy-MM-dd", "MMMMMMMMMM, yyyy"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Must come after the month is set, because refreshView skips the request while
        // monthStartDate is null.
        refreshView();
        return view;
    }


    @Override
    public void onClick(View v) {
        // monthStartDate is always the 1st, so stepping a month lands on the 1st again, and the
        // end date is recomputed for the new month's length, such as 28 or 29 days for February.
        if (v.getId() == imgLeft.getId()) {
            // move to the previous month
            monthStartDate = monthStartDate.minusMonths(1);
            // get the last date of month
            monthEndDate = monthStartDate.dayOfMonth().withMaximumValue();
            // The header text is not changed here; it switches to the new month only when the
            // response arrives.
            refreshView();
        }
        if (v.getId() == imgRight.getId()) {
            // move to the next month
            monthStartDate = monthStartDate.plusMonths(1);
            // get the last date of month
            monthEndDate = monthStartDate.dayOfMonth().withMaximumValue();
            refreshView();
        }
    }

    @Override
    public void onClinicSelected(ClinicListData clinicData) {
        this.clinic = clinicData;
        // Keeps the shown month and reloads it for the newly chosen clinic.
        refreshView();
    }

    @Override
    public void onResponse(Object response, int requestCode) {
        // Closed before the request code is checked, so it closes for every response.
        Methods.closeProgressDialog();
        if (requestCode == ConstantValues.WebServices.WebServiceRequestCodes.RC_GET_APPOINTMENT_COUNT_BY_DATE_RANGE) {
            if (response != null) {
                try {
                    AppointmentCountResponseModel appointmentCountResponseModel = (AppointmentCountResponseModel) response;
                    if (appointmentCountResponseModel != null) {
                        int counter = 0;
                        // Sums every entry's count for the header total; a null list throws here,
                        // and the catch below leaves the grid and header as they were.
                        for (AppointmentCounterModel appointmentCounterModel : appointmentCountResponseModel.getAppointmentCounterModels()) {
                            counter += appointmentCounterModel.getCount();
                        }
                        int addNewApp = 0;
                        // Replaced before the size check, so an empty list clears the grid.
                        newAppointments = new ArrayList<>();
                        if (appointmentCountResponseModel.getAppointmentCounterModels() != null && appointmentCountResponseModel.getAppointmentCounterModels().size() > 0) {
                            // Padding follows the weekday of the first returned entry, not of
                            // monthStartDate.
                            Date date = DateUtils.toDate(appointmentCountResponseModel.getAppointmentCounterModels().get(0).getDate(), "yyyy-MM-dd");
                            LocalDate localDateStart = new LocalDate(date);
                            // empty cells before the first day, weeks start on Monday
                            switch (localDateStart.getDayOfWeek()) {
                                case DateTimeConstants.MONDAY:
                                    addNewApp = 0;
                                    break;
                                case DateTimeConstants.TUESDAY:
                                    addNewApp = 1;
                                    break;
                                case DateTimeConstants.WEDNESDAY:
                                    addNewApp = 2;
                                    break;
                                case DateTimeConstants.THURSDAY:
                                    addNewApp = 3;
                                    break;
                                case DateTimeConstants.FRIDAY:
                                    addNewApp = 4;
                                    break;
                                case DateTimeConstants.SATURDAY:
                                    addNewApp = 5;
                                    break;
                                case DateTimeConstants.SUNDAY:
                                    addNewApp = 6;
                                    break;
                            }
                            // For example, a first date on a Wednesday gives 2, so two empty cells
                            // fill the M and T columns and that date sits under W.
                            for (int i = 0; i < addNewApp; i++) {
                                newAppointments.add(new AppointmentCounterModel());
                            }

                            for (AppointmentCounterModel app : appointmentCountResponseModel.getAppointmentCounterModels()) {
                                newAppointments.add(app);
                            }
                        }
                        weekViewAdapter = new SchedulerWeekViewAdapter(getActivity(), R.layout.row_month_day_value, newAppointments);
                        gridView.setAdapter(weekViewAdapter);
                        // The click listener is only registered here, after newAppointments has
                        // been built, so onItemClick never reads a null list.
                        gridView.setOnItemClickListener(this);
                        try {
                            // Uses monthStartDate at response time; a total of 12 shows as the
                            // month name and year followed by (12).
                            txtWeek.setText(new StringBuilder().append(DateUtils.convert(monthStartDate.toString(), "yyyy-MM-dd", "MMMM, yyyy")).append("(").append(counter).append(")").toString());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    Logger.e("ERR", e.toString());
                }
            }
        }
    }

    @Override
    public void onResponseHeaders(Map headers, int requestCode) {

    }

    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {
        // A failure only closes the dialog; the grid and header keep the previous month's content.
        Methods.closeProgressDialog();
    }


    /**
     * Requests counts from monthStartDate to monthEndDate as yyyy-MM-dd strings, LocalDate's ISO
     * form. Before the view is created the month is not set yet; onCreateView then loads it.
     */
    public void refreshView() {
        // monthEndDate is assigned wherever monthStartDate is, so checking only the start date is
        // enough.
        if (clinic != null && monthStartDate != null) {

            downloadAppointmentCountByClinicIdDate(clinic.getId(), monthStartDate.toString(), monthEndDate.toString(), this, this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position <= newAppointments.size()) {
            if (newAppointments.get(position) != null) {
                // Only cells whose date is non-null and non-blank open the day view, and that
                // date's string form is passed to SchedulerActivity.
                if (newAppointments.get(position).getDate() != null && !newAppointments.get(position).getDate().toString().trim().isEmpty()) {
                    Logger.d("DATA", newAppointments.get(position).getDate().toString());
                    ((SchedulerActivity) getActivity()).setDaywiseViewchecked(newAppointments.get(position).getDate().toString());
                }
            }
        }
    }
}
