/*
 * Binds saved accounts to RecyclerView rows, each showing the account name and an icon for its
 * login type, and reports a tapped row through AccountItemCallback. The adapter stores the list
 * reference it was given, so getItemCount and binding follow that list as it stands.
 */
package com.talvemex.fqgamesdk.login.second.select;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.utils.AppUtils;

import java.util.List;

/**
 * 账号列表适配器
 */
public class AccountListAdapter extends RecyclerView.Adapter<AccountListAdapter.AccountViewHolder> {

    private List<AccountInfo> accounts;
    private AccountItemCallback callback;

    public AccountListAdapter(List<AccountInfo> accounts, AccountItemCallback callback) {
        this.accounts = accounts;
        this.callback = callback;
    }

    @NonNull
    @Override
    public AccountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(AppUtils.getResourceId("item_switch_account", "layout"), parent, false);
        return new AccountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AccountViewHolder holder, int position) {
        // Declared final so the anonymous click listener below can capture the account bound at
        // this position.
        final AccountInfo accountInfo = accounts.get(position);
        holder.accountView.setText(accountInfo.getAccount());
        String type = accountInfo.getLoginType();
        // Calling equals on the resource string means a null type does not throw; null and any
        // unknown type fall through to the phone icon.
        if (AppUtils.getString(AppUtils.getResourceId("login_type_visitor", "string")).equals(type)) {
            holder.accountTypeIcon.setImageResource(AppUtils.getResourceId("iv_visitor_login_small", "drawable"));
        } else if (AppUtils.getString(AppUtils.getResourceId("login_type_fq_account", "string")).equals(type)) {
            holder.accountTypeIcon.setImageResource(AppUtils.getResourceId("iv_fq_account_login_small", "drawable"));
        } else {
            holder.accountTypeIcon.setImageResource(AppUtils.getResourceId("iv_phone_login_small", "drawable"));
        }
        // A new listener is set on every bind, replacing the one from the row's previous position
        // when the holder is recycled.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onAccountSelected(accountInfo);
            }
        });
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    static class AccountViewHolder extends RecyclerView.ViewHolder {
        TextView accountView;
        ImageView accountTypeIcon;

        /**
         * Both child views are looked up once, when the holder is created, so binding only sets
         * values.
         */
        AccountViewHolder(View itemView) {
            super(itemView);
            accountView = itemView.findViewById(AppUtils.getResourceId("item_account_tv", "id"));
            accountTypeIcon = itemView.findViewById(AppUtils.getResourceId("item_account_type_iv", "id"));
        }
    }

    /**
     * 选中列表中的账号
     */
    interface AccountItemCallback {
        /**
         * Called with the row's account on each tap, so the same account can be reported more than
         * once.
         */
        void onAccountSelected(AccountInfo accountInfo);
    }
}
