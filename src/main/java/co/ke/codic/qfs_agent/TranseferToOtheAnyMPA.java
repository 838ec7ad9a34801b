package co.ke.codic.qfs_agent;

/**
 * Pays to any other member's M-Pesa account: the fields of TransferToOwnAc, code 30003.
 */
public class TranseferToOtheAnyMPA extends TransferToOwnAc {

	public TranseferToOtheAnyMPA() {
		super(R.layout.transefer_to_othe_any_mp, R.menu.transefer_to_othe_any_m, "30003", "Pay");
	}
}
