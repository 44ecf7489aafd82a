/*
 * Opens or creates the local SQLite file for saved accounts. onCreate builds the single account
 * table the first time the file is created, and uid is the primary key, so a user has at most one
 * row.
 */
package com.talvemex.fqgamesdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地账号库：account 表，每个 uid 一行
 */
public class AccountDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "fq_account.db";
    private static final int DB_VERSION = 1;

    public AccountDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // is_whitelist is declared TEXT and read back with Boolean.parseBoolean, so any stored
        // value other than "true" (ignoring case) reads as false.
        db.execSQL("CREATE TABLE account ("
                + "uid TEXT PRIMARY KEY, "
                + "account TEXT, "
                + "pwd TEXT, "
                + "token TEXT, "
                + "timestamp INTEGER, "
                + "login_type TEXT, "
                + "phone TEXT, "
                + "is_whitelist TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 只有第 1 版，无需升级
    }
}
