/*
 * Runs SDK initialization as a short-lived activity. onCreate starts the install-referrer
 * connection, and the connection's completion callback fires the init request once. A success
 * response copies the customer-service contacts and the float-ball flag into SdkConfig before
 * FqGameHandler.initCallBack.onSuccess runs. Any other response code or an error goes to onFail
 * instead. The activity finishes itself after either outcome.
 */
package com.talvemex.fqgamesdk.init;

import android.os.Bundle;

import com.talvemex.fqgamesdk.base.BaseActivity;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultInitBody;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.utils.InstallReferrerHelper;
import com.talvemex.fqgamesdk.utils.LogUtils;
import com.talvemex.fqgamesdk.utils.RequestParamsBuilder;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

/**
 * 初始化页面（透明）：先读取安装来源（渠道参数随初始化请求上报），再发送初始化请求，
 * 把结果交给 FqGameHandler.initCallBack 后关闭自己
 */
public class InitActivity extends BaseActivity {

    /**
     * 安装来源的完成回调可能到达两次（结果之后又断开），只发送一次请求
     */
    private boolean initRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is passed so the referrer connection is not tied to this
        // activity, which finishes soon after.
        InstallReferrerHelper.getInstance().startReferrerConnection(getApplicationContext(),
                new InstallReferrerHelper.InstallCompleteListener() {
                    @Override
                    public void onComplete() {
                        if (!initRequested) {
                            initRequested = true;
                            requestInit();
                        }
                    }
                });
    }

    private void requestInit() {
        RetrofitUtils.getInstance().init(RequestParamsBuilder.getInstance().buildInitParams(),
                new Observer<ResultContent<ResultInitBody>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull ResultContent<ResultInitBody> resultContent) {
                        LogUtils.d("FQSDK_LOG", "init: " + resultContent);
                        // "00000" is the only code taken as success. Any other code passes the
                        // server's message to onFail, and SdkConfig keeps its earlier
                        // customer-service and float-ball values.
                        if ("00000".equals(resultContent.getHead().getResponseCode())) {
                            ResultInitBody body = resultContent.getBody();
                            SdkConfig.customerServiceEmail = body.getCustomerServiceEmail();
                            SdkConfig.customerServicePhone = body.getCustomerServicePhone();
                            SdkConfig.floatBallDisabled = body.isFloatBallDisabled();
                            FqGameHandler.initCallBack.onSuccess(resultContent.getHead().getResponseMsg());
                        } else {
                            FqGameHandler.initCallBack.onFail(resultContent.getHead().getResponseMsg());
                        }
                        // Finishing on both branches keeps the transparent activity from remaining
                        // on top of the game.
                        finish();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtils.e("FQSDK_LOG", "init onError: " + e);
                        // Network or parsing failures reach onFail with the throwable's message,
                        // which can be null.
                        FqGameHandler.initCallBack.onFail(e.getMessage());
                        finish();
                    }

                    // Nothing to do here, because finish already runs in onNext or onError.
                    @Override
                    public void onComplete() {
                    }
                });
    }
}
