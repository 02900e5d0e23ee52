/*
 * Exercises the reminders and SMS area of the app with Robolectric against the test backend's
 * store. reminders() signs the seed doctor in and opens ReminderSMSPackActivity through the
 * dashboard tile. tile and host then swap reminder fragments into its container, and rows, waitFor
 * and waitForToast wait for answers that arrive after the calls return. bookedToday seeds a
 * clinic, patients and today's appointments, sms and rule read back what the app sent or saved,
 * and the seed account's sms_balance sets how many messages a send may use. Each test runs its
 * steps in order on one activity, so the back stack and the latest toast carry over from one step
 * to the next.
 */
package com.melbevo.doctorapp.app.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.melbevo.doctorapp.AppTest;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.ui.activities.DashboardActivity;
import com.melbevo.doctorapp.app.ui.activities.PatientProfileAcitivity;
import com.melbevo.doctorapp.app.ui.activities.ReminderSMSPackActivity;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Reminders and SMS: balance, SMS packs, running late, cancellation, birthday, check-up, occasions, notifications, custom SMS. */
public class RemindersTest extends AppTest {

    /** The seed doctor's clinic, open every day 9 AM to 1 PM and 5 PM to 9 PM, and a patient booked there today at each time. */
    static List<String> bookedToday(String... times) {
        // Sitting times are stored for every weekday, so whichever day the test runs, a booking at
        // 09:30 to 11:30 falls in the morning sitting and 18:00 in the evening one.
        Map<String, Object> clinic = storeRow("clinics", "name", "Rao Clinic", "contact_number", "080-2233");
        for (String day : new String[]{"mon", "tue", "wed", "thu", "fri", "sat", "sun"}) {
            clinic.put(day + "_mor_open", "09:00AM");
            clinic.put(day + "_mor_close", "01:00PM");
            clinic.put(day + "_eve_open", "05:00PM");
            clinic.put(day + "_eve_close", "09:00PM");
        }
        List<String> contacts = new ArrayList<>();
        for (String time : times) {
            // Contacts count up from 10, so three bookings give 9000000010, 9000000011 and
            // 9000000012, returned in the order the times were passed; assertions compare against
            // subLists of this order.
            String contact = "90000000" + (10 + contacts.size());
            Map<String, Object> patient = storeRow("patients", "clinic_id", clinic.get("id"), "patient_name", "Patient " + time,
                    "patient_contact", contact);
            // Appointments carry today's ISO date, so sends made during the test find them on the
            // current day.
            storeRow("appointments", "clinic_id", clinic.get("id"), "patient_id", patient.get("id"),
                    "date", LocalDate.now().toString(), "time", time);
            contacts.add(contact);
        }
        return contacts;
    }

    static List<Map<String, Object>> sms() {
        // Returns every row of the sms table in the store's order, which the tests index as the
        // order the messages were sent.
        return backend().store.where("sms", r -> true);
    }

    static Map<String, Object> rule(String name) {
        // Saved reminder rules are keyed by communication_name; null means no rule exists, which
        // is how a switched-off reminder shows.
        List<Map<String, Object>> rows = backend().store.where("communications", r -> name.equals(r.get("communication_name")));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Signs the seed doctor in and opens the dashboard's Reminders tile. */
    static FragmentActivity reminders() {
        // Building the dashboard from the sign-in intent and tapping its tile yields the intent
        // the app itself would send, so ReminderSMSPackActivity starts with the same extras.
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class, signInSeedDoctor("10")).setup().get();
        dashboard.findViewById(R.id.imgReminder).performClick();
        return Robolectric.buildActivity(ReminderSMSPackActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
    }

    /** Taps a tile of the reminder dashboard and returns the screen it opens. */
    static View tile(FragmentActivity reminders, int tile) {
        // The tap runs on the screen currently shown, and executePendingTransactions applies the
        // replacement it committed, so the second shown() call returns the new screen.
        shown(reminders).getView().findViewById(tile).performClick();
        reminders.getSupportFragmentManager().executePendingTransactions();
        return shown(reminders).getView();
    }

    static ViewGroup rows(View screen, int list, int count) {
        ViewGroup rows = (ViewGroup) screen.findViewById(list);
        // Waits for an exact count, so a list that is still loading, or one that grew extra rows,
        // keeps the wait going until it times out.
        waitFor("the rows", () -> rows.getChildCount() == count);
        return rows;
    }

    static void waitForToast(String text) {
        // Only the latest toast is compared, so a toast with the same text left from an earlier
        // step satisfies this at once; tests call ShadowToast.reset() before expecting a repeat.
        waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The screen's own message box (its template rows hold fields of the same id). */
    static EditText message(View screen) {
        // The message field is the child right after the custom-SMS check box in their shared
        // parent; findViewById on the whole screen could return a template row's field of the same
        // id instead.
        ViewGroup form = (ViewGroup) screen.findViewById(R.id.chkCustomSMS).getParent();
        return (EditText) form.getChildAt(form.indexOfChild(screen.findViewById(R.id.chkCustomSMS)) + 1);
    }

    @Test
    public void dashboardShowsTheBalanceAndOpensEveryTile() {
        seedAccount().put("sms_balance", "25");
        FragmentActivity reminders = reminders();
        // The balance is loaded from the backend, so the label is polled until it shows the seeded
        // 25.
        waitFor("the balance", () -> text(reminders.getWindow().getDecorView(), R.id.lblBalanceSMS).equals("BALANCE SMS - 25"));

        // tiles and screens are paired by index: the tile at i must open the fragment class at i.
        int[] tiles = {R.id.imgRunningLate, R.id.imgAppCancellation, R.id.imgHappyBirhtDay, R.id.imgCustomizedSMS,
                R.id.imgGreetings, R.id.imgAppNotificatiojn, R.id.imgPeriodicHelthCheckup};
        Class<?>[] screens = {RunningLateFragment.class, CancelRunningLateFragment.class, HappyBirthdayFragment.class,
                CustomizeSMSFragment.class, GreetingFragment.class, AppointmentNotificationListFragment.class,
                PeriodicHealthCheckUpFragment.class};
        for (int i = 0; i < tiles.length; i++) {
            tile(reminders, tiles[i]);
            assertEquals(screens[i], shown(reminders).getClass());
            // Back pops the tile's fragment and must leave the ReminderFragment dashboard showing
            // before the next tile is tried.
            reminders.onBackPressed();
            assertTrue(shown(reminders) instanceof ReminderFragment);
        }
        shown(reminders).getView().findViewById(R.id.imgBuySMSPack).performClick();
        Intent buy = shadowOf(reminders).getNextStartedActivity();
        assertEquals(ReminderSMSPackActivity.class.getName(), buy.getComponent().getClassName());
        // The default of true means this passes only if the intent explicitly carries reminder as
        // false.
        assertFalse(buy.getBooleanExtra("reminder", true));
    }

    @Test
    public void anSmsPackIsChosenAndItsPaymentPageAnswersUnpaid() throws Exception {
        FragmentActivity reminders = reminders();
        shown(reminders).getView().findViewById(R.id.imgBuySMSPack).performClick();
        FragmentActivity packs = Robolectric.buildActivity(ReminderSMSPackActivity.class,
                shadowOf(reminders).getNextStartedActivity()).setup().get();
        ListView list = (ListView) packs.findViewById(R.id.lstReminderPackages);
        // Waiting for at least two child views as well as three items makes sure the row views
        // exist before getChildAt(1) reads them.
        waitFor("the packs", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3 && list.getChildCount() > 1);
        View second = list.getChildAt(1);
        assertEquals("Standard SMS Pack", text(second, R.id.lblPackHeader));
        assertEquals("2000", text(second, R.id.lblSMSCount));
        assertEquals("Rs. 900", text(second, R.id.lblCostSMSListing));

        packs.findViewById(R.id.btnPay).performClick();
        // Pay with nothing picked is refused synchronously with a toast, so no wait is needed.
        assertEquals("Please select SMS Package first", ShadowToast.getTextOfLatestToast());
        // Row 1 is clicked with id 2; the payment URL below then carries package 2 along with the
        // user id and the user type from prefs.
        list.performItemClick(second, 1, 2);
        waitFor("the tick", () -> list.getChildAt(1).findViewById(R.id.imgCheckedSOR).getVisibility() == View.VISIBLE);
        packs.findViewById(R.id.btnPay).performClick();
        packs.getSupportFragmentManager().executePendingTransactions();
        WebView web = (WebView) shown(packs).getView().findViewById(R.id.wbPayment);
        assertEquals(System.getProperty("doctorapp.server") + "/sms_payment/app_api_package/2?user_id="
                + seedAccount().get("user_id") + "&usertype=" + prefs().getString("user_type", null),
                shadowOf(web).getLastLoadedUrl());

        // runPaymentPage lets the loaded page answer; its unpaid answer must give a failure toast
        // and bring back the package list.
        runPaymentPage(web);
        assertEquals("Payment failed, please try again!", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(packs) instanceof ReminderSMSPackageFragment);
    }

    @Test
    public void runningLateIsRefusedOnAShortBalanceThenGoesToThePatientsBookedInTheChosenSitting() {
        // With 10:00 and 10:30 in the morning sitting and 18:00 in the evening, ticking the single
        // sitting row shown targets two patients.
        List<String> to = bookedToday("10:00", "10:30", "18:00");
        seedAccount().put("sms_balance", "1");
        FragmentActivity reminders = reminders();
        View screen = tile(reminders, R.id.imgRunningLate);
        rows(screen, R.id.layoutClinicTiming, 1).getChildAt(0).findViewById(R.id.chkToTime).performClick();
        waitFor("the templates", () -> ((ViewGroup) screen.findViewById(R.id.lstRunningLateDetails)).getChildCount() > 0);
        ((CheckBox) screen.findViewById(R.id.chkCustomSMS)).setChecked(true);
        message(screen).setText("Running {Time} late today.");
        type(screen, R.id.edtTime, "20");
        screen.findViewById(R.id.btnSend).performClick();
        // Two one-SMS messages need 2 against a balance of 1, so the send is refused, nothing is
        // stored and the screen stays.
        waitForToast("Not enough SMS balance: 2 message(s) need 2 SMS and your balance is 1 SMS. Please buy an SMS pack.");
        assertTrue(sms().isEmpty());
        assertSame(screen, shown(reminders).getView());
        reminders.onBackPressed();

        // With a balance of 10, the same two patients cost 2 SMS and leave 8, as the toast
        // reports.
        seedAccount().put("sms_balance", "10");
        View again = tile(reminders, R.id.imgRunningLate);
        rows(again, R.id.lstRunningLateDetails, 2).getChildAt(0).findViewById(R.id.chkTextSelection).performClick();
        rows(again, R.id.layoutClinicTiming, 1).getChildAt(0).findViewById(R.id.chkToTime).performClick();
        // lbl30 picks a 30-minute delay, which appears in the first template's text as "30
        // minutes".
        again.findViewById(R.id.lbl30).performClick();
        again.findViewById(R.id.btnSend).performClick();
        waitForToast("Running late SMS sent to 2 patient(s), 2 SMS used. SMS balance: 8.");
        assertEquals(to.subList(0, 2), List.of(sms().get(0).get("to"), sms().get(1).get("to")));
        assertEquals("Dear Patient 10:00, Dr. Asha Rao is running late by 30 minutes today. We regret the wait.",
                sms().get(0).get("text"));
    }

    @Test
    public void cancellationGoesToThePatientsBookedBetweenTheChosenTimes() {
        // 09:30 and 11:30 fall in the 9 AM to 12 PM window picked below and 18:00 does not, so two
        // patients get the message, leaving 10 - 2 = 8.
        List<String> to = bookedToday("09:30", "11:30", "18:00");
        seedAccount().put("sms_balance", "10");
        FragmentActivity reminders = reminders();
        View screen = tile(reminders, R.id.imgAppCancellation);
        rows(screen, R.id.lstDetailsCancel, 2).getChildAt(0).findViewById(R.id.chkTextSelection).performClick();
        LocalDate today = LocalDate.now();
        pickDate(reminders, R.id.imgCalander, "DatePicker", today);
        // The date field shows year, month and day without zero padding, unlike LocalDate's ISO
        // form.
        assertEquals(today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth(), text(screen, R.id.txtDate));
        pickTime(reminders, R.id.txtFrom, 9);
        pickTime(reminders, R.id.txtTo, 12);
        // Hour 9 must show as a zero-padded 12-hour time with AM.
        assertEquals("09:00 AM", text(screen, R.id.txtFrom));
        screen.findViewById(R.id.btnSend).performClick();
        waitForToast("Cancellation SMS sent to 2 patient(s), 2 SMS used. SMS balance: 8.");
        // A successful cancellation send closes the screen back to the reminder dashboard.
        assertTrue(shown(reminders) instanceof ReminderFragment);
        assertEquals(to.subList(0, 2), List.of(sms().get(0).get("to"), sms().get(1).get("to")));
        assertEquals("Dear Patient 11:30, your appointment at Rao Clinic has been cancelled. Please call 080-2233 for a new time."
                + " Regards, Dr. Asha Rao", sms().get(1).get("text"));
    }

    @Test
    public void theSharedRunningLateScreenStartsAfreshAndSendsTheEditedTemplateToTheTickedSitting() {
        bookedToday("10:00");
        seedAccount().put("sms_balance", "10");
        FragmentActivity reminders = reminders();
        // getInstance hands back one fragment object, which is replaced into the container on both
        // visits, so the second visit reuses the same instance.
        RunningLateFragment shared = RunningLateFragment.getInstance(reminders);
        for (int visit = 0; visit < 2; visit++) {
            reminders.getSupportFragmentManager().beginTransaction().replace(R.id.package_container, shared)
                    .addToBackStack(null).commit();
            reminders.getSupportFragmentManager().executePendingTransactions();
            if (visit == 0) {
                ((CheckBox) shared.getView().findViewById(R.id.chkCustomSMS)).setChecked(true);
                // The first visit ticks custom SMS and the sitting and then leaves; the refusals
                // below show the second visit kept neither choice.
                rows(shared.getView(), R.id.layoutClinicTiming, 1).getChildAt(0).findViewById(R.id.chkToTime).performClick();
                allAnswersTakenIn();
                reminders.onBackPressed();
                // Waiting until the fragment is detached makes the second replace start from a
                // removed fragment rather than one still being removed.
                waitFor("the screen to close", () -> shared.getActivity() == null);
            }
        }
        View screen = shared.getView();
        View row = rows(screen, R.id.lstRunningLateDetails, 2).getChildAt(0);
        row.findViewById(R.id.imgEdit).performClick();
        ((EditText) row.findViewById(R.id.edtDetails)).setText("Dear {Patient Name}, the doctor is {Time} late.");
        row.findViewById(R.id.chkTextSelection).performClick();
        screen.findViewById(R.id.lbl45).performClick();
        screen.findViewById(R.id.btnSend).performClick();
        // The sitting ticked on the first visit is gone, so the send is refused.
        waitForToast("Please select the clinic timing.");
        CheckBox sitting = (CheckBox) rows(screen, R.id.layoutClinicTiming, 1).getChildAt(0).findViewById(R.id.chkToTime);
        // Ticking and then unticking leaves no sitting chosen; the toast is reset so the same
        // refusal text is seen anew rather than matched from before.
        sitting.performClick();
        sitting.performClick();
        ShadowToast.reset();
        screen.findViewById(R.id.btnSend).performClick();
        waitForToast("Please select the clinic timing.");
        sitting.performClick();
        screen.findViewById(R.id.btnSend).performClick();
        // One patient at one SMS leaves 10 - 1 = 9.
        waitForToast("Running late SMS sent to 1 patient(s), 1 SMS used. SMS balance: 9.");
        assertEquals("Dear Patient 10:00, the doctor is 45 minutes late.", sms().get(0).get("text"));
    }

    @Test
    public void cancellationOfTodayKeepsTheFormWhenRefusedAndSendsTheEditedTemplate() {
        bookedToday("09:30");
        seedAccount().put("sms_balance", "10");
        FragmentActivity reminders = reminders();
        View screen = tile(reminders, R.id.imgAppCancellation);
        ((CheckBox) screen.findViewById(R.id.chkCustomSMS)).setChecked(true);
        message(screen).setText("Clinic closed today.");
        pickTime(reminders, R.id.txtFrom, 11);
        pickTime(reminders, R.id.txtTo, 12);
        screen.findViewById(R.id.btnSend).performClick();
        // The only booking is 09:30, outside 11 AM to 12 PM, so nothing is sent and the form stays
        // as it was.
        waitForToast("No patient is booked on " + LocalDate.now() + " between 11:00 AM and 12:00 PM.");
        assertSame(screen, shown(reminders).getView());

        View row = rows(screen, R.id.lstDetailsCancel, 2).getChildAt(0);
        EditText template = (EditText) row.findViewById(R.id.edtDetails);
        row.findViewById(R.id.imgEdit).performClick();
        template.setText("Dear {Patient Name}, today's visit is cancelled. Call ");
        row.findViewById(R.id.chkTextSelection).performClick();
        // Ticking the template stores it in prefs under msg_communication, with a space and the
        // doctor's name appended.
        assertEquals(template.getText() + " Dr. Asha Rao", prefs().getString("msg_communication", null));
        // The caret is put at the end so the clinic-number box inserts the number there, turning
        // "Call " into "Call 080-2233".
        template.setSelection(template.length());
        row.findViewById(R.id.chkClinicNo).performClick();
        // Moving From back to 9 AM brings the 09:30 booking into the window, and the sent text is
        // the edited template with the number, without the appended name.
        pickTime(reminders, R.id.txtFrom, 9);
        screen.findViewById(R.id.btnSend).performClick();
        waitForToast("Cancellation SMS sent to 1 patient(s), 1 SMS used. SMS balance: 9.");
        assertEquals("Dear Patient 09:30, today's visit is cancelled. Call 080-2233", sms().get(0).get("text"));
    }

    @Test
    public void reminderScreensTellWhenTheServerCannotBeReached() {
        FragmentActivity reminders = reminders();
        // Answers still in flight from opening the dashboard are taken in first, so they are not
        // affected by the server going down.
        allAnswersTakenIn();
        withServerDown(() -> {
            // Each screen that loads from the server must show the error toast and hide its
            // progress dialog when the load fails.
            for (int tile : new int[]{R.id.imgRunningLate, R.id.imgAppCancellation, R.id.imgAppNotificatiojn,
                    R.id.imgHappyBirhtDay, R.id.imgGreetings, R.id.imgPeriodicHelthCheckup}) {
                ShadowToast.reset();
                tile(reminders, tile);
                waitForToast("Something went wrong. Please try again later.");
                assertFalse(progressDialogShowing());
                reminders.onBackPressed();
            }
            ShadowToast.reset();
            // NotificationFragment has no tile on this dashboard, so it is hosted directly.
            host(reminders, new NotificationFragment());
            waitForToast("Something went wrong. Please try again later.");
            assertFalse(progressDialogShowing());
        });
    }

    @Test
    public void birthdaySmsIsSwitchedOnShownAgainAndSwitchedOff() {
        FragmentActivity reminders = reminders();
        View screen = tile(reminders, R.id.imgHappyBirhtDay);
        // With no saved rule, the screen opens switched off and says so.
        waitForToast("Happy birthday SMS is off.");
        ((ToggleButton) screen.findViewById(R.id.toggle)).setChecked(true);
        View template = rows(screen, R.id.lstDetailsbirthday, 2).getChildAt(1);
        template.findViewById(R.id.chkTextSelection).performClick();
        screen.findViewById(R.id.btnSave).performClick();
        // A save closes the screen back to the dashboard, which is what the wait detects.
        waitFor("the save", () -> shown(reminders) instanceof ReminderFragment);
        String saved = "Many happy returns of the day, {Patient Name}! Best wishes from {Doctor Name}.";
        assertEquals(saved, rule("happy_birthday").get("communication_text"));

        // Visit 0 keeps the toggle on and saves again, and visit 1 switches it off; each reopening
        // must show the saved text in the message box.
        for (int visit = 0; visit < 2; visit++) {
            View again = tile(reminders, R.id.imgHappyBirhtDay);
            waitFor("the saved rule", () -> ((ToggleButton) again.findViewById(R.id.toggle)).isChecked());
            assertEquals(saved, message(again).getText().toString());
            ((ToggleButton) again.findViewById(R.id.toggle)).setChecked(visit == 0);
            again.findViewById(R.id.btnSave).performClick();
            waitFor("the save", () -> shown(reminders) instanceof ReminderFragment);
        }
        // Switching off removes the rule rather than storing a disabled one.
        assertNull(rule("happy_birthday"));
        View off = tile(reminders, R.id.imgHappyBirhtDay);
        waitForToast("Happy birthday SMS is off.");
        assertFalse(((ToggleButton) off.findViewById(R.id.toggle)).isChecked());
    }

    @Test
    public void healthCheckUpSmsIsSavedAndShownAgain() {
        FragmentActivity reminders = reminders();
        // Visit 0 sets the rule up and saves, visit 1 checks it and saves it unchanged, and visit
        // 2 only checks, so a re-save must keep the days, toggle and text.
        for (int visit = 0; visit < 3; visit++) {
            View screen = tile(reminders, R.id.imgPeriodicHelthCheckup);
            ViewGroup templates = rows(screen, R.id.lstDetailsbirthday, 2);
            if (visit == 0) {
                waitForToast("Health check-up SMS is off.");
                ((ToggleButton) screen.findViewById(R.id.toggle)).setChecked(true);
                type(screen, R.id.edtDays, "180");
                templates.getChildAt(1).findViewById(R.id.chkTextSelection).performClick();
            } else {
                waitFor("the saved rule", () -> text(screen, R.id.edtDays).equals("180"));
                assertTrue(((ToggleButton) screen.findViewById(R.id.toggle)).isChecked());
                // With no patients chosen, the all-patients box is ticked, matching the stored
                // recipients "A" below.
                assertTrue(((CheckBox) screen.findViewById(R.id.chkAllSelectPatient)).isChecked());
                assertEquals(rule("general_health_check_up").get("communication_text"), message(screen).getText().toString());
            }
            if (visit < 2) {
                screen.findViewById(R.id.btnSave).performClick();
                waitFor("the save", () -> shown(reminders) instanceof ReminderFragment);
            }
        }
        Map<String, Object> rule = rule("general_health_check_up");
        assertEquals("A reminder from {Doctor Name}: your periodic health check-up is due. Book a visit at {Clinic Name}.",
                rule.get("communication_text"));
        assertEquals("180", rule.get("health_checkup_days"));
        assertEquals("A", rule.get("communication_recipients"));
    }

    @Test
    public void occasionsAreSwitchedOnAndOffAndShownAgain() {
        FragmentActivity reminders = reminders();
        // expected holds the toast for visit 0, which switches Holi on, and for visit 1, which
        // switches it off.
        String[] expected = {"Holi wishes switched on.", "Holi wishes switched off."};
        for (int visit = 0; visit < 3; visit++) {
            View screen = tile(reminders, R.id.imgGreetings);
            View holi = rows(screen, R.id.lstOccationDetails, 5).getChildAt(1);
            assertEquals("Holi", text(holi, R.id.lblOccationName));
            ToggleButton toggle = (ToggleButton) holi.findViewById(R.id.toggle);
            // The toggle must read on only on visit 1, after visit 0 saved it on; visit 2 sees it
            // off again.
            assertEquals(visit == 1, toggle.isChecked());
            if (visit < 2) {
                toggle.setChecked(visit == 0);
                screen.findViewById(R.id.btnDone).performClick();
                waitForToast(expected[visit]);
                assertEquals(visit == 0, rule("occasions") != null);
                reminders.onBackPressed();
            }
        }
        // With the only occasion switched off, no communications row is left at all.
        assertEquals(0, backend().store.where("communications", r -> true).size());
    }

    @Test
    public void appointmentNotificationsFollowTheTaps() {
        FragmentActivity reminders = reminders();
        ViewGroup list = rows(tile(reminders, R.id.imgAppNotificatiojn), R.id.lstAppointmentNotification, 4);
        for (String answer : new String[]{"Appointment confirmation: switched on.", "Appointment confirmation: switched off."}) {
            View first = list.getChildAt(0);
            assertEquals("Appointment confirmation", text(first, R.id.lblReminderName));
            first.findViewById(R.id.layoutReminderName).performClick();
            waitForToast(answer);
            // The list is rebuilt after each answer, so the wait needs four rows whose first is a
            // new view, not the one tapped.
            waitFor("the reload", () -> list.getChildCount() == 4 && list.getChildAt(0) != first);
            boolean on = answer.endsWith("on.");
            // A switched-on reminder is a doctor_reminders row with id "1", and switching it off
            // removes that row.
            assertEquals(on ? 1 : 0, backend().store.where("doctor_reminders", r -> "1".equals(r.get("doctor_reminder_id"))).size());
            View tick = list.getChildAt(0).findViewById(R.id.chkReminder);
            // The tick's background must be created from the tick or uncheck drawable, matching
            // the state.
            assertEquals(on ? R.drawable.tick : R.drawable.uncheck, shadowOf(tick.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void aReminderTappedJustBeforeTheScreenIsRecreatedIsSwitchedOn() {
        FragmentActivity reminders = reminders();
        // The tap's request is still in flight when the activity is recreated.
        rows(tile(reminders, R.id.imgAppNotificatiojn), R.id.lstAppointmentNotification, 4).getChildAt(0)
                .findViewById(R.id.layoutReminderName).performClick();
        reminders.recreate();
        allAnswersTakenIn();
        // The answer is still stored after recreation, so the request started before recreate is
        // not lost.
        assertEquals(1, backend().store.where("doctor_reminders", r -> "1".equals(r.get("doctor_reminder_id"))).size());
    }

    @Test
    public void customSmsGoesToAllPatientsOrToTheChosenOnes() {
        // Three bookings at one clinic; sending with no chosen patients goes to all three and
        // leaves 10 - 3 = 7.
        List<String> to = bookedToday("10:00", "10:30", "11:00");
        seedAccount().put("sms_balance", "10");
        FragmentActivity reminders = reminders();
        View screen = tile(reminders, R.id.imgCustomizedSMS);
        type(screen, R.id.edtDetails, "Clinic closed on Friday, {Patient Name}.");
        screen.findViewById(R.id.btnSend).performClick();
        waitForToast("SMS sent to 3 patient(s), 3 SMS used. SMS balance: 7.");
        assertTrue(shown(reminders) instanceof ReminderFragment);
        assertEquals("Clinic closed on Friday, Patient 10:30.", sms().get(1).get("text"));

        // A second patient with the same name and no clinic is added; the picker then lists four
        // rows, and this patient is the fourth.
        storeRow("patients", "patient_name", "Patient 11:00", "patient_contact", "9000000099");
        View again = tile(reminders, R.id.imgCustomizedSMS);
        type(again, R.id.edtDetails, "Your reports are ready.");
        again.findViewById(R.id.btnChoosePatients).performClick();
        waitFor("the patient picker", () -> shown(reminders) instanceof AllPatientListFragment);
        ListView patients = (ListView) shown(reminders).getView().findViewById(R.id.lstAllPatientList);
        waitFor("the patients", () -> patients.getChildCount() == 4);
        // one checked and unchecked again, then the second of two patients of the same name
        for (int row : new int[]{0, 0, 3}) {
            // Row 0 is ticked and unticked, leaving only row 3, so one patient is selected.
            patients.getChildAt(row).findViewById(R.id.chkPatientListItem).performClick();
        }
        shown(reminders).getView().findViewById(R.id.btnDone).performClick();
        View back = shown(reminders).getView();
        assertEquals("1 patient(s) selected", text(back, R.id.lblSelectedPatients));
        assertEquals("Your reports are ready.", text(back, R.id.edtDetails));
        back.findViewById(R.id.btnSend).performClick();
        waitForToast("SMS sent to 1 patient(s), 1 SMS used. SMS balance: 6.");
        // Index 3 is used because the first send stored three rows; the one message went to the
        // added same-named patient, not the booked one.
        assertEquals("9000000099", sms().get(3).get("to"));
    }

    /** Shows a screen in the reminders activity's container, on its back stack. */
    static View host(FragmentActivity reminders, Fragment screen) {
        // executePendingTransactions makes the fragment's view exist before getView() is read.
        reminders.getSupportFragmentManager().beginTransaction().replace(R.id.package_container, screen).addToBackStack(null).commit();
        reminders.getSupportFragmentManager().executePendingTransactions();
        return screen.getView();
    }

    @Test
    public void occasionChangesAreSentOnceAndTheLastOneCounts() {
        FragmentActivity reminders = reminders();
        for (int visit = 0; visit < 2; visit++) {
            View screen = tile(reminders, R.id.imgGreetings);
            ToggleButton holi = (ToggleButton) rows(screen, R.id.lstOccationDetails, 5).getChildAt(1).findViewById(R.id.toggle);
            holi.setChecked(visit == 0);
            if (visit == 1) {
                holi.setChecked(true);
                holi.setChecked(false);
            }
            screen.findViewById(R.id.btnDone).performClick();
            waitForToast(visit == 0 ? "Holi wishes switched on." : "Holi wishes switched off.");
            screen.findViewById(R.id.btnDone).performClick();
            allAnswersTakenIn();
            // One request on visit 0 shows that the second Done, with no change, sends nothing. On
            // visit 1 the on-off-on-off flips amount to one change, so the count is 3 + 1 = 4.
            assertEquals(3 * visit + 1, requestCount("reminders/occasions"));
            // switched off and on again on the same screen after Done: each change goes to the server
            for (boolean on : new boolean[]{visit == 1, visit == 0}) {
                holi.setChecked(on);
                screen.findViewById(R.id.btnDone).performClick();
                waitForToast(on ? "Holi wishes switched on." : "Holi wishes switched off.");
            }
            reminders.onBackPressed();
        }
        // The last change on visit 1 was off, so no occasions rule remains.
        assertNull(rule("occasions"));
    }

    @Test
    public void anOccasionGoesWithItsEditedTextToTheChosenPatients() {
        FragmentActivity reminders = reminders();
        View screen = tile(reminders, R.id.imgGreetings);
        View holi = rows(screen, R.id.lstOccationDetails, 5).getChildAt(1);
        ((ToggleButton) holi.findViewById(R.id.toggle)).setChecked(true);
        // Ticking chkSelectPatient saves the recipients as "S", and the typed text is saved with
        // its placeholder unfilled.
        holi.findViewById(R.id.chkSelectPatient).performClick();
        holi.findViewById(R.id.chkTextSelection).performClick();
        type(holi, R.id.edtMessage, "Happy Holi from {Doctor Name} and the clinic team.");
        screen.findViewById(R.id.btnDone).performClick();
        waitForToast("Holi wishes switched on.");
        assertEquals("Happy Holi from {Doctor Name} and the clinic team.", rule("occasions").get("communication_text"));
        assertEquals("S", rule("occasions").get("communication_recipients"));
    }

    @Test
    public void reminderScreensTakeLateAnswersWhenLeftOrWhenCustomSmsIsTickedFirst() {
        FragmentActivity reminders = reminders();
        // Each screen is hosted and then left at once; allAnswersTakenIn must then finish while
        // the fragment is gone.
        for (Fragment screen : new Fragment[]{new HappyBirthdayFragment(), new GreetingFragment(), new PeriodicHealthCheckUpFragment()}) {
            host(reminders, screen);
            reminders.onBackPressed();
            allAnswersTakenIn();
        }
        for (int tile : new int[]{R.id.imgHappyBirhtDay, R.id.imgPeriodicHelthCheckup}) {
            View screen = tile(reminders, tile);
            ((CheckBox) screen.findViewById(R.id.chkCustomSMS)).setChecked(true);
            rows(screen, R.id.lstDetailsbirthday, 2);
            reminders.onBackPressed();
        }
    }

    @Test
    public void aKeptBirthdayOrCheckUpScreenCountsItsSmsAfreshOnItsNextVisit() {
        FragmentActivity reminders = reminders();
        // getInstance returns a kept fragment, and each is hosted twice; 170 characters must count
        // as 2 SMS on both visits, so the second count starts afresh instead of adding to the
        // first.
        for (Fragment kept : new Fragment[]{HappyBirthdayFragment.getInstance(reminders), PeriodicHealthCheckUpFragment.getInstance(reminders)}) {
            for (int visit = 0; visit < 2; visit++) {
                View screen = host(reminders, kept);
                allAnswersTakenIn();
                message(screen).setText("x".repeat(170));
                assertEquals("2 SMS", text(screen, R.id.msgCount));
                reminders.onBackPressed();
            }
        }
    }

    @Test
    public void aTemplateRowsEditsAndTickedPlaceholdersAreSavedWithTheChosenPatients() {
        FragmentActivity reminders = reminders();
        // Birthday is opened twice and check-up once. On i == 0 the row is edited and then ticked.
        // On i == 1 it is ticked, then edited with the patient-name placeholder added at the end.
        // On i == 2 the locality placeholder is added and patients are chosen.
        int[] tiles = {R.id.imgHappyBirhtDay, R.id.imgHappyBirhtDay, R.id.imgPeriodicHelthCheckup};
        for (int i = 0; i < tiles.length; i++) {
            View screen = tile(reminders, tiles[i]);
            View row = rows(screen, R.id.lstDetailsbirthday, 2).getChildAt(1);
            allAnswersTakenIn();
            ((ToggleButton) screen.findViewById(R.id.toggle)).setChecked(true);
            if (i == 0) {
                row.findViewById(R.id.imgEdit).performClick();
                type(row, R.id.edtDetails, "Happy birthday, {Patient Name}!");
            }
            row.findViewById(R.id.chkTextSelection).performClick();
            if (i > 0) {
                row.findViewById(R.id.imgEdit).performClick();
                EditText edit = (EditText) row.findViewById(R.id.edtDetails);
                edit.setSelection(edit.length());
                row.findViewById(i == 1 ? R.id.chkPatientName : R.id.chklocality).performClick();
            }
            if (i == 2) {
                type(screen, R.id.edtDays, "90");
                screen.findViewById(R.id.chkSelectPatient).performClick();
            }
            screen.findViewById(R.id.btnSave).performClick();
            waitFor("the save", () -> shown(reminders) instanceof ReminderFragment);
            // The saved rule must equal whatever the row's field shows at save time, so both the
            // tick and later edits reach the stored text.
            assertEquals(text(row, R.id.edtDetails), rule(i < 2 ? "happy_birthday" : "general_health_check_up").get("communication_text"));
        }
        // Choosing patients on the check-up screen stores the recipients as "S".
        assertEquals("S", rule("general_health_check_up").get("communication_recipients"));
    }

    @Test
    public void aPatientsOccasionIsSavedFromTheNotificationScreenOnceOneIsChosen() {
        FragmentActivity reminders = reminders();
        Map<String, Object> patient = storeRow("patients", "patient_name", "Ravi Kumar", "patient_contact", "9000000011");
        // The notification screen reads the patient from prefs under PATIENT_ID.
        prefs().edit().putString(PatientProfileAcitivity.PATIENT_ID, (String) patient.get("id")).commit();
        for (int visit = 0; visit < 3; visit++) {
            // The same getInstance fragment is hosted three times; the refusal on visit 1 shows it
            // does not remember the occasion chosen on visit 0.
            View screen = host(reminders, NotificationFragment.getInstance(reminders));
            if (visit < 2) {
                ViewGroup list = rows(screen, R.id.lstOccation, 5);
                screen.findViewById(R.id.btnSave).performClick();
                // Save with no occasion chosen is refused at once with a toast.
                assertEquals("Please select occasion", ShadowToast.getTextOfLatestToast());
                if (visit == 0) {
                    // Row 1 is the Holi occasion; tapping its name chooses it before the toggle is
                    // switched on.
                    list.getChildAt(1).findViewById(R.id.layoutOccationName).performClick();
                    ((ToggleButton) screen.findViewById(R.id.toggle)).setChecked(true);
                    screen.findViewById(R.id.btnSave).performClick();
                    waitForToast("Ravi Kumar will receive Holi wishes.");
                }
            }
            reminders.onBackPressed();
            allAnswersTakenIn();
        }
        // Only visit 0 saved, so exactly one communication_recipients row exists.
        assertEquals(1, backend().store.where("communication_recipients", r -> true).size());
    }
}
