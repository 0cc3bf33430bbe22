// Stand-in for com.activeandroid (not served): the members this app calls, written from its callers.
package com.activeandroid.query;

import com.activeandroid.Model;

/** Start of a delete: new Delete().from(Type.class).where(...).execute() removes the matching rows. */
public final class Delete {
    public From from(Class<? extends Model> type) {
        return new From(type, true);
    }
}
