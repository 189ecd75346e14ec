package com.tc.weiget.litterhelperweiget;

/**
 * The widget's side: results of the private photo requests, "1" done or "0" failed, handed on to
 * the page.
 */
public interface LitterHelperView extends LitterHelperBaseView {
    void onPrivateUploadSuccess(String result);

    void onChangeUploadSuccess(String result);

    void onDeleteSuccess(String result);
}
