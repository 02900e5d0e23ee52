/*
 * Exercises the clinic screens end to end against the test backend. A seed doctor is signed in
 * under a package id, and the list, add/edit form, details and map screens are built with
 * Robolectric. After each step the test waits until the backend has answered and the app has taken
 * the answer in, then checks both the views and the rows held in backend().store. Building the
 * form follows a fixed order: states after location/state is answered, cities after location/city,
 * then a locality, which raises a location question. AddressBook replaces the geocoder with a
 * table of known address texts and keeps every text asked; noPlaces empties both before each test.
 */
package com.melbevo.doctorapp.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melbevo.doctorapp.AppTest;
import com.melbevo.doctorapp.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Clinics: list, add, view, edit, delete, location and images. */
@Config(shadows = ClinicsTest.AddressBook.class)
public class ClinicsTest extends AppTest {

    /** The geocoder: known address texts give a place; every asked text is kept. */
    @Implements(Geocoder.class)
    public static class AddressBook {
        /**
         * Maps an exact address text to {latitude, longitude}; a test puts an entry before the
         * lookup it expects to succeed.
         */
        static final Map<String, double[]> PLACES = new HashMap<>();
        /**
         * Synchronized so that adds made from the thread running a lookup and reads made by the
         * test do not interleave badly.
         */
        static final List<String> ASKED = Collections.synchronizedList(new ArrayList<String>());

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            // The text is recorded before the table is checked, so texts that find nothing still
            // show up in ASKED; the fallback test relies on that order.
            ASKED.add(name);
            double[] at = PLACES.get(name);
            if (at == null) {
                // An unknown text yields an empty list rather than null; the app then tries its
                // next, shorter text. The max argument is ignored, and at most one address comes
                // back.
                return Collections.emptyList();
            }
            // Only latitude and longitude are set; every other field of the Address stays empty.
            Address address = new Address(Locale.getDefault());
            address.setLatitude(at[0]);
            address.setLongitude(at[1]);
            return Collections.singletonList(address);
        }
    }

    @Before
    public void noPlaces() {
        // Both collections are static and outlive a test, so they are emptied here; otherwise a
        // place put by one test would answer another test's lookup.
        AddressBook.PLACES.clear();
        AddressBook.ASKED.clear();
    }

    /** Waits until the stand-in answered path n times and the app has taken the answers in. */
    private static void answered(String path, long n) {
        // Counts every answer to exactly this path since the test began, so n is cumulative: the
        // second load of the clinic list needs n = 2, which is why save computes it from
        // requestCount.
        waitFor(path, () -> backend().answered.stream().filter(path::equals).count() >= n);
        // An answer counts as handled only once the app has processed it and its progress dialog
        // is gone, so the views reflect it before anything is checked.
        allAnswersTakenIn();
        waitFor(path, () -> !progressDialogShowing());
    }

    /** Taps a label that opens a list and the item at this position (again, while the list is still empty). */
    private static void pick(Activity a, int labelId, int item) {
        // The list may open before its items have arrived; such an empty dialog is dismissed and
        // the label is tapped again until a dialog with an adapter shows.
        waitFor("the list", () -> {
            a.findViewById(labelId).performClick();
            AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
            if (list.getListView() == null || list.getListView().getAdapter() == null) {
                list.dismiss();
                return false;
            }
            return true;
        });
        // Reads the latest dialog again, the one that has items, and clicks the given position;
        // idle() then runs the work the click posted.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    /** Taps the locality at this position; the location question follows. */
    private static void pickLocality(Activity a, int item) {
        a.findViewById(R.id.lblLocality).performClick();
        // The locality list is a ListView inside the dialog fragment tagged localityListDialog,
        // not an AlertDialog, so it is found through that dialog.
        ListView list = (ListView) dialogFragment(a, "localityListDialog").findViewById(R.id.lstLocality);
        // Waits until the list holds more entries than the position asked for; position 1, for
        // example, needs at least two.
        waitFor("localities", () -> list.getAdapter() != null && list.getAdapter().getCount() > item);
        shadowOf(list).performItemClick(item);
        idle();
    }

    /**
     * The three arrays are parallel and indexed by kind - 1: kind 2 selects the online icon, fee
     * field and dialog tag.
     */
    private static final int[] FEE_ICONS = {R.id.imgTeleConsultation, R.id.imgOnlineConsultation, R.id.imgExpressAppointment};
    private static final int[] FEE_FIELDS = {R.id.txtTeleConsultationFees, R.id.txtOnlineConsultationFees, R.id.txtExpressAppointmentFees};
    private static final String[] FEE_TAGS = {"TeleConsultationDialog", "OnlineConsultationDialog", "ExpressAppointmentDialog"};

    /** Enters a fee in the dialog of tele (1), online (2) or express (3) fees. */
    private static void enterFee(Activity a, int kind, String fee) {
        a.findViewById(FEE_ICONS[kind - 1]).performClick();
        submitFee(a, kind, fee);
    }

    /** Enters a fee in the shown dialog of tele (1), online (2) or express (3) fees. */
    private static void submitFee(Activity a, int kind, String fee) {
        // Parallel to FEE_FIELDS and FEE_TAGS, so kind 3 presses the express submit button.
        int[] submits = {R.id.btnTeleConsultationSubmit, R.id.btnOnlineConsultationSubmit, R.id.btnExpressAppointmentSubmit};
        // The dialog is looked up by its tag, so it has to be showing already: enterFee opens it
        // first, and the restore test calls this on dialogs that came back with a rebuilt screen.
        Dialog dialog = dialogFragment(a, FEE_TAGS[kind - 1]);
        ((EditText) dialog.findViewById(FEE_FIELDS[kind - 1])).setText(fee);
        dialog.findViewById(submits[kind - 1]).performClick();
        idle();
    }

    /** Every field: Maharashtra, Mumbai, Bandra West, fee "Rs. 301 - 500", 15 min, Monday 09:00 AM - 01:00 PM. */
    private static void fillForm(AddClinicActivity add, String name) {
        // The order matters. The state list fills only after location/state is answered, the city
        // list only after location/city, and a locality can be picked only once a city is chosen.
        type(add, R.id.txtClinicHospitalName, name);
        type(add, R.id.txtClinicHospitalAddress, "12 Hill Road");
        answered("location/state", 1);
        pick(add, R.id.lblState, 0);
        answered("location/city", 1);
        pick(add, R.id.lblCity, 0);
        pickLocality(add, 1);
        // Picking the locality raised the location question; dismissing it leaves the clinic
        // without coordinates, which the add test later sees as a null lattitude.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        type(add, R.id.txtPincode, "400050");
        type(add, R.id.txtCode, "022");
        type(add, R.id.txtPhoneNumber, "26400000");
        // Position 2 of the fee list and of the duration list give the "Rs. 301 - 500" and 15
        // minutes named above, which the add test finds stored as "3" and "15".
        pick(add, R.id.lblConsultaionFees, 2);
        pick(add, R.id.lblDurationDropdown, 2);
        // pickTime takes an hour on the 24-hour clock: 9 shows as 09:00 AM and 13 as 01:00 PM.
        pickTime(add, R.id.lbl1stHalfFrom, 9);
        pickTime(add, R.id.lbl1stHalfTo, 13);
    }

    /** The seed doctor's clinic list (NavigationHomeActivity module 2), loaded. */
    private static NavigationHomeActivity clinicList(String packageId) {
        // The sign-in must come first, because the list's first doctor/getclinic request runs
        // while the activity is set up, and answered waits for exactly that one load.
        signInSeedDoctor(packageId);
        // A static setting, so it is set before the activity is built.
        NavigationHomeActivity.setModuleType(2);
        NavigationHomeActivity home = Robolectric.buildActivity(NavigationHomeActivity.class).setup().get();
        answered("doctor/getclinic", 1);
        return home;
    }

    private static ListView rows(Activity home) {
        return (ListView) home.findViewById(R.id.lstClinics);
    }

    private static View row(Activity home, int i) {
        return rows(home).getAdapter().getView(i, null, rows(home));
    }

    /** Taps a row of the list; returns the intent it started. */
    private static Intent tapRow(Activity home, int i) {
        // Drains the queue of started intents, so the intent returned below is the one the row tap
        // started and not an earlier start.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // earlier starts
        }
        shadowOf(rows(home)).performItemClick(i);
        return shadowOf(home).getNextStartedActivity();
    }

    private static Intent startedForResult(Activity a) {
        // Only starts made for a result are seen here; the add, edit and map screens are opened
        // that way.
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    private static AddClinicActivity openAdd(NavigationHomeActivity home) {
        return addScreen(home).get();
    }

    private static ActivityController<AddClinicActivity> addScreen(NavigationHomeActivity home) {
        home.findViewById(R.id.btnAddClinic).performClick();
        Intent started = startedForResult(home);
        // 1111 is the action_type the add button sends; edits are expected to send 1121, as the
        // tests below check.
        assertEquals(1111, started.getIntExtra("action_type", 0));
        return Robolectric.buildActivity(AddClinicActivity.class, started).setup();
    }

    /** Submits the form, hands its result to the caller and waits for the caller's reload. */
    private static void save(Activity form, Activity caller) {
        // Taken before submitting, so the wait at the end asks for exactly one more list load than
        // the test had already seen, whatever came before.
        long loads = requestCount("doctor/getclinic");
        form.findViewById(R.id.btnAddClinicSubmit).performClick();
        // The form finishes only after its request completes asynchronously, so finishing is
        // polled rather than checked once.
        waitFor("the form to close", form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // Robolectric does not hand a result back by itself; it is delivered by hand, with the
        // form's own intent as the request, and the caller's reload that follows is what the last
        // line waits for.
        shadowOf(caller).receiveResult(form.getIntent(), Activity.RESULT_OK, null);
        answered("doctor/getclinic", loads + 1);
    }

    /** A clinic of the seed doctor in the stand-in's store (Monday morning, Wednesday evening); returns its id. */
    private static String storeClinic(String name, String cityId, String localityId, String otherLocality) {
        // storeRow returns the new row, and its id is what the list and details intents carry. The
        // five empty strings are five empty image slots, and a null locality id or other locality
        // stays null in the row.
        return (String) storeRow("clinics", "name", name, "address", "12 Hill Road", "pincode", "400050",
                "contact_number", "022-26400000", "city_id", cityId, "state_id", "1", "location_id", localityId,
                "other_location", otherLocality, "lattitude", "19.06", "longitude", "72.83", "consultation_fees", "3",
                "avg_patient_duration", "15", "mon_mor_open", "09:00AM", "mon_mor_close", "01:00PM", "wed_eve_open", "05:00PM",
                "wed_eve_close", "08:00PM", "images", new ArrayList<>(Arrays.asList("", "", "", "", ""))).get("id");
    }

    private static Map<String, Object> storedClinic(String name) {
        // Finds a row by name, so a renamed clinic is found under its new name; once a clinic is
        // deleted this returns null, as the delete test checks.
        return backend().store.find("clinics", "name", name);
    }

    /**
     * Returns the values in the order of the keys, with null for a key the row lacks, so a whole
     * expected list can be compared in one assert.
     */
    private static List<Object> stored(Map<String, Object> row, String... keys) {
        List<Object> values = new ArrayList<>();
        for (String key : keys) {
            values.add(row.get(key));
        }
        return values;
    }

    private static DetailsActivity details(Intent intent) {
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        // The name label fills only once the clinic has loaded; also waiting for the progress
        // dialog to go means the whole answer has been applied.
        waitFor("the clinic", () -> !text(details, R.id.lblClinicName).isEmpty() && !progressDialogShowing());
        return details;
    }

    private static Intent detailsOf(String id) {
        return new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("clinic_id", id);
    }

    /** The timing rows shown: "day: first half / second half". */
    private static List<String> timings(Activity details) {
        // One child per listed day. A half without hours shows as empty text, so the stored Monday
        // morning reads "Monday: 09:00 AM - 01:00 PM / ".
        ViewGroup rows = (ViewGroup) details.findViewById(R.id.llClinicTimingContainer);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            shown.add(text(row, R.id.lblClinicDay) + ": " + text(row, R.id.lblClinicFirstHalf) + " / " + text(row, R.id.lblClinicSecondHalf));
        }
        return shown;
    }

    private static GoogleMap map(FragmentManager fm, int id) {
        return ((SupportMapFragment) fm.findFragmentById(id)).getMap();
    }

    private static LatLng marker(GoogleMap map) {
        List<Marker> markers = map.getMarkers();
        // The newest marker counts, since the app may place one for each location it is given;
        // null means no marker was placed.
        return markers.isEmpty() ? null : markers.get(markers.size() - 1).getPosition();
    }

    private static byte[] png() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank 40 x 30 RGB image encoded as PNG bytes, used as a stored file, a picked picture
        // or a camera result.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    // ---- jobs

    @Test
    public void clinicListShowsTheClinicsAndOpensOne() {
        // signInSeedDoctor returns the intent the dashboard starts with; the clinic icon then
        // starts the list screen, and that intent is reused to build three list screens below.
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class, signInSeedDoctor("10")).setup().get();
        dashboard.findViewById(R.id.imgClinic).performClick();
        Intent module = shadowOf(dashboard).getNextStartedActivity();
        Activity empty = Robolectric.buildActivity(NavigationHomeActivity.class, module).setup().get();
        // The store holds no clinic at this first load, so the empty label has to show.
        answered("doctor/getclinic", 1);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.lblEmptyClinics).getVisibility());

        // The clinics are stored after the first load, so the second screen's load is the test's
        // second getclinic answer, hence n = 2.
        String id = storeClinic("Hill Clinic", "1", "2", null);
        storeClinic("Lake Clinic", "3", null, "Ramdaspeth");
        Activity home = Robolectric.buildActivity(NavigationHomeActivity.class, module).setup().get();
        answered("doctor/getclinic", 2);
        assertEquals(2, rows(home).getAdapter().getCount());
        assertEquals(View.GONE, home.findViewById(R.id.lblEmptyClinics).getVisibility());
        assertEquals("Hill Clinic", text(row(home, 0), R.id.lblClinicName));
        // The row address joins locality and city names, "Bandra West, Mumbai" for city 1 and
        // locality 2; a clinic with no locality id shows its other_location text instead, as in
        // "Ramdaspeth, Nagpur".
        assertEquals("Bandra West, Mumbai", text(row(home, 0), R.id.lblClinicAddress));
        assertEquals("Ramdaspeth, Nagpur", text(row(home, 1), R.id.lblClinicAddress));

        Intent open = tapRow(home, 0);
        assertEquals(DetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(id, open.getStringExtra("clinic_id"));
        // The edit icon sits inside the row and starts the form for a result, while a tap on the
        // row starts the details screen.
        row(home, 0).findViewById(R.id.imgEditClinic).performClick();
        Intent edit = startedForResult(home);
        assertEquals(1121, edit.getIntExtra("action_type", 0));
        assertEquals(id, edit.getStringExtra("clinic_id"));

        // After recreate() the content frame must still hold one child, not a second copy of the
        // restored list.
        Activity recreated = Robolectric.buildActivity(NavigationHomeActivity.class, module).setup().recreate().get();
        allAnswersTakenIn();
        assertEquals(1, ((ViewGroup) recreated.findViewById(R.id.content)).getChildCount());
    }

    /** On package 10 (no image slots, no upload). */
    @Test
    public void addClinicSendsTheFormAndTheListShowsIt() {
        NavigationHomeActivity home = clinicList("10");
        AddClinicActivity add = openAdd(home);
        assertEquals(View.GONE, add.findViewById(R.id.layoutClinicsImages).getVisibility());
        fillForm(add, "Hill Clinic");
        pickTime(add, R.id.lbl2ndHalfFrom, 17);
        pickTime(add, R.id.lbl2ndHalfTo, 20);
        ((CheckBox) add.findViewById(R.id.chkAllTimeInDay)).setChecked(true);
        // All-day was checked after the hours were entered; selecting Sunday then shows the same
        // 09:00 AM, so the hours now apply to every day.
        add.findViewById(R.id.lblSunday).performClick();
        assertEquals("09:00 AM", text(add, R.id.lbl1stHalfFrom));
        // Discarding the second half while Sunday is selected clears only Sunday's evening:
        // Saturday keeps 05:00PM - 08:00PM, and sun_eve_open is stored null.
        add.findViewById(R.id.imgDiscardSecondHalf).performClick();
        enterFee(add, 1, "200");
        enterFee(add, 2, "300");
        enterFee(add, 3, "500");

        save(add, home);
        assertEquals("Hill Clinic", text(row(home, 0), R.id.lblClinicName));
        assertEquals("Bandra West, Mumbai", text(row(home, 0), R.id.lblClinicAddress));
        Map<String, Object> c = storedClinic("Hill Clinic");
        // The form sends ids, not names: Mumbai and Bandra West become city "1" and location "2",
        // and code and number are joined with a hyphen into "022-26400000".
        assertEquals(Arrays.asList(seedAccount().get("doctor_id"), "12 Hill Road", "1", "2", "400050", "022-26400000", "3", "15"),
                stored(c, "doctor_id", "address", "city_id", "location_id", "pincode", "contact_number", "consultation_fees",
                        "avg_patient_duration"));
        assertEquals(Arrays.asList("200", "300", "500"), stored(c, "tele_fees", "online_fees", "express_fees"));
        // Times are stored without the space, so "09:00 AM" becomes "09:00AM", and Saturday
        // carries the evening hours because all-day applied them to every day.
        assertEquals(Arrays.asList("09:00AM", "01:00PM", "05:00PM", "08:00PM", "09:00AM", null),
                stored(c, "mon_mor_open", "mon_mor_close", "sat_eve_open", "sat_eve_close", "sun_mor_open", "sun_eve_open"));
        assertNull(c.get("lattitude"));
        // Package 10 hides the image slots, so no upload request is made.
        assertFalse(backend().requests.contains("user/imageuploadmulti"));
    }

    @Test
    public void clinicDetailsShowTheStoredClinic() throws IOException {
        // putFile returns the stored file's name; the account image points at the backend's
        // /files/ path, and the last line waits for the app to request it.
        String photo = backend().store.putFile("doctor.png", png());
        seedAccount().put("image", backend().baseUrl() + "/files/" + photo);
        String id = storeClinic("Hill Clinic", "1", "2", null);
        signInSeedDoctor("10");
        // The speciality is read from preferences and shown in brackets, "(Cardiology)".
        prefs().edit().putString("doc_speciality", "Cardiology").commit();

        DetailsActivity details = details(detailsOf(id));
        assertEquals("Hill Clinic", text(details, R.id.lblClinicName));
        assertEquals("12 Hill Road", text(details, R.id.lblClinicAddress));
        assertEquals("022-26400000", text(details, R.id.lblClinicPhNumber));
        assertEquals("Rs. 301 - 500", text(details, R.id.lblFeesAmount));
        assertEquals("15 mins", text(details, R.id.lblAppDuration));
        assertEquals("Dr. Asha Rao", text(details, R.id.lblDrName));
        assertEquals("(Cardiology)", text(details, R.id.lblDrDegree));
        // Monday has only morning hours and Wednesday only evening hours, so each row has one
        // empty half.
        assertEquals(Arrays.asList("Monday: 09:00 AM - 01:00 PM / ", "Wednesday:  / 05:00 PM - 08:00 PM"), timings(details));
        // All five image slots are empty, so the pager stays hidden.
        assertEquals(View.GONE, details.findViewById(R.id.pager).getVisibility());
        // The map is a child fragment of ClinicDetailsFragment, so it is looked up in that
        // fragment's child manager.
        FragmentManager children = details.getSupportFragmentManager().findFragmentByTag("ClinicDetailsFragment").getChildFragmentManager();
        LatLng at = marker(map(children, R.id.clinicLocationMap));
        assertEquals(Arrays.asList(19.06, 72.83), Arrays.asList(at.latitude, at.longitude));
        waitFor("the doctor's photo", () -> backend().requests.contains("files/" + photo));
    }

    @Test
    public void clinicDetailsWithoutAFeeCloseTheirDialogAndSaySo() {
        String id = storeClinic("Hill Clinic", "1", "2", null);
        // The fee is cleared after the row is made, so the details answer carries a null fee; the
        // screen must still settle and show the generic web service error toast.
        storedClinic("Hill Clinic").put("consultation_fees", null);
        signInSeedDoctor("10");
        DetailsActivity details = details(detailsOf(id));
        assertEquals(details.getString(R.string.error_webservice_response), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editFromTheDetailsMenuUpdatesTheClinic() throws IOException {
        String id = storeClinic("Hill Clinic", "1", "2", null);
        // a pictured clinic, edited on package 10, where pictures stay hidden
        storedClinic("Hill Clinic").put("images", new ArrayList<>(Arrays.asList(
                backend().baseUrl() + "/files/" + backend().store.putFile("hill.png", png()), "", "", "", "")));
        signInSeedDoctor("10");
        DetailsActivity details = details(detailsOf(id));
        shadowOf(details).clickMenuItem(R.id.actionEditClinic);
        Intent started = startedForResult(details);
        assertEquals(1121, started.getIntExtra("action_type", 0));
        AddClinicActivity edit = Robolectric.buildActivity(AddClinicActivity.class, started).setup().get();
        waitFor("the clinic", () -> !text(edit, R.id.txtClinicHospitalName).isEmpty() && !progressDialogShowing());
        // The form shows names instead of the stored ids, the duration as a bare number and the
        // code split from the phone number, and its submit button reads UPDATE.
        assertEquals(Arrays.asList("Maharashtra", "Mumbai", "Bandra West", "Rs. 301 - 500", "15", "022", "09:00 AM", "UPDATE"),
                Arrays.asList(text(edit, R.id.lblState), text(edit, R.id.lblCity), text(edit, R.id.lblLocality),
                        text(edit, R.id.lblConsultaionFees), text(edit, R.id.lblDurationDropdown), text(edit, R.id.txtCode),
                        text(edit, R.id.lbl1stHalfFrom), text(edit, R.id.btnAddClinicSubmit)));
        // Selecting Wednesday shows its stored evening hours; the picks that follow then set
        // Wednesday's morning while Monday's stays 09:00AM, as checked at the end.
        edit.findViewById(R.id.lblWednesday).performClick();
        assertEquals("05:00 PM", text(edit, R.id.lbl2ndHalfFrom));

        type(edit, R.id.txtClinicHospitalName, "Hill Top Clinic");
        pickTime(edit, R.id.lbl1stHalfFrom, 8);
        pickTime(edit, R.id.lbl1stHalfTo, 11);
        save(edit, details);
        assertTrue(backend().requests.contains("doctor/updateclinic"));
        assertEquals("Hill Top Clinic", text(details, R.id.lblClinicName));
        // Row 1 is Wednesday, which now has both halves.
        assertEquals("Wednesday: 08:00 AM - 11:00 AM / 05:00 PM - 08:00 PM", timings(details).get(1));
        assertEquals("09:00AM", storedClinic("Hill Top Clinic").get("mon_mor_open"));
        // Still one row, so the update changed the clinic in place instead of adding another.
        assertEquals(1, backend().store.table("clinics").size());
    }

    @Test
    public void deleteRemovesTheClinic() {
        storeClinic("Hill Clinic", "1", "2", null);
        storeClinic("Lake Clinic", "3", null, "Ramdaspeth");
        NavigationHomeActivity home = clinicList("10");
        row(home, 0).findViewById(R.id.imgDeleteClinic).performClick();
        pressAlertButton(DialogInterface.BUTTON_POSITIVE);
        // Deleting reloads the list, which is the test's second getclinic answer.
        answered("doctor/getclinic", 2);
        assertTrue(backend().requests.contains("doctor/delete_clinic"));
        assertEquals(1, rows(home).getAdapter().getCount());
        assertEquals("Lake Clinic", text(row(home, 0), R.id.lblClinicName));
        assertNull(storedClinic("Hill Clinic"));
        assertEquals(1, backend().store.table("clinics").size());
    }

    @Test
    public void locationComesFromTheDeviceTheAddressOrTheMap() {
        NavigationHomeActivity home = clinicList("10");
        AddClinicActivity add = openAdd(home);
        fillForm(add, "Hill Clinic");
        GoogleMap addMap = map(add.getSupportFragmentManager(), R.id.mapLocation);

        // A last known GPS location for the device; a positive answer to the location question
        // uses it.
        Location device = new Location(LocationManager.GPS_PROVIDER);
        device.setLatitude(19.07);
        device.setLongitude(72.87);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, device);
        // Picking the locality again asks the location question again; answering positive puts the
        // marker at the device's 19.07.
        pickLocality(add, 1);
        pressAlertButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(19.07, marker(addMap).latitude, 1e-9);

        // The key must match the app's address text exactly: state, city, locality, address and
        // pin code joined by ", ". A negative answer looks this text up instead of using the
        // device location.
        AddressBook.PLACES.put("Maharashtra, Mumbai, Bandra West, 12 Hill Road, 400050", new double[]{19.05, 72.84});
        pickLocality(add, 1);
        pressAlertButton(DialogInterface.BUTTON_NEGATIVE);
        // The lookup finishes asynchronously, so the marker is polled; the exact compare works
        // because the value is copied from the table unchanged.
        waitFor("the address lookup", () -> marker(addMap).latitude == 19.05);

        // A tap on the form's map opens the map screen for a result, starting from the current
        // marker at 19.05.
        addMap.getOnMapClickListener().onMapClick(new LatLng(0, 0));
        Intent mapIntent = startedForResult(add);
        GoogleMapActivity mapScreen = Robolectric.buildActivity(GoogleMapActivity.class, mapIntent).setup().get();
        GoogleMap pickMap = map(mapScreen.getSupportFragmentManager(), R.id.mapLocation);
        assertEquals(19.05, marker(pickMap).latitude, 1e-9);
        // The drag listener is called directly with a marker at the new spot, and Done returns
        // that position as the screen's result.
        pickMap.getOnMarkerDragListener().onMarkerDragEnd(new Marker(new MarkerOptions().position(new LatLng(19.061, 72.835))));
        mapScreen.findViewById(R.id.btnDone).performClick();
        assertTrue(mapScreen.isFinishing());
        shadowOf(add).receiveResult(mapIntent, Activity.RESULT_OK, shadowOf(mapScreen).getResultIntent());
        assertEquals(72.835, marker(addMap).longitude, 1e-9);

        save(add, home);
        // The dragged position is what gets saved, stored as strings.
        assertEquals(Arrays.asList("19.061", "72.835"), stored(storedClinic("Hill Clinic"), "lattitude", "longitude"));
    }

    @Test
    public void currentLocationOfAClinicWhoseDetailsFailedToLoadIsNotFound() {
        storeClinic("Hill Clinic", "1", "2", null);
        NavigationHomeActivity home = clinicList("10");
        row(home, 0).findViewById(R.id.imgEditClinic).performClick();
        Intent edit = startedForResult(home);
        // The store is emptied after the edit intent exists, so the form's load answers "Clinic
        // not found." and the form is then filled as if adding.
        backend().store.delete("clinics", c -> true);
        AddClinicActivity add = Robolectric.buildActivity(AddClinicActivity.class, edit).setup().get();
        waitFor("the answer", () -> "Clinic not found.".equals(ShadowToast.getTextOfLatestToast()));
        answered("location/state", 1);
        pick(add, R.id.lblState, 0);
        answered("location/city", 1);
        pick(add, R.id.lblCity, 0);
        pickLocality(add, 1);
        // No last known location was set in this test, so a positive answer finds no device
        // location and the toast says so.
        pressAlertButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Unable to find current location"));
    }

    @Test
    public void clinicImagesFromCameraAndGalleryShowInTheDetailsOnPackage20() throws IOException {
        // Package 20 shows the five image slots.
        NavigationHomeActivity home = clinicList("20");
        AddClinicActivity add = openAdd(home);
        assertEquals(View.VISIBLE, add.findViewById(R.id.layoutClinicsImages).getVisibility());
        fillForm(add, "Hill Clinic");

        add.findViewById(R.id.imgClinic1).performClick();
        // In the picture source dialog, item 1 leads to a gallery pick and item 0 to the camera,
        // going by the results fed back below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = startedForResult(add);
        // a 40 x 30 photo whose EXIF says to turn it by 270 degrees
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", picked);
        ExifInterface exif = new ExifInterface(picked.getPath());
        // saveAttributes writes the orientation tag into the file itself, so the app reads it from
        // the picked picture.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_270));
        exif.saveAttributes();
        shadowOf(add).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        add.findViewById(R.id.imgClinic3).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = startedForResult(add);
        // The camera intent names its output file; the test writes the PNG there before reporting
        // success.
        Files.write(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), png());
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);

        save(add, home);
        @SuppressWarnings("unchecked")
        List<String> images = (List<String>) storedClinic("Hill Clinic").get("images");
        // The uploaded picture was turned upright: 40 x 30 rotated by 270 degrees comes back as 30
        // x 40.
        Bitmap upright = BitmapFactory.decodeStream(new URL(images.get(0)).openStream());
        assertEquals("30x40", upright.getWidth() + "x" + upright.getHeight());
        // Slot 2 was never picked, so it stays empty, while slot 3 holds the camera picture.
        assertEquals("", images.get(1));
        assertFalse(images.get(2).isEmpty());
        DetailsActivity details = details(tapRow(home, 0));
        ViewPager pager = (ViewPager) details.findViewById(R.id.pager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        // The pager holds only the two non-empty slots, so its second page shows slot 3's URL.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(images.get(2), ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1).getArguments().getString("image_url"));
    }

    @Test
    public void aFailedImageUploadIsToldWhenTheFormCloses() throws Exception {
        NavigationHomeActivity home = clinicList("20");
        AddClinicActivity add = openAdd(home);
        fillForm(add, "Hill Clinic");
        add.findViewById(R.id.imgClinic1).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Files.write(picked.toPath(), png());
        shadowOf(add).receiveResult(startedForResult(add), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        add.findViewById(R.id.btnAddClinicSubmit).performClick();
        // Waits up to 10 s of real time for addclinic to be answered, so the image upload that
        // comes after it is the step hit by the outage.
        for (long end = System.currentTimeMillis() + 10_000; !backend().answered.contains("doctor/addclinic")
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        // With the server down the upload fails, yet the form must still close and then tell the
        // user with the generic error toast.
        withServerDown(() -> waitFor("the form to close", add::isFinishing));
        assertEquals(add.getString(R.string.error_webservice_response), ShadowToast.getTextOfLatestToast());
    }

    // ---- rules

    /** Submits the form and expects this refusal. */
    private static void refused(Activity form, String message) {
        // Cleared so that a toast left over from an earlier step cannot pass as this refusal.
        ShadowToast.reset();
        form.findViewById(R.id.btnAddClinicSubmit).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachMissingFieldIsNamedAndNothingIsSent() {
        NavigationHomeActivity home = clinicList("10");
        AddClinicActivity add = openAdd(home);
        answered("location/state", 1);
        refused(add, "Please enter the clinic / hospital name.");
        type(add, R.id.txtClinicHospitalName, "Lake Clinic");
        refused(add, "Please enter the clinic / hospital address.");
        type(add, R.id.txtClinicHospitalAddress, "4 Lake Road");
        refused(add, "Please select the state.");
        pick(add, R.id.lblState, 1);
        answered("location/city", 1);
        pick(add, R.id.lblCity, 0);
        pickLocality(add, 1);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Changing the state clears the city and locality and reloads the cities, which is the
        // second location/city answer.
        pick(add, R.id.lblState, 0);
        answered("location/city", 2);
        assertEquals(Arrays.asList("", ""), Arrays.asList(text(add, R.id.lblCity), text(add, R.id.lblLocality)));
        refused(add, "Please select the city.");
        pick(add, R.id.lblCity, 0);
        pickLocality(add, 1);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Changing the city clears the chosen locality; city position 2 is stored later as city
        // "3".
        pick(add, R.id.lblCity, 2);
        assertEquals("", text(add, R.id.lblLocality));
        refused(add, "Please select the locality.");
        add.findViewById(R.id.lblLocality).performClick();
        Dialog none = dialogFragment(add, "localityListDialog");
        // This city has no localities, so the empty-list submit button shows; the typed search
        // text is then submitted as the locality, stored as other_location with a null
        // location_id.
        waitFor("no locality", () -> none.findViewById(R.id.btnEmptySubmitLocality).getVisibility() == View.VISIBLE);
        ((EditText) none.findViewById(R.id.txtSearchlocality)).setText("Ramdaspeth");
        none.findViewById(R.id.btnEmptySubmitLocality).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        refused(add, "Please enter the pin code.");
        type(add, R.id.txtPincode, "44001");
        // Five digits are refused and six are accepted.
        refused(add, "Please enter the valid pin code.");
        type(add, R.id.txtPincode, "440010");
        refused(add, "Please enter the phone number.");
        // No code was typed in this test, so only the number counts: 4 digits are refused, 10
        // pass, and the stored contact number has no code and no hyphen.
        type(add, R.id.txtPhoneNumber, "2250");
        refused(add, "Please enter Code & Number together in between 10-12.");
        type(add, R.id.txtPhoneNumber, "9822012345");
        refused(add, "Please select the consultation fees.");
        pick(add, R.id.lblConsultaionFees, 0);
        refused(add, "Please select the appointment duration.");
        pick(add, R.id.lblDurationDropdown, 1);
        // The same message follows after a duration is picked; choosing Tuesday and its hours then
        // lets the form through without another duration pick.
        refused(add, "Please select the appointment duration.");
        add.findViewById(R.id.lblTuesday).performClick();
        pickTime(add, R.id.lbl1stHalfFrom, 10);
        pickTime(add, R.id.lbl1stHalfTo, 14);
        // None of the refusals sent an add request.
        assertFalse(backend().requests.contains("doctor/addclinic"));

        save(add, home);
        Map<String, Object> c = storedClinic("Lake Clinic");
        assertEquals(Arrays.asList("3", null, "Ramdaspeth", "9822012345"), stored(c, "city_id", "location_id", "other_location", "contact_number"));
        // Hours 10 and 14 are stored as 10:00AM and 02:00PM, on Tuesday only.
        assertEquals(Arrays.asList("10:00AM", "02:00PM", null, null, null),
                stored(c, "tue_mor_open", "tue_mor_close", "tue_eve_open", "tue_eve_close", "mon_mor_open"));
    }

    @Test
    public void feesBelow50AreRefused() {
        AddClinicActivity add = openAdd(clinicList("10"));
        // An empty fee and 49 are both refused while the dialog stays open; 50 is accepted and the
        // dialog's fragment is removed.
        for (String fee : new String[]{"", "49"}) {
            enterFee(add, 2, fee);
            assertEquals("Please enter the valid amount.", ShadowToast.getTextOfLatestToast());
            assertTrue(dialogFragment(add, "OnlineConsultationDialog").isShowing());
            dialogFragment(add, "OnlineConsultationDialog").dismiss();
        }
        enterFee(add, 2, "50");
        assertNull(add.getFragmentManager().findFragmentByTag("OnlineConsultationDialog"));
        for (int kind = 1; kind <= 3; kind++) {
            // A lone "." is refused in each of the three dialogs.
            enterFee(add, kind, ".");
            assertEquals("Please enter the valid amount.", ShadowToast.getTextOfLatestToast());
            assertTrue(dialogFragment(add, FEE_TAGS[kind - 1]).isShowing());
            dialogFragment(add, FEE_TAGS[kind - 1]).dismiss();
        }
    }

    @Test
    public void feeAndLocalityDialogsWorkOnTheScreenTheSystemGivesBack() {
        // The controller is kept so that restored() can destroy and rebuild the screen.
        ActivityController<AddClinicActivity> screen = addScreen(clinicList("10"));
        enterFee(screen.get(), 1, "75");
        answered("location/state", 1);
        pick(screen.get(), R.id.lblState, 0);
        answered("location/city", 1);
        pick(screen.get(), R.id.lblCity, 0);
        // Opens the locality list and all three fee dialogs in turn, so all four are showing when
        // the screen is rebuilt.
        for (int opens : new int[]{R.id.lblLocality, FEE_ICONS[0], FEE_ICONS[1], FEE_ICONS[2]}) {
            screen.get().findViewById(opens).performClick();
        }
        idle();
        AddClinicActivity add = restored(screen).get();
        // The rebuilt screen must bring back every dialog, the tele one still holding the 75 typed
        // before, and each must still submit.
        assertEquals("75", text(dialogFragment(add, FEE_TAGS[0]).getWindow().getDecorView(), FEE_FIELDS[0]));
        for (int kind = 1; kind <= 3; kind++) {
            submitFee(add, kind, "80");
            assertNull(add.getFragmentManager().findFragmentByTag(FEE_TAGS[kind - 1]));
        }
        // The locality list refills in the rebuilt dialog, and position 1 is Bandra West.
        ListView list = (ListView) dialogFragment(add, "localityListDialog").findViewById(R.id.lstLocality);
        waitFor("localities", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        shadowOf(list).performItemClick(1);
        idle();
        assertEquals("Bandra West", text(add, R.id.lblLocality));
    }

    @Test
    public void addressLookupFallsBackToShorterAddresses() {
        NavigationHomeActivity home = clinicList("10");
        AddClinicActivity add = openAdd(home);
        fillForm(add, "Hill Clinic");
        GoogleMap addMap = map(add.getSupportFragmentManager(), R.id.mapLocation);
        // Locality 0, Andheri West, has no known place, so the lookup drops trailing parts: first
        // the full text, then state, city and locality, then state and city, and then it gives up
        // with a toast.
        pickLocality(add, 0);
        pressAlertButton(DialogInterface.BUTTON_NEGATIVE);
        waitFor("the lookups", () -> "Unable to find the location.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("Maharashtra, Mumbai, Andheri West, 12 Hill Road, 400050", "Maharashtra, Mumbai, Andheri West",
                "Maharashtra, Mumbai"), AddressBook.ASKED);
        assertNull(marker(addMap));

        // Only the shortest text is known, so the second round ends on its third text; the first
        // round asked three texts, so this round sits at indexes 3 to 5.
        AddressBook.PLACES.put("Maharashtra, Mumbai", new double[]{19.08, 72.88});
        pickLocality(add, 1);
        pressAlertButton(DialogInterface.BUTTON_NEGATIVE);
        waitFor("the lookups", () -> marker(addMap) != null);
        assertEquals(19.08, marker(addMap).latitude, 1e-9);
        assertEquals(Arrays.asList("Maharashtra, Mumbai, Bandra West, 12 Hill Road, 400050", "Maharashtra, Mumbai, Bandra West",
                "Maharashtra, Mumbai"), AddressBook.ASKED.subList(3, 6));
    }
}
