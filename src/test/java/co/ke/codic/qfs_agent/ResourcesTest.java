/*
 * Uses reflection to check that each field of every nested R class resolves at run time, by its
 * name and type, to the same id, and that this id maps back to the same full name. Entries the
 * runtime does not know, where getIdentifier returns 0, are skipped. More than 400 matches are
 * required.
 */
package co.ke.codic.qfs_agent;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /** Every resource that ships sits under the number, type and name that the given R.java holds. */
    @Test
    public void shippedResourcesKeepTheGivenNumbers() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        String pkg = "co.ke.codic.qfs_agent";
        int shipped = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getDeclaredFields()) {
                // The fields are static, so getInt(null) reads each constant id.
                int given = field.getInt(null);
                int found = res.getIdentifier(field.getName(), type.getSimpleName(), pkg);
                if (found != 0) {
                    shipped++;
                    assertEquals(type.getSimpleName() + "/" + field.getName(), given, found);
                    assertEquals(pkg + ":" + type.getSimpleName() + "/" + field.getName(), res.getResourceName(given));
                }
            }
        }
        // The floor stops the test from passing when almost no lookup succeeds.
        assertTrue("resources shipped: " + shipped, shipped > 400);
    }
}
