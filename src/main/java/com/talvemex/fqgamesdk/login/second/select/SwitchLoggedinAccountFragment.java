/*
 * Shows the currently chosen saved account with its login-type icon and lets the user log in with
 * it, pick another saved account from a drop-down, or leave for the other login methods. The
 * account comes from the fragment arguments in onCreate and is rebound whenever one is picked from
 * the list. Login is deferred: the login button shows a LoggingInDialog and posts delayedLoginTask
 * on the inherited handler, and the presenter logs in only when that task fires, unless the
 * dialog's switch action removes it first. The presenter must be set through setPresenter before
 * the drop-down or the login button is used.
 */
package com.talvemex.fqgamesdk.login.second.select;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvemex.fqgamesdk.base.BaseFragment;
import com.talvemex.fqgamesdk.base.FragmentCallback;
import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.login.LoginActivity;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.ToastUtils;
import com.talvemex.fqgamesdk.view.LoggingInDialog;

import java.util.List;

/**
 * 切换登录的账号碎片
 */
public class SwitchLoggedinAccountFragment extends BaseFragment implements FragmentCallback, View.OnClickListener {

    private TextView titleView;
    private LinearLayout switchAccountLayout;
    private TextView accountView;               // 当前选中的账号
    private ImageView accountTypeIcon;          // 账号类型图标
    private ImageView otherLoginIcon;           // 其他登录方式
    private Button loginButton;                 // 登录按钮

    private PopupWindow accountPopup;

    private AccountInfo accountInfo;
    private SwitchAccountPresenter presenter;
    private LoggingInDialog loggingInDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppUtils.getResourceId("fragment_switch_loggedin_account", "layout"), container, false);
        // This listener is replaced in onResume by one that consumes nothing.
        view.setOnTouchListener(this);
        bindViews(view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments or this key, accountInfo stays null; bindAccountInfo then leaves
            // the header unchanged and delayedLoginTask would pass null to the presenter.
            accountInfo = bundle.getParcelable(AppUtils.getString(AppUtils.getResourceId("key_account_info", "string")));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        titleView.setText(AppUtils.getResourceId("login_game", "string"));
        bindAccountInfo();
    }

    /**
     * 绑定View
     */
    private void bindViews(View view) {
        titleView = view.findViewById(AppUtils.getResourceId("title_tv", "id"));
        switchAccountLayout = view.findViewById(AppUtils.getResourceId("switch_account_ll", "id"));
        accountView = view.findViewById(AppUtils.getResourceId("account_tv", "id"));
        accountTypeIcon = view.findViewById(AppUtils.getResourceId("account_type_icon_iv", "id"));
        otherLoginIcon = view.findViewById(AppUtils.getResourceId("other_login_way_iv", "id"));
        loginButton = view.findViewById(AppUtils.getResourceId("login_btn", "id"));

        switchAccountLayout.setOnClickListener(this);
        otherLoginIcon.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppUtils.getResourceId("switch_account_ll", "id")) {
            toggleAccountPopup();
        } else if (v.getId() == AppUtils.getResourceId("other_login_way_iv", "id")) {
            // 显示登录方式对应的视图
            Intent intent = LoginActivity.newIntent(getActivity(), true);
            // This activity is finished right after the new one is started, so it leaves the back
            // stack.
            getActivity().startActivity(intent);
            getActivity().finish();
        } else if (v.getId() == AppUtils.getResourceId("login_btn", "id")) {
            startLogin();
        }
    }


    /**
     * 开始登录
     */
    private void startLogin() {
        // Each tap creates a fresh dialog and overwrites the previous reference.
        loggingInDialog = new LoggingInDialog(activity, new LoggingInDialog.OnSwitchAccountListener() {
            @Override
            public void onClick(LoggingInDialog dialog) {
                // 点击切换入口时不再继续延迟登录
                handler.removeCallbacks(delayedLoginTask);
                cancelLogin();
            }
        });
        loggingInDialog.show();

        // After the logging-in state is set, the login is posted with a delay read from an integer
        // resource, in milliseconds as postDelayed expects; during that window the dialog's switch
        // action can still remove it.
        setLoggingInState();
        // 延迟登录
        handler.postDelayed(delayedLoginTask,
                AppUtils.getInt(AppUtils.getResourceId("delayed_login_duration", "integer")));
    }

    // 延迟登录任务
    private Runnable delayedLoginTask = new Runnable() {
        @Override
        public void run() {
            // Reads accountInfo when the task fires, not when it was posted.
            presenter.login(accountInfo);
        }
    };

    private void toggleAccountPopup() {
        // On the first call there is no popup, so this only asks the presenter for accounts;
        // showAccountList then builds the popup and calls back here, and this second pass finds it
        // not showing and drops it down.
        if (accountPopup != null) {
            if (accountPopup.isShowing()) {
                accountPopup.dismiss();
            } else {
                // Drops below switchAccountLayout with no horizontal offset and a vertical gap
                // from the popup_window_drop_distance dimension, cast from float pixels to int.
                accountPopup.showAsDropDown(switchAccountLayout, 0,
                        (int) AppUtils.getDimen(AppUtils.getResourceId("popup_window_drop_distance", "dimen")));
            }
        } else {
            // 第一次显示选择账号的列表
            presenter.showAccountList();
        }
    }

    /**
     * 显示当前账号信息
     */
    private void bindAccountInfo() {
        // A null account leaves the text and icon as the layout set them.
        if (accountInfo != null) {
            accountView.setText(accountInfo.getAccount());
            String type = accountInfo.getLoginType();
            // Uses the same type-to-icon rule as AccountListAdapter: null and unknown types fall
            // through to the phone icon.
            if (AppUtils.getString(AppUtils.getResourceId("login_type_visitor", "string")).equals(type)) {
                // 游客登录
                accountTypeIcon.setImageResource(
                        AppUtils.getResourceId("iv_visitor_login_small", "drawable"));
            } else if (AppUtils.getString(AppUtils.getResourceId("login_type_fq_account", "string")).equals(type)) {
                // 账号登录
                accountTypeIcon.setImageResource(
                        AppUtils.getResourceId("iv_fq_account_login_small", "drawable"));
            } else {
                // 手机登录
                accountTypeIcon.setImageResource(
                        AppUtils.getResourceId("iv_phone_login_small", "drawable"));
            }
        }
    }

    public void setPresenter(SwitchAccountPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 已保存账号的下拉列表，选中后显示该账号
     */
    public void showAccountList(List<AccountInfo> accounts) {
        // Inflated with a null parent because the popup supplies none, so any layout params on the
        // root element are ignored.
        View content = LayoutInflater.from(activity).inflate(AppUtils.getResourceId("popup_switch_account_list", "layout"), null);
        RecyclerView listView = content.findViewById(AppUtils.getResourceId("switch_account_rv", "id"));
        listView.setLayoutManager(new LinearLayoutManager(activity));
        listView.setAdapter(new AccountListAdapter(accounts, new AccountListAdapter.AccountItemCallback() {
            @Override
            public void onAccountSelected(AccountInfo selected) {
                // Picking a row replaces the account used by the next login, rebinds the header
                // and closes the popup.
                accountInfo = selected;
                bindAccountInfo();
                dismissAccountPopup();
            }
        }));
        // Width is taken from switchAccountLayout as currently laid out, so the list matches the
        // header's width; height wraps the rows. The popup is then reused by later toggles.
        accountPopup = new PopupWindow(content, switchAccountLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        toggleAccountPopup();
    }

    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    public void dismissLoggingIn() {
        // The isShowing check skips dismissal when the dialog was never shown or is already gone;
        // cancelLogin runs either way.
        if (loggingInDialog != null && loggingInDialog.isShowing()) {
            loggingInDialog.dismiss();
        }
        cancelLogin();
    }

    public void finishLogin() {
        activity.finish();
    }

    public void dismissAccountPopup() {
        if (accountPopup != null && accountPopup.isShowing()) {
            accountPopup.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The popup is anchored to switchAccountLayout, so it is dismissed together with the view.
        dismissAccountPopup();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 点击内容区域时关闭账号弹窗，事件继续分发
        ((FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content))
                .getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dismissAccountPopup();
                return false;
            }
        });

        // Replaces the listener set in onCreateView with one that returns false, so touches on
        // this view pass through unconsumed.
        getView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        // The view must be focusable in touch mode and hold focus for its key listener to receive
        // key events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Consumes only the key-up of Back; the key-down and all other keys return false
                // and keep their normal handling.
                return keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }
}
