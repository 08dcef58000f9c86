/*
 * Part of the backend replacement (see BackendServer): small builders for the JSON shapes the
 * app's Gson models read. The self-care REST answers use the "$"/"@attribute" style (a value
 * {"$": "5"} with attributes such as "@currency-id"), the newer CSM and DXL answers plain keys.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds Gson trees for faked backend answers and reads values back: obj, arr and el turn plain
 * Java values into elements; str follows a key path and unwraps a "$" or "value" field or an
 * array's first item; strings gathers every primitive as text.
 */
final class Json {

    private Json() {
    }

    /** An object from key/value pairs; a value may be a JsonElement, String, Number or Boolean; null values are left out. */
    static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                o.add((String) keyValues[i], el(keyValues[i + 1]));
            }
        }
        return o;
    }

    static JsonArray arr(Object... items) {
        JsonArray a = new JsonArray();
        for (Object item : items) {
            a.add(el(item));
        }
        return a;
    }

    static JsonArray arr(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement item : items) {
            a.add(item);
        }
        return a;
    }

    static JsonElement el(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        if (value instanceof JsonElement) {
            return (JsonElement) value;
        }
        if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        }
        if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        return new JsonPrimitive(value.toString());
    }

    /** {"$": value} */
    static JsonObject v(Object value) {
        return obj("$", value == null ? null : value.toString());
    }

    /** {"$": value, "@currency-id": currency} */
    static JsonObject money(Object value, String currency) {
        return obj("$", value.toString(), "@currency-id", currency);
    }

    /** {"$": value, "@unit-code": unit} */
    static JsonObject unit(Object value, String unit) {
        return obj("$", value.toString(), "@unit-code", unit, "@unit-points", unit);
    }

    /** {"$": value, "@scheme-name": scheme} */
    static JsonObject scheme(String value, String scheme) {
        return obj("$", value, "@scheme-name", scheme, "@scheme-agency-name", "Operator");
    }

    /** {"value": value, "schemeName": scheme} */
    static JsonObject id(String value, String scheme) {
        return obj("value", value, "schemeName", scheme, "schemeAgencyName", "Operator");
    }

    /** A "validity-period" of the self-care answers: from/to dates with both a date and a date-string. */
    static JsonObject period(String from, String to) {
        return obj("from-date", obj("@format", "yyyy-MM-dd", "date", from, "date-string", from),
                "to-date", obj("@format", "yyyy-MM-dd", "date", to, "date-string", to));
    }

    static String str(JsonElement e, String... path) {
        JsonElement cur = e;
        for (String key : path) {
            if (cur == null || !cur.isJsonObject()) {
                return null;
            }
            cur = cur.getAsJsonObject().get(key);
        }
        if (cur == null || cur.isJsonNull()) {
            return null;
        }
        if (cur.isJsonArray()) {
            return cur.getAsJsonArray().size() > 0 ? str(cur.getAsJsonArray().get(0)) : null;
        }
        if (cur.isJsonObject()) {
            JsonObject o = cur.getAsJsonObject();
            return o.has("$") ? str(o, "$") : o.has("value") ? str(o, "value") : null;
        }
        return cur.getAsString();
    }

    /** Every string value anywhere in the element, in document order. */
    static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        collect(e, out);
        return out;
    }

    private static void collect(JsonElement e, List<String> out) {
        if (e == null || e.isJsonNull()) {
            return;
        }
        if (e.isJsonPrimitive()) {
            out.add(e.getAsString());
        } else if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) {
                collect(c, out);
            }
        } else {
            for (String key : e.getAsJsonObject().keySet()) {
                collect(e.getAsJsonObject().get(key), out);
            }
        }
    }

    /**
     * The error body both Service.errorModelFromBody (the "error-codes" shape) and the DXL fault
     * reader take their "message" from.
     */
    static JsonObject error(int status, String code, String message) {
        return obj("error-codes", arr(obj("$", code)), "errorCodes", arr(obj("value", code)),
                "category", status >= 500 ? "server" : "client", "message", message,
                "reason-code", String.valueOf(status), "severity", "error");
    }
}
