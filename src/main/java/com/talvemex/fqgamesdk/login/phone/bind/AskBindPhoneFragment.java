/*
 * Shows a prompt after login that offers to bind a phone number, to continue without binding, or
 * to toggle a "don't remind again" choice. The account info comes in through the fragment
 * arguments and is passed on unchanged to BindPhoneFragment. The toggle is kept in noRemindChecked
 * and written to PreferenceStore only when the fragment is destroyed. A release of the back key is
 * consumed, so leaving the prompt goes through its two buttons.
 */
package com.talvemex.fqgamesdk.login.phone.bind;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.talvemex.fqgamesdk.base.BaseFragment;
import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.utils.FragmentReplacer;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.PreferenceStore;

public class AskBindPhoneFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Read from the arguments in onCreate. It stays null when no arguments were given, and is then
     * passed on as null.
     */
    private AccountInfo accountInfo;

    private ImageView noRemindIcon;
    private Button bindPhoneButton;
    private Button continueLoginButton;
    private LinearLayout noRemindLayout;

    /**
     * Starts false and is reset to false in onActivityCreated, so a checked state does not carry
     * over when the activity is recreated.
     */
    private boolean noRemindChecked = false;

    /**
     * 弹出绑定手机号
     */
    private void showBindPhoneFragment() {
        // The bundle key is the same string resource this fragment reads from, so
        // BindPhoneFragment finds the account under the same key.
        BindPhoneFragment fragment = BindPhoneFragment.newInstance();

        Bundle bundle = new Bundle();
        bundle.putParcelable(AppUtils.getString(AppUtils.getResourceId("key_account_info", "string")), accountInfo);
        fragment.setArguments(bundle);

        // The presenter's constructor attaches itself to the fragment, so the new object needs no
        // reference here. It has to exist before the fragment handles clicks, and so it is created
        // before the replace.
        new BindPhonePresenterImpl(fragment, new BindPhoneServiceImpl());
        // Puts the bind screen in place of this prompt in the content_fl container.
        FragmentReplacer.replaceFragment(getFragmentManager(), fragment, AppUtils.getResourceId("content_fl", "id"));
    }

    private void initViews(View v) {
        noRemindIcon = v.findViewById(AppUtils.getResourceId("no_remind_again_iv", "id"));
        bindPhoneButton = v.findViewById(AppUtils.getResourceId("bind_phone_btn", "id"));
        continueLoginButton = v.findViewById(AppUtils.getResourceId("continue_login_btn", "id"));
        noRemindLayout = v.findViewById(AppUtils.getResourceId("no_remind_again_ll", "id"));

        bindPhoneButton.setOnClickListener(this);
        continueLoginButton.setOnClickListener(this);
        noRemindLayout.setOnClickListener(this);
    }

    /**
     * 点击禁止再提醒
     */
    private void toggleNoRemind() {
        // Flips the flag and swaps the icon together, so the icon always shows the current flag.
        if (noRemindChecked){
            noRemindChecked = false;
            noRemindIcon.setImageResource(AppUtils.getResourceId("iv_unselected", "drawable"));
        }else {
            noRemindChecked = true;
            noRemindIcon.setImageResource(AppUtils.getResourceId("iv_selected", "drawable"));
        }
    }

    private void closeActivity(){
        getActivity().finish();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        noRemindChecked = false;
        // The icon is reset together with the flag so the two start out matching.
        noRemindIcon.setImageResource(AppUtils.getResourceId("iv_unselected", "drawable"));
    }

    @Override
    public void onClick(View v) {
        // The ids come from runtime lookups and are not constants, so they cannot be switch case
        // labels, and an if chain is used.
        if (v.getId() == AppUtils.getResourceId("bind_phone_btn", "id")) {
            showBindPhoneFragment();
        } else if (v.getId() == AppUtils.getResourceId("continue_login_btn", "id")) {
            // Continuing without binding closes the whole host activity, not only this fragment.
            closeActivity();
        } else if (v.getId() == AppUtils.getResourceId("no_remind_again_ll", "id")) {
            toggleNoRemind();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            accountInfo = getArguments().getParcelable(AppUtils.getString(AppUtils.getResourceId("key_account_info", "string")));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppUtils.getResourceId("fragment_ask_bind_phone", "layout"), container, false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //保存状态再提醒状态
        PreferenceStore.getInstance().putBoolean(AppUtils.getString(AppUtils.getResourceId("key_no_remind_again", "string")), noRemindChecked);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view must hold focus to get key events, and so it is made focusable and focused
        // before the key listener is set.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of the back key is consumed. The press and every other key
                // return false and pass on.
                if (event.getAction() == KeyEvent.ACTION_UP &&
                        KeyEvent.KEYCODE_BACK == keyCode) {
                    return true;
                }
                return false;
            }
        });
    }
}
