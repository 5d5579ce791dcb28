/*
 * Drives the app's account screens end to end: each test starts Home from the launcher, reaches
 * the login or profile screen by tapping the avatar in the drawer header, and then acts on real
 * views. Results are read back from three places: the drawer header's name text, the current
 * snackbar, and the inherited server's request list and data. The helpers build on each other.
 * loggedIn runs startHome, opens login and logs in with the shared account, so tests that need a
 * session begin from it. Waits surround each server round trip, because header and snackbar
 * changes only appear once the reply has been handled.
 */
package com.belbelor.piano.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belbelor.piano.AppTestBase;
import com.belbelor.piano.R;
import com.belbelor.piano.view.activity.HomeActivity;
import com.belbelor.piano.view.activity.UserAccountActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.nispok.snackbar.SnackbarManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Account: login, register, profile and feedback, on the content server stand-in. */
public class AccountTest extends AppTestBase {

    /**
     * The account every login test uses; with "secret1" it is expected to succeed and show the
     * nickname "Player" in the header.
     */
    private static final String EMAIL = "player@example.com";

    @Test
    public void loginWithTheRightPasswordShowsTheUserInTheDrawer() {
        HomeActivity home = startHome();
        Activity login = openLogin(home);

        logIn(login, EMAIL, "secret1");

        // The name is read from Home, not from the login screen, because a successful login closes
        // that screen.
        assertTrue(waitFor(() -> "Player".equals(headerText(home, R.id.user_name))));
        // A successful login finishes the login activity instead of leaving it open.
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginWithAWrongPasswordShowsTheMessage() {
        Activity login = openLogin(startHome());

        logIn(login, EMAIL, "wrong1");

        assertTrue(waitFor(() -> "Wrong password".equals(snackbarText())));
        // A refused password keeps the user on the login screen so they can try again.
        assertFalse(login.isFinishing());
    }

    @Test
    public void googleSignInLogsInThroughThirdLogin() throws Exception {
        HomeActivity home = startHome();
        Activity login = openLogin(home);

        // The Google row starts a sign-in activity for a result; the lines below answer that
        // request themselves.
        login.findViewById(R.id.google_login_layout).performClick();
        // The sign-in host answers with the account the user picked.
        GoogleSignInAccount account = GoogleSignInAccount.zab("{\"id\":\"g-42\",\"email\":\"gina@example.com\","
                + "\"displayName\":\"Gina\",\"expirationTime\":4102444800,\"obfuscatedIdentifier\":\"g-42\",\"grantedScopes\":[]}");
        // The answer reuses the intent login started and returns RESULT_OK with the account and a
        // success status under the extras keys "googleSignInAccount" and "googleSignInStatus".
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));

        assertTrue(waitFor(() -> "Gina".equals(headerText(home, R.id.user_name))));
        // Entries in requests take the form "METHOD path", so this proves the Google account went
        // through the shared third-party endpoint.
        assertTrue(server.requests.contains("POST /user/thirdLogin"));
    }

    @Test
    public void qqSignInLogsInThroughThirdLogin() {
        HomeActivity home = startHome();

        // Unlike Google, no result is injected here: one tap on the QQ row is expected to reach a
        // logged-in "QQ user".
        openLogin(home).findViewById(R.id.QQ_login_layout).performClick();

        assertTrue(waitFor(() -> "QQ user".equals(headerText(home, R.id.user_name))));
        assertTrue(server.requests.contains("POST /user/thirdLogin"));
    }

    @Test
    public void anEmptyEmailIsRefusedBeforeAnyRequest() {
        Activity login = openLogin(startHome());

        logIn(login, "", "secret1");
        // No UI change is awaited here, so the test waits for the app to go quiet before checking
        // that no login request went out.
        waitForQuiet();

        // An empty email fails the email pattern check on the device, and the user is told through
        // the snackbar.
        assertEquals(login.getString(R.string.email_pattern_error), snackbarText());
        assertFalse(server.requests.contains("POST /user/login"));
    }

    /** From login, opens Register, gives new@example.com / abcdef and waits for the code field. */
    private UserAccountActivity askForACode(Activity login) {
        // Register is opened from the login screen, and the activity it starts is cast to
        // UserAccountActivity.
        login.findViewById(R.id.register_button).performClick();
        UserAccountActivity register = (UserAccountActivity) follow(login);
        ((EditText) register.findViewById(R.id.mobile_edit)).setText("new@example.com");
        ((EditText) register.findViewById(R.id.password_edit)).setText("abcdef");
        // Asking for a code must show the code input before the caller can type into
        // sms_code_input.
        register.findViewById(R.id.verify_no_button).performClick();
        assertTrue(waitFor(() -> register.findViewById(R.id.sms_code_layout).isShown()));
        return register;
    }

    @Test
    public void registerWithTheSentCodeLogsIn() {
        HomeActivity home = startHome();
        Activity login = openLogin(home);
        UserAccountActivity register = askForACode(login);
        // The sent code is taken from the server's last log line, as everything after its last
        // space; a line ending " 4821" would give "4821".
        String logLine = server.log.get(server.log.size() - 1);
        ((EditText) register.findViewById(R.id.sms_code_input)).setText(logLine.substring(logLine.lastIndexOf(' ') + 1));
        register.findViewById(R.id.verify_sms_button).performClick();
        // A correct code finishes register and hands control back to the login screen.
        assertTrue(waitFor(register::isFinishing));
        // Register fills the login name field with the new email, so only the password has to be
        // typed.
        assertEquals("new@example.com", ((EditText) login.findViewById(R.id.user_name_input)).getText().toString());
        ((EditText) login.findViewById(R.id.password_input)).setText("abcdef");
        login.findViewById(R.id.login_button).performClick();

        assertTrue(waitFor(() -> "new@example.com".equals(headerText(home, R.id.user_name))));
    }

    @Test
    public void aWrongCodeIsRefusedWithTheServersMessage() {
        UserAccountActivity register = askForACode(openLogin(startHome()));

        ((EditText) register.findViewById(R.id.sms_code_input)).setText("0000");
        register.findViewById(R.id.verify_sms_button).performClick();

        // The snackbar text is verify_sms_code_error_1 with the server's own message "Wrong code"
        // filled in.
        assertTrue(waitFor(() -> register.getString(R.string.verify_sms_code_error_1, "Wrong code").equals(snackbarText())));
        // A refused code must stop the flow before the register call.
        assertFalse(server.requests.contains("POST /user/register"));
    }

    @Test
    public void aNicknameChangeReachesTheServer() {
        HomeActivity home = loggedIn();
        // With a session, the same avatar tap that opens login now opens the profile screen.
        header(home).findViewById(R.id.user_avatar_layout).performClick();
        Activity profile = follow(home);

        profile.findViewById(R.id.nike_layout).performClick();
        // The nickname row opens an input dialog, and it is the latest dialog shown.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("Pianist");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        assertTrue(waitFor(() -> "Pianist".equals(headerText(home, R.id.user_name))));
        // Index 0 of the server's "users" array is taken to be the logged-in account.
        JsonObject user = server.data("users").getAsJsonObject().getAsJsonArray("users").get(0).getAsJsonObject();
        assertEquals("Pianist", user.get("nickname").getAsString());
    }

    @Test
    public void postedFeedbackAppearsInTheHistory() {
        HomeActivity home = loggedIn();
        NavigationView menu = home.findViewById(R.id.nav_view);
        // The drawer's feedback item opens a dialog with a custom view that holds the text field.
        menu.getMenu().performIdentifierAction(R.id.feedback, 0);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getCustomView().findViewById(R.id.feed_back_edit)).setText("The metronome is too quiet");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(waitFor(() -> server.requests.contains("POST /user/feedback")));

        // Opening the dialog again and pressing its negative button leads to the feedback history
        // instead of posting.
        menu.getMenu().performIdentifierAction(R.id.feedback, 0);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        Activity history = follow(home);

        ListView list = history.findViewById(R.id.feedback_list);
        // The history holds two entries, and the one just posted is the last, at index 1.
        assertTrue(waitFor(() -> list.getCount() == 2));
        // The row is built through the adapter, so it does not depend on which rows are laid out.
        View last = list.getAdapter().getView(1, null, list);
        assertEquals("The metronome is too quiet", ((TextView) last.findViewById(R.id.question)).getText().toString());
    }

    @Test
    public void logoutShowsTheDrawerLoggedOut() {
        HomeActivity home = loggedIn();
        header(home).findViewById(R.id.user_avatar_layout).performClick();
        Activity profile = follow(home);

        profile.findViewById(R.id.logout_button).performClick();

        // After logout the header shows the clcik_to_login prompt in place of a name.
        assertTrue(waitFor(() -> home.getString(R.string.clcik_to_login).equals(headerText(home, R.id.user_name))));
        assertTrue(server.requests.contains("GET /user/logout"));
    }

    @Test
    public void aReplyToFeedbackIsShownAtTheNextStart() {
        loggedIn();
        reached.clear();

        // A second launch while still logged in is what brings up the reply to earlier feedback.
        startFromLauncher();
        waitForQuiet();

        // The reply comes as the latest dialog, with the answer text in its custom view.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Open the score, tap the menu and choose Export.",
                ((TextView) dialog.getCustomView().findViewById(R.id.answer)).getText().toString());
    }

    @Test
    public void aboutShowsTheVersionAndTheChannel() {
        HomeActivity home = startHome();
        home.findViewById(R.id.back_button).performClick();
        // A second of frames is run after each drawer step so its animation and the menu action
        // complete before the next one.
        runFrames(home, Duration.ofSeconds(1));
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.about, 0);
        runFrames(home, Duration.ofSeconds(1));
        Activity about = follow(home);

        // The expected text joins "Version for" and the channel "google" with two em dashes.
        assertEquals("Version for——google", ((TextView) about.findViewById(R.id.version_for_store)).getText().toString());
    }

    private HomeActivity startHome() {
        HomeActivity home = (HomeActivity) startFromLauncher();
        // Waiting until the app is quiet lets Home's first loads finish before a test starts
        // tapping.
        waitForQuiet();
        return home;
    }

    private HomeActivity loggedIn() {
        HomeActivity home = startHome();
        logIn(openLogin(home), EMAIL, "secret1");
        // Returns only once the header shows "Player", so callers start from a confirmed session.
        assertTrue(waitFor(() -> "Player".equals(headerText(home, R.id.user_name))));
        return home;
    }

    private Activity openLogin(HomeActivity home) {
        header(home).findViewById(R.id.user_avatar_layout).performClick();
        return follow(home);
    }

    private static View header(HomeActivity home) {
        // The drawer header is header view 0 of the NavigationView, where the avatar and the user
        // name live.
        return ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
    }

    private static String headerText(HomeActivity home, int id) {
        return ((TextView) header(home).findViewById(id)).getText().toString();
    }

    private static String snackbarText() {
        // Gives null when no snackbar is showing. In waitFor the "x".equals(...) checks then stay
        // false, while assertEquals fails with a null.
        return SnackbarManager.getCurrentSnackbar() == null ? null : SnackbarManager.getCurrentSnackbar().getText().toString();
    }
}
