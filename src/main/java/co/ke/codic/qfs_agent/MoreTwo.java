/*
 * Shows a back button and a single grid of four loan-enquiry buttons. The grid is built from
 * parallel label, icon and target arrays, and each button starts its matching activity.
 */
package co.ke.codic.qfs_agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

public class MoreTwo extends BaseActivity {

    private static final String[] LABELS = {"Pending Applications", "Approved Loans", "Loan Due Dates", "My Loan Products"};
    private static final int[] ICONS = {R.drawable.pending, R.drawable.approved, R.drawable.duedate, R.drawable.products};
    private static final Class<?>[] TARGETS = {PendingApplications.class, ApprovedLoans.class, LoanDueDates.class, LoanProducts.class};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_two);

        ThemeManager.applyChrome(this, findViewById(R.id.topBar));
        findViewById(R.id.btnBack).setOnClickListener(v -> finish());
        BottomBarHelper.setup(this, BottomBarHelper.Tab.NONE);

        LinearLayout body = findViewById(R.id.panelBodyLoanEnquiries);
        // There is one listener per target. The final local gives each lambda its own class rather
        // than the changing loop index.
        View.OnClickListener[] listeners = new View.OnClickListener[TARGETS.length];
        for (int i = 0; i < TARGETS.length; i++) {
            final Class<?> target = TARGETS[i];
            listeners[i] = v -> startActivity(new Intent(getApplicationContext(), target));
        }
        // The grid is laid out with 2 columns. LABELS, ICONS and listeners must line up by index.
        PanelGridBuilder.build(this, body, 2, LABELS, ICONS, listeners);
    }
}
