package com.AlvoTia.callblocker;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric, as Android would: the manifest's application, then its
 * launcher activity. Prints the texts the screen shows and writes a PNG of the window to
 * target/screen.png. With {@code -Dnumber=...} a fresh start's Register is accepted with that number,
 * which opens the main screen. Kept out of the test run; start it with
 * {@code mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (String authority : new String[]{"com.android.contacts", "call_log", "sms", "mms-sms"}) {
            Robolectric.setupContentProvider(AppTestCase.PhoneProvider.class, authority); // the phone's own, empty
        }
        Activity activity = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        String number = System.getProperty("number");
        if (number != null && activity.findViewById(R.id.btnAccept) != null) {
            // Register: the user types the number and accepts
            ((EditText) activity.findViewById(R.id.edtNumber)).setText(number);
            activity.findViewById(R.id.btnAccept).performClick();
            activity = open(shadowOf(activity).getNextStartedActivity());
        }

        System.out.println("== " + app.getClass().getSimpleName() + " shows " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        print(root, "");

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== window drawn to " + png.getAbsolutePath());
    }

    /** Opens the intent's activity; one that finishes in onCreate is followed to the activity it opened. */
    private static Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        if (controller.get().isFinishing()) {
            return open(shadowOf(controller.get()).getNextStartedActivity());
        }
        controller.start().postCreate(null).resume().visible();
        for (int i = 0; i < 50; i++) { // lets background tasks, such as Register's country list, finish
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return controller.get();
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof CompoundButton) {
            System.out.println(indent + view.getClass().getSimpleName() + " ["
                    + (((CompoundButton) view).isChecked() ? "on" : "off") + "] " + ((TextView) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
