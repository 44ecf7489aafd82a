/*
 * Exercises the SDK's three payment entry points end to end against BackendServer: payGoogle, pay
 * (the PayPal screen) and payMi. Static flags on the billing classes decide whether the store
 * reports a purchase. Each test logs in as a guest, starts a payment with a PaymentInfo from info,
 * and waits on the pay list that the shared IResult fills. paid demands both the expected line and
 * that it is the only entry, so tests clear pay between attempts. Server state such as
 * consumedOrders, requests and subscriptions is checked afterwards, and unpay resets the static
 * flags after every test.
 */
package com.talvemex.fqgamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.braintreepayments.api.PayPal;
import com.mistore.billing.MiStoreBilling;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.example.GameHost;
import com.talvemex.fqgamesdk.result.IResult;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.PreferenceStore;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

public class PayTest extends SdkTestBase {

    /**
     * Callback results in arrival order, each prefixed "ok: " or "fail: ". Both paid and info read
     * its size.
     */
    private final List<String> pay = new ArrayList<>();
    /**
     * Records outcomes instead of asserting inside the callback, so tests can wait for them with
     * GameHost.await.
     */
    private final IResult<String> result = new IResult<String>() {
        @Override
        public void onSuccess(String msg) {
            pay.add("ok: " + msg);
        }

        @Override
        public void onFail(String msg) {
            pay.add("fail: " + msg);
        }
    };
    /**
     * Set by login. everyPayAsksToLogInFirst assigns it by hand because nobody logs in there.
     */
    private String uid;

    @After
    public void unpay() {
        // These static flags outlive a test in the same JVM, so a store left "paid" would leak
        // into the next test. The chained assignment sets all four to false.
        BillingClient.paid = BillingClient.alreadyOwnedNext = PayPal.paid = MiStoreBilling.paid = false;
        BackendServer.webPayAddress = BackendServer.braintreeToken = null;
        BackendServer.subscriptionProducts.clear();
    }

    /**
     * Reads the uid of the first account in BackendServer.accounts, which startBackend resets
     * before each test.
     */
    private void login() throws Exception {
        click(openLogin(), "guest_login_btn");
        assertTrue(received("login onSuccess"));
        uid = BackendServer.accounts.values().iterator().next().uid;
    }

    private PaymentInfo info(String productId) {
        // The cp order id is "cp" plus the number of results so far, so right after pay.clear() it
        // is "cp0" again.
        return new PaymentInfo(uid, "cp" + pay.size(), productId, "Gems", "0.99", "");
    }

    private boolean paid(String line) throws Exception {
        // Fails if the line never arrives or if any other callback was recorded, so duplicate or
        // extra results are caught.
        return GameHost.await(() -> pay.contains(line)) && pay.size() == 1;
    }

    /**
     * Requires exactly one consumed order on the given channel and returns it so that callers can
     * check its status.
     */
    private BackendServer.Order consumed(String channel) {
        assertEquals(1, BackendServer.consumedOrders.size());
        BackendServer.Order o = BackendServer.consumedOrders.get(0);
        assertEquals(channel, o.channel);
        return o;
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void googlePlayUnpaidFailsAndPaidIsConsumedOnTheServer() throws Exception {
        login();
        // BillingClient.paid is still false from unpay, so the store reports no purchase, the
        // result is pay_request_fail and nothing is consumed.
        FqGame.payGoogle(game, info("gems"), result);
        assertTrue(paid("fail: " + text("pay_request_fail")));
        assertTrue(BackendServer.consumedOrders.isEmpty());
        pay.clear();
        BillingClient.paid = true;
        FqGame.payGoogle(game, info("gems"), result);
        // With the flag set, the same call succeeds and the server records the order as "consumed"
        // under channel "google".
        assertTrue(paid("ok: " + text("pay_success")));
        assertEquals("consumed", consumed("google").status);
        assertFalse(dialog().isShowing());
        // The price string from PaymentInfo ends up stored under last_pay_price.
        assertEquals("0.99", PreferenceStore.getInstance().getString("last_pay_price", ""));
    }

    @Test
    public void payPalUnpaidFailsAndPaidIsRecordedOnTheServer() throws Exception {
        login();
        FqGame.pay(game, info("gems"), result);
        // pay starts its own activity, which launchNext brings up; with PayPal.paid false it
        // reports pay_cancel and the screen finishes.
        Activity screen = GameHost.launchNext();
        assertTrue(paid("fail: " + text("pay_cancel")));
        assertTrue(screen.isFinishing());
        pay.clear();
        FqGame.pay(game, new PaymentInfo(uid, "cp0", "gems", "Gems", "0,99", ""), result); // PayPal refuses the amount
        screen = GameHost.launchNext();
        // The refused amount yields pay_fail, which is distinct from the cancel result above.
        assertTrue(paid("fail: " + text("pay_fail")));
        assertTrue(screen.isFinishing());
        pay.clear();
        PayPal.paid = true;
        FqGame.pay(game, info("gems"), result);
        screen = GameHost.launchNext();
        assertTrue(paid("ok: " + text("pay_success")));
        assertTrue(screen.isFinishing());
        // PayPal orders end with status "paid", whereas the Google and Mi tests expect "consumed".
        assertEquals("paid", consumed("paypal").status);
    }

    @Test
    public void miUnpaidFailsAndPaidIsConsumedOnTheServer() throws Exception {
        login();
        // Follows the same unpaid-then-paid pattern as the Google test, through
        // MiStoreBilling.paid.
        FqGame.payMi(game, info("gems"), result);
        assertTrue(paid("fail: " + text("pay_request_fail")));
        pay.clear();
        MiStoreBilling.paid = true;
        FqGame.payMi(game, info("gems"), result);
        assertTrue(paid("ok: " + text("pay_success")));
        assertEquals("consumed", consumed("mi").status);
    }

    @Test
    public void everyPayAsksToLogInFirst() throws Exception {
        // startGame runs init but not login. The uid is set only so that info can build a
        // PaymentInfo.
        startGame();
        uid = "1";
        FqGame.payGoogle(game, info("gems"), result);
        assertEquals(text("please_login_first"), toast());
        FqGame.pay(game, info("gems"), result);
        FqGame.payMi(game, info("gems"), result);
        GameHost.idle();
        // One toast per entry point and three in all; no callback fires and no order reaches the
        // server.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(text("please_login_first"), toast());
        assertTrue(pay.isEmpty() && BackendServer.orders.isEmpty());
    }

    @Test
    public void incompletePaymentInfoAsksToFillItIn() throws Exception {
        login();
        // The second argument, the cp order id, is empty, which makes the info incomplete.
        PaymentInfo info = new PaymentInfo(uid, "", "gems", "Gems", "0.99", "");
        String fail = "fail: " + text("fill_in_completely");
        FqGame.payGoogle(game, info, result);
        assertTrue(paid(fail));
        assertEquals(text("fill_in_completely"), toast());
        FqGame.payMi(game, info, result);
        FqGame.pay(game, info, result);
        // The PayPal path still opens its activity, which then finishes at once.
        assertTrue(GameHost.launchNext().isFinishing());
        // All three entry points report the same failure exactly once each, before any order is
        // created.
        assertEquals(List.of(fail, fail, fail), pay);
        assertTrue(BackendServer.orders.isEmpty());
    }

    @Test
    public void serverErrorOrBadTokenFailsThePayment() throws Exception {
        login();
        // The uid "nobody" is not the logged-in account, so the server refuses the order for every
        // channel.
        PaymentInfo stranger = new PaymentInfo("nobody", "cp", "gems", "Gems", "0.99", "");
        FqGame.payGoogle(game, stranger, result);
        assertTrue(paid("fail: " + text("pay_fail")));
        assertTrue(dialog().isShowing());
        TextView tips = dialog().findViewById(AppUtils.getResourceId("error_tips_tv", "id"));
        // For Google, the failure also leaves an error dialog showing, whose tips text begins with
        // the init response code.
        assertTrue(tips.getText().toString().startsWith("googlePayInit ResponseCode = 30011"));
        pay.clear();
        FqGame.payMi(game, stranger, result);
        assertTrue(paid("fail: " + text("pay_fail")));
        pay.clear();
        FqGame.pay(game, stranger, result);
        GameHost.launchNext();
        // PayPal passes the server's message through as it stands rather than a string resource.
        assertTrue(paid("fail: token invalid"));
        pay.clear();
        // With a token the PayPal library cannot use, the payment fails even though PayPal.paid is
        // true, and nothing is consumed.
        BackendServer.braintreeToken = "not-a-token";
        PayPal.paid = true;
        FqGame.pay(game, info("gems"), result);
        GameHost.launchNext();
        assertTrue(paid("fail: other pay failed"));
        assertTrue(BackendServer.consumedOrders.isEmpty());
    }

    @Test
    public void subscriptionIsAcknowledgedAndSubscribed() throws Exception {
        login();
        // Registering "vip" as a subscription product sends the Google flow to
        // pay/google/subConsume instead of pay/google/consume.
        BackendServer.subscriptionProducts.add("vip");
        BillingClient.paid = true;
        FqGame.payGoogle(game, info("vip"), result);
        assertTrue(paid("ok: " + text("pay_success")));
        consumed("google");
        assertTrue(BackendServer.requests.contains("pay/google/subConsume"));
        assertFalse(BackendServer.requests.contains("pay/google/consume"));
        // The server records subscription status "1" for vip under the player's uid.
        assertEquals("1", BackendServer.subscriptions.get(uid).get("vip"));
        List<Purchase> owned = new ArrayList<>();
        // A fresh client queries the store's "subs" purchases to confirm that the SDK acknowledged
        // them. The connection callbacks are empty because only the query matters here.
        BillingClient store = BillingClient.newBuilder(game).setListener((r, l) -> { }).build();
        store.startConnection(new BillingClientStateListener() {
            public void onBillingSetupFinished(BillingResult r) { }
            public void onBillingServiceDisconnected() { }
        });
        store.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(), (r, l) -> owned.addAll(l));
        // Runs the asynchronous query callback so that owned is filled before the assertion.
        GameHost.idle();
        assertTrue(!owned.isEmpty() && owned.stream().allMatch(Purchase::isAcknowledged));
    }

    @Test
    public void webPayAddressOpensTheBrowserAndResumeEndsTheWait() throws Exception {
        login();
        // When the server returns a web pay address, the Google flow opens it in a browser instead
        // of finishing the payment itself.
        BackendServer.webPayAddress = "https://pay.test/order";
        BillingClient.paid = true;
        FqGame.payGoogle(game, info("gems"), result);
        Intent[] web = new Intent[1];
        // Each getNextStartedActivity call takes an intent off Robolectric's queue, so the lambda
        // stops asking once web[0] holds one.
        assertTrue(GameHost.await(() -> web[0] != null || (web[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_VIEW, web[0].getAction());
        assertEquals("https://pay.test/order", web[0].getDataString());
        assertTrue(dialog().isShowing());
        // Resuming the game, as when the player returns from the browser, closes the waiting
        // dialog; no callback and no consumed order follow.
        FqGame.onResume(game);
        assertFalse(dialog().isShowing());
        GameHost.idle();
        assertTrue(pay.isEmpty() && BackendServer.consumedOrders.isEmpty());
    }

    @Test
    public void alreadyOwnedPurchaseIsReplayedAndConsumed() throws Exception {
        login();
        // The store answers that the item is already owned, and the SDK still ends with
        // pay_success and one consumed order.
        BillingClient.alreadyOwnedNext = true;
        FqGame.payGoogle(game, info("gems"), result);
        assertTrue(paid("ok: " + text("pay_success")));
        assertEquals("consumed", consumed("google").status);
    }
}
