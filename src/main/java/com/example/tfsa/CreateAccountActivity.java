package com.example.tfsa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateAccountActivity extends AppCompatActivity {
    private TextView alreadyHasAccountBtn;
    private Button createAccountBtn;
    private String createUsername;
    private String createPassword;
    private EditText createUsernameEditText;
    private EditText createPasswordEditText;
    private TextView infoCreateAccountTextView;


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account);

        alreadyHasAccountBtn = findViewById(R.id.alreadyHasAccountBtn);
        createAccountBtn = findViewById(R.id.createAccountBtn);
        createUsernameEditText = findViewById(R.id.createUsernameEditText);
        createPasswordEditText = findViewById(R.id.createPasswordEditText);
        infoCreateAccountTextView = findViewById(R.id.infoCreateAccountTextView);

        // Ajouter un OnClickListener au bouton pour créer un compte via DatabaseManager
        createAccountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Récupérer les informations de création de compte saisies par l'utilisateur
                createUsername = createUsernameEditText.getText().toString();
                createPassword = createPasswordEditText.getText().toString();

                // Appeler la méthode createAccount avec les informations de création de compte
                DatabaseManager dbManager = new DatabaseManager(getApplicationContext());
                dbManager.createAccount(createUsername, createPassword, new DatabaseManager.AccountCreationCallback() {
                    @Override
                    public void onAccountCreationResponse(String response) {
                        // Traiter la réponse de la base de données
                        try {
                            // Same contract as the connect screen: a boolean "success" and a
                            // string "message". A JSONException shows that the answer is unreadable.
                            JSONObject jsonResponse = new JSONObject(response);
                            boolean success = jsonResponse.getBoolean("success");
                            String message = jsonResponse.getString("message");

                            if (success) {
                                // Compte créé avec succès, afficher un message de succès ici
                                infoCreateAccountTextView.setText(message);

                                // Rediriger vers l'activité de connexion
                                Intent connectAccountActivityIntent = new Intent(getApplicationContext(), ConnectAccountActivity.class);
                                // This screen is not finished, so going back from the login screen
                                // returns here.
                                startActivity(connectAccountActivityIntent);

                            } else {
                                // Erreur lors de la création du compte, afficher un message d'erreur ici
                                infoCreateAccountTextView.setText(message);
                            }

                            // The info text becomes visible for both success and error.
                            infoCreateAccountTextView.setVisibility(View.VISIBLE);

                        } catch (JSONException e) {
                            // Gérer l'erreur de parsing JSON
                            e.printStackTrace();
                            infoCreateAccountTextView.setText(R.string.unreadable_response);
                            infoCreateAccountTextView.setVisibility(View.VISIBLE);
                        }
                    }
                });

                // Effacer les champs de création de compte après avoir envoyé la demande de création
                createUsernameEditText.setText("");
                // The typed values were already copied at the start of the click, so clearing the
                // fields here does not change what was sent.
                createPasswordEditText.setText("");
            }
        });


        alreadyHasAccountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent connectAccountActivityIntent = new Intent(getApplicationContext(), ConnectAccountActivity.class);
                startActivity(connectAccountActivityIntent);
            }
        });

    }


}
