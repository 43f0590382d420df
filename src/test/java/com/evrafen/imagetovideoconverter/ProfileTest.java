/*
 * Checks the profile screen: loading and saving through the server, field validation, the
 * birth-date picker, password change and logout. fill puts a value that passes every check into
 * each field, so a case that then breaks one field shows that field's own message.
 */
package com.evrafen.imagetovideoconverter;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evrafen.imagetovideoconverter.utils.SessionManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ProfileTest extends AppTest {

    /**
     * Reads any view's text as a string, for edit fields and labels alike.
     */
    static String text(profilepage page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Fills the form with values that pass every check. */
    static void fill(profilepage page) {
        type(page, R.id.firstname_edit_txt, "Ada");
        type(page, R.id.lastname_edit_txt, "Lovelace");
        type(page, R.id.phoneno_edit_txt, "9123456789");
        type(page, R.id.state_edit_txt, "Kent");
        type(page, R.id.country_edit_txt, "England");
        ((TextView) page.findViewById(R.id.dob_txt)).setText("1990-03-05");
        ((RadioButton) page.findViewById(R.id.gender_female)).setChecked(true);
    }

    @Test
    public void profileLoadsSavesAndShowsTheEditsAgain() {
        // Sign-up sent this address and phone, so they are what the profile loads.
        signIn("profile@example.com");
        profilepage page = start(profilepage.class);
        idle();
        assertEquals("profile@example.com", text(page, R.id.emailid_textview));
        assertEquals("9876543210", text(page, R.id.phoneno_edit_txt));
        assertEquals("", text(page, R.id.firstname_edit_txt));
        // A new account shows its e-mail as not verified.
        assertEquals("Not verified", text(page, R.id.email_verify_status));

        fill(page);
        page.findViewById(R.id.save_btn).performClick();
        idle();
        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());

        // A new screen reloads from the server, so the saved edits show again.
        profilepage again = start(profilepage.class);
        idle();
        assertEquals("Ada", text(again, R.id.firstname_edit_txt));
        assertEquals("9123456789", text(again, R.id.phoneno_edit_txt));
        assertEquals("1990-03-05", text(again, R.id.dob_txt));
        assertEquals("England", text(again, R.id.country_edit_txt));
        // Gender survives the round trip as the checked female button.
        assertTrue(((RadioButton) again.findViewById(R.id.gender_female)).isChecked());
    }

    @Test
    public void profileChecksItsFields() {
        profilepage page = start(profilepage.class);
        idle();
        // The view id is kept as a string so that one array can hold id, value and message; it is
        // parsed back below. Each case breaks a single field, such as a five-digit phone.
        String[][] cases = { { "" + R.id.firstname_edit_txt, "", "First name should not be empty" },
                { "" + R.id.phoneno_edit_txt, "12345", "Enter valid Phone Number" },
                { "" + R.id.emailid_textview, "ada@", "Enter valid Email-id" },
                { "" + R.id.state_edit_txt, "Kent 2", "State should not contain numbers" } };
        for (String[] c : cases) {
            fill(page);
            // fill sets no e-mail, so each case sets a valid one before breaking its own field.
            type(page, R.id.emailid_textview, "ada@example.com");
            type(page, Integer.parseInt(c[0]), c[1]);
            page.findViewById(R.id.save_btn).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void datePickerRejectsADayAfterToday() {
        profilepage page = start(profilepage.class);
        page.findViewById(R.id.dob_img_btn).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Tomorrow by the device's clock, one day past today.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Date should not be greater than today's date.", ShadowToast.getTextOfLatestToast());
        // The rejected date is not written to the field.
        assertEquals("", text(page, R.id.dob_txt));

        page.findViewById(R.id.dob_img_btn).performClick();
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months here start at 0, so 2 is March and the field shows 1990-03-05.
        picker.updateDate(1990, 2, 5);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("1990-03-05", text(page, R.id.dob_txt));
    }

    /**
     * Opens the change-password dialog, types the new password twice so the retype always matches,
     * and confirms.
     */
    static void changePassword(profilepage page, String old, String fresh) {
        page.findViewById(R.id.change_password_txt).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.old_password_edit_txt)).setText(old);
        ((EditText) dialog.findViewById(R.id.new_password_edit_txt)).setText(fresh);
        ((EditText) dialog.findViewById(R.id.retype_new_password_edit_txt)).setText(fresh);
        dialog.findViewById(R.id.ok_btn).performClick();
        idle();
    }

    @Test
    public void changePasswordNeedsTheRightOldPassword() {
        signIn("password@example.com");
        profilepage page = start(profilepage.class);
        idle();
        changePassword(page, "wrong1", "newpass1");
        assertEquals("Old password is incorrect", ShadowToast.getTextOfLatestToast());
        // secret1 is the password signIn used, so this change succeeds.
        changePassword(page, "secret1", "newpass1");
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        // The password is now newpass1, so the old one is refused.
        changePassword(page, "secret1", "other1");
        assertEquals("Old password is incorrect", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() {
        signIn("logout@example.com");
        profilepage page = start(profilepage.class);
        page.findViewById(R.id.logout).performClick();
        // Logout removes the stored user_id before it opens Login and finishes.
        assertNull(new SessionManager(page).getUserDetails().get("user_id"));
        assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
