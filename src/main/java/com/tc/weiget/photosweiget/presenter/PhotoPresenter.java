/*
 * Connects a PhotosView screen to a PhotosPresenter model for a four-column photo grid. It fetches
 * user info with the personalId kept in shared preferences, and it turns comma-separated audit and
 * unaudit URL strings into PhotoBeans backing the grid. It also compresses and uploads picked
 * images and deletes a photo by sending the list of checked photos that should remain. onCreate
 * must run first, because preference lookups, compression, the adapter and the dialog all use the
 * stored context. Add and delete results both end in fetchPhotos, so the grid reloads from the
 * server after either one.
 */
package com.tc.weiget.photosweiget.presenter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.tc.weiget.photosweiget.PhotosView;
import com.tc.weiget.photosweiget.R;
import com.tc.weiget.photosweiget.data.PhotosPresenter;
import com.tc.weiget.photosweiget.adapter.PhotoAdapter;
import com.tc.weiget.photosweiget.model.AddPhotoBean;
import com.tc.weiget.photosweiget.model.DeletePhotosBean;
import com.tc.weiget.photosweiget.model.DividerItemDecoration;
import com.tc.weiget.photosweiget.model.PhotoBean;
import com.tc.weiget.photosweiget.model.UserInfoBean;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.PhotoOptionsDialog;
import com.gardavan.util.SharedPrefsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PhotoPresenter extends BasePresenter {
    private Context context;
    private final PhotosView view;
    private final PhotosPresenter model;
    private RecyclerView recyclerView;
    /**
     * photos backs the grid adapter and is rebuilt on every initPhotos call; selectedPhotos is
     * rebuilt on every checkPhotoLimit call and only its size is used.
     */
    private List<PhotoBean> selectedPhotos, photos;
    private PhotoAdapter adapter;
    private PhotoOptionsDialog dialog;
    private boolean decorationAdded = false;

    /**
     * urls is the joined audit-then-unaudit string from initPhotos; remainingUrls is overwritten
     * on each delete.
     */
    private String urls, remainingUrls;

    public PhotoPresenter(PhotosView view) {
        this.view = view;
        // The model is constructed with this presenter as its only argument.
        model = new PhotosPresenter(this);

    }

    @Override
    public void onCreate(Context context) {
        // Stores the context used by fetchPhotos, uploadPhotos, setupAdapter and showDeleteDialog,
        // so this must run before any of them.
        this.context = context;

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public NetCallback getIView() {
        return view;
    }

    public void fetchPhotos() {
        SharedPrefsHelper helper = SharedPrefsHelper.getInstance(context);
        String personalId = helper.getString("personalId");
        // The personalId comes from shared preferences, not from the view.
        model.requestUserInfo(personalId);
    }

    public void handleUserInfo(UserInfoBean bean) {
        String message = bean.getMessage();
        // A code of 1 counts as success; any other code shows the message only when it is
        // non-empty.
        if (bean.getCode() == 1) {
            view.showUserInfo(bean);
        } else {
            if (!TextUtils.isEmpty(message)) {
                view.showToast10(message);
            }
        }
    }

    public void uploadPhotos(List<String> imagePath, final String urlToken) {
        // A null or empty urlToken stops the method before any image is compressed.
        if (TextUtils.isEmpty(urlToken)) {
            view.showToast10("照片选取失败，请重试");
        } else {
            SharedPrefsHelper helper = SharedPrefsHelper.getInstance(context);
            final String personalId = helper.getString("personalId");
            final String userToken = helper.getString("userToken");

            for (int i = 0; i < imagePath.size(); i++) {
                Logger.d("imagePath--" + imagePath.get(i));
                // Each path is compressed on its own and uploaded from its success callback.
                // Uploads therefore start one by one as compressions finish, and a failing image
                // shows a toast without stopping the others.
                Luban.with(context).load(imagePath.get(i)).ignoreBy(900).setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Logger.d("压缩开始前");
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.d("压缩开始成功");
                        // The multipart field name is passed as the literal "file".
                        model.uploadPhoto(personalId, userToken, "file", file, urlToken);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d("压缩开始失败");
                        view.showToast10("图片格式异常，请稍后再试");
                    }
                }).launch();

            }
        }
    }

    public void onAddPhotoResult(AddPhotoBean bean) {
        String message = bean.getMessage();
        if (!TextUtils.isEmpty(message)) {
            view.showToast10(message);
        }
        // Whatever the add result, the list is hidden and photos are reloaded.
        view.hideVideoList();
        fetchPhotos();
    }

    public void onNetworkError() {
        view.showToast10("网络异常");
        view.hideVideoList();
    }

    /**
     * Passes the byte totals straight through to the view.
     */
    public void showProgress(long totalSize, long currentPosition) {
        view.updateProgress(totalSize, currentPosition);
    }

    /**
     * 初始化Adapter
     */
    public void initPhotos(RecyclerView recyclerView, String audit, String unaudit) {
        // Audit entries come first and are marked checked, then unaudit entries unchecked; for
        // example, audit "a,b" with unaudit "c" gives photos [a checked, b checked, c unchecked]
        // and urls "a,b,c".
        photos = new ArrayList<>();
        urls = "";
        if (!TextUtils.isEmpty(audit) || !TextUtils.isEmpty(unaudit)) {
            if (!TextUtils.isEmpty(audit)) {
                String[] str = audit.split(",");
                for (int i = 0; i < str.length; i++) {
                    String s = str[i];
                    // Empty segments from doubled or trailing commas are skipped, so they add no
                    // PhotoBean.
                    if (!TextUtils.isEmpty(s)) {
                        photos.add(new PhotoBean(s, true));
                    }
                }
                urls = audit;
            }

            if (!TextUtils.isEmpty(unaudit)) {
                String[] str = unaudit.split(",");
                for (int i = 0; i < str.length; i++) {
                    String s = str[i];
                    if (!TextUtils.isEmpty(s)) {
                        photos.add(new PhotoBean(s, false));
                    }
                }
                // A comma is inserted only when audit already contributed, so unaudit alone yields
                // no leading comma.
                if (!TextUtils.isEmpty(urls)) {
                    urls = urls + "," + unaudit;
                } else {
                    urls = unaudit;
                }
            }
        }
        setupAdapter(recyclerView, urls);
    }

    private void setupAdapter(final RecyclerView recyclerView, final String urls) {
        adapter = new PhotoAdapter(R.layout.item_photos_icon, photos, context);
        // Stores 4 under the key that DividerItemDecoration's constructor reads, before those
        // decorations are created below.
        SharedPrefsHelper.getInstance(context).putInt("recyclerLineNum", 4);
        // Four columns, scrolling vertically.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4, LinearLayoutManager.VERTICAL, false));

        /*---------------设置Footer样式----------------*/
        View footer = createFooterView(0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.showMessage("gallery");
            }
        });
        adapter.setFooterViewAsFlow(true);
        // The footer, inflated from the same item layout as a photo, acts as the add tile; its
        // click asks the view to show the gallery message.
        adapter.addFooterView(footer, 0);

        /*---------------设置RecyclerView的分割线---------------*/
        if (!decorationAdded) {
            decorationAdded = true;
            // The VERTICAL decoration draws under each cell and the HORIZONTAL one draws to its
            // right, which together form the grid lines.
            recyclerView.addItemDecoration(new DividerItemDecoration(context, GridLayoutManager.VERTICAL));
            recyclerView.addItemDecoration(new DividerItemDecoration(context, GridLayoutManager.HORIZONTAL));
        }

        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                Logger.d("点击事件-----position==" + position + ", avatars==" + urls);
                // The listener captures the urls passed to setupAdapter and the current photos
                // list, and the dialog reads both.
                showDeleteDialog(urls, photos, position);

            }
        });
    }

    private void showDeleteDialog(final String urls, final List<PhotoBean> photos, final int position) {
        // A new dialog is built for every click and replaces the field, which the listeners below
        // use to dismiss it.
        dialog = new PhotoOptionsDialog(context);
        dialog.setDeleteText("删除照片");
        dialog.setCheckPhotoText("查看大图");
        dialog.setCancelText("取消");

        dialog.setDeleteListener(new PhotoOptionsDialog.OnDeleteListener() {
            @Override
            public void onDelete() {
                dialog.dismiss();

                // Unchecked (unaudit) photos cannot be deleted; the check reads the photos field,
                // the same list the dialog was given.
                if (!PhotoPresenter.this.photos.get(position).isChecked()) {
                    view.showToast10("图片正在审核中，不允许删除图片");
                } else {
                    remainingUrls = "";

                    // Builds a comma list of every checked photo except the one at position. For
                    // example, [a checked, b unchecked, c checked] with position 0 gives "c", and
                    // position 2 gives "a".
                    for (int i = 0; i < photos.size(); i++) {
                        if (i != position) {
                            String photoUrl = photos.get(i).getPhotoUrl();

                            if (!TextUtils.isEmpty(remainingUrls) && photos.get(i).isChecked()) {
                                String s = "," + photoUrl;
                                remainingUrls = remainingUrls + s;
                            } else if (TextUtils.isEmpty(remainingUrls) && photos.get(i).isChecked()) {
                                remainingUrls = remainingUrls + photoUrl;
                            }
                        }
                    }

                    SharedPrefsHelper helper = SharedPrefsHelper.getInstance(context);
                    String personalId = helper.getString("personalId");
                    // The delete request carries the URLs to keep, not the URL being removed; if
                    // none remain, remainingUrls stays empty.
                    model.deletePhoto(personalId, remainingUrls);


                }
            }
        });

        dialog.setCheckPhotoListener(new PhotoOptionsDialog.OnCheckPhotoListener() {
            @Override
            public void onCheckPhoto() {
                dialog.dismiss();
                // The viewer gets the full joined urls string and the clicked position.
                view.openImageViewer(urls, position);
            }
        });

        dialog.setCancelListener(new PhotoOptionsDialog.OnCancelListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    private View createFooterView(int drawableId, View.OnClickListener l) {
        // Also refreshes the recyclerView field from the view. The parent is passed only so the
        // footer gets matching layout params, and it is not attached because the last argument is
        // false.
        recyclerView = view.getRecyclerView();
        View footer = view.getLayoutInflaters().inflate(R.layout.item_photos_icon, (ViewGroup) recyclerView.getParent(), false);
        footer.setOnClickListener(l);
        return footer;
    }

    /**
     * The limit is 15 photos in total. With none, 15 slots are reported. For example, 12 existing
     * photos report pickPhotos(3, "gallery"). Empty segments are not counted.
     */
    public void checkPhotoLimit(String audit, String unaudit) {
        if (TextUtils.isEmpty(audit) && TextUtils.isEmpty(unaudit)) {
            view.pickPhotos(15, "gallery");
        } else {
            // Both lists are counted the same way; audit and unaudit entries are not told apart
            // here.
            selectedPhotos = new ArrayList<>();

            if (!TextUtils.isEmpty(audit)) {
                String[] arr = audit.split(",");
                for (int i = 0; i < arr.length; i++) {
                    String url = arr[i];
                    if (!TextUtils.isEmpty(url)) {
                        selectedPhotos.add(new PhotoBean(url));
                    }
                }
            }

            if (!TextUtils.isEmpty(unaudit)) {
                String[] arr = unaudit.split(",");
                for (int i = 0; i < arr.length; i++) {
                    String url = arr[i];
                    if (!TextUtils.isEmpty(url)) {
                        selectedPhotos.add(new PhotoBean(url));
                    }
                }
            }

            // A URL appearing in both strings is counted twice.
            int count = selectedPhotos.size();

            if (count >= 15) {
                view.showToast10("最多只能上传15张照片");
            } else {
                view.pickPhotos(15 - count, "gallery");
            }
        }
    }

    /**
     * A null bean skips the toast, but the reload below still runs.
     */
    public void onDeleteResult(DeletePhotosBean bean) {
        if (bean != null) {
           // A code of 1 counts as success; any other code shows a generic network message.
           if (bean.getCode() == 1) {
               view.showToast10("图片删除成功");
           } else {
               view.showToast10("网络异常,稍后再试");
           }
        }
        // Reloads from the server after every delete response, whether or not it succeeded.
        fetchPhotos();
    }

}
