// Stand-in backend's accounts and the check of their mobile numbers, doctor profile, master lists,
// packages and the billing service's payment pages (which never take a payment).
package backend;

import static backend.Api.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountApi {

    static final String ACCOUNTS = "accounts";
    /** The code last sent to each mobile for its check: mobile, code. */
    static final String CODES = "verification_codes";
    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountApi() {
    }

    static void register(Backend b) {
        seed(b);
        b.route("user/login", req -> login(b, req));
        b.route("user/signup", req -> signup(b, req));
        b.route("password/forgot", req -> forgotPassword(b, req));
        b.route("password/change", req -> changePassword(b, req));
        b.route("verification/mobile_email_exists", req -> mobileEmailExists(b, req));
        b.route("verification/mobile", req -> verifyMobile(b, req));
        b.route("user/imageupload", req -> imageUpload(b, req));
        b.route("doctor/profile", req -> profile(b, req));
        b.route("doctor/updatebasicprofile", req -> updateBasicProfile(b, req));
        b.route("doctor/getadvanceprofile", req -> advanceProfile(b, req));
        b.route("doctor/saveadvanceprofile", req -> saveAdvanceProfile(b, req));
        b.route("review/list", req -> reviews(b, req));

        Map<String, byte[]> banners = new ConcurrentHashMap<>();
        b.route("advertise/get", req -> banner(req));
        b.route("advertise/banner/*", req -> bannerImage(b, req, banners));

        masterList(b, "masters/speciality", "speciality", "speciality_data");
        masterList(b, "masters/qualification", "qualification", "qualification_data");
        masterList(b, "masters/councils", "councils", "council_data");
        masterList(b, "masters/services", "services", "service_data");
        masterList(b, "masters/college", "college", "college_data");
        masterList(b, "masters/membership", "membership", "membership_data");
        b.route("masters/year_range", req -> yearRange(b));
        b.route("masters/tnc", req -> Api.ok("Terms and conditions", "tnc_data",
                escapeHtml(b.master("tnc").getAsJsonObject().get("html").getAsString())));
        b.route("masters/packages", req -> packages(b));
        b.route("location/state", req -> places(b, "states", "country_id", req.get("country_id"), "state_data",
                "No state found for this country."));
        b.route("location/city", req -> places(b, "cities", "state_id", req.get("state_id"), "city_data",
                "No city found for this state."));
        b.route("location", req -> req.get("city_id").isEmpty()
                ? Api.status(0, "No city given.")
                : places(b, "localities", "city_id", req.get("city_id"), "locality_data",
                "No locality found for this city."));

        b.route("payment/app_api_package/*", req -> paymentPage(req));
        b.route("sms_payment/app_api_package/*", req -> paymentPage(req));
    }

    /** Loads the accounts of data/seed.json into a fresh store (at start; the tests again after each reset). */
    public static void seed(Backend b) {
        for (JsonElement form : b.master("seed").getAsJsonObject().getAsJsonArray("accounts")) {
            Backend.Req req = new Backend.Req("user/signup", b.baseUrl());
            for (Map.Entry<String, JsonElement> e : form.getAsJsonObject().entrySet()) {
                req.params.put(e.getKey(), e.getValue().getAsString());
            }
            signup(b, req);
        }
    }

    /** The first account whose field equals the value (ignoring case); null for a blank value. */
    static Map<String, Object> account(Backend b, String field, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        List<Map<String, Object>> rows = b.store.where(ACCOUNTS, r -> value.equalsIgnoreCase(str(r, field)));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static List<String> strings(Map<String, Object> row, String key) {
        List<String> out = new ArrayList<>();
        if (row.get(key) instanceof List<?> list) {
            for (Object v : list) {
                out.add(String.valueOf(v));
            }
        }
        return out;
    }

    private static String raw(Backend.Req req, String key) {
        String v = req.params.get(key);
        return v == null ? "" : v;
    }

    // ---- accounts

    private static Object login(Backend b, Backend.Req req) {
        String type = req.get("type");
        Map<String, Object> row;
        if (type.equals("google") || type.equals("facebook")) {
            row = account(b, type + "_id", req.get(type + "_id"));
            if (row == null) {
                return Api.status(0, "No account is linked to this " + (type.equals("google") ? "Google" : "Facebook")
                        + " login. Please sign up.");
            }
        } else {
            row = account(b, "email", req.get("user_name"));
            String password = raw(req, "password");
            String stored = row == null ? "" : str(row, "password");
            // The app signs in again with the stored hash (BaseActivity.callLoginWebService).
            if (row == null || password.isEmpty()
                    || !(Api.md5(password).equals(stored) || password.equalsIgnoreCase(stored))) {
                return Api.status(0, "Invalid email or password.");
            }
        }
        return Api.ok("Login successful.", "user_data", userData(row));
    }

    private static Map<String, Object> userData(Map<String, Object> row) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user_id", str(row, "user_id"));
        data.put("doctor_id", str(row, "doctor_id"));
        data.put("user_type", str(row, "user_type"));
        data.put("user_name", str(row, "name"));
        data.put("user_email_id", str(row, "email"));
        data.put("user_password", str(row, "password"));
        data.put("contact_number", str(row, "contact_number"));
        data.put("user_dob", str(row, "dob"));
        data.put("user_image_url", str(row, "image"));
        data.put("package_id", str(row, "package_id"));
        data.put("end_date", str(row, "end_date"));
        data.put("rec_package_id", str(row, "rec_package_id"));
        data.put("rec_end_date", str(row, "rec_end_date"));
        return data;
    }

    private static Object signup(Backend b, Backend.Req req) {
        String email = req.get("email");
        String mobile = req.get("mob");
        if (req.get("name").isEmpty() || email.isEmpty() || mobile.isEmpty() || raw(req, "pass").isEmpty()) {
            return Api.status(0, "Name, email, password and mobile number are required.");
        }
        synchronized (b.store) {
            if (account(b, "email", email) != null) {
                return Api.status(0, "This email address is already registered.");
            }
            if (account(b, "contact_number", mobile) != null) {
                return Api.status(0, "This mobile number is already registered.");
            }
            Map<String, Object> row = b.store.insert(ACCOUNTS, new LinkedHashMap<>());
            row.put("user_id", row.get("id"));
            row.put("doctor_id", b.store.newId());
            row.put("user_type", req.get("usertype").isEmpty() ? "2" : req.get("usertype"));
            row.put("name", req.get("name"));
            row.put("email", email);
            row.put("password", Api.md5(raw(req, "pass")));
            row.put("contact_number", mobile);
            row.put("gender", req.get("gender"));
            row.put("dob", isoDate(req.get("dob")));
            row.put("yoe", req.get("yoe"));
            row.put("regno", req.get("regno"));
            row.put("council_id", req.get("council"));
            row.put("image", req.get("image_path"));
            putSpecialitiesAndDegrees(row, req);
            row.put("google_id", req.get("google_id"));
            row.put("facebook_id", req.get("facebook_id"));
            row.put("package_id", "10");
            row.put("end_date", "");
            row.put("rec_package_id", "");
            row.put("rec_end_date", "");
            row.put("sms_balance", "0");
            row.put("doctor_summary", "");
            return Api.ok("Registration successful.", "user_data", userData(row));
        }
    }

    /** The app's "d-M-yyyy" as yyyy-MM-dd (as the app reads user_dob back); other text as sent. */
    private static String isoDate(String dob) {
        try {
            return LocalDate.parse(dob, DateTimeFormatter.ofPattern("d-M-yyyy")).toString();
        } catch (DateTimeParseException e) {
            return dob;
        }
    }

    private static void putSpecialitiesAndDegrees(Map<String, Object> row, Backend.Req req) {
        row.put("speciality", values(req, "speciality"));
        row.put("speciality_other", values(req, "speciality_other"));
        row.put("degree", values(req, "degree"));
        row.put("degree_other", values(req, "degree_other"));
    }

    private static Object forgotPassword(Backend b, Backend.Req req) {
        Map<String, Object> row = account(b, "email", req.get("email"));
        if (row == null) {
            return Api.status(0, "This email address is not registered.");
        }
        return Api.ok("Instructions to reset your password have been sent to " + str(row, "email") + ".",
                "forgot_data", str(row, "email"));
    }

    private static Object changePassword(Backend b, Backend.Req req) {
        Map<String, Object> row = account(b, "user_id", req.get("user_id"));
        if (row == null) {
            return Api.status(0, "Account not found.");
        }
        if (raw(req, "newpass").isEmpty()) {
            return Api.status(0, "Enter a new password.");
        }
        String hash = Api.md5(raw(req, "newpass"));
        synchronized (b.store) {
            row.put("password", hash);
        }
        return Api.ok("Password changed successfully.", "change_data", hash);
    }

    private static Object mobileEmailExists(Backend b, Backend.Req req) {
        String mobile = req.get("mobile_number");
        String email = req.get("email_id");
        if (mobile.isEmpty() && email.isEmpty()) {
            return Api.status(0, "Enter a mobile number or an email address.");
        }
        if (account(b, "email", email) != null) {
            return Api.status(0, "This email address is already registered.");
        }
        if (account(b, "contact_number", mobile) != null) {
            return Api.status(0, "This mobile number is already registered.");
        }
        return Api.status(1, "Not registered yet.");
    }

    /**
     * Without "code": sends the mobile a new 4-digit code by SMS (recorded as the SMS gateway's stand-in
     * does, with no doctor_id) and keeps it. With "code": status 1 only for the code last sent to that
     * mobile, which is then used up. No answer carries the code.
     */
    private static Object verifyMobile(Backend b, Backend.Req req) {
        String mobile = req.get("mobile_number");
        if (mobile.isEmpty()) {
            return Api.status(0, "Enter a mobile number.");
        }
        synchronized (b.store) {
            Map<String, Object> sent = b.store.find(CODES, "mobile", mobile);
            if (req.params.containsKey("code")) {
                if (sent == null || !req.get("code").equals(str(sent, "code"))) {
                    return Api.status(0, "Wrong verification code.");
                }
                b.store.delete(CODES, r -> r == sent);
                return Api.status(1, "Mobile number verified.");
            }
            String code = String.valueOf(1000 + RANDOM.nextInt(9000));
            b.store.delete(CODES, r -> r == sent);
            b.store.insert(CODES, new LinkedHashMap<>(Map.of("mobile", mobile, "code", code)));
            b.store.insert(ReminderApi.SMS, new LinkedHashMap<>(Map.of("doctor_id", "", "to", mobile,
                    "text", "Your verification code is " + code + ".")));
            return Api.status(1, "A verification code has been sent to " + mobile + ".");
        }
    }

    private static Object imageUpload(Backend b, Backend.Req req) {
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(raw(req, "base64_image"));
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        if (image.length == 0) {
            return Api.status(0, "No image received.");
        }
        String name = req.get("image_name").isEmpty() ? "image.JPEG" : req.get("image_name");
        return Api.ok("Image uploaded successfully.", "image_data", Api.fileUrl(req, b.store.putFile(name, image)));
    }

    // ---- profile

    private static Object profile(Backend b, Backend.Req req) {
        Map<String, Object> row = account(b, "user_id", req.get("user_id"));
        if (row == null || !(req.get("user_type").isEmpty() || req.get("user_type").equals(str(row, "user_type")))) {
            return Api.status(0, "Doctor profile not found.");
        }
        Map<String, Object> basic = new LinkedHashMap<>();
        basic.put("name", str(row, "name"));
        basic.put("image", str(row, "image"));
        basic.put("contact_number", str(row, "contact_number"));
        basic.put("gender", str(row, "gender"));
        basic.put("yoe", str(row, "yoe"));
        basic.put("regno", str(row, "regno"));
        basic.put("council_id", str(row, "council_id"));
        basic.put("council_name", masterName(b, "councils", str(row, "council_id")));
        basic.put("summary", str(row, "doctor_summary"));
        basic.put("speciality", named(b, "speciality", strings(row, "speciality")));
        basic.put("other_speciality", strings(row, "speciality_other"));
        basic.put("qualification", named(b, "qualification", strings(row, "degree")));
        basic.put("other_qualification", strings(row, "degree_other"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("basic", basic);
        data.put("advance", advanceLines(advance(row)));
        return Api.ok("Doctor profile", "doctor_data", data);
    }

    private static String masterName(Backend b, String master, String id) {
        for (JsonElement e : b.master(master).getAsJsonArray()) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject().get("name").getAsString();
            }
        }
        return "";
    }

    private static List<Map<String, String>> named(Backend b, String master, List<String> ids) {
        List<Map<String, String>> out = new ArrayList<>();
        for (String id : ids) {
            String name = masterName(b, master, id);
            if (!name.isEmpty()) {
                Map<String, String> item = new LinkedHashMap<>();
                item.put("id", id);
                item.put("name", name);
                out.add(item);
            }
        }
        return out;
    }

    /** The profile's display lines per section, or null when the detailed profile lists nothing. */
    private static Map<String, Object> advanceLines(Map<String, List<Map<String, String>>> advance) {
        Map<String, Object> lines = new LinkedHashMap<>();
        lines.put("specializations", lines(advance.get("specializations"), "%1$s"));
        lines.put("education", lines(advance.get("education"), "%1$s, %2$s (%4$s)"));
        lines.put("services", lines(advance.get("services"), "%1$s"));
        lines.put("experience", lines(advance.get("experience"), "%1$s, %2$s, %3$s (%4$s - %5$s)"));
        lines.put("awardsandrecognitions", lines(advance.get("awardsandrecognitions"), "%1$s (%4$s)"));
        lines.put("membership", lines(advance.get("membership"), "%1$s"));
        lines.put("paperspublished", lines(advance.get("paperspublished"), "%1$s"));
        for (Object section : lines.values()) {
            if (!((List<?>) section).isEmpty()) {
                return lines;
            }
        }
        return null;
    }

    private static List<String> lines(List<Map<String, String>> entries, String format) {
        List<String> out = new ArrayList<>();
        for (Map<String, String> e : entries) {
            out.add(String.format(format, str(e, "description1"), str(e, "description2"), str(e, "description3"),
                    str(e, "from_year"), str(e, "to_year")));
        }
        return out;
    }

    private static final String[] SECTIONS = {"services", "specializations", "education", "experience",
            "awardsandrecognitions", "membership", "registrations", "qualifications", "paperspublished"};

    /** The stored detailed profile: every section, empty until saved. */
    @SuppressWarnings("unchecked")
    private static Map<String, List<Map<String, String>>> advance(Map<String, Object> row) {
        Map<String, List<Map<String, String>>> stored = row.get("advance") instanceof Map
                ? (Map<String, List<Map<String, String>>>) row.get("advance") : Map.of();
        Map<String, List<Map<String, String>>> out = new LinkedHashMap<>();
        for (String section : SECTIONS) {
            out.put(section, stored.containsKey(section) ? stored.get(section) : new ArrayList<>());
        }
        return out;
    }

    private static Object updateBasicProfile(Backend b, Backend.Req req) {
        Map<String, Object> row = account(b, "user_id", req.get("user_id"));
        if (row == null) {
            return Api.status(0, "Account not found.");
        }
        synchronized (b.store) {
            Map<String, Object> other = account(b, "contact_number", req.get("mob"));
            if (other != null && other != row) {
                return Api.status(0, "This mobile number is already registered.");
            }
            String[][] fields = {{"name", "name"}, {"gender", "gender"}, {"mob", "contact_number"}, {"yoe", "yoe"},
                    {"regno", "regno"}, {"council", "council_id"}, {"image_path", "image"}};
            for (String[] f : fields) {
                if (req.params.containsKey(f[0])) {
                    row.put(f[1], req.get(f[0]));
                }
            }
            putSpecialitiesAndDegrees(row, req);
        }
        return Api.ok("Profile updated successfully.", "profile_data", str(row, "user_id"));
    }

    private static Object advanceProfile(Backend b, Backend.Req req) {
        Map<String, Object> row = account(b, "doctor_id", req.get("doctor_id"));
        if (row == null) {
            return Api.status(0, "Doctor not found.");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("advance_data", advance(row));
        data.put("patient_data", row.get("patient_data") instanceof List ? row.get("patient_data") : List.of());
        data.put("doctor_summary", str(row, "doctor_summary"));
        return Api.ok("Detailed profile", "doctor_data", data);
    }

    private static Object saveAdvanceProfile(Backend b, Backend.Req req) {
        Map<String, Object> row = account(b, "doctor_id", req.get("doctor_id"));
        if (row == null) {
            return Api.status(0, "Doctor not found.");
        }
        Map<String, List<Map<String, String>>> advance = new LinkedHashMap<>();
        advance.put("services", entries(req, "services", "description1"));
        advance.put("specializations", entries(req, "specializations", "description1"));
        advance.put("education", entries(req, "education_qualification", "description1",
                "education_college", "description2", "education_from_year", "from_year"));
        advance.put("experience", entries(req, "experience_role", "description1", "experience_hospital", "description2",
                "experience_city", "description3", "experience_from_year", "from_year", "experience_to_year", "to_year"));
        advance.put("awardsandrecognitions", entries(req, "awardsandrecognitions_award", "description1",
                "awardsandrecognitions_from_year", "from_year"));
        advance.put("membership", entries(req, "membership", "description1"));
        advance.put("registrations", entries(req, "registrations_no", "description1",
                "registrations_council", "description2", "registrations_year", "from_year"));
        advance.put("qualifications", entries(req, "qualifications", "description1"));
        advance.put("paperspublished", entries(req, "paperspublished", "description1"));
        synchronized (b.store) {
            row.put("advance", advance);
            row.put("patient_data", entries(req, "patient_name", "patient_name", "patient_number", "patient_number"));
            row.put("doctor_summary", req.get("doctor_summary"));
        }
        return Api.status(1, "Detailed profile saved successfully.");
    }

    /** The values of key[i], in index order (form fields arrive in any order), blanks left out. */
    private static List<String> values(Backend.Req req, String key) {
        List<String> out = new ArrayList<>();
        for (String v : indexed(req, key).values()) {
            if (!v.isEmpty()) {
                out.add(v);
            }
        }
        return out;
    }

    private static TreeMap<Integer, String> indexed(Backend.Req req, String key) {
        TreeMap<Integer, String> out = new TreeMap<>();
        for (Map.Entry<String, String> e : req.params.entrySet()) {
            String k = e.getKey();
            if (k.startsWith(key + "[") && k.endsWith("]")) {
                try {
                    out.put(Integer.parseInt(k.substring(key.length() + 1, k.length() - 1)), e.getValue().trim());
                } catch (NumberFormatException ignored) {
                    // not an indexed key of this name
                }
            }
        }
        return out;
    }

    /** Rows joined by index from parallel arrays: pairs of (form key, field name). */
    private static List<Map<String, String>> entries(Backend.Req req, String... keysAndFields) {
        List<TreeMap<Integer, String>> columns = new ArrayList<>();
        TreeSet<Integer> indexes = new TreeSet<>();
        for (int i = 0; i < keysAndFields.length; i += 2) {
            columns.add(indexed(req, keysAndFields[i]));
            indexes.addAll(columns.get(columns.size() - 1).keySet());
        }
        List<Map<String, String>> out = new ArrayList<>();
        for (int index : indexes) {
            Map<String, String> entry = new LinkedHashMap<>();
            boolean filled = false;
            for (int c = 0; c < columns.size(); c++) {
                String v = columns.get(c).getOrDefault(index, "");
                entry.put(keysAndFields[2 * c + 1], v);
                filled |= !v.isEmpty();
            }
            if (filled) {
                out.add(entry);
            }
        }
        return out;
    }

    private static Object reviews(Backend b, Backend.Req req) {
        String doctorId = req.get("doctor_id");
        if (account(b, "doctor_id", doctorId) == null) {
            return Api.status(0, "Doctor not found.");
        }
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, Object> r : b.store.where("reviews", r -> doctorId.equals(str(r, "doctor_id")))) {
            Map<String, String> item = new LinkedHashMap<>();
            for (String key : new String[]{"patient_name", "patient_number", "comment", "patient_image"}) {
                item.put(key, str(r, key));
            }
            list.add(item);
        }
        if (list.isEmpty()) {
            return Api.status(0, "No reviews yet.");
        }
        return Api.ok(list.size() + " review(s)", "review_data", list);
    }

    // ---- banner

    private static Object banner(Backend.Req req) {
        Map<String, Object> banner = new LinkedHashMap<>();
        banner.put("campaing_url", req.baseUrl + "/advertise/banner/" + req.get("resolution") + ".png");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("banner", banner);
        return out;
    }

    private static Object bannerImage(Backend b, Backend.Req req, Map<String, byte[]> cache) throws IOException {
        String name = req.path.substring("advertise/banner/".length());
        JsonObject data = b.master("banner").getAsJsonObject();
        if (!name.endsWith(".png") || !data.getAsJsonObject("sizes").has(name.substring(0, name.length() - 4))) {
            return null;
        }
        byte[] png = cache.get(name);
        if (png == null) {
            // Banners here are plain fills of the master's background colour at the size listed
            // for that resolution, with no campaign artwork.
            var size = data.getAsJsonObject("sizes").getAsJsonArray(name.substring(0, name.length() - 4));
            int w = size.get(0).getAsInt();
            int h = size.get(1).getAsInt();
            BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.decode(data.get("background").getAsString()));
            g.fillRect(0, 0, w, h);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            png = out.toByteArray();
            cache.put(name, png);
        }
        return new Backend.Page("image/png", png);
    }

    // ---- master lists

    private static void masterList(Backend b, String path, String master, String key) {
        b.route(path, req -> Api.ok("", key, idNames(b.master(master).getAsJsonArray(), null, null)));
    }

    private static List<Map<String, String>> idNames(Iterable<JsonElement> items, String field, String value) {
        List<Map<String, String>> out = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            if (field == null || value.isEmpty() || o.get(field).getAsString().equals(value)) {
                Map<String, String> item = new LinkedHashMap<>();
                item.put("id", o.get("id").getAsString());
                item.put("name", o.get("name").getAsString());
                out.add(item);
            }
        }
        return out;
    }

    private static Object places(Backend b, String master, String field, String value, String key, String none) {
        List<Map<String, String>> list = idNames(b.master(master).getAsJsonArray(), field, value);
        return list.isEmpty() ? Api.status(0, none) : Api.ok("", key, list);
    }

    private static Object yearRange(Backend b) {
        int from = b.master("year_range").getAsJsonObject().get("from").getAsInt();
        List<String> years = new ArrayList<>();
        for (int y = LocalDate.now().getYear(); y >= from; y--) {
            years.add(String.valueOf(y));
        }
        return Api.ok("", "year_range", years);
    }

    private static Object packages(Backend b) {
        List<Map<String, String>> list = new ArrayList<>();
        for (JsonElement e : b.master("packages").getAsJsonArray()) {
            Map<String, String> item = new LinkedHashMap<>();
            item.put("package_id", e.getAsJsonObject().get("package_id").getAsString());
            item.put("price", e.getAsJsonObject().get("price").getAsString());
            list.add(item);
        }
        return Api.ok("", "package_data", list);
    }

    private static String escapeHtml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- billing service

    /** The billing service's page for an order of a package or SMS pack: it takes no payment and reports the order unpaid. */
    private static Backend.Page paymentPage(Backend.Req req) {
        String id = req.path.substring(req.path.lastIndexOf('/') + 1);
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Payment</title></head><body>"
                + "<p>Payment not completed.</p>"
                + "<script>window.onload = function () { if (window.JsHandler) { JsHandler.jsFailureCall("
                + "\"Payment not completed.\", " + (id.matches("\\d+") ? id : "0") + "); } };</script>"
                + "</body></html>";
        return new Backend.Page("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
