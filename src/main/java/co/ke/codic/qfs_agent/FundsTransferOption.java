/*
 * Shows a grid of four transfer options, and each tile opens its own activity. The three static
 * arrays are parallel: index i gives one tile's label, icon and target activity. onCreate builds
 * one click listener per target and then passes the labels, icons and listeners to
 * PanelGridBuilder.
 */
package co.ke.codic.qfs_agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

public class FundsTransferOption extends BaseActivity {

    /**
     * Entries line up by index with ICONS and TARGETS, so a new option has to go into all three
     * arrays at the same position.
     */
    private static final String[] LABELS = {
            "Send to Agent",
            "Transfer to any own MPA",
            "Pay Another's MPA",
            "Pay Another's Any MPA",
    };

    private static final int[] ICONS = {
            R.drawable.otherairtime,
            R.drawable.ownmpa,
            R.drawable.anothersmpa,
            R.drawable.anothersanympa,
    };

    private static final Class<?>[] TARGETS = {
            SendAgent.class,
            TransferToOwnAc.class,
            PayAnotherMpa.class,
            TranseferToOtheAnyMPA.class,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.funds_transfer_option);
        ThemeManager.applyChrome(this, findViewById(R.id.topBar));
        findViewById(R.id.btnBack).setOnClickListener(v -> finish());
        BottomBarHelper.setup(this, BottomBarHelper.Tab.NONE);

        LinearLayout body = findViewById(R.id.panelBodyTransfer);

        // The listener array is sized from TARGETS, so the three arrays must keep the same length.
        View.OnClickListener[] clicks = new View.OnClickListener[TARGETS.length];
        for (int i = 0; i < TARGETS.length; i++) {
            // Copying the class into a final local gives each lambda its own target: tile 0 opens
            // SendAgent and tile 3 opens TranseferToOtheAnyMPA.
            final Class<?> target = TARGETS[i];
            clicks[i] = v -> startActivity(new Intent(getApplicationContext(), target));
        }

        PanelGridBuilder.build(this, body, 2, LABELS, ICONS, clicks);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_funds_transfer_option, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Returning true consumes the settings item without doing anything; any other item
            // falls through to the superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
