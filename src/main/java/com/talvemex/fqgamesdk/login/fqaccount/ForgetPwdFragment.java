/*
 * Shows the forgot-password screen, which tells the player to contact customer service and colours
 * the phone number or email in red. A string resource chooses which contact is shown. When the
 * fragment is destroyed, it reports back to its target fragment so the login view can be shown
 * again.
 */
package com.talvemex.fqgamesdk.login.fqaccount;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talvemex.fqgamesdk.base.BaseFragment;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.utils.AppUtils;

public class ForgetPwdFragment extends BaseFragment implements View.OnClickListener {

    private TextView customerServiceText;
    private Button backButton;

    /**
     * Views are looked up by resource name at runtime through AppUtils.getResourceId instead of
     * through generated R ids.
     */
    private void initViews(final View rootView) {
        customerServiceText = rootView.findViewById(AppUtils.getResourceId("please_call_customer_service_tv", "id"));
        backButton = rootView.findViewById(AppUtils.getResourceId("back_login", "id"));
        backButton.setOnClickListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(AppUtils.getResourceId("fragment_forget_pwd", "layout"), container, false);
        // The touch listener comes from BaseFragment, as this class itself only implements
        // OnClickListener.
        rootView.setOnTouchListener(this);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String isShowCustomerServicePhone = AppUtils.getString(AppUtils.getResourceId("is_show_customer_service_phone","string"));
        // Only the exact string "1" picks the phone text. Any other value falls back to the email
        // text.
        if("1".equals(isShowCustomerServicePhone)){
            String preText = AppUtils.getString(AppUtils.getResourceId("please_call_customer_service", "string"));
            String postText = AppUtils.getString(AppUtils.getResourceId("customer_service_will_change_your_pwd", "string"));
            String formattedString = preText + SdkConfig.customerServicePhone + postText;
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(formattedString);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
            // The red span covers just the inserted contact. For example, a preText of length 12
            // and a phone of length 10 give the range [12, 22), with the end exclusive.
            // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge from taking the colour.
            spannableStringBuilder.setSpan(foregroundColorSpan,
                    preText.length(),
                    preText.length() + SdkConfig.customerServicePhone.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            customerServiceText.setText(spannableStringBuilder);
        }else{
            String preText = AppUtils.getString(AppUtils.getResourceId("please_contact_customer_service", "string"));
            String postText = AppUtils.getString(AppUtils.getResourceId("customer_service_will_change_your_pwd", "string"));
            String formattedString = preText + SdkConfig.customerServiceEmail + postText;
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(formattedString);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
            // Same span rule as the phone branch, measured with the email length.
            spannableStringBuilder.setSpan(foregroundColorSpan,
                    preText.length(),
                    preText.length() + SdkConfig.customerServiceEmail.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            customerServiceText.setText(spannableStringBuilder);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Intent data = new Intent();
        data.putExtra(AppUtils.getString(AppUtils.getResourceId("key_is_login_view", "string")), true);
        // This needs a target fragment to have been set before the fragment was shown, because the
        // result is delivered by calling that fragment directly. It does not go through the
        // fragment manager.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppUtils.getResourceId("back_login", "id")) {
            // Popping the back stack removes this fragment, and its later onDestroy sends the
            // result to the login view.
            getFragmentManager().popBackStack();
        }
    }
}
