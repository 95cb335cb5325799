/*
 * Drives the account screens under Robolectric against the local account server that TestServer
 * starts. Each helper fills a form, clicks, and then waits for the background request and its
 * main-thread answer before the assertions run. Assertions check the message shown and which
 * screen, if any, was started next. The tests cover a new and a reused name, a wrong and a right
 * password, and automatic login for an installation that has already logged in.
 */
package com.example.tfsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    // Un nom neuf à chaque test : le serveur garde ses comptes d'un test à l'autre
    private final String username = "user-" + UUID.randomUUID();

    @Before
    public void startServer() throws Exception {
        // TestServer.start launches the server process only on its first call. Later calls just
        // wait until the port accepts a connection.
        TestServer.start();
    }

    private static void fillAndClick(Activity activity, int usernameId, int passwordId, int buttonId,
                                     String username, String password) throws InterruptedException {
        ((EditText) activity.findViewById(usernameId)).setText(username);
        ((EditText) activity.findViewById(passwordId)).setText(password);
        activity.findViewById(buttonId).performClick();
        // Without this wait, the assertions would run before DatabaseManager's thread has answered
        // and before its callback has run on the main looper.
        TestServer.awaitAnswer();
    }

    private static CreateAccountActivity createAccount(String username, String password) throws InterruptedException {
        // setup() takes the activity through create, start and resume, so its views exist and can
        // be clicked.
        CreateAccountActivity activity = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        fillAndClick(activity, R.id.createUsernameEditText, R.id.createPasswordEditText, R.id.createAccountBtn,
                username, password);
        return activity;
    }

    // Ouvre l'écran de connexion et attend la réponse de la connexion automatique
    private static ConnectAccountActivity launchLogin() throws InterruptedException {
        ConnectAccountActivity activity = Robolectric.buildActivity(ConnectAccountActivity.class).setup().get();
        TestServer.awaitAnswer();
        return activity;
    }

    private static void login(ConnectAccountActivity activity, String username, String password) throws InterruptedException {
        fillAndClick(activity, R.id.connectUsernameEditText, R.id.connectPasswordEditText, R.id.connectAccountBtn,
                username, password);
    }

    private static void assertInfo(Activity activity, int infoId, String message) {
        TextView info = activity.findViewById(infoId);
        assertEquals(message, info.getText().toString());
        // Checks visibility as well as text, so a correct message left hidden still fails the
        // test.
        assertEquals(View.VISIBLE, info.getVisibility());
    }

    private static void assertOpens(Activity activity, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns. If nothing was started it gives
        // null, and the test then fails on getComponent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    @Test
    public void createAccountOpensLoginAndTakenNameIsRefused() throws Exception {
        CreateAccountActivity created = createAccount(username, "secret");
        assertInfo(created, R.id.infoCreateAccountTextView, "Compte créé avec succès");
        assertOpens(created, ConnectAccountActivity.class);

        CreateAccountActivity taken = createAccount(username, "autre");
        assertInfo(taken, R.id.infoCreateAccountTextView, "Ce nom d'utilisateur est déjà pris");
        // A refused name must leave the user on the creation screen.
        assertNull(shadowOf(taken).getNextStartedActivity());
    }

    @Test
    public void loginOpensMainAndWrongPasswordIsRefused() throws Exception {
        // The creation screen's own assertion only confirms that the account exists before the
        // login screen is opened.
        assertOpens(createAccount(username, "secret"), ConnectAccountActivity.class);
        ConnectAccountActivity activity = launchLogin();

        // Wrong password first, on the same activity, so the successful login checked below is the
        // one that starts MainActivity.
        login(activity, username, "faux");
        assertInfo(activity, R.id.infoConnectAccountTextView, "Nom d'utilisateur ou mot de passe incorrect");
        assertNull(shadowOf(activity).getNextStartedActivity());

        login(activity, username, "secret");
        assertInfo(activity, R.id.infoConnectAccountTextView, "Connexion réussie");
        assertOpens(activity, MainActivity.class);
    }

    @Test
    public void relaunchAfterLoginOpensMainByItself() throws Exception {
        assertOpens(createAccount(username, "secret"), ConnectAccountActivity.class);
        ConnectAccountActivity first = launchLogin();
        // Une nouvelle installation n'est liée à aucun compte : le formulaire reste
        assertNull(shadowOf(first).getNextStartedActivity());
        login(first, username, "secret");
        assertOpens(first, MainActivity.class);

        // Opens only if this screen sends the same installation ID that the successful login sent,
        // because connect_account links that ID to the user.
        ConnectAccountActivity relaunched = launchLogin();
        assertOpens(relaunched, MainActivity.class);
    }
}
