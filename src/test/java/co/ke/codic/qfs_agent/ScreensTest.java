/*
 * Robolectric tests for navigation. Every activity in the manifest can be created, and each tile,
 * panel button, list row and bottom-bar button starts the activity it names. After each click,
 * assertOpened takes the next started intent from the clicking activity's shadow, which removes it
 * from the queue, so every click must be checked before the next one. assertGrid collects the
 * clickable tiles from a panel of rows. assertList clicks list rows through views built by the
 * adapter. The setUp method chooses a society and grants the SMS, phone and Bluetooth permissions.
 */
package co.ke.codic.qfs_agent;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void societyChosen() {
        // With a society set, Home does not ask the agent service.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("my_sacco_number", "15").commit();
        // The permissions are granted up front so activities that check them start without a
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS,
                Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
    }

    @Test
    public void everyDeclaredActivityStarts() throws Exception {
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // Pinning the count makes the test fail when an activity is added to or removed from the
        // manifest.
        assertEquals(65, activities.length);
        for (ActivityInfo info : activities) {
            // PaySpecificBill is always started with its bill's code.
            Intent intent = new Intent().setClassName(info.packageName, info.name).putExtra("co.ke.codic.codicqfs.MESSAGE", "50002");
            // Each activity is fully set up through create, start and resume. An exception in any
            // of those steps fails the test, and the content view must exist.
            Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();
            assertTrue(info.name, activity.getWindow().getDecorView().findViewById(android.R.id.content) != null);
        }
    }

    @Test
    public void homeOpensWhatItsTilesName() {
        Activity home = Robolectric.buildActivity(Home.class).setup().get();
        ViewGroup quick = home.findViewById(R.id.quickActionsContainer);
        // The array is indexed by child position in quickActionsContainer. The null entry is a
        // tile that must start no activity.
        Class<?>[] quickTargets = {AgentCash.class, AgentDeposit.class, MyBalances.class, GuarantorOption.class,
                PayForGoods.class, PayOtherMpesa.class, FundsTransferOption.class, BuyAirtimeMenu.class,
                PayBillsOption.class, MoreOne.class, null, MyPreferencesActivity.class};
        for (int i = 0; i < quickTargets.length; i++) {
            quick.getChildAt(i).performClick();
            assertOpened(home, quickTargets[i]);
        }
        // Parallel arrays: the button at index i must open the class at the same index. Both
        // balance buttons open MyBalances.
        int[] panelButtons = {R.id.btnCashAgent, R.id.btnDepositAgent, R.id.btnPayOtherMpesa, R.id.btnSavingsBalance,
                R.id.btnLoanBalance, R.id.btnGuarantors, R.id.btnPayForGoods, R.id.btnMyAirtime, R.id.btnOtherAirtime,
                R.id.btnInternalTransfer, R.id.rowSettings, R.id.rowSaccoLogin, R.id.rowSaccoLogout, R.id.rowLockApp};
        Class<?>[] panelTargets = {AgentCash.class, AgentDeposit.class, PayOtherMpesa.class, MyBalances.class,
                MyBalances.class, GuarantorOption.class, PayForGoods.class, MyAirtime.class, BuyAirtime.class,
                FundsTransferOption.class, MyPreferencesActivity.class, Login.class, LogOut.class, LockActivity.class};
        for (int i = 0; i < panelButtons.length; i++) {
            home.findViewById(panelButtons[i]).performClick();
            assertOpened(home, panelTargets[i]);
        }
        // The loan balance button is told apart from the savings one by the balance_type extra it
        // passes.
        home.findViewById(R.id.btnLoanBalance).performClick();
        assertEquals("loan", shadowOf(home).getNextStartedActivity().getStringExtra("balance_type"));

        ViewGroup bills = home.findViewById(R.id.panelBodyPayBills);
        // The first pay-bills child opens the general paybill form with no code. The other six
        // open PaySpecificBill with their bill code in the MESSAGE extra.
        String[] codes = {null, "50002", "50003", "50004", "50005", "50006", "50007"};
        for (int i = 0; i < codes.length; i++) {
            bills.getChildAt(i).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(i == 0 ? PayAnyPaybill.class.getName() : PaySpecificBill.class.getName(), started.getComponent().getClassName());
            assertEquals(codes[i], started.getStringExtra("co.ke.codic.codicqfs.MESSAGE"));
        }

        View selector = home.findViewById(R.id.topSelectorPanel);
        // The account selector starts hidden, and its button makes it visible.
        assertEquals(View.GONE, selector.getVisibility());
        home.findViewById(R.id.btnAccountSelector).performClick();
        assertEquals(View.VISIBLE, selector.getVisibility());
    }

    @Test
    public void gridMenusOpenWhatTheirTilesName() {
        // On the loans panel the first two tiles both open ApplyALoan, and the last opens the next
        // menu, MoreTwo.
        assertGrid(MoreOne.class, R.id.panelBodyLoans, ApplyALoan.class, ApplyALoan.class, GuaranteeALoan.class, MoreTwo.class);
        assertGrid(MoreOne.class, R.id.panelBodySavings, PlaceStandingOrder.class, PlaceStandingOrderOther.class,
                BuyAirtimeSo.class, BuyAirtimeSoOther.class, RetrieveSO.class, StopStandingOrder.class, StopAtm.class, MpesaToAc.class);
        assertGrid(MoreOne.class, R.id.panelBodyEnquiries, ChangePin.class, GetHotKeys.class, AccountCodes.class,
                ChequeStatus.class, Ministatement.class, InterestBalance.class, DivInterestBalance.class);
        assertGrid(MoreOne.class, R.id.panelBodyRegistry, Enquirestatus.class, SendMessage.class, PersonalDetails.class,
                MyNextOfKin.class, ServicePoints.class, Help.class, UpdateMenu.class);
        assertGrid(MoreTwo.class, R.id.panelBodyLoanEnquiries, PendingApplications.class, ApprovedLoans.class,
                LoanDueDates.class, LoanProducts.class);
        assertGrid(FundsTransferOption.class, R.id.panelBodyTransfer, SendAgent.class, TransferToOwnAc.class,
                PayAnotherMpa.class, TranseferToOtheAnyMPA.class);
        assertGrid(GuarantorOption.class, R.id.panelBodyGuarantors, LoanGuarantors.class, LoanGuarantees.class);
    }

    @Test
    public void listMenusOpenWhatTheirRowsName() {
        assertList(MoreThree.class, R.id.list, PlaceStandingOrder.class, PlaceStandingOrderOther.class, BuyAirtimeSo.class,
                BuyAirtimeSoOther.class, RetrieveSO.class, StopStandingOrder.class, StopAtm.class, MpesaToAc.class);
        assertList(MoreFour.class, R.id.list, ChangePin.class, GetHotKeys.class, AccountCodes.class, ChequeStatus.class,
                Ministatement.class, InterestBalance.class, DivInterestBalance.class);
        assertList(MoreFive.class, R.id.list, Enquirestatus.class, SendMessage.class, PersonalDetails.class,
                MyNextOfKin.class, ServicePoints.class, Help.class, UpdateMenu.class);
        assertList(BuyAirtimeMenu.class, R.id.list, MyAirtime.class, BuyAirtime.class);
        assertList(PayBillsOption.class, R.id.list, PayAnyPaybill.class, PaySpecificBill.class, PaySpecificBill.class,
                PaySpecificBill.class, PaySpecificBill.class, PaySpecificBill.class, PaySpecificBill.class);
        // Registration uses its own list id, mainListView, unlike the other list menus.
        assertList(Registration.class, R.id.mainListView, ByOwnPhone.class, ByOtherPhone.class, Enquirestatus.class);
    }

    @Test
    public void bottomBarLeadsHomeAndToOtherOptions() {
        Activity form = Robolectric.buildActivity(AgentCash.class).setup().get();
        form.findViewById(R.id.btnBottomHome).performClick();
        Intent home = shadowOf(form).getNextStartedActivity();
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing Home forward and clears the screens above it,
        // instead of stacking a new Home.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        form.findViewById(R.id.btnBottomOther).performClick();
        assertOpened(form, MoreOne.class);
    }

    private static void assertGrid(Class<? extends Activity> menu, int bodyId, Class<?>... targets) {
        Activity activity = Robolectric.buildActivity(menu).setup().get();
        ViewGroup body = activity.findViewById(bodyId);
        List<View> tiles = new ArrayList<>();
        // Each child of the body is cast to a row. Only children with click listeners count as
        // tiles, so spacers and labels are skipped. Tiles are collected row by row, left to right,
        // which is the order of targets.
        for (int r = 0; r < body.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) body.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                if (row.getChildAt(c).hasOnClickListeners()) tiles.add(row.getChildAt(c));
            }
        }
        // Matching counts catch a tile with no expected target, and a target with no tile.
        assertEquals(targets.length, tiles.size());
        for (int i = 0; i < targets.length; i++) {
            tiles.get(i).performClick();
            assertOpened(activity, targets[i]);
        }
    }

    private static void assertList(Class<? extends Activity> menu, int listId, Class<?>... targets) {
        Activity activity = Robolectric.buildActivity(menu).setup().get();
        ListView list = activity.findViewById(listId);
        assertEquals(targets.length, list.getAdapter().getCount());
        for (int i = 0; i < targets.length; i++) {
            // getView builds a fresh row view for position i. performItemClick then calls the
            // list's item-click listener with that position, and with i as the id, as if the row
            // were tapped.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            assertOpened(activity, targets[i]);
        }
    }

    private static void assertOpened(Activity from, Class<?> target) {
        Intent started = shadowOf(from).getNextStartedActivity();
        // A null target means the click must start nothing. Otherwise the next intent must name
        // the target class, and a missing intent fails with a NullPointerException.
        if (target == null) {
            assertEquals(null, started);
        } else {
            assertEquals(target.getName(), started.getComponent().getClassName());
        }
    }
}
