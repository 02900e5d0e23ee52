/*
 * Covers a patient's notification settings end to end. The Notification row on the patient profile
 * opens `NotificationActivity`, which lists the doctor's communications. Tapping an occasion
 * subscribes the patient to it, and a toggle subscribes them to general check-ups. The test stores
 * one patient and two communications, then opens the screen twice from the same intent. The first
 * visit subscribes; the second must show that state, then unsubscribes, resubscribes and finally
 * flips the toggle while the server is down. Server-side effects are counted in the
 * communication_recipients table.
 */
package com.melbevo.doctorapp.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.melbevo.doctorapp.AppTest;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.models.PatientListData;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A patient's notifications: the profile's Notification row, the doctor's occasions and the check-up switch. */
public class PatientNotificationsTest extends AppTest {

    /**
     * Counts the recipient rows whose communication_name matches. After each tap, this shows
     * whether the server recorded or removed the subscription.
     */
    private static int subscriptions(String communication) {
        return backend().store.where("communication_recipients", r -> communication.equals(r.get("communication_name"))).size();
    }

    @Test
    public void theProfilesNotificationRowSubscribesThePatientToOccasionsAndCheckUps() {
        signInSeedDoctor("30");
        String user = (String) seedAccount().get("user_id");
        Map<String, Object> patient = storeRow("patients", "patient_name", "Ravi Kumar", "patient_contact", "9000000011");
        // Diwali is stored as an "occasions" communication with occasion_name diwali. The check-up
        // is stored under its own communication name with an empty occasion name.
        for (String name : new String[]{"diwali", "general_health_check_up"}) {
            storeRow("communications", "user_id", user, "communication_name", name.equals("diwali") ? "occasions" : name,
                    "occasion_name", name.equals("diwali") ? name : "", "communication_text", "Wishes", "communication_recipients", "A");
        }
        // The profile gets the id of the stored patient row, so the subscriptions made later
        // belong to that patient.
        PatientListData data = new PatientListData();
        data.setPatientid(Integer.parseInt((String) patient.get("id")));
        data.setPatientname("Ravi Kumar");
        data.setPatientimage("");
        data.setPatientgender("M");
        Activity profile = Robolectric.buildActivity(PatientProfileAcitivity.class,
                new Intent().putExtra("patient_details", data)).setup().get();
        profile.findViewById(R.id.relNotification).performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), next.getComponent().getClassName());

        // Both visits are built from the same intent, so the second visit proves the screen
        // reloads what the first one saved.
        for (int visit = 0; visit < 2; visit++) {
            Activity notifications = Robolectric.buildActivity(NotificationActivity.class, next).setup().get();
            ViewGroup list = (ViewGroup) notifications.findViewById(R.id.lstOccation);
            // Six rows are expected, with Diwali fourth. The first row's name layout is hidden.
            waitFor("the occasions", () -> list.getChildCount() == 6);
            View diwali = list.getChildAt(3);
            assertEquals("Diwali", text(diwali, R.id.lblOccationName));
            assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.layoutOccationName).getVisibility());
            ToggleButton checkUp = (ToggleButton) notifications.findViewById(R.id.toggle);
            // On the first visit the toggle and the Diwali tick start unset; on the second they
            // must show the saved subscriptions.
            assertEquals(visit == 1, checkUp.isChecked());
            View tick = diwali.findViewById(R.id.chkOccation);
            assertEquals(visit == 1 ? R.drawable.tick : R.drawable.uncheck, shadowOf(tick.getBackground()).getCreatedFromResId());
            diwali.findViewById(R.id.layoutOccationName).performClick();
            // On the first visit a tap subscribes the patient and toasts the greeting. Turning the
            // toggle on then adds exactly one check-up recipient without touching the occasion
            // row.
            if (visit == 0) {
                waitFor("the subscription", () -> "Ravi Kumar will receive Diwali wishes.".equals(ShadowToast.getTextOfLatestToast()));
                checkUp.setChecked(true);
                waitFor("the check-up", () -> subscriptions("general_health_check_up") == 1);
                assertEquals(1, subscriptions("occasions"));
            } else {
                // On the second visit the same tap removes the occasion subscription and resets
                // the tick while the check-up stays. A further tap adds it back.
                waitFor("the removal", () -> subscriptions("occasions") == 0);
                assertEquals(R.drawable.uncheck, shadowOf(tick.getBackground()).getCreatedFromResId());
                assertTrue(subscriptions("general_health_check_up") == 1);
                diwali.findViewById(R.id.layoutOccationName).performClick();
                waitFor("the new subscription", () -> subscriptions("occasions") == 1);
                assertEquals(R.drawable.tick, shadowOf(tick.getBackground()).getCreatedFromResId());
                allAnswersTakenIn();
                // With the server down, switching the toggle off must close the progress dialog
                // and toast the web-service error.
                withServerDown(() -> {
                    checkUp.setChecked(false);
                    waitFor("the failure", () -> !progressDialogShowing());
                });
                assertEquals(notifications.getString(R.string.error_webservice_response), ShadowToast.getTextOfLatestToast());
            }
        }
    }
}
