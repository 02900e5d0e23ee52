// Stand-in backend's reminders, and the SMS gateway's stand-in: it records each SMS it would send
// instead of sending it, charged to the account's sms_balance.
//
// Tables (values are strings):
//   "sms"                       one row per message: doctor_id, to (the patient's contact), text;
//                               also the sign-up's verification codes (AccountApi), with no doctor_id
//   "communications"            a saved rule: user_id, communication_name ("happy_birthday",
//                               "general_health_check_up" or "occasions"), occasion_name ("" but for
//                               occasions), communication_type ("sms"), communication_text,
//                               communication_recipients ("A" or "S"), health_checkup_days (check-up only)
//   "communication_recipients"  a patient's subscription: user_id, patient_id, communication_name, occasion_name
//   "doctor_reminders"          doctor_id, doctor_reminder_id (an id of data/doctor_reminders.json)
// Charge: each message costs one SMS per started 160 characters of its final text (placeholders
// filled); a send whose total cost exceeds sms_balance sends nothing and answers status 0.
package backend;

import static backend.Api.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Binds each reminders/ route to a handler taking the Backend and the request, and every handler
 * answers through reply, whose status is the text "1" or "0". The running-late, cancellation and
 * custom sends first check the account with sender. They then collect the doctor's own patients,
 * one message per patient id, fill the placeholders for each, and pass the list to send. send
 * drops messages with an empty contact, totals the cost, and while holding the store's lock checks
 * and lowers sms_balance before inserting the rows. Rules, patient subscriptions and doctor
 * reminders are added or removed in their tables, each read-then-insert done under that same lock.
 * Their listings join the occasions and doctor_reminders master data with those tables.
 */
public final class ReminderApi {

    static final String SMS = "sms";
    static final String RULES = "communications";
    static final String SUBSCRIBERS = "communication_recipients";
    static final String DOCTOR_REMINDERS = "doctor_reminders";

    private static final int SMS_LENGTH = 160;
    private static final String CHECK_UP = "general_health_check_up";
    private static final String OCCASIONS = "occasions";
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.ENGLISH);
    private static final DateTimeFormatter PICKED_DAY = DateTimeFormatter.ofPattern("u-M-d", Locale.ENGLISH);
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);

    private ReminderApi() {
    }

    static void register(Backend b) {
        b.route("reminders/get_user_packages", req -> balance(b, req));
        b.route("reminders/get_sms_packages", req -> packs(b));
        b.route("reminders/get_template_by_communication", req -> templates(b, req));
        b.route("reminders/running_late", req -> runningLate(b, req));
        b.route("reminders/cancel_appointments", req -> cancellation(b, req));
        b.route("reminders/send_custom_sms", req -> customSms(b, req));
        b.route("reminders/happy_birthday", req -> rule(b, req, "happy_birthday", "Happy birthday SMS"));
        b.route("reminders/general_health_check_up", req -> rule(b, req, CHECK_UP, "Health check-up SMS"));
        b.route("reminders/get_festival_list", req -> festivals(b, req));
        b.route("reminders/occasions", req -> occasion(b, req));
        b.route("reminders/add_communication_recipients_for_user", req -> subscription(b, req, true));
        b.route("reminders/delete_communication_recipients_for_user", req -> subscription(b, req, false));
        b.route("reminders/get_doctor_reminder", req -> doctorReminders(b, req));
        b.route("reminders/add_doctor_reminder", req -> doctorReminder(b, req, true));
        b.route("reminders/delete_doctor_reminder", req -> doctorReminder(b, req, false));
    }

    /** {"response":{"status":"1"|"0","message":m}}: these models read status as text. */
    private static Map<String, Object> reply(boolean ok, String message) {
        Map<String, Object> out = Api.status(ok ? 1 : 0, message);
        Api.response(out).put("status", ok ? "1" : "0");
        return out;
    }

    private static Map<String, Object> reply(String message, String key, Object data) {
        Map<String, Object> out = reply(true, message);
        Api.response(out).put(key, data);
        return out;
    }

    // ---- SMS packs and balance

    private static Object balance(Backend b, Backend.Req req) {
        Map<String, Object> account = AccountApi.account(b, "user_id", req.get("user_id"));
        if (account == null) {
            return reply(false, "Account not found.");
        }
        int balance = balanceOf(account);
        int used = 0;
        for (Map<String, Object> sms : b.store.where(SMS, r -> str(r, "doctor_id").equals(str(account, "doctor_id")))) {
            used += segments(str(sms, "text"));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", str(account, "user_id"));
        data.put("total_sms", String.valueOf(balance + used));
        data.put("sms_balance", String.valueOf(balance));
        return reply("SMS balance", "data", data);
    }

    private static Object packs(Backend b) {
        List<Map<String, String>> list = new ArrayList<>();
        for (JsonElement e : b.master("sms_packages").getAsJsonArray()) {
            Map<String, String> item = new LinkedHashMap<>();
            for (String key : new String[]{"id", "name", "no_of_sms", "price"}) {
                item.put(key, e.getAsJsonObject().get(key).getAsString());
            }
            list.add(item);
        }
        return reply("SMS packages", "sms_package_data", list);
    }

    private static Object templates(Backend b, Backend.Req req) {
        JsonObject all = b.master("sms_templates").getAsJsonObject();
        String id = req.get("communication_id");
        String type = req.get("communication_type");
        if (!(type.isEmpty() || type.equalsIgnoreCase("sms")) || !all.has(id)) {
            return reply(false, "No templates found for this communication.");
        }
        return reply("Templates", "template_data", texts(all.getAsJsonArray(id)));
    }

    private static List<Map<String, String>> texts(Iterable<JsonElement> items) {
        List<Map<String, String>> out = new ArrayList<>();
        for (JsonElement e : items) {
            out.add(text(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject().get("text").getAsString()));
        }
        return out;
    }

    private static Map<String, String> text(String id, String text) {
        Map<String, String> item = new LinkedHashMap<>();
        item.put("id", id);
        item.put("text", text);
        return item;
    }

    // ---- messages sent now

    /** To the patients booked in one of the doctor's opening windows of a day (start/end as get_clinic_timings gives them). */
    private static Object runningLate(Backend b, Backend.Req req) {
        Map<String, Object> account = sender(b, req);
        if (account == null) {
            return reply(false, "Account not found.");
        }
        LocalDateTime from = parse(req.get("start_date_time"));
        LocalDateTime to = parse(req.get("end_date_time"));
        if (from == null || to == null || !to.isAfter(from) || !to.toLocalDate().equals(from.toLocalDate())) {
            return reply(false, "Please select the clinic timing.");
        }
        String text = req.get("communication_text");
        if (text.isEmpty()) {
            return reply(false, "Please select communication text.");
        }
        String delay = req.get("time");
        if (delay.isEmpty() && text.contains("{Time}")) {
            return reply(false, "Please select time");
        }
        String late = delay.matches("\\d+") ? delay + " minutes" : delay;
        String doctorId = str(account, "doctor_id");
        List<Map<String, Object>> clinics = b.store.where(ClinicApi.CLINICS,
                r -> doctorId.equals(str(r, "doctor_id")) && opensFor(r, from, to));
        if (clinics.isEmpty()) {
            return reply(false, "None of your clinics is open at that time.");
        }
        List<String[]> messages = new ArrayList<>();
        Set<String> done = new HashSet<>();
        for (Map<String, Object> clinic : clinics) {
            for (Map<String, Object> appt : bookings(b, doctorId, str(clinic, "id"), from, to)) {
                Map<String, Object> patient = patient(b, doctorId, str(appt, "patient_id"));
                if (patient != null && done.add(str(patient, "id"))) {
                    messages.add(message(patient, fill(b, text, doctorName(req, account), late, clinic, patient)));
                }
            }
        }
        return send(b, account, messages, "Running late SMS",
                "No patient is booked between " + from.format(SHOWN) + " and " + to.format(SHOWN) + ".");
    }

    /** To the patients booked in any of the doctor's clinics between two times of a day ("yyyy-M-d hh:mm a"). */
    private static Object cancellation(Backend b, Backend.Req req) {
        Map<String, Object> account = sender(b, req);
        if (account == null) {
            return reply(false, "Account not found.");
        }
        LocalDateTime from = picked(req.get("start_date_time"));
        LocalDateTime to = picked(req.get("end_date_time"));
        if (from == null || to == null) {
            return reply(false, "Please select the date and the from and to times.");
        }
        if (!to.isAfter(from)) {
            return reply(false, "The to time must be after the from time.");
        }
        String text = req.get("communication_text");
        if (text.isEmpty()) {
            return reply(false, "Please select communication text.");
        }
        String doctorId = str(account, "doctor_id");
        List<String[]> messages = new ArrayList<>();
        Set<String> done = new HashSet<>();
        for (Map<String, Object> appt : bookings(b, doctorId, null, from, to)) {
            Map<String, Object> patient = patient(b, doctorId, str(appt, "patient_id"));
            if (patient != null && done.add(str(patient, "id"))) {
                String time = LocalTime.parse(str(appt, "time")).format(SHOWN);
                Map<String, Object> clinic = b.store.find(ClinicApi.CLINICS, "id", str(appt, "clinic_id"));
                messages.add(message(patient, fill(b, text, doctorName(req, account), time, clinic, patient)));
            }
        }
        return send(b, account, messages, "Cancellation SMS", "No patient is booked on " + from.toLocalDate().format(DAY)
                + " between " + from.format(SHOWN) + " and " + to.format(SHOWN) + ".");
    }

    /** To all the doctor's patients ("A") or to those of "id#name#contact,..." (ids of the doctor's patients). */
    private static Object customSms(Backend b, Backend.Req req) {
        Map<String, Object> account = sender(b, req);
        if (account == null) {
            return reply(false, "Account not found.");
        }
        String text = req.get("communication_text");
        if (text.isEmpty()) {
            return reply(false, "Please enter the message.");
        }
        String doctorId = str(account, "doctor_id");
        String recipients = req.get("communication_recipients");
        List<Map<String, Object>> patients = new ArrayList<>();
        if (recipients.equalsIgnoreCase("A")) {
            patients.addAll(b.store.where(SchedulerApi.PATIENTS, r -> doctorId.equals(str(r, "doctor_id"))));
        } else {
            for (String entry : recipients.split(",")) {
                Map<String, Object> patient = patient(b, doctorId, entry.split("#")[0].trim());
                if (patient != null) {
                    patients.add(patient);
                }
            }
        }
        List<String[]> messages = new ArrayList<>();
        Set<String> done = new HashSet<>();
        for (Map<String, Object> patient : patients) {
            if (done.add(str(patient, "id"))) {
                Map<String, Object> clinic = b.store.find(ClinicApi.CLINICS, "id", str(patient, "clinic_id"));
                messages.add(message(patient, fill(b, text, doctorName(req, account), null, clinic, patient)));
            }
        }
        return send(b, account, messages, "SMS", "No patient to send to.");
    }

    /** Charges the account and records the messages, or sends none when the balance is short. */
    private static Object send(Backend b, Map<String, Object> account, List<String[]> messages, String what, String none) {
        messages.removeIf(m -> m[0].isEmpty());
        if (messages.isEmpty()) {
            return reply(false, none);
        }
        int cost = 0;
        for (String[] m : messages) {
            cost += segments(m[1]);
        }
        int left;
        synchronized (b.store) {
            int balance = balanceOf(account);
            if (cost > balance) {
                return reply(false, "Not enough SMS balance: " + messages.size() + " message(s) need " + cost
                        + " SMS and your balance is " + balance + " SMS. Please buy an SMS pack.");
            }
            left = balance - cost;
            account.put("sms_balance", String.valueOf(left));
            for (String[] m : messages) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("doctor_id", str(account, "doctor_id"));
                row.put("to", m[0]);
                row.put("text", m[1]);
                b.store.insert(SMS, row);
            }
        }
        return reply(true, what + " sent to " + messages.size() + " patient(s), " + cost + " SMS used. SMS balance: " + left + ".");
    }

    private static String[] message(Map<String, Object> patient, String text) {
        return new String[]{str(patient, "patient_contact"), text};
    }

    /** The text with the app's placeholders ({value} of its strings doctor_name, Time, clinic_name, ...) filled. */
    private static String fill(Backend b, String text, String doctorName, String time, Map<String, Object> clinic,
                               Map<String, Object> patient) {
        String out = text.replace("{Doctor Name}", doctorName).replace("{Patient Name}", str(patient, "patient_name"));
        if (time != null) {
            out = out.replace("{Time}", time);
        }
        if (clinic != null) {
            out = out.replace("{Clinic Name}", str(clinic, "name")).replace("{Clinic No}", str(clinic, "contact_number"))
                    .replace("{Locality}", locality(b, clinic));
        }
        return out;
    }

    private static String locality(Backend b, Map<String, Object> clinic) {
        for (JsonElement e : b.master("localities").getAsJsonArray()) {
            if (e.getAsJsonObject().get("id").getAsString().equals(str(clinic, "location_id"))) {
                return e.getAsJsonObject().get("name").getAsString();
            }
        }
        return str(clinic, "other_location");
    }

    private static String doctorName(Backend.Req req, Map<String, Object> account) {
        return req.get("doctor_name").isEmpty() ? str(account, "name") : req.get("doctor_name");
    }

    /** The account of user_id when doctor_id is its own. */
    private static Map<String, Object> sender(Backend b, Backend.Req req) {
        Map<String, Object> account = AccountApi.account(b, "user_id", req.get("user_id"));
        return account != null && str(account, "doctor_id").equals(req.get("doctor_id")) ? account : null;
    }

    /** Whether one of the clinic's sittings that weekday spans the window. */
    private static boolean opensFor(Map<String, Object> clinic, LocalDateTime from, LocalDateTime to) {
        String day = ClinicApi.DAYS[from.getDayOfWeek().getValue() - 1];
        for (String sitting : ClinicApi.SITTINGS) {
            LocalTime open = ClinicApi.clock(clinic, day, sitting, "open");
            LocalTime close = ClinicApi.clock(clinic, day, sitting, "close");
            if (open != null && close != null && !from.toLocalTime().isBefore(open) && !to.toLocalTime().isAfter(close)) {
                return true;
            }
        }
        return false;
    }

    /** The doctor's bookings starting in [from, to) of that day, in one clinic (or all for null), by time. */
    private static List<Map<String, Object>> bookings(Backend b, String doctorId, String clinicId, LocalDateTime from,
                                                      LocalDateTime to) {
        String date = from.toLocalDate().format(DAY);
        List<Map<String, Object>> out = b.store.where(SchedulerApi.APPOINTMENTS, r -> doctorId.equals(str(r, "doctor_id"))
                && (clinicId == null || clinicId.equals(str(r, "clinic_id"))) && date.equals(str(r, "date")));
        out.removeIf(r -> {
            LocalDateTime start = from.toLocalDate().atTime(LocalTime.parse(str(r, "time")));
            return start.isBefore(from) || !start.isBefore(to);
        });
        out.sort(Comparator.comparing(r -> str(r, "time")));
        return out;
    }

    private static Map<String, Object> patient(Backend b, String doctorId, String id) {
        Map<String, Object> row = id.isEmpty() ? null : b.store.find(SchedulerApi.PATIENTS, "id", id);
        return row != null && doctorId.equals(str(row, "doctor_id")) ? row : null;
    }

    // ---- rules sent later: birthday, health check-up, occasions

    private static Object rule(Backend b, Backend.Req req, String name, String label) {
        Map<String, Object> account = AccountApi.account(b, "user_id", req.get("user_id"));
        if (account == null) {
            return reply(false, "Account not found.");
        }
        String userId = str(account, "user_id");
        switch (req.get("method_type")) {
            case "get_communication": {
                Map<String, Object> row = findRule(b, userId, name, "");
                return reply(row == null ? label + " is off." : label + " is on.", "data", ruleData(row, userId, name));
            }
            case "add_communication": {
                String text = req.get("communication_text");
                String days = req.get("health_checkup_days");
                if (text.isEmpty()) {
                    return reply(false, "Please select or type the message.");
                }
                if (name.equals(CHECK_UP) && !(days.matches("\\d{1,4}") && Integer.parseInt(days) > 0)) {
                    return reply(false, "Please enter the number of days between check-ups.");
                }
                Map<String, Object> row = saveRule(b, userId, name, "", text, req.get("communication_recipients"),
                        name.equals(CHECK_UP) ? String.valueOf(Integer.parseInt(days)) : null);
                return reply(label + " saved.", "data", ruleData(row, userId, name));
            }
            case "delete_communication":
                b.store.delete(RULES, r -> isRule(r, userId, name, ""));
                return reply(label + " switched off.", "data", ruleData(null, userId, name));
            default:
                return reply(false, "Unknown method_type.");
        }
    }

    private static Object occasion(Backend b, Backend.Req req) {
        Map<String, Object> account = AccountApi.account(b, "user_id", req.get("user_id"));
        if (account == null) {
            return reply(false, "Account not found.");
        }
        JsonObject occasion = occasion(b, req.get("occasion_name"));
        if (occasion == null) {
            return reply(false, "Unknown occasion.");
        }
        String userId = str(account, "user_id");
        String name = occasion.get("name").getAsString();
        String label = occasion.get("display_name").getAsString() + " wishes";
        switch (req.get("method_type")) {
            case "add_communication": {
                String text = req.get("communication_text").isEmpty()
                        ? occasion.getAsJsonArray("texts").get(0).getAsJsonObject().get("text").getAsString()
                        : req.get("communication_text");
                Map<String, Object> row = saveRule(b, userId, OCCASIONS, name, text, req.get("communication_recipients"), null);
                return reply(label + " switched on.", "data", ruleData(row, userId, OCCASIONS));
            }
            case "delete_communication":
                b.store.delete(RULES, r -> isRule(r, userId, OCCASIONS, name));
                return reply(label + " switched off.", "data", ruleData(null, userId, OCCASIONS));
            default:
                return reply(false, "Unknown method_type.");
        }
    }

    private static Map<String, Object> saveRule(Backend b, String userId, String name, String occasion, String text,
                                                String recipients, String days) {
        synchronized (b.store) {
            Map<String, Object> row = findRule(b, userId, name, occasion);
            if (row == null) {
                row = new LinkedHashMap<>();
                row.put("user_id", userId);
                row.put("communication_name", name);
                row.put("occasion_name", occasion);
                row.put("communication_type", "sms");
                b.store.insert(RULES, row);
            }
            row.put("communication_text", text);
            row.put("communication_recipients", recipients.isEmpty() ? "A" : recipients);
            row.put("health_checkup_days", days);
            return row;
        }
    }

    private static Map<String, Object> findRule(Backend b, String userId, String name, String occasion) {
        List<Map<String, Object>> rows = b.store.where(RULES, r -> isRule(r, userId, name, occasion));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static boolean isRule(Map<String, Object> r, String userId, String name, String occasion) {
        return userId.equals(str(r, "user_id")) && name.equals(str(r, "communication_name"))
                && occasion.equals(str(r, "occasion_name"));
    }

    /** HappyBirthdayData: the saved rule, or communication_text null when there is none. */
    private static Map<String, Object> ruleData(Map<String, Object> row, String userId, String name) {
        if (row != null) {
            return new LinkedHashMap<>(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user_id", userId);
        data.put("communication_name", name);
        data.put("communication_text", null);
        return data;
    }

    private static JsonObject occasion(Backend b, String name) {
        for (JsonElement e : b.master("occasions").getAsJsonArray()) {
            if (e.getAsJsonObject().get("name").getAsString().equals(name)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Every occasion with the doctor's state (user_id) and a patient's (patient_id, plus the check-up entry). */
    private static Object festivals(Backend b, Backend.Req req) {
        Map<String, Object> account = AccountApi.account(b, "user_id", req.get("user_id"));
        if (account == null && !req.get("user_id").isEmpty()) {
            return reply(false, "Account not found.");
        }
        String userId = account == null ? "" : str(account, "user_id");
        String patientId = req.get("patient_id");
        if (!patientId.isEmpty() && (account == null || patient(b, str(account, "doctor_id"), patientId) == null)) {
            return reply(false, "Patient not found.");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : b.master("occasions").getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            String name = o.get("name").getAsString();
            Map<String, Object> rule = findRule(b, userId, OCCASIONS, name);
            list.add(festival(b, name, o.get("display_name").getAsString(), rule, userId, patientId, OCCASIONS,
                    texts(o.getAsJsonArray("texts"))));
        }
        if (!patientId.isEmpty()) {
            list.add(festival(b, CHECK_UP, "General Health Check-up", findRule(b, userId, CHECK_UP, ""), userId, patientId,
                    CHECK_UP, new ArrayList<>()));
        }
        return reply("Occasions", "data", list);
    }

    private static Map<String, Object> festival(Backend b, String name, String displayName, Map<String, Object> rule,
                                                String userId, String patientId, String communication,
                                                List<Map<String, String>> texts) {
        String occasion = communication.equals(OCCASIONS) ? name : "";
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("name", name);
        item.put("display_name", displayName);
        item.put("status", rule == null ? "0" : "1");
        item.put("patient_status", subscribers(b, userId, patientId, communication, occasion).isEmpty() ? "0" : "1");
        item.put("communication_text", rule == null ? texts : List.of(text(str(rule, "id"), str(rule, "communication_text"))));
        return item;
    }

    private static List<Map<String, Object>> subscribers(Backend b, String userId, String patientId, String communication,
                                                         String occasion) {
        return b.store.where(SUBSCRIBERS, r -> !patientId.isEmpty() && userId.equals(str(r, "user_id"))
                && patientId.equals(str(r, "patient_id")) && communication.equals(str(r, "communication_name"))
                && occasion.equals(str(r, "occasion_name")));
    }

    /** A patient's opt-in to an occasion or to the health check-up SMS, or its removal. */
    private static Object subscription(Backend b, Backend.Req req, boolean add) {
        Map<String, Object> account = AccountApi.account(b, "user_id", req.get("user_id"));
        if (account == null) {
            return reply(false, "Account not found.");
        }
        Map<String, Object> patient = patient(b, str(account, "doctor_id"), req.get("patient_id"));
        if (patient == null) {
            return reply(false, "Patient not found.");
        }
        String communication = req.get("communication_name");
        String occasion = "";
        String label = "the health check-up SMS";
        if (communication.equals(OCCASIONS)) {
            JsonObject o = occasion(b, req.get("occasion_name"));
            if (o == null) {
                return reply(false, "Unknown occasion.");
            }
            occasion = o.get("name").getAsString();
            label = o.get("display_name").getAsString() + " wishes";
        } else if (!communication.equals(CHECK_UP)) {
            return reply(false, "Unknown communication.");
        }
        String userId = str(account, "user_id");
        String patientId = str(patient, "id");
        String name = str(patient, "patient_name");
        synchronized (b.store) {
            List<Map<String, Object>> rows = subscribers(b, userId, patientId, communication, occasion);
            if (add) {
                if (rows.isEmpty()) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("user_id", userId);
                    row.put("patient_id", patientId);
                    row.put("communication_name", communication);
                    row.put("occasion_name", occasion);
                    b.store.insert(SUBSCRIBERS, row);
                }
                return reply(true, name + " will receive " + label + ".");
            }
            if (rows.isEmpty()) {
                return reply(false, name + " was not receiving " + label + ".");
            }
            b.store.delete(SUBSCRIBERS, rows::contains);
            return reply(true, name + " will no longer receive " + label + ".");
        }
    }

    // ---- the doctor's appointment reminders

    private static Object doctorReminders(Backend b, Backend.Req req) {
        String doctorId = req.get("doctor_id");
        if (AccountApi.account(b, "doctor_id", doctorId) == null) {
            return reply(false, "Doctor not found.");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : b.master("doctor_reminders").getAsJsonArray()) {
            String id = e.getAsJsonObject().get("id").getAsString();
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", id);
            item.put("name", e.getAsJsonObject().get("name").getAsString());
            item.put("doctor_id", subscribed(b, doctorId, id) ? doctorId : null);
            list.add(item);
        }
        return reply("Appointment reminders", "doctor_reminder_data", list);
    }

    private static Object doctorReminder(Backend b, Backend.Req req, boolean add) {
        String doctorId = req.get("doctor_id");
        if (AccountApi.account(b, "doctor_id", doctorId) == null) {
            return reply(false, "Doctor not found.");
        }
        String id = req.get("doctor_reminder_id");
        String name = null;
        for (JsonElement e : b.master("doctor_reminders").getAsJsonArray()) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                name = e.getAsJsonObject().get("name").getAsString();
            }
        }
        if (name == null) {
            return reply(false, "Reminder not found.");
        }
        synchronized (b.store) {
            if (add) {
                if (!subscribed(b, doctorId, id)) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("doctor_id", doctorId);
                    row.put("doctor_reminder_id", id);
                    b.store.insert(DOCTOR_REMINDERS, row);
                }
                return reply(true, name + ": switched on.");
            }
            boolean gone = b.store.delete(DOCTOR_REMINDERS,
                    r -> doctorId.equals(str(r, "doctor_id")) && id.equals(str(r, "doctor_reminder_id")));
            return gone ? reply(true, name + ": switched off.") : reply(false, name + " was not switched on.");
        }
    }

    private static boolean subscribed(Backend b, String doctorId, String id) {
        return !b.store.where(DOCTOR_REMINDERS,
                r -> doctorId.equals(str(r, "doctor_id")) && id.equals(str(r, "doctor_reminder_id"))).isEmpty();
    }

    // ---- values

    private static int segments(String text) {
        return Math.max(1, (text.length() + SMS_LENGTH - 1) / SMS_LENGTH);
    }

    private static int balanceOf(Map<String, Object> account) {
        try {
            return Integer.parseInt(str(account, "sms_balance").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static LocalDateTime parse(String text) {
        try {
            return LocalDateTime.parse(text, STAMP);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** "yyyy-M-d" (padded or not) and a time "hh:mm a" (or "HH:mm"), as the cancellation screen sends them. */
    private static LocalDateTime picked(String text) {
        int space = text.indexOf(' ');
        if (space < 0) {
            return null;
        }
        LocalTime time = ClinicApi.parseClock(text.substring(space + 1));
        try {
            return time == null ? null : LocalDate.parse(text.substring(0, space), PICKED_DAY).atTime(time);
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}
