/*
 * Launches the app through AppHost.startApp, which hands back the home screen, then walks that
 * screen's view tree from the window's decor view down and prints what a user would see. The
 * recursive print writes text views with their text, spinners with each item by position, and
 * other views only when they carry a resource id.
 */
package ralvanix.ganeshji.classes;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralvanix.ganeshji.classes.controller.HomeViewController;

/**
 * The start: `mvn -q test -Dtest=AppStart` launches the app's launcher activity under Robolectric
 * against the web-service replacement, lets the splash finish and prints the screen it lands on.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        HomeViewController home = AppHost.startApp();
        System.out.println("Landed on " + home.getClass().getSimpleName());
        print(home.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // An invisible or gone view returns before the child loop, so its whole subtree is left
        // out of the printout.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // NO_ID is checked first so getResourceEntryName is only asked about real ids; unnamed
        // views get an empty name.
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        if (view instanceof TextView) {
            System.out.println(indent + id + ": " + ((TextView) view).getText());
        } else if (view instanceof Spinner) {
            Spinner spinner = (Spinner) view;
            for (int i = 0; i < spinner.getCount(); i++) {
                System.out.println(indent + id + " [" + i + "] " + spinner.getItemAtPosition(i));
            }
        } else if (!id.isEmpty()) {
            System.out.println(indent + id + " (" + view.getClass().getSimpleName() + ")");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level adds two spaces to the indent, so the printout mirrors the nesting.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
