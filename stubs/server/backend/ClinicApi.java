// Stand-in backend's clinics: a doctor's clinics, their weekly hours, images and today's opening windows.
//
// Table "clinics", one Map<String, Object> row per clinic (strings unless noted; absent/empty -> null):
//   id, doctor_id, user_id          ids
//   name, address, pincode, contact_number ("code-number" or "number", as sent in clinic_number)
//   city_id, state_id (the city's state in data/cities.json), location_id (locality of
//   data/localities.json) or other_location (free-text locality)
//   lattitude, longitude             decimal degrees from "latlong", or null
//   consultation_fees                1-based index into the app's consultation_fees_array ("3")
//   tele_fees, online_fees, express_fees   amounts, null when not offered
//   avg_patient_duration             appointment length in minutes, as sent ("05".."90")
//   mon_mor_open, mon_mor_close, mon_eve_open, mon_eve_close, tue_... sun_eve_close
//                                    as sent: "hh:mma" without space ("09:30AM"), null when not set
//   images                           List<String> of 5 slots (image URL served by this stand-in, or "")
//   status ("1"), created_on, updated_on ("yyyy-MM-dd HH:mm:ss")
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ClinicApi {

    static final String CLINICS = "clinics";

    static final String[] DAYS = {"mon", "tue", "wed", "thu", "fri", "sat", "sun"};
    private static final String[] DAY_NAMES = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
    static final String[] SITTINGS = {"mor", "eve"};
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    private ClinicApi() {
    }

    static void register(Backend b) {
        b.route("doctor/getclinic", req -> req.get("clinic_id").isEmpty() ? list(b, req) : details(b, req));
        b.route("doctor/addclinic", req -> save(b, req, false));
        b.route("doctor/updateclinic", req -> save(b, req, true));
        b.route("doctor/delete_clinic", req -> delete(b, req));
        b.route("user/imageuploadmulti", req -> upload(b, req));
        b.route("doctor/get_clinic_timings", req -> openingHours(b, req));
    }

    private static Object list(Backend b, Backend.Req req) {
        String doctorId = req.get("doctor_id");
        if (AccountApi.account(b, "doctor_id", doctorId) == null) {
            return Api.status(0, "Doctor not found.");
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : b.store.where(CLINICS, r -> doctorId.equals(r.get("doctor_id")))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", row.get("id"));
            item.put("name", row.get("name"));
            item.put("location_name", row.get("location_id") != null
                    ? place(b, "localities", (String) row.get("location_id"), "name") : row.get("other_location"));
            item.put("city_name", place(b, "cities", (String) row.get("city_id"), "name"));
            out.add(item);
        }
        if (out.isEmpty()) {
            return Api.status(0, "No clinic added yet.");
        }
        Map<String, Object> answer = Api.ok("Clinic list", "clinic_data", out);
        Api.response(answer).put("clinic_count", out.size());
        return answer;
    }

    private static Object details(Backend b, Backend.Req req) {
        Map<String, Object> row = b.store.find(CLINICS, "id", req.get("clinic_id"));
        if (row == null) {
            return Api.status(0, "Clinic not found.");
        }
        Map<String, Object> c = new LinkedHashMap<>();
        for (String key : new String[]{"id", "doctor_id", "user_id", "name", "address", "contact_number", "pincode",
                "lattitude", "longitude", "state_id", "city_id", "location_id", "other_location", "consultation_fees",
                "tele_fees", "online_fees", "express_fees", "status", "created_on", "updated_on"}) {
            c.put(key, row.get(key));
        }
        c.put("practo_address", null);
        c.put("duration", row.get("avg_patient_duration"));
        c.put("state_name", place(b, "states", (String) row.get("state_id"), "name"));
        c.put("city_name", place(b, "cities", (String) row.get("city_id"), "name"));
        c.put("location_name", row.get("location_id") == null ? null : place(b, "localities", (String) row.get("location_id"), "name"));
        c.put("image", shownImages(row));

        Map<String, Object> timings = new LinkedHashMap<>();
        List<Map<String, Object>> shown = new ArrayList<>();
        for (int d = 0; d < DAYS.length; d++) {
            Map<String, Object> day = new LinkedHashMap<>();
            List<String> ranges = new ArrayList<>();
            for (int s = 0; s < SITTINGS.length; s++) {
                LocalTime open = clock(row, DAYS[d], SITTINGS[s], "open");
                LocalTime close = clock(row, DAYS[d], SITTINGS[s], "close");
                day.put(s == 0 ? "firsthalf" : "secondhalf", Arrays.asList(shown(open), shown(close)));
                ranges.add(open != null && close != null ? shown(open) + " - " + shown(close) : "");
            }
            timings.put(String.valueOf((d + 1) % 7), day);
            if (!ranges.get(0).isEmpty() || !ranges.get(1).isEmpty()) {
                Map<String, Object> line = new LinkedHashMap<>();
                line.put("day", DAY_NAMES[d]);
                line.put("time1", ranges.get(0));
                line.put("time2", ranges.get(1));
                shown.add(line);
            }
        }
        c.put("timings", timings);
        c.put("disptimings", shown);
        return Api.ok("Clinic details", "clinic_data", c);
    }

    private static Object save(Backend b, Backend.Req req, boolean update) {
        String doctorId = req.get("doctor_id");
        if (AccountApi.account(b, "doctor_id", doctorId) == null) {
            return Api.status(0, "Doctor not found.");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        if (update) {
            row = b.store.find(CLINICS, "id", req.get("clinic_id"));
            if (row == null || !doctorId.equals(row.get("doctor_id"))) {
                return Api.status(0, "Clinic not found.");
            }
        }
        String[] latlong = req.get("latlong").split(",");
        boolean located = latlong.length == 2 && number(latlong[0]) && number(latlong[1]);
        synchronized (b.store) {
            row.put("doctor_id", doctorId);
            row.put("user_id", value(req, "user_id"));
            row.put("name", value(req, "clinic_name"));
            row.put("address", value(req, "clinic_address"));
            row.put("pincode", value(req, "pincode"));
            row.put("contact_number", value(req, "clinic_number"));
            row.put("city_id", value(req, "city"));
            row.put("state_id", place(b, "cities", req.get("city"), "state_id"));
            row.put("location_id", value(req, "locality"));
            row.put("other_location", value(req, "locality") == null ? value(req, "other_locality") : null);
            row.put("lattitude", located ? latlong[0].trim() : null);
            row.put("longitude", located ? latlong[1].trim() : null);
            row.put("consultation_fees", value(req, "consult_fee"));
            row.put("tele_fees", value(req, "tele_fees"));
            row.put("online_fees", value(req, "online_fees"));
            row.put("express_fees", value(req, "express_fees"));
            row.put("avg_patient_duration", value(req, "avg_patient_duration"));
            for (String day : DAYS) {
                for (String sitting : SITTINGS) {
                    row.put(day + "_" + sitting + "_open", value(req, day + "_" + sitting + "_open"));
                    row.put(day + "_" + sitting + "_close", value(req, day + "_" + sitting + "_close"));
                }
            }
            String now = LocalDateTime.now().format(STAMP);
            row.put("status", "1");
            row.put("updated_on", now);
            if (update) {
                return Api.ok("Clinic updated successfully.", "clinic_data", row.get("id"));
            }
            row.put("images", new ArrayList<>(List.of("", "", "", "", "")));
            row.put("created_on", now);
            b.store.insert(CLINICS, row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", row.get("id"));
        return Api.ok("Clinic added successfully.", "clinic_data", data);
    }

    private static Object delete(Backend b, Backend.Req req) {
        String doctorId = req.get("doctor_id");
        String clinicId = req.get("clinic_id");
        boolean gone = !doctorId.isEmpty()
                && b.store.delete(CLINICS, r -> clinicId.equals(r.get("id")) && doctorId.equals(r.get("doctor_id")));
        return gone ? Api.status(1, "Clinic deleted successfully.") : Api.status(0, "Clinic not found.");
    }

    /** Multipart: clinic_id, filename1..5 and file parts filedata1..5 (part N fills image slot N). */
    @SuppressWarnings("unchecked")
    private static Object upload(Backend b, Backend.Req req) {
        Map<String, Object> row = b.store.find(CLINICS, "id", req.get("clinic_id"));
        int stored = 0;
        if (row != null) {
            List<String> images = (List<String>) row.get("images");
            for (int i = 1; i <= images.size(); i++) {
                byte[] file = req.files.get("filedata" + i);
                if (file != null && file.length > 0) {
                    images.set(i - 1, Api.fileUrl(req, b.store.putFile(req.get("filename" + i), file)));
                    stored++;
                }
            }
        }
        Map<String, Object> first = new LinkedHashMap<>();
        first.put("status", stored > 0 ? 1 : 0);
        first.put("message", row == null ? "Clinic not found." : stored > 0 ? stored + " image(s) uploaded." : "No image received.");
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("first_image", first);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("response", response);
        return answer;
    }

    /** The doctor's opening windows on a date ("dd.MM.yyyy"): one item per clinic open that weekday. */
    private static Object openingHours(Backend b, Backend.Req req) {
        String doctorId = req.get("doctor_id");
        LocalDate date;
        try {
            date = req.get("date").isEmpty() ? LocalDate.now()
                    : LocalDate.parse(req.get("date").substring(0, Math.min(10, req.get("date").length())),
                    DateTimeFormatter.ofPattern("dd.MM.yyyy"));
        } catch (DateTimeParseException e) {
            return timingAnswer("0", "Invalid date.", null);
        }
        if (AccountApi.account(b, "doctor_id", doctorId) == null) {
            return timingAnswer("0", "Doctor not found.", null);
        }
        int d = date.getDayOfWeek().getValue() - 1;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : b.store.where(CLINICS, r -> doctorId.equals(r.get("doctor_id")))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("day", DAY_NAMES[d]);
            item.put("clinic_id", row.get("id"));
            item.put("clinic_name", row.get("name"));
            int n = 0;
            for (String sitting : SITTINGS) {
                LocalTime open = clock(row, DAYS[d], sitting, "open");
                LocalTime close = clock(row, DAYS[d], sitting, "close");
                if (open != null && close != null) {
                    n++;
                    LocalDateTime end = date.atTime(close);
                    item.put("time" + n, shown(open) + " - " + shown(close));
                    item.put("datetime" + n, new String[]{date.atTime(open).format(STAMP), end.format(STAMP)});
                    item.put("statustime" + n, LocalDateTime.now().isBefore(end) ? "1" : "0");
                }
            }
            if (n > 0) {
                out.add(item);
            }
        }
        return out.isEmpty()
                ? timingAnswer("0", "No clinic is open on " + DAY_NAMES[d] + ".", out)
                : timingAnswer("1", "Clinic timings", out);
    }

    /** ClinicTimingModel: status is a string. */
    private static Map<String, Object> timingAnswer(String status, String message, List<Map<String, Object>> data) {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("status", status);
        response.put("message", message);
        response.put("clinic_timing_data", data);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("response", response);
        return answer;
    }

    /** The image slots up to the last filled one ("" for gaps), or null when the clinic has none. */
    @SuppressWarnings("unchecked")
    private static List<String> shownImages(Map<String, Object> row) {
        List<String> images = (List<String>) row.get("images");
        int last = images.size();
        while (last > 0 && images.get(last - 1).isEmpty()) {
            last--;
        }
        return last == 0 ? null : new ArrayList<>(images.subList(0, last));
    }

    /** A sent value, trimmed; null when absent or empty. */
    private static String value(Backend.Req req, String key) {
        return req.get(key).isEmpty() ? null : req.get(key);
    }

    /** A sitting's opening or closing time on a weekday ("mon".."sun", "mor"/"eve", "open"/"close"); null when unset. */
    static LocalTime clock(Map<String, Object> row, String day, String sitting, String end) {
        Object text = row.get(day + "_" + sitting + "_" + end);
        return text == null ? null : parseClock((String) text);
    }

    /** "09:30AM", "09:30 am" or 24-hour "21:30"; null when it is none of these. */
    static LocalTime parseClock(String text) {
        String t = text.replaceAll("\\s", "").toUpperCase(Locale.ENGLISH);
        for (String pattern : new String[]{"hh:mma", "h:mma", "H:mm"}) {
            try {
                return LocalTime.parse(t, DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH));
            } catch (DateTimeParseException e) {
                // next pattern
            }
        }
        return null;
    }

    private static String shown(LocalTime time) {
        return time == null ? "" : time.format(SHOWN);
    }

    private static boolean number(String text) {
        try {
            Double.parseDouble(text.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** A field of the master list entry with this id, or null. */
    private static String place(Backend b, String master, String id, String field) {
        if (id == null) {
            return null;
        }
        for (JsonElement e : b.master(master).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (id.equals(o.get("id").getAsString())) {
                return o.has(field) ? o.get(field).getAsString() : null;
            }
        }
        return null;
    }
}
