package com.tc.weiget.privatevideoweiget;

/**
 * The widget's side, driven by PrivateVideoPresenter.
 */
public interface PrivateVideoView extends PrivateVideoBaseView {
    void showContent();

    void showEmptyState();

    void hideLoading();

    void setPlayers(String url);

    void showEmptyList();

    void showList();

    void showLoading();

    /**
     * The stored video's content id, URL ("" when none) and review status.
     */
    void showAuditInfo(String id, String path, String type);

    void onUploadSuccess();

    void showUploadError();

    void showDeleteSuccess();

    void showDeleteError();
}
