/*
 * Lock screen that closes itself once the user passes a check: either a typed password accepted by
 * AppLockManager, or a prompt from BiometricAuthManager when that is offered. Both paths end in
 * finish(), which reveals whatever activity lies beneath. The back key is intercepted, so leaving
 * without unlocking only sends the task away.
 */
package co.ke.codic.qfs_agent;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;

/**
 * Lock screen: verifies the entered password, or offers fingerprint unlock
 * when available.
 */
public class LockActivity extends BaseFragmentActivity {

    /**
     * Kept as a field so that attemptUnlock can both read and clear it.
     */
    private EditText edLockPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock);

        edLockPassword = findViewById(R.id.edLockPassword);
        Button btnUnlock = findViewById(R.id.btnUnlock);
        ImageButton btnFingerprint = findViewById(R.id.btnLockFingerprint);

        ThemeManager.tintViewBackground(btnUnlock, ThemeManager.getSelectedColor(this));
        btnUnlock.setOnClickListener(v -> attemptUnlock());

        // The fingerprint button is made visible and wired only when shouldOffer returns true.
        if (BiometricAuthManager.shouldOffer(this)) {
            btnFingerprint.setVisibility(View.VISIBLE);
            btnFingerprint.setOnClickListener(v ->
                    BiometricAuthManager.prompt(this, this::finish));
            // A null bundle means this is the first creation, so the prompt opens once by itself;
            // after the activity is recreated, for example on rotation, the user taps the button
            // instead.
            if (savedInstanceState == null) {
                BiometricAuthManager.prompt(this, this::finish);
            }
        }

        // Back sends the app to the background instead of closing the lock screen.
        getOnBackPressedDispatcher().addCallback(this,
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        moveTaskToBack(true);
                    }
                });
    }

    /**
     * A match closes the lock. A miss shows a short toast and empties the field, so the next
     * attempt starts blank.
     */
    private void attemptUnlock() {
        String typed = edLockPassword.getText().toString();
        if (AppLockManager.verifyPassword(this, typed)) {
            finish();
        } else {
            Toast.makeText(this, R.string.signin_error_wrong_password, Toast.LENGTH_SHORT).show();
            edLockPassword.setText("");
        }
    }
}
