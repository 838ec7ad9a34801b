/*
 * Builds choice lists for settings screens. One list comes from paired Bluetooth devices, the
 * others from JSON files synced into the app's private files directory. Each loader returns a
 * one-item placeholder array unless its file exists. When it does, the loader calls
 * get_file_contents, which parses the file as a JSON array and pulls one field per object,
 * optionally keeping only objects whose condition field equals a given value. Routes and coolers
 * are filtered by the society currently stored in default shared preferences, so that selection
 * should be made before those lists are loaded.
 */
package co.ke.codic.qfs_agent;

import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Scanner;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsFunctions {

    /**
     * Returns display names only, one per bonded device in the set's iteration order. With no
     * bonded devices, it returns the single "enable Bluetooth" prompt.
     */
    public CharSequence[] loadBluetoothList(ListPreference pairedDevices, Activity activity) {
        CharSequence[] entries = new CharSequence[1];
        CharSequence[] entryValues = new CharSequence[1];
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        ActivityCompat.checkSelfPermission(activity, "android.permission.BLUETOOTH_CONNECT");
        Set<BluetoothDevice> bondedDevices = mBluetoothAdapter.getBondedDevices();
        entries[0]="No devices. Please enable Bluetooth";
        entryValues[0]="";

        // Both arrays are resized to the device count, so each index pairs a name with its MAC
        // address.
        if (bondedDevices.size() > 0) {
            // There are paired devices. Get the name and address of each paired device.
            entries = new CharSequence[bondedDevices.size()];
            entryValues = new CharSequence[bondedDevices.size()];
            int count = 0;
            for (BluetoothDevice device : bondedDevices) {
                String deviceName = device.getName();
                String deviceHardwareAddress = device.getAddress(); // MAC address
                entries[count] =deviceName;
                entryValues[count]=deviceHardwareAddress;
                count++;
            }
        }
        return entries;
    }

    public CharSequence[] loadSocieties(Context context) {
        CharSequence societies[] = new CharSequence[1];
        societies[0]="No data found. Please sync with server first.";

        // The directory is scanned for an exact file name match. Only when the file is found is it
        // read.
        File[] downloadedFiles =context.getFilesDir().listFiles();
        for (File file : downloadedFiles){
            if (file.getName().contentEquals("society_list.txt") ) {
                Log.i(TAG, file.getName());
                return get_file_contents(file.getName(), context, "society", "", "");
            }

        }
        return societies;
    }
    public CharSequence[] loadRoutes(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // The stored society selection becomes the filter value, so only routes whose
        // dairy_society equals it are returned.
        String societyName = sharedPref.getString("society_list", "hi");

        CharSequence routes[] =new CharSequence[1];
        routes[0]="No data found. Please sync with server first.";

        File[] downloadedFiles =context.getFilesDir().listFiles();
        for (File file : downloadedFiles) {
            if (file.getName().contentEquals("routes_list.txt") ) {
                Log.i(TAG, file.getName());
                return get_file_contents(file.getName(), context, "route_name", "dairy_society", societyName);
            }
        }


        return routes;

    }
    public CharSequence[] loadMembers(Context context) {
        CharSequence members[] =new CharSequence[1];
        members[0]="No data found. Please sync with server first.";

        File[] downloadedFiles =context.getFilesDir().listFiles();
        for (File file : downloadedFiles){
            if (file.getName().contentEquals("members_list.txt") ) {
                Log.i(TAG, file.getName());
                return get_file_contents(file.getName(), context, "first_name", "", "");
            }
        }
        return members;
    }

    public CharSequence[] loadCoolers(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // Coolers are matched on the object's society field, not dairy_society as routes are.
        String societyName = sharedPref.getString("society_list", "hi");
        String routeName=sharedPref.getString("route_list", "hi");

        CharSequence coolers[] =new CharSequence[1];
        coolers[0]="No data found. Please sync with server first.";
        File[] downloadedFiles =context.getFilesDir().listFiles();
        for (File file : downloadedFiles){
            if (file.getName().contentEquals("stores_list.txt") ) {
                return get_file_contents(file.getName(), context, "cooler", "society", societyName);
            }
        }
        return coolers;

    }

    /**
     * Reads the whole file and returns get_field from each JSON object. With an empty
     * condition_field, every object contributes, in order. Otherwise only objects whose
     * condition_field string equals condition_data contribute. The result starts as the one-item
     * "No data" placeholder, which stays when parsing fails before any assignment.
     */
    CharSequence[]get_file_contents(String filename, Context context, String get_field, String condition_field, String condition_data){
        String fileText = null;
        CharSequence[] values = new CharSequence[1];
        values[0] ="No data found. Please sync with server first.";
        FileInputStream fis = null;
        try {
            fis = context.openFileInput(filename);
            Scanner scan =new Scanner(fis);
            // The \Z delimiter makes next() return the entire file as one token.
            scan.useDelimiter("\\Z");
            fileText=scan.next();
            scan.close();

             }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            JSONArray jArray = new JSONArray(fileText);
            // Only the unfiltered case sizes the result up front, since every object will fill a
            // slot.
            if (condition_field.length()==0){
                values =new CharSequence[jArray.length()];
            }
            String results[] =new String[jArray.length()];
            int count = 0;

            for (int i=0; i < jArray.length(); i++)
            {
                JSONObject jObj = jArray.getJSONObject(i);
                // Matches are packed at the front of results with count as the next free slot. For
                // example, 5 routes of which 2 belong to the society give count 2.
                if (condition_field.length()>0) {
                    if (jObj.getString(condition_field).contentEquals(condition_data)) {
                        results[count] = jObj.getString(get_field);
                        count++;
                    }
                }
                else{
                    values[i]=jObj.getString(get_field);
                }

            }
            // The filtered result is trimmed to exactly count entries. If nothing matches, the
            // result is an empty array rather than the placeholder.
            if  (condition_field.length()>0) {
                values = new CharSequence[count];
                for (int i = 0; i < count; i++) {
                    values[i] = results[i];
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return values;
    }


}
