/*
 * Generic actions of the stand-in server (see StandInServer): list, detail, add, update, remove
 * and check over one collection of its in-memory data.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.StandInServer.AUTH_FIELDS;
import static standin.StandInServer.fail;
import static standin.StandInServer.find;
import static standin.StandInServer.newId;
import static standin.StandInServer.ok;
import static standin.StandInServer.rows;
import static standin.StandInServer.text;

/**
 * A generic action over one collection. Each filter names a row field and where its value comes
 * from: "field" (the request field of that name), "field=requestField", "field=@user" (the
 * logged-in user's id, "" for none) or "field:value" (a constant). A list skips a filter whose
 * request field is absent or empty, matches an array against any of its values and pages by
 * pageNum/pageSize; the other actions need every request field they name. add stores the request's
 * fields with the filters' values; update sets the request's fields on the first match.
 */
final class Spec implements StandInServer.Action {
    /** A row shows the fields of its parents too: the names of its house, unit, building, community, city. */
    private static final String[][] PARENTS = {{"houseId", "houses"}, {"unitId", "units"},
            {"constructionId", "buildings"}, {"communityId", "communities"}, {"cityId", "cities"}};
    private final String kind, collection;
    private final String[] filters;
    private boolean login;
    private String order, as;

    private Spec(String kind, String collection, String[] filters) {
        this.kind = kind;
        this.collection = collection;
        this.filters = filters;
    }

    static Spec list(String collection, String... filters) {
        return new Spec("list", collection, filters);
    }

    static Spec detail(String collection, String... filters) {
        return new Spec("detail", collection, filters);
    }

    static Spec add(String collection, String... filters) {
        return new Spec("add", collection, filters);
    }

    static Spec update(String collection, String... filters) {
        return new Spec("update", collection, filters);
    }

    static Spec remove(String collection, String... filters) {
        return new Spec("remove", collection, filters);
    }

    /** data is whether a row matches. */
    static Spec check(String collection, String... filters) {
        return new Spec("check", collection, filters);
    }

    /** Needs a logged-in user, else the reply ApiClient takes for an expired login. */
    Spec login() {
        login = true;
        return this;
    }

    /** Sorts a list by a field, "-field" for descending. */
    Spec order(String field) {
        order = field;
        return this;
    }

    /** A check answers data {key: found} instead of data found. */
    Spec as(String key) {
        as = key;
        return this;
    }

    @Override
    public JsonObject run(StandInServer.Req q) {
        if (login && q.user == null) return fail("请登录");
        Map<String, JsonElement> want = new LinkedHashMap<>();
        Set<String> sources = new HashSet<>();
        for (String f : filters) {
            int colon = f.indexOf(':'), eq = f.indexOf('=');
            if (colon > 0) {
                want.put(f.substring(0, colon), new JsonPrimitive(f.substring(colon + 1)));
                continue;
            }
            String field = eq > 0 ? f.substring(0, eq) : f, source = eq > 0 ? f.substring(eq + 1) : f;
            if (source.equals("@user")) {
                want.put(field, new JsonPrimitive(q.userId()));
                continue;
            }
            sources.add(source);
            JsonElement value = q.fields.get(source);
            if (value != null && !(value.isJsonPrimitive() && value.getAsString().isEmpty())) want.put(field, value);
            else if (!kind.equals("list")) return fail("缺少参数: " + source);
        }
        if (kind.equals("add")) {
            JsonObject row = new JsonObject();
            q.fields.forEach((k, v) -> {
                if (!AUTH_FIELDS.contains(k) && !sources.contains(k)) row.add(k, v);
            });
            want.forEach(row::add);
            if (!row.has("id")) row.addProperty("id", newId());
            rows(collection).add(row);
            return ok(expand(row));
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject row : rows(collection)) {
            if (matches(row, want)) hits.add(row);
        }
        if (kind.equals("list")) return page(hits, q);
        if (kind.equals("check")) {
            JsonObject data = new JsonObject();
            data.addProperty(String.valueOf(as), !hits.isEmpty());
            return ok(as == null ? new JsonPrimitive(!hits.isEmpty()) : data);
        }
        if (hits.isEmpty()) return fail("记录不存在");
        JsonObject row = hits.get(0);
        if (kind.equals("remove")) {
            rows(collection).removeAll(hits);
            return ok(null);
        }
        if (kind.equals("update")) {
            q.fields.forEach((k, v) -> {
                if (!AUTH_FIELDS.contains(k) && !sources.contains(k)) row.add(k, v);
            });
        }
        return ok(expand(row));
    }

    static boolean matches(JsonObject row, Map<String, JsonElement> want) {
        for (Map.Entry<String, JsonElement> w : want.entrySet()) {
            String value = text(row, w.getKey());
            boolean hit = false;
            for (JsonElement e : w.getValue().isJsonArray() ? w.getValue().getAsJsonArray() : single(w.getValue())) {
                hit |= e.isJsonPrimitive() && e.getAsString().equals(value);
            }
            if (!hit) return false;
        }
        return true;
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    /** The reply to a list: one page of the rows (all when no pageSize), with total and totalPages. */
    private JsonObject page(List<JsonObject> hits, StandInServer.Req q) {
        if (order != null) {
            String field = order.startsWith("-") ? order.substring(1) : order;
            hits.sort((a, b) -> (order.startsWith("-") ? -1 : 1) * compare(text(a, field), text(b, field)));
        }
        int size = q.num("pageSize", 0), num = Math.max(1, q.num("pageNum", 1));
        int from = size > 0 ? Math.min(hits.size(), (num - 1) * size) : 0;
        int to = size > 0 ? Math.min(hits.size(), from + size) : hits.size();
        JsonArray data = new JsonArray();
        hits.subList(from, to).forEach(r -> data.add(expand(r)));
        JsonObject reply = ok(data);
        reply.addProperty("total", hits.size());
        reply.addProperty("totalPages", size > 0 ? (hits.size() + size - 1) / size : 1);
        return reply;
    }

    /** Numbers compare as numbers, other text as text; a missing value comes first. */
    private static int compare(String a, String b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    /** A copy of the row with the fields of its parents (those it has no field of its own for). */
    static JsonObject expand(JsonObject row) {
        JsonObject out = row.deepCopy();
        for (String[] parent : PARENTS) {
            JsonObject p = find(parent[1], "id", text(out, parent[0]));
            if (p == null) continue;
            for (Map.Entry<String, JsonElement> e : p.entrySet()) {
                if (!e.getKey().equals("id") && !out.has(e.getKey())) out.add(e.getKey(), e.getValue());
            }
        }
        return out;
    }
}
