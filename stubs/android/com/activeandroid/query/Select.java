// Stand-in for com.activeandroid (not served): the members this app calls, written from its callers.
package com.activeandroid.query;

import com.activeandroid.Model;

/** Start of a read: new Select().from(Type.class).where(...).orderBy(...).limit(...).execute(). */
public final class Select {
    public From from(Class<? extends Model> type) {
        return new From(type, false);
    }
}
