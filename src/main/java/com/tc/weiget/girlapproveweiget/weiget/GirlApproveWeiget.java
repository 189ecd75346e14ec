/*
 * Shows phone and video verification status, reacts to taps on them, and forwards actions to a
 * host ApproveBaseView set through setWidgetView. getPresenter lazily builds an ApprovePresenter,
 * which initData and onResume ask for a fresh status. The reply reaches showUserInfo, which writes
 * the server status into the local SqUserInfo table and then has the presenter read it back and
 * call updateStatus. updateStatus stores the codes that onClick later checks, relabels both
 * buttons, and calls onAuthPassed when both are verified. Each host callback dereferences
 * viewCallback, so setWidgetView must run before a tap or a fully verified status.
 */
package com.tc.weiget.girlapproveweiget.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.tc.weiget.girlapproveweiget.ApproveBaseView;
import com.tc.weiget.girlapproveweiget.ApproveView;
import com.tc.weiget.girlapproveweiget.R;
import com.tc.weiget.girlapproveweiget.b.ApprovePresenter;
import com.tc.weiget.girlapproveweiget.model.UserInfoBean;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.litepal.SqUserInfo;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.ActivityStack;
import com.gardavan.util.SharedPrefsHelper;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

import org.litepal.crud.DataSupport;

public class GirlApproveWeiget extends BaseWidget implements View.OnClickListener, ApproveView {
    private TextView titleView;
    private AutoRelativeLayout backLayout;
    private AutoRelativeLayout videoLayout;
    private TextView videoAuthText;
    private AutoRelativeLayout phoneLayout;
    private TextView phoneAuthText;
    /**
     * Written only by updateStatus; it is 0 until then, so a video tap before the first status
     * shows the under-review message.
     */
    private int videoState;
    /**
     * Starts false, so a phone tap before the first status starts phone auth.
     */
    private boolean phoneState;
    private ApprovePresenter presenter;
    /**
     * Host that receives every forwarded action; null until setWidgetView runs.
     */
    private ApproveBaseView viewCallback;

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title_name);
        backLayout = (AutoRelativeLayout) findViewById(R.id.rl_title_back);
        videoLayout = (AutoRelativeLayout) findViewById(R.id.rl_video);
        videoAuthText = (TextView) findViewById(R.id.tv_video_authentication);
        phoneLayout = (AutoRelativeLayout) findViewById(R.id.rl_phone);
        phoneAuthText = (TextView) findViewById(R.id.tv_phone_authentication);
    }


    public GirlApproveWeiget(Context context) {
        super(context);
    }

    public GirlApproveWeiget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GirlApproveWeiget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        // initViews looks up ids in the layout inflated here, so this call must come first.
        inflateLayout(R.layout.weiget_girl_approve);
        initViews();
        titleView.setText("认证");
        titleView.setVisibility(VISIBLE);
    }

    @Override
    public void setWidgetView(NetCallback view) {
        // The cast throws ClassCastException if the host does not implement ApproveBaseView.
        viewCallback = (ApproveBaseView) view;
    }

    /**
     * presenter is created in getPresenter, so that must run before initData and onResume.
     */
    @Override
    protected void initData() {
        presenter.requestStatus();
    }

    @Override
    protected void initEvents() {
        videoAuthText.setOnClickListener(this);
        phoneAuthText.setOnClickListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        // Built once; later calls return the same instance, so onCreate gets the Context only
        // once.
        if (presenter == null) {
            presenter = new ApprovePresenter(this);
            presenter.onCreate(getContext());
        }
        return presenter;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_phone_authentication) {
            // phoneState true means verified, so a repeat tap only shows a notice.
            if (phoneState) showMessage("手机号已经认证");
            else {
                startPhoneAuth();
            }
        } else if (id == R.id.tv_video_authentication) {
            // Video codes: 0 under review, 1 verified, 2 hands off to the host's requestVideoPermission.
            // Any other value does nothing.
            if (videoState == 0) showMessage("您提交的内容正在审核中，请不要重复提交");
            else if (videoState == 1) showMessage("视频认证成功");
            else if (videoState == 2) {
                requestVideoPermission();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallow the back key while more than one activity is open
        if (ActivityStack.getInstance().size() > 1 && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume asks the server again, so a status changed elsewhere is shown when the
        // widget comes back.
        presenter.requestStatus();
    }

    @Override
    public void startPhoneAuth() {
        viewCallback.startPhoneAuth();
    }

    @Override
    public void showMessage(String text) {
        viewCallback.showMessage(text);
    }

    @Override
    public void openVideoVerification() {
        viewCallback.openVideoVerification();
    }

    @Override
    public void requestVideoPermission() {
        viewCallback.requestVideoPermission();
    }

    @Override
    public void onAuthPassed() {
        viewCallback.onAuthPassed();
    }

    @Override
    public void updateStatus(int videoStatus, boolean phoneStatus) {
        // The fields are written before relabelling, so onClick acts on the same codes the labels
        // show.
        videoState = videoStatus;
        phoneState = phoneStatus;
        Logger.d("查询结果==videoState==" + videoStatus + ",phoneState==" + phoneStatus);

        // Selected is true only where action is still possible (video 2, phone false). Any other
        // video code leaves that label and selection as they were.
        if (videoStatus == 0) {
            videoAuthText.setSelected(false);
            videoAuthText.setText("认证中");
        } else if (videoStatus == 1) {
            videoAuthText.setSelected(false);
            videoAuthText.setText("已认证");
        } else if (videoStatus == 2) {
            videoAuthText.setSelected(true);
            videoAuthText.setText("立即认证");
        }


        if (phoneStatus) {
            phoneAuthText.setSelected(false);
            phoneAuthText.setText("已认证");
        } else {
            phoneAuthText.setSelected(true);
            phoneAuthText.setText("立即认证");
        }
        // Runs on every update where both are verified, including each later resume, so the host
        // can receive onAuthPassed more than once.
        if (videoStatus == 1 && phoneStatus) onAuthPassed();

    }


    /**
     * Returns the first stored row's uid as a string, or personalId when the table is empty. The
     * equals branch only swaps in an equal string, so with rows present the result is the row's
     * uid.
     */
    private String getUid() {
        String sqUid;
        String personalId = SharedPrefsHelper.getInstance(getContext().getApplicationContext()).getString("personalId");
        if (DataSupport.count(SqUserInfo.class) != 0) {
            // The empty-string concatenation turns the uid into a String whatever its stored type.
            sqUid = "" + DataSupport.findFirst(SqUserInfo.class).getUid();
            if (personalId.equals(sqUid)) {
                sqUid = personalId;
            }
        } else sqUid = personalId;
        return sqUid;
    }

    @Override
    public void showUserInfo(UserInfoBean userInfoBean) {
        if (userInfoBean != null) {
            UserInfoBean.DataBean userInfo = userInfoBean.getData();
            if (userInfo != null) {
                SqUserInfo sqUserInfo = new SqUserInfo();
                // Only 0 or 1 rows are written; with two or more, nothing is saved and the status
                // shown comes from the last stored row.
                int count = DataSupport.count(SqUserInfo.class);
                Logger.d("count==" + count);
                if (count == 1) {
                    fillUserInfo(userInfo, sqUserInfo);
                    // With exactly one row, getUid() returns that row's uid, so the match hits it
                    // and its uid is overwritten with the server's. A status of 0 is written too.
                    if (userInfo.getMobilestatus() == 0) {
                        // LitePal's updateAll skips fields holding their default value, so
                        // setToDefault is what lets a 0 overwrite a stored 1 or 2.
                        sqUserInfo.setToDefault("mobilestatus");
                    }
                    if (userInfo.getVediostatus() == 0) {
                        sqUserInfo.setToDefault("vediostatus");
                    }
                    // getUid is read before the update. In the log line after it, getUid already
                    // returns the server's uid.
                    sqUserInfo.updateAll("uid = ?", getUid());
                    logSavedInfo("更新==getUid()" + getUid());
                } else if (count < 1) {
                    fillUserInfo(userInfo, sqUserInfo);
                    // With an empty table, the reply becomes the first row.
                    sqUserInfo.save();
                    logSavedInfo("存储==");
                }
            }
            // Runs even when data is null, so the labels are refreshed from whatever is stored.
            presenter.showLocalStatus();
        }
    }

    private void logSavedInfo(String op) {
        // Logs every stored row with the operation prefix after a write.
        List<SqUserInfo> all = DataSupport.findAll(SqUserInfo.class);
        for (int i = 0; i < all.size(); i++) {
            Logger.d(op + all.get(i).toString());
        }
    }

    /**
     * Copies only the two status codes and the uid. Other SqUserInfo fields stay at their
     * defaults, which updateAll leaves untouched.
     */
    private void fillUserInfo(UserInfoBean.DataBean userInfo, SqUserInfo sqUserInfo) {
        sqUserInfo.setMobilestatus(userInfo.getMobilestatus());
        sqUserInfo.setVediostatus(userInfo.getVediostatus());
        sqUserInfo.setUid(userInfo.getUid());
    }

    /**
     * The NetCallback network hooks are empty, so the widget shows nothing for offline or failed
     * requests.
     */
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
    public void requestDataFail(String text) {

    }
}
