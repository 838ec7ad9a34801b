/*
 * Answers every broadcast delivered to it by opening the Home activity in a new task, whatever the
 * intent contains.
 */
package co.ke.codic.qfs_agent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MMSReceiver extends BroadcastReceiver {
    public MMSReceiver() {
    }

    /**
     * Performs the same launch as onReceive.
     */
    public void onReceiveIntent(Context context, Intent intent) {
        Intent myIntent = new Intent(context, Home.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(myIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A receiver's context is not an activity, so starting one from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        Intent myIntent = new Intent(context, Home.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(myIntent);
    }
}
