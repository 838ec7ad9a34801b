/*
 * Robolectric tests that drive real activities and read outcomes from shadows: the latest toast,
 * the next started activity, finishing state, and view tints and sizes. Each test stores
 * preferences and AppLockManager state first, then builds the activity, so onCreate sees that
 * state. Helpers type into fields in a fixed order, click, and compare the latest toast with a
 * string resource. assertOpened checks which class the next started activity names.
 */
package co.ke.codic.qfs_agent;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in, the app lock and its triggers, the password change, fingerprint and the look settings. */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
    /**
     * The Robolectric application. Its default preferences and its queue of started activities are
     * what the tests write to and read.
     */
    private Application app;

    /**
     * commit writes at once, so my_sacco_number is stored before any activity of the test is
     * built.
     */
    @Before
    public void societyChosen() {
        app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("my_sacco_number", "15").commit();
    }

    @Test
    public void firstRunCreatesPasswordAndSecretWordUnderTheirRules() {
        // setup runs create, start and resume, so the first-run layout is already shown before
        // anything is typed.
        Activity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        assertEquals(app.getString(R.string.signin_first_run_title), text(signIn, R.id.txtSubtitle));
        // These pairs show the length rules: three characters are refused and four accepted, for
        // both the password and the secret word.
        submit(signIn, R.id.btnSignIn, R.string.signin_error_too_short, "abc", "abc", "word", "word");
        submit(signIn, R.id.btnSignIn, R.string.signin_error_mismatch, "abcd", "abce", "word", "word");
        submit(signIn, R.id.btnSignIn, R.string.signin_error_secret_word_too_short, "abcd", "abcd", "wor", "wor");
        submit(signIn, R.id.btnSignIn, R.string.signin_error_secret_word_mismatch, "abcd", "abcd", "word", "ward");
        // None of the four refused attempts stored a password.
        assertFalse(AppLockManager.hasPassword(app));

        type(signIn, "abcd", "abcd", "word", "word");
        signIn.findViewById(R.id.btnSignIn).performClick();
        assertOpened(signIn, Home.class);
        assertTrue(AppLockManager.verifyPassword(app, "abcd") && AppLockManager.verifySecretWord(app, "word"));
    }

    @Test
    public void returningUserSignsInWithThePassword() {
        AppLockManager.setPassword(app, "abcd");
        Activity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // With a password already set, the sign-in screen hides the confirmation field.
        assertEquals(View.GONE, signIn.findViewById(R.id.edConfirmPassword).getVisibility());
        // An empty field gets the same wrong-password toast as a wrong value.
        submit(signIn, R.id.btnSignIn, R.string.signin_error_wrong_password, "");
        submit(signIn, R.id.btnSignIn, R.string.signin_error_wrong_password, "abce");
        // A failed attempt clears the password field.
        assertEquals("", text(signIn, R.id.edPassword));
        type(signIn, "abcd");
        signIn.findViewById(R.id.btnSignIn).performClick();
        assertOpened(signIn, Home.class);
        assertTrue(signIn.isFinishing());
    }

    @Test
    public void lockScreenUnlocksWithThePasswordAndBackLeavesTheApp() {
        AppLockManager.setPassword(app, "abcd");
        LockActivity lock = Robolectric.buildActivity(LockActivity.class).setup().get();
        ((EditText) lock.findViewById(R.id.edLockPassword)).setText("abce");
        lock.findViewById(R.id.btnUnlock).performClick();
        assertEquals(app.getString(R.string.signin_error_wrong_password), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(lock, R.id.edLockPassword));
        // Back moves the task behind others without finishing, so the lock is still on top when
        // the app returns.
        lock.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(shadowOf(lock).isTaskMovedToBack());
        assertFalse(lock.isFinishing());
        ((EditText) lock.findViewById(R.id.edLockPassword)).setText("abcd");
        lock.findViewById(R.id.btnUnlock).performClick();
        // A correct password finishes the lock screen, uncovering the screen below it.
        assertTrue(lock.isFinishing());
    }

    @Test
    public void idleTimeoutFromSettingsLocksButNotTheSignInScreen() {
        AppLockManager.setPassword(app, "abcd");
        // The timeout is stored in seconds as a string, the form a list preference keeps.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("auto_lock_timeout_seconds", "30").commit();
        Activity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // Sixty idle seconds on the sign-in screen start nothing, so the idle timer leaves that
        // screen alone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertNull(shadowOf(app).getNextStartedActivity());

        Activity form = Robolectric.buildActivity(AgentCash.class).setup().get();
        // At 20 seconds nothing has opened. Eleven seconds more makes 31, past the 30-second
        // timeout, and LockActivity is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertNull(shadowOf(form).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertOpened(form, LockActivity.class);
    }

    @Test
    public void returningToTheAppAndDoubleTapOnTheTopBarLockButSigningInAgainDoesNot() {
        AppLockManager.setPassword(app, "abcd");
        // Home asks for its permissions when created; that dialog only pauses it.
        ActivityController<Home> home = Robolectric.buildActivity(Home.class).setup();
        ActivityController<AgentCash> controller = Robolectric.buildActivity(AgentCash.class).setup();
        // Both screens go to the background and AgentCash returns from stopped, which raises the
        // lock.
        home.pause().stop();
        controller.pause().stop();
        controller.restart().start().resume();
        assertOpened(controller.get(), LockActivity.class);

        // Back to Home, quit it with Back, relaunch and sign in: Home opens unlocked.
        controller.pause();
        home.restart().start().resume();
        controller.stop().destroy();
        home.get().onBackPressed();
        home.pause().stop().destroy();
        Activity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(signIn, "abcd");
        signIn.findViewById(R.id.btnSignIn).performClick();
        assertOpened(signIn, Home.class);
        // Clearing the queue lets the checks below see only what the new Home starts.
        shadowOf(app).clearNextStartedActivities();
        Activity again = Robolectric.buildActivity(Home.class).setup().get();
        // The new Home's only start is the permission request, so signing in afresh leaves it
        // unlocked.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(again).getNextStartedActivity().getAction());
        assertNull(shadowOf(again).getNextStartedActivity());

        Activity form = Robolectric.buildActivity(PayForGoods.class).setup().get();
        // Runs pending main-thread work, so the form is fully set up before the touches arrive.
        shadowOf(Looper.getMainLooper()).idle();
        View topBar = form.findViewById(R.id.topBar);
        long t = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at x 200, y 20 inside the bar make a single tap, which opens
        // nothing.
        topBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 20, 0));
        topBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 200, 20, 0));
        assertNull(shadowOf(form).getNextStartedActivity());
        // A second down 150 ms after the first counts as a double tap and opens the lock without
        // waiting for an up event.
        topBar.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 200, 20, 0));
        assertOpened(form, LockActivity.class);
    }

    @Test
    public void settingsOpenThePasswordChangeWhichNeedsTheSecretWord() {
        AppLockManager.setPassword(app, "abcd");
        AppLockManager.setSecretWordIfAbsent(app, "word");
        MyPreferencesActivity settings = Robolectric.buildActivity(MyPreferencesActivity.class).setup().get();
        Preference change = null;
        // Searches each top-level entry of the settings screen for the preference titled with the
        // change-password string. Each entry is cast to PreferenceGroup, so every one must be a
        // group, and the outer loop stops once a match is found.
        for (int i = 0; i < settings.getPreferenceScreen().getPreferenceCount() && change == null; i++) {
            android.preference.PreferenceGroup group = (android.preference.PreferenceGroup) settings.getPreferenceScreen().getPreference(i);
            for (int j = 0; j < group.getPreferenceCount(); j++) {
                if (app.getString(R.string.change_app_password_menu_title).equals(String.valueOf(group.getPreference(j).getTitle()))) {
                    change = group.getPreference(j);
                }
            }
        }
        // The entry carries an intent naming ChangeAppPasswordActivity.
        assertEquals(ChangeAppPasswordActivity.class.getName(), change.getIntent().getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(ChangeAppPasswordActivity.class).setup().get();
        int[] fields = {R.id.edSecretWord, R.id.edNewPassword, R.id.edConfirmNewPassword};
        // Fields go secret word, new password, confirmation. A wrong secret word is refused even
        // with a valid matching pair.
        submitFields(screen, fields, R.string.change_app_password_error_wrong_secret, "ward", "wxyz", "wxyz");
        submitFields(screen, fields, R.string.signin_error_too_short, "word", "wxy", "wxy");
        submitFields(screen, fields, R.string.signin_error_mismatch, "word", "wxyz", "wxyy");
        // The refused changes leave the old password in force.
        assertTrue(AppLockManager.verifyPassword(app, "abcd"));
        submitFields(screen, fields, R.string.change_app_password_success, "word", "wxyz", "wxyz");
        assertTrue(AppLockManager.verifyPassword(app, "wxyz") && screen.isFinishing());
    }

    @Test
    public void fingerprintIsOfferedWhenSwitchedOnAndOpensHomeOrUnlocks() {
        AppLockManager.setPassword(app, "abcd");
        // Without the biometric_enabled switch the button stays hidden, even though the shadow
        // sensor is usable here.
        Activity off = Robolectric.buildActivity(SignInActivity.class).setup().get();
        assertEquals(View.GONE, off.findViewById(R.id.btnFingerprint).getVisibility());

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("biometric_enabled", true).commit();
        Activity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.btnFingerprint).getVisibility());
        // The first idle lets the screen open its prompt. authenticateCurrentSessionSuccessfully
        // then completes that session, and the second idle delivers the callback on the main
        // executor.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        shadowOf(Looper.getMainLooper()).idle();
        assertOpened(signIn, Home.class);

        Activity lock = Robolectric.buildActivity(LockActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        shadowOf(Looper.getMainLooper()).idle();
        // Fingerprint success finishes the lock screen, just as the correct password does.
        assertTrue(lock.isFinishing());

        ((ShadowBiometricManager) Shadow.extract(app.getSystemService(BiometricManager.class))).setCanAuthenticate(false);
        // With the sensor reported unusable, the lock screen hides its button even though the
        // switch is still on.
        Activity noSensor = Robolectric.buildActivity(LockActivity.class).setup().get();
        assertEquals(View.GONE, noSensor.findViewById(R.id.btnLockFingerprint).getVisibility());
        MyPreferencesActivity settings = Robolectric.buildActivity(MyPreferencesActivity.class).setup().get();
        Preference pref = settings.findPreference("biometric_enabled");
        // isAvailable is false here, so Settings disables the switch and shows the unavailable
        // summary.
        assertFalse(pref.isEnabled());
        assertEquals(app.getString(R.string.biometric_pref_summary_unavailable), pref.getSummary().toString());
    }

    @Test
    public void accentColourAndDisplaySizeApplyToTheScreens() {
        // commit before building, so the form reads crimson and largest when it is created.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("app_colour", "crimson")
                .putString("display_text_size", "largest").commit();
        int crimson = ContextCompat.getColor(app, R.color.theme_crimson);
        Activity form = Robolectric.buildActivity(AgentCash.class).setup().get();
        // The accent is applied as a background tint list and read back as that list's default
        // colour.
        assertEquals(crimson, form.findViewById(R.id.topBar).getBackgroundTintList().getDefaultColor());
        assertEquals(crimson, form.findViewById(R.id.send).getBackgroundTintList().getDefaultColor());
        // The largest display size maps to a font scale of 1.45.
        assertEquals(1.45f, form.getResources().getConfiguration().fontScale, 0.001f);
        ImageView icon = form.findViewById(R.id.imgBottomHome);
        // Bottom-bar icons scale as well: 24 dp is rounded to pixels, multiplied by 1.45 and
        // rounded again. At density 1 that gives 24 and then 35.
        assertEquals(Math.round(Math.round(24 * form.getResources().getDisplayMetrics().density) * 1.45f), icon.getLayoutParams().width);

        Activity more = Robolectric.buildActivity(MoreOne.class).setup().get();
        assertEquals(crimson, more.findViewById(R.id.panelHeaderLoans).getBackgroundTintList().getDefaultColor());
        // Bottom-bar labels carry the accent as their text colour rather than as a tint.
        assertEquals(crimson, ((TextView) more.findViewById(R.id.txtBottomOther)).getCurrentTextColor());
    }

    /**
     * Only the latest toast is compared, so the click must be what raises the expected message.
     */
    private static void submit(Activity activity, int button, int toast, String... values) {
        type(activity, values);
        activity.findViewById(button).performClick();
        assertEquals(activity.getString(toast), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Same as submit, for the password-change screen, which has its own fields and update button.
     */
    private static void submitFields(Activity activity, int[] fields, int toast, String... values) {
        for (int i = 0; i < values.length; i++) ((EditText) activity.findViewById(fields[i])).setText(values[i]);
        activity.findViewById(R.id.btnUpdatePassword).performClick();
        assertEquals(activity.getString(toast), ShadowToast.getTextOfLatestToast());
    }

    /** Types password, confirmation, secret word and its confirmation, as many as given. */
    private static void type(Activity signIn, String... values) {
        // Values fill these fields in order, so a single value types only the password.
        int[] fields = {R.id.edPassword, R.id.edConfirmPassword, R.id.edSecretWord, R.id.edConfirmSecretWord};
        for (int i = 0; i < values.length; i++) ((EditText) signIn.findViewById(fields[i])).setText(values[i]);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertOpened(Activity from, Class<?> target) {
        // getNextStartedActivity removes the intent it returns, so two calls on one activity check
        // two successive starts.
        assertEquals(target.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }
}
