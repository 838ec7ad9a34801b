package co.ke.codic.qfs_agent;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;

/**
 * Settings screen (pref_general): receipt printer and layout, display size, lock timeout, SMS
 * server, accent colour, fingerprint, and the entry to change the app password.
 */
public class MyPreferencesActivity extends BasePreferenceActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_general);

        // Home finds the printer by its device name, so the names are the stored values too.
        ListPreference printer = (ListPreference) findPreference("my_printer");
        CharSequence[] printers = new SettingsFunctions().loadBluetoothList(printer, this);
        printer.setEntries(printers);
        printer.setEntryValues(printers);

        ListPreference colour = (ListPreference) findPreference(ThemeManager.PREF_APP_COLOUR);
        colour.setEntries(ThemeManager.getColourLabels(this));
        colour.setEntryValues(ThemeManager.COLOUR_KEYS);

        Preference fingerprint = findPreference(BiometricAuthManager.PREF_BIOMETRIC_ENABLED);
        if (!BiometricAuthManager.isAvailable(this))
        {
            fingerprint.setEnabled(false);
            fingerprint.setSummary(R.string.biometric_pref_summary_unavailable);
        }
    }
}
