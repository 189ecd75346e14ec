/*
 * A Robolectric test of ImageActivity started with a comma-separated "imgList" of three URLs and
 * "imgPosition" 1, the way the album and the mine tab start it. It checks that the pager gets one
 * page per URL and opens at index 1. After moving to index 2 and running the looper, the pager's
 * last child is expected to be a PhotoView.
 */
package com.tc.tcgirlpro_core2.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.bm.library.PhotoView;
import com.tc.tcgirlpro_core2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The image viewer started as the album and the mine tab start it: the photos in a pager, from the one tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageActivityTest {

    @Test
    public void thePhotosAreSwipedThroughFromTheOneTapped() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class)
                .putExtra("imgList", "https://api.host.example/p/1.jpg,https://api.host.example/p/2.jpg,"
                        + "https://api.host.example/p/3.jpg").putExtra("imgPosition", 1);
        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        pager.setCurrentItem(2);
        // The looper has to run so the pager lays out the page it moved to before its children are
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(pager.getChildAt(pager.getChildCount() - 1) instanceof PhotoView);
    }
}
