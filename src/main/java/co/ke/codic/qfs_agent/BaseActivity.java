package co.ke.codic.qfs_agent;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base Activity that applies the saved Display Scale (font scale) to its context
 * and scales the icon views of the content view after each setContentView.
 */
public class BaseActivity extends Activity
{
    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Font scale must be applied to the base context before any view inflates, so it cannot
        // wait for onCreate.
        super.attachBaseContext(DisplayScaleManager.wrapFontScale(newBase));
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Icons are scaled after inflation, because the views must exist first; every overload
        // does this so no path skips it.
        applyIconScale();
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        applyIconScale();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        applyIconScale();
    }

    private void applyIconScale()
    {
        // Scales from the content root so every view in the layout is reached.
        View root = findViewById(android.R.id.content);
        float s = DisplayScaleManager.getScaleFactor(this);
        DisplayScaleManager.scaleIconViews(root, s);
    }
}
