package co.ke.codic.qfs_agent;

import android.os.Bundle;
import android.view.Menu;

/**
 * Only shows its layout and menu; it holds no logic of its own.
 */
public class ByOtherPhone extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.by_other_phone);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.by_other_phone, menu);
		return true;
	}
}
