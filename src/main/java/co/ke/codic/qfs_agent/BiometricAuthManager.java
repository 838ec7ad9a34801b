package co.ke.codic.qfs_agent;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

/**
 * Fingerprint shortcut for the sign-in and lock screens, switched on in Settings.
 */
public class BiometricAuthManager
{
    public static final String PREF_BIOMETRIC_ENABLED = "biometric_enabled";

    private BiometricAuthManager()
    {}

    /** True when the device has a usable, enrolled sensor. */
    public static boolean isAvailable(Context context)
    {
        return BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)
                == BiometricManager.BIOMETRIC_SUCCESS;
    }

    /** Offered only with the Settings switch on, an app password set and a usable sensor. */
    public static boolean shouldOffer(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_BIOMETRIC_ENABLED, false)
                && AppLockManager.hasPassword(context)
                && isAvailable(context);
    }

    /** Shows the system prompt; onSuccess runs once a fingerprint is accepted. */
    public static void prompt(FragmentActivity activity, Runnable onSuccess)
    {
        BiometricPrompt prompt = new BiometricPrompt(activity, ContextCompat.getMainExecutor(activity),
                new BiometricPrompt.AuthenticationCallback()
                {
                    @Override
                    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result)
                    {
                        onSuccess.run();
                    }
                });
        BiometricPrompt.PromptInfo info = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(activity.getString(R.string.biometric_prompt_title))
                .setSubtitle(activity.getString(R.string.biometric_prompt_subtitle))
                .setNegativeButtonText(activity.getString(R.string.biometric_prompt_negative))
                .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK)
                .build();
        prompt.authenticate(info);
    }
}
