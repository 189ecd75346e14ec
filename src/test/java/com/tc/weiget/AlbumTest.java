package com.tc.weiget;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tc.weiget.photosweiget.PhotosBaseView;
import com.tc.weiget.photosweiget.R;
import com.tc.weiget.photosweiget.weiget.PhotosWeiget;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.Area8Handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.AppTestSupport.waitFor;

/**
 * Job 4: the album (its host PhotosActivity waits for the image viewer of another area, so a recording host
 * stands in): photos added through /v2/user/updImgs, shown in review, refused deletion while in review,
 * shown and deleted (/v1/user/delImg) once approved.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    private final List<String> calls = new ArrayList<>();

    @After
    public void tearDown() {
        Area8.close();
    }

    private static void choose(RecyclerView grid, int position, int option) {
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_icon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(option).performClick();
    }

    @Test
    public void photosAreAddedShownAndDeleted() throws Exception {
        Area8.signIn("10005");
        FragmentActivity screen = Area8.screen();
        PhotosWeiget album = Area8.show(new PhotosWeiget(screen), Area8.host(PhotosBaseView.class, screen, calls));
        RecyclerView grid = album.findViewById(R.id.rcl_photo_show);
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 1);
        ((ViewGroup) grid.getChildAt(0)).getChildAt(0).performClick();
        album.submitAvatars();
        assertTrue(calls.containsAll(Arrays.asList("showPhotoUrl gallery", "showErrorCode 15,gallery")));

        album.uploadPhotos(Arrays.asList(Area8.picture("a.jpg"), Area8.picture("b.jpg")), "gallery");
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_approve).getVisibility());
        choose(grid, 0, com.tc.tcgirlpro_core2.R.id.tv_delete);
        assertTrue(calls.contains("showToast10 图片正在审核中，不允许删除图片"));

        Area8Handlers.review(Area8.state, "10005");
        album.onResume();
        waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null
                && grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_approve).getVisibility() == View.GONE);
        List<String> approved = new ArrayList<>(Area8Handlers.profile("10005").avatars);
        choose(grid, 1, com.tc.tcgirlpro_core2.R.id.tv_check_photo);
        assertEquals("showMessageWithCode " + String.join(",", approved) + ",1", calls.get(calls.size() - 1));
        choose(grid, 0, com.tc.tcgirlpro_core2.R.id.tv_delete);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals(approved.subList(1, 2), Area8Handlers.profile("10005").avatars);
        assertTrue(calls.contains("showToast10 图片删除成功"));
    }
}
