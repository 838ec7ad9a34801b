/*
 * Builds tappable icon-and-label tiles in code and adds them to a caller's LinearLayout, either as
 * a grid of equal-width rows or as one row of fixed-width tiles. Both public methods walk three
 * parallel arrays by index and pass each tile to buildItem, which sizes it according to the
 * weighted flag. dp converts density-independent sizes to pixels using the activity's display
 * density. The class keeps no state and cannot be instantiated.
 */
package co.ke.codic.qfs_agent;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Builds icon panels (column grids / single horizontal rows)
 * programmatically into a host LinearLayout.
 */
public class PanelGridBuilder {

    /**
     * Private so that callers use only the static helpers.
     */
    private PanelGridBuilder() {
    }

    /** Builds rows of {@code columns} equal-width icon items into {@code container}. */
    public static void build(Activity activity, LinearLayout container, int columns,
                             String[] labels, int[] iconIds, View.OnClickListener[] listeners) {
        // columns must be at least 1, and iconIds and listeners must be at least as long as
        // labels, because index j reads all three arrays. Example: 7 labels in 3 columns give rows
        // starting at 0, 3 and 6.
        for (int i = 0; i < labels.length; i += columns) {
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rowParams.bottomMargin = dp(activity, 8);
            row.setLayoutParams(rowParams);

            // Caps the row at the end of the array; for the row starting at 6 with 7 labels, end
            // is 7.
            int end = Math.min(i + columns, labels.length);
            for (int j = i; j < end; j++) {
                row.addView(buildItem(activity, labels[j], iconIds[j], listeners[j], true));
            }
            // pad a short last row so partial items keep equal width
            for (int k = end; k < i + columns; k++) {
                View spacer = new View(activity);
                spacer.setLayoutParams(new LinearLayout.LayoutParams(0, 0, 1f));
                row.addView(spacer);
            }
            container.addView(row);
        }
    }

    /** Builds a single horizontal row of fixed-width icon items into {@code container}. */
    public static void buildRow(Activity activity, LinearLayout container,
                                String[] labels, int[] iconIds, View.OnClickListener[] listeners) {
        // Tiles go straight into container with no wrapping, so each label adds one 78dp tile plus
        // a 4dp end margin to a single line.
        for (int i = 0; i < labels.length; i++) {
            container.addView(buildItem(activity, labels[i], iconIds[i], listeners[i], false));
        }
    }

    private static View buildItem(Activity activity, String label, int iconId,
                                  View.OnClickListener listener, boolean weighted) {
        LinearLayout item = new LinearLayout(activity);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // Weighted tiles use width 0 with weight 1 so the tiles in a row split its width evenly;
        // otherwise a tile gets a fixed 78dp width and a 4dp end margin.
        if (weighted) {
            item.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        } else {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    dp(activity, 78), ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMarginEnd(dp(activity, 4));
            item.setLayoutParams(lp);
        }
        item.setPadding(0, dp(activity, 4), 0, dp(activity, 4));
        item.setClickable(true);
        item.setFocusable(true);

        TypedValue tv = new TypedValue();
        // Resolves the theme's selectable-item background and applies its resource id, giving the
        // tile the standard pressed feedback.
        activity.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, tv, true);
        item.setBackgroundResource(tv.resourceId);

        ImageView icon = new ImageView(activity);
        // A 46dp circle with 10dp padding on each side leaves 26dp for the icon, which is scaled
        // to fit.
        icon.setLayoutParams(new LinearLayout.LayoutParams(dp(activity, 46), dp(activity, 46)));
        icon.setBackgroundResource(R.drawable.bg_circle_icon);
        int pad = dp(activity, 10);
        icon.setPadding(pad, pad, pad, pad);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        icon.setImageResource(iconId);
        item.addView(icon);

        TextView text = new TextView(activity);
        LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tlp.topMargin = dp(activity, 6);
        text.setLayoutParams(tlp);
        text.setGravity(Gravity.CENTER);
        text.setText(label);
        text.setTextSize(12f);
        text.setTextColor(ContextCompat.getColor(activity, R.color.text_primary));
        item.addView(text);

        item.setOnClickListener(listener);
        return item;
    }

    private static int dp(Activity activity, int dp) {
        // Rounds to the nearest pixel; at density 2.0 dp(46) gives 92, and at density 1.5 dp(10)
        // gives 15.
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }
}
