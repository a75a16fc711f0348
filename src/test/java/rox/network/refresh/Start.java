/*
 * Prints the launcher screen's view tree depth first, one line per view: class name, resource
 * entry name when the view has an id, and quoted text for text views, indented two spaces per
 * level.
 */
package rox.network.refresh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app's launcher activity and prints what its screen shows: `mvn test -Dtest=Start`. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        print(Robolectric.setupActivity(MainActivity.class).getWindow().getDecorView(), "");
    }

    static void print(View view, String indent) {
        // Views without an id are skipped here, since looking up a resource name for NO_ID would
        // throw.
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
