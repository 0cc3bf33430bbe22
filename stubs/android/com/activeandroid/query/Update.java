// Stand-in for com.activeandroid (not served): the members this app calls, written from its callers.
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

/**
 * new Update(Type.class).set("col = ?", value).where("col2 = ?", value2).execute(): the values for
 * the '?' marks are bound as SQL parameters, those of set() first.
 */
public final class Update {

    private final Class<? extends Model> type;
    private String set;
    private Object[] setArgs = new Object[0];
    private String where;
    private Object[] whereArgs = new Object[0];

    public Update(Class<? extends Model> type) {
        this.type = type;
    }

    public Update set(String set, Object... args) {
        this.set = set;
        this.setArgs = args == null ? new Object[0] : args;
        return this;
    }

    public Update where(String where, Object... args) {
        this.where = where;
        this.whereArgs = args == null ? new Object[0] : args;
        return this;
    }

    public void execute() {
        String table = TableInfo.of(type).name;
        String sql = "UPDATE " + table + " SET " + set
                + (where == null || where.trim().isEmpty() ? "" : " WHERE " + where);
        Object[] args = new Object[setArgs.length + whereArgs.length];
        System.arraycopy(setArgs, 0, args, 0, setArgs.length);
        System.arraycopy(whereArgs, 0, args, setArgs.length, whereArgs.length);
        ActiveAndroid.getDatabase().execSQL(sql, args);
    }
}
