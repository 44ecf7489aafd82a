package com.talvemex.fqgamesdk.login.second.select;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 账号列表适配器
 */
public class AccountListAdapter extends RecyclerView.h<Object> {

    /**
     * Declares no methods, so it serves only as a type.
     */
    interface AccountItemCallback {
    }
}
