/*
 * Hosts the login flow as one activity that swaps fragments into a single container and acts as
 * the LoginView for DefaultLoginPresenter. onCreate reads the switch-account flag, builds the
 * presenter and asks it to choose between the first-login screen and a logging-in dialog. The
 * dialog runs autoLogin after a delay held in an integer resource. A failed login relaunches the
 * activity in switch mode and finishes the old instance. The phone, account and bind-phone screens
 * are each created with their arguments and, where needed, their own presenter.
 */
package com.talvemex.fqgamesdk.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import com.talvemex.fqgamesdk.base.BaseActivity;
import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.login.first.FirstLoginFragment;
import com.talvemex.fqgamesdk.login.first.FirstLoginModel;
import com.talvemex.fqgamesdk.login.first.FirstLoginPresenter;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountLoginCallback;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountLoginPresenter;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountRegisterOrLoginFragment;
import com.talvemex.fqgamesdk.login.phone.PhoneCheckRepositoryImpl;
import com.talvemex.fqgamesdk.login.phone.PhoneLoginFragment;
import com.talvemex.fqgamesdk.login.phone.PhoneLoginPresenter;
import com.talvemex.fqgamesdk.login.phone.bind.AskBindPhoneFragment;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.FragmentReplacer;
import com.talvemex.fqgamesdk.utils.LogUtils;
import com.talvemex.fqgamesdk.utils.ToastUtils;
import com.talvemex.fqgamesdk.view.LoggingInDialog;

public class LoginActivity extends BaseActivity implements LoginView {

    private LoginPresenter presenter;
    /**
     * Created with the activity on the main thread, so the delayed auto-login runs there. The same
     * runnable instance is needed later to cancel it.
     */
    private Handler handler = new Handler();
    private Runnable delayedLoginRunnable = new Runnable() {
        @Override
        public void run() {
            presenter.autoLogin();
        }
    };
    private LoggingInDialog loggingInDialog;
    /**
     * Static so that DefaultLoginPresenter.checkLoginState can read it. Each onCreate overwrites
     * it from the new intent.
     */
    public static boolean isSwitchAccount;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppUtils.getResourceId("activity_login", "layout"));
        initData();
    }

    private void initData() {
        // This must be set before checkLoginState below, which reads it.
        isSwitchAccount = getIntent().getBooleanExtra("isSwitchAccount", false);
        AccountRepository model = new DefaultAccountRepository();
        // The presenter registers itself with this view in its constructor
        new DefaultLoginPresenter(this, model);
        // presenter is non-null here only because the constructor above called setPresenter.
        presenter.checkLoginState();
    }

    @Override
    public void setPresenter(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoggingInDialog() {
        // The switch-account button cancels the pending auto-login, then reopens this screen in
        // switch mode.
        loggingInDialog = new LoggingInDialog(this, new LoggingInDialog.OnSwitchAccountListener() {
            @Override
            public void onClick(LoggingInDialog dialog) {
                // Removing the runnable stops autoLogin from firing after the player has chosen to
                // switch.
                handler.removeCallbacks(delayedLoginRunnable);
                presenter.switchAccount();
            }
        });
        loggingInDialog.show();
        // postDelayed takes milliseconds, so the integer resource is read as a delay in
        // milliseconds. The dialog stays on screen during the delay.
        handler.postDelayed(delayedLoginRunnable, AppUtils.getInt(AppUtils.getResourceId("delayed_login_duration", "integer")));
    }

    @Override
    public void showFirstLoginFragment() {
        FirstLoginFragment fragment = FirstLoginFragment.newInstance();
        FirstLoginModel model = new FirstLoginModel();
        new FirstLoginPresenter(fragment, model);
        FragmentReplacer.replaceFragment(getSupportFragmentManager(), fragment,
                AppUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void restartForSwitchAccount(AccountInfo accountInfo) {
        // A fresh instance in switch mode makes checkLoginState show the first-login screen, and
        // finish removes this instance.
        Intent intent = newIntent(this, true);
        startActivity(intent);
        finish();
    }

    @Override
    public void dismissLoggingInDialog() {
        // The dialog exists only after showLoggingInDialog, and the presenter calls this on paths
        // where it may already be closed, so both checks are needed.
        if (loggingInDialog != null && loggingInDialog.isShowing()) {
            loggingInDialog.dismiss();
        }
    }

    @Override
    public void showPhoneLoginFragment(AccountInfo accountInfo) {
        dismissLoggingInDialog();

        PhoneLoginFragment fragment = PhoneLoginFragment.newInstance();
        Bundle data = new Bundle();
        // The saved phone number is passed under a key read from a string resource.
        data.putString(AppUtils.getString(AppUtils.getResourceId("key_phone_num", "string")), accountInfo.getPhone());
        fragment.setArguments(data);
        PhoneCheckRepositoryImpl model = new PhoneCheckRepositoryImpl();
        new PhoneLoginPresenter(fragment, model);
        FragmentReplacer.replaceFragment(getSupportFragmentManager(), fragment,
                AppUtils.getResourceId("content_fl", "id"));
    }

    /**
     * restartForSwitchAccount uses this, and isSwitch becomes the flag that initData reads.
     */
    public static Intent newIntent(Activity context, boolean isSwitch) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("isSwitchAccount", isSwitch);
        return intent;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d("FQ_SDK", "onActivityResult: " + requestCode);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LogUtils.i("fq1", "onBackPressed");
    }

    public void requestOverlayPermission() {
        // Both branches open the overlay permission settings with request code 9611, which
        // onActivityResult only logs. Below Android O the intent also names this package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            startActivityForResult(intent, 9611);
        } else {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 9611);
        }
    }

    @Override
    public void showFqAccountLogin(AccountInfo accountInfo) {
        dismissLoggingInDialog();

        FqAccountRegisterOrLoginFragment fragment = FqAccountRegisterOrLoginFragment.newInstance();
        Bundle data = new Bundle();
        // The flag tells the fragment to show its login view, and the saved account name is passed
        // along with it.
        data.putBoolean(AppUtils.getString(AppUtils.getResourceId("key_is_login_view", "string")), true);
        data.putString(AppUtils.getString(AppUtils.getResourceId("key_fq_account", "string")), accountInfo.getAccount());
        fragment.setArguments(data);

        // FqAccountLoginCallback is handed to FqAccountLoginPresenter as its model.
        FqAccountLoginCallback model = new FqAccountLoginCallback();
        new FqAccountLoginPresenter(fragment, model);
        FragmentReplacer.replaceFragment(getSupportFragmentManager(), fragment,
                AppUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void showAskBindPhone(AccountInfo accountInfo) {
        AskBindPhoneFragment fragment = new AskBindPhoneFragment();
        Bundle data = new Bundle();
        // The whole AccountInfo is passed as a Parcelable. Unlike the other screens, no presenter
        // is built here.
        data.putParcelable(AppUtils.getString(AppUtils.getResourceId("key_account_info", "string")), accountInfo);
        fragment.setArguments(data);
        FragmentReplacer.replaceFragment(getSupportFragmentManager(), fragment,
                AppUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void closeActivity() {
        // The presenter calls this after a successful login, once the game has been notified.
        finish();
    }
}
