/*
 * Each screen calls setup to attach three click handlers and set the two highlightable tabs to
 * match the current tab. Home returns to the Home activity, Other Options opens MoreOne, and
 * Reprint calls into the live Home instance.
 */
package co.ke.codic.qfs_agent;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

/**
 * Centralised wiring for the bottom navigation bar (Home / Other Options / Reprint).
 *
 * Calling {@link #setup(Activity, Tab)} after {@code setContentView(...)} wires up the
 * click handlers of {@code btnBottomHome}, {@code btnBottomOther} and {@code btnBottomReprint}
 * and highlights the current tab.
 */
public class BottomBarHelper
{
    public enum Tab
    {
        HOME, OTHER_OPTIONS, NONE // NONE = no tab highlighted.
    }

    /**
     * The layout must contain all three buttons and both tab labels, because the views are used
     * without null checks.
     */
    public static void setup(final Activity a, Tab currentTab)
    {
        View home = a.findViewById(R.id.btnBottomHome);
        View other = a.findViewById(R.id.btnBottomOther);
        View reprint = a.findViewById(R.id.btnBottomReprint);

        home.setOnClickListener(v ->
        {
            // Tapping the active tab does nothing, which avoids relaunching the current screen.
            if (currentTab == Tab.HOME) return;
            Intent i = new Intent(a, Home.class);
            // CLEAR_TOP finishes any activities above an existing Home in the task and brings that
            // Home forward.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            a.startActivity(i);
        });

        other.setOnClickListener(v ->
        {
            if (currentTab == Tab.OTHER_OPTIONS) return;
            a.startActivity(new Intent(a, MoreOne.class));
        });

        reprint.setOnClickListener(v ->
        {
            // Reprint has no screen of its own and depends on a Home instance being reachable
            // through getInstance; while it returns null, only a toast is shown.
            Home h = Home.getInstance();
            if (h != null)
            {
                h.reprintLastMessage();
            }
            else
            {
                Toast.makeText(a, "Open Home first to reprint.", Toast.LENGTH_SHORT).show();
            }
        });

        // Reprint is never highlighted. With Tab.NONE, both highlightable tabs are drawn in their
        // inactive state.
        highlight(a, R.id.btnBottomHome, R.id.txtBottomHome, currentTab == Tab.HOME);
        highlight(a, R.id.btnBottomOther, R.id.txtBottomOther, currentTab == Tab.OTHER_OPTIONS);
    }

    private static void highlight(Activity a, int btnId, int txtId, boolean active)
    {
        View btn = a.findViewById(btnId);
        TextView txt = a.findViewById(txtId);
        int accent = ThemeManager.getSelectedColor(a);

        if (active)
        {
            // The active tab gets a translucent version of the accent as its background and the
            // full accent as its text colour.
            btn.setBackgroundColor(ThemeManager.withAlpha(accent, 30));
            txt.setTextColor(accent);
            txt.setTypeface(txt.getTypeface(), android.graphics.Typeface.BOLD);
        }
        else
        {
            // Restore the theme's default selectable item background.
            TypedValue tv = new TypedValue();
            // Resolving the attribute restores the theme's default item background, including its
            // press feedback.
            a.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, tv, true);
            btn.setBackgroundResource(tv.resourceId);

            txt.setTextColor(ContextCompat.getColor(a, R.color.text_primary));
            txt.setTypeface(txt.getTypeface(), android.graphics.Typeface.NORMAL);
        }
    }
}
