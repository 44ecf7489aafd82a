/*
 * Title-less waiting dialog from a layout looked up by name. With cancel and outside touch off,
 * the caller must dismiss it when the request ends.
 */
package com.talvemex.fqgamesdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import com.talvemex.fqgamesdk.utils.AppUtils;

/**
 * 请求进行中的等待框，不能手动关闭
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(AppUtils.getResourceId("fq_dialog_loading", "layout"));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
