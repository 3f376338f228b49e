package com.iss.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.iss.bean.BaseBean;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/**
 * The app's SQLite database. Each bean class has a table of its simple name: an _ID key and a column, of the same
 * name, for each field marked {@link TableColumn}. A table is made, or given its new columns, on first use.
 */
public class IssDBFactory extends SQLiteOpenHelper {
    private static IssDBFactory instance;
    private final Set<Class<?>> ready = new HashSet<>();

    private IssDBFactory(Context context) {
        super(context, "book.db", null, 1);
    }

    public static synchronized IssDBFactory init(Context context) {
        if (instance == null) {
            instance = new IssDBFactory(context.getApplicationContext());
        }
        return instance;
    }

    public static IssDBFactory getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The database, with the table of the given bean class ready. */
    public synchronized SQLiteDatabase getDatabase(Class<? extends BaseBean> table) {
        if (!ready.contains(table)) {
            updateTable(table);
        }
        return getWritableDatabase();
    }

    /** Creates the bean class's table, or adds the columns it lacks. */
    public synchronized void updateTable(Class<?> table) {
        SQLiteDatabase db = getWritableDatabase();
        String name = table.getSimpleName();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + name + " (_ID INTEGER PRIMARY KEY AUTOINCREMENT)");
        Set<String> have = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + name + ")", null)) {
            while (c.moveToNext()) {
                have.add(c.getString(c.getColumnIndexOrThrow("name")));
            }
        }
        for (Field f : table.getFields()) {
            TableColumn column = f.getAnnotation(TableColumn.class);
            if (column == null) {
                continue;
            }
            Class<?> t = f.getType();
            if (!have.contains(f.getName())) {
                db.execSQL("ALTER TABLE " + name + " ADD COLUMN " + f.getName()
                        + (t == int.class || t == long.class || t == boolean.class ? " INTEGER" : " TEXT"));
            }
            if (column.isIndex()) {
                db.execSQL("CREATE INDEX IF NOT EXISTS " + name + "_" + f.getName() + " ON " + name + "(" + f.getName() + ")");
            }
        }
        ready.add(table);
    }
}
