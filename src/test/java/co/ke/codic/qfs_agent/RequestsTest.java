/*
 * Robolectric tests for the request forms. Each form, once filled and submitted, opens
 * Confirmation. Confirmation's OK button sends the assembled request as one SMS, and its cancel
 * button sends nothing. TYPED maps each EditText's resource entry name to the value typed into it,
 * so fill() can fill any layout without code for each form, and press() finds the submit button.
 * The society number set in societyChosen becomes the prefix of every expected message. The last
 * test checks that a missing field or a short PIN stops a form with a toast and starts nothing.
 */
package co.ke.codic.qfs_agent;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RequestsTest {

    /** What the agent types, by field id; PIN 1234 goes out as 224704. */
    private static final Map<String, String> TYPED = new HashMap<>();
    static {
        // Pairs of field entry name and value, folded into TYPED two at a time. A field whose name
        // is absent gets null, which leaves it empty.
        String[] typed = {"cphone", "0711111111", "phone", "0722222222", "amount", "500", "pin", "1234",
                "editText1", "1234", "oldpin", "1111", "confirmpin", "1234", "loantype", "L1", "installments", "12",
                "loaneephone", "0744444444", "actype", "AC9", "day", "5", "period", "6", "paybill", "888880",
                "tillno", "777770", "message", "Hello", "customerPhone", "0755555555", "agentNo", "A100",
                "agentamount", "900"};
        for (int i = 0; i < typed.length; i += 2) TYPED.put(typed[i], typed[i + 1]);
    }

    private static final String P = "224704";
    /**
     * The cphone value. Most messages end with it; SendAgent ends with customerPhone, and Login
     * and LogOut end with a number that is not typed into the form.
     */
    private static final String C = "0711111111";

    @Before
    public void societyChosen() {
        // Society number 15 becomes the "agent_15*" part of every sent text.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("my_sacco_number", "15").commit();
    }

    @Test
    public void everyFormSendsItsRequestBySmsOnOk() {
        // Each row holds the form class, the text expected after the prefix, and optionally the id
        // name of a radio button to check. MyBalances appears twice to cover both of its radio
        // choices.
        Object[][] forms = {
                {AgentCash.class, "44000#500#" + P + "#" + C},
                {AgentDeposit.class, "45000#500#" + P + "#" + C},
                {MyBalances.class, "14001#" + P + "#" + C, "savings"},
                {MyBalances.class, "14002#" + P + "#" + C, "loan"},
                {PayForGoods.class, "60000#777770#500#" + P + "#" + C},
                {PayOtherMpesa.class, "40002#0722222222#500#" + P + "#" + C},
                {SendAgent.class, "30000#A100#900#" + P + "#0755555555"},
                {TransferToOwnAc.class, "30001#0722222222#500#" + P + "#" + C},
                {PayAnotherMpa.class, "30002#0722222222#500#" + P + "#" + C},
                {TranseferToOtheAnyMPA.class, "30003#0722222222#500#" + P + "#" + C},
                {MyAirtime.class, "40004#1#4#500#" + P + "#" + C},
                {BuyAirtime.class, "40004#1234#4#500#" + P + "#" + C, "safaricom"},
                {PayAnyPaybill.class, "50001#888880#AC9#500#" + P + "#" + C},
                {PaySpecificBill.class, "50005#AC9#500#" + P + "#" + C},
                {PlaceStandingOrder.class, "40005#6#5#500#" + P + "#" + C},
                {PlaceStandingOrderOther.class, "40006#0722222222#6#5#500#" + P + "#" + C},
                {BuyAirtimeSo.class, "40015#6#5#500#" + P + "#" + C},
                {BuyAirtimeSoOther.class, "40016#0722222222#6#5#500#" + P + "#" + C},
                {RetrieveSO.class, "40025#" + P + "#" + C},
                {StopStandingOrder.class, "40026#" + P + "#" + C},
                {StopAtm.class, "40027#" + P + "#" + C},
                {MpesaToAc.class, "40003#AC9#500#" + P + "#" + C},
                {CashWithdrawal.class, "40001#500#" + P + "#" + C},
                {ChangePin.class, "11004#222244#" + P + "#" + C},
                {GetHotKeys.class, "12005#" + P + "#" + C},
                {AccountCodes.class, "12002#" + P + "#" + C},
                {ChequeStatus.class, "14005#" + P + "#" + C},
                {Ministatement.class, "16006#AC9#" + P + "#" + C},
                {InterestBalance.class, "14003#" + P + "#" + C},
                {DivInterestBalance.class, "14004#" + P + "#" + C},
                {Enquirestatus.class, "10003#" + P + "#" + C},
                {SendMessage.class, "11002#Hello#" + P + "#" + C},
                {PersonalDetails.class, "11001#" + P + "#" + C},
                {MyNextOfKin.class, "11003#" + P + "#" + C},
                {ServicePoints.class, "12001#" + P + "#" + C},
                {Help.class, "12004#" + P + "#" + C},
                {UpdateMenu.class, "12006#" + P + "#" + C},
                {ApplyALoan.class, "20001#L1#12#500#" + P + "#" + C},
                {GuaranteeALoan.class, "20002#0744444444#L1#AC9#500#" + P + "#" + C},
                {PendingApplications.class, "16001#" + P + "#" + C},
                {ApprovedLoans.class, "16002#" + P + "#" + C},
                {LoanGuarantors.class, "16003#" + P + "#" + C},
                {LoanGuarantees.class, "16004#" + P + "#" + C},
                {LoanDueDates.class, "16005#" + P + "#" + P + "#" + C},
                {LoanProducts.class, "12003#" + P + "#" + C},
                {Login.class, "00111#" + P + "#0722002222"},
                {LogOut.class, "00222#" + P + "#0722002222"},
        };
        // Submitting must start Confirmation and finish the form.
        for (Object[] form : forms) {
            @SuppressWarnings("unchecked")
            Activity activity = fillAndSend((Class<? extends Activity>) form[0], form.length > 2 ? (String) form[2] : null);
            Intent confirm = shadowOf(activity).getNextStartedActivity();
            // A missing intent becomes the text "null", so a form that opens nothing fails with
            // its own name instead of a NullPointerException.
            assertEquals(form[0] + " opens Confirmation", Confirmation.class.getName(), String.valueOf(confirm == null ? null : confirm.getComponent().getClassName()));
            assertTrue(activity.isFinishing());

            // Confirmation is built from the exact intent the form started, so it gets the form's
            // extras. button1 is its OK button.
            Activity confirmation = Robolectric.buildActivity(Confirmation.class, confirm).setup().get();
            confirmation.findViewById(R.id.button1).performClick();
            // The shadow keeps only the last sent text. Each loop turn replaces it, so it belongs
            // to the current form.
            ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
            assertEquals(form[0].toString(), "codic agent_15*" + form[1], sms.getText());
            // With no server_address preference, every request goes to this number.
            assertEquals("+254700000001", sms.getDestinationAddress());
            assertTrue(confirmation.isFinishing());
        }
    }

    @Test
    public void confirmationSendsToTheChosenServerAndCancelSendsNothing() {
        // Setting server_address changes the number Confirmation sends to.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("server_address", "+254700000002").commit();
        Intent confirm = shadowOf(fillAndSend(Help.class, null)).getNextStartedActivity();

        Activity cancelled = Robolectric.buildActivity(Confirmation.class, confirm).setup().get();
        // R.id.button is the cancel button. It finishes the screen, and no SMS has been recorded
        // at all.
        cancelled.findViewById(R.id.button).performClick();
        assertTrue(cancelled.isFinishing());
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

        // A second Confirmation from the same intent shows the form's question and sends to the
        // chosen server on OK.
        Activity confirmed = Robolectric.buildActivity(Confirmation.class, confirm).setup().get();
        assertEquals("Get help?", ((android.widget.TextView) confirmed.findViewById(R.id.message)).getText().toString());
        confirmed.findViewById(R.id.button1).performClick();
        assertEquals("+254700000002", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
    }

    @Test
    public void missingFieldOrShortPinGetsItsToastAndNoRequest() {
        Activity form = Robolectric.buildActivity(AgentCash.class).setup().get();
        ((EditText) form.findViewById(R.id.cphone)).setText(C);
        ((EditText) form.findViewById(R.id.pin)).setText("1234");
        // AgentCash has a phone and PIN but no amount. It gets one message naming all required
        // fields and starts nothing.
        form.findViewById(R.id.send).performClick();
        assertEquals("Please enter the recipient phone, amount and 4 digit Pin", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());

        Activity guarantee = Robolectric.buildActivity(GuaranteeALoan.class).setup().get();
        fill(guarantee.findViewById(android.R.id.content));
        ((EditText) guarantee.findViewById(R.id.actype)).setText("");
        press(guarantee.findViewById(android.R.id.content));
        assertEquals("Please enter both the recipient loanee phone, loan type, ac type, amount and 4 digit Pin", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(guarantee).getNextStartedActivity());

        Activity login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.editText1)).setText("123");
        // A three-digit PIN fails the length check on Login.
        login.findViewById(R.id.button1).performClick();
        assertEquals("Please enter a 4 digit Pin", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        Activity airtime = Robolectric.buildActivity(BuyAirtime.class).setup().get();
        fill(airtime.findViewById(android.R.id.content));
        // BuyAirtime with every field filled but no radio checked asks for an operator instead of
        // sending.
        press(airtime.findViewById(android.R.id.content));
        assertEquals("Please select an operator", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(airtime).getNextStartedActivity());
    }

    /** Types every field of the form, checks the radio button if one is named, and presses its button. */
    private static Activity fillAndSend(Class<? extends Activity> type, String radio) {
        // The extra is attached to every form so that PaySpecificBill has a bill code; its
        // expected message starts with the same 50005.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("co.ke.codic.codicqfs.MESSAGE", "50005");
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        View content = activity.findViewById(android.R.id.content);
        fill(content);
        if (radio != null) {
            // Radio ids are looked up by entry name at run time, so the table can name them as
            // plain strings.
            int id = activity.getResources().getIdentifier(radio, "id", activity.getPackageName());
            ((RadioGroup) activity.findViewById(R.id.radioGroup1)).check(id);
        }
        // The radio is checked after filling and before pressing, so the send handler sees the
        // choice.
        press(content);
        return activity;
    }

    private static void fill(View view) {
        // Only EditTexts with an id can be matched to TYPED; other leaf views are skipped, and
        // containers are walked depth-first.
        if (view instanceof EditText && view.getId() != View.NO_ID) {
            // getResourceEntryName returns the bare name such as "amount", without package or
            // type, which is the key used in TYPED.
            String name = view.getResources().getResourceEntryName(view.getId());
            ((EditText) view).setText(TYPED.get(name));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) fill(((ViewGroup) view).getChildAt(i));
        }
    }

    /** Presses the form's one button, the one its layout binds to the send method. */
    private static boolean press(View view) {
        // CompoundButton extends Button, so radio buttons and checkboxes are excluded to avoid
        // clicking a choice instead of the submit button.
        if (view instanceof Button && !(view instanceof CompoundButton)) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The search is depth-first and stops at the first plain Button in layout order.
                // It returns false only when the whole subtree has none.
                if (press(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }
}
