/*
 * Walks the JSON and the target class together. bindObject creates an instance and fills each
 * annotated field through convert. convert handles strings, numbers, booleans, string arrays and
 * lists itself, and recurses into bindObject for any other type. A list of the objects built so
 * far is passed down the recursion, so newInstance can supply the enclosing instance that a
 * non-static member class needs. Fields are set by reflection, so private fields work too, and any
 * mismatch between the JSON shape and a field type comes out of bind as an exception.
 */
package ad.mediation;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Binds org.json objects into classes whose fields carry @JsonKey. A missing key leaves the
 * field's default. Non-static inner classes are built through the nearest enclosing instance.
 */
public class JsonBinder {

    public static <T> T bind(JSONObject json, Class<T> type) throws Exception {
        return type.cast(bindObject(json, type, new ArrayList<Object>()));
    }

    private static Object bindObject(JSONObject json, Class<?> type, List<Object> outers) throws Exception {
        Object target = newInstance(type, outers);
        // Each level gets its own copy, so sibling objects never see each other as outers; only
        // this object and its ancestors are candidates.
        List<Object> inner = new ArrayList<>(outers);
        inner.add(target);
        for (Field field : type.getDeclaredFields()) {
            JsonKey key = field.getAnnotation(JsonKey.class);
            // isNull is true both for a missing key and for JSON null, so either case keeps the
            // field's default value.
            if (key == null || json.isNull(key.name())) {
                continue;
            }
            field.setAccessible(true);
            // getGenericType keeps the type arguments, which convert needs to find a List's item
            // type.
            field.set(target, convert(json.get(key.name()), field.getGenericType(), inner));
        }
        return target;
    }

    private static Object newInstance(Class<?> type, List<Object> outers) throws Exception {
        if (type.isMemberClass() && !Modifier.isStatic(type.getModifiers())) {
            Class<?> outerType = type.getEnclosingClass();
            // Searches from the innermost object outward, so the nearest enclosing object of the
            // right type is used.
            for (int i = outers.size() - 1; i >= 0; i--) {
                if (outerType.isInstance(outers.get(i))) {
                    // A non-static member class's constructor takes the enclosing instance as its
                    // parameter; only that one-argument form is looked up.
                    Constructor<?> constructor = type.getDeclaredConstructor(outerType);
                    constructor.setAccessible(true);
                    return constructor.newInstance(outers.get(i));
                }
            }
            // Reached when an inner class is bound at the top level or under an unrelated parent
            // object.
            throw new IllegalArgumentException("no enclosing " + outerType.getName() + " for " + type.getName());
        }
        // Every other class needs a no-argument constructor, which may be private.
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    private static Object convert(Object value, Type type, List<Object> outers) throws Exception {
        // For a List<String> field the raw class is List; the item type String is read from the
        // type arguments below.
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        if (raw == String.class) {
            // Any JSON value becomes text; for example, the number 5 becomes "5".
            return value.toString();
        } else if (raw == int.class || raw == Integer.class) {
            // number also parses text, so "3.7" binds to an int field as 3.
            return number(value).intValue();
        } else if (raw == long.class || raw == Long.class) {
            return number(value).longValue();
        } else if (raw == float.class || raw == Float.class) {
            return number(value).floatValue();
        } else if (raw == double.class || raw == Double.class) {
            return number(value).doubleValue();
        } else if (raw == boolean.class || raw == Boolean.class) {
            // Any value that is not a Boolean goes through Boolean.valueOf, so only the text true,
            // in any letter case, gives true, and 1 gives false.
            return value instanceof Boolean ? value : Boolean.valueOf(value.toString());
        } else if (raw == String[].class) {
            JSONArray array = (JSONArray) value;
            String[] strings = new String[array.length()];
            for (int i = 0; i < strings.length; i++) {
                strings[i] = array.getString(i);
            }
            return strings;
        } else if (List.class.isAssignableFrom(raw)) {
            // The item type is the first type argument; each element is converted with the same
            // rules, recursively.
            Type itemType = ((ParameterizedType) type).getActualTypeArguments()[0];
            JSONArray array = (JSONArray) value;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(convert(array.get(i), itemType, outers));
            }
            return list;
        }
        // Any other type must match a JSON object, or the cast throws.
        return bindObject((JSONObject) value, raw, outers);
    }

    private static Number number(Object value) {
        // Text that is not a number throws NumberFormatException.
        return value instanceof Number ? (Number) value : Double.valueOf(value.toString());
    }
}
