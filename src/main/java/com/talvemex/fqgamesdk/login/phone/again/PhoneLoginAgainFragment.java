/*
 * Screen for logging in an already registered phone number, offering a password tab and an
 * SMS-code tab. The fragment holds the view state, meaning the active tab and whether a code
 * countdown is running, and passes clicks to its presenter, which calls back the show and
 * countdown methods here. Login takes two steps: showLoggingIn opens a cancellable dialog and
 * posts delayedLoginTask, which after a configured delay asks the presenter to log in with the
 * stored number and the current mode. Tapping forgotten password swaps in the password recovery
 * screen with its own presenter and repository.
 */
package com.talvemex.fqgamesdk.login.phone.again;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talvemex.fqgamesdk.base.BaseFragment;
import com.talvemex.fqgamesdk.login.phone.recover.RecoverPwdFragment;
import com.talvemex.fqgamesdk.login.phone.recover.RecoverPwdPresenter;
import com.talvemex.fqgamesdk.login.phone.recover.RecoverPwdRepositoryImpl;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.FragmentReplacer;
import com.talvemex.fqgamesdk.utils.ToastUtils;
import com.talvemex.fqgamesdk.view.LoggingInDialog;

public class PhoneLoginAgainFragment extends BaseFragment implements PhoneLoginView, View.OnClickListener {

    private TextView verificationTab;
    private TextView passwordTab;
    private TextView phoneNumberText;
    private LinearLayout passwordLayout;
    private LinearLayout verificationCodeLayout;
    private ImageView forgetPwdIcon;
    private View splitLine;
    private ImageView showStatusIcon;
    private Button getCodeButton;

    private EditText codeEditText;
    private EditText pwdEditText;

    private Button loginButton;

    private String phoneNumber;
    /**
     * True from startCountDown until the timer finishes; showCodeLogin reads it to decide whether
     * to show the split line.
     */
    private boolean countingDown = false;

    /**
     * Starts true to match the password tab that onActivityCreated selects; it is passed to
     * validateInput and to the delayed login.
     */
    private boolean usePasswordLogin = true;

    private PhoneLoginPresenter presenter;

    private LoggingInDialog loggingInDialog;

    public static PhoneLoginAgainFragment newInstance() {
        return new PhoneLoginAgainFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The number is read from the arguments here, before bindViews, so onActivityCreated
            // can show it in the account label.
            phoneNumber = bundle.getString(AppUtils.getString(AppUtils.getResourceId("key_phone_num", "string")));
        }
        View view = inflater.inflate(AppUtils.getResourceId("fragment_phone_login_again", "layout"), container, false);
        view.setOnTouchListener(this);
        bindViews(view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        phoneNumberText.setText(AppUtils.getString(AppUtils.getResourceId("the_account_number_to_be_logged_in", "string")) + phoneNumber);
        // Each time this runs, the password tab is selected, whatever tab was chosen before.
        showPasswordLogin();
    }

    private void bindViews(View view) {
        verificationTab = view.findViewById(AppUtils.getResourceId("verification_code_login_tv", "id"));
        passwordTab = view.findViewById(AppUtils.getResourceId("pwd_login_tv", "id"));

        phoneNumberText = view.findViewById(AppUtils.getResourceId("phone_num_tv", "id"));
        passwordLayout = view.findViewById(AppUtils.getResourceId("enter_pwd_ll", "id"));
        verificationCodeLayout = view.findViewById(AppUtils.getResourceId("enter_verification_code_ll", "id"));
        forgetPwdIcon = view.findViewById(AppUtils.getResourceId("forget_pwd_iv", "id"));
        splitLine = view.findViewById(AppUtils.getResourceId("split_line_view", "id"));
        showStatusIcon = view.findViewById(AppUtils.getResourceId("show_status_iv", "id"));
        getCodeButton = view.findViewById(AppUtils.getResourceId("get_verification_code_btn", "id"));
        codeEditText = view.findViewById(AppUtils.getResourceId("verification_code_et", "id"));
        pwdEditText = view.findViewById(AppUtils.getResourceId("pwd_et", "id"));
        loginButton = view.findViewById(AppUtils.getResourceId("login_btn", "id"));
        verificationTab.setOnClickListener(this);
        passwordTab.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgetPwdIcon.setOnClickListener(this);
    }

    public void setPresenter(PhoneLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showPasswordLogin() {
        // Besides restyling the tabs, these methods keep usePasswordLogin in step with the visible
        // tab, and that flag decides the login mode.
        usePasswordLogin = true;
        verificationTab.setTextColor(AppUtils.getColor(AppUtils.getResourceId("grey_text_color", "color")));
        passwordTab.setTextColor(AppUtils.getColor(AppUtils.getResourceId("green_text_color", "color")));
        showStatusIcon.setBackgroundResource(AppUtils.getResourceId("iv_pwd_login", "drawable"));
        passwordLayout.setVisibility(View.VISIBLE);
        verificationCodeLayout.setVisibility(View.GONE);
        forgetPwdIcon.setVisibility(View.VISIBLE);
        // The split line is hidden here even while a countdown runs. showCodeLogin restores it
        // only if countingDown is set.
        splitLine.setVisibility(View.GONE);
    }

    @Override
    public void showCodeLogin() {
        usePasswordLogin = false;
        verificationTab.setTextColor(AppUtils.getColor(AppUtils.getResourceId("green_text_color", "color")));
        passwordTab.setTextColor(AppUtils.getColor(AppUtils.getResourceId("grey_text_color", "color")));
        showStatusIcon.setBackgroundResource(AppUtils.getResourceId("iv_verification_code_login", "drawable"));
        verificationCodeLayout.setVisibility(View.VISIBLE);
        passwordLayout.setVisibility(View.GONE);
        forgetPwdIcon.setVisibility(View.GONE);
        // The split line belongs to the countdown, so it reappears only while a countdown is still
        // running.
        if (countingDown) {
            splitLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void startCountDown() {
        countingDown = true;
        splitLine.setVisibility(View.VISIBLE);
        getCodeButton.setEnabled(false);
        getCodeButton.setTextColor(Color.BLACK);
        getCodeButton.setBackgroundColor(Color.WHITE);
        // The button first shows the full count in seconds; onTick then overwrites it each second.
        getCodeButton.setText("" + AppUtils.getInt(AppUtils.getResourceId("sms_count_down", "integer")));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getCodeButton.getLayoutParams();
        // The width before the change is captured here and handed through onFinish to
        // resetCountDown, which puts it back.
        int originalWidth = layoutParams.width;
        layoutParams.width = (int)AppUtils.getDimen(AppUtils.getResourceId("btn_count_down_width", "dimen"));
        getCodeButton.requestLayout();
        // CountDownTimer takes milliseconds, so the resource's seconds are multiplied by 1000 and
        // the timer ticks once a second; for example a count of 60 gives 60000 ms.
        CountDownTimer countDownTimer = new CountDownTimer(AppUtils.getInt(AppUtils.getResourceId("sms_count_down", "integer")) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so a tick with 59400 ms remaining shows 59.
                getCodeButton.setText("" + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                resetCountDown(originalWidth);
            }
        };
        countDownTimer.start();
    }

    @Override
    public String getPassword() {
        return pwdEditText.getText().toString().trim();
    }


    @Override
    public String getCode() {
        return codeEditText.getText().toString().trim();
    }


    @Override
    public void showError(String errorMsg) {
        ToastUtils.show(errorMsg);
    }

    @Override
    public void showLoggingIn() {
        // The dialog's switch-account action removes the still pending login task before
        // cancelling, so no login request is sent after the user backs out.
        loggingInDialog = new LoggingInDialog(context, new LoggingInDialog.OnSwitchAccountListener() {
            @Override
            public void onClick(LoggingInDialog dialog) {
                handler.removeCallbacks(delayedLoginTask);
                cancelLoggingIn();
            }
        });
        loggingInDialog.show();
        hideSoftInput();

        // The login itself is put off by delayed_login_duration milliseconds, and until then the
        // dialog's action can still call it off.
        handler.postDelayed(delayedLoginTask, AppUtils.getInt(AppUtils.getResourceId("delayed_login_duration", "integer")));
    }

    @Override
    public void dismissLoggingIn() {
        // Guarded because this can be called when no dialog was created or when it is no longer
        // showing; cancelLoggingIn runs either way.
        if (loggingInDialog != null && loggingInDialog.isShowing()) {
            loggingInDialog.dismiss();
        }
        cancelLoggingIn();
    }

    private Runnable delayedLoginTask = new Runnable() {
        @Override
        public void run() {
            // Reads usePasswordLogin when it runs, not when it was posted, and always uses the
            // number from the arguments.
            presenter.login(phoneNumber, usePasswordLogin);
        }
    };

    @Override
    public void finishActivity() {
        getActivity().finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppUtils.getResourceId("verification_code_login_tv", "id")) {
            presenter.selectCodeTab();
        } else if (v.getId() == AppUtils.getResourceId("pwd_login_tv", "id")) {
            presenter.selectPasswordTab();
        } else if (v.getId() == AppUtils.getResourceId("get_verification_code_btn", "id")) {
            // Code requests use the number from the arguments, not anything the user typed.
            presenter.sendVerificationCode(phoneNumber);
        } else if (v.getId() == AppUtils.getResourceId("login_btn", "id")) {
            // This only starts validation with the current mode; in this fragment presenter.login
            // is called from delayedLoginTask alone.
            presenter.validateInput(usePasswordLogin);
        } else if (v.getId() == AppUtils.getResourceId("forget_pwd_iv", "id")) {
            navigateToRecover();
        }
    }

    private void navigateToRecover() {
        Bundle bundle = new Bundle();
        // Passes the same number to the recovery screen under the shared argument key; its
        // presenter is built with the fragment and not stored here.
        bundle.putString(AppUtils.getString(AppUtils.getResourceId("key_phone_num", "string")), phoneNumber);
        RecoverPwdFragment recoverFragment = RecoverPwdFragment.newInstance();
        recoverFragment.setArguments(bundle);
        RecoverPwdRepositoryImpl repository = new RecoverPwdRepositoryImpl();
        new RecoverPwdPresenter(recoverFragment, repository);
        FragmentReplacer.replaceFragment(getFragmentManager(), recoverFragment, AppUtils.getResourceId("content_fl", "id"));
    }

    private void resetCountDown(int originalWidth) {
        // Clearing countingDown here stops a later switch to the code tab from showing the split
        // line again.
        countingDown = false;
        getCodeButton.setEnabled(true);
        ((LinearLayout.LayoutParams)getCodeButton.getLayoutParams()).width = originalWidth;
        getCodeButton.setBackgroundColor(AppUtils.getColor(AppUtils.getResourceId("orange", "color")));
        getCodeButton.setTextColor(Color.WHITE);
        getCodeButton.requestLayout();
        getCodeButton.setText(AppUtils.getString(AppUtils.getResourceId("get_verification_code", "string")));
        splitLine.setVisibility(View.GONE);
    }
}
