/*
 * Launches the activity that the manifest marks MAIN/LAUNCHER while the local HTTPS service from
 * AgentService runs, draws its decor view into a bitmap saved as a PNG under target/screens/, and
 * prints the texts of the visible views. The Config qualifiers fix a 360 by 760 dp screen, which
 * sets the bitmap's size, and native graphics mode makes the drawing produce real pixels.
 */
package co.ke.codic.qfs_agent;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubs.AgentService;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part only. It starts the agent service's stand-in, resolves the
 * MAIN/LAUNCHER activity from the manifest, starts it inside QfsAgentApp, writes the screen to
 * target/screens/ as a PNG and prints the texts it shows. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h760dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpsServer service = AgentService.start(AgentService.PORT);
        // setPackage limits the match to this app's own activities.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first match is taken; with no launcher activity, get(0) throws and the test fails.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, main).setup().get();
        // Idling runs work that setup posted to the main looper, so the screen is drawn in its
        // settled state.
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        // The decor view has been laid out by setup, so its width and height give the bitmap's
        // size.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File png = new File("target/screens/" + type.getSimpleName() + ".png");
        // The folder is resolved against the working directory and created on the first run.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + type.getName() + " in " + activity.getApplication().getClass().getSimpleName()
                + "; screen written to " + png);
        printTexts(root);
        service.stop(0);
    }

    /**
     * Walks the view tree depth-first, printing each visible text in screen order.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            // Returning here skips the whole subtree of a hidden view, not just the view itself.
            return;
        }
        // EditText is tested first because it is also a TextView; an empty box prints its hint in
        // brackets.
        if (view instanceof EditText && ((EditText) view).getText().length() == 0) {
            System.out.println("[" + ((EditText) view).getHint() + "]");
        } else if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
