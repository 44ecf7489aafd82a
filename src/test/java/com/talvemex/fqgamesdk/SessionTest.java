/*
 * Covers behaviour after login: switching accounts through the switch dialog, logout and
 * exitLogin, the exit dialog, the float ball, role info, subscription queries, and refusals while
 * logged out. Most tests log in a guest through guestLogin, then act through FqGame or
 * FqGameHandler. They read SDK state from SdkConfig, views, toasts and Robolectric shadows, and
 * server state from BackendServer. heard collects listener and subscription callbacks in order so
 * that tests can compare it as a whole list. ball finds the float ball as the last ImageView child
 * of the game's content view, and waitLoginDelay advances the main looper past the delayed login
 * step.
 */
package com.talvemex.fqgamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.AccessToken;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.cp.RoleInfo;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.db.AccountDao;
import com.talvemex.fqgamesdk.example.GameHost;
import com.talvemex.fqgamesdk.login.LoginActivity;
import com.talvemex.fqgamesdk.result.IResult;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.view.LoggingInDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

public class SessionTest extends SdkTestBase {

    /**
     * Logout, exit and subscription callbacks in the order they fired.
     */
    private final List<String> heard = new ArrayList<>();

    /**
     * Records "subscribed true" or "subscribed false" on success, or "fail " followed by the
     * server's message.
     */
    private final IResult<Boolean> subscribed = new IResult<Boolean>() {
        @Override
        public void onSuccess(Boolean result) {
            heard.add("subscribed " + result);
        }

        @Override
        public void onFail(String msg) {
            heard.add("fail " + msg);
        }
    };

    private BackendServer.Account guestLogin(Activity login) throws Exception {
        click(login, "guest_login_btn");
        assertTrue(received("login onSuccess"));
        // The login line reads "login onSuccess: uid=U token=T". Splitting on '=' or space gives
        // login, onSuccess:, uid, U, token, T, so index 3 is the uid used as the key into
        // BackendServer.accounts.
        return BackendServer.accounts.get(game.received.get(1).split("[= ]")[3]);
    }

    /** The float ball: the view the SDK adds last to the game's content, or null. */
    private View ball() {
        ViewGroup content = game.findViewById(android.R.id.content);
        View last = content.getChildAt(content.getChildCount() - 1);
        // Returns null when the last child is not an ImageView, as after removeFloatBall or when
        // the server disables the ball.
        return last instanceof ImageView ? last : null;
    }

    private static void waitLoginDelay() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static Intent nextStarted() {
        // Takes the next started intent off Robolectric's queue, or returns null when there is
        // none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void switchAccountLogsInTheAccountPickedFromTheSavedList() throws Exception {
        Activity login = openLogin();
        BackendServer.Account bob = BackendServer.addAccount("bob", "pw1", "");
        // bob is saved locally before the guest login, which also saves the guest, so the picker
        // list holds two entries.
        AccountDao.saveAccount(bob.uid, "bob", "pw1", "", "3", "", false);
        BackendServer.Account guest = guestLogin(login);
        FqGame.switchAccount(() -> heard.add("onLogout"));
        // switchAccount opens the switch dialog as an activity that first shows the current guest
        // account.
        Activity dialog = GameHost.launchNext();
        TextView account = dialog.findViewById(AppUtils.getResourceId("account_tv", "id"));
        assertEquals(guest.account, account.getText().toString());
        click(dialog, "switch_account_ll");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(AppUtils.getResourceId("switch_account_rv", "id"));
        assertEquals(2, list.getAdapter().getItemCount());
        // Picking bob at position 1 fills the account field and closes the popup.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("bob", account.getText().toString());
        assertFalse(popup.isShowing());
        click(dialog, "login_btn");
        // Logging in shows the LoggingInDialog; bob is logged in only once the delay has passed.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoggingInDialog);
        waitLoginDelay();
        assertTrue(received("login onSuccess: uid=" + bob.uid));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void switchDialogCancelStopsTheLoginAndOtherWayOpensLoginInSwitchMode() throws Exception {
        guestLogin(openLogin());
        FqGame.switchAccount(null);
        Activity dialog = GameHost.launchNext();
        click(dialog, "login_btn");
        ShadowDialog.getLatestDialog().findViewById(AppUtils.getResourceId("switch_account_btn", "id")).performClick();
        waitLoginDelay();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Cancelling during the delay means no further login callback: only init and the guest
        // login were received.
        assertEquals(2, game.received.size());
        click(dialog, "other_login_way_iv");
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The other-way button reopens LoginActivity with isSwitchAccount set and finishes the
        // dialog.
        assertTrue(next.getBooleanExtra("isSwitchAccount", false));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void logoutClearsTheSessionHidesTheBallAndTellsTheListener() throws Exception {
        guestLogin(openLogin());
        FqGame.switchAccount(() -> heard.add("onLogout"));
        // A Facebook token valid for one more minute, set so that logout can be seen clearing it.
        AccessToken.setCurrentAccessToken(new AccessToken("fb", "7", new Date(System.currentTimeMillis() + 60_000)));
        FqGame.logout();
        assertEquals(List.of("onLogout"), heard);
        // The concatenation is empty only when all three fields are empty strings.
        assertEquals("", SdkConfig.token + SdkConfig.uid + SdkConfig.userName);
        assertNull(AccessToken.getCurrentAccessToken());
        assertEquals(View.GONE, ball().getVisibility());
    }

    @Test
    public void exitLoginClearsTheSessionWithAToast() throws Exception {
        guestLogin(openLogin());
        FqGame.switchAccount(() -> heard.add("onLogout"));
        FqGame.exitLogin();
        assertEquals(text("please_login_exit"), toast());
        assertEquals("", SdkConfig.token);
        assertEquals(View.GONE, ball().getVisibility());
        // Unlike logout, exitLogin does not call the listener registered through switchAccount.
        assertTrue(heard.isEmpty());
    }

    @Test
    public void confirmedExitTellsTheGameRemovesTheBallAndEndsTheGame() throws Exception {
        guestLogin(openLogin());
        FqGame.showExitDialog(game, () -> heard.add("onExit"));
        // Intercepts System.exit: checkPermission allows everything else, while checkExit records
        // the status and throws so the test JVM keeps running.
        SecurityManager noExit = new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                heard.add("exit " + status);
                throw new SecurityException("exit");
            }
        };
        System.setSecurityManager(noExit);
        try {
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            GameHost.idle();
        } finally {
            // Restored in finally so that a failing click cannot leave the manager installed for
            // later tests.
            System.setSecurityManager(null);
        }
        // The game's listener runs before the exit with status 0, and the ball is removed from the
        // view tree.
        assertEquals(List.of("onExit", "exit 0"), heard);
        assertNull(ball());
        assertTrue(game.isFinishing());
    }

    @Test
    public void exitWithoutAListenerOnlyClosesTheDialog() throws Exception {
        guestLogin(openLogin());
        // With no listener, confirming only closes the dialog; the game keeps running and the ball
        // stays visible.
        FqGame.showExitDialog(game, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        GameHost.idle();
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());
        assertEquals(View.VISIBLE, ball().getVisibility());
    }

    @Test
    public void floatBallShowsAgainOnlyWhileLoggedIn() throws Exception {
        guestLogin(openLogin());
        View ball = ball();
        assertEquals(View.VISIBLE, ball.getVisibility());
        FqGame.logout();
        FqGameHandler.showFloatBall();
        // While logged out, showFloatBall leaves the ball hidden.
        assertEquals(View.GONE, ball.getVisibility());
        FqGame.login(game, game.loginResult);
        GameHost.launchNext();
        waitLoginDelay();
        assertTrue(GameHost.await(() -> game.received.size() == 3));
        // The next auto login brings back the same ball view; afterwards hide and show work
        // normally.
        assertEquals(View.VISIBLE, ball.getVisibility());
        FqGameHandler.hideFloatBall();
        FqGameHandler.showFloatBall();
        assertEquals(View.VISIBLE, ball.getVisibility());
    }

    @Test
    public void serverCanDisableTheFloatBall() throws Exception {
        // With the server flag set, the ball is never added. The flag is cleared in finally
        // because it is static.
        BackendServer.floatBallDisabled = true;
        try {
            guestLogin(openLogin());
            FqGameHandler.showFloatBall();
            assertNull(ball());
        } finally {
            BackendServer.floatBallDisabled = false;
        }
    }

    @Test
    public void submitRoleInfoReachesTheServer() throws Exception {
        BackendServer.Account guest = guestLogin(openLogin());
        FqGame.submitRoleInfo(new RoleInfo("r1", "Hero", "5", "s1", "Server 1"));
        assertTrue(GameHost.await(() -> BackendServer.roles.containsKey(guest.uid)));
        // The role arrives as JSON stored under the player's uid, and its roleName is read back.
        assertEquals("Hero", BackendServer.roles.get(guest.uid).get("roleName").getAsString());
    }

    @Test
    public void querySubscribeTypeAnswersTrueOnlyForStatusOne() throws Exception {
        BackendServer.Account guest = guestLogin(openLogin());
        // Status "1" for vip should answer true, while "coins" has no entry and should answer
        // false.
        BackendServer.subscriptions.put(guest.uid, Map.of("vip", "1"));
        FqGame.querySubscribeType("vip", subscribed);
        assertTrue(GameHost.await(() -> heard.size() == 1));
        FqGame.querySubscribeType("coins", subscribed);
        assertTrue(GameHost.await(() -> heard.size() == 2));
        assertEquals(List.of("subscribed true", "subscribed false"), heard);
    }

    @Test
    public void subscriptionErrorCodeReachesOnFail() throws Exception {
        guestLogin(openLogin());
        // An empty product id gets a server error, whose message reaches onFail as it stands.
        FqGame.querySubscribeType("", subscribed);
        assertTrue(GameHost.await(() -> !heard.isEmpty()));
        assertEquals(List.of("fail missing or bad parameters"), heard);
    }

    @Test
    public void loggedOutCallsAreRefused() throws Exception {
        startGame();
        // Takes the login activity's intent without launching it, so the game stays logged out.
        nextStarted();
        int shown = ShadowToast.shownToastCount();
        FqGame.switchAccount(null);
        FqGame.exitLogin();
        FqGame.submitRoleInfo(new RoleInfo("r1", "Hero", "5", "s1", "Server 1"));
        PaymentInfo item = new PaymentInfo("1", "b1", "p1", "Gem", "0.99", "");
        FqGame.pay(game, item, null);
        FqGame.payGoogle(game, item, null);
        FqGame.payMi(game, item, null);
        // Each of the six calls above shows one "please login first" toast.
        assertEquals(shown + 6, ShadowToast.shownToastCount());
        assertEquals(text("please_login_first"), toast());
        FqGame.querySubscribeType("vip", subscribed);
        GameHost.idle();
        assertNull(nextStarted());
        assertTrue(heard.isEmpty());
        // After the refused calls, only init and requests starting with "ad" reached the server,
        // and querySubscribeType produced no callback.
        assertTrue(BackendServer.requests.stream().allMatch(r -> r.equals("init") || r.startsWith("ad")));
    }
}
