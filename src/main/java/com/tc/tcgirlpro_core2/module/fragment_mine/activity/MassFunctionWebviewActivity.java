/*
 * Hosts MassFunctionWebviewWidget and carries out what it asks of its host: reading the URL, type
 * and banner id from the launch extras, showing toasts, closing, opening a pay page or service
 * chat, and picking photos. onCreateWidget binds the widget to this activity, and the widget then
 * calls back through the MassFunctionHost methods. Photo picks run through the shared
 * selectedPhotos list. pickPhotos passes it to PhotoPicker as the current selection, and
 * onActivityResult fills it with the returned paths, hands it to the widget's setAddPhotoToNet and
 * then empties it. When the screen is destroyed with type "2", a GuideInformEvent("1") is posted.
 */
package com.tc.tcgirlpro_core2.module.fragment_mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.app.activity.YFBaseActivity;
import com.app.eventbean.GuideInformEvent;
import com.tc.tcgirlpro_core2.R;
import com.tc.weiget.massfunctionwebview.widget.MassFunctionHost;
import com.tc.weiget.massfunctionwebview.widget.MassFunctionWebviewWidget;
import com.gardavan.ui.BaseWidget;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.ManifestReader;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

import org.greenrobot.eventbus.EventBus;

public class MassFunctionWebviewActivity extends YFBaseActivity implements MassFunctionHost {
    private MassFunctionWebviewWidget webviewWidget;
    /**
     * Holds the latest intent delivered through onNewIntent and stays null until one arrives.
     */
    private Intent newIntent;

    @Override
    protected BaseWidget onCreateWidget() {
        webviewWidget = (MassFunctionWebviewWidget) findViewById(R.id.widget_mass_function_webview);
        webviewWidget.bindWidgetView(this);
        webviewWidget.setWidgetView(this);
        return webviewWidget;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        newIntent = intent;
    }

    @Override
    public String getUrl() {
        return resolveExtras().getString("common_webview_url");
    }

    @Override
    public String getType() {
        return resolveExtras().getString("COMMON_WEBVIEW_TYPE");
    }

    @Override
    public String getBannerId() {
        return resolveExtras().getString("COMMON_WEBVIEW_BANNER_ID");
    }

    // 根据方法来决定返回什么样的Bundle(把intent重新传过来的Bundle信息传入Bundle里)
    private Bundle resolveExtras() {
        Bundle bundle = new Bundle();
        // Extras come from the launch intent until onNewIntent has stored one, and from newIntent
        // only when getIntent() returns null. In the remaining case the empty Bundle made above is
        // returned, so every lookup gives null.
        if (getIntent() == null && newIntent != null) {
            bundle = newIntent.getExtras();
        } else if (newIntent == null) {
            bundle = getIntent().getExtras();
        }
        return bundle;
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void closeWidget() {
        finish();
    }

    @Override
    public Activity getActivitys() {
        return this;
    }

    @Override
    public void openWebViewByType(String type) {
        Intent intent = null;
        String payUrl = "";
        // Both "vip" and "diamonds" open PayWebViewActivity, which reads the "payUrl" extra in its
        // getUrl. They differ only in the path appended after loveUrl + "/v1".
        if ("vip".equals(type)) {
            payUrl = BaseUrl.loveUrl + "/v1" + BaseUrl.buyVipAliasPath;
            intent = new Intent(this, PayWebViewActivity.class);
        } else if ("diamonds".equals(type)) {
            payUrl = BaseUrl.loveUrl + "/v1" + BaseUrl.buyMasonryPath;
            intent = new Intent(this, PayWebViewActivity.class);
        }
        Bundle bundle = new Bundle();
        bundle.putString("payUrl", payUrl);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void openServiceChat() {
        // The intent action is the manifest meta-data value under "COM_TC_CHAT_ID", so the target
        // screen is chosen by the manifest and not by a class named here. "userId" is passed as
        // the string "0".
        Intent intent = new Intent(ManifestReader.getInstance().getMetaData(this, "COM_TC_CHAT_ID"));
        intent.putExtra("userId", "0");
        intent.putExtras(new Bundle());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // getType still reads the extras after super.onDestroy, and the event is posted only for
        // type "2".
        if ("2".equals(getType())) {
            EventBus.getDefault().post(new GuideInformEvent("1"));
        }
        webviewWidget.recycle();
    }

    @Override
    public void onBackPressed() {
        // finish() runs after the default back handling, whatever that handling did.
        super.onBackPressed();
        finish();
    }

    // ===============================================================选择头像
    private ArrayList<String> selectedPhotos = new ArrayList<>();

    @Override
    public void pickPhotos(int count) {
        // Passing selectedPhotos as the selection preselects whatever it holds. onActivityResult
        // empties it after each result, so a new pick normally starts with nothing selected. The
        // camera tile and GIFs are shown.
        PhotoPicker.builder()
                .setPhotoCount(count)
                .setShowCamera(true)
                .setShowGif(true)
                .setSelected(selectedPhotos)
                .start(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This list is cleared first because pickPhotos hands it to the picker as the current
        // selection. Codes 233 and 666 bring picked paths under "SELECTED_PHOTOS", and 101 brings
        // a camera path under "CAMEAR_PATH".
        selectedPhotos.clear();
        // A cancelled result or a null data intent skips this block; requestCode 666 is handled
        // the same way as PhotoPicker.REQUEST_CODE.
        if (resultCode == RESULT_OK && ((requestCode == PhotoPicker.REQUEST_CODE) || (requestCode == 666)) && data != null) {
            // The field is replaced by the list from the result, so the list handed to the picker
            // earlier is no longer referenced here.
            selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            if (selectedPhotos == null) {
                selectedPhotos = new ArrayList<>();
            }
            // An empty result makes no upload call.
            if (selectedPhotos != null && selectedPhotos.size() > 0) {
                webviewWidget.setAddPhotoToNet(selectedPhotos);
            }
        }
        // 拍照返回的图片路径
        if (resultCode == RESULT_OK && (requestCode == 101)) {
            // The camera branch builds a one-element list from "CAMEAR_PATH". An empty or missing
            // path returns early with nothing sent.
            selectedPhotos.clear();
            String cameraPath = data.getStringExtra("CAMEAR_PATH");
            if (!TextUtils.isEmpty(cameraPath)) {
                selectedPhotos.add(cameraPath);
            } else {
                return;
            }
            if (selectedPhotos != null && selectedPhotos.size() > 0) {
                webviewWidget.setAddPhotoToNet(selectedPhotos);
            }
        }
        // The same list object passed to setAddPhotoToNet is emptied once that call returns.
        selectedPhotos.clear();
    }
}
