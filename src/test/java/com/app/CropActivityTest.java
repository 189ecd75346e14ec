/*
 * Runs CropActivity under Robolectric with native graphics, so bitmaps are really encoded and
 * decoded. One test writes a 40 by 30 red PNG to the cache, opens the screen with path and
 * new_path extras and submits. It then checks the result code, the returned path and the saved
 * picture's width. The other test opens the screen with no extras and checks the back button's
 * drawable.
 */
package com.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.Button;

import com.app.activity.CropActivity;
import com.yuanfen.base.R;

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
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The crop screen started with the picture's path and the path for the result.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {

    @Test
    public void submitSavesThePictureToTheNewPathAndReturnsIt() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File source = new File(dir, "source.png");
        File target = new File(dir, "cropped.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(source)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class)
                .putExtra("path", source.getPath()).putExtra("new_path", target.getPath());
        ActivityController<CropActivity> controller = Robolectric.buildActivity(CropActivity.class, intent).setup();
        CropActivity activity = controller.get();
        // The real-time sleep and the one-second idle of the main looper give work started during
        // setup time to finish before submit is clicked.
        Thread.sleep(1300);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        activity.findViewById(R.id.btn_top_right).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(target.getPath(), shadowOf(activity).getResultIntent().getData().getPath());
        Bitmap saved = BitmapFactory.decodeFile(target.getPath());
        // Width 40 matches the source, so for this picture the whole width is kept in the saved
        // file.
        assertEquals(40, saved.getWidth());
    }

    @Test
    public void theBackButtonShowsItsArrow() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class);
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();

        Button back = (Button) activity.findViewById(R.id.btn_top_left);
        // Bounds wider than zero show the left drawable was loaded and sized, even though the
        // intent carries no path extras.
        assertTrue(back.getCompoundDrawables()[0].getBounds().width() > 0);
    }
}
