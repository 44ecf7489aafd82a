/*
 * Drives each login screen through its widgets and checks what the local backend, the login
 * callback and the saved-account database end up with. Helpers look up views by resource name,
 * fill in and submit forms, and wait for toasts or for a set number of login successes. waitMs
 * moves the paused main looper's clock for the SDK's timed steps, and the short Thread.sleep calls
 * give requests made off the main thread time to reach the backend before requests are counted.
 * Saved-account tests log in once and then reopen the login flow, which runs the saved account's
 * automatic login.
 */
package com.talvemex.fqgamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.AccessToken;
import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.db.AccountCursor;
import com.talvemex.fqgamesdk.db.AccountDao;
import com.talvemex.fqgamesdk.example.GameHost;
import com.talvemex.fqgamesdk.login.first.FirstLoginFragment;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountRegisterOrLoginFragment;
import com.talvemex.fqgamesdk.login.phone.PhoneLoginFragment;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.PasswordHasher;
import com.talvemex.fqgamesdk.view.LoggingInDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

public class LoginScreensTest extends SdkTestBase {

    private static int id(String name) {
        // Views are found by name through AppUtils, the same lookup the SDK uses.
        return AppUtils.getResourceId(name, "id");
    }

    private static void type(Activity a, String id, String text) {
        ((EditText) a.findViewById(id(id))).setText(text);
    }

    private static String shown(Activity a, String id) {
        return ((TextView) a.findViewById(id(id))).getText().toString();
    }

    private static Fragment content(Activity a) {
        // content_fl holds whichever login form is shown, so the fragment class tells which screen
        // is open.
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(id("content_fl"));
    }

    private static AccountInfo saved() {
        // Only the first saved row is read; each test starts from a fresh database.
        AccountCursor c = new AccountCursor(AccountDao.queryAllAccounts());
        assertTrue(c.moveToFirst());
        AccountInfo info = c.toAccountInfo();
        c.close();
        return info;
    }

    private static void waitMs(long ms) {
        // Runs main-looper tasks due within the next ms of looper time, without waiting in real
        // time.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private static int sent(String path) {
        // Counts the requests sent to an exact backend path, for example "login" or
        // "user/register".
        return Collections.frequency(BackendServer.requests, path);
    }

    private boolean logins(int n) throws Exception {
        // Waits for an exact count, so an extra success would also fail the check.
        return GameHost.await(() -> game.received.stream().filter(r -> r.startsWith("login onSuccess")).count() == n);
    }

    private String lastLogin(BackendServer.Account a) {
        // The newest message must be the success for this account; its uid is returned so a caller
        // can compare it with the saved row.
        assertEquals("login onSuccess: uid=" + a.uid + " token=" + a.token, game.received.get(game.received.size() - 1));
        return a.uid;
    }

    private Activity accountScreen() throws Exception {
        Activity login = openLogin();
        click(login, "other_login_method_btn");
        click(login, "fq_account_login_iv");
        return login;
    }

    private static void submit(Activity login, String account, String pwd) {
        type(login, "account_et", account);
        type(login, "pwd_et", pwd);
        click(login, "submit_btn");
    }

    private static void answers(Activity login, String account, String pwd, String message) throws Exception {
        submit(login, account, pwd);
        // The key name doubles as the failure message, so a failing assertion shows which toast
        // was expected.
        assertTrue(message, GameHost.await(() -> text(message).equals(toast())));
    }

    private Activity reopen() throws Exception {
        FqGame.login(game, game.loginResult);
        // The login activity that FqGame.login queues is launched and returned.
        return GameHost.launchNext();
    }

    private static void google(Activity login) throws Exception {
        click(login, "google_login_btn");
        // The sign-in request is peeked before launching, so it can be paired with the sign-in
        // activity's result below.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Activity signIn = GameHost.launchNext();
        // Hands the sign-in result back to the login screen, as Android would on return.
        shadowOf(login).receiveResult(request, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        GameHost.idle();
    }

    /** The form is placed in this screen: it is not finishing, started no other, and no dialog covers it. */
    private static void staysOpen(Activity login) {
        assertFalse(login.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static void switchAccount() {
        // The switch button sits in the latest dialog; performClick returns false when the view
        // has no click listener.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(id("switch_account_btn")).performClick());
        GameHost.idle();
    }

    private BackendServer.Account loggedInWithAccount() throws Exception {
        BackendServer.Account a = BackendServer.addAccount("player01", "abc12345!", "15550001");
        submit(accountScreen(), "player01", "abc12345!");
        assertTrue(logins(1));
        return a;
    }

    @Test
    public void facebookSignInLogsInWithTheServersAccount() throws Exception {
        Activity login = openLogin();
        click(login, "facebook_login_btn");
        assertTrue(logins(1));
        BackendServer.Account a = BackendServer.accounts.values().iterator().next();
        // The backend keys the Facebook account by the "facebook:" prefix plus the current access
        // token's user id.
        assertEquals("facebook:" + AccessToken.getCurrentAccessToken().getUserId(), a.thirdKey);
        // Login type 0 is saved for a Facebook login.
        assertEquals(lastLogin(a) + " 0", saved().getUid() + " " + saved().getLoginType());
        assertTrue(login.isFinishing());
    }

    @Test
    public void googleSignInLogsInAndKeepsThePlayersAccount() throws Exception {
        Activity login = openLogin();
        google(login);
        assertTrue(logins(1));
        BackendServer.Account a = BackendServer.accounts.values().iterator().next();
        // Login type 1 is saved for a Google login.
        assertEquals(lastLogin(a) + " 1", saved().getUid() + " " + saved().getLoginType());
        assertTrue(login.isFinishing());
        reopen();
        switchAccount();
        Thread.sleep(1000); // a second later Google issues another id token
        google(GameHost.launchNext());
        assertTrue(logins(2));
        // A new id token for the same Google user must reach the existing account, not create a
        // second one.
        assertEquals(1, BackendServer.accounts.size());
        lastLogin(a);
    }

    @Test
    public void otherLoginMethodLeadsToPhoneOrAccountLogin() throws Exception {
        BackendServer.Account a = BackendServer.addAccount("player01", "abc12345!", "15550001");
        Activity login = openLogin();
        click(login, "other_login_method_btn");
        click(login, "phone_login_iv");
        assertTrue(content(login) instanceof PhoneLoginFragment);
        // Going back from the phone form returns to the method chooser, where the account option
        // can be picked.
        login.onBackPressed();
        click(login, "fq_account_login_iv");
        submit(login, "player01", "abc12345!");
        assertTrue(logins(1));
        // Login type 3 is saved for an account login.
        assertEquals(lastLogin(a) + " 3", saved().getUid() + " " + saved().getLoginType());
        assertTrue(login.isFinishing());
    }

    @Test
    public void registeringANewAccountLogsIn() throws Exception {
        Activity login = accountScreen();
        // This toggle turns the account form from login into register, as the title check
        // confirms.
        click(login, "switch_mode_tv");
        assertEquals(text("fq_account_register_title"), shown(login, "title_tv"));
        submit(login, "newbie01", "abc12345!");
        assertTrue(logins(1));
        BackendServer.Account a = BackendServer.findByName("newbie01");
        // The backend keeps the PasswordHasher hash of the password, not the password itself.
        assertEquals(PasswordHasher.hash("abc12345!"), a.pwd);
        assertEquals(lastLogin(a), saved().getUid());
        assertTrue(login.isFinishing());
    }

    @Test
    public void forgotPasswordShowsCustomerServiceAndGoesBackToLogin() throws Exception {
        Activity login = accountScreen();
        click(login, "forget_pwd_tv");
        assertEquals(text("please_call_customer_service") + BackendServer.customerServicePhone
                + text("customer_service_will_change_your_pwd"), shown(login, "please_call_customer_service_tv"));
        click(login, "back_login");
        assertTrue(content(login) instanceof FqAccountRegisterOrLoginFragment);
        assertEquals(text("fq_account_login_title"), shown(login, "title_tv"));
    }

    @Test
    public void savedAccountLogsInAfterTheLoggingInDelay() throws Exception {
        BackendServer.Account a = loggedInWithAccount();
        Activity login = reopen();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reopening with a saved account shows the logging-in dialog before any request is sent.
        assertTrue(dialog instanceof LoggingInDialog && dialog.isShowing());
        assertEquals(text("the_account_number_to_be_logged_in") + "player01",
                ((TextView) dialog.findViewById(id("logging_in_account_tv"))).getText().toString());
        waitMs(1900);
        Thread.sleep(200);
        // After 1900 ms of looper time and a real pause, only the first login has reached the
        // backend, so the automatic login has not started yet.
        assertEquals(1, sent("login"));
        waitMs(100);
        // 100 ms more brings the delay to 2000 ms, and the automatic login must now succeed.
        assertTrue(logins(2));
        lastLogin(a);
        assertEquals("3", BackendServer.lastRequest.get("login").get("loginType").getAsString());
        assertTrue(login.isFinishing());
    }

    @Test
    public void fqGameAutoLoginOpensLoginWhenNothingIsSavedElseLogsInSilently() throws Exception {
        openLogin();
        FqGame.autoLogin(game, game.loginResult);
        // With nothing saved, the activity autoLogin opens finishes at once and another login
        // activity is queued.
        assertTrue(GameHost.launchNext().isFinishing());
        Activity login = GameHost.launchNext();
        assertTrue(content(login) instanceof FirstLoginFragment);
        click(login, "guest_login_btn");
        assertTrue(logins(1));
        FqGame.autoLogin(game, game.loginResult);
        Activity auto = GameHost.launchNext();
        // Once an account is saved, autoLogin succeeds without any input.
        assertTrue(logins(2));
        lastLogin(BackendServer.accounts.values().iterator().next());
        assertTrue(auto.isFinishing());
        BackendServer.accounts.values().iterator().next().closed = true;
        FqGame.autoLogin(game, game.loginResult);
        Activity refused = GameHost.launchNext();
        // A closed account fails autoLogin with the login_fail text, and the activity still
        // finishes.
        assertTrue(received("login onFail: " + text("login_fail")));
        assertTrue(refused.isFinishing());
    }

    @Test
    public void accountLoginAnswersEmptyFieldsWrongPasswordAndUnknownAccount() throws Exception {
        BackendServer.addAccount("player01", "abc12345!", "");
        Activity login = accountScreen();
        answers(login, "", "abc12345!", "fq_account_please_enter_account");
        answers(login, "player01", "", "please_enter_the_pwd");
        // Empty fields are answered on the device: neither of them sends a login request.
        assertEquals(0, sent("login"));
        answers(login, "player01", "abc12345?", "account_or_pwd_error");
        answers(login, "player02", "abc12345!", "account_not_exist");
        // Only the init message: none of the four attempts reached the login callback.
        assertEquals(1, game.received.size());
    }

    @Test
    public void registerFormChecksAccountRulePasswordRuleAndTakenName() throws Exception {
        BackendServer.addAccount("player01", "abc12345!", "");
        Activity login = accountScreen();
        click(login, "switch_mode_tv");
        answers(login, "1player", "abc12345!", "fq_account_format_error");
        answers(login, "player02", "abcd1234", "fq_account_pwd_format_error");
        answers(login, "player01", "abcd1234!", "account_exist");
        // None of the three attempts adds an account; even the taken name is caught without a
        // register request.
        assertEquals(1, BackendServer.accounts.size());
        assertEquals(0, sent("user/register"));
    }

    @Test
    public void autoLoginWrongPasswordClosedAccountAndSwitchButton() throws Exception {
        BackendServer.Account a = loggedInWithAccount();
        // The server's password no longer matches the saved one, so the next automatic login is
        // refused.
        a.pwd = "changed1!";
        Activity login = reopen();
        waitMs(2000);
        assertTrue(GameHost.await(() -> content(login) instanceof FqAccountRegisterOrLoginFragment));
        staysOpen(login);
        assertEquals(text("account_or_pwd_error"), toast());
        // The refused login reopens the account form filled with the saved name.
        assertEquals("player01", shown(login, "account_et"));
        assertEquals(text("fq_account_login_title"), shown(login, "title_tv"));
        a.closed = true;
        Activity closed = reopen();
        waitMs(2000);
        assertTrue(GameHost.await(closed::isFinishing));
        // Only the text before the colon is compared, as the rest of the closed-account message
        // varies.
        assertTrue(toast().startsWith(text("your_account_has_been_closed").split(":")[0]));
        assertTrue(content(GameHost.launchNext()) instanceof FirstLoginFragment);
        Activity switching = reopen();
        // Taken before switching, so the check below shows that the switch sent no new login
        // request.
        int sent = sent("login");
        switchAccount();
        waitMs(3000);
        Activity next = GameHost.launchNext();
        // The switch finishes the current screen and opens a new one flagged isSwitchAccount.
        assertTrue(switching.isFinishing() && next.getIntent().getBooleanExtra("isSwitchAccount", false));
        assertTrue(content(next) instanceof FirstLoginFragment);
        Thread.sleep(200);
        assertEquals(sent, sent("login"));
        assertEquals(1, game.received.stream().filter(r -> r.startsWith("login onSuccess")).count());
        BackendServer.accounts.remove(a.uid); // the server no longer knows the saved account
        Activity unknown = reopen();
        // When the backend no longer knows the saved account, the screen finishes after the
        // account_not_exist toast and the first login screen opens next.
        waitMs(2000);
        assertTrue(GameHost.await(unknown::isFinishing));
        assertEquals(text("account_not_exist"), toast());
        assertTrue(content(GameHost.launchNext()) instanceof FirstLoginFragment);
    }

    @Test
    public void phoneAccountLogsInByTokenCheckAndAStaleTokenOpensPhoneLogin() throws Exception {
        BackendServer.Account a = BackendServer.addAccount("phoney01", "abc12345!", "13800138000");
        Activity login = openLogin();
        click(login, "other_login_method_btn");
        click(login, "phone_login_iv");
        type(login, "phone_num_et", "13800138000");
        click(login, "next_step_btn");
        // The password-login link appears only after the phone number step has been handled, so
        // the test waits for it.
        assertTrue(GameHost.await(() -> login.findViewById(id("pwd_login_tv")) != null));
        click(login, "pwd_login_tv");
        type(login, "pwd_et", "abc12345!");
        click(login, "login_btn");
        waitMs(3000);
        assertTrue(logins(1));
        reopen();
        waitMs(2000);
        assertTrue(logins(2));
        // A saved phone account logs in with a token check that carries its uid, not with the
        // password.
        assertEquals(a.uid, BackendServer.lastRequest.get("login/checkToken").get("uid").getAsString());
        // Replacing the backend token makes the saved one stale, so the token check fails.
        a.token = "replaced";
        Activity stale = reopen();
        waitMs(2000);
        assertTrue(GameHost.await(() -> content(stale) instanceof PhoneLoginFragment));
        staysOpen(stale);
        // The stale token leads to the phone form with the saved number filled in.
        assertEquals("13800138000", shown(stale, "phone_num_et"));
    }
}
