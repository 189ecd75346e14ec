/*
 * Screen widget that loads a list of entries, each with a uid and an avatar, shows the avatars in
 * a grid and greets all of them on one button press. initData creates the presenter and asks it
 * for the list under the stored own id. The presenter answers through showList or showToast, and
 * showList also stores the ids as a comma-joined string in uidList and saves one SayHellow record
 * per entry. A press on the button hands uidList back to the presenter and leaves for the main
 * screen. Loading and navigation calls are forwarded to the outer view given through
 * setWidgetView.
 */
package com.tc.widget.vipsayhiwidget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.tc.widget.questionwidget.R;
import com.tc.widget.vipsayhiwidget.adapter.SayHiAvatarAdapter;
import com.tc.widget.vipsayhiwidget.presenter.SayHiPresenter;
import com.tc.widget.vipsayhiwidget.modle.VipSaiHiData;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.litepal.SayHellow;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.SharedPrefsHelper;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class VipSayHiWidget extends BaseWidget implements View.OnClickListener, SayHiListView {
    private TextView hintView;
    private GridView avatarGrid;
    private TextView sayHiButton;

    private SayHiAvatarAdapter adapter;
    private SayHiPresenter presenter;
    /**
     * Outer view set by setWidgetView, which showLoading, hideLoading and openMain forward to. It
     * must be set before initData, because requestSayHi calls showLoading at once.
     */
    private SayHiActionView view;

    TextView titleView;
    AutoRelativeLayout rightLayout;
    AutoRelativeLayout backLayout;
    /**
     * Comma-joined uids from the last showList. It stays empty until a list arrives, and while it
     * is empty the greet button does nothing.
     */
    private String uidList = "";
    Toast toast;


    public VipSayHiWidget(Context context) {
        super(context);
    }

    public VipSayHiWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VipSayHiWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void initView() {
        inflateLayout(R.layout.vipsayhi_widget);
        hintView= (TextView) findViewById(R.id.tv_hint);
        avatarGrid= (GridView) findViewById(R.id.gv_avatar);
        sayHiButton= (TextView) findViewById(R.id.tv_sayHi);

        titleView = (TextView) findViewById(R.id.tv_title_name);
        rightLayout = (AutoRelativeLayout) findViewById(R.id.rl_title_right);
        backLayout = (AutoRelativeLayout) findViewById(R.id.rl_title_back);
        rightLayout.setVisibility(View.GONE);
        backLayout.setVisibility(View.VISIBLE);
        titleView.setText("VIP特权服务");
        // The greeting joins the stored nickname and a resource string once here, so a later
        // nickname change appears only when initView runs again.
        hintView.setText("亲爱的"+SharedPrefsHelper.getInstance(getContext().getApplicationContext()).getString("personalNikeName") + "，" + getContext().getResources().getString(R.string.tv_syahi_hint));


    }


    @Override
    public void setWidgetView(NetCallback iView) {
        // The cast throws ClassCastException if the callback does not implement SayHiActionView.
        view = (SayHiActionView) iView;
    }

    @Override
    protected void initData() {
        // Called for its side effect: it creates the presenter and gives it the context before
        // requestSayHi needs it.
        getPresenter();
        presenter.requestSayHi(SharedPrefsHelper.getInstance(getContext().getApplicationContext()).getString("personalId"));
    }

    @Override
    protected void initEvents() {
        backLayout.setOnClickListener(this);
        sayHiButton.setOnClickListener(this);
    }


    @Override
    public BasePresenter getPresenter() {
        if (null == presenter){
            presenter = new SayHiPresenter(this);
            // onCreate must follow construction, because both the presenter and its remote read
            // the context stored here.
            presenter.onCreate(getContext());
        }

        return presenter;
    }

    @Override
    public void showLoading() {
        view.showLoading();
    }

    @Override
    public void hideLoading() {
        view.hideLoading();
    }

    @Override
    public void openMain() {
        view.openMain();
    }

    @Override
    public void requestDataFinish() {

    }

    @Override
    public void requestDataFail(String error) {

    }

    @Override
    public void showList(final List<VipSaiHiData.DataBean> data) {
        // A new adapter is built on every call, replacing whatever the grid showed before.
        adapter = new SayHiAvatarAdapter(getContext(),R.layout.item_gv,data);
        avatarGrid.setAdapter(adapter);

        StringBuffer uidsBuffer = new StringBuffer();


        for (VipSaiHiData.DataBean dataBean:data){
            uidsBuffer.append(",").append(dataBean.getUid());

            SayHellow  sayHellow = new SayHellow();
            sayHellow.setUserid(dataBean.getUid()+"");
            // One SayHellow record is saved per listed uid, on every call.
            sayHellow.save();
        }

        // replaceFirst drops only the leading comma. For example, uids 5 and 9 build ",5,9", which
        // becomes "5,9". An empty list leaves an empty string.
        uidList = uidsBuffer.toString().replaceFirst(",","");

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Back leaves through openMain, which forwards to the outer view.
        if (viewId == R.id.rl_title_back) {
            openMain();
        } else if (viewId == R.id.tv_sayHi) {
            //一键打招呼
            if (!TextUtils.isEmpty(uidList)){
                // The requests are only started here; the screen is left right away, without
                // waiting for their replies.
                presenter.sendSayHiToUids(uidList);//点击一键打招呼
                view.openMain();
            }
        }
    }

    @Override
    public void showToast(String msg) {
        // One Toast is reused, so a new message replaces the visible text instead of queuing
        // another toast.
        if (toast == null){
            toast = Toast.makeText(getContext(),msg,Toast.LENGTH_SHORT);
            toast.show();

        }else{
            toast.setText(msg);
            toast.show();
        }
    }
    @Override
    public void netUnable() {

    }

    @Override
    public void netUnablePrompt() {

    }
}
