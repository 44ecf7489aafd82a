/*
 * Builds a non-cancellable dialog from named resources. It reads the saved accounts to label the
 * account being logged in, and hands the switch-account click to a listener. The dialog passes
 * itself to the listener so the caller can act on it.
 */
package com.talvemex.fqgamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.talvemex.fqgamesdk.db.AccountCursor;
import com.talvemex.fqgamesdk.db.AccountDao;
import com.talvemex.fqgamesdk.utils.AppUtils;

/**
 * 登录中对话框：显示要登录的账号（最近保存的账号）和切换账号按钮。
 * 点击切换账号先关闭对话框，再通知监听者。
 */
public class LoggingInDialog extends Dialog {

    public interface OnSwitchAccountListener {
        void onClick(LoggingInDialog dialog);
    }

    public LoggingInDialog(Context context, final OnSwitchAccountListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(AppUtils.getResourceId("fq_dialog_logging_in", "layout"));
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        TextView accountView = findViewById(AppUtils.getResourceId("logging_in_account_tv", "id"));
        AccountCursor cursor = new AccountCursor(AccountDao.queryAllAccounts());
        // Only the first row is used; with no saved account the label is hidden rather than left
        // blank.
        if (cursor.moveToFirst()) {
            accountView.setText(AppUtils.getString(AppUtils.getResourceId("the_account_number_to_be_logged_in", "string"))
                    + cursor.toAccountInfo().getAccount());
        } else {
            accountView.setVisibility(View.GONE);
        }
        // Closed on both paths so the query's cursor is released.
        cursor.close();

        Button switchButton = findViewById(AppUtils.getResourceId("switch_account_btn", "id"));
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The listener must be non-null; it is called on every click.
                listener.onClick(LoggingInDialog.this);
            }
        });
    }
}
