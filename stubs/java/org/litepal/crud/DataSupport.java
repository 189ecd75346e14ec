/*
 * Stand-in for LitePal 1.x's model base. Each model class gets a table named by its simple name,
 * created on first use, with an id column and one column per non-static field of a simple type.
 * Conditions are a where clause with ? placeholders followed by its arguments.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataSupport {
    /**
     * Only these types become columns. LitePal itself also stores java.util.Date, byte[] and links
     * between models, which are dropped from save and find here.
     */
    private static final List<Class<?>> TYPES = Arrays.<Class<?>>asList(String.class, int.class, Integer.class,
            long.class, Long.class, boolean.class, Boolean.class, float.class, Float.class, double.class, Double.class);

    private long baseObjId;
    private final List<String> toDefault = new ArrayList<>();

    public static int count(Class<?> modelClass) {
        return (int) DatabaseUtils.queryNumEntries(db(), table(modelClass));
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return find(modelClass, null, null);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        List<T> list = find(modelClass, "id", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T> T findLast(Class<T> modelClass) {
        List<T> list = find(modelClass, "id DESC", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return db().update(table(modelClass), values, "id = ?", new String[]{String.valueOf(id)});
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return db().update(table(modelClass), values, clause(conditions), args(conditions));
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return db().delete(table(modelClass), clause(conditions), args(conditions));
    }

    /**
     * Inserts this object, or rewrites its row when it was saved before.
     */
    public boolean save() {
        ContentValues values = values(false);
        if (isSaved()) {
            update(getClass(), values, baseObjId);
        } else {
            baseObjId = db().insert(table(getClass()), null, values);
        }
        try {
            for (Field field : fields(getClass())) {
                if (isId(field) && isSaved()) {
                    Class<?> type = field.getType();
                    field.set(this, type == String.class ? String.valueOf(baseObjId)
                            : type == int.class || type == Integer.class ? (Object) (int) baseObjId : baseObjId);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return isSaved();
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    public int delete() {
        if (!isSaved()) {
            return 0;
        }
        int deleted = db().delete(table(getClass()), "id = ?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return deleted;
    }

    /**
     * Makes updateAll write this field even while it holds its type's default.
     */
    public void setToDefault(String fieldName) {
        toDefault.add(fieldName);
    }

    /**
     * Writes the fields that do not hold their type's default (null, 0, false), and those set to
     * default, into the matching rows.
     */
    public int updateAll(String... conditions) {
        ContentValues values = values(true);
        return values.size() == 0 ? 0 : updateAll(getClass(), values, conditions);
    }

    /**
     * Offers only find; LitePal's query chain also has select, order, limit and offset.
     */
    public static class ClusterQuery {
        private final String[] conditions;

        ClusterQuery(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> List<T> find(Class<T> modelClass) {
            return DataSupport.find(modelClass, null, null, conditions);
        }
    }

    private static SQLiteDatabase db() {
        return LitePal.getDatabase();
    }

    private static String clause(String[] conditions) {
        return conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static boolean isId(Field field) {
        return field.getName().equalsIgnoreCase("id");
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && TYPES.contains(field.getType())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String table(Class<?> modelClass) {
        String name = modelClass.getSimpleName();
        // The table is built from the class on first use, with no litepal.xml. Because of IF NOT
        // EXISTS, a field added later never gets a column in an existing database, whereas LitePal
        // adds it when the version in litepal.xml goes up.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields(modelClass)) {
            Class<?> type = field.getType();
            if (!isId(field)) {
                sql.append(", ").append(field.getName()).append(type == String.class ? " TEXT"
                        : type == float.class || type == Float.class || type == double.class || type == Double.class ? " REAL" : " INTEGER");
            }
        }
        db().execSQL(sql.append(')').toString());
        return name;
    }

    private ContentValues values(boolean skipDefaults) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(getClass())) {
                Object value = field.get(this);
                if (value instanceof Boolean) {
                    value = (Boolean) value ? 1 : 0;
                }
                boolean isDefault = value == null || value instanceof Number && ((Number) value).doubleValue() == 0;
                if (!isId(field) && !(skipDefaults && isDefault && !toDefault.contains(field.getName()))) {
                    values.put(field.getName(), value == null ? null : value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static <T> List<T> find(Class<T> modelClass, String orderBy, String limit, String... conditions) {
        List<T> list = new ArrayList<>();
        Cursor cursor = db().query(table(modelClass), null, clause(conditions), args(conditions), null, null, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                T model = modelClass.newInstance();
                ((DataSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndex("id"));
                for (Field field : fields(modelClass)) {
                    int i = cursor.getColumnIndex(isId(field) ? "id" : field.getName());
                    if (i >= 0 && !cursor.isNull(i)) {
                        field.set(model, read(cursor, i, field.getType()));
                    }
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private static Object read(Cursor cursor, int i, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(i);
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(i);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(i);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(i) != 0;
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(i);
        }
        return cursor.getDouble(i);
    }
}
