// Stand-in backend's patients and scheduler: a doctor's patients, bookings and blocked time; a day's
// slots are the clinic's hours of that weekday stepped by its appointment duration.
package backend;

import static backend.Api.str;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.time.temporal.TemporalQuery;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

public final class SchedulerApi {

    static final String PATIENTS = "patients";
    static final String APPOINTMENTS = "appointments";
    static final String BLOCKS = "blocks";

    private static final DateTimeFormatter DAY = strict("uuuu-MM-dd");
    private static final DateTimeFormatter STAMP = strict("uuuu-MM-dd HH:mm:ss");
    private static final DateTimeFormatter TIME = strict("HH:mm");
    private static final DateTimeFormatter LIST_DOB = strict("dd-MM-uuuu");

    private SchedulerApi() {
    }

    static void register(Backend b) {
        b.route("scheduler_app/GetAllPatientsByDoctorId", req -> patients(b, req));
        b.route("scheduler_app/AddPatient", req -> savePatient(b, req, false));
        b.route("scheduler_app/EditPatient", req -> savePatient(b, req, true));
        b.route("scheduler_app/GetAppointmentsByDate", req -> day(b, req));
        b.route("scheduler_app/GetAppointmentCountByDateRange", req -> counts(b, req));
        b.route("scheduler_app/GetAvailableSlotByDate", req -> available(b, req));
        b.route("scheduler_app/SaveAppointment", req -> book(b, req, null));
        b.route("scheduler_app/RecheduleAppointment", req -> book(b, req, req.get("appointment_id")));
        b.route("scheduler_app/DeleteAppointment", req -> cancel(b, req));
        b.route("scheduler_app/BlockSlot", req -> block(b, req));
        b.route("scheduler_app/DeleteBlockSlot", req -> unblock(b, req));
        b.route("patient/get_appointment", req -> patientAppointments(b, req));
    }

    // ---- patients

    private static Object patients(Backend b, Backend.Req req) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> p : b.store.where(PATIENTS, r -> owner(r, req.get("doctor_id")))) {
            list.add(patientJson(p));
        }
        Map<String, Object> out = list.isEmpty() ? Api.status(0, "No patients found.")
                : Api.status(1, list.size() + " patient(s) found.");
        Api.response(out).put("count", list.size());
        Api.response(out).put("patients", list);
        return out;
    }

    /** A patient as PatientListData and AllPatientsDetails read it; the date of birth as the edit screen parses it back (dd-MM-yyyy). */
    private static Map<String, Object> patientJson(Map<String, Object> p) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("patient_id", Integer.parseInt(str(p, "id")));
        out.put("patient_name", str(p, "patient_name"));
        out.put("patient_image", str(p, "patient_image"));
        out.put("patient_email", str(p, "patient_email"));
        out.put("patient_gender", str(p, "patient_gender"));
        out.put("patient_address", str(p, "patient_address"));
        LocalDate dob = parse(str(p, "patient_dob"), DAY, LocalDate::from);
        out.put("patient_dob", dob == null ? "" : dob.format(LIST_DOB));
        out.put("patient_contact", str(p, "patient_contact"));
        out.put("user_id", str(p, "id"));
        return out;
    }

    private static Object savePatient(Backend b, Backend.Req req, boolean edit) {
        String doctorId = req.get("doctor_id");
        synchronized (b.store) {
            Map<String, Object> row = edit ? owned(b, PATIENTS, doctorId, req.get("patient_id")) : new LinkedHashMap<>();
            if (row == null) {
                return edited(0, "Patient not found.");
            }
            String message = null;
            if (owned(b, ClinicApi.CLINICS, doctorId, req.get("clinic_id")) == null) {
                message = "Select a clinic.";
            } else if (req.get("patient_name").isEmpty() || req.get("patient_contact_no").isEmpty()) {
                message = "Enter the patient's name and contact number.";
            } else if (!req.get("patient_dob").isEmpty() && parse(req.get("patient_dob"), DAY, LocalDate::from) == null) {
                message = "Enter a valid date of birth.";
            }
            if (message != null) {
                return edit ? edited(0, message) : Api.status(0, message);
            }
            row.put("doctor_id", doctorId);
            row.put("clinic_id", req.get("clinic_id"));
            row.put("patient_name", req.get("patient_name"));
            row.put("patient_contact", req.get("patient_contact_no"));
            row.put("patient_email", req.get("patient_email"));
            row.put("patient_gender", req.get("patient_gender"));
            row.put("patient_dob", req.get("patient_dob"));
            row.put("patient_address", req.get("patient_address"));
            if (!edit || !req.get("image").isEmpty()) {
                row.put("patient_image", req.get("image"));
            }
            if (edit) {
                return edited(1, "Patient details updated.");
            }
            b.store.insert(PATIENTS, row);
            return Api.ok("Patient added.", "patient_id", Integer.parseInt(str(row, "id")));
        }
    }

    /** PatientUpdate reads its status as text. */
    private static Map<String, Object> edited(int status, String message) {
        Map<String, Object> out = Api.status(status, message);
        Api.response(out).put("status", String.valueOf(status));
        return out;
    }

    // ---- scheduler

    private static Object day(Backend b, Backend.Req req) {
        String doctorId = req.get("doctor_id");
        Map<String, Object> clinic = owned(b, ClinicApi.CLINICS, doctorId, req.get("clinic_id"));
        LocalDate day = parse(req.get("date"), DAY, LocalDate::from);
        List<Map<String, Object>> slots = new ArrayList<>();
        int booked = 0;
        if (clinic != null && day != null) {
            Map<LocalTime, Map<String, Object>> bookings = new TreeMap<>();
            for (Map<String, Object> a : bookings(b, doctorId, str(clinic, "id"), day)) {
                bookings.put(LocalTime.parse(str(a, "time"), TIME), a);
            }
            TreeSet<LocalTime> times = new TreeSet<>(grid(clinic, day));
            times.addAll(bookings.keySet());
            for (LocalTime t : times) {
                LocalDateTime start = day.atTime(t);
                Map<String, Object> a = bookings.get(t);
                if (a != null) {
                    slots.add(slot(id(a), owned(b, PATIENTS, doctorId, str(a, "patient_id")), start, str(a, "reason_for_visit")));
                } else {
                    Map<String, Object> blocked = blockAt(b, doctorId, clinic, start);
                    slots.add(slot(blocked == null ? 0 : id(blocked), null, start, ""));
                }
            }
            booked = bookings.size();
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("appointment_count", booked);
        out.put("slots", slots);
        return out;
    }

    /** One AppointmentModel: id 0 free; an id with a patient booked; an id without one the block. */
    private static Map<String, Object> slot(int id, Map<String, Object> patient, LocalDateTime start, String reason) {
        Map<String, Object> p = patient == null ? new LinkedHashMap<>() : patient;
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("appointment_id", id);
        out.put("patient_id", patient == null ? 0 : id(patient));
        out.put("start", start.format(STAMP));
        out.put("patient_name", str(p, "patient_name"));
        out.put("patient_contact", str(p, "patient_contact"));
        out.put("patient_address", str(p, "patient_address"));
        out.put("patient_email", str(p, "patient_email"));
        out.put("patient_gender", str(p, "patient_gender"));
        out.put("patient_dob", str(p, "patient_dob"));
        out.put("patient_image", str(p, "patient_image"));
        out.put("reason_for_visit", reason);
        return out;
    }

    private static Object counts(Backend b, Backend.Req req) {
        LocalDate from = parse(req.get("start_date"), DAY, LocalDate::from);
        LocalDate to = parse(req.get("end_date"), DAY, LocalDate::from);
        List<Map<String, Object>> days = new ArrayList<>();
        boolean ok = from != null && to != null && !to.isBefore(from);
        for (LocalDate d = from; ok && !d.isAfter(to); d = d.plusDays(1)) {
            Map<String, Object> count = new LinkedHashMap<>();
            count.put("date", d.format(DAY));
            count.put("count", bookings(b, req.get("doctor_id"), req.get("clinic_id"), d).size());
            days.add(count);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", ok ? 1 : 0);
        out.put("date_count", days);
        return out;
    }

    private static Object available(Backend b, Backend.Req req) {
        String doctorId = req.get("doctor_id");
        Map<String, Object> clinic = owned(b, ClinicApi.CLINICS, doctorId, req.get("clinic_id"));
        LocalDate day = parse(req.get("date"), DAY, LocalDate::from);
        if (clinic == null) {
            return Api.status(0, "Select a clinic.");
        }
        if (day == null) {
            return Api.status(0, "Select a date.");
        }
        List<Map<String, Object>> slots = new ArrayList<>();
        for (LocalTime t : grid(clinic, day)) {
            LocalDateTime start = day.atTime(t);
            if (bookingAt(b, doctorId, str(clinic, "id"), start, null) == null && blockAt(b, doctorId, clinic, start) == null) {
                Map<String, Object> slot = new LinkedHashMap<>();
                slot.put("start", start.format(STAMP));
                slots.add(slot);
            }
        }
        return Api.ok(slots.isEmpty() ? "No slot is free on this date." : slots.size() + " slot(s) free.", "slots", slots);
    }

    /** SaveAppointment (appointmentId null) or RecheduleAppointment, which sends its date as "date". */
    private static Object book(Backend b, Backend.Req req, String appointmentId) {
        String doctorId = req.get("doctor_id");
        synchronized (b.store) {
            Map<String, Object> appt = appointmentId == null ? new LinkedHashMap<>() : owned(b, APPOINTMENTS, doctorId, appointmentId);
            if (appt == null) {
                return Api.status(0, "Appointment not found.");
            }
            Map<String, Object> clinic = owned(b, ClinicApi.CLINICS, doctorId, req.get("clinic_id"));
            if (clinic == null) {
                return Api.status(0, "Select a clinic.");
            }
            if (owned(b, PATIENTS, doctorId, req.get("patient_id")) == null) {
                return Api.status(0, "Select a patient.");
            }
            LocalDate day = parse(req.get(appointmentId == null ? "appt_date" : "date"), DAY, LocalDate::from);
            LocalTime time = parse(req.get("appt_time"), TIME, LocalTime::from);
            if (day == null || time == null) {
                return Api.status(0, "Select the date and time.");
            }
            LocalDateTime start = day.atTime(time);
            if (!grid(clinic, day).contains(time)) {
                return Api.status(0, "The clinic has no appointment slot at this time.");
            }
            if (!start.isAfter(LocalDateTime.now())) {
                return Api.status(0, "You cannot book an appointment for a past date or time.");
            }
            if (bookingAt(b, doctorId, str(clinic, "id"), start, appt) != null) {
                return Api.status(0, "This slot is already booked.");
            }
            if (blockAt(b, doctorId, clinic, start) != null) {
                return Api.status(0, "This slot is blocked.");
            }
            appt.put("doctor_id", doctorId);
            appt.put("clinic_id", str(clinic, "id"));
            appt.put("patient_id", req.get("patient_id"));
            appt.put("date", day.format(DAY));
            appt.put("time", time.format(TIME));
            appt.put("reason_for_visit", req.get("reason_for_visit"));
            if (appointmentId != null) {
                return Api.status(1, "Appointment rescheduled.");
            }
            b.store.insert(APPOINTMENTS, appt);
            return Api.status(1, "Appointment booked.");
        }
    }

    private static Object cancel(Backend b, Backend.Req req) {
        synchronized (b.store) {
            Map<String, Object> appt = owned(b, APPOINTMENTS, req.get("doctor_id"), req.get("appointment_id"));
            if (appt == null) {
                return Api.status(0, "Appointment not found.");
            }
            b.store.delete(APPOINTMENTS, r -> r == appt);
            return Api.status(1, "Appointment cancelled.");
        }
    }

    /** Blocks a time range in one clinic, or in every clinic of the doctor when clinic_id is "0". */
    private static Object block(Backend b, Backend.Req req) {
        String doctorId = req.get("doctor_id");
        String clinicId = req.get("clinic_id");
        LocalDateTime from = parse(req.get("start_date_time"), STAMP, LocalDateTime::from);
        LocalDateTime to = parse(req.get("end_date_time"), STAMP, LocalDateTime::from);
        if (from == null || to == null) {
            return Api.status(0, "Select the dates and times to block.");
        }
        if (!to.isAfter(from)) {
            return Api.status(0, "The end must be after the start.");
        }
        boolean known = "0".equals(clinicId)
                ? !b.store.where(ClinicApi.CLINICS, r -> owner(r, doctorId)).isEmpty()
                : owned(b, ClinicApi.CLINICS, doctorId, clinicId) != null;
        if (!known) {
            return Api.status(0, "No clinic to block.");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("doctor_id", doctorId);
        row.put("clinic_id", clinicId);
        row.put("start", from.format(STAMP));
        row.put("end", to.format(STAMP));
        b.store.insert(BLOCKS, row);
        return Api.ok("Slots blocked.", "blocked_id", id(row));
    }

    private static Object unblock(Backend b, Backend.Req req) {
        synchronized (b.store) {
            Map<String, Object> row = owned(b, BLOCKS, req.get("doctor_id"), req.get("block_slot_id"));
            if (row == null || !(str(row, "clinic_id").equals("0") || str(row, "clinic_id").equals(req.get("clinic_id")))) {
                return Api.status(0, "Blocked slot not found.");
            }
            b.store.delete(BLOCKS, r -> r == row);
            return Api.status(1, "Blocked slot removed.");
        }
    }

    /** A patient's appointments with the doctor, flat, with a text status. */
    private static Object patientAppointments(Backend b, Backend.Req req) {
        String doctorId = req.get("doctor_id");
        Map<String, Object> patient = owned(b, PATIENTS, doctorId, req.get("patient_id"));
        List<Map<String, Object>> list = new ArrayList<>();
        if (patient != null) {
            List<Map<String, Object>> rows = b.store.where(APPOINTMENTS,
                    r -> owner(r, doctorId) && str(r, "patient_id").equals(str(patient, "id")));
            rows.sort(Comparator.comparing(r -> str(r, "date") + " " + str(r, "time")));
            Map<String, Object> doctor = AccountApi.account(b, "doctor_id", doctorId);
            for (Map<String, Object> a : rows) {
                Map<String, Object> clinic = b.store.find(ClinicApi.CLINICS, "id", str(a, "clinic_id"));
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("id", str(a, "id"));
                out.put("date", str(a, "date"));
                out.put("start", str(a, "time"));
                out.put("reason_for_visit", str(a, "reason_for_visit"));
                out.put("doctor_id", doctorId);
                out.put("doctor_name", doctor == null ? "" : str(doctor, "name"));
                out.put("clinic_id", str(a, "clinic_id"));
                out.put("clinic_name", clinic == null ? "" : str(clinic, "name"));
                out.put("patient_name", str(patient, "patient_name"));
                out.put("patient_email", str(patient, "patient_email"));
                out.put("mobile_number", str(patient, "patient_contact"));
                list.add(out);
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", list.isEmpty() ? "0" : "1");
        out.put("message", patient == null ? "Patient not found." : list.isEmpty() ? "No appointments found." : list.size() + " appointment(s).");
        out.put("appointments", list);
        return out;
    }

    // ---- slots

    /** The clinic's slot starts on that day: each of its two sittings (ClinicApi's row keys) stepped by its duration. */
    private static List<LocalTime> grid(Map<String, Object> clinic, LocalDate day) {
        TreeSet<LocalTime> out = new TreeSet<>();
        int minutes = number(str(clinic, "avg_patient_duration"));
        String weekday = ClinicApi.DAYS[day.getDayOfWeek().getValue() - 1];
        for (String sitting : ClinicApi.SITTINGS) {
            LocalTime open = ClinicApi.clock(clinic, weekday, sitting, "open");
            LocalTime close = ClinicApi.clock(clinic, weekday, sitting, "close");
            for (LocalTime t = open; minutes > 0 && t != null && close != null
                    && t.plusMinutes(minutes).isAfter(t) && !t.plusMinutes(minutes).isAfter(close); t = t.plusMinutes(minutes)) {
                out.add(t);
            }
        }
        return new ArrayList<>(out);
    }

    private static List<Map<String, Object>> bookings(Backend b, String doctorId, String clinicId, LocalDate day) {
        String date = day.format(DAY);
        return b.store.where(APPOINTMENTS, r -> owner(r, doctorId) && str(r, "clinic_id").equals(clinicId) && str(r, "date").equals(date));
    }

    private static Map<String, Object> bookingAt(Backend b, String doctorId, String clinicId, LocalDateTime start, Map<String, Object> except) {
        String time = start.toLocalTime().format(TIME);
        for (Map<String, Object> a : bookings(b, doctorId, clinicId, start.toLocalDate())) {
            if (a != except && str(a, "time").equals(time)) {
                return a;
            }
        }
        return null;
    }

    /** The block of this clinic (or of all the doctor's clinics) that overlaps the slot starting then. */
    private static Map<String, Object> blockAt(Backend b, String doctorId, Map<String, Object> clinic, LocalDateTime start) {
        LocalDateTime end = start.plusMinutes(Math.max(1, number(str(clinic, "avg_patient_duration"))));
        for (Map<String, Object> blk : b.store.where(BLOCKS, r -> owner(r, doctorId))) {
            String c = str(blk, "clinic_id");
            if ((c.equals("0") || c.equals(str(clinic, "id")))
                    && LocalDateTime.parse(str(blk, "start"), STAMP).isBefore(end)
                    && LocalDateTime.parse(str(blk, "end"), STAMP).isAfter(start)) {
                return blk;
            }
        }
        return null;
    }

    // ---- rows

    /** The row of that table with that id, if it belongs to the doctor. */
    private static Map<String, Object> owned(Backend b, String table, String doctorId, String id) {
        Map<String, Object> row = id.isEmpty() ? null : b.store.find(table, "id", id);
        return row != null && owner(row, doctorId) ? row : null;
    }

    private static boolean owner(Map<String, Object> row, String doctorId) {
        return !doctorId.isEmpty() && doctorId.equals(str(row, "doctor_id"));
    }

    private static int id(Map<String, Object> row) {
        return Integer.parseInt(str(row, "id"));
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static DateTimeFormatter strict(String pattern) {
        return DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH).withResolverStyle(ResolverStyle.STRICT);
    }

    private static <T> T parse(String text, DateTimeFormatter format, TemporalQuery<T> query) {
        try {
            return format.parse(text, query);
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}
