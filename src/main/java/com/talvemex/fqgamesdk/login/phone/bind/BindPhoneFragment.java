/*
 * Drives the bind phone screen, made up of a phone field, a code field, a button that asks for an
 * SMS code and then counts down, and a finish button. Clicks are handed to a BindPhonePresenter
 * that attaches itself through attachPresenter, and the presenter reads the fields and calls back
 * startCountDown, showToast and finishActivity. The account to bind is read from the fragment
 * arguments under the same key AskBindPhoneFragment writes. During a countdown the code button is
 * widened and disabled, and restoreGetCodeButton puts back its saved width and style when the
 * timer ends.
 */
package com.talvemex.fqgamesdk.login.phone.bind;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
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
import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.ToastUtils;

public class BindPhoneFragment extends BaseFragment implements BindPhoneView, View.OnClickListener {

    private BindPhonePresenter presenter;
    /**
     * Needed by the finish click, so the arguments must carry it before the user submits.
     */
    private AccountInfo accountInfo;

    private TextView titleView;
    private Button getCodeButton;
    private Button finishButton;
    /**
     * Shown only while a countdown runs, and hidden again by restoreGetCodeButton.
     */
    private View splitLine;
    private EditText phoneInput;
    private EditText codeInput;
    private ImageView backIcon;

    public static BindPhoneFragment newInstance() {
        return new BindPhoneFragment();
    }

    @Override
    public void attachPresenter(Object p) {
        // Only a BindPhonePresenter can be passed, since any other object fails the cast with
        // ClassCastException.
        setPresenter((BindPhonePresenter) p);
    }

    @Override
    public void finishActivity() {
        getActivity().finish();
    }

    @Override
    public String getPhoneNumber() {
        // Trimmed, so spaces around the number do not reach validation or the request.
        return phoneInput.getText().toString().trim();
    }

    @Override
    public String getVerificationCode() {
        return codeInput.getText().toString().trim();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This passes a resource id, so TextView loads the string itself through its int overload.
        titleView.setText(AppUtils.getResourceId("bind_phone", "string"));
        if (backIcon != null) {
            // The bind screen hides its back arrow, so the user leaves through the presenter's
            // finish path.
            backIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppUtils.getResourceId("finish_btn", "id")) {
            // Only the account name is passed. The presenter reads the phone and code from this
            // view itself.
            presenter.submit(accountInfo.getAccount());
        } else if (v.getId() == AppUtils.getResourceId("get_verification_code_btn", "id")) {
            presenter.sendCode();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            accountInfo = getArguments().getParcelable(AppUtils.getString(AppUtils.getResourceId("key_account_info", "string")));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(AppUtils.getResourceId("fragment_bind_phone", "layout"), container, false);
        rootView.setOnTouchListener(this);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same back key handling as AskBindPhoneFragment, in which the release of back is consumed
        // and everything else passes through.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP &&
                        KeyEvent.KEYCODE_BACK == keyCode) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void startCountDown() {
        splitLine.setVisibility(View.VISIBLE);
        getCodeButton.setEnabled(false);
        getCodeButton.setTextColor(Color.BLACK);
        getCodeButton.setBackgroundColor(Color.WHITE);
        // The first number shown is the full count from the sms_count_down integer resource,
        // before the first tick updates it.
        getCodeButton.setText("" + AppUtils.getInt(AppUtils.getResourceId("sms_count_down", "integer")));
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) getCodeButton.getLayoutParams();
        // The original width is kept in a final local so the timer's onFinish can restore it.
        final int oldWidth = p.width;
        int newWidth = (int) AppUtils.getDimen(AppUtils.getResourceId("btn_count_down_width", "dimen"));
        p.width = newWidth;
        getCodeButton.requestLayout();
        // The total time is the count in seconds times 1000, ticking each second. With a count of
        // 60, that is 60000 ms, and a tick at 59999 ms left shows 59999 / 1000 = 59.
        new CountDownTimer(AppUtils.getInt(AppUtils.getResourceId("sms_count_down", "integer")) * 1000, 1000) {

            @Override
            public void onFinish() {
                restoreGetCodeButton(oldWidth);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the leftover milliseconds, so the shown number rounds
                // down.
                getCodeButton.setText(millisUntilFinished / 1000 + "");
            }

        }.start();
    }

    public void setPresenter(BindPhonePresenter presenter) {
        this.presenter = presenter;
    }

    private void initViews(View v) {
        titleView = v.findViewById(AppUtils.getResourceId("title_tv", "id"));
        getCodeButton = v.findViewById(AppUtils.getResourceId("get_verification_code_btn", "id"));
        finishButton = v.findViewById(AppUtils.getResourceId("finish_btn", "id"));
        splitLine = v.findViewById(AppUtils.getResourceId("split_line_view", "id"));
        phoneInput = v.findViewById(AppUtils.getResourceId("phone_num_et", "id"));
        codeInput = v.findViewById(AppUtils.getResourceId("verification_code_et", "id"));
        finishButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        backIcon = v.findViewById(AppUtils.getResourceId("back_iv", "id"));
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    private void restoreGetCodeButton(final int oldWidth) {
        getCodeButton.setEnabled(true);
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) getCodeButton.getLayoutParams();
        // Brings back the width saved before the countdown, because startCountDown changed the
        // same LayoutParams object.
        p.width = oldWidth;
        getCodeButton.setBackgroundColor(AppUtils.getColor(AppUtils.getResourceId("orange", "color")));
        getCodeButton.setTextColor(Color.WHITE);
        // The width change on LayoutParams takes effect only after a new layout pass, and this
        // call requests it.
        getCodeButton.requestLayout();
        getCodeButton.setText(AppUtils.getString(AppUtils.getResourceId("get_verification_code", "string")));
        splitLine.setVisibility(View.GONE);
    }
}
