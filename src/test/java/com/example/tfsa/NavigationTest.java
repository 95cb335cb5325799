/*
 * Checks, under Robolectric, that the link on the login screen and the link on the
 * account-creation screen each open the other screen, and that MainActivity shows its layout.
 */
package com.example.tfsa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    private static String clickAndGetNextScreen(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        // Returns null when the click opened nothing, so getComponent throws and the test fails
        // instead of comparing.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loginScreenLinkOpensCreateAccount() throws Exception {
        ConnectAccountActivity activity = Robolectric.buildActivity(ConnectAccountActivity.class).setup().get();
        // La connexion automatique d'une nouvelle installation échoue, avec ou sans serveur
        TestServer.awaitAnswer();
        assertEquals(CreateAccountActivity.class.getName(), clickAndGetNextScreen(activity, R.id.alreadyHasAccountBtn));
    }

    @Test
    public void createAccountScreenLinkOpensLogin() {
        CreateAccountActivity activity = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        // Both screens use the id alreadyHasAccountBtn, each in its own layout.
        assertEquals(ConnectAccountActivity.class.getName(), clickAndGetNextScreen(activity, R.id.alreadyHasAccountBtn));
    }

    @Test
    public void mainActivityShowsItsLayout() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // activity_main est un FrameLayout vide, posé seul dans le contenu de l'écran
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        // Compares the exact class, so a subclass of FrameLayout would fail.
        assertEquals(FrameLayout.class, content.getChildAt(0).getClass());
    }
}
