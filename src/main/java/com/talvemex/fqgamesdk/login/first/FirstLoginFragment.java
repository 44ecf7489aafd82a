/*
 * Shows the first-login choices and routes each button to its own path. The guest button asks the
 * presenter to check the name list. The Facebook and Google buttons start their sign-in flows with
 * this fragment as the caller. Results from those flows return through onActivityResult, which
 * hands them to both the presenter and ThirdLoginManager. The presenter answers through
 * onUserNamesChecked, showLoading/hideLoading and finish, and finish closes the host activity.
 */
package com.talvemex.fqgamesdk.login.first;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.facebook.login.LoginManager;
import com.talvemex.fqgamesdk.base.BaseFragment;
import com.talvemex.fqgamesdk.login.third.ThirdLoginManager;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.ToastUtils;
import com.talvemex.fqgamesdk.view.LoadingDialog;

import java.util.Arrays;

/**
 * 首次登录碎片: guest, Facebook, Google, or another login method.
 */
public class FirstLoginFragment extends BaseFragment implements FirstLoginView, View.OnClickListener {

    private FirstLoginContract presenter;
    private LoadingDialog loadingDialog;

    public static FirstLoginFragment newInstance() {
        return new FirstLoginFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout and view ids are resolved by name through AppUtils, and onClick compares
        // clicks against the same lookups.
        View view = inflater.inflate(AppUtils.getResourceId("fragment_first_login", "layout"), container, false);
        view.setOnTouchListener(this);
        view.findViewById(AppUtils.getResourceId("guest_login_btn", "id")).setOnClickListener(this);
        view.findViewById(AppUtils.getResourceId("facebook_login_btn", "id")).setOnClickListener(this);
        view.findViewById(AppUtils.getResourceId("google_login_btn", "id")).setOnClickListener(this);
        view.findViewById(AppUtils.getResourceId("other_login_method_btn", "id")).setOnClickListener(this);
        return view;
    }

    @Override
    public void setPresenter(FirstLoginContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved again on every click. A click on any other view matches none of the
        // branches and does nothing.
        if (v.getId() == AppUtils.getResourceId("guest_login_btn", "id")) {
            // 游客账号的名字取自名字表，先确认名字表可用
            presenter.checkUserNames();
        } else if (v.getId() == AppUtils.getResourceId("facebook_login_btn", "id")) {
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
        } else if (v.getId() == AppUtils.getResourceId("google_login_btn", "id")) {
            ThirdLoginManager.getInstance().loginWithGoogle(this);
        } else if (v.getId() == AppUtils.getResourceId("other_login_method_btn", "id")) {
            openOtherLoginWay();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both receivers. The presenter handles the Facebook login.
        // ThirdLoginManager, which is given the presenter, handles the Google sign-in started in
        // onClick.
        presenter.onActivityResult(requestCode, resultCode, data);
        ThirdLoginManager.getInstance().onActivityResult(requestCode, data, presenter);
    }

    @Override
    public void showLoading() {
        // The dialog is created on first use and reused afterwards. getActivity must be non-null
        // the first time it is shown.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Does nothing if showLoading never ran.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onUserNamesChecked(boolean hasNames) {
        // true leads straight into guest registration and leaves the loading dialog up for that
        // request. false hides the dialog and shows the register_exception text.
        if (hasNames) {
            presenter.registerVisitor();
        } else {
            hideLoading();
            ToastUtils.show(AppUtils.getString(AppUtils.getResourceId("register_exception", "string")));
        }
    }

    @Override
    public void finish() {
        // Closes the whole host activity, not only this fragment.
        getActivity().finish();
    }
}
