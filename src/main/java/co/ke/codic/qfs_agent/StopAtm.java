package co.ke.codic.qfs_agent;

/**
 * Stops the member's ATM card: the fields of StopStandingOrder, code 40027.
 */
public class StopAtm extends StopStandingOrder {

	public StopAtm() {
		super(R.layout.stop_atm, R.menu.stop_atm, "40027", "Stop ATM card?");
	}
}
