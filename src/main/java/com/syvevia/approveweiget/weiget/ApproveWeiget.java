/*
 * A screen widget that shows phone and video verification states and routes taps to a
 * host-supplied ApproveCallback. getPresenter creates the ApprovePresenter lazily. initData and
 * onResume ask the presenter to load status, and the presenter answers through showAuthStatus,
 * which caches both states and updates the texts. onClick then uses the cached states to choose
 * between showing a message and asking the host to open a flow.
 */
package com.syvevia.approveweiget.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;
import com.syvevia.approveweiget.ApproveCallback;
import com.syvevia.approveweiget.ApproveView;
import com.syvevia.approveweiget.R;
import com.syvevia.approveweiget.presenter.ApprovePresenter;
import com.zhy.autolayout.AutoRelativeLayout;

public class ApproveWeiget extends BaseWidget implements View.OnClickListener,ApproveView{
    private TextView titleText;
    private AutoRelativeLayout titleBack;

    private AutoRelativeLayout videoLayout;
    private TextView videoAuthText;

    private AutoRelativeLayout phoneLayout;
    private TextView phoneAuthText;

    private ApprovePresenter presenter;
    private ApproveCallback callback;
    /**
     * 视频认证状态
     * */
    private int videoState;
    /**
     * 电话认证状态
     * */
    private boolean phoneState;


    /**
     * This must run after inflateLayout, because the IDs are looked up in the inflated
     * weiget_approve layout.
     */
    private void findViews() {
        titleText = (TextView) findViewById(R.id.tv_title_name);
        titleBack = (AutoRelativeLayout) findViewById(R.id.rl_title_back);
        videoLayout = (AutoRelativeLayout) findViewById(R.id.rl_video);
        videoAuthText = (TextView) findViewById(R.id.tv_video_authentication);
        phoneLayout = (AutoRelativeLayout) findViewById(R.id.rl_phone);
        phoneAuthText = (TextView) findViewById(R.id.tv_phone_authentication);

    }

    public ApproveWeiget(Context context) {
        super(context);
    }

    public ApproveWeiget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ApproveWeiget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        inflateLayout(R.layout.weiget_approve);
        findViews();
        titleText.setText("认证");
        titleText.setVisibility(View.VISIBLE);
        titleBack.setVisibility(View.VISIBLE);
    }

    @Override
    public void setWidgetView(NetCallback netCallback) {
        // Precondition: the argument must implement ApproveCallback, or the cast throws. Every
        // click and forwarding method below uses this field.
        this.callback= (ApproveCallback) netCallback;
    }

    @Override
    public void netUnable() {

    }

    @Override
    public void netUnablePrompt() {

    }

    @Override
    protected void initData() {
        presenter.loadAuthStatus();
    }

    @Override
    protected void initEvents() {
        // The listeners sit on the status texts rather than on the surrounding videoLayout and
        // phoneLayout, so only taps on the texts reach onClick.
        titleBack.setOnClickListener(this);
        videoAuthText.setOnClickListener(this);
        phoneAuthText.setOnClickListener(this);
    }

    /**
     * The presenter is created once and bound to this view and context. initData and onResume use
     * the field directly, so this method must have run before them.
     */
    @Override
    public BasePresenter getPresenter() {
        if(presenter==null){
            presenter=new ApprovePresenter(this);
            presenter.onCreate(getContext());
        }
        return presenter;
    }

    /**
     * Example: after a load that reported videoState 2 and phoneState false, tapping the video
     * text calls onVideoAuthClick, and tapping the phone text calls openBindPhone.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_title_back) {//返回键
            callback.onBack();
        } else if (id == R.id.tv_phone_authentication) {//手机认证
            if(phoneState){
                callback.showMessage("手机号已经认证");
            }else {
                callback.openBindPhone();
            }
        } else if (id == R.id.tv_video_authentication) {//视频认证
            // Any videoState other than 0, 1 or 2 falls through all branches, so the tap does
            // nothing.
            if(videoState==0){
                callback.showMessage("视频认证中");
            }else if(videoState==1){
                callback.showMessage("视频认证成功");
            }else if(videoState==2){
                callback.onVideoAuthClick();
            }
        }
    }

    @Override
    public void requestDataFinish() {

    }

    @Override
    public void requestDataFail(String message) {

    }

    @Override
    public void onResume() {
        // Status is reloaded on every resume, so values stored while the screen was hidden appear
        // on return.
        super.onResume();
        presenter.loadAuthStatus();
    }

    /**
     * This method and the ApproveCallback methods after it only forward to the host callback set
     * in setWidgetView.
     */
    @Override
    public void onBack() {
        callback.onBack();
       
    }

    @Override
    public void openBindPhone() {
        callback.openBindPhone();
    }

    @Override
    public void showMessage(String message) {
        callback.showMessage(message);
    }

    @Override
    public void openVideoVerification() {
        callback.openVideoVerification();

    }

    @Override
    public void onVideoAuthClick() {
        callback.onVideoAuthClick();
    }

    /**
     * Video codes are 0 for in progress, 1 for verified and 2 for not verified. Any other code
     * leaves the video text as it was but is still cached. The cached values drive onClick.
     */
    @Override
    public void showAuthStatus(int videoState, boolean phoneState) {
        this.videoState=videoState;
        this.phoneState=phoneState;
        com.orhanobut.logger.Logger.d("查询结果==videoState=="+videoState+",phoneState=="+phoneState, new Object[0]);
        if(videoState==0){//认证中
            videoAuthText.setSelected(false);
            videoAuthText.setText("认证中");
        }else if(videoState==1){//已经认证成功
            videoAuthText.setSelected(false);
            videoAuthText.setText("已认证");
        }else if(videoState==2){//未认证
            // A text is selected only in its not-verified case, the one where a tap starts a
            // verification flow instead of showing a message.
            videoAuthText.setSelected(true);
            videoAuthText.setText("立即认证");
        }
        if(phoneState){
            phoneAuthText.setSelected(false);
            phoneAuthText.setText("已认证");
        }else {
            phoneAuthText.setSelected(true);
            phoneAuthText.setText("立即认证");

        }
    }
}
