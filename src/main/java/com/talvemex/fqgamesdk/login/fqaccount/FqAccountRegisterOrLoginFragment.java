/*
 * Presents one form that switches between account login and registration. The mode is held in
 * isLoginView, and showMode applies it to the title, submit button, switch text and
 * forget-password link. Arguments read in onCreate set the starting mode and the account to
 * prefill, and the prefill is applied in onActivityCreated once the views exist. Submit passes the
 * trimmed input to FqAccountLoginPresenter, which must be attached through setPresenter and calls
 * back into showLoading, hideLoading, showToast and finishLogin.
 */
package com.talvemex.fqgamesdk.login.fqaccount;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talvemex.fqgamesdk.base.BaseFragment;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.FragmentReplacer;
import com.talvemex.fqgamesdk.utils.ToastUtils;
import com.talvemex.fqgamesdk.view.LoadingDialog;

/**
 * 账号登录/注册碎片. Arguments: key_is_login_view (login mode when true) and key_fq_account (the
 * account to prefill).
 */
public class FqAccountRegisterOrLoginFragment extends BaseFragment implements View.OnClickListener {

    /**
     * This request code goes with setTargetFragment, so onActivityResult can recognise the
     * forget-password result.
     */
    private static final int REQUEST_FORGET_PWD = 1;

    private TextView titleView;
    private EditText accountEditText;
    private EditText pwdEditText;
    private Button submitButton;
    private TextView switchModeView;
    private TextView forgetPwdView;

    /**
     * Holds the current mode. The switch link flips it, and the forget-password result resets it.
     */
    private boolean isLoginView;
    private String account;
    private FqAccountLoginPresenter presenter;
    private LoadingDialog loadingDialog;

    public static FqAccountRegisterOrLoginFragment newInstance() {
        return new FqAccountRegisterOrLoginFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The argument keys are string resources resolved at runtime. A missing boolean reads
            // as false, so the form starts in register mode by default.
            isLoginView = bundle.getBoolean(AppUtils.getString(AppUtils.getResourceId("key_is_login_view", "string")));
            account = bundle.getString(AppUtils.getString(AppUtils.getResourceId("key_fq_account", "string")));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppUtils.getResourceId("fragment_fq_account_register_or_login", "layout"), container, false);
        view.setOnTouchListener(this);
        titleView = view.findViewById(AppUtils.getResourceId("title_tv", "id"));
        accountEditText = view.findViewById(AppUtils.getResourceId("account_et", "id"));
        pwdEditText = view.findViewById(AppUtils.getResourceId("pwd_et", "id"));
        submitButton = view.findViewById(AppUtils.getResourceId("submit_btn", "id"));
        switchModeView = view.findViewById(AppUtils.getResourceId("switch_mode_tv", "id"));
        forgetPwdView = view.findViewById(AppUtils.getResourceId("forget_pwd_tv", "id"));
        submitButton.setOnClickListener(this);
        switchModeView.setOnClickListener(this);
        forgetPwdView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The prefill waits until onActivityCreated because the EditText exists only after
        // onCreateView.
        if (!TextUtils.isEmpty(account)) {
            accountEditText.setText(account);
        }
        showMode();
    }

    public void setPresenter(FqAccountLoginPresenter presenter) {
        this.presenter = presenter;
    }

    private void showMode() {
        // setText is given a resource id rather than a string, so the text is looked up from the
        // string resource.
        titleView.setText(AppUtils.getResourceId(isLoginView ? "fq_account_login_title" : "fq_account_register_title", "string"));
        submitButton.setText(AppUtils.getResourceId(isLoginView ? "fq_account_login_btn" : "fq_account_register_btn", "string"));
        switchModeView.setText(AppUtils.getResourceId(isLoginView ? "fq_account_to_register" : "fq_account_to_login", "string"));
        // Password recovery is offered only in login mode.
        forgetPwdView.setVisibility(isLoginView ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppUtils.getResourceId("submit_btn", "id")) {
            hideSoftInput();
            // Both fields are trimmed, so leading or trailing spaces never reach validation or the
            // request.
            String inputAccount = accountEditText.getText().toString().trim();
            String inputPwd = pwdEditText.getText().toString().trim();
            if (isLoginView) {
                presenter.login(inputAccount, inputPwd);
            } else {
                presenter.register(inputAccount, inputPwd);
            }
        } else if (v.getId() == AppUtils.getResourceId("switch_mode_tv", "id")) {
            // Switching mode keeps whatever is already typed in both fields.
            isLoginView = !isLoginView;
            showMode();
        } else if (v.getId() == AppUtils.getResourceId("forget_pwd_tv", "id")) {
            // ForgetPwdFragment reports back to its target fragment when it closes
            ForgetPwdFragment fragment = new ForgetPwdFragment();
            fragment.setTargetFragment(this, REQUEST_FORGET_PWD);
            // The forget-password screen replaces this fragment inside content_fl instead of being
            // added over it.
            FragmentReplacer.replaceFragment(getFragmentManager(), fragment, AppUtils.getResourceId("content_fl", "id"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent is ignored, and the mode stays as it was.
        if (requestCode == REQUEST_FORGET_PWD && data != null) {
            // A missing extra defaults to true, which returns the form to login mode.
            isLoginView = data.getBooleanExtra(AppUtils.getString(AppUtils.getResourceId("key_is_login_view", "string")), true);
            // The result can arrive before the view is recreated. In that case only the flag
            // changes, and onActivityCreated applies it later through showMode.
            if (getView() != null) {
                showMode();
            }
        }
    }

    public void showLoading() {
        // The dialog is created on first use and reused afterwards.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    public void finishLogin() {
        // Closes the host activity rather than only this fragment.
        getActivity().finish();
    }
}
