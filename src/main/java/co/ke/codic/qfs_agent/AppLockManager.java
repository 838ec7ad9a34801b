/*
 * Stores and checks an app-lock password and a secret word as SHA-256 hex digests in the default
 * shared preferences, and reads the auto-lock idle timeout from the same preferences. Each setter
 * hashes its value before saving, and each verifier hashes the candidate and compares it with the
 * saved digest. The plain values are never stored.
 */
package co.ke.codic.qfs_agent;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppLockManager
{
    private static final String PREF_PASSWORD_HASH = "app_password_hash";

    private static final String PREF_AUTO_LOCK_TIMEOUT_SECONDS = "auto_lock_timeout_seconds";
    /**
     * The preference holds seconds as a string, so the default is a string too and is parsed the
     * same way.
     */
    private static final String DEFAULT_AUTO_LOCK_TIMEOUT_SECONDS = "10"; // 10 seconds

    private static final String PREF_SECRET_WORD_HASH = "app_secret_word_hash";

    private AppLockManager()
    {}

    /**
     * Converts the stored seconds to milliseconds. For example, "30" gives 30000. A value that
     * cannot be parsed, such as "abc", falls back to 10 seconds, giving 10000.
     */
    public static long getIdleTimeoutMs(Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String raw = prefs.getString(PREF_AUTO_LOCK_TIMEOUT_SECONDS, DEFAULT_AUTO_LOCK_TIMEOUT_SECONDS);
        long seconds;
        try
        {
            seconds = Long.parseLong(raw);
        }
        catch (NumberFormatException e)
        {
            seconds = Long.parseLong(DEFAULT_AUTO_LOCK_TIMEOUT_SECONDS);
        }
        return seconds * 1000L;
    }

    public static boolean hasPassword(Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.contains(PREF_PASSWORD_HASH);
    }

    public static void setPassword(Context context, String password)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // commit writes the change synchronously before returning. Any existing hash is replaced.
        prefs.edit().putString(PREF_PASSWORD_HASH, hash(password)).commit();
    }

    public static boolean verifyPassword(Context context, String candidate)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String stored = prefs.getString(PREF_PASSWORD_HASH, null);
        // Returns false when no password has been set, whatever the candidate is. A null candidate
        // throws a NullPointerException inside hash.
        return stored != null && stored.equals(hash(candidate));
    }

    public static boolean hasSecretWord(Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.contains(PREF_SECRET_WORD_HASH);
    }

    /**
     * Returns true only when this call stored the word. If a word already exists, it is left
     * unchanged and the method returns false.
     */
    public static boolean setSecretWordIfAbsent(Context context, String secretWord)
    {
        if (hasSecretWord(context))
        {
            return false;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putString(PREF_SECRET_WORD_HASH, hash(secretWord)).commit();
        return true;
    }

    public static boolean verifySecretWord(Context context, String candidate)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String stored = prefs.getString(PREF_SECRET_WORD_HASH, null);
        return stored != null && stored.equals(hash(candidate));
    }

    /**
     * Digests the UTF-8 bytes to 32 bytes and formats each one as two lowercase hex digits, giving
     * 64 characters. Negative bytes come out as their unsigned form, so (byte)-1 becomes "ff".
     */
    private static String hash(String input)
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] digest = md.digest(input.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest)
            {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        }
        catch (NoSuchAlgorithmException | UnsupportedEncodingException e)
        {
            // Both checked exceptions are rethrown unchecked.
            throw new RuntimeException(e);
        }
    }
}
