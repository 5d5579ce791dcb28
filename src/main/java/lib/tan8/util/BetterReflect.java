package lib.tan8.util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BetterReflect {

    /**
     * The fields declared by cls and by each of its superclasses, cls's own first.
     */
    public static Iterable<Field> getAllDeclaredFields(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            Collections.addAll(fields, c.getDeclaredFields());
        }
        return fields;
    }

    /**
     * Reads the field from obj even when it is not public.
     */
    public static Object get(Field field, Object obj) throws IllegalAccessException {
        field.setAccessible(true);
        return field.get(obj);
    }
}
