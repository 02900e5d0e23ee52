/*
 * Exercises the doctor's medical-records screens under Robolectric against the backend that
 * AppTest provides. Each test first signs the seed doctor in and makes one patient current through
 * shared preferences, then stores report rows for that patient. Next it drives the list, add,
 * detail, preview, edit, delete and filter screens and checks both the views and the stored rows
 * or request counts. Several screens hand over to the next through started intents, which the
 * tests take with nextStarted and build themselves. Because the list's answer arrives
 * asynchronously, records() polls with waitFor until the row count matches instead of asserting at
 * once.
 */
package com.melbevo.doctorapp.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.melbevo.doctorapp.AppTest;
import com.melbevo.doctorapp.R;
import com.melbevo.doctorapp.app.ui.fragments.PatientImagePreviewFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Medical records of a patient: list, add, view and download, preview, edit, delete, filter. */
public class MedicalRecordsTest extends AppTest {

    /**
     * Set by patientOfSignedInDoctor and read by storedReport, so every test calls the former
     * before storing any report.
     */
    private String patientId;

    /** Signs the seed doctor in and makes a patient of theirs current, as the patient profile does. */
    private void patientOfSignedInDoctor() {
        signIn(SEED_EMAIL, SEED_PASSWORD);
        patientId = (String) storeRow("patients", "patient_name", "Ravi Kumar", "patient_contact", "9812345678").get("id");
        // commit() writes synchronously, so the values are already in the preferences when the
        // next activity is built.
        prefs().edit().putString("patient_id", patientId).putString("patient_name", "Ravi Kumar").commit();
    }

    /**
     * Fills a width-by-height bitmap with blue and compresses it to JPEG at quality 90; the size
     * survives decoding, so jpeg(40, 30) decodes back 40 pixels wide, as the download test checks.
     */
    private static byte[] jpeg(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** A stored report of the current patient with a picture, as the stand-in keeps it. */
    private Map<String, Object> storedReport(String type, String date, String title) {
        // The file name passed to putFile is prefixed with System.nanoTime(), so two reports
        // stored in one test get different names; the notes are always empty.
        return storeRow("reports", "patient_id", patientId, "user_type", "2", "name", "scan.jpg",
                "file_name", backend().store.putFile(System.nanoTime() + "scan.jpg", jpeg(40, 30)), "report_type", type,
                "report_date", date, "title", title, "notes", "");
    }

    private static List<Map<String, Object>> reports() {
        return backend().store.table("reports");
    }

    /** Opens the patient's medical records and waits for the list's answer. */
    private static Activity records(Intent intent, int rows) {
        // Snapshot of list requests before the screen opens. With a null intent the wait also
        // needs a newer list request than this; with a handed-over intent that check is skipped,
        // since applied() asserts no new request is made.
        long asked = requestCount("user_files/list");
        Activity home = Robolectric.buildActivity(ActivityMedicalRecordHome.class, intent).setup().get();
        waitFor("the list", () -> (intent != null || requestCount("user_files/list") > asked)
                && !ShadowDialog.getLatestDialog().isShowing() && list(home).getChildCount() == rows);
        return home;
    }

    private static ListView list(Activity home) {
        return (ListView) home.findViewById(R.id.lstViewReport);
    }

    /**
     * getChildAt indexes the ListView's laid-out children, so i counts visible rows from the top;
     * the small lists here fit on screen.
     */
    private static View row(Activity home, int i, int id) {
        return list(home).getChildAt(i).findViewById(id);
    }

    /** Chooses a gallery picture; the crop app answers with the given bitmap. */
    private static void pickPicture(Activity home, Bitmap cropped) {
        home.findViewById(R.id.btnCameraGalary).performClick();
        // Item 1 of the choice dialog is the gallery option, as the ACTION_PICK assertion below
        // confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity shadow = shadowOf(home);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Results are delivered in the order the activity started them: first the picked image
        // Uri, which leads the screen to start the crop request.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The cropped bitmap comes back in the "data" extra, and its size is what later appears in
        // the stored file.
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
    }

    private static Intent nextStarted(Activity activity, Class<?> screen) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call
        // yields the next one or null.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String title(Activity activity) {
        // String.valueOf turns a null title into "null", so a missing title fails the comparison
        // instead of throwing.
        return String.valueOf(((ActionBarActivity) activity).getSupportActionBar().getTitle());
    }

    @Test
    public void recreatedRecordsShowOneList() {
        patientOfSignedInDoctor();
        // Recreated right after setup; the frame must end up with one child, not one per creation.
        Activity home = Robolectric.buildActivity(ActivityMedicalRecordHome.class).setup().recreate().get();
        allAnswersTakenIn();
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.content_frame)).getChildCount());
    }

    @Test
    public void medicalResourcesOpenWithTheirTabs() {
        patientOfSignedInDoctor();
        Activity records = Robolectric.buildActivity(MedicalRecordsActivity.class).setup().get();
        assertEquals("Medical Resources", title(records));
    }

    @Test
    public void listShowsThePatientsReportsOrTheServersMessage() {
        patientOfSignedInDoctor();
        Activity none = records(null, 0);
        assertEquals("Ravi Kumar", text(none, R.id.lblMyProfilPatientName));
        // With no reports the screen shows the server's message as a toast rather than rows.
        waitFor("the message", () -> "No reports added yet.".equals(ShadowToast.getTextOfLatestToast()));

        storedReport("Prescription", "2024-01-10", "Fever");
        Map<String, Object> xray = storedReport("X RAY", "2024-02-15", "Chest");
        // Row 0 is the report stored second and dated later (X RAY, 2024-02-15); the January
        // prescription follows it.
        Activity home = records(null, 2);
        assertEquals("View Report", title(home));
        assertEquals("X RAY", text(list(home).getChildAt(0), R.id.txtCategory));
        assertEquals("2024-02-15", text(list(home).getChildAt(0), R.id.txtDate));
        assertEquals("Prescription", text(list(home).getChildAt(1), R.id.txtCategory));
        // One request for the X RAY picture means its thumbnail was fetched exactly once.
        waitFor("the thumbnails", () -> requestCount("files/" + xray.get("file_name")) == 1);
        list(home).performItemClick(list(home).getChildAt(0), 0, 0);
        // A tap on the row itself leaves the list in place with both rows.
        assertEquals(2, list(home).getChildCount());
    }

    @Test
    public void theListShowsAgainWhenTheScreenIsRecreated() {
        patientOfSignedInDoctor();
        storedReport("Prescription", "2024-01-10", "Fever");
        ActivityController<ActivityMedicalRecordHome> home = Robolectric.buildActivity(ActivityMedicalRecordHome.class).setup();
        waitFor("the list", () -> list(home.get()).getChildCount() == 1);
        home.recreate();
        // After recreate the fragment is looked up in the new activity; the wait checks the
        // adapter count of that fragment's own list view.
        Fragment shown = home.get().getSupportFragmentManager().findFragmentById(R.id.content_frame);
        waitFor("the list again", () -> shown.getView().findViewById(R.id.lstViewReport) != null
                && ((ListView) shown.getView().findViewById(R.id.lstViewReport)).getAdapter().getCount() == 1);
    }

    @Test
    public void addReportSendsThePictureAndTheListShowsIt() {
        patientOfSignedInDoctor();
        Activity home = records(null, 0);
        // Tab 1 is the add form, as its title shows.
        tapTab(home, 1);
        assertEquals("Add New Report", title(home));
        ((Spinner) home.findViewById(R.id.spnselectcategory)).setSelection(2);
        pickDate(home, R.id.btnDate, "DatePicker", LocalDate.of(2024, 3, 5));
        assertEquals("2024-03-05", text(home, R.id.txtDateofAddReport));
        type(home, R.id.edtTestResult, "Blood sugar");
        type(home, R.id.edtNotes, "Fasting");
        // A 128-pixel-wide crop, so the stored file's decoded width of 128 proves the cropped
        // picture was the one uploaded.
        pickPicture(home, Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888));
        home.findViewById(R.id.btnSave).performClick();

        waitFor("the answer", () -> "Report added successfully.".equals(ShadowToast.getTextOfLatestToast()));
        // get(0) is the only row, since the table was empty before saving.
        Map<String, Object> stored = reports().get(0);
        assertEquals("Lab Report", stored.get("report_type"));
        assertEquals("2024-03-05", stored.get("report_date"));
        assertEquals("Blood sugar", stored.get("title"));
        assertEquals("Fasting", stored.get("notes"));
        byte[] file = backend().store.file((String) stored.get("file_name"));
        assertEquals(128, BitmapFactory.decodeByteArray(file, 0, file.length).getWidth());

        // The save hands over to a fresh list screen by intent; records with that intent waits for
        // the one new row.
        Activity again = records(nextStarted(home, ActivityMedicalRecordHome.class), 1);
        assertEquals("Lab Report", text(list(again).getChildAt(0), R.id.txtCategory));
        assertEquals("2024-03-05", text(list(again).getChildAt(0), R.id.txtDate));
    }

    @Test
    public void saveWithoutAPictureSendsNothing() {
        patientOfSignedInDoctor();
        Activity home = records(null, 0);
        tapTab(home, 1);
        type(home, R.id.edtTestResult, "Blood sugar");
        home.findViewById(R.id.btnSave).performClick();
        idle();
        // With no picture chosen no create request is counted and no row is stored.
        assertEquals(0, requestCount("user_files/create_1"));
        assertTrue(reports().isEmpty());
    }

    @Test
    public void fileDetailShowsTheReportAndDownloadsItsPicture() {
        patientOfSignedInDoctor();
        Map<String, Object> report = storedReport("Lab Report", "2024-03-05", "Blood sugar");
        Activity home = records(null, 1);
        // The row's getListData view opens the detail screen, which the test builds from the
        // started intent.
        row(home, 0, R.id.getListData).performClick();
        Activity detail = Robolectric.buildActivity(ActivityPatientEdit.class, nextStarted(home, ActivityPatientEdit.class))
                .setup().get();
        assertEquals("File Detail", title(detail));
        assertEquals("Ravi Kumar", text(detail, R.id.lblMyProfilPatientName));
        assertEquals("Date : 2024-03-05", text(detail, R.id.txtDate));
        // The label "Prescription : " carries the report type and "Test Result : " carries the
        // title, whatever the type.
        assertEquals("Prescription : Lab Report", text(detail, R.id.TxtResult));
        assertEquals("Test Result : Blood sugar", text(detail, R.id.txtNotes));
        waitFor("the thumbnail", () -> requestCount("files/" + report.get("file_name")) == 1);

        detail.findViewById(R.id.btnDownload).performClick();
        // The download lands under BDA in external storage with the report's stored file name.
        File saved = new File(Environment.getExternalStorageDirectory(), "BDA/" + report.get("file_name"));
        waitFor("the download", () -> requestCount("user_files/download") == 1 && saved.length() > 0
                && !ShadowDialog.getLatestDialog().isShowing());
        // Width 40 matches the jpeg(40, 30) picture stored by storedReport.
        assertEquals(40, BitmapFactory.decodeFile(saved.getPath()).getWidth());
    }

    @Test
    public void thumbnailOpensThePreviewOfTheReportPictures() {
        patientOfSignedInDoctor();
        storedReport("X RAY", "2024-02-15", "Chest");
        storedReport("Prescription", "2024-01-10", "Fever");
        Activity home = records(null, 2);
        row(home, 0, R.id.imgFile).performClick();
        idle();
        // Tapping a row's picture replaces the list fragment in the same frame with the preview.
        assertTrue(((ActionBarActivity) home).getSupportFragmentManager().findFragmentById(R.id.content_frame)
                instanceof PatientImagePreviewFragment);
        assertEquals("Photo preview", title(home));
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        // The pager holds one page per report (two here), not just the tapped one.
        assertEquals(2, pager.getAdapter().getCount());
        assertNotNull(home.findViewById(R.id.indicator));
        waitFor("the first page's picture", () -> home.findViewById(R.id.imgPage) != null
                && ((ImageView) home.findViewById(R.id.imgPage)).getDrawable() != null);
    }

    @Test
    public void editReportSendsTheChangesAndTheListShowsThem() {
        patientOfSignedInDoctor();
        Map<String, Object> report = storedReport("Prescription", "2024-01-10", "Fever");
        Object file = report.get("file_name");
        Activity home = records(null, 1);
        // The edit icon switches this same activity to the edit form, prefilled from the row.
        row(home, 0, R.id.imgEditReport).performClick();
        idle();
        assertEquals("Edit Report", title(home));
        assertEquals("SAVE", text(home, R.id.btnSave));
        assertEquals("Prescription", ((Spinner) home.findViewById(R.id.spnselectcategory)).getSelectedItem());
        assertEquals("2024-01-10", text(home, R.id.txtDateofAddReport));
        assertEquals("Fever", text(home, R.id.edtTestResult));
        ((Spinner) home.findViewById(R.id.spnselectcategory)).setSelection(1);
        type(home, R.id.edtTestResult, "Fracture");
        home.findViewById(R.id.btnSave).performClick();

        waitFor("the answer", () -> "Report updated successfully.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Fracture", report.get("title"));
        // An unchanged file name shows the edit keeps the existing picture when none is chosen.
        assertEquals(file, report.get("file_name"));
        Activity again = records(nextStarted(home, ActivityMedicalRecordHome.class), 1);
        assertEquals("X RAY", text(list(again).getChildAt(0), R.id.txtCategory));
    }

    @Test
    public void deleteAsksFirstAndRemovesTheReport() {
        patientOfSignedInDoctor();
        storedReport("Prescription", "2024-01-10", "Fever");
        Activity home = records(null, 1);
        row(home, 0, R.id.imgDeleteReport).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.view_report_delete_dialog_message), shadowOf(ask).getMessage());
        // The negative button dismisses without sending a delete, and the row stays.
        pressAlertButton(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ask.isShowing());
        assertEquals(0, requestCount("user_files/delete"));
        assertEquals(1, list(home).getChildCount());

        row(home, 0, R.id.imgDeleteReport).performClick();
        pressAlertButton(DialogInterface.BUTTON_POSITIVE);
        // Confirming deletes and reloads, making the second list request, after which no rows
        // remain.
        waitFor("the reload", () -> requestCount("user_files/list") == 2 && list(home).getChildCount() == 0);
        assertTrue(reports().isEmpty());
    }

    /** Opens the filter from the list's menu; the list closes. */
    private static Activity filterScreen(int rows) {
        Activity home = records(null, rows);
        shadowOf(home).clickMenuItem(R.id.actionFilter);
        // Opening the filter finishes the list screen; the filter is built from the intent it
        // started.
        assertTrue(home.isFinishing());
        return Robolectric.buildActivity(AcitivityViewFilterReport.class, nextStarted(home, AcitivityViewFilterReport.class))
                .setup().get();
    }

    /**
     * Stores three reports: a prescription on Feb 10, an X RAY on Feb 15 and an X RAY on Mar 20.
     */
    private void threeReports() {
        patientOfSignedInDoctor();
        storedReport("Prescription", "2024-02-10", "Fever");
        storedReport("X RAY", "2024-02-15", "Chest");
        storedReport("X RAY", "2024-03-20", "Knee");
    }

    /** Applies the filter and opens the list it hands over. */
    private static Activity applied(Activity filter, int rows) {
        filter.findViewById(R.id.btnApply).performClick();
        // The filter closes itself only once an answer with matches is in.
        waitFor("the answer", filter::isFinishing);
        long lists = requestCount("user_files/list");
        Activity home = records(nextStarted(filter, ActivityMedicalRecordHome.class), rows);
        // No new list request: the list shows the rows the filter handed over instead of asking
        // again.
        assertEquals(lists, requestCount("user_files/list"));
        return home;
    }

    @Test
    public void filterShowsTheReportsOfTheCategoryAndDates() {
        threeReports();
        Activity filter = filterScreen(3);
        assertEquals("Ravi Kumar", text(filter, R.id.lblMyProfilPatientName));
        ((Spinner) filter.findViewById(R.id.spnselectcategory)).setSelection(2);
        pickDate(filter, R.id.txt_dateFrom, "DatePicker", LocalDate.of(2024, 2, 1));
        pickDate(filter, R.id.txt_dateTo, "DatePicker", LocalDate.of(2024, 2, 29));
        assertEquals("2024-02-01", text(filter, R.id.txt_dateFrom));
        // Between Feb 1 and Feb 29 only the Feb 15 X RAY matches: Mar 20 falls outside and the
        // prescription is another category, so one row.
        Activity home = applied(filter, 1);
        assertEquals("X RAY", text(list(home).getChildAt(0), R.id.txtCategory));
        assertEquals("2024-02-15", text(list(home).getChildAt(0), R.id.txtDate));
    }

    @Test
    public void aFilterWithNoMatchKeepsTheFormAndClearEmptiesIt() {
        threeReports();
        Activity filter = filterScreen(3);
        ((Spinner) filter.findViewById(R.id.spnselectcategory)).setSelection(1);
        // No stored report of the category at position 1 is dated on or after Feb 11, so the
        // answer is the no-match toast.
        pickDate(filter, R.id.txt_dateFrom, "DatePicker", LocalDate.of(2024, 2, 11));
        filter.findViewById(R.id.btnApply).performClick();
        waitFor("the answer", () -> "No reports match this filter.".equals(ShadowToast.getTextOfLatestToast()));
        // With no match the filter screen stays open and keeps what was entered.
        assertFalse(filter.isFinishing());

        filter.findViewById(R.id.btnClear).performClick();
        assertEquals("", text(filter, R.id.txt_dateFrom));
        // Clear resets the date to empty and the category to the empty first entry.
        assertEquals("", ((Spinner) filter.findViewById(R.id.spnselectcategory)).getSelectedItem());
        // An empty filter matches all three reports.
        applied(filter, 3);
    }

    @Test
    public void filterClosesItsDialogWhenTheServerCannotBeReached() {
        patientOfSignedInDoctor();
        Activity filter = filterScreen(0);
        withServerDown(() -> {
            filter.findViewById(R.id.btnApply).performClick();
            // The progress dialog shows at once, before any answer.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            waitFor("the error", () -> !ShadowDialog.getLatestDialog().isShowing());
        });
        // On a failed request the dialog closes and the filter stays open, showing the webservice
        // error toast.
        assertFalse(filter.isFinishing());
        assertEquals(filter.getString(R.string.error_webservice_response), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDatePickedAfterTheFilterTurnsFillsItsField() {
        patientOfSignedInDoctor();
        Activity home = records(null, 0);
        shadowOf(home).clickMenuItem(R.id.actionFilter);
        ActivityController<AcitivityViewFilterReport> filter = Robolectric.buildActivity(AcitivityViewFilterReport.class,
                nextStarted(home, AcitivityViewFilterReport.class)).setup();
        filter.get().findViewById(R.id.txt_dateFrom).performClick();
        idle();
        // Recreated while the date picker is open; the dialog fragment is found again by its
        // "DatePicker" tag in the new activity.
        filter.recreate();
        DatePickerDialog picker = (DatePickerDialog) dialogFragment(filter.get(), "DatePicker");
        // DatePicker months count from zero, so month 1 is February and the field reads
        // 2024-02-01.
        picker.updateDate(2024, 1, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2024-02-01", text(filter.get(), R.id.txt_dateFrom));
    }
}
