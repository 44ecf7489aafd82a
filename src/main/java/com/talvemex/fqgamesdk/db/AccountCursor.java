/*
 * Wraps a Cursor over the account table and maps its current row to an AccountInfo, looking up
 * each column by name. Callers position it with moveToFirst, read the row with toAccountInfo, then
 * call close, which closes the underlying cursor.
 */
package com.talvemex.fqgamesdk.db;

import android.database.Cursor;

import com.talvemex.fqgamesdk.bean.AccountInfo;

/**
 * 把 account 表的当前行读成 AccountInfo
 */
public class AccountCursor {
    private final Cursor cursor;

    public AccountCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    public boolean moveToFirst() {
        return cursor.moveToFirst();
    }

    public AccountInfo toAccountInfo() {
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setUid(getString("uid"));
        accountInfo.setAccount(getString("account"));
        accountInfo.setPwd(getString("pwd"));
        accountInfo.setToken(getString("token"));
        accountInfo.setLoginType(getString("login_type"));
        accountInfo.setPhone(getString("phone"));
        // AccountDao 以 "true" / "false" 字符串保存
        accountInfo.setWhiteList(Boolean.parseBoolean(getString("is_whitelist")));
        return accountInfo;
    }

    private String getString(String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so the
        // query must select every column read in toAccountInfo.
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    public void close() {
        cursor.close();
    }
}
