/*
 * Shows another user's profile page and attaches its actions: greeting, messaging, voice and video
 * calls, paid contact reveal, blocking, reporting and ads. loadUserProfile posts the viewer's
 * stored personalId and the target id, parses the reply into the shared data field, and fills
 * either the photo gallery or the no-photo header plus the detail texts. It then calls the setup
 * methods, which attach click listeners. Those listeners read data, headImg and nickname only when
 * clicked, so they always act on the most recently loaded profile. The phone, wx and QQ buttons
 * check local LitePal records, query the diamond balance, ask for confirmation, charge through
 * sellDiamond and then show the contact. Host-facing events go through callback, which
 * setWidgetView must set before any of them fires.
 */
package com.tc.widget.personaldata;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.app.advertisement.bean.FilterAdBean;
import com.app.advertisement.dialog.AdDialog;
import com.app.eventbean.NearByEventBuS;
import com.app.util.AdStatsApi;
import com.app.util.NUtil;
import com.app.util.UserStatusApi;
import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.stx.xhb.xbanner.XBanner;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.litepal.HellowPerson;
import com.gardavan.litepal.PhoneContactBean;
import com.gardavan.litepal.QqContactBean;
import com.gardavan.litepal.SayHellow;
import com.gardavan.litepal.SqUserInfo;
import com.gardavan.litepal.WxContactBean;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.photo.GlideImageLoader;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.ChannelUtil;
import com.gardavan.util.ConfirmDialog;
import com.gardavan.util.Constants;
import com.gardavan.util.JsonUtil;
import com.gardavan.util.ManifestReader;
import com.gardavan.util.SharedPrefsHelper;
import com.gardavan.utilbean.PersonalBean;
import com.syvevia.advertisingdownloadwidget.AdDownloadNotifier;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

/**
 * Implements PersonalInfoView itself so the dialogs and listeners here can call initRightButton,
 * cancelNetCheck and getFocous on this object, which then forwards each call to the host stored in
 * callback.
 */
public class PersonalDataWidget extends BaseWidget implements PersonalInfoView {

    private ImageView noPhotoBack;
    private AutoRelativeLayout photoLayout;
    private ImageView noPhotoMore;
    private AutoLinearLayout noPhotoLayout;
    private ImageView touxiang;
    private TextView shipinDiamond;
    private TextView yuyinDiamond;
    private ImageView online;
    private TextView signle;
    private AutoLinearLayout shenheRela;
    private String headImg;
    private String nickname;
    private TextView nickname_;
    private TextView gender_;
    private TextView age_;
    private TextView perLocation;
    private LinearLayout personLook;
    private LinearLayout personWX;
    private LinearLayout personQQ;
    private ImageView personAdv1;
    private ImageView personAdv2;
    private AutoRelativeLayout shenheRela2;
    private View shenheView1;
    private View shenheView2;
    private AutoLinearLayout shenheLinear2;
    private TextView userId;
    private XBanner mBanner;
    private XBanner downAdvBanner;
    private TextView nickname1;
    private TextView gender1;
    private TextView age1;
    private TextView height1;
    private TextView income1;
    private TextView marry1;
    private TextView education1;
    private TextView job1;
    private TextView birthday1;
    private TextView weight1;
    private TextView figure1;
    private RadioButton rbtVideo;
    private RadioButton rbtYuyin;
    private RadioButton rbtSixin;
    private RadioButton rbtSayhello;
    /**
     * Host that receives close, failure and dialog-driven events. It is assigned only by
     * setWidgetView, so every path that touches it needs that call to have happened first.
     */
    private PersonalInfoView callback;
    private AutoLinearLayout linearLayout;
    private ImageView personalBack;
    private ImageView personalMore;
    /**
     * Query suffix appended verbatim to every gallery image URL before Glide loads it; the banner
     * never loads the bare URL.
     */
    private String imgCropProsses = "?x-oss-process=image/resize,p_90";
    /**
     * Most recently parsed profile response. Every button listener reads this field when clicked
     * rather than capturing it, so a later loadUserProfile changes what an already attached
     * listener shows or sends.
     */
    private PersonalBean data;
    /**
     * Holds the dialog from the latest showConfirmDialog call; its button listeners dismiss
     * through this field, so a newer call replaces the dialog they act on.
     */
    private ConfirmDialog dialog;

    public PersonalDataWidget(Context context) {
        super(context);
    }

    public PersonalDataWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PersonalDataWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Binds every child view by id once. It must run after inflateLayout, because before that the
     * ids do not exist in this view's hierarchy and findViewById would return null.
     */
    private void initViews() {
        mBanner = (XBanner) findViewById(R.id.banner);
        nickname1 = (TextView) findViewById(R.id.nikename);
        userId = (TextView) findViewById(R.id.user_id);
        gender1 = (TextView) findViewById(R.id.gender);
        age1 = (TextView) findViewById(R.id.age);
        height1 = (TextView) findViewById(R.id.height);
        income1 = (TextView) findViewById(R.id.jibenshouru);
        marry1 = (TextView) findViewById(R.id.hunyin_state);
        education1 = (TextView) findViewById(R.id.education);
        job1 = (TextView) findViewById(R.id.occupation);
        birthday1 = (TextView) findViewById(R.id.birthday);
        weight1 = (TextView) findViewById(R.id.weight);
        figure1 = (TextView) findViewById(R.id.figure);
        rbtVideo = (RadioButton) findViewById(R.id.rbt_video);
        rbtYuyin = (RadioButton) findViewById(R.id.rbt_yuyin);
        rbtSixin = (RadioButton) findViewById(R.id.rbt_sixin);
        rbtSayhello = (RadioButton) findViewById(R.id.rbt_sayhellow);
        linearLayout = (AutoLinearLayout) findViewById(R.id.personal_layout);
        personalBack = (ImageView) findViewById(R.id.personal_back);
        personalMore = (ImageView) findViewById(R.id.personal_more);

        photoLayout = (AutoRelativeLayout) findViewById(R.id.pic_relative);
        noPhotoLayout = (AutoLinearLayout) findViewById(R.id.pic_linear);
        touxiang = (ImageView) findViewById(R.id.gere_touxiang);
        noPhotoBack = (ImageView) findViewById(R.id.personal_back_wu);
        noPhotoMore = (ImageView) findViewById(R.id.personal_more_wu);
        shipinDiamond = (TextView) findViewById(R.id.shipin_zuanshi);
        yuyinDiamond = (TextView) findViewById(R.id.yuyin_zuanshi);
        online = (ImageView) findViewById(R.id.iv_status);
        signle = (TextView) findViewById(R.id.personal_sign);
        shenheRela = (AutoLinearLayout) findViewById(R.id.shenhe_linear);
        shenheLinear2 = (AutoLinearLayout) findViewById(R.id.shenhe_linear2);
        nickname_ = (TextView) findViewById(R.id.nikename_);
        gender_ = (TextView) findViewById(R.id.gender_);
        age_ = (TextView) findViewById(R.id.age_);
        personLook = (LinearLayout) findViewById(R.id.look_phone);
        personWX = (LinearLayout) findViewById(R.id.look_wx);
        personQQ = (LinearLayout) findViewById(R.id.look_qq);
        shenheRela2 = (AutoRelativeLayout) findViewById(R.id.shenhe_rela);
        shenheView1 = findViewById(R.id.shenhe_view1);
        shenheView2 = findViewById(R.id.shenhe_view2);
        downAdvBanner = (XBanner) findViewById(R.id.personal_adv_banner);
        personAdv1 = (ImageView) findViewById(R.id.personal_fw_1);
        personAdv2 = (ImageView) findViewById(R.id.personal_fw_2);

        // Location text, later filled from the profile's address or set to "保密".
        perLocation = (TextView) findViewById(R.id.per_location);//定位

    }

    @Override
    protected void initView() {
        // Inflation comes first so that initViews finds the children it binds.
        inflateLayout(R.layout.personaldata);
        initViews();
    }

    @Override
    public void setWidgetView(NetCallback netCallboack) {
        // The cast throws ClassCastException when the supplied NetCallback does not also implement
        // PersonalInfoView, so the host must implement both.
        callback = (PersonalInfoView) netCallboack;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    public BasePresenter getPresenter() {
        // No presenter is used; all requests in this widget go straight through HttpClient.
        return null;
    }

    /**
     * Entry point that loads and renders one profile. fids is the viewed user's id; index, group
     * and lastitem are passed unchanged into the greet success event; filterAdBean may be null, in
     * which case no ads are set up.
     */
    public void loadUserProfile(final String fids, final int index, final int group, final int lastitem, final FilterAdBean filterAdBean) {
        // The viewer's own id comes from shared preferences under "personalId" and is used both in
        // the request and to detect viewing one's own profile.
        final String uid = SharedPrefsHelper.getInstance(getContext()).getString("personalId");
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("fid", fids);
        // The hash input is uid followed directly by fids with no separator; for uid "12" and fids
        // "34", NUtil.hash receives "1234".
        params.put("sign", NUtil.hash(uid + fids));
        // All rendering happens in onSuccess, so until the response arrives none of the views
        // below are filled and none of the listeners are attached.
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v1/user/OrderPeopleInfo", params, new StringResponseListener() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                Logger.d(result, new Object[0]);
                String sendOrNo = SharedPrefsHelper.getInstance(getContext()).getString("sendOrNo");
                // When the stored sendOrNo is "1", the video and voice buttons and the shenhe
                // views are hidden before any data is parsed. Other values leave them as the
                // layout defines them.
                if (sendOrNo.equals("1")) {
                    rbtVideo.setVisibility(GONE);
                    rbtYuyin.setVisibility(GONE);
                    shenheRela2.setVisibility(GONE);
                    shenheView1.setVisibility(GONE);
                    shenheView2.setVisibility(GONE);
                    shenheLinear2.setVisibility(GONE);
                }

                // The back and more listeners for the photo header are attached on every
                // successful response, whether or not the body parses.
                personalBack.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.close();
                    }
                });

                personalMore.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMoreMenu(personalMore, fids);
                    }
                });


                // Only a non-null body is parsed; a null body leaves every text and listener below
                // untouched.
                if (result != null) {
                    if (uid.equals(fids)) {
                        // Hides the action bar when the stored personalId equals the requested id,
                        // so a viewer cannot greet, call or message their own id.
                        linearLayout.setVisibility(GONE);
                    }
                    // Stored in the field before anything else reads it, because the setup methods
                    // called below and their click listeners all read data rather than receive it
                    // as an argument.
                    data = JsonUtil.fromJson(result, PersonalBean.class);
                    if (data != null && data.getData() != null) {
                        // The uid is turned into text by concatenating it with an empty string, so
                        // any numeric type prints in decimal.
                        userId.setText(data.getData().getUid()+"");
                        nickname = data.getData().getNickname();
                        nickname1.setText(nickname);
                        nickname_.setText(nickname);
                        int gender = data.getData().getGender();

                        // Gender 1 maps to "男" and 2 to "女" in both labels. Any other value,
                        // including 0, leaves both labels with whatever text they already had.
                        if (gender == 1) {
                            gender1.setText("男");
                            gender_.setText("男");

                        }
                        if (gender == 2) {
                            gender1.setText("女");
                            gender_.setText("女");
                        }

                        int age = data.getData().getAge();
                        // A zero age is treated as unset: the detail label shows "保密" and the
                        // header label is cleared, whereas 25 would show "25岁" in both.
                        if (age != 0) {
                            age1.setText(age + "岁");
                            age_.setText(age + "岁");
                        } else {

                            age1.setText("保密");
                            age_.setText("");
                        }

                        // Read again so the price texts depend on the current value: "1" hides the
                        // shenhe row, "2" fills the prices, and any other value does neither.
                        String sendOrNo1 = SharedPrefsHelper.getInstance(getContext()).getString("sendOrNo");
                        if ("1".equals(sendOrNo1)) {
                            shenheRela.setVisibility(GONE);
                        } else if ("2".equals(sendOrNo1)) {
                            String vidio = data.getData().getVidio();
                            // Only a non-empty price overwrites the text, so an empty or null
                            // value keeps the layout's default text in shipinDiamond; the voice
                            // price below follows the same rule.
                            if (!"".equals(vidio) && vidio != null) {
                                shipinDiamond.setText(vidio);

                            }
                            String voice = data.getData().getVoice();
                            if (!"".equals(voice) && voice != null) {
                                yuyinDiamond.setText(voice);

                            }
                        }


                        // headImg and nickname are kept in fields so the voice and video call
                        // listeners can pass them to the call screen later.
                        headImg = data.getData().getAvatar();
                        final String imgMutl = data.getData().getAvatars();

                        // A non-empty avatars string selects the gallery layout; null or ""
                        // selects the no-photo layout with a circular head image.
                        if (imgMutl != null && !"".equals(imgMutl)) {
                            photoLayout.setVisibility(View.VISIBLE);
                            noPhotoLayout.setVisibility(View.GONE);
                            // String.split drops trailing empty strings, so "a.jpg,b.jpg," gives
                            // two pages, while "a.jpg,,b.jpg" gives three pages, the middle one an
                            // empty URL.
                            String[] arr = imgMutl.split(",");
                            final List<String> list = new ArrayList<>();
                            for (int i = 0; i < arr.length; i++) {
                                list.add(arr[i]);
                            }
                            // The second argument is passed as null, so the banner receives only
                            // the URL list.
                            mBanner.setData(list, null);
                            mBanner.setmAdapter(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    ImageView imageView = (ImageView) view;
                                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                    // Each page loads its URL with the suffix appended; for
                                    // "a.jpg" Glide requests
                                    // "a.jpg?x-oss-process=image/resize,p_90" and fits it inside
                                    // the view without cropping.
                                    Glide.with(getContext()).load(list.get(position) + imgCropProsses).into(imageView);
                                }
                            });

                            mBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                                @Override
                                public void onItemClick(XBanner banner, Object model, View view, int position) {

                                }
                            });

                        } else {
                            // No-photo branch: its own back and more buttons need their own
                            // listeners because the gallery header holding the other pair is
                            // hidden.
                            photoLayout.setVisibility(View.GONE);
                            noPhotoLayout.setVisibility(View.VISIBLE);
                            noPhotoBack.setOnClickListener(new OnClickListener() {         //无图布局
                                @Override
                                public void onClick(View v) {
                                    callback.close();
                                }
                            });

                            noPhotoMore.setOnClickListener(new OnClickListener() {         //无图布局
                                @Override
                                public void onClick(View v) {
                                    showMoreMenu(noPhotoMore, fids);
                                }
                            });

                            String onLine = data.getData().getOnLine();
                            // Only the exact string "1" counts as online; null, empty or any other
                            // value shows the offline badge.
                            if (TextUtils.isEmpty(onLine) || !"1".equals(onLine)) {
                                online.setBackgroundResource(R.drawable.off_line);
                            } else {
                                online.setBackgroundResource(R.drawable.on_line);
                            }
                            String personalGender = SharedPrefsHelper.getInstance(getContext()).getString("personalGender");
                            // The placeholder and error image depend on the viewer's own stored
                            // personalGender, not the viewed user's gender: "1" picks the woman
                            // drawable and anything else the man drawable.
                            if ("1".equals(personalGender)) {
                                GlideImageLoader.loadCircleImage(headImg, touxiang, R.drawable.default_avatar_cir_ddd_woman, R.drawable.default_avatar_cir_ddd_woman);
                            } else {

                                GlideImageLoader.loadCircleImage(headImg, touxiang, R.drawable.default_avatar_cir_ddd_man, R.drawable.default_avatar_cir_ddd_man);
                            }

                            // In this branch only the detail gender label is set again; the header
                            // label was already set above.
                            if (gender == 1) {
                                gender1.setText("男");

                            }
                            if (gender == 2) {
                                gender1.setText("女");
                            }

                        }

                        // These are attached after data is assigned, and each listener returns
                        // early if data or its payload is null at click time.
                        setupQqButton(fids);
                        setupWechatButton(fids);
                        setupPhoneButton(fids);

                        String sign = data.getData().getSign();
                        // An empty or null signature falls back to a fixed prompt text; the detail
                        // fields below use the same empty-or-null test with "保密" as the fallback.
                        if (!"".equals(sign) && sign != null) {
                            signle.setText(sign);
                        } else {
                            signle.setText("对方还未填写个性签名~");
                        }

                        String incomeStr = data.getData().getIncome();
                        if (!"".equals(incomeStr) && incomeStr != null) {
                            income1.setText(incomeStr);
                        } else {
                            income1.setText("保密");
                        }

                        String marryStr = data.getData().getMarry();
                        if (!"".equals(marryStr) && marryStr != null) {
                            marry1.setText(marryStr);
                        } else {
                            marry1.setText("保密");
                        }

                        String place = data.getData().getAddress();
                        // The address is also rejected when it is the literal text "null", which a
                        // plain null check would let through.
                        if (!TextUtils.isEmpty(place) && !"null".equals(place)) {
                            perLocation.setText(place);
                        } else {
                            perLocation.setText("保密");
                        }

                        String educationStr = data.getData().getEducation();
                        if (!"".equals(educationStr) && educationStr != null) {
                            education1.setText(educationStr);
                        } else {
                            education1.setText("保密");
                        }

                        String jobStr = data.getData().getJob();
                        if (!"".equals(jobStr) && jobStr != null) {
                            job1.setText(jobStr);
                        } else {
                            job1.setText("保密");
                        }

                        String birthStr = data.getData().getBirth();
                        if (!"".equals(birthStr) && birthStr != null) {
                            birthday1.setText(birthStr);
                        } else {
                            birthday1.setText("保密");
                        }

                        String height = data.getData().getHeight();
                        if (!"".equals(height) && height != null) {
                            height1.setText(height);
                        } else {
                            height1.setText("保密");
                        }

                        String weight = data.getData().getWeight();
                        if (!"".equals(weight) && weight != null) {
                            weight1.setText(weight);
                        } else {
                            weight1.setText("保密");
                        }

                        String figureStr = data.getData().getFigure();
                        if (!"".equals(figureStr) && figureStr != null) {
                            figure1.setText(figureStr);
                        } else {
                            figure1.setText("保密");
                        }
                        // The greet button needs the viewer's uid and the list position values so
                        // it can post them back through EventBus after a successful greeting.
                        setupGreetButton(fids, index, group, uid, lastitem);
                        setupVideoCallButton(fids);
                        setupVoiceCallButton(fids);
                        setupMessageButton(fids);
                        // Ads are only set up when the caller supplied a FilterAdBean; without one
                        // the ad views keep their layout visibility.
                        if (filterAdBean != null) {
                            setupAds(filterAdBean);
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A failed request reports the exception message to the host, or an empty string
                // when no exception object is given.
                requestDataFail(e != null ? e.getMessage() : "");
            }
        });
    }


    @Override
    public void netUnable() {


    }

    @Override
    public void netUnablePrompt() {

    }

    @Override
    public void requestDataFinish() {

    }

    @Override
    public void requestDataFail(String msg) {

        // Forwards failures to the host, so the host decides how to present them.
        callback.requestDataFail(msg);
    }

    @Override
    public void close() {

    }

    @Override
    public void initRightButton() {
        // Reached from showConfirmDialog when the VIP dialog's yes button is pressed.
        callback.initRightButton();
    }

    @Override
    public void cancelNetCheck() {
        // Reached from showConfirmDialog when the verification dialog's yes button is pressed.
        callback.cancelNetCheck();
    }

    @Override
    public boolean getFocous() {
        // Every dialog in this widget is shown only when this returns true, so the host's answer
        // decides whether any prompt appears at all.
        return callback.getFocous();
    }

    /**
     * 广告
     *
     * @param filterAdBean
     */
    private void setupAds(final FilterAdBean filterAdBean) {
        // Fills the bottom banner, up to two fixed slots and one popup from the ad bean; each list
        // is checked for size before use, and each ad logs an impression with "1" and a click with
        // "2".
        if (filterAdBean.getDownBannerList().size() != 0) {
            downAdvBanner.setVisibility(View.VISIBLE);
            downAdvBanner.setData(filterAdBean.getDownBannerList(), null);
            // The impression for a page is logged inside loadBanner, so it is sent each time the
            // adapter loads that page, not once per ad.
            downAdvBanner.setmAdapter(new XBanner.XBannerAdapter() {
                @Override
                public void loadBanner(XBanner banner, Object model, View view, int position) {
                    ImageView imageView = (ImageView) view;
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Banner ads are center-cropped, unlike the profile gallery, which fits the
                    // image inside the view.
                    Glide.with(getContext()).load(filterAdBean.getDownBannerList().get(position).getContent()).into(imageView);


                    Map<String, String> downBannerParams = AdStatsApi.getInstance().buildAdLogParams("1", filterAdBean.getDownBannerList().get(position).getId() + "", getContext());
                    AdStatsApi.getInstance().postAdLog(downBannerParams);
                }
            });

            downAdvBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                @Override
                public void onItemClick(XBanner banner, Object model, View view, int position) {

                    Map<String, String> downBannerClickParams = AdStatsApi.getInstance().buildAdLogParams("2", filterAdBean.getDownBannerList().get(position).getId() + "", getContext());
                    AdStatsApi.getInstance().postAdLog(downBannerClickParams);
                    // jumpType 1 starts a download of jumpUrl keyed by the ad id narrowed to int;
                    // 2 opens a web page; any other value only logs the click.
                    if (1 == filterAdBean.getDownBannerList().get(position).getJumpType()) {

                        AdDownloadNotifier.getInstance(getContext()).startDownload(filterAdBean.getDownBannerList().get(position).getJumpUrl(), (int) filterAdBean.getDownBannerList().get(position).getId());
                    } else if (2 == filterAdBean.getDownBannerList().get(position).getJumpType()) {

                        // The target activity's action string is read from manifest meta-data
                        // under "COM_TC_COMMON_WEBVIEW", and the bundle carries the URL, an empty
                        // type and the ad id.
                        Intent intent = new Intent(ManifestReader.getInstance().getMetaData(getContext(), "COM_TC_COMMON_WEBVIEW"));
                        // Needed because the activity is started from the application context,
                        // which is not an Activity and so cannot start one without a new task
                        // flag.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle mBudle = new Bundle();
                        mBudle.putString("common_webview_url", filterAdBean.getDownBannerList().get(position).getJumpUrl());
                        mBudle.putString("COMMON_WEBVIEW_TYPE", "");
                        mBudle.putString("COMMON_WEBVIEW_BANNER_ID", "" + filterAdBean.getDownBannerList().get(position).getId());
                        intent.putExtras(mBudle);
                        getContext().getApplicationContext().startActivity(intent);
                    }
                }
            });


        }
        // With at least one fixed-slot ad, the first image slot is shown with rounded corners and
        // its impression logged.
        if (filterAdBean.getFwList().size() > 0) {
            personAdv1.setVisibility(View.VISIBLE);
            GlideImageLoader.loadRoundedImage(filterAdBean.getFwList().get(0).getContent(), personAdv1, 0, 0, 10, 0);
            Map<String, String> downServiceImg1 = AdStatsApi.getInstance().buildAdLogParams("1", filterAdBean.getFwList().get(0).getId() + "", getContext());
            AdStatsApi.getInstance().postAdLog(downServiceImg1);
        }

        // With two or more entries both slots are filled; the first slot is loaded again here,
        // while its impression was already logged by the block above, so this block logs only the
        // second.
        if (filterAdBean.getFwList().size() > 1) {
            personAdv1.setVisibility(View.VISIBLE);
            GlideImageLoader.loadRoundedImage(filterAdBean.getFwList().get(0).getContent(), personAdv1, 0, 0, 10, 0);

            personAdv2.setVisibility(View.VISIBLE);
            GlideImageLoader.loadRoundedImage(filterAdBean.getFwList().get(1).getContent(), personAdv2, 0, 0, 10, 0);
            Map<String, String> downServiceImg2 = AdStatsApi.getInstance().buildAdLogParams("1", filterAdBean.getFwList().get(1).getId() + "", getContext());
            AdStatsApi.getInstance().postAdLog(downServiceImg2);

        }

        // A non-empty pop list shows the AdDialog immediately; its click handler always uses entry
        // 0, whatever the dialog displays.
        if (filterAdBean.getPopList().size() > 0) {
            AdDialog homeAdDialog = new AdDialog(getContext(), filterAdBean);
            homeAdDialog.setListener(new AdDialog.OnImgClickListener() {
                @Override
                public void onImgClick() {

                    Map<String, String> downPopClickParams = AdStatsApi.getInstance().buildAdLogParams("2", filterAdBean.getPopList().get(0).getId() + "", getContext());
                    AdStatsApi.getInstance().postAdLog(downPopClickParams);
                    if (1 == filterAdBean.getPopList().get(0).getJumpType()) {

                        AdDownloadNotifier.getInstance(getContext()).startDownload(filterAdBean.getPopList().get(0).getJumpUrl(), (int) filterAdBean.getPopList().get(0).getId());
                    } else if (2 == filterAdBean.getPopList().get(0).getJumpType()) {

                        Intent intent = new Intent(ManifestReader.getInstance().getMetaData(getContext(), "COM_TC_COMMON_WEBVIEW"));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle mBudle = new Bundle();
                        mBudle.putString("common_webview_url", filterAdBean.getPopList().get(0).getJumpUrl());
                        mBudle.putString("COMMON_WEBVIEW_TYPE", "");
                        mBudle.putString("COMMON_WEBVIEW_BANNER_ID", "" + filterAdBean.getPopList().get(0).getId());
                        intent.putExtras(mBudle);
                        getContext().getApplicationContext().startActivity(intent);
                    }
                }
            });
            homeAdDialog.show();


        }
        // These slot listeners are attached whatever the list size and read fwList by index when
        // clicked, so they rely on a slot being clickable only when its entry exists.
        personAdv1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> downServiceImg1Click = AdStatsApi.getInstance().buildAdLogParams("2", filterAdBean.getFwList().get(0).getId() + "", getContext());
                AdStatsApi.getInstance().postAdLog(downServiceImg1Click);

                if (1 == filterAdBean.getFwList().get(0).getJumpType()) {

                    AdDownloadNotifier.getInstance(getContext()).startDownload(filterAdBean.getFwList().get(0).getJumpUrl(), (int) filterAdBean.getFwList().get(0).getId());

                } else if (2 == filterAdBean.getFwList().get(0).getJumpType()) {

                    Intent intent = new Intent(ManifestReader.getInstance().getMetaData(getContext(), "COM_TC_COMMON_WEBVIEW"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle mBudle = new Bundle();
                    mBudle.putString("common_webview_url", filterAdBean.getFwList().get(0).getJumpUrl());
                    mBudle.putString("COMMON_WEBVIEW_TYPE", "");
                    mBudle.putString("COMMON_WEBVIEW_BANNER_ID", "" + filterAdBean.getFwList().get(0).getId());
                    intent.putExtras(mBudle);
                    getContext().getApplicationContext().startActivity(intent);
                }
            }
        });

        // Same jump rules as the first slot, using entry 1.
        personAdv2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> downServiceImg2Click = AdStatsApi.getInstance().buildAdLogParams("2", filterAdBean.getFwList().get(1).getId() + "", getContext());
                AdStatsApi.getInstance().postAdLog(downServiceImg2Click);

                if (1 == filterAdBean.getFwList().get(1).getJumpType()) {

                    AdDownloadNotifier.getInstance(getContext()).startDownload(filterAdBean.getFwList().get(1).getJumpUrl(), (int) filterAdBean.getFwList().get(1).getId());

                } else if (2 == filterAdBean.getFwList().get(1).getJumpType()) {

                    Intent intent = new Intent(ManifestReader.getInstance().getMetaData(getContext(), "COM_TC_COMMON_WEBVIEW"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle mBudle = new Bundle();
                    mBudle.putString("common_webview_url", filterAdBean.getFwList().get(1).getJumpUrl());
                    mBudle.putString("COMMON_WEBVIEW_TYPE", "");
                    mBudle.putString("COMMON_WEBVIEW_BANNER_ID", "" + filterAdBean.getFwList().get(1).getId());
                    intent.putExtras(mBudle);
                    getContext().getApplicationContext().startActivity(intent);

                }
            }
        });


    }

    /**
     * Set true once a locally stored contact record for the viewed id is found. Nothing in this
     * class sets them back to false, so after one such match every later click on that button
     * skips the purchase request for this widget instance.
     */
    boolean phoneFlag = false;
    boolean wxFlag = false;
    boolean qqFlag = false;

    /**
     * 问候
     *
     * @param fid
     * @param index
     * @param group
     * @param lastitem
     */
    private void setupGreetButton(final String fid, final int index, final int group, final String uid, final int lastitem) {
        // Greeting. The state comes from lovetype: "1" means already greeted, so the button is
        // locked; "0" or "" leaves it open. Null or any other value matches neither branch, so the
        // button keeps its previous state and gets no listener here.
        if (data == null || data.getData() == null) {
            return;
        }


        //是否已经问候

        String lovetype = data.getData().getLovetype();

        if ("1".equals(lovetype)) {
            // Selected but not clickable, so the greeted state is shown and cannot be sent twice.
            rbtSayhello.setSelected(true);
            rbtSayhello.setClickable(false);
        }
        if ("0".equals(lovetype) || "".equals(lovetype)) {
            rbtSayhello.setSelected(false);

            rbtSayhello.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button is locked before the request is sent, so a double tap cannot send
                    // two greetings; onError unlocks it again.
                    rbtSayhello.setSelected(true);

                    rbtSayhello.setClickable(false);

                    // A statistics event is chosen by the viewer's stored gender, "1" or "2"; any
                    // other value sends nothing here.
                    if (SharedPrefsHelper.getInstance(getContext()).getString("personalGender").equals("1")) {

                        Map<String, String> param16 = AdStatsApi.getInstance().buildUserParams(Constants.sixteenCode, getContext());

                        param16.put(Constants.onState, Constants.oneCode);
                        AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, param16);
                    } else if (SharedPrefsHelper.getInstance(getContext()).getString("personalGender").equals("2")) {

                        Map<String, String> param36 = AdStatsApi.getInstance().buildUserParams(Constants.thirtySixCode, getContext());

                        param36.put(Constants.onState, Constants.oneCode);
                        AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, param36);
                    }


                    // A second statistics event depends on whether isHasPay is "1" and then on
                    // gender, giving four possible codes, each sent with onState set to zeroCode.
                    if (SharedPrefsHelper.getInstance(getContext()).getString("isHasPay").equals("1")) {

                        if (SharedPrefsHelper.getInstance(getContext()).getString("personalGender").equals("1")) {

                            Map<String, String> param53 = AdStatsApi.getInstance().buildUserParams(Constants.fiftyThreeCode, getContext());

                            param53.put(Constants.onState, Constants.zeroCode);
                            AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, param53);
                        } else if (SharedPrefsHelper.getInstance(getContext()).getString("personalGender").equals("2"))
                        {

                            Map<String, String> param69 = AdStatsApi.getInstance().buildUserParams(Constants.sixtyNineCode, getContext());

                            param69.put(Constants.onState, Constants.zeroCode);
                            AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, param69);
                        }
                    } else
                        {
                        if (SharedPrefsHelper.getInstance(getContext()).getString("personalGender").equals("1")) {

                            Map<String, String> param52 = AdStatsApi.getInstance().buildUserParams(Constants.fiftyTwoCode, getContext());
                            param52.put(Constants.onState, Constants.zeroCode);
                            AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, param52);
                        }
                        else if (SharedPrefsHelper.getInstance(getContext()).getString("personalGender").equals("2")) {
                            Map<String, String> param68 = AdStatsApi.getInstance().buildUserParams(Constants.sixtyEightCode, getContext());
                            param68.put(Constants.onState, Constants.zeroCode);
                            AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, param68);
                        }

                    }


                    String token = SharedPrefsHelper.getInstance(getContext()).getString("userToken");

                    Map<String, String> params = new HashMap<>();
                    params.put("uid", uid);
                    params.put("fid", fid);
                    // Type "1" on the greet endpoint sends a greeting; the block action in
                    // showMoreMenu uses the same endpoint with type "2".
                    params.put("type", "1");
                    params.put("token", token);
                    // The hash input is uid, fid, "1" and token concatenated; uid "12", fid "34"
                    // and token "t" hash "12341t".
                    params.put("sign", NUtil.hash(uid + fid + "1" + token));

                    HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v1/lb/user/greet", params, new StringResponseListener() {
                        @Override
                        public void onSuccess(String result, Call call, Response response) {
                            Logger.d(result, new Object[0]);

                            // On success a status push is sent for the viewer's id and the greeted
                            // id.
                            Map<String, String> pushParams = UserStatusApi.buildUserParams(SharedPrefsHelper.getInstance(getContext()).getString("personalId"), fid, getContext());

                            UserStatusApi.getInstance().postUserStatus(UserStatusApi.pushApiPath, pushParams);

                            // Records the greeted user's id, nickname and avatar, then a SayHellow
                            // row with the id; both are inserted through LitePal save.
                            HellowPerson hellowPerson = new HellowPerson();
                            hellowPerson.setUserId(fid);
                            hellowPerson.setNikeName(data.getData().getNickname());
                            hellowPerson.setPicUrl(data.getData().getAvatar());
                            Logger.d(hellowPerson.toString(), new Object[0]);

                            hellowPerson.save();
                            SayHellow hellowList = new SayHellow();
                            hellowList.setUserid(fid);
                            hellowList.save();
                            // Posts the caller's index, group and lastitem unchanged so an
                            // EventBus subscriber can update the matching list entry.
                            NearByEventBuS nearByEventBuS = new NearByEventBuS(index, group, lastitem);

                            EventBus.getDefault().post(nearByEventBuS);
                            Logger.d("item++++++++++++++" + lastitem, new Object[0]);
                            Toast.makeText(getContext(), "打招呼成功", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // Undoes the lock from the click so the user can try again.
                            rbtSayhello.setSelected(false);
                            rbtSayhello.setClickable(true);
                        }
                    });
                }
            });
        }
    }

    /**
     * 私信
     *
     * @param fids
     */
    private void setupMessageButton(final String fids) {


        // Private message. Whether the chat opens depends on the viewer's stored gender, VIP flag
        // and the verification statuses in the first SqUserInfo row.
        rbtSixin.setOnClickListener(new OnClickListener() {
            // Fields of the anonymous listener, starting at 0. They are updated only when both
            // stored statuses are non-zero, so otherwise they keep the values from the previous
            // click.
            int mobileStatus, videoStatus;

            @Override
            public void onClick(View v) {
                SqUserInfo userInfo = DataSupport.findFirst(SqUserInfo.class);
                //手机和视频认证后才可以聊天
                if (userInfo != null && userInfo.getMobilestatus() != 0 && userInfo.getVediostatus() != 0) {
                    // Example: stored statuses 1 and 2 set the fields to 1 and 2; a stored 0 in
                    // either leaves both fields as they were.
                    mobileStatus = userInfo.getMobilestatus();
                    videoStatus = userInfo.getVediostatus();
                }

                String personalGender = SharedPrefsHelper.getInstance(v.getContext()).getString("personalGender");
                String vipState = SharedPrefsHelper.getInstance(v.getContext()).getString("Personal_VIP");

                // Opens chat for a gender "2" viewer with both statuses equal to 1, or for a
                // gender "1" viewer whose Personal_VIP is "1". The chat activity is found through
                // manifest meta-data "COM_TC_CHAT_ID" and receives userId and type "1".
                if (("2".equals(personalGender) && mobileStatus == 1 && videoStatus == 1) || ("1".equals(personalGender) && "1".equals(vipState))) {

                    Intent personalChat = new Intent(ManifestReader.getInstance().getMetaData(getContext(), "COM_TC_CHAT_ID"));
                    personalChat.putExtra("userId", fids);
                    personalChat.putExtra("type", "1");
                    Bundle bundle = new Bundle();
                    personalChat.putExtras(bundle);
                    getContext().startActivity(personalChat);

                } else if ("2".equals(personalGender) && (mobileStatus != 1 || videoStatus != 1)) {
                    // A gender "2" viewer not fully verified sees the verification dialog only
                    // when sendOrNo is "2"; otherwise the click does nothing.
                    if (SharedPrefsHelper.getInstance(getContext()).getString("sendOrNo").equals("2")) {
                        showConfirmDialog("女神，还不赶紧去认证!", 1);
                    }

                } else if ("1".equals(personalGender)) {

                    // A gender "1" viewer without VIP sees the VIP dialog when sendOrNo is "2" and
                    // otherwise goes straight to chat. Any gender other than "1" or "2" does
                    // nothing.
                    if (SharedPrefsHelper.getInstance(getContext()).getString("sendOrNo").equals("2")) {
                        showConfirmDialog("需要开通VIP", 2);
                    } else {
                        Intent personalChat = new Intent(ManifestReader.getInstance().getMetaData(getContext(), "COM_TC_CHAT_ID"));
                        personalChat.putExtra("userId", fids);
                        personalChat.putExtra("type", "1");
                        Bundle bundle = new Bundle();
                        personalChat.putExtras(bundle);
                        getContext().startActivity(personalChat);
                    }

                }


            }


        });
    }

    /**
     * 语音通话
     *
     * @param fids
     */
    private void setupVoiceCallButton(final String fids) {
        // Voice call. It opens the activity named by manifest meta-data "COM_TC_VOICECALL_ID",
        // passing call_type 1, the viewed id as agora_account_id, and the avatar and nickname
        // cached by loadUserProfile.
        rbtYuyin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns without action before any profile has loaded.
                if (data == null || data.getData() == null) {
                    return;
                }

                SqUserInfo info = DataSupport.findFirst(SqUserInfo.class);
                if (info == null) {
                    info = new SqUserInfo();
                }
                int mobilestatus = info.getMobilestatus(); // 手机认证
                int vediostatus = info.getVediostatus(); // 视频认证
                String avatar = info.getAvatar();
                String diamond = info.getDiamond();
                int myDiamond = 0;
                if (!TextUtils.isEmpty(diamond)) {
                    myDiamond = Integer.parseInt(diamond);
                }
                String myGender = SharedPrefsHelper.getInstance(v.getContext()).getString("personalGender");
                int voiceDiamond = 0;
                if (!TextUtils.isEmpty(data.getData().getVoice())) {
                    voiceDiamond = Integer.parseInt(data.getData().getVoice());
                }
                int videoDiamond = 0;
                if (!TextUtils.isEmpty(data.getData().getVidio())) {
                    videoDiamond = Integer.parseInt(data.getData().getVidio());
                }
                // headImg and nickname come from the last profile response, so they may be null if
                // that response lacked them.
                Intent personalVoiceCall = new Intent(ManifestReader.getInstance().getMetaData(getContext(), "COM_TC_VOICECALL_ID"));
                Bundle bundle = new Bundle();
                bundle.putInt("call_type", 1);
                bundle.putString("agora_account_id", fids);
                bundle.putString("call_avatar", headImg);
                bundle.putString("call_nickname", nickname);
                personalVoiceCall.putExtras(bundle);
                getContext().startActivity(personalVoiceCall);

            }
        });
    }

    /**
     * 视频通话
     *
     * @param fids
     */
    private void setupVideoCallButton(final String fids) {

        // Video call. Same flow and bundle as the voice call, but the target comes from meta-data
        // "COM_TC_VIDEOCALL_ID".
        rbtVideo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data == null || data.getData() == null) {
                    return;
                }
                SqUserInfo info = DataSupport.findFirst(SqUserInfo.class);
                if (info == null) {
                    info = new SqUserInfo();
                }
                int mobilestatus = info.getMobilestatus(); // 手机认证
                int vediostatus = info.getVediostatus(); // 视频认证
                String avatar = info.getAvatar();
                String diamond = info.getDiamond();
                Logger.d("diamind    " + diamond, new Object[0]);
                int myDiamond = 0;
                if (!TextUtils.isEmpty(diamond)) {
                    myDiamond = Integer.parseInt(diamond);
                }
                String myGender = SharedPrefsHelper.getInstance(v.getContext()).getString("personalGender");
                int voiceDiamond = 0;
                if (!TextUtils.isEmpty(data.getData().getVoice())) {
                    voiceDiamond = Integer.parseInt(data.getData().getVoice());
                }
                int videoDiamond = 0;
                if (!TextUtils.isEmpty(data.getData().getVidio())) {
                    videoDiamond = Integer.parseInt(data.getData().getVidio());
                }
                // call_type is 1 here as well; the video and voice calls differ only in the
                // activity they launch.
                Intent intent = new Intent(ManifestReader.getInstance().getMetaData(getContext(), "COM_TC_VIDEOCALL_ID"));
                Bundle bundle = new Bundle();
                bundle.putInt("call_type", 1);
                bundle.putString("agora_account_id", fids);
                bundle.putString("call_avatar", headImg);
                Logger.d("头像头像头像头像头像头像头像头像头像头像头像头像" + headImg, new Object[0]);
                bundle.putString("call_nickname", nickname);
                intent.putExtras(bundle);
                getContext().startActivity(intent);

            }
        });
    }

    /**
     * Phone reveal. With sendOrNo "2" it shows a number already bought, or else runs balance
     * query, price confirmation, charge and display. Any other sendOrNo only shows a toast.
     */
    private void setupPhoneButton(final String fids) {
        personLook.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data == null || data.getData() == null) {
                    return;
                }
                // Read now and captured by the nested callbacks, so the number shown after
                // charging is the one present at click time.
                final String phone = data.getData().getPhone();


                String sendOrNo = SharedPrefsHelper.getInstance(getContext()).getString("sendOrNo");
                if ("2".equals(sendOrNo)) {
                    Logger.d("点击了", new Object[0]);
                    // Every stored PhoneContactBean row is scanned; each row whose userId equals
                    // the viewed id shows the number and sets phoneFlag, so duplicate rows produce
                    // one dialog each.
                    List<PhoneContactBean> phoneContacts = DataSupport.findAll(PhoneContactBean.class);

                    for (PhoneContactBean phoneContactBean : phoneContacts) {
                        Logger.d(phoneContactBean.getUserId(), new Object[0]);
                        if (phoneContactBean.getUserId().equals(fids)) {

                            final NoticeDialog exchangedDialog = new NoticeDialog(getContext());

                            exchangedDialog.setMessage("手机号:" + phone);
                            exchangedDialog.setButton("确定", new NoticeDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    exchangedDialog.dismiss();
                                }
                            });

                            // The dialog depends on the host's focus answer, but the flag is set
                            // either way, so a match with no focus shows nothing and still skips
                            // the purchase.
                            if (getFocous()) {

                                exchangedDialog.show();
                            }
                            phoneFlag = true;
                        }
                    }
                    Logger.d("--------------------", new Object[0]);
                    Logger.d("" + phoneFlag, new Object[0]);
                    // Purchase path: taken only when no stored record matched during this click or
                    // any earlier click on this widget.
                    if (!phoneFlag) {
                        Logger.d("+++++++++++++++++++++", new Object[0]);
                        final String userId = SharedPrefsHelper.getInstance(getContext()).getString("personalId");
                        String token = SharedPrefsHelper.getInstance(getContext()).getString("userToken");
                        Map<String, String> params = new HashMap<>();
                        params.put("uid", userId);
                        params.put("channel", ChannelUtil.getChannel(getContext()));
                        params.put("token", token);
                        // The channel string is computed twice, once for the parameter and once
                        // for the hash input userId + channel + token; both calls must give the
                        // same value.
                        params.put("sign", NUtil.hash(userId + ChannelUtil.getChannel(getContext()) + token));

                        // Fetches the current diamond balance; the price itself is read from the
                        // int preference phone_diamond.
                        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v1/user/getUserDiamond", params, new StringResponseListener() {
                            @Override
                            public void onSuccess(final String result, Call call, Response response) {
                                //扣费
                                final ConfirmDialog notEnoughDiamondDialog = new ConfirmDialog(getContext());
                                // The confirmation shows the price; the charge and display only
                                // start from its yes button.
                                notEnoughDiamondDialog.setMessage("查看联系方式需要消耗" + SharedPrefsHelper.getInstance(getContext()).getInt("phone_diamond") + "钻石");
                                notEnoughDiamondDialog.setYesButton("确定", new ConfirmDialog.OnYesClickListener() {
                                    @Override
                                    public void onYesClick() {

                                        notEnoughDiamondDialog.dismiss();
                                        //扣费
                                        Logger.d("剩余钻石---------" + result, new Object[0]);

                                        // The response body must be a bare integer string; other
                                        // text makes parseInt throw NumberFormatException. The
                                        // balance is the one fetched before the dialog appeared.
                                        int myDiamond = Integer.parseInt(result);
                                        String personalGender = SharedPrefsHelper.getInstance(getContext()).getString("personalGender");
                                        // Example: balance 20 and price 30 gives the insufficient
                                        // dialog; balance 30 or more goes on to the charge branch.
                                        if (myDiamond < SharedPrefsHelper.getInstance(getContext()).getInt("phone_diamond")) {

                                            final ConfirmDialog dialog = new ConfirmDialog(getContext());
                                            dialog.setMessage("亲，你的钻石不够哦");
                                            dialog.setYesButton("去购买", new ConfirmDialog.OnYesClickListener() {
                                                @Override
                                                public void onYesClick() {
                                                    Intent intent;
                                                    if ("1".equals(personalGender)) {
                                                        intent = new Intent(ManifestReader.getInstance().getMetaData(getContext(), "COM_TC_PAYWEBVIEW_ID"));
                                                    } else {
                                                        intent = new Intent(ManifestReader.getInstance().getMetaData(getContext(), "COM_TC_PAYWEBVIEW_ID"));
                                                    }
                                                    // The pay page receives the viewed id, the action
                                                    // name "phone" and the purchase URL; it is started
                                                    // from the application context, so the new task flag
                                                    // is needed.
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("oppositeId", fids);
                                                    bundle.putString("oppositeBehavior", "phone");
                                                    bundle.putString("payUrl", BaseUrl.loveUrl + "/v1" + BaseUrl.buyMasonryPath);
                                                    bundle.putString("payUrl", BaseUrl.loveUrl + "/v1" + BaseUrl.buyMasonryPath);
                                                    intent.putExtras(bundle);
                                                    getContext().getApplicationContext().startActivity(intent);
                                                    dialog.dismiss();
                                                }
                                            });

                                            dialog.setNoButton("取消", new ConfirmDialog.OnNoClickListener() {
                                                @Override
                                                public void onNoClick() {
                                                    dialog.dismiss();
                                                }
                                            });

                                            if (getFocous()) {

                                                dialog.show();
                                            }
                                        } else if (myDiamond >= SharedPrefsHelper.getInstance(getContext()).getInt("phone_diamond")) {//扣费

                                            // Even with enough diamonds, an empty or null number
                                            // shows the no-contact notice and sends no charge
                                            // request.
                                            if (!"".equals(phone) && phone != null) {

                                                Map<String, String> params = new HashMap<>();
                                                params.put("uid", userId);
                                                params.put("count", SharedPrefsHelper.getInstance(getContext()).getInt("phone_diamond") + "");
                                                params.put("type", "phone");
                                                params.put("token", token);
                                                // The hash input is userId, price, "phone" and token
                                                // concatenated; userId "7", price 30 and token "t"
                                                // hash "730phonet".
                                                params.put("sign", NUtil.hash(userId + SharedPrefsHelper.getInstance(getContext()).getInt("phone_diamond") + "phone" + token));
                                                Logger.d("本人信息--------" + userId + "199", new Object[0]);

                                                // Charging uses the v2 sellDiamond endpoint with
                                                // count set to the price; the failure callback does
                                                // nothing, so on error the user sees no response.
                                                HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v2/user/sellDiamond", params, new StringResponseListener() {
                                                    @Override
                                                    public void onSuccess(String result, Call call, Response response) {
                                                        Logger.d("消费钻石---------" + result, new Object[0]);

                                                        // After a charge, one fixed event is sent and then
                                                        // one of four codes chosen by isHasPay and gender,
                                                        // each with onState set to zeroCode.
                                                        Map<String, String> paramTwo = AdStatsApi.getInstance().buildUserParams(Constants.thirtyTwoCode, getContext());

                                                        paramTwo.put(Constants.onState, Constants.oneCode);
                                                        AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, paramTwo);

                                                        if (SharedPrefsHelper.getInstance(getContext()).getString("isHasPay").equals("1")) {


                                                            if (SharedPrefsHelper.getInstance(getContext()).getString("personalGender").equals("1")) {
                                                                Map<String, String> param = AdStatsApi.getInstance().buildUserParams(Constants.sixtySevenCode, getContext());

                                                                param.put(Constants.onState, Constants.zeroCode);
                                                                AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, param);
                                                            }

                                                            if (SharedPrefsHelper.getInstance(getContext()).getString("personalGender").equals("2")) {
                                                                Map<String, String> param = AdStatsApi.getInstance().buildUserParams(Constants.sixtySixCode, getContext());

                                                                param.put(Constants.onState, Constants.zeroCode);
                                                                AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, param);
                                                            }
                                                        } else {


                                                            if (SharedPrefsHelper.getInstance(getContext()).getString("personalGender").equals("1")) {
                                                                Map<String, String> param = AdStatsApi.getInstance().buildUserParams(Constants.eightyThreeCode, getContext());

                                                                param.put(Constants.onState, Constants.zeroCode);
                                                                AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, param);
                                                            }

                                                            if (SharedPrefsHelper.getInstance(getContext()).getString("personalGender").equals("2")) {
                                                                Map<String, String> param = AdStatsApi.getInstance().buildUserParams(Constants.eightyTwoCode, getContext());

                                                                param.put(Constants.onState, Constants.zeroCode);
                                                                AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, param);
                                                            }
                                                        }

                                                        // The number is shown only after the charge request
                                                        // succeeds.
                                                        final NoticeDialog exchangedDialog = new NoticeDialog(getContext());
                                                        exchangedDialog.setMessage("手机号:" + phone);
                                                        exchangedDialog.setButton("确定", new NoticeDialog.OnConfirmListener() {
                                                            @Override
                                                            public void onConfirm() {
                                                                // The local record that later skips the purchase is
                                                                // saved only when this dialog's button is pressed,
                                                                // so closing the dialog any other way saves nothing.
                                                                PhoneContactBean phoneContactBean = new PhoneContactBean();
                                                                phoneContactBean.setUserId(fids);
                                                                phoneContactBean.save();
                                                                exchangedDialog.dismiss();
                                                            }
                                                        });

                                                        if (getFocous()) {

                                                            exchangedDialog.show();
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(Call call, Response response, Exception e) {

                                                    }
                                                });
                                            } else {
                                                // Shown when the profile has no number; no diamonds
                                                // are charged in this case.
                                                final NoticeDialog noPhoneDialog = new NoticeDialog(getContext());
                                                noPhoneDialog.setMessage("对方没有留下联系方式");
                                                noPhoneDialog.setButton("确定", new NoticeDialog.OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        noPhoneDialog.dismiss();
                                                    }
                                                });

                                                if (getFocous()) {

                                                    noPhoneDialog.show();
                                                }
                                            }
                                        }

                                    }
                                });

                                notEnoughDiamondDialog.setNoButton("取消", new ConfirmDialog.OnNoClickListener() {
                                    @Override
                                    public void onNoClick() {
                                        notEnoughDiamondDialog.dismiss();
                                    }
                                });

                                // The price confirmation itself also waits on the host's focus
                                // answer.
                                if (getFocous()) {

                                    notEnoughDiamondDialog.show();
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {


                            }
                        });
                    }

                } else {
                    // Any sendOrNo other than "2" ends here without checking records or the
                    // number.
                    Toast.makeText(getContext(), "对方暂未填写手机号", Toast.LENGTH_SHORT).show();
                }


            }
        });


    }

    /**
     * wx reveal. Same flow as the phone reveal, using WxContactBean rows, the wx_diamond price,
     * "wx" as action and charge type, and the wechat field.
     */
    private void setupWechatButton(final String fids) {
        personWX.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data == null || data.getData() == null) {
                    return;
                }
                final String wx = data.getData().getWechat();
                String sendOrno = SharedPrefsHelper.getInstance(getContext()).getString("sendOrNo");
                if ("2".equals(sendOrno)) {
                    Logger.d("点击了", new Object[0]);
                    List<WxContactBean> wxContactBeen = DataSupport.findAll(WxContactBean.class);
                    for (WxContactBean wxContactBean : wxContactBeen) {
                        Logger.d(wxContactBean.getUserId(), new Object[0]);
                        // Each matching stored row shows the id and sets wxFlag, which stays set
                        // for the rest of this widget's life.
                        if (wxContactBean.getUserId().equals(fids)) {

                            final NoticeDialog exchangedDialog = new NoticeDialog(getContext());

                            exchangedDialog.setMessage("微信:" + wx);
                            exchangedDialog.setButton("确定", new NoticeDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    exchangedDialog.dismiss();
                                }
                            });

                            if (getFocous()) {

                                exchangedDialog.show();
                            }
                            wxFlag = true;
                        }
                    }
                    Logger.d("--------------------", new Object[0]);
                    Logger.d("" + wxFlag, new Object[0]);
                    if (!wxFlag) {
                        Logger.d("+++++++++++++++++++++", new Object[0]);
                        final String userId = SharedPrefsHelper.getInstance(getContext()).getString("personalId");
                        String token = SharedPrefsHelper.getInstance(getContext()).getString("userToken");
                        Map<String, String> params = new HashMap<>();
                        params.put("uid", userId);
                        params.put("channel", ChannelUtil.getChannel(getContext()));
                        params.put("token", token);
                        params.put("sign", NUtil.hash(userId + ChannelUtil.getChannel(getContext()) + token));

                        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v1/user/getUserDiamond", params, new StringResponseListener() {
                            @Override
                            public void onSuccess(final String result, Call call, Response response) {
                                //扣费
                                final ConfirmDialog notEnoughDiamondDialog = new ConfirmDialog(getContext());
                                // Price comes from the int preference wx_diamond, read again at
                                // each step, so a change to it between steps alters the comparison
                                // and the charged count.
                                notEnoughDiamondDialog.setMessage("查看联系方式需要消耗" + SharedPrefsHelper.getInstance(getContext()).getInt("wx_diamond") + "钻石");
                                notEnoughDiamondDialog.setYesButton("确定", new ConfirmDialog.OnYesClickListener() {
                                    @Override
                                    public void onYesClick() {

                                        notEnoughDiamondDialog.dismiss();
                                        //扣费
                                        Logger.d("剩余钻石---------" + result, new Object[0]);

                                        int myDiamond = Integer.parseInt(result);
                                        String personalGender = SharedPrefsHelper.getInstance(getContext()).getString("personalGender");
                                        if (myDiamond < SharedPrefsHelper.getInstance(getContext()).getInt("wx_diamond")) {

                                            final ConfirmDialog dialog = new ConfirmDialog(getContext());
                                            dialog.setMessage("亲，你的钻石不够哦");
                                            dialog.setYesButton("去购买", new ConfirmDialog.OnYesClickListener() {
                                                @Override
                                                public void onYesClick() {
                                                    Intent intent;
                                                    if ("1".equals(personalGender)) {
                                                        intent = new Intent(ManifestReader.getInstance().getMetaData(getContext(), "COM_TC_PAYWEBVIEW_ID"));
                                                    } else {
                                                        intent = new Intent(ManifestReader.getInstance().getMetaData(getContext(), "COM_TC_PAYWEBVIEW_ID"));
                                                    }
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("oppositeId", fids);
                                                    // The pay page is told the action was "wx" so it can
                                                    // tell this purchase apart from phone and QQ.
                                                    bundle.putString("oppositeBehavior", "wx");
                                                    bundle.putString("payUrl", BaseUrl.loveUrl + "/v1" + BaseUrl.buyMasonryPath);
                                                    intent.putExtras(bundle);
                                                    getContext().getApplicationContext().startActivity(intent);
                                                    dialog.dismiss();
                                                }
                                            });

                                            dialog.setNoButton("取消", new ConfirmDialog.OnNoClickListener() {
                                                @Override
                                                public void onNoClick() {
                                                    dialog.dismiss();
                                                }
                                            });
                                            if (getFocous()) {

                                                dialog.show();
                                            }
                                        } else if (myDiamond >= SharedPrefsHelper.getInstance(getContext()).getInt("wx_diamond")) {//扣费

                                            // Empty or null wx shows the no-contact notice instead
                                            // of charging.
                                            if (!"".equals(wx) && wx != null) {

                                                Map<String, String> params = new HashMap<>();
                                                params.put("uid", userId);
                                                params.put("count", SharedPrefsHelper.getInstance(getContext()).getInt("wx_diamond") + "");
                                                params.put("type", "wx");
                                                params.put("token", token);
                                                // Hash input is userId, price, "wx" and token;
                                                // userId "7", price 20 and token "t" hash "720wxt".
                                                params.put("sign", NUtil.hash(userId + SharedPrefsHelper.getInstance(getContext()).getInt("wx_diamond") + "wx" + token));
                                                Logger.d("本人信息--------" + userId + "199", new Object[0]);

                                                HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v2/user/sellDiamond", params, new StringResponseListener() {
                                                    @Override
                                                    public void onSuccess(String result, Call call, Response response) {

                                                        Logger.d("消费钻石---------" + result, new Object[0]);

                                                        Map<String, String> paramTwo = AdStatsApi.getInstance().buildUserParams(Constants.thirtyTwoCode, getContext());

                                                        paramTwo.put(Constants.onState, Constants.oneCode);
                                                        AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, paramTwo);

                                                        if (SharedPrefsHelper.getInstance(getContext()).getString("isHasPay").equals("1")) {


                                                            if (SharedPrefsHelper.getInstance(getContext()).getString("personalGender").equals("1")) {
                                                                Map<String, String> param = AdStatsApi.getInstance().buildUserParams(Constants.sixtySevenCode, getContext());

                                                                param.put(Constants.onState, Constants.zeroCode);
                                                                AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, param);
                                                            }

                                                            if (SharedPrefsHelper.getInstance(getContext()).getString("personalGender").equals("2")) {
                                                                Map<String, String> param = AdStatsApi.getInstance().buildUserParams(Constants.sixtySixCode, getContext());

                                                                param.put(Constants.onState, Constants.zeroCode);
                                                                AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, param);
                                                            }
                                                        } else {


                                                            if (SharedPrefsHelper.getInstance(getContext()).getString("personalGender").equals("1")) {
                                                                Map<String, String> param = AdStatsApi.getInstance().buildUserParams(Constants.eightyThreeCode, getContext());

                                                                param.put(Constants.onState, Constants.zeroCode);
                                                                AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, param);
                                                            }

                                                            if (SharedPrefsHelper.getInstance(getContext()).getString("personalGender").equals("2")) {
                                                                Map<String, String> param = AdStatsApi.getInstance().buildUserParams(Constants.eightyTwoCode, getContext());

                                                                param.put(Constants.onState, Constants.zeroCode);
                                                                AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, param);
                                                            }
                                                        }

                                                        final NoticeDialog exchangedDialog = new NoticeDialog(getContext());

                                                        exchangedDialog.setMessage("微信:" + wx);
                                                        exchangedDialog.setButton("确定", new NoticeDialog.OnConfirmListener() {
                                                            @Override
                                                            public void onConfirm() {
                                                                // Stored only from the result dialog's button,
                                                                // matching the phone flow.
                                                                WxContactBean wxContactBean = new WxContactBean();
                                                                wxContactBean.setUserId(fids);
                                                                wxContactBean.save();
                                                                exchangedDialog.dismiss();
                                                            }
                                                        });

                                                        if (getFocous()) {

                                                            exchangedDialog.show();
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(Call call, Response response, Exception e) {

                                                    }
                                                });
                                            } else {
                                                final NoticeDialog noPhoneDialog = new NoticeDialog(getContext());
                                                noPhoneDialog.setMessage("对方没有留下联系方式");
                                                noPhoneDialog.setButton("确定", new NoticeDialog.OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        noPhoneDialog.dismiss();
                                                    }
                                                });

                                                if (getFocous()) {

                                                    noPhoneDialog.show();
                                                }
                                            }
                                        }

                                    }
                                });

                                notEnoughDiamondDialog.setNoButton("取消", new ConfirmDialog.OnNoClickListener() {
                                    @Override
                                    public void onNoClick() {
                                        notEnoughDiamondDialog.dismiss();
                                    }
                                });

                                if (getFocous()) {

                                    notEnoughDiamondDialog.show();
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {


                            }
                        });
                    }
                } else {
                    // Shown for any sendOrNo other than "2".
                    Toast.makeText(getContext(), "对方暂未填写微信号", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * QQ reveal. Same flow again, using QqContactBean rows, the qq_diamond price, "qq" as action
     * and charge type, and the qq field.
     */
    private void setupQqButton(final String fids) {
        personQQ.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data == null || data.getData() == null) {
                    return;
                }
                final String qq = data.getData().getQq();
                String sendOrno = SharedPrefsHelper.getInstance(getContext()).getString("sendOrNo");
                if ("2".equals(sendOrno)) {
                    Logger.d("点击了", new Object[0]);

                    List<QqContactBean> qqContactBeen = DataSupport.findAll(QqContactBean.class);
                    for (QqContactBean qqContactBean : qqContactBeen) {
                        Logger.d(qqContactBean.getUserId(), new Object[0]);
                        // A match shows the stored number and sets qqFlag, so the purchase request
                        // below is skipped.
                        if (qqContactBean.getUserId().equals(fids)) {

                            final NoticeDialog exchangedDialog = new NoticeDialog(getContext());

                            exchangedDialog.setMessage("QQ:" + qq);
                            exchangedDialog.setButton("确定", new NoticeDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    exchangedDialog.dismiss();
                                }
                            });
                            if (getFocous()) {

                                exchangedDialog.show();
                            }
                            qqFlag = true;
                        }
                    }
                    Logger.d("--------------------", new Object[0]);
                    Logger.d("" + qqFlag, new Object[0]);
                    if (!qqFlag) {
                        Logger.d("+++++++++++++++++++++", new Object[0]);
                        final String userId = SharedPrefsHelper.getInstance(getContext()).getString("personalId");
                        String token = SharedPrefsHelper.getInstance(getContext()).getString("userToken");
                        Map<String, String> params = new HashMap<>();
                        params.put("uid", userId);
                        params.put("channel", ChannelUtil.getChannel(getContext()));
                        params.put("token", token);
                        params.put("sign", NUtil.hash(userId + ChannelUtil.getChannel(getContext()) + token));

                        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v1/user/getUserDiamond", params, new StringResponseListener() {
                            @Override
                            public void onSuccess(final String result, Call call, Response response) {
                                //扣费
                                final ConfirmDialog notEnoughDiamondDialog = new ConfirmDialog(getContext());
                                // Price comes from the int preference qq_diamond.
                                notEnoughDiamondDialog.setMessage("查看联系方式需要消耗" + SharedPrefsHelper.getInstance(getContext()).getInt("qq_diamond") + "钻石");
                                notEnoughDiamondDialog.setYesButton("确定", new ConfirmDialog.OnYesClickListener() {
                                    @Override
                                    public void onYesClick() {

                                        notEnoughDiamondDialog.dismiss();
                                        //扣费
                                        Logger.d("剩余钻石---------" + result, new Object[0]);

                                        int myDiamond = Integer.parseInt(result);
                                        String personalGender = SharedPrefsHelper.getInstance(getContext()).getString("personalGender");
                                        if (myDiamond < SharedPrefsHelper.getInstance(getContext()).getInt("qq_diamond")) {

                                            final ConfirmDialog dialog = new ConfirmDialog(getContext());
                                            dialog.setMessage("亲，你的钻石不够哦");
                                            dialog.setYesButton("去购买", new ConfirmDialog.OnYesClickListener() {
                                                @Override
                                                public void onYesClick() {
                                                    Intent intent;
                                                    if ("1".equals(personalGender)) {
                                                        intent = new Intent(ManifestReader.getInstance().getMetaData(getContext(), "COM_TC_PAYWEBVIEW_ID"));
                                                    } else {
                                                        intent = new Intent(ManifestReader.getInstance().getMetaData(getContext(), "COM_TC_PAYWEBVIEW_ID"));
                                                    }
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("oppositeId", fids);
                                                    bundle.putString("oppositeBehavior", "qq");
                                                    bundle.putString("payUrl", BaseUrl.loveUrl + "/v1" + BaseUrl.buyMasonryPath);
                                                    intent.putExtras(bundle);
                                                    getContext().getApplicationContext().startActivity(intent);
                                                    dialog.dismiss();
                                                }
                                            });

                                            dialog.setNoButton("取消", new ConfirmDialog.OnNoClickListener() {
                                                @Override
                                                public void onNoClick() {
                                                    dialog.dismiss();
                                                }
                                            });
                                            if (getFocous()) {

                                                dialog.show();
                                            }
                                        } else if (myDiamond >= SharedPrefsHelper.getInstance(getContext()).getInt("qq_diamond")) {//扣费

                                            // Empty or null qq shows the no-contact notice instead
                                            // of charging.
                                            if (!"".equals(qq) && qq != null) {

                                                Map<String, String> params = new HashMap<>();
                                                params.put("uid", userId);
                                                params.put("count", SharedPrefsHelper.getInstance(getContext()).getInt("qq_diamond") + "");
                                                params.put("type", "qq");
                                                params.put("token", token);
                                                // Hash input is userId, price, "qq" and token;
                                                // userId "7", price 10 and token "t" hash "710qqt".
                                                params.put("sign", NUtil.hash(userId + SharedPrefsHelper.getInstance(getContext()).getInt("qq_diamond") + "qq" + token));
                                                Logger.d("本人信息--------" + userId + "199", new Object[0]);

                                                HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v2/user/sellDiamond", params, new StringResponseListener() {
                                                    @Override
                                                    public void onSuccess(String result, Call call, Response response) {

                                                        Logger.d("消费钻石---------" + result, new Object[0]);


                                                        Map<String, String> paramTwo = AdStatsApi.getInstance().buildUserParams(Constants.thirtyTwoCode, getContext());

                                                        paramTwo.put(Constants.onState, Constants.oneCode);
                                                        AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, paramTwo);

                                                        if (SharedPrefsHelper.getInstance(getContext()).getString("isHasPay").equals("1")) {


                                                            if (SharedPrefsHelper.getInstance(getContext()).getString("personalGender").equals("1")) {
                                                                Map<String, String> param = AdStatsApi.getInstance().buildUserParams(Constants.sixtySevenCode, getContext());

                                                                param.put(Constants.onState, Constants.zeroCode);
                                                                AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, param);
                                                            }

                                                            if (SharedPrefsHelper.getInstance(getContext()).getString("personalGender").equals("2")) {
                                                                Map<String, String> param = AdStatsApi.getInstance().buildUserParams(Constants.sixtySixCode, getContext());

                                                                param.put(Constants.onState, Constants.zeroCode);
                                                                AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, param);
                                                            }
                                                        } else {


                                                            if (SharedPrefsHelper.getInstance(getContext()).getString("personalGender").equals("1")) {
                                                                Map<String, String> param = AdStatsApi.getInstance().buildUserParams(Constants.eightyThreeCode, getContext());

                                                                param.put(Constants.onState, Constants.zeroCode);
                                                                AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, param);
                                                            }

                                                            if (SharedPrefsHelper.getInstance(getContext()).getString("personalGender").equals("2")) {
                                                                Map<String, String> param = AdStatsApi.getInstance().buildUserParams(Constants.eightyTwoCode, getContext());

                                                                param.put(Constants.onState, Constants.zeroCode);
                                                                AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, param);
                                                            }
                                                        }


                                                        final NoticeDialog exchangedDialog = new NoticeDialog(getContext());

                                                        exchangedDialog.setMessage("QQ:" + qq);
                                                        exchangedDialog.setButton("确定", new NoticeDialog.OnConfirmListener() {
                                                            @Override
                                                            public void onConfirm() {
                                                                // Saving this row is what makes later clicks show
                                                                // the number without charging.
                                                                QqContactBean qqContactBean = new QqContactBean();
                                                                qqContactBean.setUserId(fids);
                                                                qqContactBean.save();
                                                                exchangedDialog.dismiss();
                                                            }
                                                        });
                                                        if (getFocous()) {

                                                            exchangedDialog.show();
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(Call call, Response response, Exception e) {

                                                    }
                                                });
                                            } else {
                                                final NoticeDialog noPhoneDialog = new NoticeDialog(getContext());
                                                noPhoneDialog.setMessage("对方没有留下联系方式");
                                                noPhoneDialog.setButton("确定", new NoticeDialog.OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        noPhoneDialog.dismiss();
                                                    }
                                                });
                                                if (getFocous()) {

                                                    noPhoneDialog.show();
                                                }
                                            }
                                        }

                                    }
                                });

                                notEnoughDiamondDialog.setNoButton("取消", new ConfirmDialog.OnNoClickListener() {
                                    @Override
                                    public void onNoClick() {
                                        notEnoughDiamondDialog.dismiss();
                                    }
                                });

                                if (getFocous()) {

                                    notEnoughDiamondDialog.show();
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {


                            }
                        });
                    }
                } else {
                    // Shown for any sendOrNo other than "2".
                    Toast.makeText(getContext(), "对方暂未填写QQ号", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds a two-button prompt. type 2 labels yes "开通" and forwards to initRightButton; type 1
     * labels it "去认证" and forwards to cancelNetCheck; any other type only dismisses.
     */
    public void showConfirmDialog(String message, int type) {
        // Replaces the field, so an earlier dialog still on screen loses the reference its buttons
        // dismiss through.
        dialog = new ConfirmDialog(getContext());
        dialog.setMessage(message);
        dialog.setNoButton("取消", new ConfirmDialog.OnNoClickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.setYesButton(type == 2 ? "开通" : "去认证", new ConfirmDialog.OnYesClickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                // The dialog is dismissed before the host is notified, so the host acts with the
                // prompt already gone.
                if (type == 2) {
                    initRightButton();
                } else if (type == 1) {
                    cancelNetCheck();
                }
            }
        });
        // Nothing appears when the host reports no focus.
        if (getFocous()) {
            dialog.show();
        }
    }

    /**
     * 显示更多菜单
     */
    private void showMoreMenu(View anchor, final String fids) {
        // Shows the block and report menu as a drop-down under the given anchor, which is the more
        // button of whichever header is visible.
        View view = View.inflate(getContext(), R.layout.pop_layout, null);
        // Width 150 and height 170 are raw pixels, so the menu's on-screen size varies with screen
        // density.
        PopupWindow popWindow = new PopupWindow(view, 150, 170);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        // A background drawable lets outside touches and the back key dismiss this focusable
        // popup.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // 获取anchor在屏幕的位置
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        popWindow.showAsDropDown(anchor);
        // Token and own id are read once when the menu opens and captured by both item listeners.
        final String token = SharedPrefsHelper.getInstance(getContext()).getString("userToken");
        final String personalIdM = SharedPrefsHelper.getInstance(getContext()).getString("personalId");
        //举报
        TextView tvJuBao = (TextView) view.findViewById(R.id.jubao);
        //拉黑
        TextView tvLaHei = (TextView) view.findViewById(R.id.lahei);
        tvLaHei.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Blocking asks for confirmation first; the request is sent only from its yes
                // button.
                final ConfirmDialog blackDialog = new ConfirmDialog(getContext());

                blackDialog.setMessage("拉黑后将不再接受此用户的消息");
                blackDialog.setYesButton("确定", new ConfirmDialog.OnYesClickListener() {
                    @Override
                    public void onYesClick() {

                        Map<String, String> params = new HashMap<>();
                        params.put("uid", personalIdM);
                        params.put("fid", fids);
                        // Type "2" on the greet endpoint blocks; the hash input is own id, target
                        // id, "2" and token, so own "12", target "34" and token "t" hash "12342t".
                        params.put("type", "2");
                        params.put("token", token);
                        params.put("sign", NUtil.hash(personalIdM + fids + "2" + token));
                        Logger.d(personalIdM + "----" + fids + "----2----", new Object[0]);
                        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v1/lb/user/greet", params, new StringResponseListener() {
                            @Override
                            public void onSuccess(String result, Call call, Response response) {
                                Logger.d(result, new Object[0]);

                                // The confirmation closes only on success; on failure nothing
                                // happens and it stays open.
                                Toast.makeText(getContext(), "对方已被您拉黑", Toast.LENGTH_SHORT).show();
                                blackDialog.dismiss();
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {

                            }
                        });
                    }
                });

                blackDialog.setNoButton("取消", new ConfirmDialog.OnNoClickListener() {
                    @Override
                    public void onNoClick() {
                        blackDialog.dismiss();

                    }
                });

                if (getFocous()) {

                    blackDialog.show();
                }

            }

        });
        /**
         * 举报按钮
         */
        tvJuBao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Map<String, String> params = new HashMap<>();

                // The report request sends the viewed user's id as uid, not the viewer's, and
                // hashes it with the token; id "34" and token "t" hash "34t".
                params.put("uid", fids);
                params.put("token", token);
                params.put("sign", NUtil.hash(fids + token));
                Logger.d(fids, new Object[0]);
                // The report is sent right away with no confirmation, and success only shows a
                // toast; the popup is not dismissed here.
                HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v1" + BaseUrl.userInfoPath, params, new StringResponseListener() {

                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        Logger.d(result, new Object[0]);

                        Toast.makeText(getContext(), "该用户已被您举报，我们会尽快处理", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {

                    }
                });
            }
        });
    }
}
