/*
 * Builds a screen of four panels: loans, savings, enquiries and registry. Each panel is a grid of
 * icon buttons described by three parallel arrays of labels, icons and target activities. onCreate
 * colours the top bar and the four panel headers. It then fills each panel body through
 * buildPanel, which turns the targets into click listeners and hands everything to
 * PanelGridBuilder. Finally it marks the OTHER_OPTIONS tab in the bottom bar. Adding an option
 * means appending to all three arrays of a panel at the same index.
 */
package co.ke.codic.qfs_agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

public class MoreOne extends BaseActivity {

    /**
     * The same column count is passed for all four panels.
     */
    private static final int COLUMNS = 4;

    /**
     * Within each panel, entry i of the labels, icons and targets arrays describes one button.
     * Both "Mobile Loan" and "Normal Loan" open ApplyALoan. "Other Loan Enquiries" opens MoreTwo,
     * the loan-enquiry grid.
     */
    private static final String[] LOANS_LABELS = {"Mobile Loan", "Normal Loan", "Guarantee a Loan", "Other Loan Enquiries"};
    private static final int[] LOANS_ICONS = {R.drawable.mobileloan, R.drawable.loan, R.drawable.guaranteeloan, R.drawable.loanenq};
    private static final Class<?>[] LOANS_TARGETS = {ApplyALoan.class, ApplyALoan.class, GuaranteeALoan.class, MoreTwo.class};

    /**
     * There are eight savings entries, so the three savings arrays must each hold eight items in
     * matching order.
     */
    private static final String[] SAVINGS_LABELS = {"Place Standing Order", "Place Standing Order Other", "Buy Airtime S/O", "Buy Airtime S/O Other", "Retrieve S/O", "Stop S/O", "Stop ATM", "Mpesa to A/c"};
    private static final int[] SAVINGS_ICONS = {R.drawable.so, R.drawable.soother, R.drawable.airtimeso, R.drawable.airtimesoother, R.drawable.retrieve, R.drawable.stopso, R.drawable.stopatm, R.drawable.mpesatoac};
    private static final Class<?>[] SAVINGS_TARGETS = {PlaceStandingOrder.class, PlaceStandingOrderOther.class, BuyAirtimeSo.class, BuyAirtimeSoOther.class, RetrieveSO.class, StopStandingOrder.class, StopAtm.class, MpesaToAc.class};

    private static final String[] ENQUIRIES_LABELS = {"Change Pin", "Get Hot Keys", "Account Codes", "Cheque Status", "Ministatement", "Interest Balance", "Div/Interest Balance"};
    private static final int[] ENQUIRIES_ICONS = {R.drawable.changepin, R.drawable.hotkey, R.drawable.accountcodes, R.drawable.status, R.drawable.ministatement, R.drawable.balance, R.drawable.divbal};
    private static final Class<?>[] ENQUIRIES_TARGETS = {ChangePin.class, GetHotKeys.class, AccountCodes.class, ChequeStatus.class, Ministatement.class, InterestBalance.class, DivInterestBalance.class};

    private static final String[] REGISTRY_LABELS = {"Enquire Status", "Send Message", "Personal Records", "Next of Kin", "Service Points", "Help", "Update Menu"};
    private static final int[] REGISTRY_ICONS = {R.drawable.statusenq, R.drawable.message, R.drawable.record, R.drawable.kin, R.drawable.points, R.drawable.help, R.drawable.update};
    private static final Class<?>[] REGISTRY_TARGETS = {Enquirestatus.class, SendMessage.class, PersonalDetails.class, MyNextOfKin.class, ServicePoints.class, Help.class, UpdateMenu.class};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_one);

        ThemeManager.applyChrome(this, findViewById(R.id.topBar),
                findViewById(R.id.panelHeaderLoans),
                findViewById(R.id.panelHeaderSavings),
                findViewById(R.id.panelHeaderEnquiries),
                findViewById(R.id.panelHeaderRegistry));

        buildPanel(R.id.panelBodyLoans, LOANS_LABELS, LOANS_ICONS, LOANS_TARGETS);
        buildPanel(R.id.panelBodySavings, SAVINGS_LABELS, SAVINGS_ICONS, SAVINGS_TARGETS);
        buildPanel(R.id.panelBodyEnquiries, ENQUIRIES_LABELS, ENQUIRIES_ICONS, ENQUIRIES_TARGETS);
        buildPanel(R.id.panelBodyRegistry, REGISTRY_LABELS, REGISTRY_ICONS, REGISTRY_TARGETS);

        BottomBarHelper.setup(this, BottomBarHelper.Tab.OTHER_OPTIONS);
    }

    /**
     * bodyId must name a LinearLayout in more_one. The listeners array is built from targets, so
     * its length is targets.length.
     */
    private void buildPanel(int bodyId, String[] labels, int[] icons, Class<?>[] targets) {
        LinearLayout body = findViewById(bodyId);
        PanelGridBuilder.build(this, body, COLUMNS, labels, icons, toListeners(targets));
    }

    private View.OnClickListener[] toListeners(Class<?>[] targets) {
        View.OnClickListener[] listeners = new View.OnClickListener[targets.length];
        for (int i = 0; i < targets.length; i++) {
            // The lambda needs an effectively final variable, and i changes each pass. Copying
            // into target gives each listener its own class, so button 2 keeps opening entry 2.
            final Class<?> target = targets[i];
            // Each click starts a new instance of the target on top of this screen. Nothing is
            // passed in the Intent.
            listeners[i] = v -> startActivity(new Intent(getApplicationContext(), target));
        }
        return listeners;
    }
}
