/*
 * Robolectric test of PhotosActivity for user 10005, driven through MineScreens. It picks two
 * pictures, checks that they show as in review and cannot be deleted, then has the stub server
 * approve them, resumes the screen, opens one in the viewer and deletes another. choose is the
 * shared step: tap a photo's icon, then an option of the dialog that tap opens. tearDown destroys
 * every screen the test started.
 */
package com.tc.weiget;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tc.tcgirlpro_core2.activity.ImageActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.PhotosActivity;
import com.tc.weiget.photosweiget.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.server.MineHandlers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.waitFor;

/**
 * The album (PhotosActivity): photos picked (3 at most at once) and added through /v2/user/updImgs,
 * shown in review, refused deletion while in review, shown in the image viewer and deleted
 * (/v1/user/delImg) once approved.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    @After
    public void tearDown() {
        MineScreens.close();
    }

    /**
     * The dialog is read as the latest one shown, so it must be the one this tap opened.
     */
    private static void choose(RecyclerView grid, int position, int option) {
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_icon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(option).performClick();
    }

    @Test
    public void photosAreAddedShownAndDeleted() throws Exception {
        MineScreens.signIn("10005");
        PhotosActivity album = MineScreens.start(PhotosActivity.class, null);
        RecyclerView grid = album.findViewById(R.id.rcl_photo_show);
        // With no photos the grid has one child, the add cell, whose first child view starts the
        // picker.
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 1);
        ((ViewGroup) grid.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(3, MineScreens.pick(album, "a.jpg", "b.jpg").getIntExtra("MAX_COUNT", 0));
        // Two photos plus the add cell make three items.
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_approve).getVisibility());
        choose(grid, 0, com.tc.tcgirlpro_core2.R.id.tv_delete);
        assertEquals("图片正在审核中，不允许删除图片", MineScreens.toast());

        // Once the server has approved the photos, pausing and resuming the screen makes it reload
        // them. The wait is on the first photo's review mark disappearing.
        MineHandlers.review(MineScreens.state, "10005");
        MineScreens.comeBack(album);
        waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null
                && grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_approve).getVisibility() == View.GONE);
        // Copied before the delete, since the server's list changes afterwards.
        List<String> approved = new ArrayList<>(MineHandlers.profile("10005").avatars);
        choose(grid, 1, com.tc.tcgirlpro_core2.R.id.tv_check_photo);
        Intent viewer = shadowOf(album).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets every approved address joined with commas, plus the tapped position 1.
        assertEquals(String.join(",", approved), viewer.getStringExtra("imgList"));
        assertEquals(1, viewer.getIntExtra("imgPosition", 0));
        choose(grid, 0, com.tc.tcgirlpro_core2.R.id.tv_delete);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        // Deleting position 0 leaves only the second approved photo on the server, and the grid
        // holds that photo and the add cell.
        assertEquals(approved.subList(1, 2), MineHandlers.profile("10005").avatars);
        assertEquals("图片删除成功", MineScreens.toast());
    }
}
