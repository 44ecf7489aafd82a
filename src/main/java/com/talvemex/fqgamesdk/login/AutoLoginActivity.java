package com.talvemex.fqgamesdk.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talvemex.fqgamesdk.base.BaseActivity;
import com.talvemex.fqgamesdk.view.LoadingDialog;

/**
 * FqGame.autoLogin's screen: logs in silently with the first saved account, or opens the
 * login/register screen when none is stored.
 */
public class AutoLoginActivity extends BaseActivity implements FqAccountLoginView {

    private FqAccountLoginPresenterContract presenter;
    private LoadingDialog loadingDialog;

    public static Intent newIntent(Context context) {
        return new Intent(context, AutoLoginActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        // The presenter registers itself with this view in its constructor
        new SavedAccountLoginPresenter(this, new DefaultLoginRepository());
        presenter.start();
    }

    @Override
    public void setPresenter(FqAccountLoginPresenterContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void dismissLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void finishLogin() {
        finish();
    }

    @Override
    public void showRegisterPage() {
        dismissLoading();
        startActivity(LoginActivity.newIntent(this, false));
        finish();
    }
}
