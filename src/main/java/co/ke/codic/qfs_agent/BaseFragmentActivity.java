package co.ke.codic.qfs_agent;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

/**
 * Fragment-hosting Activity base class. Mirrors BaseActivity but extends FragmentActivity
 * instead of Activity.
 *
 * - Applies the font scale to the Activity context via attachBaseContext.
 * - Scales icon views of the content view after each setContentView.
 */
public class BaseFragmentActivity extends FragmentActivity
{
    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Wrapped at attach time so fragments and views inflate with the saved font scale.
        super.attachBaseContext(DisplayScaleManager.wrapFontScale(newBase));
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // All three overloads rescale icons after the views exist, so no way of setting content
        // skips it.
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
        View root = findViewById(android.R.id.content);
        float s = DisplayScaleManager.getScaleFactor(this);
        DisplayScaleManager.scaleIconViews(root, s);
    }
}
