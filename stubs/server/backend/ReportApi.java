// Stand-in backend's medical records: a patient's report pictures with their category, date, title and notes.
//
// Table "reports", one row per report (strings):
//   id                  the file_id
//   doctor_id, patient_id   the patient's doctor and the patient ("patients" row id)
//   name                last path part of the file_name sent on create ("report.jpg" when none)
//   file_name           the stored picture under files/ (Store.putFile of name); its URL is the file_thumbnail
//   report_type         category as sent ("Prescription", "X RAY", "Lab Report")
//   report_date         "yyyy-MM-dd", or "" when none was picked
//   title, notes        as sent
package backend;

import static backend.Api.str;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ReportApi {

    static final String REPORTS = "reports";

    /** The app sends "yyyy-M-d" unpadded; padded dates parse too. */
    private static final DateTimeFormatter SENT = DateTimeFormatter.ofPattern("uuuu-M-d", Locale.ENGLISH)
            .withResolverStyle(ResolverStyle.STRICT);
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("uuuu-MM-dd", Locale.ENGLISH);

    private ReportApi() {
    }

    static void register(Backend b) {
        b.route("user_files/list", req -> list(b, req));
        b.route("user_files/create_1", req -> save(b, req, false));
        b.route("user_files/edit_1", req -> save(b, req, true));
        b.route("user_files/delete", req -> delete(b, req));
        b.route("user_files/download", req -> download(b, req));
    }

    /** The patient's reports, optionally of one report_type and within from/to_report_date (inclusive). */
    private static Object list(Backend b, Backend.Req req) {
        String type = req.get("report_type");
        String fromText = req.get("from_report_date");
        String toText = req.get("to_report_date");
        LocalDate from = date(fromText);
        LocalDate to = date(toText);
        if (patient(b, req) == null) {
            return listAnswer("Patient not found.", List.of());
        }
        if (!fromText.isEmpty() && from == null || !toText.isEmpty() && to == null) {
            return listAnswer("Enter valid dates.", List.of());
        }
        if (from != null && to != null && to.isBefore(from)) {
            return listAnswer("The from date must not be after the to date.", List.of());
        }
        List<Map<String, Object>> rows = b.store.where(REPORTS, r -> mine(r, req)
                && (type.isEmpty() || type.equalsIgnoreCase(str(r, "report_type")))
                && within(str(r, "report_date"), from, to));
        rows.sort(Comparator.comparing((Map<String, Object> r) -> str(r, "report_date"))
                .thenComparing(r -> Integer.parseInt(str(r, "id"))).reversed());
        List<Map<String, Object>> files = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("file_id", str(r, "id"));
            f.put("file_name", str(r, "file_name"));
            f.put("file_thumbnail", Api.fileUrl(req, str(r, "file_name")));
            f.put("report_type", str(r, "report_type"));
            f.put("report_date", str(r, "report_date"));
            f.put("title", str(r, "title"));
            f.put("notes", str(r, "notes"));
            f.put("patient_id", str(r, "patient_id"));
            f.put("doctor_id", str(r, "doctor_id"));
            files.add(f);
        }
        boolean filtered = !type.isEmpty() || from != null || to != null;
        String message = !files.isEmpty() ? files.size() + " report(s) found."
                : filtered ? "No reports match this filter." : "No reports added yet.";
        return listAnswer(message, files);
    }

    /** ViewReportPojoModel reads status as text: "1" when there are files. */
    private static Map<String, Object> listAnswer(String message, List<Map<String, Object>> files) {
        Map<String, Object> out = Api.ok(message, "file_data", files);
        Api.response(out).put("status", files.isEmpty() ? "0" : "1");
        return out;
    }

    /** create_1 needs a picture; edit_1 replaces the picture only when base64_file holds one. */
    private static Object save(Backend b, Backend.Req req, boolean edit) {
        byte[] file;
        try {
            String base64 = req.params.get("base64_file");
            file = Base64.getMimeDecoder().decode(base64 == null ? "" : base64);
        } catch (IllegalArgumentException e) {
            file = new byte[0];
        }
        String date = req.get("report_date");
        synchronized (b.store) {
            if (patient(b, req) == null) {
                return Api.status(0, "Patient not found.");
            }
            Map<String, Object> row = edit ? report(b, req) : new LinkedHashMap<>();
            if (row == null) {
                return Api.status(0, "Report not found.");
            }
            if (!edit && file.length == 0) {
                return Api.status(0, "Select a picture of the report.");
            }
            if (req.get("report_type").isEmpty()) {
                return Api.status(0, "Select the report type.");
            }
            if (!date.isEmpty() && date(date) == null) {
                return Api.status(0, "Enter a valid report date.");
            }
            if (file.length > 0) {
                String sent = req.get("file_name");
                String name = edit ? str(row, "name") : sent.substring(sent.lastIndexOf('/') + 1);
                row.put("name", name.isEmpty() ? "report.jpg" : name);
                row.put("file_name", b.store.putFile(str(row, "name"), file));
            }
            row.put("doctor_id", req.get("doctor_id"));
            row.put("patient_id", req.get("patient_id"));
            row.put("report_type", req.get("report_type"));
            row.put("report_date", date.isEmpty() ? "" : date(date).format(DAY));
            row.put("title", req.get("title"));
            row.put("notes", req.get("notes"));
            if (edit) {
                return Api.status(1, "Report updated successfully.");
            }
            b.store.insert(REPORTS, row);
            return Api.status(1, "Report added successfully.");
        }
    }

    private static Object delete(Backend b, Backend.Req req) {
        synchronized (b.store) {
            Map<String, Object> row = report(b, req);
            if (row == null) {
                return Api.status(0, "Report not found.");
            }
            b.store.delete(REPORTS, r -> r == row);
            return Api.status(1, "Report deleted successfully.");
        }
    }

    /** GET with user_type, patient_id, doctor_id, file_id: the stored picture itself. */
    private static Object download(Backend b, Backend.Req req) {
        Map<String, Object> row = report(b, req);
        byte[] file = row == null ? null : b.store.file(str(row, "file_name"));
        if (file == null) {
            return null;
        }
        return new Backend.Page(str(row, "file_name").endsWith(".png") ? "image/png" : "image/jpeg", file);
    }

    /** The sent patient, if the sent doctor's. */
    private static Map<String, Object> patient(Backend b, Backend.Req req) {
        Map<String, Object> p = b.store.find(SchedulerApi.PATIENTS, "id", req.get("patient_id"));
        return p != null && !req.get("doctor_id").isEmpty() && req.get("doctor_id").equals(str(p, "doctor_id")) ? p : null;
    }

    /** The sent file_id's report, if it is of the sent doctor and patient. */
    private static Map<String, Object> report(Backend b, Backend.Req req) {
        Map<String, Object> row = b.store.find(REPORTS, "id", req.get("file_id"));
        return row != null && mine(row, req) ? row : null;
    }

    private static boolean mine(Map<String, Object> row, Backend.Req req) {
        return !req.get("doctor_id").isEmpty() && req.get("doctor_id").equals(str(row, "doctor_id"))
                && req.get("patient_id").equals(str(row, "patient_id"));
    }

    private static boolean within(String reportDate, LocalDate from, LocalDate to) {
        if (from == null && to == null) {
            return true;
        }
        LocalDate d = date(reportDate);
        return d != null && (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to));
    }

    private static LocalDate date(String text) {
        try {
            return text.isEmpty() ? null : LocalDate.parse(text, SENT);
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}
