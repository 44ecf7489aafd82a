/*
 * Title-less dialog over the given activity. It loads its layout and view ids by name through
 * AppUtils.getResourceId, shows the given text and closes on its one button.
 */
package com.talvemex.fqgamesdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.talvemex.fqgamesdk.utils.AppUtils;

/**
 * 显示一条错误提示，点击确定关闭
 */
public class ErrorTipsDialog extends Dialog {

    public ErrorTipsDialog(Activity activity, String errorTips) {
        super(activity);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(AppUtils.getResourceId("fq_dialog_error_tips", "layout"));
        TextView tipsView = findViewById(AppUtils.getResourceId("error_tips_tv", "id"));
        tipsView.setText(errorTips);
        Button confirmButton = findViewById(AppUtils.getResourceId("error_tips_confirm_btn", "id"));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
