/*
 * Offers a choice between phone login and account login and, on a tap, swaps the chosen login
 * fragment into the content_fl container in place of this one. Each option builds its fragment,
 * wires a presenter to it and then replaces the current fragment through FragmentReplacer. Views
 * are bound in onCreateView, so the title is set only later, in onActivityCreated.
 */
package com.talvemex.fqgamesdk.login.second.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talvemex.fqgamesdk.base.BaseFragment;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountLoginCallback;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountLoginPresenter;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountRegisterOrLoginFragment;
import com.talvemex.fqgamesdk.login.phone.PhoneCheckRepositoryImpl;
import com.talvemex.fqgamesdk.login.phone.PhoneLoginFragment;
import com.talvemex.fqgamesdk.login.phone.PhoneLoginPresenter;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.FragmentReplacer;

/**
 * 我要换号登录碎片
 */
public class OtherLoginMethodFragment extends BaseFragment implements View.OnClickListener {

    private TextView titleView;
    private ImageView phoneLoginView;
    private ImageView fqAccountLoginView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppUtils.getResourceId("fragment_other_login_method", "layout"), container, false);
        // Passing the fragment itself compiles only because BaseFragment implements
        // View.OnTouchListener, since this class declares only OnClickListener.
        view.setOnTouchListener(this);
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setText with an int resolves a string resource id, so the id from getResourceId is
        // passed straight through.
        titleView.setText(AppUtils.getResourceId("please_select_the_login_method", "string"));
    }

    /**
     * 绑定View
     */
    private void bindViews(View view) {
        titleView = view.findViewById(AppUtils.getResourceId("title_tv", "id"));
        phoneLoginView = view.findViewById(AppUtils.getResourceId("phone_login_iv", "id"));
        fqAccountLoginView = view.findViewById(AppUtils.getResourceId("fq_account_login_iv", "id"));

        phoneLoginView.setOnClickListener(this);
        fqAccountLoginView.setOnClickListener(this);
    }

    /**
     * 打开手机登录
     */
    private void openPhoneLogin() {
        // 显示手机登录视图
        PhoneLoginFragment loginFragment = PhoneLoginFragment.newInstance();
        PhoneCheckRepositoryImpl model = new PhoneCheckRepositoryImpl();
        // The result is discarded, so the new presenter is reachable only through whatever its
        // constructor hands to the fragment or model.
        new PhoneLoginPresenter(loginFragment, model);// 初始化登录的 Presenter
        FragmentReplacer.replaceFragment(getFragmentManager(), loginFragment, AppUtils.getResourceId("content_fl", "id"));
    }

    /**
     * 打开账号登录
     */
    private void openFqAccountLogin() {
        // 显示账号登录视图
        FqAccountRegisterOrLoginFragment fragmentLogin = FqAccountRegisterOrLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        // The argument key is itself a string resource, so the fragment must look it up the same
        // way to read this flag.
        bundle.putBoolean(AppUtils.getString(AppUtils.getResourceId("key_is_login_view", "string")),
                true);
        fragmentLogin.setArguments(bundle);
        FqAccountLoginCallback callback = new FqAccountLoginCallback();
        new FqAccountLoginPresenter(fragmentLogin, callback);

        FragmentReplacer.replaceFragment(getFragmentManager(), fragmentLogin, AppUtils.getResourceId("content_fl", "id"));
    }


    @Override
    public void onClick(View v) {
        // Ids are resolved by name at run time rather than through R constants, so each click
        // compares against a fresh getResourceId lookup; taps on any other view do nothing.
        if (v.getId() == AppUtils.getResourceId("phone_login_iv", "id")) {
            openPhoneLogin();
        } else if (v.getId() == AppUtils.getResourceId("fq_account_login_iv", "id")) {
            openFqAccountLogin();
        }
    }
}
