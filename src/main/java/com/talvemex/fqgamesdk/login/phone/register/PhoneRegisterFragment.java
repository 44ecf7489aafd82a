/*
 * Shows the code login screen for an unregistered phone number taken from the fragment arguments,
 * and acts as the PhoneCodeLoginView for a PhoneCodeLoginPresenter set through setPresenter. The
 * get-code button asks the presenter to send a code, and the login button calls onLoginClick. Per
 * the contract, the presenter then calls startLogin, which shows a LoggingInDialog and schedules
 * delayedLoginTask on the inherited handler. When that task runs, it calls presenter.login with
 * the stored number. Tapping the dialog's switch action removes the pending task first, and
 * hideLoading and finishLogin end the flow.
 */
package com.talvemex.fqgamesdk.login.phone.register;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talvemex.fqgamesdk.base.BaseFragment;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.ToastUtils;
import com.talvemex.fqgamesdk.view.LoggingInDialog;

/**
 * 未注册手机号的验证码登录（服务器在首次登录时注册该手机号）
 */
public class PhoneRegisterFragment extends BaseFragment implements PhoneCodeLoginView, View.OnClickListener {

    private TextView titleView;
    private TextView phoneNumberText;
    private EditText codeEditText;
    private Button getCodeButton;
    private View splitLine;
    private Button loginButton;

    /**
     * Read once in onCreate and reused by the header, the code request and the delayed login.
     */
    private String phoneNumber;

    private PhoneCodeLoginPresenter presenter;

    private LoggingInDialog loggingInDialog;

    public static PhoneRegisterFragment newInstance() {
        return new PhoneRegisterFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Uses the same resource-named key as the recovery screen. With no arguments, the
            // number stays null.
            phoneNumber = bundle.getString(AppUtils.getString(AppUtils.getResourceId("key_phone_num", "string")));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppUtils.getResourceId("fragment_phone_register", "layout"), container, false);
        view.setOnTouchListener(this);
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Passes a resource id, so the setText(int) overload resolves the title text itself.
        titleView.setText(AppUtils.getResourceId("phone_code_login_title", "string"));
        phoneNumberText.setText(AppUtils.getString(AppUtils.getResourceId("the_account_number_to_be_logged_in", "string")) + phoneNumber);
    }

    private void bindViews(View view) {
        titleView = view.findViewById(AppUtils.getResourceId("title_tv", "id"));
        phoneNumberText = view.findViewById(AppUtils.getResourceId("phone_num_tv", "id"));
        codeEditText = view.findViewById(AppUtils.getResourceId("verification_code_et", "id"));
        getCodeButton = view.findViewById(AppUtils.getResourceId("get_verification_code_btn", "id"));
        splitLine = view.findViewById(AppUtils.getResourceId("split_line_view", "id"));
        loginButton = view.findViewById(AppUtils.getResourceId("login_btn", "id"));
        getCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void setPresenter(PhoneCodeLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name at runtime and must match the names used in bindViews.
        if (v.getId() == AppUtils.getResourceId("get_verification_code_btn", "id")) {
            presenter.sendVerificationCode(phoneNumber);
        } else if (v.getId() == AppUtils.getResourceId("login_btn", "id")) {
            presenter.onLoginClick();
        }
    }

    @Override
    public String getVerificationCode() {
        // Trimmed, so a code made only of spaces reads as empty.
        return codeEditText.getText().toString().trim();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void startCountDown() {
        startCountDown(getCodeButton, splitLine);
    }

    @Override
    public void startLogin() {
        // 延迟期间点击切换入口则不再登录
        loggingInDialog = new LoggingInDialog(context, new LoggingInDialog.OnSwitchAccountListener() {
            @Override
            public void onClick(LoggingInDialog dialog) {
                // Removing the callback before cancelLoggingIn keeps presenter.login from running
                // once the user has switched away.
                handler.removeCallbacks(delayedLoginTask);
                cancelLoggingIn();
            }
        });
        // The dialog appears before the delay starts, so its switch action is available for the
        // whole wait.
        loggingInDialog.show();
        hideSoftInput();
        // The delay comes from an integer resource, and postDelayed treats it as milliseconds.
        handler.postDelayed(delayedLoginTask, AppUtils.getInt(AppUtils.getResourceId("delayed_login_duration", "integer")));
    }

    /**
     * This is one field instance, so the Runnable that is posted is the same one that
     * removeCallbacks removes.
     */
    private Runnable delayedLoginTask = new Runnable() {
        @Override
        public void run() {
            presenter.login(phoneNumber);
        }
    };

    @Override
    public void hideLoading() {
        // The null check covers a call to hideLoading before startLogin has ever created the
        // dialog.
        if (loggingInDialog != null && loggingInDialog.isShowing()) {
            loggingInDialog.dismiss();
        }
        // Runs even when no dialog was showing.
        cancelLoggingIn();
    }

    @Override
    public void finishLogin() {
        // Ends the whole hosting activity, not just this fragment.
        getActivity().finish();
    }
}
