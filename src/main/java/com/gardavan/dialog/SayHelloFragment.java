/*
 * Shows a cancelable card for one nearby user with nickname, age, distance and avatar, plus like
 * and dislike buttons that hand the same user object to optional listeners. setUserData must be
 * called before the view is created, because bindUser runs only once, from onCreateView. A missing
 * nickname or a zero age shows a secrecy label. Distances below 1000 show in meters and larger
 * ones in kilometers with two decimals.
 */
package com.gardavan.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tcgirlpro.lib.R;
import com.gardavan.photo.GlideImageLoader;
import com.gardavan.util.SharedPrefsHelper;
import com.gardavan.utilbean.NearTheMapBean;

import java.text.DecimalFormat;

public class SayHelloFragment extends DialogFragment implements View.OnClickListener {

    private RelativeLayout userInfoBg;
    private ImageView userIcon;
    private RelativeLayout bottomUserInfo;
    private TextView nicknameView;
    private TextView ageView;
    private TextView distanceView;
    private RelativeLayout likeWhoLayout;
    private ImageView dislikeView;
    private ImageView likeView;

    private LikeListener likeListener;
    private DislikeListener dislikeListener;

    /**
     * Shared by bindUser and onClick. When it is null, the card keeps its layout defaults and the
     * listeners receive null.
     */
    private NearTheMapBean.DataBean userData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setCancelable(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View v = inflater.inflate(R.layout.dialogfragment_say_hello, container);

        userInfoBg = (RelativeLayout) v.findViewById(R.id.rl_user_info_bg);
        userIcon = (ImageView) v.findViewById(R.id.iv_user_icon);
        bottomUserInfo = (RelativeLayout) v.findViewById(R.id.rl_bottom_user_info);
        nicknameView = (TextView) v.findViewById(R.id.tv_user_nick_name);
        ageView = (TextView) v.findViewById(R.id.tv_user_age);
        distanceView = (TextView) v.findViewById(R.id.tv_distance);
        likeWhoLayout = (RelativeLayout) v.findViewById(R.id.rl_like_who);
        dislikeView = (ImageView) v.findViewById(R.id.iv_dislike);
        likeView = (ImageView) v.findViewById(R.id.iv_like);

        if (userData != null) {
            bindUser(userData);
        }

        likeView.setOnClickListener(this);
        dislikeView.setOnClickListener(this);

        return v;
    }

    private void bindUser(NearTheMapBean.DataBean userData) {
        if (userData != null) {
            String nickname = userData.getNickname();
            if (!TextUtils.isEmpty(nickname)) {
                nicknameView.setText(nickname);
            } else {
                nicknameView.setText("保密");
            }

            int age = userData.getAge();
            // A zero age is treated as unknown, so 25 shows "25岁" and 0 shows the secrecy label.
            if (age != 0) {
                ageView.setText(age + "岁");
            } else {
                ageView.setText("保密");
            }

            int distance = userData.getDistance();
            // 1500 goes to formatDistance and shows "1.50公里", and 999 shows "999米". 0 falls to the
            // else branch, which also shows "0米".
            if (distance != 0) {
                if (distance >= 1000) {
                    String aa = formatDistance(distance, 1000);
                    distanceView.setText(aa + "公里");

                } else {
                    distanceView.setText(distance + "米");
                }
            } else {
                distanceView.setText(distance + "米");
            }

            int defaultIcon;
            // The stored personalGender value picks the placeholder avatar: "1" uses the women
            // default, and any other or missing value uses the men default.
            if ("1".equals(SharedPrefsHelper.getInstance(getContext().getApplicationContext()).getString("personalGender"))) {
                defaultIcon = R.drawable.touxiang_default_women_bg;
            } else {
                defaultIcon = R.drawable.touxiang_default_men_bg;
            }
            GlideImageLoader.loadImage(getActivity().getApplicationContext(),
                    userData.getAvatar(),
                    userIcon,
                    defaultIcon,
                    defaultIcon);
        }
    }

    /**
     * Converts both values to float before dividing so the result keeps its decimals, and the
     * pattern always prints two decimal places; for example, 2500 with unit 1000 gives "2.50".
     */
    private String formatDistance(int distance, int unit) {
        float aa = distance;
        float bb = unit;
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(aa / bb);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The listener gets the stored user object rather than values read back from the views,
        // and the dialog stays open.
        if (id == R.id.iv_like) {
            if (likeListener != null) {
                likeListener.onLike(userData);
            }
        } else if (id == R.id.iv_dislike) {
            if (dislikeListener != null) {
                dislikeListener.onDislike(userData);
            }
        }
    }

    public SayHelloFragment setUserData(NearTheMapBean.DataBean userData) {
        this.userData = userData;
        return this;
    }

    public void setLikeListener(LikeListener likeListener) {
        this.likeListener = likeListener;
    }

    public void setDislikeListener(DislikeListener dislikeListener) {
        this.dislikeListener = dislikeListener;
    }

    public interface LikeListener {
        public void onLike(NearTheMapBean.DataBean userData);
    }

    public interface DislikeListener {
        public void onDislike(NearTheMapBean.DataBean userData);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Swallows the IllegalStateException that show throws after the host saved its state, so
        // the card is simply not shown.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            //显示失败时忽略
        }
    }
}
