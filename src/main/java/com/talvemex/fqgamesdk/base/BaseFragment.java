package com.talvemex.fqgamesdk.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.talvemex.fqgamesdk.login.second.other.OtherLoginMethodFragment;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.FragmentReplacer;

/**
 * 登录页面碎片的基类
 */
public class BaseFragment extends Fragment implements View.OnTouchListener {

    /**
     * 主线程 Handler，用于延迟登录任务
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected Context context;
    protected Activity activity;

    /**
     * 登录对话框显示、延迟登录任务等待中
     */
    protected boolean loggingIn;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
    }

    /**
     * 根布局消费触摸事件，点击不会穿透到下层的碎片，同时收起软键盘
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        hideSoftInput();
        return true;
    }

    protected void hideSoftInput() {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = getView();
        }
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * 进入登录中状态
     */
    protected void setLoggingInState() {
        loggingIn = true;
        hideSoftInput();
    }

    /**
     * 退出登录中状态，丢弃尚未执行的延迟登录任务
     */
    protected void cancelLoggingIn() {
        loggingIn = false;
        handler.removeCallbacksAndMessages(null);
    }

    protected void cancelLogin() {
        cancelLoggingIn();
    }

    /**
     * 请求验证码后按钮倒计时 sms_count_down 秒，结束后可以再次获取
     */
    protected void startCountDown(final Button getCodeButton, final View splitLine) {
        splitLine.setVisibility(View.VISIBLE);
        getCodeButton.setEnabled(false);
        getCodeButton.setTextColor(Color.BLACK);
        getCodeButton.setBackgroundColor(Color.WHITE);
        getCodeButton.setText("" + AppUtils.getInt(AppUtils.getResourceId("sms_count_down", "integer")));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getCodeButton.getLayoutParams();
        final int originalWidth = layoutParams.width;
        layoutParams.width = (int) AppUtils.getDimen(AppUtils.getResourceId("btn_count_down_width", "dimen"));
        getCodeButton.requestLayout();
        new CountDownTimer(AppUtils.getInt(AppUtils.getResourceId("sms_count_down", "integer")) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeButton.setText("" + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                resetCountDown(getCodeButton, splitLine, originalWidth);
            }
        }.start();
    }

    private void resetCountDown(Button getCodeButton, View splitLine, int originalWidth) {
        getCodeButton.setEnabled(true);
        ((LinearLayout.LayoutParams) getCodeButton.getLayoutParams()).width = originalWidth;
        getCodeButton.setBackgroundColor(AppUtils.getColor(AppUtils.getResourceId("orange", "color")));
        getCodeButton.setTextColor(Color.WHITE);
        getCodeButton.requestLayout();
        getCodeButton.setText(AppUtils.getString(AppUtils.getResourceId("get_verification_code", "string")));
        splitLine.setVisibility(View.GONE);
    }

    /**
     * 在 content_fl 中打开“其他登录方式”
     */
    protected void openOtherLoginWay() {
        FragmentReplacer.replaceFragment(getParentFragmentManager(), new OtherLoginMethodFragment(),
                AppUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 页面销毁后不再执行延迟登录
        if (loggingIn) {
            cancelLoggingIn();
        }
    }
}
