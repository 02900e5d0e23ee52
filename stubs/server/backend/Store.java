// Stand-in backend's in-memory store: tables of rows (field -> value), ids, and uploaded files.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

public class Store {

    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(100);

    public synchronized void reset() {
        tables.clear();
        files.clear();
        ids.set(100);
    }

    public synchronized List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds a row and gives it a new "id". */
    public synchronized Map<String, Object> insert(String table, Map<String, Object> row) {
        row.put("id", String.valueOf(ids.incrementAndGet()));
        table(table).add(row);
        return row;
    }

    public synchronized List<Map<String, Object>> where(String table, Predicate<Map<String, Object>> test) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (test.test(row)) {
                out.add(row);
            }
        }
        return out;
    }

    public synchronized Map<String, Object> find(String table, String field, String value) {
        for (Map<String, Object> row : table(table)) {
            if (value != null && value.equals(String.valueOf(row.get(field)))) {
                return row;
            }
        }
        return null;
    }

    public synchronized boolean delete(String table, Predicate<Map<String, Object>> test) {
        return table(table).removeIf(test);
    }

    public synchronized String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    /** Keeps an uploaded file and returns its name under files/. */
    public synchronized String putFile(String name, byte[] content) {
        String stored = ids.incrementAndGet() + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(stored, content);
        return stored;
    }

    public synchronized byte[] file(String stored) {
        return files.get(stored);
    }
}
