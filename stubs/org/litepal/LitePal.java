// Stand-in for LitePal (not served by any registry): models stored in SQLite, one table per class.
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens one SQLite database at initialize and gives each model a table made on first use; unlike
 * LitePal, which also maps numeric, boolean and date fields, only non-static String fields are
 * stored, as TEXT.
 */
public class LitePal {

    private static SQLiteDatabase db;

    public static void initialize(Context context) {
        db = new SQLiteOpenHelper(context.getApplicationContext(), "litepal.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static SQLiteDatabase getDatabase() {
        return db;
    }

    /** Table of a model class: its simple name lower-cased. */
    public static String tableName(Class<?> type) {
        return type.getSimpleName().toLowerCase();
    }

    /** The stored (String) fields of a model, creating its table if missing. */
    public static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type))
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : type.getDeclaredFields()) {
            if (f.getType() == String.class && !Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                fields.add(f);
                sql.append(", ").append(f.getName()).append(" TEXT");
            }
        }
        db.execSQL(sql.append(')').toString());
        return fields;
    }

    /** All saved rows of a model, oldest first. */
    public static <T> List<T> findAll(Class<T> type) {
        List<Field> fields = columns(type);
        List<T> list = new ArrayList<>();
        try (Cursor cursor = db.query(tableName(type), null, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                T item = type.getDeclaredConstructor().newInstance();
                for (Field f : fields) {
                    f.set(item, cursor.getString(cursor.getColumnIndexOrThrow(f.getName())));
                }
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return list;
    }
}
