/*
 * Lets the user replace the app's local lock password. The user must give the secret word known to
 * AppLockManager and type the new password twice.
 */
package co.ke.codic.qfs_agent;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class ChangeAppPasswordActivity extends BaseActivity {

    /**
     * Kept as fields so handleSubmit can read them when the button is pressed.
     */
    private EditText edSecretWord;
    private EditText edNewPassword;
    private EditText edConfirmNewPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_app_password);
        ThemeManager.applyChrome(this, findViewById(R.id.topBar));
        findViewById(R.id.btnBack).setOnClickListener(v -> finish());
        BottomBarHelper.setup(this, BottomBarHelper.Tab.NONE);

        edSecretWord = findViewById(R.id.edSecretWord);
        edNewPassword = findViewById(R.id.edNewPassword);
        edConfirmNewPassword = findViewById(R.id.edConfirmNewPassword);
        Button btn = findViewById(R.id.btnUpdatePassword);
        ThemeManager.tintViewBackground(btn, ThemeManager.getSelectedColor(this));
        btn.setOnClickListener(v -> handleSubmit());
    }

    /**
     * Checks run in a fixed order and stop at the first failure: secret word, then a length of at
     * least four, then a match with the confirmation. For example, "abc" typed twice with the
     * right secret fails on length. Only when all three pass is the password stored, a success
     * toast shown and the screen closed.
     */
    private void handleSubmit() {
        String secret = edSecretWord.getText().toString();
        String p1 = edNewPassword.getText().toString();
        String p2 = edConfirmNewPassword.getText().toString();

        if (!AppLockManager.verifySecretWord(this, secret)) {
            Toast.makeText(this, R.string.change_app_password_error_wrong_secret, Toast.LENGTH_SHORT).show();
            return;
        }
        if (p1.length() < 4) {
            Toast.makeText(this, R.string.signin_error_too_short, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!p1.equals(p2)) {
            Toast.makeText(this, R.string.signin_error_mismatch, Toast.LENGTH_SHORT).show();
            return;
        }
        AppLockManager.setPassword(this, p1);
        Toast.makeText(this, R.string.change_app_password_success, Toast.LENGTH_SHORT).show();
        finish();
    }
}
