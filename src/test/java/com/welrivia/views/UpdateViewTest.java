package com.welrivia.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrivia.model.AppInfo;
import com.welrivia.utilitys.StorageUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** UpdateView: description, the kept icon (played for a GIF, a bitmap for a PNG) and install button. */
@RunWith(RobolectricTestRunner.class)
public class UpdateViewTest {

    @Test
    public void buildsTextIconAndInstallForGifAndPng() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        UpdateView gif = build(activity, "anim.gif", "gif");
        assertTrue(gif.getChildAt(1) instanceof ImageGifView);

        UpdateView png = build(activity, "icon.png", "png");
        ImageView icon = (ImageView) png.getChildAt(1);
        assertEquals(4, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());

        // the next app's views take the place of the last one's
        gif.setAppInfo(app(activity, "icon.png", "png"));
        assertEquals(3, gif.getChildCount());
        assertTrue(gif.getChildAt(1) instanceof ImageView);
    }

    /** An UpdateView for an app whose icon, a 4x4 image of that format, is kept under fileName. */
    private static UpdateView build(Activity activity, String fileName, String format) throws Exception {
        UpdateView view = new UpdateView(activity);
        view.setAppInfo(app(activity, fileName, format));
        assertEquals(3, view.getChildCount());
        assertEquals("Update now", ((TextView) view.getChildAt(0)).getText().toString());
        assertNotNull(((ImageButton) view.getChildAt(2)).getDrawable());
        return view;
    }

    /** An app whose icon, a 4x4 image of that format, is kept under fileName. */
    private static AppInfo app(Activity activity, String fileName, String format) throws Exception {
        File kept = StorageUtility.getImageFile(activity, fileName);
        kept.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), format, kept);
        AppInfo app = new AppInfo();
        app.setDescriptionApp("Update now");
        app.setUrlIcon("http://example.com/icons/" + fileName + "?v=2");
        return app;
    }
}
