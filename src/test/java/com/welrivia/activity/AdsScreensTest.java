package com.welrivia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.AlvoTia.libs.R;
import com.welrivia.dialog.GridAdsDialog;
import com.welrivia.dialog.ListAdsDialog;
import com.welrivia.utilitys.StorageUtility;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/**
 * The promoted apps' screens and dialogs: they show the apps StorageUtility keeps, a tap opens the
 * app's store page; UpdateActivity shows its extras and loads the icon.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsScreensTest {

    private Application app;
    /** file:// URL of a 3x2 PNG, every kept app's icon. */
    private String icon;

    @Before
    public void keepThreeApps() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A 3x2 image, so later size checks can tell this decoded bitmap from any other picture.
        File png = new File(app.getCacheDir(), "icon.png");
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        icon = "file://" + png.getAbsolutePath();
        JSONArray apps = new JSONArray();
        for (int i = 1; i <= 3; i++) {
            // App i gets package com.example.appi, which is what the store-URL assertions rebuild
            // from a row count.
            apps.put(new JSONObject().put("name", "App " + i).put("package_name", "com.example.app" + i)
                    .put("description", "About app " + i).put("url_icon", icon));
        }
        // Written to the app's files dir under this name. The screens' assertions show they list
        // from here, in this order.
        FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "ads_apps.json"));
        out.write(apps.toString().getBytes("UTF-8"));
        out.close();
    }

    @Test
    public void listScreenAndDialogShowKeptAppsAndOpenStore() {
        // Counter 2 should give two rows, App 1 and App 2, and a tap on App 2.
        Activity list = screen(ListAdsActivity.class, 2);
        assertRows(list, (AdapterView<?>) list.findViewById(R.id.list_ads_dialog), 2, R.id.text_name_app);

        // Dialogs need a live activity to attach to. Its shadow records the store intent a row tap
        // starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new ListAdsDialog(host).show();
        // Runs tasks the dialog posted to the main looper, so its rows are laid out before they
        // are counted.
        idle();
        assertRows(host, (AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.list_admods), 3, R.id.text_name_app);
    }

    @Test
    public void gridScreenAndDialogShowKeptAppsAndOpenStore() throws Exception {
        // a counter below 1 still shows one app
        Activity grid = screen(GridAdsActivity.class, 0);
        assertRows(grid, (AdapterView<?>) grid.findViewById(R.id.grid_ads_dialog), 1, R.id.text_name_app_ads);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GridAdsDialog dialog = new GridAdsDialog(host);
        // Counted before show, so the later checks isolate the one loop this dialog adds from any
        // already running.
        int loops = animationLoops();
        dialog.show();
        idle();
        final GridView view = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grid_ads);
        assertRows(host, view, 3, R.id.text_name_app_ads);
        // the dialog's own thread sets the entry animation on the UI thread
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return view.getLayoutAnimation() != null;
            }
        });
        // Exactly one new thread has the runner in its stack once the animation is set.
        assertEquals(loops + 1, animationLoops());
        // dismissed, its loop ends
        dialog.dismiss();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return animationLoops() == loops;
            }
        });
    }

    /** Live threads running a GridAdsDialog's animation loop. */
    private static int animationLoops() {
        int loops = 0;
        // A thread counts once for each of its frames from the runner class, so a thread with two
        // such frames would add 2.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                loops += frame.getClassName().endsWith("GridAdsDialog$CountDownRunner") ? 1 : 0;
            }
        }
        return loops;
    }

    @Test
    public void oneAppScreenShowsFirstKeptAppAndOpensStore() {
        // Built without extras; the screen is expected to show the first kept app, App 1.
        Activity one = Robolectric.buildActivity(OneAdsActivity.class).setup().get();
        assertEquals("App 1", text(one, R.id.text_title_one_ads));
        assertEquals("About app 1", text(one, R.id.text_description_one_ads));
        one.findViewById(R.id.text_install_one_ad).performClick();
        assertEquals("market://details?id=com.example.app1", shadowOf(one).getNextStartedActivity().getDataString());
    }

    @Test
    public void updateScreenShowsExtrasAndLoadsIcon() throws Exception {
        // The extra keys name, description, packageName and urlIcon are the ones UpdateActivity
        // reads, judging by the assertions that follow.
        Intent intent = new Intent(app, UpdateActivity.class).putExtra("name", "Blocker 2")
                .putExtra("description", "A new version").putExtra("packageName", "com.example.update")
                .putExtra("urlIcon", icon);
        Activity update = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
        assertEquals("Blocker 2", text(update, R.id.text_title_update));
        assertEquals("A new version", text(update, R.id.text_description_update));

        final ImageView iconView = (ImageView) update.findViewById(R.id.icon_app_update);
        // The icon arrives later than setup, so poll while idling the main looper until a drawable
        // is set.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return iconView.getDrawable() != null;
            }
        });
        Bitmap bitmap = ((BitmapDrawable) iconView.getDrawable()).getBitmap();
        assertEquals(3, bitmap.getWidth());
        assertEquals(2, bitmap.getHeight());
        // After loading, the icon is expected to be kept under the PNG's own file name.
        assertTrue(StorageUtility.getImageFile(app, "icon.png").exists());

        update.findViewById(R.id.text_update).performClick();
        assertEquals("market://details?id=com.example.update", shadowOf(update).getNextStartedActivity().getDataString());
    }

    private Activity screen(Class<? extends Activity> type, int counter) {
        // The row count goes in under the key "counter admob", space included.
        Intent intent = new Intent(app, type).putExtra("counter admob", counter);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The view shows the first count kept apps; a tap on the last opens its store page. */
    private void assertRows(Activity starter, AdapterView<?> view, int count, int nameId) {
        // Adapter count and laid-out children both equal count, so every row has been built, not
        // just backed by data.
        assertEquals(count, view.getAdapter().getCount());
        assertEquals(count, view.getChildCount());
        for (int i = 0; i < count; i++) {
            assertEquals("App " + (i + 1), ((TextView) view.getChildAt(i).findViewById(nameId)).getText().toString());
        }
        // With count 2, index 1 is App 2, so the expected URL ends in com.example.app2.
        view.getChildAt(count - 1).performClick();
        // The intent is read from the activity that owns the view or dialog, since that activity
        // started it.
        Intent store = shadowOf(starter).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.app" + count, store.getDataString());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for up to 5 s. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // 500 rounds of 10 ms cap the wait at about 5 s. A condition already true skips the loop.
        // The final check fails with "timed out" if it never turns true.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("timed out", condition.call());
    }
}
