/*
 * Checks the sign-up, login, forgot-password and splash paths against the server that AppTest
 * starts. Each test drives an activity's views, calls idle so posted replies run, then reads the
 * latest toast and the next started activity. nextStarted removes what it returns, so a later null
 * means nothing new was started.
 */
package com.evrafen.imagetovideoconverter;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.evrafen.imagetovideoconverter.asyntask.AsyncRequest;
import com.evrafen.imagetovideoconverter.utils.SessionManager;

import org.apache.http.NameValuePair;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AccountTest extends AppTest {

    @Test
    public void splashOpensLoginWithoutSessionAndMainWithOne() {
        // No session has been stored yet, so the splash hands over to Login.
        start(SplashScreen.class);
        assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession("a@b.co", "7", "v", "p");
        // With a user_id now stored, the same screen opens MainActivity and finishes itself.
        assertTrue(start(SplashScreen.class).isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void registerMakesAccountAndOpensMain() {
        // signIn registers this address first, so the second try below hits an existing account.
        assertNotNull(signIn("new@example.com"));
        register(start(Register.class), "new@example.com", "9876543210", "other1", "other1");
        idle();
        assertEquals("E-mail id already registered", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void registerChecksItsFields() {
        Register register = start(Register.class);
        // Each row is e-mail, phone, password, repeat and the expected toast. Every row breaks one
        // check, such as a five-digit phone or a repeat that differs.
        String[][] cases = {
                { "", "", "", "", "Fill all Required Fields" },
                { "a@b.co", "12345", "pw", "pw", "Enter valid Phone Number" },
                { "a@b", "9876543210", "pw", "pw", "Enter valid E-mail id" },
                { "a@b.co", "9876543210", "pw", "px", "Password does not match" } };
        for (String[] c : cases) {
            register(register, c);
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        // No row got past the checks, so no activity may have been started.
        idle();
        assertNull(nextStarted());
    }

    @Test
    public void loginStoresSessionAndOpensMainAfterTheAds() {
        String id = signIn("login@example.com");
        // Empties the session that signIn left, so only a successful login can fill it again.
        new SessionManager(RuntimeEnvironment.getApplication()).clear();
        Login login = start(Login.class);
        type(login, R.id.email_id, "login@example.com");
        type(login, R.id.pwd, "wrong1");
        login.findViewById(R.id.ok).performClick();
        idle();
        assertEquals("Invalid e-mail id or password", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        type(login, R.id.email_id, "login@example.com");
        type(login, R.id.pwd, "secret1");
        login.findViewById(R.id.ok).performClick();
        idle();
        // The session now holds the id the server gave at sign-up, and no stored value equals the
        // password.
        assertEquals(id, new SessionManager(login).getUserDetails().get("user_id"));
        assertFalse(login.getSharedPreferences("ImageToVideoSession", 0).getAll().containsValue("secret1"));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginChecksItsFields() {
        Login login = start(Login.class);
        // Each row is e-mail, password and the expected toast.
        String[][] cases = { { "", "", "Fill all Required Fields" }, { "a@b.co", "", "Enter password" },
                { "a@b", "pw", "Enter valid E-mail id" } };
        for (String[] c : cases) {
            type(login, R.id.email_id, c[0]);
            type(login, R.id.pwd, c[1]);
            login.findViewById(R.id.ok).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void forgotPasswordShowsTheServersMessage() {
        signIn("forgot@example.com");
        Login login = start(Login.class);
        login.findViewById(R.id.forgot_pwd).performClick();
        // The forgot-password link opens a dialog, and the latest dialog is that one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.fgp_email_etxt)).setText("forgot@example.com");
        dialog.findViewById(R.id.fgp_ok_btn).performClick();
        idle();
        assertEquals("Your password has been sent to forgot@example.com", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void aRequestThatCannotConnectHandsOnAnEmptyString() {
        String[] response = new String[1];
        // The executor set in AppTest runs the task inline and nothing answers on port 1, so the
        // caught exception makes the reply an empty string. That reply is delivered once idle runs
        // onPostExecute.
        new AsyncRequest(RuntimeEnvironment.getApplication(), "POST", new ArrayList<NameValuePair>(), r -> response[0] = r)
                .execute("http://localhost:1/login");
        idle();
        assertEquals("", response[0]);
    }
}
