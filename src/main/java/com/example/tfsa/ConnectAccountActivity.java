package com.example.tfsa;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectAccountActivity extends AppCompatActivity {

    private Button connectBtn;
    private TextView createAccountBtn;
    private String connectUsername;
    private String connectPassword;
    private EditText connectUsernameEditText;
    private EditText connectPasswordEditText;
    private TextView infoConnectAccountTextView;

    public static final String PREFS_NAME = "InstallationIdPrefs";
    public static final String INSTALLATION_ID_KEY = "InstallationId";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_account);

        DatabaseManager databaseManager = new DatabaseManager(getApplicationContext());

        infoConnectAccountTextView = findViewById(R.id.infoConnectAccountTextView);
        connectBtn = findViewById(R.id.connectAccountBtn);
        createAccountBtn = findViewById(R.id.alreadyHasAccountBtn);
        connectUsernameEditText = findViewById(R.id.connectUsernameEditText);
        connectPasswordEditText = findViewById(R.id.connectPasswordEditText);

        // L'ID est créé et enregistré au premier lancement, puis relu : il n'est jamais null
        String installationId = getInstallationId();

        // L'ID d'installation sert à la connexion automatique : ne pas l'écrire dans les logs
        Log.d("TAG","-------------------------> " + (installationId != null));

        // Only a successful result acts. On failure nothing happens, so the login form stays
        // usable for a manual attempt.
        DatabaseManager.AutoLoginCallback callback = new DatabaseManager.AutoLoginCallback() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    // La connexion automatique a réussi, rediriger vers l'activité principale
                    Intent mainActivityIntent = new Intent(getApplicationContext(), MainActivity.class);
                    // This activity is not finished here, so it stays on the back stack under
                    // MainActivity.
                    startActivity(mainActivityIntent);
                }
            }
        };
        databaseManager.autoLogin(installationId, callback);

        connectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Récupérer les informations de connexion saisies par l'utilisateur
                connectUsername = connectUsernameEditText.getText().toString();
                connectPassword = connectPasswordEditText.getText().toString();

                // The ID is read again at each click instead of reusing the value fetched in
                // onCreate.
                String installationId = getInstallationId();

                // Without an ID, no request is sent, the fields keep their text and the user sees
                // nothing; only the log records it.
                if (installationId != null) {
                    // Appeler la méthode connectAccount avec les informations de connexion et l'ID d'installation
                    databaseManager.connectAccount(connectUsername, connectPassword, installationId, new DatabaseManager.AccountConnectCallback() {
                        @Override
                        public void onAccountConnectResponse(String response) {
                            // Traiter la réponse de la base de données
                            try {
                                // The response must be a JSON object with a boolean "success" and
                                // a string "message". Non-JSON text or a missing key throws
                                // JSONException, and the info text then says the answer is unreadable.
                                JSONObject jsonResponse = new JSONObject(response);
                                boolean success = jsonResponse.getBoolean("success");
                                String message = jsonResponse.getString("message");

                                if (success) {
                                    // Compte connecté avec succès, afficher un message de succès ici
                                    infoConnectAccountTextView.setText(message);

                                    // Rediriger vers l'activité principale
                                    Intent mainActivityIntent = new Intent(getApplicationContext(), MainActivity.class);
                                    startActivity(mainActivityIntent);
                                } else {
                                    // Erreur de connexion, afficher un message d'erreur ici
                                    infoConnectAccountTextView.setText(message);                            }

                                // This runs for both outcomes, after the message text is set.
                                infoConnectAccountTextView.setVisibility(View.VISIBLE);

                            } catch (JSONException e) {
                                // Gérer l'erreur de parsing JSON
                                e.printStackTrace();
                                infoConnectAccountTextView.setText(R.string.unreadable_response);
                                infoConnectAccountTextView.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    // Effacer les champs de connexion après avoir envoyé la demande de connexion
                    connectUsernameEditText.setText("");
                    // Clearing is safe right after the call, whatever the response, because the
                    // username and password strings were already copied at the start of the click.
                    connectPasswordEditText.setText("");
                } else {
                    // Afficher une erreur si l'ID d'installation est null
                    Log.e("Error", "InstallationId is null");
                }
            }
        });

        // Ouvrir l'activité de création de compte
        createAccountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent createAccountActivityIntent = new Intent(getApplicationContext(), CreateAccountActivity.class);
                startActivity(createAccountActivityIntent);
            }
        });
    }

    // Méthode pour récupérer l'ID d'installation
    private String getInstallationId() {
        // The first call generates and stores a UUID. Later calls return the stored value, so the
        // ID stays the same across launches.
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String installationId = prefs.getString(INSTALLATION_ID_KEY, null);
        if (installationId == null) {
            installationId = generateInstallationId();
            saveInstallationId(installationId);
        }
        return installationId;
    }

    // Méthode pour générer un nouvel ID d'installation
    private String generateInstallationId() {
        // A random UUID in its 36-character text form, for example 8-4-4-4-12 hex digits with
        // hyphens.
        return UUID.randomUUID().toString();
    }

    // Méthode pour enregistrer l'ID d'installation dans le stockage local
    private void saveInstallationId(String installationId){
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(INSTALLATION_ID_KEY, installationId);
        // apply() writes to disk in the background, but the in-memory preferences are updated at
        // once, so a following getString in this process sees the new ID.
        editor.apply();
    }
}
