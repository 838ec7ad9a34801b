package co.ke.codic.qfs_agent;

import android.content.Context;
import android.preference.PreferenceActivity;

/**
 * Base PreferenceActivity that applies the saved Display Scale (font scale) to its layout.
 */
public class BasePreferenceActivity extends PreferenceActivity
{
    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Only the font scale applies here; unlike the other bases, icon views are not scaled.
        super.attachBaseContext(DisplayScaleManager.wrapFontScale(newBase));
    }
}
