/*
 * Drives the phone branch of the login screen through views looked up by resource name. An unknown
 * number gets code login and registration, a known one password or SMS-code login, and the branch
 * also covers password recovery and binding a phone to an account without one. The helpers chain:
 * phone opens login and submits a number, known first adds a BackendServer account for KNOWN,
 * sendCode types the code BackendServer stored for the number, and loggedIn steps past the
 * logging-in delay and checks the callback, the saved account and that the screen finished. Error
 * tests check toasts and, where it matters, that no request reached BackendServer. codeTtlMillis
 * is changed inside try/finally so the default comes back even when an assertion fails.
 */
package com.talvemex.fqgamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.db.AccountCursor;
import com.talvemex.fqgamesdk.db.AccountDao;
import com.talvemex.fqgamesdk.example.GameHost;
import com.talvemex.fqgamesdk.utils.AppUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.BackendServer;

public class PhoneLoginTest extends SdkTestBase {

    /**
     * NEW has no account unless a test creates one; KNOWN gets one from known or from the test
     * itself.
     */
    private static final String NEW = "13800000001", KNOWN = "13800000002";
    /**
     * The current login activity that view, type and tap act on. phone and askBind reassign it.
     */
    private Activity login;

    private View view(String id) {
        // Returns null when the id is not in the current layout, which the tests use to tell which
        // step is showing.
        return login.findViewById(AppUtils.getResourceId(id, "id"));
    }

    private void type(String id, String s) {
        ((EditText) view(id)).setText(s);
    }

    private void tap(String id) {
        click(login, id);
    }

    /** Past the logging-in dialog's delay. */
    private static void delay() {
        // idleFor advances the main looper's clock and runs each task that falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    private static boolean toastIs(String name) throws Exception {
        // Polls until the latest toast equals the named string, for answers that arrive only after
        // a server round trip.
        return GameHost.await(() -> text(name).equals(toast()));
    }

    private void phone(String number) throws Exception {
        // Path taken: login screen, other login methods, phone login, number entry, next step.
        login = openLogin();
        tap("other_login_method_btn");
        tap("phone_login_iv");
        type("phone_num_et", number);
        tap("next_step_btn");
    }

    private void known() throws Exception {
        BackendServer.addAccount("hero", "abc12345!", KNOWN);
        phone(KNOWN);
        // A registered number leads to the password step, which the pwd_et field marks.
        assertTrue(GameHost.await(() -> view("pwd_et") != null));
    }

    private void sendCode(String number) throws Exception {
        tap("get_verification_code_btn");
        assertTrue(toastIs("verification_code_sent"));
        // Reads the code that BackendServer generated for this number and enters it as the player
        // would.
        type("verification_code_et", BackendServer.smsCodes.get(number));
    }

    private void loggedIn(String number) throws Exception {
        delay();
        assertTrue(received("login onSuccess"));
        BackendServer.Account a = BackendServer.findByPhone(number);
        // The second callback the game received must carry this account's uid and token.
        assertEquals("login onSuccess: uid=" + a.uid + " token=" + a.token, game.received.get(1));
        // The account must also be saved locally, with the same uid at the front of the saved
        // list.
        AccountCursor saved = new AccountCursor(AccountDao.queryAllAccounts());
        assertTrue(saved.moveToFirst());
        assertEquals(a.uid, saved.toAccountInfo().getUid());
        saved.close();
        assertTrue(login.isFinishing());
    }

    /** Auto login of a saved account without phone, up to the bind question. */
    private BackendServer.Account askBind() throws Exception {
        // The account is created with a null phone, which makes the SDK ask to bind one after
        // login.
        BackendServer.Account a = BackendServer.addAccount("knight", "abc12345!", null);
        startGame();
        // It is saved locally only after startGame, so the login activity launched next logs it in
        // without input and then shows the bind question.
        AccountDao.saveAccount(a.uid, "knight", "abc12345!", "", "3", "", false);
        login = GameHost.launchNext();
        delay();
        assertTrue(received("login onSuccess"));
        assertTrue(GameHost.await(() -> view("bind_phone_btn") != null));
        return a;
    }

    @Test
    public void unknownNumberLogsInByCodeAndRegisters() throws Exception {
        phone(NEW);
        assertTrue(GameHost.await(() -> view("login_btn") != null));
        // An unknown number gets the code-login layout, which has no password field.
        assertNull(view("pwd_et"));
        sendCode(NEW);
        // The send button stays disabled once a code has been sent.
        assertFalse(view("get_verification_code_btn").isEnabled());
        tap("login_btn");
        loggedIn(NEW);
        FqGame.login(game, game.loginResult);
        GameHost.launchNext();
        delay();
        assertTrue(GameHost.await(() -> game.received.size() == 3));
        // Logging in again auto-logs the same account. Only the part before " token" is compared,
        // so the check does not depend on the two tokens.
        assertEquals(game.received.get(1).split(" token")[0], game.received.get(2).split(" token")[0]);
    }

    @Test
    public void networkFailuresOnPhoneCheckAndCodeRequestAreTold() throws Exception {
        login = openLogin();
        tap("other_login_method_btn");
        tap("phone_login_iv");
        type("phone_num_et", NEW);
        // Stopping the server between the steps makes both the number check and the code request
        // fail in turn. The finally block restarts it so that later tests have a backend.
        BackendServer.stop();
        try {
            tap("next_step_btn");
            assertTrue(toastIs("login_fail_please_check_network"));
            BackendServer.start();
            tap("next_step_btn");
            assertTrue(GameHost.await(() -> view("login_btn") != null));
            BackendServer.stop();
            tap("get_verification_code_btn");
            assertTrue(toastIs("verification_code_send_error"));
        } finally {
            BackendServer.start();
        }
    }

    @Test
    public void knownNumberLogsInByPassword() throws Exception {
        known();
        type("pwd_et", "abc12345!");
        tap("login_btn");
        loggedIn(KNOWN);
    }

    @Test
    public void knownNumberLogsInBySmsCode() throws Exception {
        known();
        tap("verification_code_login_tv");
        // Switching to code login hides the whole password block.
        assertEquals(View.GONE, view("enter_pwd_ll").getVisibility());
        sendCode(KNOWN);
        tap("login_btn");
        loggedIn(KNOWN);
    }

    @Test
    public void forgotPasswordRecoversThenLogsInWithTheNewOne() throws Exception {
        known();
        tap("forget_pwd_iv");
        sendCode(KNOWN);
        type("new_pwd_et", "new12345!");
        tap("confirm_btn");
        assertTrue(toastIs("phone_recover_pwd_success"));
        // After a successful recovery the screen returns to the password step, where the new
        // password works.
        assertTrue(GameHost.await(() -> view("pwd_et") != null));
        type("pwd_et", "new12345!");
        tap("login_btn");
        loggedIn(KNOWN);
    }

    @Test
    public void accountWithoutPhoneIsAskedAndBindsOne() throws Exception {
        BackendServer.Account a = askBind();
        tap("bind_phone_btn");
        type("phone_num_et", NEW);
        sendCode(NEW);
        tap("finish_btn");
        // Binding finishes the screen, and the server account now carries the new number.
        assertTrue(GameHost.await(login::isFinishing));
        assertEquals(NEW, a.phone);
    }

    @Test
    public void phoneNumberIsCheckedBeforeAsking() throws Exception {
        phone("");
        assertEquals(text("phone_number_can_not_be_empty"), toast());
        // The client rejects this number as malformed, and no user/checkPhone request is sent.
        type("phone_num_et", "23800000001");
        tap("next_step_btn");
        assertEquals(text("please_enter_the_correct_phone_number"), toast());
        assertFalse(BackendServer.requests.contains("user/checkPhone"));
    }

    @Test
    public void recoverRefusesAWeakPassword() throws Exception {
        known();
        tap("forget_pwd_iv");
        sendCode(KNOWN);
        // Unlike the passwords accepted elsewhere, this one has no symbol. It is refused locally,
        // and user/recoverPwd is never sent.
        type("new_pwd_et", "abcd1234");
        tap("confirm_btn");
        assertEquals(text("phone_pwd_format_error"), toast());
        assertFalse(BackendServer.requests.contains("user/recoverPwd"));
    }

    @Test
    public void loginAgainCancelWrongPasswordBadAndExpiredCode() throws Exception {
        known();
        type("pwd_et", "wrong123!");
        tap("login_btn");
        // The switch_account_btn on the logging-in dialog cancels the pending login, so no "login"
        // request is made even after the delay.
        ShadowDialog.getLatestDialog().findViewById(AppUtils.getResourceId("switch_account_btn", "id")).performClick();
        delay();
        assertFalse(BackendServer.requests.contains("login"));
        tap("login_btn");
        delay();
        // A second tap lets the login go through, and the wrong password is reported.
        assertTrue(toastIs("phone_num_or_pwd_error"));
        tap("verification_code_login_tv");
        // No code has been sent yet, so "000000" is refused as a wrong code.
        type("verification_code_et", "000000");
        tap("login_btn");
        delay();
        assertTrue(toastIs("verification_code_error"));
        // A TTL of zero makes every newly sent code expire at once.
        BackendServer.codeTtlMillis = 0;
        try {
            sendCode(KNOWN);
            tap("login_btn");
            delay();
            assertTrue(toastIs("verification_code_expired"));
        } finally {
            BackendServer.codeTtlMillis = 5 * 60 * 1000;
        }
        // Only the init callback arrived, and every failure left the login screen open.
        assertEquals(1, game.received.size());
        assertFalse(login.isFinishing());
    }

    @Test
    public void bindAnswersPhoneTakenBadAndExpiredCode() throws Exception {
        // KNOWN already belongs to "mage", so binding it is answered with phone_occupied even
        // though the code typed was never sent.
        BackendServer.addAccount("mage", "abc12345!", KNOWN);
        BackendServer.Account a = askBind();
        tap("bind_phone_btn");
        type("phone_num_et", KNOWN);
        type("verification_code_et", "123456");
        tap("finish_btn");
        assertTrue(toastIs("phone_occupied"));
        type("phone_num_et", NEW);
        tap("finish_btn");
        // A free number combined with the code that was never sent is refused as a wrong code.
        assertTrue(toastIs("verification_code_error"));
        BackendServer.codeTtlMillis = 0;
        try {
            sendCode(NEW);
            delay();
            tap("finish_btn");
            assertTrue(toastIs("verification_code_expired"));
        } finally {
            BackendServer.codeTtlMillis = 5 * 60 * 1000;
        }
        // Every failed bind left the account's phone empty on the server.
        assertEquals("", a.phone);
        assertFalse(login.isFinishing());
    }

    @Test
    public void noRemindIsKeptForTheNextLogin() throws Exception {
        askBind();
        tap("no_remind_again_ll");
        tap("continue_login_btn");
        assertTrue(login.isFinishing());
        // The finished activity is destroyed explicitly before the next login call.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(login);
        FqGame.login(game, game.loginResult);
        login = GameHost.launchNext();
        delay();
        assertTrue(GameHost.await(() -> game.received.size() == 3));
        // With no-remind kept, the next auto login reaches its callback and finishes without
        // stopping at the bind question.
        assertTrue(login.isFinishing());
    }
}
