package co.ke.codic.qfs_agent;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class SendServerRequests {

    private static final String PREF_SACCO_NUMBER = "my_sacco_number";
    private static final String DEFAULT_SACCO_NUMBER = "6"; // Fallback default society number
    private static final String UNSET_VALUE = "unset";
    private static final String TAG = "SendServerRequests";
   
     public String getSacco(Context context) {
         return getSacco(context, false); // Default behavior: use dynamic number with fallback
     }
    
    public String getSacco(Context context, boolean forceDefault) {
        String agentFolio = DEFAULT_SACCO_NUMBER; // Fallback to default
        
        if (forceDefault) {
            Log.w(TAG, "Using hardcoded fallback society number: " + DEFAULT_SACCO_NUMBER);
        } else {
            // Try to get society number from SharedPreferences
            SharedPreferences saccoPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            String storedSaccoNumber = saccoPreferences.getString(PREF_SACCO_NUMBER, UNSET_VALUE);
            
            if (!UNSET_VALUE.equals(storedSaccoNumber) && storedSaccoNumber != null && !storedSaccoNumber.trim().isEmpty()) {
                agentFolio = storedSaccoNumber;
                Log.i(TAG, "Using society number from preferences: " + agentFolio);
            } else {
                Log.w(TAG, "Society number not set in preferences, using hardcoded default: " + DEFAULT_SACCO_NUMBER);
            }
        }
        
        return "agent_" + agentFolio;
    }
    
    // Method to get the raw society number (for cases where we need just the folio number)
    public String getRawSacco(Context context) {
        SharedPreferences saccoPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String storedSaccoNumber = saccoPreferences.getString(PREF_SACCO_NUMBER, UNSET_VALUE);
        
        if (!UNSET_VALUE.equals(storedSaccoNumber) && storedSaccoNumber != null && !storedSaccoNumber.trim().isEmpty()) {
            return storedSaccoNumber;
        }
        
        return DEFAULT_SACCO_NUMBER;
    }
    
    // Method to check if we're using the default/fallback society number
    public boolean isUsingDefaultSacco(Context context) {
        SharedPreferences saccoPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String storedSaccoNumber = saccoPreferences.getString(PREF_SACCO_NUMBER, UNSET_VALUE);
        
        return UNSET_VALUE.equals(storedSaccoNumber) || 
               storedSaccoNumber == null || 
               storedSaccoNumber.trim().isEmpty();
    }
    
    // Static method to get the hardcoded default value
    public static String getDefaultSaccoNumber() {
        return DEFAULT_SACCO_NUMBER;
    }

    public String getEncryptedPin(String pin) {
        // Input validation
        if (pin == null || pin.trim().isEmpty()) {
            Log.e(TAG, "Invalid PIN provided: PIN is null or empty");
            return "";
        }
        
        String encryptedPin;
        try {
            encryptedPin = String.valueOf(((Integer.parseInt("1" + pin + "9"))+ 1) * 2 + 4);
            Log.d(TAG, "PIN encrypted successfully"); // Don't log the actual PIN for security
        } catch (NumberFormatException e) {
            Log.e(TAG, "PIN encryption failed: Invalid number format - " + e.getMessage());
            return "";
        }
        
        return encryptedPin;
    }
    
    // Checks that a PIN is present and numeric
    public boolean isValidPin(String pin) {
        if (pin == null || pin.trim().isEmpty()) {
            return false;
        }
        
        try {
            // Try to parse as integer to ensure it's numeric
            Integer.parseInt(pin);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
    
}
