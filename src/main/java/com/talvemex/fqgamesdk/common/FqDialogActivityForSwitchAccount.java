package com.talvemex.fqgamesdk.common;

import android.os.Bundle;

import com.talvemex.fqgamesdk.base.BaseActivity;
import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.db.AccountCursor;
import com.talvemex.fqgamesdk.db.AccountDao;
import com.talvemex.fqgamesdk.login.DefaultAccountRepository;
import com.talvemex.fqgamesdk.login.second.select.SwitchAccountPresenter;
import com.talvemex.fqgamesdk.login.second.select.SwitchLoggedinAccountFragment;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.FragmentReplacer;

/**
 * 切换账号对话框：显示最近登录的账号，可以登录它、选择其他已保存的账号或换其他登录方式
 */
public class FqDialogActivityForSwitchAccount extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppUtils.getResourceId("activity_switch_account", "layout"));

        // 按时间降序的第一行就是最近登录的账号
        AccountCursor cursor = new AccountCursor(AccountDao.queryAllAccounts());
        cursor.moveToFirst();
        AccountInfo accountInfo = cursor.toAccountInfo();
        cursor.close();

        SwitchLoggedinAccountFragment fragment = new SwitchLoggedinAccountFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(AppUtils.getString(AppUtils.getResourceId("key_account_info", "string")), accountInfo);
        fragment.setArguments(bundle);
        new SwitchAccountPresenter(fragment, new DefaultAccountRepository());
        FragmentReplacer.replaceFragment(getSupportFragmentManager(), fragment, AppUtils.getResourceId("content_fl", "id"));
    }
}
