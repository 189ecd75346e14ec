/*
 * Profile detail screen for another user. It reads the target user and card details from the
 * intent, then loads them with a filtered ad set into its widget. It acts as that widget's view
 * for closing, payment and approval actions. On every pause it reports to PageStatisticsRecorder
 * with code 3 and the time of the latest onCreate or onResume. focusable is true from widget
 * creation until onDestroy and is read through getFocous.
 */
package com.tc.tcgirlpro_core2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.app.activity.YFBaseActivity;
import com.app.advertisement.bean.FilterAdBean;
import com.app.advertisement.manager.AdRepository;
import com.app.advertisement.manager.PageStatisticsRecorder;
import com.igexin.sdk.PushManager;
import com.orhanobut.logger.Logger;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.GirlApproveActivity;
import com.tc.tcgirlpro_core2.service.pushservice.GTPushService;
import com.tc.widget.personaldata.PersonalInfoView;
import com.tc.widget.personaldata.PersonalDataWidget;
import com.gardavan.ui.BaseWidget;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.ManifestReader;

import java.util.Date;

/**
 * Description  个人主页详情
 */
public class PersonalActivity extends YFBaseActivity implements PersonalInfoView {
    private PersonalDataWidget personalWidget = null;
    private FilterAdBean adBean;
    private boolean focusable = false;
    private String toUserId;
    boolean statsEnabled = false;
    private long enterTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the push service with the application context before the page is shown.
        PushManager.getInstance().initialize(this.getApplicationContext(), GTPushService.class);

        // Set here and again on each resume, so every pause reports the time since the last
        // resume.
        enterTime = new Date().getTime();
        // statsEnabled is only ever set here, so every pause after creation is recorded.
        statsEnabled = true;
        Logger.d("页面统计进入个人主页----" + enterTime);
    }

    @Override
    protected BaseWidget onCreateWidget() {
        focusable = true;
        Bundle bundle = getIntent().getExtras();
        // The key is read exactly as spelled, "toUsreId". Missing int extras read as 0.
        toUserId = bundle.getString("toUsreId");
        int position = bundle.getInt("cardPosition");
        int source = bundle.getInt("eventType");
        int category = bundle.getInt("CARD_ITEM");
        personalWidget= (PersonalDataWidget) findViewById(R.id.frag_personalByWeidget);
        // Ads filtered with code 3 are passed to the widget along with the user id, card position,
        // event type and category.
        adBean = AdRepository.getInstance(this).getFilteredAds(this,3);
        //初始化数据
        personalWidget.loadUserProfile(toUserId,position,source,category,adBean);
        //初始化一些其他的数据
        personalWidget.initWidget();
        //给Widget设置View
        personalWidget.setWidgetView(this);
       return personalWidget;
    }

    @Override
    protected void onAfterCreate(Bundle bundle) {
        super.onAfterCreate(bundle);
    }


    @Override
    public void close() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        enterTime = new Date().getTime();
    }

    @Override
    protected void onPause() {
        super.onPause();

        //页面统计
        if(statsEnabled){
            // recordPage receives the start timestamp rather than a precomputed duration.
            PageStatisticsRecorder.getInstance().recordPage(this,3,enterTime);
            Logger.d("页面统计退出个人主页----");
        }
    }

    //跳转VIP支付页面
    @Override
    public void initRightButton() {
        // The target activity is named by the "COM_TC_PAYWEBVIEW_ID" manifest meta-data.
        // FLAG_ACTIVITY_NEW_TASK is needed because the start goes through the application context
        // rather than this activity.
        Intent intent = new Intent(ManifestReader.getInstance().getMetaData(this,"COM_TC_PAYWEBVIEW_ID"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
          // For example, payUrl is loveUrl followed by "/v1" and then buyVipAliasPath.
          bundle.putString("payUrl",BaseUrl.loveUrl+"/v1"+BaseUrl.buyVipAliasPath);
           bundle.putString("calltype", "3");
        intent.putExtras(bundle);
        getApplicationContext().startActivity(intent);

    }

    @Override
    public void cancelNetCheck() {
        // Opens the approval screen without finishing this one, so back returns to the profile.
        startActivity(new Intent(PersonalActivity.this,GirlApproveActivity.class));
    }

    @Override
    public boolean getFocous() {
        return focusable ;
    }

    @Override
    public void requestDataFail(String message) {
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After destruction, getFocous reports false.
        focusable = false;
    }
}
