// Stand-in for com.activeandroid (not served): the members this app calls, written from its callers.
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;

/**
 * Base of the stored classes: a row of the table named by the subclass's @Table, holding its
 * @Column fields. The row id is kept here (getAAId), null until the model is saved or read.
 */
public abstract class Model implements Serializable {

    private Long mAAId;

    public Long getAAId() {
        return mAAId;
    }

    public void setAAId(Long id) {
        mAAId = id;
    }

    /**
     * Updates this model's row, or inserts a new row when it has none yet. Returns the row id,
     * or -1 when the row was not inserted (e.g. a unique column value is already stored).
     */
    public long save() {
        TableInfo table = TableInfo.of(getClass());
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        ContentValues values = table.toValues(this);
        if (mAAId != null
                && db.update(table.name, values, TableInfo.ID + " = ?", new String[]{mAAId.toString()}) > 0) {
            return mAAId;
        }
        long id = db.insertWithOnConflict(table.name, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        if (id != -1) {
            mAAId = id;
        }
        return id;
    }

    /** Deletes this model's row; the model is unsaved afterwards. */
    public void delete() {
        if (mAAId == null) {
            return;
        }
        TableInfo table = TableInfo.of(getClass());
        ActiveAndroid.getDatabase().delete(table.name, TableInfo.ID + " = ?", new String[]{mAAId.toString()});
        mAAId = null;
    }
}
