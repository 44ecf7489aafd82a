/*
 * First screen of phone login: it collects a phone number and sends the next-step tap to its
 * presenter, which validates the number, asks the server about it and then calls showRegister or
 * showLoginAgain. The presenter arrives through setPresenter and is not built here. Both callbacks
 * create the next fragment, give it the phone number under the shared key_phone_num argument, pair
 * it with a new repository and presenter, and swap it into the content_fl container. A number
 * passed in as an argument is pre-filled into the input.
 */
package com.talvemex.fqgamesdk.login.phone;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talvemex.fqgamesdk.base.BaseFragment;
import com.talvemex.fqgamesdk.login.phone.again.PhoneLoginAgainFragment;
import com.talvemex.fqgamesdk.login.phone.again.PhoneLoginAgainRepositoryImpl;
import com.talvemex.fqgamesdk.login.phone.again.PhoneLoginPresenterImpl;
import com.talvemex.fqgamesdk.login.phone.register.PhoneCodeLoginPresenterImpl;
import com.talvemex.fqgamesdk.login.phone.register.PhoneRegisterFragment;
import com.talvemex.fqgamesdk.login.phone.register.PhoneRegisterRepositoryImpl;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.FragmentReplacer;
import com.talvemex.fqgamesdk.utils.ToastUtils;

public class PhoneLoginFragment extends BaseFragment implements PhoneLoginView, View.OnClickListener {

    private TextView titleView;
    private EditText phoneEditText;
    private Button nextStepButton;
    private ImageView otherLoginWayIcon;

    /**
     * Set through setPresenter; onClick uses it without a check, so a presenter must be attached
     * before the user can tap next step.
     */
    private PhoneLoginPresenterContract presenter;

    /**
     * Optional pre-fill value read from the arguments in onCreate; it stays null when no arguments
     * were given.
     */
    private String phoneNumber;

    public static PhoneLoginFragment newInstance() {
        return new PhoneLoginFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The argument key is itself a string resource, the same one used when the next
            // fragments are given the number.
            phoneNumber = bundle.getString(AppUtils.getString(AppUtils.getResourceId("key_phone_num", "string")));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppUtils.getResourceId("fragment_phone_login", "layout"), container, false);
        view.setOnTouchListener(this);

        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleView.setText(getString(AppUtils.getResourceId("phone_login", "string")));
        // Only a non-empty argument is written into the input, so an empty or missing number
        // leaves the field as inflated.
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneEditText.setText(phoneNumber);
        }
    }

    private void bindViews(View view) {
        titleView = view.findViewById(AppUtils.getResourceId("title_tv", "id"));
        phoneEditText = view.findViewById(AppUtils.getResourceId("phone_num_et", "id"));
        nextStepButton = view.findViewById(AppUtils.getResourceId("next_step_btn", "id"));
        otherLoginWayIcon = view.findViewById(AppUtils.getResourceId("other_login_way_iv", "id"));
        nextStepButton.setOnClickListener(this);
        otherLoginWayIcon.setOnClickListener(this);
    }

    @Override
    public void setPresenter(PhoneLoginPresenterContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        // Resource IDs are looked up by name at runtime, so they are not compile-time constants
        // and can't be switch labels, hence the if/else chain.
        if (v.getId() == AppUtils.getResourceId("next_step_btn", "id")) {
            presenter.submitPhoneNumber();
        } else if (v.getId() == AppUtils.getResourceId("other_login_way_iv", "id")) {
            openOtherLoginWay();
        }
    }

    @Override
    public String getInputPhone() {
        // Trimmed before the presenter's checks, so input of only spaces counts as empty.
        return phoneEditText.getText().toString().trim();
    }

    @Override
    public void showRegister(String phone) {
        PhoneRegisterFragment registerFragment = PhoneRegisterFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString(AppUtils.getString(AppUtils.getResourceId("key_phone_num", "string")), phone);
        registerFragment.setArguments(bundle);
        PhoneRegisterRepositoryImpl repository = new PhoneRegisterRepositoryImpl();
        // This presenter is built with the new fragment but not kept here; it exists before the
        // fragment is put on screen.
        new PhoneCodeLoginPresenterImpl(registerFragment, repository);
        FragmentReplacer.replaceFragment(getFragmentManager(), registerFragment, AppUtils.getResourceId("content_fl", "id"));
    }


    @Override
    public void showLoginAgain(String phone) {
        PhoneLoginAgainFragment loginAgainFragment = PhoneLoginAgainFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString(AppUtils.getString(AppUtils.getResourceId("key_phone_num", "string")), phone);
        loginAgainFragment.setArguments(bundle);
        PhoneLoginAgainRepositoryImpl loginAgainRepository = new PhoneLoginAgainRepositoryImpl();
        new PhoneLoginPresenterImpl(loginAgainRepository, loginAgainFragment);
        FragmentReplacer.replaceFragment(getFragmentManager(), loginAgainFragment, AppUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void showError(String errorMsg) {
        ToastUtils.show(errorMsg);
    }
}
