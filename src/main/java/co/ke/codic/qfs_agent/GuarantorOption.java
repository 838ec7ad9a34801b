/*
 * Builds its grid once, in onCreate. It makes one click listener per target activity, then hands
 * labels, icons and listeners to PanelGridBuilder, which lays them out two to a row inside
 * panelBodyGuarantors.
 */
package co.ke.codic.qfs_agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Menu of the guarantor enquiries laid out as a two-column grid of icon buttons.
 */
public class GuarantorOption extends BaseActivity {

    /**
     * LABELS, ICONS and TARGETS are parallel arrays: entry i of each describes the same button.
     */
    private static final String[] LABELS = {"My Loan Guarantors", "Loans I Guarantee"};
    private static final int[] ICONS = {R.drawable.guarantor, R.drawable.guarantee};
    /**
     * Adding a button means adding an entry at the same index in all three arrays. The listener
     * loop takes its length from TARGETS.
     */
    private static final Class<?>[] TARGETS = {LoanGuarantors.class, LoanGuarantees.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guarantor_option);
        ThemeManager.applyChrome(this, findViewById(R.id.topBar));
        findViewById(R.id.btnBack).setOnClickListener(v -> finish());
        BottomBarHelper.setup(this, BottomBarHelper.Tab.NONE);

        LinearLayout body = findViewById(R.id.panelBodyGuarantors);
        View.OnClickListener[] clicks = new View.OnClickListener[TARGETS.length];
        for (int i = 0; i < TARGETS.length; i++) {
            // Copying TARGETS[i] into a final local gives each lambda its own class, since the
            // changing loop index cannot be captured.
            final Class<?> target = TARGETS[i];
            clicks[i] = v -> startActivity(new Intent(getApplicationContext(), target));
        }
        PanelGridBuilder.build(this, body, 2, LABELS, ICONS, clicks);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_guarantor_option, menu);
        return true;
    }
}
