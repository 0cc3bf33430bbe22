// Stand-in for com.activeandroid (not served): the members this app calls, written from its callers.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database, the file "app.db" in the app's database directory. Each model's table
 * is created the first time the model is used (see TableInfo).
 */
public final class ActiveAndroid {

    public static final String DATABASE_NAME = "app.db";

    private static SQLiteOpenHelper helper;

    private ActiveAndroid() {
    }

    /** Call once when the application starts; calling again reopens the database for the new context. */
    public static synchronized void initialize(Context context) {
        if (helper != null) {
            helper.close();
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        helper = new SQLiteOpenHelper(app, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        TableInfo.forgetTables();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(Context) has not been called");
        }
        return helper.getWritableDatabase();
    }
}
