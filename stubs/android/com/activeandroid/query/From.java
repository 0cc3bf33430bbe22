// Stand-in for com.activeandroid (not served): the members this app calls, written from its callers.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The table part of a Select or Delete. Values for the '?' marks of the where clause are bound as
 * SQL parameters (numbers as numbers, booleans as 1/0).
 */
public final class From {

    private final Class<? extends Model> type;
    private final boolean delete;
    private String where;
    private Object[] args = new Object[0];
    private String orderBy;
    private Integer limit;

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    public From where(String clause, Object... args) {
        this.where = clause;
        this.args = args == null ? new Object[0] : args;
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        this.limit = limit;
        return this;
    }

    /**
     * Select: the matching rows as new model instances (an empty list when none).
     * Delete: removes the matching rows and returns an empty list.
     */
    public <T extends Model> List<T> execute() {
        TableInfo table = TableInfo.of(type);
        List<T> result = new ArrayList<>();
        if (delete) {
            ActiveAndroid.getDatabase().execSQL("DELETE FROM " + table.name + whereSql(), args);
            return result;
        }
        Cursor cursor = query("SELECT * FROM " + table.name + whereSql() + orderAndLimitSql(limit));
        try {
            while (cursor.moveToNext()) {
                result.add(table.<T>fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /** The first matching row, or null. */
    public <T extends Model> T executeSingle() {
        Integer saved = limit;
        limit = 1;
        List<T> rows = execute();
        limit = saved;
        return rows.isEmpty() ? null : rows.get(0);
    }

    public boolean exists() {
        TableInfo table = TableInfo.of(type);
        Cursor cursor = query("SELECT 1 FROM " + table.name + whereSql() + " LIMIT 1");
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    private String whereSql() {
        return where == null || where.trim().isEmpty() ? "" : " WHERE " + where;
    }

    private String orderAndLimitSql(Integer limit) {
        String sql = orderBy == null ? "" : " ORDER BY " + orderBy;
        return limit == null ? sql : sql + " LIMIT " + limit;
    }

    private Cursor query(String sql) {
        final Object[] bind = args;
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        return db.rawQueryWithFactory((database, driver, editTable, query) -> {
            for (int i = 0; i < bind.length; i++) {
                DatabaseUtils.bindObjectToProgram(query, i + 1, bind[i]);
            }
            return new SQLiteCursor(driver, editTable, query);
        }, sql, null, null);
    }
}
