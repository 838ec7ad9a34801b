package co.ke.codic.qfs_agent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import androidx.appcompat.view.WindowCallbackWrapper;

import java.lang.ref.WeakReference;

/**
 * Application-level tracker that drives the app-wide idle-lock behaviour.
 *
 * Idea:
 *  - Every user touch on any Activity's window resets a single shared handler.
 *  - When the handler fires (idle for <timeout>), we start LockActivity from
 *    the current activity, or from the application context with
 *    FLAG_ACTIVITY_NEW_TASK if there is none.
 *  - When the last started Activity stops, the time is recorded, and
 *    LockActivity is started once the app comes back to the foreground.
 *
 * Exemptions: activities whose class extends LockActivity (LockActivity
 * itself) or SignInActivity are skipped, so the lock screen and first-run
 * onboarding never trip these triggers.
 */
public class QfsAgentApp extends Application implements Application.ActivityLifecycleCallbacks {

    /** Timestamp when app went to background (0 = foregrounded). */
    private long backgroundedAt = 0;
    /** Number of non-exempt activities currently in the started state. */
    private int startedActivityCount = 0;
    /** Whether an exempt activity (LockActivity/SignInActivity) is currently visible. */
    private boolean exemptActivityVisible = false;
    /**
     * Whether the soft keyboard was visible at the last global layout pass.
     * Volatile because it's written from a ViewTreeObserver listener and read
     * from the idle-timer Handler.
     */
    private volatile boolean imeVisible = false;
    /**
     * Set by {@link #expectSystemDialog(Context)} just before callers fire an
     * Intent at a system-owned surface (file picker, share sheet, etc). The
     * next {@link #onActivityStopped(Activity)} that leaves the stack empty
     * consumes the flag and skips the lock.
     * If no such stop happens, the next resume of one of the app's screens clears it.
     */
    private boolean expectingSystemDialog = false;

    /** Most recent visible Activity, used as context for starting LockActivity. */
    private WeakReference<Activity> currentActivity =
            new WeakReference<>(null);

    /**
     * Bound to the main looper so the lock runnable runs on the UI thread, where starting
     * activities and the lifecycle counters are touched.
     */
    private final Handler idleHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept as one instance so removeCallbacks can cancel exactly the posted timer.
     */
    private final Runnable idleLockRunnable = this::handleIdleTimeout;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
    }

    /**
     * Signal that the imminent start/stop of an embedded system dialog
     * (file picker, share sheet, etc) should NOT trigger an app-lock.
     * Call immediately before startActivity / startActivityForResult on the
     * system-owned intent.
     * <p>
     * Static, so that any {@link Context} — including a Fragment's
     * {@code getContext()} — can be used to locate the app instance.
     *
     * @param context any Context (usually the Activity or Fragment context)
     */
    public static void expectSystemDialog(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext instanceof QfsAgentApp) {
            ((QfsAgentApp) appContext).expectingSystemDialog = true;
        }
    }

    // ── ActivityLifecycleCallbacks ────────────────────────────────────────────

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Exempt screens get no touch wrapper, double-tap or keyboard watcher, so touching them
        // never restarts the idle timer.
        if (isExempt(activity)) return;
        wrapWindowCallbackForIdleReset(activity);
        // Runs once the screen's onCreate has returned, so its layout and #topBar exist.
        activity.getWindow().getDecorView().post(() -> wireDoubleTapToLock(activity));
        watchKeyboardVisibility(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (isExempt(activity)) {
            // A single flag, not a count, so two exempt screens overlapping could clear it early.
            exemptActivityVisible = true;
            // The lock/sign-in screen is itself the password check, so an earlier leave must not lock again.
            backgroundedAt = 0;
            // Pause the idle timer while the lock/sign-in screen is up
            idleHandler.removeCallbacks(idleLockRunnable);
            return;
        }
        // Matched by the decrement in onActivityStopped; a start/stop pair across screens keeps
        // the count at 1 or more during navigation, so no background stamp is taken.
        startedActivityCount++;
        // Restart the idle timer
        resetIdleTimer();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (isExempt(activity)) return;
        currentActivity = new WeakReference<>(activity);
        // The system surface (e.g. a permission dialog) only paused us, so the flag is spent.
        expectingSystemDialog = false;
        // Foreground after being backgrounded — lock if a password and an idle timeout are set
        if (backgroundedAt > 0) {
            backgroundedAt = 0;
            // Time spent in the background is not compared with the timeout; any positive timeout
            // locks on return, however short the absence was.
            if (AppLockManager.hasPassword(this)) {
                long timeoutMs = AppLockManager.getIdleTimeoutMs(this);
                if (timeoutMs > 0) {
                    lockNow();
                }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Forget the activity once it leaves the foreground
        if (currentActivity.get() == activity) {
            currentActivity.clear();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (isExempt(activity)) {
            exemptActivityVisible = false;
            return;
        }
        // Clamped at zero so a stop without a matching start cannot drive the count negative.
        startedActivityCount = Math.max(0, startedActivityCount - 1);
        if (startedActivityCount == 0) {
            // Going to background
            idleHandler.removeCallbacks(idleLockRunnable);
            imeVisible = false;
            if (expectingSystemDialog) {
                // Our own stop caused by launching a system-owned dialog —
                // don't record a background stamp and don't lock.
                expectingSystemDialog = false;
                return;
            }
            // While LockActivity or SignInActivity is showing, leaving the app records no stamp,
            // so returning does not stack a second lock.
            if (!exemptActivityVisible) {
                backgroundedAt = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

    @Override
    public void onActivityDestroyed(Activity activity) { }

    // ── Lock triggers ─────────────────────────────────────────────────────────

    private void resetIdleTimer() {
        idleHandler.removeCallbacks(idleLockRunnable);
        long timeoutMs = AppLockManager.getIdleTimeoutMs(this);
        // A timeout of 0 or less turns the idle lock off; any pending timer has already been
        // removed above.
        if (timeoutMs > 0) {
            idleHandler.postDelayed(idleLockRunnable, timeoutMs);
        }
    }

    /** Handler callback fired when the idle timer elapses. */
    private void handleIdleTimeout() {
        // If the user is actively typing (keyboard is shown), don't lock out
        // of a form mid-entry — defer until the keyboard closes.
        if (imeVisible) {
            // Re-arms a full timeout rather than a short poll, so the lock comes at most one
            // timeout after the keyboard closes and no sooner.
            resetIdleTimer();
            return;
        }
        lockNow();
    }

    private void lockNow() {
        // Cancels the timer first so a double-tap or resume lock is not followed by a second idle
        // lock.
        idleHandler.removeCallbacks(idleLockRunnable);
        if (!AppLockManager.hasPassword(this)) return;
        Intent intent = new Intent(this, LockActivity.class);
        Activity context = currentActivity.get();
        // Started from the visible activity so LockActivity joins its task; a finishing activity
        // is skipped.
        if (context != null && !context.isFinishing() && !isExempt(context)) {
            context.startActivity(intent);
        } else {
            // No visible activity (e.g. just before first onActivityResumed).
            // Start from the application context with NEW_TASK so it still launches.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    private boolean isExempt(Activity activity) {
        return activity instanceof LockActivity || activity instanceof SignInActivity;
    }

    // ── For plugging into every activity ──────────────────────────────────────

    /**
     * Wrap the activity's Window.Callback so every dispatchTouchEvent resets
     * the shared idle timer. Called from {@link #onActivityCreated(Activity, Bundle)}.
     */
    private void wrapWindowCallbackForIdleReset(Activity activity) {
        Window window = activity.getWindow();
        Window.Callback original = window.getCallback();
        // Wraps the existing callback so touches still reach the activity after the timer reset.
        window.setCallback(new WindowCallbackWrapper(original) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                // Reset runs for every touch event, including each move in a gesture, before
                // dispatch.
                resetIdleTimer();
                return super.dispatchTouchEvent(ev);
            }
        });
    }

    /**
     * Watch for soft-keyboard visibility. Used to suppress idle-triggered
     * locks while the user is actively typing in edit fields.
     */
    private void watchKeyboardVisibility(Activity activity) {
        final View decor = activity.getWindow().getDecorView();
        decor.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            decor.getWindowVisibleDisplayFrame(r);
            int screenHeight = decor.getRootView().getHeight();
            // A zero root height occurs before the first layout; skipping avoids a bogus result
            // from the subtraction.
            if (screenHeight == 0) return;
            int keypadHeight = screenHeight - r.bottom;
            // Shown when the hidden band exceeds 15% of the height: on a 2000 px root, a bottom at
            // 1600 leaves 400 px > 300, which counts as the keyboard.
            imeVisible = keypadHeight > screenHeight * 0.15;
        });
    }

    /**
     * Wire double-tap on the activity's #topBar (if present) to lockNow(). Posted from
     * {@link #onActivityCreated(Activity, Bundle)} so that it runs after setContentView.
     */
    private void wireDoubleTapToLock(Activity activity) {
        // Looked up after onCreate has set the layout; a screen without a top bar gets no double-tap.
        View topBar = activity.findViewById(R.id.topBar);
        if (topBar == null) return;
        GestureDetector detector = new GestureDetector(activity,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        lockNow();
                        return true;
                    }
                });
        // Returns the detector's result, so a single tap on the top bar is not consumed and
        // reaches its children.
        topBar.setOnTouchListener((v, ev) -> detector.onTouchEvent(ev));
    }
}
