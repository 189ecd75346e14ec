/*
 * Lets the user set a profile picture and routes them onward once the widget reports success. The
 * widget calls openImagePicker, which asks for camera and storage permissions and, if they are
 * granted, opens PhotoPicker for a single photo with the camera. onActivityResult takes the
 * returned camera path, shows it in the widget and posts a stats event through AdStatsApi. On
 * onUpdateSuccess, the stored sendOrNo and gender values decide whether MainActivity or
 * GirlApproveActivity opens next, and this activity closes.
 */
package com.tc.tcgirlpro_core2.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.app.util.AdStatsApi;
import com.orhanobut.logger.Logger;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.activity_main.view.MainActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.GirlApproveActivity;
import com.gardavan.ui.BaseActivity;
import com.gardavan.ui.BaseWidget;
import com.gardavan.util.Constants;
import com.gardavan.util.PermissionHelper;
import com.gardavan.util.SharedPrefsHelper;
import com.syvevia.updateiconweiget.UpdateIconView;
import com.syvevia.updateiconweiget.weiget.UpdateIconWeiget;
import com.yanzhenjie.permission.Permission;

import java.util.ArrayList;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

public class UpdateIconActivity extends BaseActivity implements UpdateIconView {


    private UpdateIconWeiget updateIconWeiget = null;

    /**
     * Query parameters for the stats post, rebuilt by chooseIconSource on each call.
     */
    private Map<String, String> params;

    /**
     * Holds at most the one path from the latest pick. It is passed to the picker as the
     * preselection and to the widget for display.
     */
    private ArrayList<String> imgPathList = new ArrayList<>();

    @Override
    protected BaseWidget onCreateWidget() {
        updateIconWeiget = (UpdateIconWeiget) findViewById(R.id.update_icon_weight);
        updateIconWeiget.bindWidgetView(this);
        updateIconWeiget.setWidgetView(this);
        return updateIconWeiget;
    }

    @Override
    public void openImagePicker() {
        requestPermissions();
    }

    private void requestPermissions() {
        PermissionHelper.getInstance().requestPermission(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                openPhotoPicker();
            }

            @Override
            public void onDenied() {
            }
        }, Permission.CAMERA, Permission.STORAGE);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onUpdateSuccess() {
        String sendOrNo= SharedPrefsHelper.getInstance(this).getString("sendOrNo");
        Logger.d("sendOrNo=="+sendOrNo,new Object[0]);
        // Example: sendOrNo "1" opens MainActivity. "2" with personalGender "2" opens
        // GirlApproveActivity, and "2" with any other gender opens MainActivity. Any other value
        // opens nothing, and the activity just closes.
        if ("1".equals(sendOrNo)) {
            startActivity(new Intent(UpdateIconActivity.this, MainActivity.class));
        } else if ("2".equals(sendOrNo)) {
            if("2".equals(SharedPrefsHelper.getInstance(this).getString("personalGender"))){
                startActivity(new Intent(UpdateIconActivity.this, GirlApproveActivity.class));
            }else{
                startActivity(new Intent(UpdateIconActivity.this, MainActivity.class));
            }

        }
        finish();
    }

    @Override
    public void onFinish() {
        finish();
    }

    private void openPhotoPicker() {
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(true)
                .setOpenCamera(true)
                .setSelected(imgPathList)
                .start(UpdateIconActivity.this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Emptied on every result, including cancels and other request codes, so a cancelled pick
        // leaves no stale selection. Only a successful result for request code 101 goes further.
        imgPathList.clear();
        if (resultCode == RESULT_OK && requestCode == 101) {
            imgPathList.clear();
            // The pick is read from the CAMEAR_PATH extra. An empty or missing path skips both the
            // display update and the stats post.
            String mCameraImagePath=data.getStringExtra("CAMEAR_PATH");
            if(!TextUtils.isEmpty(mCameraImagePath)){
                imgPathList.add(mCameraImagePath);
                updateIconWeiget.setImageView(imgPathList);
                // Type 2 builds the stats params with Constants.fourteenCode, while type 1 would
                // use fifteenCode.
                chooseIconSource(2);
            }

        }
    }




    @Override
    public void requestDataFail(String message) {

    }

    @Override
    public void netUnable() {

    }

    @Override
    public void netUnablePrompt() {

    }

    public void chooseIconSource(int type) {
        if (type == 1) {
            params = AdStatsApi.getInstance().buildUserParams(Constants.fifteenCode, this);
        } else if (type == 2) {
            params = AdStatsApi.getInstance().buildUserParams(Constants.fourteenCode, this);
        }
        // Posts the params to the count path; no result is observed here.
        AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, params);
    }
}
