/*
 * Lists the device's mp4 videos in a four-column grid and returns the tapped video's path.
 * loadVideos queries MediaStore on a pool thread, groups the rows by parent folder in folderMap,
 * then sends message 1 to the handler given in the constructor. showVideos flattens folderMap into
 * videos and builds the adapter. A tap posts the path on EventBus and closes the page. onCreate
 * must supply the context before loadVideos runs, and showVideos reads folderMap, so it belongs
 * after that message arrives.
 */
package com.tc.weiget.photosvideoweiget.presenter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.app.eventbean.PriveteVideoPathEvent;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.tc.weiget.litterhelperweiget.R;
import com.tc.weiget.photosvideoweiget.PhotosVideosListView;
import com.tc.weiget.photosvideoweiget.adapter.PhotosVideosAdapter;
import com.tc.weiget.photosvideoweiget.model.DividerDecoration;
import com.tc.weiget.photosvideoweiget.model.PhotosVideoBean;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.SharedPrefsHelper;
import com.gardavan.util.ThreadPoolHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 跳到本地视频列表
 */

public class PhotosVideosPresenter extends BasePresenter {
    private final PhotosVideosListView view;
    private Context context;
    /**
     * Keyed by each video's absolute parent-folder path. It is replaced on the worker thread at
     * the start of each load and read by showVideos.
     */
    private HashMap<String, List<PhotosVideoBean>> folderMap;
    private String currentFolder;
    /**
     * The flat list backing the adapter. The click listener indexes into it with the adapter
     * position, so the two must stay the same list.
     */
    private List<PhotosVideoBean> videos;
    private PhotosVideosAdapter adapter;
    /**
     * Keeps the two dividers from being added again when showVideos runs more than once on the
     * same RecyclerView.
     */
    private boolean decorationAdded;
    /**
     * Receives only what 1, which signals that the scan has finished, whether or not any videos
     * were found.
     */
    private Handler handler;

    public PhotosVideosPresenter(PhotosVideosListView view, Handler handler) {
        this.view = view;
        this.handler = handler;
    }


    @Override
    public void onCreate(Context context) {
        this.context = context;

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public NetCallback getIView() {
        return view;
    }

    public void loadVideos() {
        view.showLoading();
        ThreadPoolHelper.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // A new map is created on every load, so videos from a previous scan are never
                // kept.
                folderMap = new HashMap<>();
                Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                String[] pro = {MediaStore.Video.Media._ID,
                        MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.DURATION,
                        MediaStore.Video.Media.SIZE,
                        MediaStore.Video.Media.DISPLAY_NAME,
                        MediaStore.Video.Media.DATE_MODIFIED};
                // Only rows with mime type video/mp4 are returned, newest modification first. That
                // order survives inside each folder's list but not across folders, because
                // folderMap is a HashMap.
                Cursor cursor = context.getContentResolver().
                        query(uri, pro, MediaStore.Video.Media.MIME_TYPE + "=?",
                                new String[]{"video/mp4"}, MediaStore.Video.Media.DATE_MODIFIED + " desc");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String path, displayName, thumbPath, duration, size;
                        int id;

                        //视频ID:MediaStore.Video.Media._ID
                        id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                        //视频的路径：MediaStore.Video.Media.DATA
                        path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                        //视频时长：MediaStore.Video.Media.DURATION
                        duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION)) + "";
                        //视频的大小：MediaStore.Video.Media.SIZE 返回的是B，怎转成kb，只需/1024即可
                        long sizeTemp = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE)) / 1024;
                        // When the SIZE column gives a negative value, the size is read from the
                        // file itself. Either way the value is bytes divided by 1024, so 2,097,152
                        // bytes becomes 2048.
                        if (sizeTemp < 0) {
                            Log.e("dml", "this video size < 0 " + path);
                            File file = new File(path);
                            sizeTemp = file.length() / 1024;
                        }
                        size = sizeTemp + "";
                        //视频的文件名： MediaStore.Video.Media.DISPLAY_NAME
                        displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                        //文件的修改时间戳
                        long longValue = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED));

                        //获取缩略图的Bitmap
                        Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), id, MediaStore.Video.Thumbnails.MICRO_KIND, null);
                        String[] thumbColumns = {MediaStore.Video.Thumbnails._ID, MediaStore.Video.Thumbnails.DATA};
                        //获取视频的缩略图
                        Cursor thumCursor = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns, MediaStore.Video.Thumbnails.VIDEO_ID + "=?", new String[]{id + ""}, null);
                        // Stays empty when no thumbnail row exists. If there are several rows, the
                        // last one wins.
                        thumbPath = "";
                        while (thumCursor.moveToNext()) {
                            //缩略图路径：MediaStore.Video.Thumbnails.DATA
                            thumbPath = thumCursor.getString(thumCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                        }
                        thumCursor.close();

                        // All videos in the same directory share one list, under that directory's
                        // absolute path.
                        File parentFile = new File(path).getParentFile();
                        currentFolder = parentFile.getAbsolutePath();
                        if (folderMap.containsKey(currentFolder)) {
                            List<PhotosVideoBean> list = folderMap.get(currentFolder);
                            list.add(new PhotosVideoBean (path, thumbPath, duration + "", size + "", displayName));
                        } else {
                            List<PhotosVideoBean> list = new ArrayList<>();
                            list.add(new PhotosVideoBean (path, thumbPath, duration + "", size + "", displayName));
                            folderMap.put(currentFolder, list);
                            // Logged only for the first video found in each folder.
                            Log.e("tag", "path==" + path + ",thumbPath==" + thumbPath + ",duration==" + duration
                                    + ",size==" + size + ",displayName==" + displayName);
                        }

                    }

                    cursor.close();
                }
                // Sent even when the cursor is null, so the receiver always learns that the scan
                // has ended.
                handler.sendEmptyMessage(1);
            }
        });
    }

    public void showVideos() {
        // Rebuilt on each call, and the listener below reads this new list.
        videos = new ArrayList<>();
        RecyclerView recycler = view.getRecycler();
        // folderMap is null if no load has run yet, which is treated the same as finding no
        // videos.
        if (folderMap != null && folderMap.size() > 0) {
            view.showContent();

            for (Map.Entry<String, List<PhotosVideoBean>> entry : folderMap.entrySet()) {
                videos.addAll(entry.getValue());
                Logger.d("entry.getKey()==" + entry.getKey() + ",entry.getValue()" + entry.getValue(), new Object[0]);
            }

            adapter = new PhotosVideosAdapter(R.layout.item_photos_videos_icon, videos, context);

        } else {
            view.showEmpty();
            // With null data the grid shows nothing, so no taps can index into the empty videos
            // list.
            adapter = new PhotosVideosAdapter(R.layout.item_photos_videos_icon, null, context);
            view.showToast11("相册没有视频");
        }
        // The column count is also stored under "recyclerLineNum" so that other code can read the
        // grid width.
        int recylerLineNum = 4;
        SharedPrefsHelper.getInstance(context).putInt("recyclerLineNum", recylerLineNum);
        recycler.setLayoutManager(new GridLayoutManager(context, recylerLineNum, GridLayoutManager.VERTICAL, false));
        //避免添加相同的分割线
        if (!decorationAdded) {
            decorationAdded = true;
            recycler.addItemDecoration(new DividerDecoration(context, 1));
            recycler.addItemDecoration(new DividerDecoration(context, 0));
        }
        recycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Fires for the icon registered in convertVideo. position indexes videos, which backs this
        // same adapter.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {


                Logger.d("点击事件-----position==" + position + ", prevateVideoPaths.get(position).getPath()==" + videos.get(position).getPath(), new Object[0]);

                // The path leaves this screen only through this event, and the page closes right
                // after posting it.
                EventBus.getDefault().post(new PriveteVideoPathEvent(videos.get(position).getPath()));
                PhotosVideosPresenter.this.view.finishPage();
            }
        });


    }
}
