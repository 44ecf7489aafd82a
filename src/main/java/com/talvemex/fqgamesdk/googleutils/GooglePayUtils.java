/*
 * Runs a Google Play Billing payment from start to server confirmation and reports the outcome
 * through FqGameHandler.payCallBack. pay stores the activity and payment info and shows a loading
 * dialog, then initialize connects a BillingClient that has this object as its purchase listener.
 * Once connected, googlePayInit asks the backend to create an order, which either opens a web page
 * or leads through queryProductDetails to googlePay launching the Play purchase screen. Finished
 * purchases reach onPurchasesUpdated, are acknowledged or consumed in consumePurchase, reported in
 * sendConsumePurchase and confirmed in sendToServer. Billing and backend errors are routed to
 * payFail, which relies on the activity and loading dialog set by pay.
 */
package com.talvemex.fqgamesdk.googleutils;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.req.ReqGoogleConsumeBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultGooglePayCreatBody;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.result.ICallBack;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.SdkHelper;
import com.talvemex.fqgamesdk.utils.RequestParamsBuilder;
import com.talvemex.fqgamesdk.utils.LogUtils;
import com.talvemex.fqgamesdk.utils.AnalyticsUtils;
import com.talvemex.fqgamesdk.utils.ToastUtils;
import com.talvemex.fqgamesdk.utils.LoginTypeStore;
import com.talvemex.fqgamesdk.view.ErrorTipsDialog;
import com.talvemex.fqgamesdk.view.LoadingDialog;
import com.google.gson.JsonObject;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Used as a single shared instance: the billing client, dialogs, activity and the isSub and
 * isJumpToWeb flags live on it and carry over between payments, while paymentInfo is static.
 */
public class GooglePayUtils implements PurchasesUpdatedListener {
    private static final boolean isSetupSucess = false;
    //支付信息是否完整
    private static final boolean isPaymentInfoComplete = true;
    private static final String TAG = "FQSDK_LOG";
    public static int ACTIVITY_RESULT_PAUCHASE = 10001;
    private static PaymentInfo paymentInfo;
    private static GooglePayUtils instance;
    private Activity activity;
    private BillingClient billingClient;
    private ErrorTipsDialog errorTipsDialog;
    private LoadingDialog loadingDialog;
    /**
     * Set when the backend returned a web address for a one-time product; onResume uses it to
     * close the loading dialog and the billing connection when the user comes back.
     */
    private boolean isJumpToWeb=false;
    /**
     * Comes from the backend's order response and decides subscription versus one-time handling
     * throughout: the product type in queries, the offer token and price source, and acknowledge
     * versus consume.
     */
    private boolean isSub=false;

    /**
     * Created lazily on the first call; later calls return the same object, so state left by one
     * payment is seen by the next.
     */
    public static GooglePayUtils getInstance() {
        if (instance == null) {
            instance = new GooglePayUtils();
        }
        return instance;
    }

    //查询商品信息
    private void queryProductDetails(String productID,String orderID,Purchase purchase,boolean isBuy) {
        // Both branches build the same single product entry typed by isSub; isBuy only changes
        // what happens to the results further down.
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        if(isBuy){
            productList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productID)
                            .setProductType(isSub?BillingClient.ProductType.SUBS:BillingClient.ProductType.INAPP)
                            .build());
        }else{
            //补发情况
            productList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productID)
                            .setProductType(isSub?BillingClient.ProductType.SUBS:BillingClient.ProductType.INAPP)
                            .build());

        }
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();

        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                (billingResult, productDetailsList) -> {
                    LogUtils.d(TAG, "queryProductDetailsAsync billingResult:" + billingResult.getResponseCode()+
                            "  "+billingResult.getDebugMessage());


                    // On OK each returned product is handled: with isBuy it launches the purchase
                    // for orderID, otherwise it reports the already completed purchase, so an
                    // empty list does nothing further. Any other response code fails the payment
                    // and shows the code and debug message.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        for (int i = 0; i < productDetailsList.size(); i++) {
                            ProductDetails productDetails = productDetailsList.get(i);
                            if(isBuy){
                                googlePay(productDetails,orderID);
                            }else {
                                sendConsumePurchase(productDetails,purchase);
                            }
                        }
                    }
                    else {
                        payFail(AppUtils.getString(AppUtils.getResourceId("pay_request_fail", "string")),
                                "googlePay ResponseCode = " + billingResult.getResponseCode() + "  " + billingResult.getDebugMessage());
                    }
                }
        );

    }

    private void googlePay(ProductDetails productDetails,String userTags) {
        LogUtils.i(TAG+" GP支付", "googlePay: " + productDetails.getProductId());
        List<BillingFlowParams.ProductDetailsParams> billingParams = new ArrayList<>();
        if(isSub){
            billingParams.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    // To get an offer token, call ProductDetails.getSubscriptionOfferDetails() for a list of offers
                    // that are available to the user.
                    .setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
                    .build());

        }else {
            billingParams.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .build());
        }
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setObfuscatedAccountId(SdkConfig.obfuscatedAccountId)
                .setObfuscatedProfileId(userTags)
                .setProductDetailsParamsList(billingParams)
                .build();
        // This result only says whether the purchase screen could be launched; the purchase itself
        // arrives later in onPurchasesUpdated.
        BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);
        //订阅商品没有一次性购买价格，取订阅的价格阶段
        ProductDetails.PricingPhase subPhase = null;
        // Subscriptions have no one-time offer, so price and currency come from the first pricing
        // phase of the first offer; for one-time products the one-time offer details are used.
        if (isSub && productDetails.getSubscriptionOfferDetails() != null) {
            subPhase = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0);
        }
        //上报事件
        String productId =productDetails.getProductId();
        String orderName =productDetails.getTitle();
        String productType=productDetails.getProductType();
        String currencyCode = subPhase != null ? subPhase.getPriceCurrencyCode() : productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
        String spendPoint=productDetails.getDescription();
        String userSign=productDetails.getTitle();
        String timestamp =new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date(System.currentTimeMillis()));
        // Play prices are in micros, so dividing by one million gives the display amount, for
        // example 4990000 becomes 4.99, which is then kept as a string.
        String paymentFee = ((subPhase != null ? subPhase.getPriceAmountMicros() : productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros())/1000000f)+"";
        boolean result =false;
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
            result=true;
        }
        // Tracking errors, including a failed parse of paymentFee, are caught and logged so they
        // cannot interrupt the purchase screen that was already launched.
        try {
            FqGameHandler.trackInitiatedCheckout(productId,orderName,productType,currencyCode,spendPoint,userSign,1,result,timestamp,Double.parseDouble(paymentFee));
        }catch (Exception e){
            LogUtils.e("发起结账事件报错");
        }


    }

    /**
     * Play's callback for purchase updates: on OK each purchase is acknowledged or consumed;
     * ITEM_ALREADY_OWNED means an earlier purchase is still owned, so owned purchases are fetched
     * and processed again; any other code, including user cancellation, fails the payment with
     * empty tips, so no error dialog is shown.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        LogUtils.i(TAG+" GP","onPurchasesUpdated "+billingResult.getResponseCode());
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            for (Purchase purchase : list) {
                consumePurchase(purchase);
            }

        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            queryHistory();
            //handle already owned item
        } else {
            payFail(AppUtils.getString(AppUtils.getResourceId("pay_request_fail", "string")),"");
            //handle other cases
        }

    }

    /**
     * Finalizes a purchase: subscriptions are acknowledged, one-time products are consumed so they
     * can be bought again, and after success the product details are looked up with isBuy false to
     * report it. A subscription that is pending or already acknowledged gets no further handling
     * here.
     */
    public void consumePurchase(Purchase purchase) {
        LogUtils.i(TAG, " Pay consumePurchase 开始消费: " + purchase.getOrderId());
        if (isSub) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();

                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
                        LogUtils.i(TAG,"Pay acknowledgePurchase: "+billingResult.getResponseCode());
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            queryProductDetails(purchase.getProducts().get(0),"",purchase,false);
                        }else{
                            payFail(AppUtils.getString(AppUtils.getResourceId("pay_fail", "string")),
                                    "consumePurchase ResponseCode = " + billingResult.getResponseCode() + "  " + billingResult.getDebugMessage());
                        }
                    });
                }
            }
        }else {
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            billingClient.consumeAsync(consumeParams, (billingResult, outToken) -> {
                LogUtils.i(TAG,"Pay consumeAsync: "+billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryProductDetails(purchase.getProducts().get(0),"",purchase,false);
                }else{
                    payFail(AppUtils.getString(AppUtils.getResourceId("pay_fail", "string")),
                            "consumePurchase ResponseCode = " + billingResult.getResponseCode() + "  " + billingResult.getDebugMessage());
                }
            });
        }
    }

    //查询消费历史记录
    private void queryHistory() {
        // Fetches the purchases Play still lists as owned for the product type chosen by isSub and
        // runs each through consumePurchase, so an owned but unfinished purchase is completed and
        // reported.
        LogUtils.i(TAG, " Pay 补单消耗 ");
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(isSub?BillingClient.ProductType.SUBS:BillingClient.ProductType.INAPP)
                        .build(),
                (billingResult, list) -> {
                    for (Purchase purchase : list) {
                        LogUtils.i(TAG, " Pay queryHistory 补单:" + purchase.getOrderId());
                        consumePurchase(purchase);
                    }
                }
        );
    }

    /**
     * Builds a fresh BillingClient on the stored activity with this object as purchase listener
     * and pending purchases enabled, then connects; only a successful setup moves on to creating
     * the backend order, and a failed setup or a later disconnect fails the payment.
     */
    public void initialize() {
        billingClient = BillingClient
                .newBuilder(activity)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                LogUtils.i(TAG, "Google Pay init: " + billingResult.getResponseCode());

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    googlePayInit();
                }
                else {
                    payFail(AppUtils.getString(AppUtils.getResourceId("pay_fail", "string")),
                            "initialize ResponseCode = " + billingResult.getResponseCode() + "  " + billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                payFail(AppUtils.getString(AppUtils.getResourceId("pay_fail", "string")),"Billing Service Disconnected");
            }
        });
    }

    /**
     * Asks the backend to create an order from paymentInfo. The response sets isSub first; a
     * non-empty address for a non-subscription then opens that page in a browser instead of Play,
     * otherwise a head code of "00000" starts the Play purchase and any other code fails the
     * payment.
     */
    private void googlePayInit() {

        RetrofitUtils.getInstance().googleCreatePay(
                RequestParamsBuilder.getInstance().buildGooglePayParams(paymentInfo),
                new Observer<ResultContent<ResultGooglePayCreatBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultContent<ResultGooglePayCreatBody> resultGooglePayCreatBodyResultContent) {
                        LogUtils.i(TAG + " GP测试", "resultGooglePayCreatBody: " + resultGooglePayCreatBodyResultContent.toString());
                        //有跳转地址且不是订阅时跳转网页
                        String url =resultGooglePayCreatBodyResultContent.getBody().getAddress();
                        isSub = (resultGooglePayCreatBodyResultContent.getBody().getIsSub()==1);

                        if(url!=null&&!url.isEmpty()&&!isSub){
                            isJumpToWeb = true;
                            AppUtils.openUrl(activity,url);
                        }else {
                            isJumpToWeb = false;
                            if ("00000".equals(resultGooglePayCreatBodyResultContent.getHead().getResponseCode())) {

                                JsonObject product = resultGooglePayCreatBodyResultContent.getBody().getProduct();
                                String orderId = resultGooglePayCreatBodyResultContent.getBody().getOrderId();

                                // String.valueOf on a JSON string element yields the value wrapped
                                // in quotes, so the quotes are stripped to get the bare product
                                // id.
                                String productId = String.valueOf(product.get("productId")).replace("\"", "");
                                LogUtils.i(TAG + " GP测试", "开始支付 orderId: " + orderId);
                                queryProductDetails(productId, orderId, null, true);
                            } else {
                                payFail(AppUtils.getString(AppUtils.getResourceId("pay_fail", "string")),
                                    "googlePayInit ResponseCode = " + resultGooglePayCreatBodyResultContent.getHead().getResponseCode() +
                                        "  " + resultGooglePayCreatBodyResultContent.getHead().getResponseMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtils.i(TAG + " GP测试", "throwable: " + throwable.getMessage());
                        payFail(AppUtils.getString(AppUtils.getResourceId("pay_fail", "string")),throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                }
        );
    }

    /**
     * Sends the product id, purchase token, package name and the profile and account ids Play
     * stored on the purchase to the backend, with isSub passed to the call; a head code of "00000"
     * reports success to payCallBack and closes the loading dialog, while any other code or a
     * network error fails the payment.
     */
    private void sendToServer(Purchase purchase) {
        RetrofitUtils.getInstance().googleConsume(isSub,
                RequestParamsBuilder.getInstance().buildGoogleConsumeBody(
                        purchase.getProducts().get(0), purchase.getPurchaseToken(), purchase.getPackageName(),
                        purchase.getAccountIdentifiers().getObfuscatedProfileId(), purchase.getAccountIdentifiers().getObfuscatedAccountId()),
                new Observer<ResultContent<ReqGoogleConsumeBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultContent<ReqGoogleConsumeBody> reqGoogleConsumeBodyResultContent) {
                        if (reqGoogleConsumeBodyResultContent.getHead().getResponseCode().equals("00000")) {
                            LogUtils.i(TAG, "sendToServer Success");
                            ICallBack<String> callBack = FqGameHandler.payCallBack;
                            if(callBack!=null){
                                callBack.onSuccess(AppUtils.getString(AppUtils.getResourceId("pay_success", "string")));
                            }
                            loadingDialog.dismiss();
                        }
                        else {
                            payFail(AppUtils.getString(AppUtils.getResourceId("pay_fail", "string")),
                                    "sendToServer ResponseCode = " + reqGoogleConsumeBodyResultContent.getHead().getResponseCode() +
                                            "  " + reqGoogleConsumeBodyResultContent.getHead().getResponseMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        payFail(AppUtils.getString(AppUtils.getResourceId("pay_fail", "string")),throwable.getMessage());

                    }

                    @Override
                    public void onComplete() {

                    }
                }
        );
    }

    /**
     * Reports a completed purchase: price and currency are taken from the first subscription
     * pricing phase or the one-time offer, then used for revenue reporting, saving the payment,
     * analytics and a purchase event before the purchase is sent to the server.
     */
    private void sendConsumePurchase(ProductDetails productDetails, Purchase purchase) {
        try {
            LogUtils.d(TAG,"上报消耗成功 "+productDetails.getTitle());
            String price;
            String ISOCurrencyCode;

            if(isSub && productDetails.getSubscriptionOfferDetails()!=null){
                List<ProductDetails.PricingPhase> list =productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList();
                ISOCurrencyCode =list.get(0).getPriceCurrencyCode();
                // Micros to units, for example 990000 becomes 0.99.
                price = list.get(0).getPriceAmountMicros()/1000000f+"";

            }else {
                ISOCurrencyCode = productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                price =(productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros()/1000000f)+"";
            }
            SdkHelper.reportRevenue(Double.parseDouble(price),ISOCurrencyCode);
            LoginTypeStore.savePayment(paymentInfo,price,ISOCurrencyCode);
            AnalyticsUtils.trackPurchase(purchase,Double.parseDouble(price),ISOCurrencyCode);
            //上报消耗事件
            String iapId =productDetails.getProductId();
            String iapName=productDetails.getTitle();
            String iapType=productDetails.getProductType();
            String iapPrice = price;
            String spendPoint = productDetails.getDescription();
            String userSign=productDetails.getTitle();
            String timestamp = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date(System.currentTimeMillis()));
            String amount = iapPrice;
            String currencyCode = ISOCurrencyCode;

            FqGameHandler.logPurchase(iapId,iapName,iapType,currencyCode,spendPoint,userSign,timestamp,Double.parseDouble(amount),purchase.getPackageName(),userSign,iapId,"","");

            sendToServer(purchase);

        } catch (Exception e) {
            // An exception here, such as a missing offer or a parse error, skips every step after
            // it, which can include sendToServer, and is only logged.
            LogUtils.e("购物事件报错"+e);
            e.printStackTrace();
        }

        // The billing connection is closed right after the server call is started; sendToServer
        // goes through Retrofit and does not use the billing client.
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * Entry point for a payment: the loading dialog, paymentInfo and activity are set before
     * initialize because the later callbacks and payFail use them. A new loading dialog is created
     * on each call.
     */
    public void pay(Activity activity, PaymentInfo paymentInfo) {
        loadingDialog =new LoadingDialog(activity);
        loadingDialog.show();
        this.paymentInfo = paymentInfo;
        this.activity = activity;

        if (isPaymentInfoComplete()) {
            initialize();
        }
    }

    /**
     * Requires a non-empty bill number, order amount and uid; otherwise it shows a toast, fails
     * the payment with empty tips so no error dialog appears, and returns false so billing never
     * starts.
     */
    private boolean isPaymentInfoComplete() {
        if (!TextUtils.isEmpty(paymentInfo.getCpBillNo()) && !TextUtils.isEmpty(paymentInfo.getOrderAmount()) && !TextUtils.isEmpty(paymentInfo.getUid())) {
            return true;
        } else {
            ToastUtils.show(AppUtils.getString(AppUtils.getResourceId("fill_in_completely", "string")));
            payFail(AppUtils.getString(AppUtils.getResourceId("fill_in_completely", "string")),"");
            return false;
        }
    }

    /**
     * After the web payment page, coming back to the activity only closes the loading dialog and
     * the billing connection; no payCallBack result is sent from here, and clearing the flag first
     * makes later resumes do nothing.
     */
    public void onResume(Activity activity) {
        if(isJumpToWeb){
            isJumpToWeb = false;
            loadingDialog.dismiss();
            if (billingClient != null) {
                billingClient.endConnection();
                billingClient = null;
            }
        }
    }
    /**
     * Common failure exit: reports errMsg to payCallBack, closes the loading dialog, shows
     * errorTips in a dialog when it is non-empty, and ends and drops the billing client so the
     * next pay builds a new one. errorTips must be non-null, and loadingDialog and activity must
     * already be set by pay.
     */
    public void payFail(String errMsg,String errorTips){
        //回调失败
        ICallBack<String> callBack = FqGameHandler.payCallBack;
        if(callBack!=null){
            callBack.onFail(errMsg);
        }
        loadingDialog.dismiss();
        if(!errorTips.isEmpty()){
            // Posted to the activity's UI thread so the dialog is created there whatever thread
            // the failure came from.
            activity.runOnUiThread(()->{
                showErrorTips(errorTips);
            });
        }
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
    }
    /**
     * Replaces errorTipsDialog with a new dialog each time; an earlier one is not dismissed here.
     */
    private void showErrorTips(String errorTips) {
       errorTipsDialog = new ErrorTipsDialog(activity,errorTips);
       errorTipsDialog.show();
    }
}
