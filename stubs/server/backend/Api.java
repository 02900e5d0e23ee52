// Stand-in backend's answers: the {"response":{...}} wrapper the app's models read, and the routes.
package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Api {

    private Api() {
    }

    static void register(Backend b) {
        b.route("files/*", req -> {
            byte[] file = b.store.file(req.path.substring("files/".length()));
            return file == null ? null : new Backend.Page(req.path.endsWith(".png") ? "image/png" : "image/jpeg", file);
        });
        AccountApi.register(b);
        ClinicApi.register(b);
        SchedulerApi.register(b);
        ReportApi.register(b);
        ReminderApi.register(b);
    }

    /** {"response":{"status":s,"message":m}} */
    public static Map<String, Object> status(int status, String message) {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("status", status);
        response.put("message", message);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("response", response);
        return out;
    }

    /** {"response":{"status":1,"message":m,key:data}} */
    public static Map<String, Object> ok(String message, String key, Object data) {
        Map<String, Object> out = status(1, message);
        response(out).put(key, data);
        return out;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> response(Map<String, Object> answer) {
        return (Map<String, Object>) answer.get("response");
    }

    /** A row's field as text; "" when the row or the field is missing. */
    static String str(Map<String, ?> row, String key) {
        Object v = row == null ? null : row.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    /** The URL at which a stored file is served back. */
    static String fileUrl(Backend.Req req, String stored) {
        return req.baseUrl + "/files/" + stored;
    }

    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", x));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
