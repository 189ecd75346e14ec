/*
 * Shows a floating message banner with a user's nickname and circular avatar near the top of the
 * screen. showForMessage takes the user id from a message bean and fills the views from the local
 * HellowPerson table when a row exists. Otherwise it posts the id, the stored token and a
 * signature to the user-info endpoint, saves the reply as a new row and then fills the views. Taps
 * anywhere on the banner go to the OnUserClickListener, which must be set before the first tap.
 */
package com.tc.tcgirlpro_core2.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.util.NUtil;
import com.tc.widget.voicecallwidget.voicedialwidget.model.TheOtherInformationBean;
import com.tc.tcgirlpro_core2.R;
import com.gardavan.litepal.HellowPerson;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.photo.GlideImageLoader;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.JsonUtil;
import com.gardavan.util.MessagePopBean;
import com.gardavan.util.ScreenUtil;
import com.gardavan.util.SharedPrefsHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.litepal.crud.DataSupport;

/**
 * Popup：悬浮消息
 */

public class UserInfoPopup extends PopupWindow{
    private Context context;
    private View contentView;
    private OnUserClickListener listener;

    TextView nameView;
    ImageView avatarView;
    /**
     * Height is fixed at 84dp; width is the screen width, narrowed by 16dp when shown.
     */
    private int height;
    private int width;
    private String urlSuffix = "?x-oss-process=image/resize,p_50";

    public UserInfoPopup(Context context,int layoutId) {
        super(context);
        this.context=context;

        contentView= LayoutInflater.from(context).inflate(layoutId,null);
        nameView=contentView.findViewById(R.id.tv_name);
        avatarView=contentView.findViewById(R.id.iv_avatar);

        height= ScreenUtil.dpToPx(context,84.0F);
        width= ScreenUtil.getScreenWidth(context);
        setFocusable(false);
        // 设置this可以处理返回键
        contentView.setFocusableInTouchMode(true);
        contentView.setFocusable(true);
        setBackgroundDrawable(new ColorDrawable());

        // Only logs the back key and returns false, leaving the event to normal handling.
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (keyCode==KeyEvent.KEYCODE_BACK)//返回键时打印日志
                {
                    com.orhanobut.logger.Logger.d("OnKEYbANCK", new Object[0]);
                }

                return false;
            }
        });
        setContentView(contentView);
        update();
        setBackgroundDrawable(new ColorDrawable());
        setAnimationStyle(R.style.ShowPopupAnimation);

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
            }
        });

    }

    public interface OnUserClickListener{
        void onClick(View view);
    }

    public void setListener(OnUserClickListener listener){
        this.listener=listener;
    }

    /**
     * The size is recomputed on each call; if dpToPx gives 32 for 16dp on a 720-pixel-wide screen,
     * the width is 688. The non-drop-down path places the banner at the top, 76dp down from the
     * edge.
     */
    public void show(boolean isDropDown, View view, int xOffset, int yOffset){
        setWidth(width-ScreenUtil.dpToPx(context,16.0F));
        setHeight(height);

        if(isDropDown){
            showAsDropDown(view);
        }else{
            showAtLocation(view,Gravity.TOP,0,ScreenUtil.dpToPx(context,76.0F));
        }
    }

    /**
     * Only the id of the bean is used; the views change at once on a cache hit, or later when the
     * request succeeds.
     */
    public void showForMessage(MessagePopBean bean){
        loadUserInfo(context,bean.getId(),avatarView,nameView);

    }

    private void loadUserInfo(Context context,String userId,ImageView iconView,TextView titleView){

        // When several rows share the id, the last one in the returned list supplies the name and
        // picture.
        List<HellowPerson> userInfoLists= DataSupport.where("userId=?",userId).find(HellowPerson.class);
        if(userInfoLists.size()==0){

            String userToken= SharedPrefsHelper.getInstance(context).getString("userToken");

            Map<String,String> map=new HashMap<>();
            map.put("uid",userId);
            map.put("token",userToken);
            // The signature hashes the id followed by the token, so uid 12 with token ab is signed
            // as the hash of 12ab.
            map.put("sign", NUtil.hash(userId+userToken));

            // A failed request leaves both views as they were, since onError does nothing.
            HttpClient.getInstance().postRequest(BaseUrl.loveUrl+"/v1/user/chatShowUserInfo", map, new StringResponseListener() {
                @Override
                public void onSuccess(String response, Call call, Response response1) {
                    // A null body, a failed parse or a missing data section each stop here, with
                    // nothing saved and no view changed.
                    if(response!=null){
                        TheOtherInformationBean bean=JsonUtil.fromJson(response,TheOtherInformationBean.class);
                        if(bean!=null){
                            if(bean.getData()!=null){

                                String name=bean.getData().getNickName();
                                String url=bean.getData().getUrl();

                                HellowPerson chatModle=new HellowPerson();

                                chatModle.setUserId(userId+"");
                                chatModle.setNikeName(bean.getData().getNickName());
                                chatModle.setPicUrl(bean.getData().getUrl());

                                // Saving before updating the views means the next lookup for this
                                // id takes the cache branch instead of making another request.
                                chatModle.save();

                                titleView.setText(name);
                                if(!TextUtils.isEmpty(url)&&iconView!=null){
                                    GlideImageLoader.loadCircleImage(bean.getData().getUrl()+urlSuffix,iconView,R.drawable.default_avatar_cir,R.drawable.default_avatar_cir);
                                }else {
                                    // An empty or null url sets the default avatar as the view
                                    // background rather than loading an image.
                                    iconView.setBackgroundResource(R.drawable.ease_default_avatar);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {

                }

            });
        }else{
            GlideImageLoader.loadCircleImage(userInfoLists.get(userInfoLists.size()-1).getPicUrl()+urlSuffix,iconView,R.drawable.default_avatar_cir,R.drawable.default_avatar_cir);
            titleView.setText(userInfoLists.get(userInfoLists.size()-1).getNikeName());
        }
    }
}
