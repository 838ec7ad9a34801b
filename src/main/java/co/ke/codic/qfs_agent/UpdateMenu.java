package co.ke.codic.qfs_agent;

/**
 * Requests the latest menu: the fields of StopStandingOrder (as Help), code 12006.
 */
public class UpdateMenu extends StopStandingOrder {

	public UpdateMenu() {
		super(R.layout.update_menu, R.menu.update_menu, "12006", "Update menu?");
	}
}
