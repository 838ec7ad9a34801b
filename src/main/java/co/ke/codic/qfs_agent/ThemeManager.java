package co.ke.codic.qfs_agent;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Owns the accent colour choices shown in Settings and paints the chosen accent on top bars,
 * panel headers and buttons.
 */
public class ThemeManager
{
    public static final String PREF_APP_COLOUR = "app_colour";

    /** Stored values of the accent choice; the first is the default. */
    static final String[] COLOUR_KEYS = {"blue", "crimson", "green", "indigo", "orange", "purple", "teal"};
    static final int[] COLOUR_LABELS = {R.string.theme_blue_label, R.string.theme_crimson_label,
            R.string.theme_green_label, R.string.theme_indigo_label, R.string.theme_orange_label,
            R.string.theme_purple_label, R.string.theme_teal_label};
    private static final int[] COLOURS = {R.color.theme_blue, R.color.theme_crimson, R.color.theme_green,
            R.color.theme_indigo, R.color.theme_orange, R.color.theme_purple, R.color.theme_teal};

    private ThemeManager()
    {}

    /** The accent chosen in Settings; an unset or unknown value gives the first (blue). */
    public static int getSelectedColor(Context context)
    {
        String key = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(PREF_APP_COLOUR, COLOUR_KEYS[0]);
        int index = java.util.Arrays.asList(COLOUR_KEYS).indexOf(key);
        return ContextCompat.getColor(context, COLOURS[Math.max(index, 0)]);
    }

    /** Paints the given top bar and panel headers in the accent; null views are skipped. */
    public static void applyChrome(Activity activity, View... views)
    {
        int accent = getSelectedColor(activity);
        for (View view : views)
        {
            tintViewBackground(view, accent);
        }
    }

    /** Tints the view's background, keeping its shape; a null view is skipped. */
    public static void tintViewBackground(View view, int color)
    {
        if (view != null)
        {
            view.setBackgroundTintList(ColorStateList.valueOf(color));
        }
    }

    /** The colour with its alpha replaced, 0 to 255. */
    public static int withAlpha(int color, int alpha)
    {
        return (alpha << 24) | (color & 0x00FFFFFF);
    }

    /** The labels of the accent choices, in the order of their stored values. */
    static CharSequence[] getColourLabels(Context context)
    {
        CharSequence[] labels = new CharSequence[COLOUR_LABELS.length];
        for (int i = 0; i < labels.length; i++)
        {
            labels[i] = context.getString(COLOUR_LABELS[i]);
        }
        return labels;
    }
}
