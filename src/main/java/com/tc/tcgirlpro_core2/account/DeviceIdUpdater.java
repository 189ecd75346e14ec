/*
 * Reports a changed device identifier to the server so its record moves from an old number to a
 * new one. updateDeviceId compares the new id with the one last saved under ACTIVATET_the_DEVICE
 * and posts a signed request when they differ. It saves the new id only after the server answers
 * with code 1, so a failed call leaves the old value and the same id is sent again on the next
 * call.
 */
package com.tc.tcgirlpro_core2.account;

import android.content.Context;
import android.text.TextUtils;

import com.app.util.NUtil;
import com.orhanobut.logger.Logger;
import com.tc.tcgirlpro_core2.bean.UpdatePhoneIDBean;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.DeviceInfo;
import com.gardavan.util.JsonUtil;
import com.gardavan.util.SharedPrefsHelper;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 修改IMEI
 */
public class DeviceIdUpdater {
    private Context context;
    private static volatile DeviceIdUpdater instance = null;

    private DeviceIdUpdater(Context context) {
        this.context = context;
    }

    public static DeviceIdUpdater getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceIdUpdater.class) {
                if (instance == null) {
                    instance = new DeviceIdUpdater(context);
                }
            }
        }
        return instance;

    }


    // 修改IMEI
    public void updateDeviceId(final String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            // 若当前设备获取不到id,不更新
            return;
        }
        // When the stored value is the marker "activate_device", the old number sent is the serial
        // id from DeviceInfo instead, and this path posts even if that equals deviceId.
        String id = SharedPrefsHelper.getInstance(context).getString("ACTIVATET_the_DEVICE");
        if ("activate_device".equals(id)) {
            id = DeviceInfo.getInstance(context).getDeviceSerialId();
        } else {
            if (deviceId.equals(id)) {
                return;
            }
        }
        Map<String, String> map = new HashMap<>();
        map.put("oldNum", id);
        map.put("newNum", deviceId);
        map.put("type", "1");
        // The sign is NUtil.hash over oldNum, newNum and type joined in that order, so it must
        // change together with those three map values.
        map.put("sign", NUtil.hash(id + deviceId + "1"));
        Logger.d("更新IMEI--map==" + map.toString(), new Object[0]);
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v1/phone/updatePhoneID", map, new StringResponseListener() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Logger.d("更新IMEI成功--s==" + s, new Object[0]);
                UpdatePhoneIDBean updatePhoneIDBean = JsonUtil.fromJson(s, UpdatePhoneIDBean.class);
                // A null parse result or any code other than 1 leaves the saved id unchanged.
                if (updatePhoneIDBean != null && 1 == updatePhoneIDBean.getCode()) {
                    SharedPrefsHelper.getInstance(context).putString("ACTIVATET_the_DEVICE", deviceId);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (response != null) {
                    Logger.d("更新IMEI失败--response==" + response.toString() + ",e==" + e.getMessage(), new Object[0]);
                } else {
                    Logger.d("更新IMEI失败--e==" + e.getMessage(), new Object[0]);
                }
            }
        });
    }
}
