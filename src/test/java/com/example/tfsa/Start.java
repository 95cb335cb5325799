/*
 * Makes no assertions: the test passes unless opening a screen throws, and the result is what it
 * prints. At most one hop is followed. If the screen reached after automatic login starts another
 * one itself, that one is not opened.
 */
package com.example.tfsa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Démarre l'application comme Android : l'activité de lancement du manifeste, contre le serveur
// de comptes déjà lancé (voir README), puis affiche l'écran montré et ses textes
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolved from the manifest's launcher entry. If there is none, the result is null and
        // open fails.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = open(launch);
        // La connexion automatique peut ouvrir l'écran principal
        TestServer.awaitAnswer();
        // Null when automatic login was refused and the launch screen stayed in place.
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null) {
            screen = open(next);
        }
        System.out.println("Écran : " + screen.getClass().getSimpleName() + " (" + screen.getTitle() + ")");
        print(screen.findViewById(android.R.id.content));
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the intent lets the activity read any extras it carries.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    private static void print(View view) {
        // Returning here also skips every child, so a hidden layout prints nothing below it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts extend TextView, so they print here and are never descended into.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println("  " + view.getClass().getSimpleName() + " : "
                    + (text.length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
