/*
 * Shows the password recovery screen for the phone number passed in the fragment arguments, and
 * forwards its two button clicks to a RecoverPwdPresenter. The presenter attaches itself through
 * setPresenter in its constructor, so it must exist before any button is clicked. The presenter
 * reads the trimmed code and new password back through getCode and getNewPassword. On success it
 * calls backToLogin, which pops this fragment off the back stack.
 */
package com.talvemex.fqgamesdk.login.phone.recover;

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

/**
 * 找回密码：输入短信验证码和新密码，成功后回到登录界面
 */
public class RecoverPwdFragment extends BaseFragment implements View.OnClickListener {

    private TextView titleView;
    private TextView phoneNumberText;
    private EditText codeEditText;
    private Button getCodeButton;
    private View splitLine;
    private EditText newPwdEditText;
    private Button confirmButton;

    /**
     * Read once in onCreate, then used for the header text and for both requests.
     */
    private String phoneNumber;

    private RecoverPwdPresenter presenter;

    public static RecoverPwdFragment newInstance() {
        return new RecoverPwdFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The argument key is itself a string resource, so the caller must store the number
            // under the same resolved key. With no arguments, phoneNumber stays null.
            phoneNumber = bundle.getString(AppUtils.getString(AppUtils.getResourceId("key_phone_num", "string")));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppUtils.getResourceId("fragment_recover_pwd", "layout"), container, false);
        view.setOnTouchListener(this);
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Passes a resource id, so the setText(int) overload looks up the text itself.
        titleView.setText(AppUtils.getResourceId("phone_recover_pwd_title", "string"));
        // Runs after onCreate, so phoneNumber has already been read from the arguments.
        phoneNumberText.setText(AppUtils.getString(AppUtils.getResourceId("the_account_number_to_be_logged_in", "string")) + phoneNumber);
    }

    private void bindViews(View view) {
        titleView = view.findViewById(AppUtils.getResourceId("title_tv", "id"));
        phoneNumberText = view.findViewById(AppUtils.getResourceId("phone_num_tv", "id"));
        codeEditText = view.findViewById(AppUtils.getResourceId("verification_code_et", "id"));
        getCodeButton = view.findViewById(AppUtils.getResourceId("get_verification_code_btn", "id"));
        splitLine = view.findViewById(AppUtils.getResourceId("split_line_view", "id"));
        newPwdEditText = view.findViewById(AppUtils.getResourceId("new_pwd_et", "id"));
        confirmButton = view.findViewById(AppUtils.getResourceId("confirm_btn", "id"));
        // Both buttons share this fragment as their listener, and onClick tells them apart by view
        // id.
        getCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    public void setPresenter(RecoverPwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name at runtime, so these names must match the ones used in
        // bindViews.
        if (v.getId() == AppUtils.getResourceId("get_verification_code_btn", "id")) {
            presenter.sendVerificationCode(phoneNumber);
        } else if (v.getId() == AppUtils.getResourceId("confirm_btn", "id")) {
            // Hides the keyboard before the presenter validates the input and may send the
            // request.
            hideSoftInput();
            presenter.submit(phoneNumber);
        }
    }

    public String getCode() {
        // Trimmed, so a code made only of spaces counts as empty in RecoverPwdPresenter.submit.
        return codeEditText.getText().toString().trim();
    }

    public String getNewPassword() {
        // Trimmed before RecoverPwdPresenter checks the format and hashes it, so leading or
        // trailing spaces are never sent.
        return newPwdEditText.getText().toString().trim();
    }

    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    /**
     * 回到上一个界面（密码登录）
     */
    public void backToLogin() {
        // Removes the top back-stack entry and returns to the screen that added this fragment.
        getFragmentManager().popBackStack();
    }

    public void startCountDown() {
        // Delegates to the inherited countdown, passing the get-code button and its split line.
        startCountDown(getCodeButton, splitLine);
    }
}
