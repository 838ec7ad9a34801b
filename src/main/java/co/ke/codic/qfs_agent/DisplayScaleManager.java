/*
 * Turns the stored display-size preference into one scale factor. wrapFontScale applies that
 * factor to text through a configuration-based context. scaleIconViews uses it separately to
 * enlarge fixed-size ImageViews in a view tree.
 */
package co.ke.codic.qfs_agent;

import android.content.Context;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class DisplayScaleManager {

    public static final String PREF_DISPLAY_SIZE = "display_text_size";

    private static final float SCALE_MEDIUM = 1.10f;
    private static final float SCALE_BIGGER = 1.25f;
    private static final float SCALE_LARGEST = 1.45f;

    private DisplayScaleManager() {
    }

    /**
     * Missing or unknown values fall back to medium. The result is therefore always 1.10, 1.25 or
     * 1.45, and no setting gives 1.0.
     */
    public static float getScaleFactor(Context base) {
        String size = PreferenceManager.getDefaultSharedPreferences(base)
                .getString(PREF_DISPLAY_SIZE, "medium");
        if ("largest".equals(size)) {
            return SCALE_LARGEST;
        }
        if ("bigger".equals(size)) {
            return SCALE_BIGGER;
        }
        return SCALE_MEDIUM;
    }

    /**
     * Changes a copy of the configuration, so base keeps its own. Text in the returned context is
     * sized by the chosen factor.
     */
    public static Context wrapFontScale(Context base) {
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.fontScale = getScaleFactor(base);
        return base.createConfigurationContext(configuration);
    }

    /**
     * Walks the tree depth-first and resizes only ImageViews with positive pixel sizes.
     * MATCH_PARENT (-1), WRAP_CONTENT (-2) and zero are left as they are. A 48x48 icon at factor
     * 1.25 becomes 60x60. Sizes are multiplied in place, so running this twice on the same tree
     * scales twice.
     */
    public static void scaleIconViews(View root, float factor) {
        if (root == null || factor == 1f) {
            return;
        }
        if (root instanceof ImageView) {
            ViewGroup.LayoutParams params = root.getLayoutParams();
            if (params != null && params.width > 0 && params.height > 0) {
                params.width = Math.round(params.width * factor);
                params.height = Math.round(params.height * factor);
                root.setLayoutParams(params);
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                scaleIconViews(group.getChildAt(i), factor);
            }
        }
    }
}
