/*
 * Stores logged-in accounts in a local SQLite table named account and reads them back. saveAccount
 * keeps one row per uid, updating the existing row when the uid is already present and inserting
 * otherwise, and stamps each save with the current time. queryAllAccounts sorts on that stamp so
 * the most recently saved account comes first. Each method opens its own database through a new
 * AccountDbHelper on the application context.
 */
package com.talvemex.fqgamesdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import com.talvemex.fqgamesdk.utils.AppUtils;

import java.util.Date;

public class AccountDao {
    public static void saveAccount(@NonNull String uid, @NonNull String account, @NonNull String pwd, @NonNull String token, @NonNull String login_type, @NonNull String phone, @NonNull boolean is_whitelist) {
        // 创建ContentValues对象以存储要插入或更新的值
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("account", account);
        values.put("pwd", pwd);
        values.put("token", token);
        // Milliseconds since the epoch, refreshed on every save including updates, which is what
        // the newest-first order of queryAllAccounts depends on.
        values.put("timestamp", new Date().getTime());
        values.put("login_type", login_type);
        values.put("phone", phone);
        // The flag is stored as the string "true" or "false", so whoever reads it back gets text
        // rather than a boolean.
        values.put("is_whitelist", String.valueOf(is_whitelist));
        // 获取可写的数据库
        SQLiteDatabase db = new AccountDbHelper(AppUtils.getAppContext()).getWritableDatabase();
        // 检查UID是否已存在
        String selection = "uid = ?";
        String[] selectionArgs = {uid};

        Cursor cursor = db.query(
                "account",  // 表名
                null,  // 列的投影
                selection,  // where子句
                selectionArgs,  // where参数
                null,  // groupBy
                null,  // having
                null  // sort order
        );

        // An existing row for this uid turns the write into an update of every column, so saving
        // the same uid again does not add a second row through this method.
        if (cursor.getCount() > 0) {
            // 如果该UID已存在，更新其他字段
            db.update("account", values, selection, selectionArgs);
        } else {
            // 如果该UID不存在，插入新记录
            db.insert("account", null, values);
        }

        // 关闭Cursor和数据库
        cursor.close();
        db.close();
    }
    // 查询函数，根据UID查询数据
    public static Cursor queryAccountByUid(String uid) {
        AccountDbHelper dbHelper = new AccountDbHelper(AppUtils.getAppContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        String selection = "uid = ?";
        String[] selectionArgs = { uid };

        Cursor cursor = db.query(
                "account",   // 表名
                null,        // 列的投影
                selection,   // where子句
                selectionArgs, // where参数
                null,        // groupBy
                null,        // having
                null         // sort order
        );
        // The returned Cursor holds every column, is empty when the uid is unknown, and is still
        // open; the caller must close it.
        return cursor;
    }

    public static Cursor queryAllAccounts() {
        AccountDbHelper dbHelper = new AccountDbHelper(AppUtils.getAppContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // 查询所有记录，按时间戳降序排列
        Cursor cursor = db.query(
                "account",   // 表名
                null,        // 列的投影
                null,        // where子句（无条件）
                null,        // where参数（无条件）
                null,        // groupBy
                null,        // having
                "timestamp DESC" // sort order
        );
        return cursor;
    }
}
