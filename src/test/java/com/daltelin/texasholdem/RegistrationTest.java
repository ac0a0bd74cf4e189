/*
 * Covers the registration form reached from PLAY's sign-in form: an account that is created and
 * lands back on the sign-in form with the name filled in, the affiliate taken from an
 * install-referrer broadcast, and the form's checks followed by the server's refusal of a taken
 * name. openRegistration must run before send, since send fills whatever form is on top, finding
 * its fields by tag, and presses its action button.
 */
package com.daltelin.texasholdem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Lite registration from the sign-in form, its checks, and the affiliate an install referrer brings to it. */
public class RegistrationTest extends AppTestBase {

    @Test
    public void registrationCreatesTheAccountAndFillsTheLoginForm() {
        Activity login = openRegistration();
        Spinner country = field("Country");
        assertEquals("None", country.getItemAtPosition(0));
        assertEquals("Canada", country.getItemAtPosition(1)); // the server's list, sorted
        send("bob", "pw12", "pw12", "bob@example.com", "Romania");
        assertTrue(closePopup("created").contains("bob"));
        waitFor("login form", () -> top() == login, 5000);
        assertEquals("bob", ((EditText) login.findViewById(R.id.editTextUsername)).getText().toString());
        assertTrue(server.userInfo("bob"), server.userInfo("bob").startsWith("A"));
    }

    @Test
    public void installReferrerAffiliateIsSentWithRegistration() {
        // Two referrers arrive in order; the final check expects 4321 from the second, so 99 from
        // the first must not be what reaches the server.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
            .putExtra("referrer", "utm_source%3D99%26utm_medium%3Dcpc%26utm_campaign%3D100%")); // a stray '%' is dropped
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
            .putExtra("referrer", "utm_source=4321&utm_medium=cpc&utm_campaign=spring"));
        openRegistration();
        send("carl", "pw12", "pw12", "carl@example.com", "Romania");
        closePopup("created");
        assertTrue(server.userInfo("carl"), server.userInfo("carl").endsWith("affiliate=4321"));
    }

    @Test
    public void registrationFormChecksItsFieldsAndTheServersAnswer() {
        server.addUser("alice", "pass1");
        openRegistration();
        // Each send fills every field again, so exactly one value is wrong per step: a blank name,
        // unequal passcodes, a mail the form rejects, no country, then a name the server already
        // holds.
        send(" ", "pw12", "pw12", "dan@example.com", "Romania");
        closePopup("Please enter a valid username");
        send("dan", "pw12", "pw13", "dan@example.com", "Romania");
        closePopup("The passcodes do not match");
        send("dan", "pw12", "pw12", "d@e.f", "Romania");
        closePopup("Please enter a valid email address");
        send("dan", "pw12", "pw12", "dan@example.com", "None");
        closePopup("Country field is empty");
        send("alice", "pw12", "pw12", "dan@example.com", "Romania");
        closePopup("The user name alice is already taken.");
        assertTrue(top().findViewById(R.id.spinnerCountry) != null); // still on the form
    }

    /** Opens the registration form from PLAY's sign-in form; returns the sign-in form. */
    private Activity openRegistration() {
        click(launch(), MainMenuTest.PLAY);
        Activity login = waitForActivity(com.qualeza.common.FormActivity.class, 5000);
        click(login, R.id.buttonRegisterAccount);
        // Checking top() != login keeps the wait from passing while the sign-in screen is still
        // the top one; the country spinner marks the registration screen.
        waitFor("registration form", () -> top() != login && top().findViewById(R.id.spinnerCountry) != null, 5000);
        return login;
    }

    private void send(String user, String pass, String confirm, String mail, String country) {
        Spinner countries = field("Country");
        // There is no break, so with duplicate names the last match is selected; a name not in the
        // list leaves the selection where it was.
        for (int i = 0; i < countries.getCount(); i++) if (country.equals(countries.getItemAtPosition(i))) countries.setSelection(i);
        ((EditText) field("RegUsername")).setText(user);
        ((EditText) field("RegPasscode")).setText(pass);
        ((EditText) field("ConfirmPass")).setText(confirm);
        ((EditText) field("RegMail")).setText(mail);
        // Presses the action button of the form on top, which is the registration form after
        // openRegistration.
        click(top(), R.id.buttonAction1);
    }
}
