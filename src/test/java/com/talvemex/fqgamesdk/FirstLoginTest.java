/*
 * Follows a first-time guest login from the login screen into the game. It checks four results:
 * the account the backend created, the uid and token passed to the login callback, the row saved
 * in the local account database, and the floating ball added on top of the game's content view.
 */
package com.talvemex.fqgamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talvemex.fqgamesdk.db.AccountDao;
import com.talvemex.fqgamesdk.db.AccountCursor;

import org.junit.Test;

import backend.BackendServer;

public class FirstLoginTest extends SdkTestBase {

    @Test
    public void guestLoginReachesTheGameSavesTheAccountAndShowsTheFloatBall() throws Exception {
        Activity login = openLogin();
        click(login, "guest_login_btn");
        assertTrue(received("login onSuccess"));
        BackendServer.Account account = BackendServer.accounts.values().iterator().next();
        // Index 0 is the init answer, so the login callback is the second message; it must carry
        // the uid and token the backend issued.
        assertEquals("login onSuccess: uid=" + account.uid + " token=" + account.token, game.received.get(1));
        AccountCursor saved = new AccountCursor(AccountDao.queryAllAccounts());
        assertTrue(saved.moveToFirst());
        // The cursor wraps the database query; its first row must hold the new account's name.
        assertEquals(account.account, saved.toAccountInfo().getAccount());
        saved.close();
        assertTrue(login.isFinishing());
        ViewGroup content = game.findViewById(android.R.id.content);
        View ball = content.getChildAt(content.getChildCount() - 1);
        // The floating ball is expected to be the visible ImageView added last to the game's
        // content view.
        assertTrue(ball instanceof ImageView && ball.getVisibility() == View.VISIBLE);
    }
}
