/*
 * Exercises the doctor app's scheduler and appointment screens under Robolectric against a backend
 * whose tables the tests fill directly. Helpers seed clinic, patient, appointment and block rows,
 * build SchedulerActivity, and read back the text that the lists and grids render. Most steps go
 * through then(), which records a list's current adapter, runs an action and waits until a
 * different adapter is installed, so each assertion reads the answer to that action and not an
 * earlier one. Screens opened from the scheduler are built from the intent it started, and
 * backTo() pauses and resumes the scheduler so it reloads after they finish.
 */
package com.melbevo.doctorapp.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.melbevo.doctorapp.AppTest;
import com.melbevo.doctorapp.CancelAppointmentActivity;
import com.melbevo.doctorapp.ConfirmDeleteBlockActivity;
import com.melbevo.doctorapp.DisplayActivity;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.models.PatientListData;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Scheduler and appointments: day, week and month views, book, reschedule, cancel, block, unblock, details. */
public class SchedulerTest extends AppTest {

    /**
     * Taken once when the class loads, so every test and helper compares against the same day;
     * TOMORROW and the other offsets are derived from it.
     */
    private static final LocalDate TODAY = LocalDate.now();
    private static final LocalDate TOMORROW = TODAY.plusDays(1);

    /**
     * Set by scheduler(); backTo() and blankBooking() rely on it, so scheduler() must run first in
     * any test that uses them.
     */
    private ActivityController<SchedulerActivity> scheduler;

    // ---- the stand-in's rows (clinics: keys of ClinicApi's header; the others as SchedulerApi stores them)

    /** A clinic open every day: a morning sitting and, when given, an evening one. */
    private static Map<String, Object> clinic(String name, String minutes, String... hours) {
        Map<String, Object> clinic = storeRow("clinics", "name", name, "avg_patient_duration", minutes);
        for (DayOfWeek day : DayOfWeek.values()) {
            for (int i = 0; i < hours.length; i++) {
                // The index picks the key. Indexes 0 and 1 give the morning open and close, 2 and
                // 3 the evening ones. For example, hours 09:00AM and 11:00AM on Monday write
                // mon_mor_open=09:00AM and mon_mor_close=11:00AM, and no evening keys.
                clinic.put(weekday(day) + (i < 2 ? "_mor_" : "_eve_") + (i % 2 == 0 ? "open" : "close"), hours[i]);
            }
        }
        return clinic;
    }

    private static String weekday(DayOfWeek day) {
        // Three-letter lower-case prefix of the day, so MONDAY gives mon, matching the per-day
        // hour keys.
        return day.name().substring(0, 3).toLowerCase();
    }

    private static Map<String, Object> patient(String name, String image) {
        // Contact and gender are fixed; later tests expect 9800000001 on screen, and M shown as
        // Male.
        return storeRow("patients", "patient_name", name, "patient_contact", "9800000001", "patient_email", "ravi@example.com",
                "patient_gender", "M", "patient_dob", "1980-04-02", "patient_address", "12 Lake Road", "patient_image", image);
    }

    private static void book(Map<String, Object> clinic, Map<String, Object> patient, LocalDate day, String time, String reason) {
        // Links the appointment to its clinic and patient through the ids that storeRow put on
        // their rows. The date is stored in ISO form and the time as 24-hour text such as 09:30.
        storeRow("appointments", "clinic_id", clinic.get("id"), "patient_id", patient.get("id"), "date", day.toString(), "time", time,
                "reason_for_visit", reason);
    }

    private static void block(LocalDate day, String from, String to) {
        // Stored with clinic_id 0 and times widened to seconds, so day plus 10:00 gives a start of
        // that ISO date followed by 10:00:00. In the first test such a block marks slots as
        // Blocked for both clinics.
        storeRow("blocks", "clinic_id", "0", "start", day + " " + from + ":00", "end", day + " " + to + ":00");
    }

    // ---- screens

    private SchedulerActivity scheduler() {
        // Signs in before the activity is built, so its first load runs for the seeded doctor.
        signInSeedDoctor("30");
        scheduler = Robolectric.buildActivity(SchedulerActivity.class).setup();
        SchedulerActivity s = scheduler.get();
        // setup() only starts loading; waiting for an adapter on the slot list means the first day
        // has been answered before any test reads it.
        waitFor("the day's slots", () -> adapter(s, R.id.lvAppointment) != null);
        return s;
    }

    /** Back on the scheduler from another screen: it resumes and reloads its day. */
    private void backTo(SchedulerActivity s) {
        // Pausing and resuming makes the scheduler reload, and then() waits for a new slot-list
        // adapter, so later assertions see rows changed by the screen just left.
        then(s, R.id.lvAppointment, () -> scheduler.pause().resume());
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Takes the last intent that the given activity started and fails if it targets another
        // class; the screen is then built from that same intent, so it gets the same extras.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static String shownText(View root, int id) {
        TextView view = (TextView) root.findViewById(id);
        // A hidden or gone view counts as empty text, so rows can be compared with plain strings.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    private static String shownText(Activity a, int id) {
        return shownText(root(a), id);
    }

    private static String date(LocalDate day, String pattern) {
        return day.format(DateTimeFormatter.ofPattern(pattern));
    }

    private static void assertDay(Activity s, LocalDate day) {
        // The doubled quote is a literal apostrophe, so the expected prefix reads as day, short
        // month, apostrophe and year; only the start is checked because the label may carry more
        // text after the date.
        assertTrue(shownText(s, R.id.txtDate).startsWith(date(day, "d MMM'' yyyy")));
    }

    private static ListAdapter adapter(Activity a, int list) {
        AdapterView<?> view = (AdapterView<?>) a.findViewById(list);
        // Null both when the view is absent and when it has no adapter yet, and then() treats
        // either as not yet answered.
        return view == null ? null : (ListAdapter) view.getAdapter();
    }

    private static View item(View root, int list, int i) {
        AdapterView<?> view = (AdapterView<?>) root.findViewById(list);
        // Passes no view to reuse, so the adapter inflates and binds row i anew instead of the
        // test reading what is on screen.
        return ((ListAdapter) view.getAdapter()).getView(i, null, view);
    }

    private static View slot(Activity s, int i) {
        return item(root(s), R.id.lvAppointment, i);
    }

    /** Each row of that list: the texts of those views, joined by spaces ("" for a hidden one). */
    private static List<String> rows(View root, int list, int... texts) {
        List<String> out = new ArrayList<>();
        // The count is read from the adapter, not from visible children, so rows scrolled off
        // screen are included.
        for (int i = 0; i < ((AdapterView<?>) root.findViewById(list)).getAdapter().getCount(); i++) {
            List<String> row = new ArrayList<>();
            for (int id : texts) {
                row.add(shownText(item(root, list, i), id));
            }
            // For example, time 09:30 AM and detail Ravi Kumar give one string with both; a hidden
            // counter leaves a trailing space, which days() reproduces.
            out.add(String.join(" ", row));
        }
        return out;
    }

    private static List<String> slots(Activity s) {
        // Each slot row becomes its time plus its detail text, such as Available, Blocked or a
        // patient name.
        return rows(root(s), R.id.lvAppointment, R.id.lblSlotTime, R.id.lblSlotDetail);
    }

    private static List<String> cells(Activity s) {
        // Each grid cell becomes its date label plus its booking count.
        return rows(root(s), R.id.gridView, R.id.txtDate, R.id.txtCounter);
    }

    /** Runs the action and waits for that list's next answer. */
    private static void then(Activity a, int list, Runnable action) {
        // Captured before the action runs; capturing it afterwards could catch the answer itself
        // and then wait for yet another one.
        ListAdapter before = adapter(a, list);
        action.run();
        // Compares by identity, so any reload that installs a new adapter object counts as the
        // answer, even one with the same rows.
        waitFor("the answer", () -> adapter(a, list) != null && adapter(a, list) != before);
    }

    private static void tap(Activity s, int view) {
        // The week and month buttons answer on the grid and every other view answers on the slot
        // list, so the wait watches the list that this view refreshes.
        then(s, view == R.id.rbWeekwise || view == R.id.rbMonthwise ? R.id.gridView : R.id.lvAppointment,
                () -> s.findViewById(view).performClick());
    }

    private static List<String> days(LocalDate from, int days, String pattern, Map<LocalDate, Integer> counts) {
        List<String> out = new ArrayList<>();
        for (LocalDate d = from; d.isBefore(from.plusDays(days)); d = d.plusDays(1)) {
            // Builds the expected cells for a range. For example, from a Monday for 7 days with
            // pattern "dd EEE" and one booking that Monday, the first cell ends in 1 and the empty
            // days end in a space.
            out.add(date(d, pattern) + " " + (counts.containsKey(d) ? counts.get(d) : ""));
        }
        return out;
    }

    private static int total(Map<LocalDate, Integer> counts, LocalDate from, int days) {
        int sum = 0;
        for (Map.Entry<LocalDate, Integer> e : counts.entrySet()) {
            // Counts bookings from "from" up to but not including from+days. A booked Monday and
            // the Sunday after it give 2 for a 7-day range from that Monday, while next month's
            // days fall outside it.
            sum += !e.getKey().isBefore(from) && e.getKey().isBefore(from.plusDays(days)) ? e.getValue() : 0;
        }
        return sum;
    }

    private static void tapCell(Activity s, int i) {
        // Uses position i as the item id too, and waits on the slot list, because picking a day
        // loads that day's slots.
        then(s, R.id.lvAppointment, () -> ((AdapterView<?>) s.findViewById(R.id.gridView)).performItemClick(item(root(s), R.id.gridView, i), i, i));
    }

    /**
     * Fires the toolbar action directly, without opening the overflow menu.
     */
    private static void menu(Activity s, int item) {
        ((Toolbar) s.findViewById(R.id.toolBar)).getMenu().performIdentifierAction(item, 0);
    }

    /** Picks a date on the booking screen and waits for that date's free slots. */
    private static void pickBookingDate(AddAppointmentActivity add, LocalDate day) {
        // Compares the booking screen's slot adapter by identity, the same way then() does for
        // lists.
        Object before = add.timeslotadapter;
        pickDate(add, R.id.btnDateofAppointment, "DateSelector", day);
        waitFor("the free slots", () -> add.timeslotadapter != null && add.timeslotadapter != before);
    }

    /** Opens the time field's slot list, taps the slot "pick" if offered, and returns the times offered. */
    private static List<String> slotList(Activity add, String pick) {
        // With no date chosen this shows an alert instead of the list, which the rules test relies
        // on.
        add.findViewById(R.id.txtTimeofAppointment).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // text1 is the platform's simple list row text, so each offered time reads like 09:00 am.
        List<String> offered = rows(dialog, R.id.list_timeslots, android.R.id.text1);
        int i = offered.indexOf(pick);
        // A pick not offered is not clicked; the caller checks the returned list or the resulting
        // alert instead.
        if (i >= 0) {
            ((AdapterView<?>) dialog.findViewById(R.id.list_timeslots)).performItemClick(item(dialog, R.id.list_timeslots, i), i, i);
        }
        return offered;
    }

    private static PatientListData listed(Map<String, Object> p) {
        PatientListData data = new PatientListData();
        // The id is parsed from the row's string id, so storeRow ids must be numeric strings.
        data.setPatientid(Integer.parseInt((String) p.get("id")));
        data.setPatientname((String) p.get("patient_name"));
        data.setPatientcontact((String) p.get("patient_contact"));
        // Gender and image are fixed here, whatever the row holds.
        data.setPatientgender("M");
        data.setPatientimage("");
        return data;
    }

    /** Taps the patient field; the picker (PatientListingActivity) answers with this patient. */
    private static void pickPatient(Activity add, Map<String, Object> p) {
        add.findViewById(R.id.edtFirstName).performClick();
        // The booking screen starts the picker for a result, and the test answers that result
        // without running the picker.
        Intent picker = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(PatientListingActivity.class.getName(), picker.getComponent().getClassName());
        // The patient travels under PatientListData's class name as the extra key.
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(PatientListData.class.getName(), listed(p)));
    }

    // ---- jobs

    @Test
    public void schedulerShowsTheDaysSlotsAndMovesByDayWeekAndMonth() {
        // In 30-minute steps Alpha gives 09:00, 09:30, 10:00 and 10:30 in the morning and 05:00 PM
        // and 05:30 PM in the evening, six slots; the 10:00–11:00 block covers two of them.
        Map<String, Object> alpha = clinic("Alpha Clinic", "30", "09:00AM", "11:00AM", "05:00PM", "06:00PM");
        clinic("Beta Clinic", "20", "10:00AM", "11:00AM");
        book(alpha, patient("Ravi Kumar", ""), TODAY, "09:30", "Fever");
        block(TODAY, "10:00", "11:00");
        SchedulerActivity s = scheduler();
        assertDay(s, TODAY);
        assertEquals("1 Appointments", shownText(s, R.id.txtAppointmentCount));
        assertEquals(Arrays.asList("09:00 AM Available", "09:30 AM Ravi Kumar", "10:00 AM Blocked", "10:30 AM Blocked",
                "05:00 PM Available", "05:30 PM Available"), slots(s));
        tap(s, R.id.imgRight);
        assertDay(s, TOMORROW);
        assertEquals("0 Appointments", shownText(s, R.id.txtAppointmentCount));
        // Tomorrow has no booking, so slot 1 at 09:30 is free.
        assertEquals("09:30 AM Available", slots(s).get(1));
        tap(s, R.id.imgLeft);
        assertDay(s, TODAY);

        Spinner clinics = (Spinner) s.findViewById(R.id.spnClinics);
        then(s, R.id.lvAppointment, () -> clinics.setSelection(1));
        // Beta's 20-minute steps from 10:00 to 11:00 give three slots, all inside the block stored
        // with clinic 0.
        assertEquals(Arrays.asList("10:00 AM Blocked", "10:20 AM Blocked", "10:40 AM Blocked"), slots(s));
        // Switches back to Alpha so the week and month counts below include its booking.
        then(s, R.id.lvAppointment, () -> clinics.setSelection(0));

        tap(s, R.id.rbWeekwise);
        LocalDate monday = TODAY.with(DayOfWeek.MONDAY);
        // The week label is the ISO week number of the week's Monday, followed by the booking
        // count in parentheses.
        assertEquals(monday.get(WeekFields.ISO.weekOfWeekBasedYear()) + " Week (1)", shownText(s, R.id.txtWeek));
        // The week grid starts on Monday, whose value is 1, so Thursday (4) is cell 3.
        tapCell(s, TODAY.getDayOfWeek().getValue() - 1);
        assertDay(s, TODAY);
        assertEquals("09:30 AM Ravi Kumar", slots(s).get(1));

        tap(s, R.id.rbMonthwise);
        assertEquals(date(TODAY, "MMMM, yyyy") + "(1)", shownText(s, R.id.txtWeek));
        // The month grid pads Monday-first blanks before the 1st. If the 1st is a Wednesday (3)
        // there are 2 blanks, and day 10 is cell 2+10-1=11.
        int blanks = TODAY.withDayOfMonth(1).getDayOfWeek().getValue() - 1;
        tapCell(s, blanks + TODAY.getDayOfMonth() - 1);
        assertDay(s, TODAY);
    }

    @Test
    public void aClinicPickedWhileAViewIsOnItsWayIsLoadedByThatView() {
        clinic("Alpha Clinic", "30", "09:00AM", "11:00AM");
        book(clinic("Beta Clinic", "20", "10:00AM", "11:00AM"), patient("Ravi Kumar", ""), TODAY, "10:20", "Fever");
        SchedulerActivity s = scheduler();
        Spinner clinics = (Spinner) s.findViewById(R.id.spnClinics);
        // The clinic change and the view switch happen in one action, so the clinic is picked
        // while the view is still loading. Each check shows the data loaded for the clinic just
        // picked: Beta holds the only booking, so month and week show 1 and Alpha's day shows 0.
        then(s, R.id.gridView, () -> {
            clinics.setSelection(1, false);
            s.findViewById(R.id.rbMonthwise).performClick();
        });
        assertEquals(date(TODAY, "MMMM, yyyy") + "(1)", shownText(s, R.id.txtWeek));
        then(s, R.id.lvAppointment, () -> {
            clinics.setSelection(0, false);
            s.findViewById(R.id.rbDaywise).performClick();
        });
        assertEquals("0 Appointments", shownText(s, R.id.txtAppointmentCount));
        then(s, R.id.gridView, () -> {
            clinics.setSelection(1, false);
            s.findViewById(R.id.rbWeekwise).performClick();
        });
        assertEquals(TODAY.with(DayOfWeek.MONDAY).get(WeekFields.ISO.weekOfWeekBasedYear()) + " Week (1)", shownText(s, R.id.txtWeek));
    }

    @Test
    public void aDayThatCannotBeLoadedKeepsNothingOfTheDayBefore() {
        book(clinic("Alpha Clinic", "30", "09:00AM", "11:00AM"), patient("Ravi Kumar", ""), TODAY, "09:30", "Fever");
        SchedulerActivity s = scheduler();
        assertEquals("1 Appointments", shownText(s, R.id.txtAppointmentCount));
        withServerDown(() -> {
            s.findViewById(R.id.imgRight).performClick();
            // Waits for the progress dialog to go, not for an adapter, because a failed load
            // installs none.
            waitFor("the error", () -> !progressDialogShowing());
        });
        // The date still moves, but the count and list are cleared instead of keeping the previous
        // day's.
        assertDay(s, TOMORROW);
        assertEquals("", shownText(s, R.id.txtAppointmentCount));
        assertNull(adapter(s, R.id.lvAppointment));
        assertEquals(s.getString(R.string.error_webservice_response), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookingAFreeSlotPutsThePatientInIt() {
        Map<String, Object> alpha = clinic("Alpha Clinic", "30", "09:00AM", "11:00AM");
        Map<String, Object> ravi = patient("Ravi Kumar", "");
        SchedulerActivity s = scheduler();
        tap(s, R.id.imgRight);
        // Slot 1 tomorrow is the free 09:30, and clicking a free slot opens the booking screen
        // with date and time preset.
        slot(s, 1).performClick();
        AddAppointmentActivity add = next(s, AddAppointmentActivity.class);
        waitFor("the free slots", () -> add.timeslotadapter != null);
        assertEquals(date(TOMORROW, "dd-MM-yyyy"), shownText(add, R.id.txtDateofAppointment));
        // The booking screen writes the time in lower case with a space before am.
        assertEquals("09:30 am", shownText(add, R.id.txtTimeofAppointment));
        pickPatient(add, ravi);
        type(add, R.id.edtReasonOfVisit, "Fever");
        add.findViewById(R.id.btn_add).performClick();
        // Success is shown as an alert whose positive button finishes the screen.
        waitFor("the answer", () -> "APPOINTMENT BOOKED.".equals(alertMessage()));
        pressAlertButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(add.isFinishing());

        backTo(s);
        assertEquals("1 Appointments", shownText(s, R.id.txtAppointmentCount));
        assertEquals("09:30 AM Ravi Kumar", slots(s).get(1));
        // Checks the stored row as well as the screen, so the booking went to the selected clinic.
        assertEquals(alpha.get("id"), backend().store.find("appointments", "time", "09:30").get("clinic_id"));
    }

    @Test
    public void reschedulingMovesTheBookingToTheNewDateAndTime() {
        book(clinic("Alpha Clinic", "30", "09:00AM", "11:00AM"), patient("Ravi Kumar", ""), TOMORROW, "09:00", "Fever");
        SchedulerActivity s = scheduler();
        tap(s, R.id.imgRight);
        // The reschedule button inside row 0 opens the booking screen already holding the patient.
        slot(s, 0).findViewById(R.id.btnRescheduleAppt).performClick();
        AddAppointmentActivity add = next(s, AddAppointmentActivity.class);
        waitFor("the free slots", () -> add.timeslotadapter != null);
        assertEquals("Ravi Kumar", shownText(add, R.id.edtFirstName));
        LocalDate later = TODAY.plusDays(2);
        pickBookingDate(add, later);
        // From 09:00 in 30-minute steps, 10:30 am is the fourth slot, which is why it is read at
        // index 3 later.
        slotList(add, "10:30 am");
        add.findViewById(R.id.btn_add).performClick();
        waitFor("the answer", () -> add.isFinishing());

        DisplayActivity confirm = next(add, DisplayActivity.class);
        assertEquals("Dr." + prefs().getString("user_name", null), shownText(confirm, R.id.txt_reschedule_doctor));
        // The confirmation shows the old date as dd-MMM-yyyy and the new one as dd-MM-yyyy, with
        // the time in upper case.
        assertEquals(date(TOMORROW, "dd-MMM-yyyy"), shownText(confirm, R.id.txt_reschedule_date));
        assertEquals(date(later, "dd-MM-yyyy"), shownText(confirm, R.id.txtreschedule_date));
        assertEquals("10:30 AM", shownText(confirm, R.id.txtreschedule_time));
        backTo(s);
        // Tomorrow's 09:00 is free again, and the booking appears one more day on.
        assertEquals("09:00 AM Available", slots(s).get(0));
        tap(s, R.id.imgRight);
        assertEquals("10:30 AM Ravi Kumar", slots(s).get(3));
    }

    @Test
    public void cancellingFreesTheSlot() {
        book(clinic("Alpha Clinic", "30", "09:00AM", "11:00AM"), patient("Ravi Kumar", ""), TOMORROW, "09:00", "Fever");
        SchedulerActivity s = scheduler();
        tap(s, R.id.imgRight);
        slot(s, 0).findViewById(R.id.btnCancelAppt).performClick();
        CancelAppointmentActivity cancel = next(s, CancelAppointmentActivity.class);
        cancel.findViewById(R.id.btn_cancel_appt_yes).performClick();
        waitFor("the answer", () -> cancel.isFinishing());
        // The cancel screen finishes and starts a screen whose layout is passed in the "layout"
        // extra.
        assertEquals(R.layout.dialog_cancel_appt_confirm, shadowOf(cancel).getNextStartedActivity().getIntExtra("layout", 0));
        // An empty table shows that the row was deleted, not just hidden.
        assertTrue(backend().store.table("appointments").isEmpty());
        backTo(s);
        assertEquals("0 Appointments", shownText(s, R.id.txtAppointmentCount));
        assertEquals("09:00 AM Available", slots(s).get(0));
    }

    @Test
    public void blockingMarksTheRangeBlocked() {
        clinic("Alpha Clinic", "30", "09:00AM", "11:00AM");
        SchedulerActivity s = scheduler();
        menu(s, R.id.action_block_slot);
        BlockAppointmentActivity blocking = next(s, BlockAppointmentActivity.class);
        pickDate(blocking, R.id.txt_dateFrom, "DateSelector", TOMORROW);
        pickTime(blocking, R.id.txt_timeFrom, 9);
        pickDate(blocking, R.id.txt_dateTo, "DateSelector", TOMORROW);
        pickTime(blocking, R.id.txt_timeTo, 10);
        blocking.findViewById(R.id.btnBlock).performClick();
        waitFor("the answer", () -> blocking.isFinishing());
        assertEquals("Slots blocked.", ShadowToast.getTextOfLatestToast());
        backTo(s);
        tap(s, R.id.imgRight);
        // A 09:00–10:00 block covers 09:00 and 09:30 only; the 10:00 slot, which starts at the end
        // time, stays available.
        assertEquals(Arrays.asList("09:00 AM Blocked", "09:30 AM Blocked", "10:00 AM Available", "10:30 AM Available"), slots(s));
    }

    /** Opens the picker of that field, turns the screen, and confirms the picker on the new screen. */
    private static void pickAfterTurning(ActivityController<BlockAppointmentActivity> blocking, int field, String tag, LocalDate day, int hour) {
        blocking.get().findViewById(field).performClick();
        // Lets the click show the dialog fragment before recreate(), so the picker is open when
        // the screen turns.
        idle();
        blocking.recreate();
        // Found again by tag on the new activity, whose field it must fill.
        Dialog picker = dialogFragment(blocking.get(), tag);
        // Only the argument that fits the picker is used, so a time pick may pass a null day.
        if (picker instanceof DatePickerDialog) {
            ((DatePickerDialog) picker).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        } else {
            ((TimePickerDialog) picker).updateTime(hour, 0);
        }
        ((AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs pending work so the field holds the picked value before the caller reads it.
        idle();
    }

    @Test
    public void pickersOpenWhenTheBlockScreenTurnsStillFillTheirField() {
        clinic("Alpha Clinic", "30", "09:00AM", "11:00AM");
        SchedulerActivity s = scheduler();
        menu(s, R.id.action_block_slot);
        ActivityController<BlockAppointmentActivity> blocking = Robolectric.buildActivity(BlockAppointmentActivity.class,
                shadowOf(s).getNextStartedActivity()).setup();
        pickAfterTurning(blocking, R.id.txt_dateFrom, "DateSelector", TOMORROW, 0);
        // The date field shows the ISO date and the time field shows a 24-hour hour with minutes.
        assertEquals(TOMORROW.toString(), shownText(blocking.get(), R.id.txt_dateFrom));
        pickAfterTurning(blocking, R.id.txt_timeTo, "TimeSelector", null, 10);
        assertEquals("10:00", shownText(blocking.get(), R.id.txt_timeTo));
    }

    @Test
    public void unblockingFreesTheSlot() {
        clinic("Alpha Clinic", "30", "09:00AM", "11:00AM");
        block(TOMORROW, "09:00", "09:30");
        SchedulerActivity s = scheduler();
        tap(s, R.id.imgRight);
        assertEquals("09:00 AM Blocked", slots(s).get(0));
        // Clicking a blocked slot itself, not a button in it, opens the delete confirmation.
        slot(s, 0).performClick();
        ConfirmDeleteBlockActivity confirm = next(s, ConfirmDeleteBlockActivity.class);
        confirm.findViewById(R.id.btn_cancel_appt_yes).performClick();
        waitFor("the answer", () -> "Blocked slot removed.".equals(alertMessage()));
        pressAlertButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(confirm.isFinishing());
        backTo(s);
        assertEquals("09:00 AM Available", slots(s).get(0));
    }

    @Test
    public void aBookedSlotOpensTheAppointmentsDetails() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A real 120x120 JPEG, so the detail screen has a photo to download and decode.
        ImageIO.write(new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        String file = "files/" + backend().store.putFile("ravi.JPEG", jpeg.toByteArray());
        // Joins the server base from the doctorapp.server system property with the stored file's
        // path.
        String photo = System.getProperty("doctorapp.server") + "/" + file;
        book(clinic("Alpha Clinic", "30", "09:00AM", "11:00AM"), patient("Ravi Kumar", photo), TOMORROW, "09:30", "Fever");
        SchedulerActivity s = scheduler();
        tap(s, R.id.imgRight);
        slot(s, 1).performClick();
        AppointmentDetailActivity detail = next(s, AppointmentDetailActivity.class);
        List<String> shown = new ArrayList<>();
        for (int id : new int[]{R.id.txtpatientname, R.id.txtappDate, R.id.txtappTime, R.id.txtreason, R.id.txthospitalName,
                R.id.txtgender, R.id.txtphone}) {
            shown.add(shownText(detail, id));
        }
        // Gender M appears as Male, the date as dd-MM-yyyy and the time as stored.
        assertEquals(Arrays.asList("Ravi Kumar", date(TOMORROW, "dd-MM-yyyy"), "09:30", "Fever", "Alpha Clinic", "Male", "9800000001"), shown);
        ImageView picture = (ImageView) detail.findViewById(R.id.imgMyProfilePic);
        int size = detail.getResources().getDimensionPixelSize(R.dimen.review_patient_pic_width_height);
        // Waits until the file was requested and the image holds a bitmap whose width equals the
        // review picture dimension in pixels.
        waitFor("the photo", () -> backend().requests.contains(file) && picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == size);
    }

    @Test
    public void thePatientsProfileListsTheirAppointments() {
        Map<String, Object> alpha = clinic("Alpha Clinic", "30", "09:00AM", "11:00AM");
        Map<String, Object> ravi = patient("Ravi Kumar", "");
        book(clinic("Beta Clinic", "20", "10:00AM", "11:00AM"), ravi, TODAY.plusDays(3), "10:20", "Follow-up");
        book(alpha, ravi, TOMORROW, "09:00", "Fever");
        // The other patient's booking on the same day must not appear in this patient's list.
        book(alpha, patient("Meena Das", ""), TOMORROW, "09:30", "Cough");
        signInSeedDoctor("30");
        Activity profile = Robolectric.buildActivity(PatientProfileAcitivity.class,
                new Intent().putExtra("patient_details", listed(ravi))).setup().get();
        profile.findViewById(R.id.relAppoinment).performClick();
        AllPatientAppointmentActivity list = next(profile, AllPatientAppointmentActivity.class);
        assertEquals("Ravi Kumar", shownText(list, R.id.lblDoctorName));
        waitFor("the appointments", () -> adapter(list, R.id.lstPatientAppointment).getCount() == 2);
        // The list is in date order even though the later booking was stored first.
        assertEquals(Arrays.asList(TOMORROW + " 09:00 Fever", TODAY.plusDays(3) + " 10:20 Follow-up"),
                rows(root(list), R.id.lstPatientAppointment, R.id.lblDate, R.id.lblTime, R.id.lblReason));

        // Opened again while the first one still waits for its answer: each shows its own two rows.
        Intent intent = new Intent().putExtra("patient_name", "Ravi Kumar");
        Robolectric.buildActivity(AllPatientAppointmentActivity.class, intent).create();
        // Two screens are created with the same intent before any answer arrives; after all
        // answers are taken in, the second still shows exactly two rows.
        Activity again = Robolectric.buildActivity(AllPatientAppointmentActivity.class, intent).create().get();
        allAnswersTakenIn();
        assertEquals(2, adapter(again, R.id.lstPatientAppointment).getCount());

        withServerDown(() -> {
            Robolectric.buildActivity(AllPatientAppointmentActivity.class, intent).setup();
            waitFor("the failure", () -> !progressDialogShowing());
        });
        // A failed load shows the same webservice error toast as the scheduler does.
        assertEquals(list.getString(R.string.error_webservice_response), ShadowToast.getTextOfLatestToast());
    }

    // ---- rules

    private AddAppointmentActivity blankBooking() {
        // scheduler() sets the field, so the next line reaches the same activity whose menu was
        // used.
        menu(scheduler(), R.id.action_add_appt);
        AddAppointmentActivity add = next(scheduler.get(), AddAppointmentActivity.class);
        // Waits for the clinic spinner's adapter before any date or time is tried.
        waitFor("the clinics", () -> ((Spinner) add.findViewById(R.id.spnselectclinic)).getAdapter() != null);
        return add;
    }

    @Test
    public void bookingNeedsDateTimeAndPatientAndRefusesAPastTime() {
        clinic("Alpha Clinic", "30", "09:00AM", "11:00AM");
        AddAppointmentActivity add = blankBooking();
        add.findViewById(R.id.btn_add).performClick();
        // With nothing picked, Add asks for a date first, and the time field refuses to open its
        // list.
        assertEquals(add.getString(R.string.enter_date), alertMessage());
        add.findViewById(R.id.txtTimeofAppointment).performClick();
        assertEquals("Select Date", alertMessage());

        pickBookingDate(add, TODAY.minusDays(1));
        slotList(add, "09:00 am");
        // Yesterday's 09:00 is offered, but picking it shows the past-time alert and leaves the
        // time empty.
        assertEquals(add.getString(R.string.err_past_date_time_appointment), alertMessage());
        assertEquals("", shownText(add, R.id.txtTimeofAppointment));
        add.findViewById(R.id.btn_add).performClick();
        assertEquals(add.getString(R.string.enter_time), alertMessage());

        pickBookingDate(add, TOMORROW);
        slotList(add, "09:00 am");
        assertEquals("09:00 am", shownText(add, R.id.txtTimeofAppointment));
        add.findViewById(R.id.btn_add).performClick();
        assertEquals(add.getString(R.string.select_patient), alertMessage());
        // None of the refused attempts sent a save request to the backend.
        assertFalse(backend().requests.contains("scheduler_app/SaveAppointment"));
    }

    @Test
    public void aDateWhoseSlotLookupFailsDropsTheSlotsAndTimeOfTheDateBefore() {
        clinic("Alpha Clinic", "30", "09:00AM", "11:00AM");
        AddAppointmentActivity add = blankBooking();
        pickBookingDate(add, TOMORROW);
        slotList(add, "09:00 am");
        // Removing every clinic makes the next slot lookup fail.
        backend().store.delete("clinics", c -> true);
        // Uses pickDate directly, because a failed lookup installs no new slot adapter for
        // pickBookingDate to wait for.
        pickDate(add, R.id.btnDateofAppointment, "DateSelector", TODAY.plusDays(2));
        allAnswersTakenIn();
        assertEquals("", shownText(add, R.id.txtTimeofAppointment));
        add.findViewById(R.id.txtTimeofAppointment).performClick();
        // The old time is cleared, and the time field acts as if no date were chosen.
        assertEquals("Select Date", alertMessage());
    }

    @Test
    public void weekAndMonthViewsListEveryDayOfTheirRangeAndStepByWeekAndMonth() {
        Map<String, Object> alpha = clinic("Alpha Clinic", "30", "09:00AM", "11:00AM");
        Map<String, Object> ravi = patient("Ravi Kumar", "");
        LocalDate monday = TODAY.with(DayOfWeek.MONDAY).plusWeeks(1);
        LocalDate first = TODAY.withDayOfMonth(1).plusMonths(1);
        Map<LocalDate, Integer> counts = new HashMap<>();
        for (LocalDate day : new LocalDate[]{monday, monday.plusDays(6), first, first.plusDays(1)}) {
            // If next Sunday is also next month's 1st or 2nd, the second booking that day takes
            // 09:30 and its count becomes 2.
            book(alpha, ravi, day, counts.containsKey(day) ? "09:30" : "09:00", "Fever");
            counts.put(day, counts.containsKey(day) ? 2 : 1);
        }
        SchedulerActivity s = scheduler();
        tap(s, R.id.rbWeekwise);
        // The week view opens on the current week, one week before the booked Monday.
        assertEquals(days(monday.minusWeeks(1), 7, "dd EEE", counts), cells(s));
        then(s, R.id.gridView, () -> s.findViewById(R.id.imgRight).performClick());
        assertEquals(days(monday, 7, "dd EEE", counts), cells(s));
        AdapterView<?> grid = (AdapterView<?>) s.findViewById(R.id.gridView);
        // Passing row 0's view for reuse checks that a recycled cell is rebound to day 1 with
        // nothing left over from day 0.
        View recycled = ((ListAdapter) grid.getAdapter()).getView(1, item(root(s), R.id.gridView, 0), grid);
        assertEquals(days(monday, 7, "dd EEE", counts).get(1), shownText(recycled, R.id.txtDate) + " " + shownText(recycled, R.id.txtCounter));
        assertEquals(monday.get(WeekFields.ISO.weekOfWeekBasedYear()) + " Week (" + total(counts, monday, 7) + ")", shownText(s, R.id.txtWeek));
        then(s, R.id.gridView, () -> s.findViewById(R.id.imgLeft).performClick());
        then(s, R.id.gridView, () -> s.findViewById(R.id.imgLeft).performClick());
        // Two steps back from the booked week lands one week before the current one.
        assertEquals(days(monday.minusWeeks(2), 7, "dd EEE", counts), cells(s));

        tap(s, R.id.rbMonthwise);
        then(s, R.id.gridView, () -> s.findViewById(R.id.imgRight).performClick());
        List<String> month = new ArrayList<>();
        for (int i = 1; i < first.getDayOfWeek().getValue(); i++) {
            // A blank cell reads as a single space because rows() joins an empty date and an empty
            // counter with a space; if the 1st is a Thursday (4), three are added.
            month.add(" ");
        }
        month.addAll(days(first, first.lengthOfMonth(), "dd", counts));
        assertEquals(month, cells(s));
        // The month label has no space before the parenthesis, unlike the week label.
        assertEquals(date(first, "MMMM, yyyy") + "(" + total(counts, first, first.lengthOfMonth()) + ")", shownText(s, R.id.txtWeek));
    }
}
