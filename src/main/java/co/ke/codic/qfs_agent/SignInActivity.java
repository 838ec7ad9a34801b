/*
 * Login screen with two modes chosen once in onCreate from whether AppLockManager already holds a
 * password. On first run, extra fields are shown. Submitting validates both the password and the
 * secret word before storing them. Returning users see only the password field, which is checked
 * with AppLockManager.verifyPassword. They may also use a biometric prompt. Every successful path
 * goes through proceedToHome, which opens Home and finishes this activity so back does not return
 * to the login.
 */
package co.ke.codic.qfs_agent;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Login screen.
 *
 * <ul>
 *   <li><b>First run</b> (no password set): user creates a password of at least
 *       4 characters (typed twice) and a secret word of at least 4 characters
 *       (typed twice).</li>
 *   <li><b>Returning user</b> (password exists): user types just the password,
 *       or uses the biometric shortcut when it is offered.</li>
 * </ul>
 */
public class SignInActivity extends BaseFragmentActivity {

    private EditText edPassword;
    private EditText edConfirmPassword;
    private TextView txtSecretWordHelp;
    private EditText edSecretWord;
    private EditText edConfirmSecretWord;
    private Button   btnSignIn;

    /**
     * Set once in onCreate. handleSubmit relies on it to pick between creating and verifying a
     * password.
     */
    private boolean firstRun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        TextView txtSubtitle      = findViewById(R.id.txtSubtitle);
        edPassword                = findViewById(R.id.edPassword);
        edConfirmPassword         = findViewById(R.id.edConfirmPassword);
        txtSecretWordHelp         = findViewById(R.id.txtSecretWordHelp);
        edSecretWord              = findViewById(R.id.edSecretWord);
        edConfirmSecretWord       = findViewById(R.id.edConfirmSecretWord);
        btnSignIn                 = findViewById(R.id.btnSignIn);
        ImageButton btnFinger     = findViewById(R.id.btnFingerprint);

        // A stored password means this is not a first run.
        firstRun = !AppLockManager.hasPassword(this);

        if (firstRun) {
            txtSubtitle.setText(R.string.signin_first_run_title);
            edConfirmPassword.setVisibility(View.VISIBLE);
            txtSecretWordHelp.setVisibility(View.VISIBLE);
            edSecretWord.setVisibility(View.VISIBLE);
            edConfirmSecretWord.setVisibility(View.VISIBLE);
            btnSignIn.setText(R.string.signin_create_button);
        } else {
            txtSubtitle.setText(R.string.signin_returning_title);
            edConfirmPassword.setVisibility(View.GONE);
            txtSecretWordHelp.setVisibility(View.GONE);
            edSecretWord.setVisibility(View.GONE);
            edConfirmSecretWord.setVisibility(View.GONE);
            btnSignIn.setText(R.string.signin_button);
        }

        ThemeManager.tintViewBackground(btnSignIn, ThemeManager.getSelectedColor(this));

        btnSignIn.setOnClickListener(v -> handleSubmit());

        // Fingerprint shortcut for returning users
        if (!firstRun && BiometricAuthManager.shouldOffer(this)) {
            btnFinger.setVisibility(View.VISIBLE);
            btnFinger.setOnClickListener(v -> BiometricAuthManager.prompt(this, this::proceedToHome));
            // Auto-prompt on first appearance, but only if this isn't a recreate
            if (savedInstanceState == null) {
                // A recreated activity (savedInstanceState non-null) is not prompted again, which
                // avoids stacking prompts on rotation.
                BiometricAuthManager.prompt(this, this::proceedToHome);
            }
        }
    }

    /**
     * On first run the checks run in order: password length, password match, secret word length,
     * secret word match. The first failure shows its toast and stops, so nothing is saved unless
     * all pass. For example, "abcd"/"abcd" with secret "xyz" fails only at the secret word length
     * check.
     */
    private void handleSubmit() {
        String pw = edPassword.getText().toString();

        if (firstRun) {
            String confirm = edConfirmPassword.getText().toString();
            if (pw.length() < 4) {
                Toast.makeText(this, R.string.signin_error_too_short, Toast.LENGTH_SHORT).show();
                return;
            }
            if (!pw.equals(confirm)) {
                Toast.makeText(this, R.string.signin_error_mismatch, Toast.LENGTH_SHORT).show();
                return;
            }

            String secretWord        = edSecretWord.getText().toString();
            String confirmSecretWord = edConfirmSecretWord.getText().toString();
            if (secretWord.length() < 4) {
                Toast.makeText(this, R.string.signin_error_secret_word_too_short, Toast.LENGTH_SHORT).show();
                return;
            }
            if (!secretWord.equals(confirmSecretWord)) {
                Toast.makeText(this, R.string.signin_error_secret_word_mismatch, Toast.LENGTH_SHORT).show();
                return;
            }

            // The password is saved first. The secret word is stored only if none is saved yet, so
            // an existing secret word is kept.
            AppLockManager.setPassword(this, pw);
            AppLockManager.setSecretWordIfAbsent(this, secretWord);
            proceedToHome();
            return;
        }

        // An empty entry gets the wrong-password message without calling verifyPassword.
        if (TextUtils.isEmpty(pw)) {
            Toast.makeText(this, R.string.signin_error_wrong_password, Toast.LENGTH_SHORT).show();
            return;
        }
        if (AppLockManager.verifyPassword(this, pw)) {
            proceedToHome();
        } else {
            Toast.makeText(this, R.string.signin_error_wrong_password, Toast.LENGTH_SHORT).show();
            // The field is cleared after a failed attempt so the next try starts empty.
            edPassword.setText("");
        }
    }

    /**
     * Used both by the button paths and as the biometric success callback. Finishing removes the
     * login from the back stack.
     */
    private void proceedToHome() {
        Intent i = new Intent(this, Home.class);
        startActivity(i);
        finish();
    }
}
