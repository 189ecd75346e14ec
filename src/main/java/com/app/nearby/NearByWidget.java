/*
 * Shows the nearby user list as a refreshable single-column RecyclerView backed by
 * NearByRecyAdapter, requests pages from NearByPresenter and receives them through the
 * NearByListView callbacks. pageIndex is shared across these paths: each request sends the current
 * value and then increments it, refresh starts again from 0, and empty or failed results step it
 * back. Row child taps start call or chat activities whose intent actions come from manifest
 * meta-data, or send a hello that goes to the presenter, two stats services and the local LitePal
 * store. Navigation, refresh-finished and error reports are forwarded to the NearByView given to
 * setWidgetView. EventBus registration spans initView to recycle, and a type-3 event marks a row's
 * hello as sent.
 */
package com.app.nearby;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.eventbean.NearByEventBuS;
import com.app.nearby.model.NearByBean;
import com.app.nearby.presenter.NearByPresenter;
import com.app.util.AdStatsApi;
import com.app.util.UserStatusApi;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.litepal.HellowPerson;
import com.gardavan.litepal.SayHellow;
import com.gardavan.litepal.SqUserInfo;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.ConfirmDialog;
import com.gardavan.util.Constants;
import com.gardavan.util.ManifestReader;
import com.gardavan.util.NetworkUtil;
import com.gardavan.util.SharedPrefsHelper;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

public class NearByWidget extends BaseWidget implements View.OnClickListener, NearByListView {
    /**
     * Page number of the next request, sent as a string. It is advanced right after each
     * loadNearBy call, before the result arrives, so it already points past the page in flight.
     * Example: initData asks for "0" and leaves 1; load more asks for "1" and leaves 2; if that
     * page comes back empty, appendNearbyList returns it to 1, so the next load more asks for "1"
     * again.
     */
    private int pageIndex = 0;
    /**
     * Created lazily by getPresenter; initData and refreshData use the field directly, so
     * getPresenter must already have run (initAdapter calls it).
     */
    private NearByPresenter presenter;  //控制器
    private RecyclerView recyclerView;
    /**
     * Assigned by setWidgetView; the forwarding methods below dereference it, so it must be set
     * before any page, error or dialog callback fires.
     */
    private NearByView viewCallback;
    private NearByRecyAdapter adapter;
    /**
     * Holds the dialog built by the most recent showDialog call; its button listeners dismiss
     * through this field.
     */
    private ConfirmDialog dialog;
    private SmartRefreshLayout refreshLayout;
    private ImageView refreshImage;
    /**
     * Frame animation taken from refreshImage's drawable. It starts while the header is pulled or
     * refreshing and stops when the header finishes.
     */
    private AnimationDrawable refreshAnimation;


    @Override
    protected void initEvents() {
        // Only the header callbacks and onRefresh do anything here, and they drive the header
        // animation; this relies on initView having already assigned refreshLayout and
        // refreshAnimation.
        refreshLayout.setOnMultiPurposeListener(new OnMultiPurposeListener() {
            @Override
            public void onHeaderPulling(RefreshHeader refreshHeader, float percent, int offset, int headerHeight, int extendHeight) {
                refreshAnimation.start();
            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader refreshHeader, int height, int headerThreshold) {
            }

            @Override
            public void onHeaderReleasing(RefreshHeader refreshHeader, float percent, int offset, int headerHeight, int extendHeight) {
                //外部皆为空方法的话，可以按需要需实现方法
            }

            @Override
            public void onHeaderFinish(RefreshHeader refreshHeader, boolean success) {
                // Stops the animation for both successful and failed refreshes, since the success
                // flag is ignored.
                refreshAnimation.stop();
            }

            /**foot的同header*/
            @Override
            public void onFooterPulling(RefreshFooter footer, float v, int offset, int footerHeight, int endHeight) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int bottomHeight, int extendHeight) {

            }

            @Override
            public void onFooterReleasing(RefreshFooter footer, float v, int offset, int footerHeight, int endHeight) {

            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Also starts the animation when a refresh begins, so it runs even if the pulling
                // callback was not seen first.
                refreshAnimation.start();
            }

            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {

            }

            @Override
            public void onStateChanged(RefreshLayout refreshlayout, RefreshState oldState, RefreshState newState) {

            }
        });
    }

    /**
     * Lazy creation means the adapter, the click handlers and the paging calls all share this one
     * instance; callers cast the result back to NearByPresenter.
     */
    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new NearByPresenter(this);
        }
        return presenter;
    }

    /**
     * Item taps call this with fromActivityType 3 and the tapped adapter position.
     */
    @Override
    public void showNearByPage(String uid, int position, int fromActivityType) {
        viewCallback.showNearByPage(uid, position, fromActivityType);
    }

    @Override
    public void onRefreshFinished() {
        viewCallback.onRefreshFinished();
    }

    /**
     * No-op: network-unavailable reports through this callback cause no UI change in this widget.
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

    /**
     * Also called directly by child taps when no network is available, so those taps surface the
     * same error path as failed requests.
     */
    @Override
    public void requestDataFail(String errMessage) {
        viewCallback.requestDataFail(errMessage);
    }

    public NearByWidget(Context context) {
        super(context);
    }

    public NearByWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NearByWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //    绑定数据接口需要view
    @Override
    public void setWidgetView(NetCallback netCallback) {
        // netCallback must implement NearByView, or this cast throws ClassCastException.
        this.viewCallback = (NearByView) netCallback;
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initView() {
        //        加载控件
        EventBus.getDefault().register(this);
        // The EventBus registration just above is paired with the unregister in recycle, which
        // lets onDataSynEvent receive events while the widget is alive.
        inflateLayout(R.layout.widget_nearby);
        recyclerView = (RecyclerView) findViewById(R.id.nearby_recycle);

        refreshImage = (ImageView) findViewById(R.id.iv_refresh_animation);
        refreshImage.setImageResource(R.drawable.refresh_animation);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Works only because refresh_animation was set as the image just before; the drawable must
        // be an AnimationDrawable, or this cast fails.
        refreshAnimation = (AnimationDrawable) refreshImage.getDrawable();

    }

    @Override
    protected void initData() {
//        初始化适配器
        initAdapter();
        // initAdapter has to run first because it creates both the adapter and, through
        // getPresenter, the presenter used by the request below.
        setAdapterListeners();
        setRefreshListener();
        setLoadMoreListener();
        // With pageIndex still 0, this requests page "0"; the token and personal id are read from
        // SharedPrefsHelper at the moment of the call.
        presenter.loadNearBy(pageIndex + "", SharedPrefsHelper.getInstance(getContext()).getString("userToken"), SharedPrefsHelper.getInstance(getContext()).getString("personalId"), getContext());
        pageIndex = pageIndex + 1;
    }

    public void setRefreshListener() {
        //加载出来的下拉效果

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            //下拉刷新
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshData();
            }
        });

    }

    /**
     * Only a positive index is reset, so a refresh normally asks for page "0" and leaves 1 for the
     * next load more. showNearbyList then replaces the whole list instead of appending.
     */
    private void refreshData() {

        if (pageIndex > 0) {
            pageIndex = 0;
        }
        presenter.loadNearBy(pageIndex + "", SharedPrefsHelper.getInstance(getContext()).getString("userToken"), SharedPrefsHelper.getInstance(getContext()).getString("personalId"), getContext());
        pageIndex = pageIndex + 1;
    }

    public void setLoadMoreListener() {
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                loadMoreData();
            }
        });
    }

    /**
     * Requests whatever page pageIndex points at and advances it; appendNearbyList or
     * onLoadMoreComplete step it back when that page is empty or fails.
     */
    private void loadMoreData() {
        presenter.loadNearBy(pageIndex + "", SharedPrefsHelper.getInstance(getContext()).getString("userToken"), SharedPrefsHelper.getInstance(getContext()).getString("personalId"), getContext());
        pageIndex = pageIndex + 1;
    }

    /**
     * A GridLayoutManager with span count 1 lays out one item per row. bindToRecyclerView attaches
     * the adapter and is what lets getViewByPosition in onDataSynEvent find on-screen rows.
     */
    public void initAdapter() {
//        网格布局
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new NearByRecyAdapter(R.layout.nearby_listitem);
        adapter.setPresenter((NearByPresenter) getPresenter());
        adapter.bindToRecyclerView(recyclerView);
        adapter.openLoadAnimation();
        adapter.setUpFetchEnable(false);
        // The adapter's own load-more is turned off; paging is driven only by SmartRefreshLayout's
        // load-more listener.
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setEnableLoadMore(false);
    }



    public void setAdapterListeners() {
        //        子项的点击监听

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                NearByBean.DataBean dataBean = (NearByBean.DataBean) adapter.getData().get(i);
                showNearByPage(dataBean.getUid() + "", i, 3);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter1, View view, final int i) {
                // The network check runs before any child action, including hello; without a
                // network only the net_error message is reported and nothing else happens.
                if (!NetworkUtil.isNetworkAvailable(view.getContext())) {
                    NearByWidget.this.requestDataFail(view.getContext().getResources().getString(R.string.net_error));
                } else {
                    // Reads the first SqUserInfo from LitePal, so a local user record must exist
                    // or user is null and the getters throw. Non-empty diamond, voice and vidio
                    // values must be plain integers, or Integer.parseInt throws
                    // NumberFormatException. The call activity is resolved by the action stored
                    // under the COM_TC_VIDEOCALL_ID meta-data key, and it receives call_type 1
                    // plus the target's uid, avatar and nickname.
                    if (R.id.near_shipin == view.getId()) {
                        SqUserInfo user = DataSupport.findFirst(SqUserInfo.class);
                        int userInfoStatus = user.getMobilestatus();
                        int userInfoVediostatus = user.getVediostatus();
                        String avarter = user.getAvatar();
                        String diamond = user.getDiamond();
                        Logger.d("diamind    " + diamond);
                        int diamondNumber = 0;
                        if (!TextUtils.isEmpty(diamond)) {
                            diamondNumber = Integer.parseInt(diamond);
                        }
                        String personalGender = SharedPrefsHelper.getInstance(view.getContext()).getString("personalGender");
                        int otheruserVoiceNumber = 0;
                        if (!TextUtils.isEmpty(((NearByBean.DataBean) ((NearByRecyAdapter) adapter1).getData().get(i)).getVoice())) {
                            otheruserVoiceNumber = Integer.parseInt(((NearByBean.DataBean) ((NearByRecyAdapter) adapter1).getData().get(i)).getVoice());
                        }
                        int otheruserVideioNumber = 0;
                        if (!TextUtils.isEmpty(((NearByBean.DataBean) ((NearByRecyAdapter) adapter1).getData().get(i)).getVidio())) {
                            otheruserVideioNumber = Integer.parseInt(((NearByBean.DataBean) ((NearByRecyAdapter) adapter1).getData().get(i)).getVidio());
                        }
                        Intent intent4 = new Intent(ManifestReader.getInstance().getMetaData(NearByWidget.this.getContext(), "COM_TC_VIDEOCALL_ID"));
                        Bundle bundle2 = new Bundle();
                        bundle2.putInt("call_type", 1);
                        bundle2.putString("agora_account_id", ((NearByBean.DataBean) ((NearByRecyAdapter) adapter1).getData().get(i)).getUid() + "");
                        bundle2.putString("call_avatar", ((NearByBean.DataBean) ((NearByRecyAdapter) adapter1).getData().get(i)).getAvatar());
                        bundle2.putString("call_nickname", ((NearByBean.DataBean) ((NearByRecyAdapter) adapter1).getData().get(i)).getNickname());
                        intent4.putExtras(bundle2);
                        NearByWidget.this.getContext().startActivity(intent4);

                    } else if (R.id.near_yuyin == view.getId()) {

                        // Same steps as the near_shipin branch, with the same parsing rules and
                        // extras including call_type 1; only the action key differs
                        // (COM_TC_VOICECALL_ID).
                        SqUserInfo user = DataSupport.findFirst(SqUserInfo.class);
                        int userInfoStatus = user.getMobilestatus();
                        int userInfoVediostatus = user.getVediostatus();
                        String avarter = user.getAvatar();
                        String diamond = user.getDiamond();
                        int diamondNumber = 0;
                        if (!TextUtils.isEmpty(diamond)) {
                            diamondNumber = Integer.parseInt(diamond);
                        }
                        String personalGender = SharedPrefsHelper.getInstance(view.getContext()).getString("personalGender");
                        int otheruserVoiceNumber = 0;
                        if (!TextUtils.isEmpty(((NearByBean.DataBean) ((NearByRecyAdapter) adapter1).getData().get(i)).getVoice())) {
                            otheruserVoiceNumber = Integer.parseInt(((NearByBean.DataBean) ((NearByRecyAdapter) adapter1).getData().get(i)).getVoice());
                        }
                        int otheruserVideioNumber = 0;
                        if (!TextUtils.isEmpty(((NearByBean.DataBean) ((NearByRecyAdapter) adapter1).getData().get(i)).getVidio())) {
                            otheruserVideioNumber = Integer.parseInt(((NearByBean.DataBean) ((NearByRecyAdapter) adapter1).getData().get(i)).getVidio());
                        }
                        Intent intent3 = new Intent(ManifestReader.getInstance().getMetaData(NearByWidget.this.getContext(), "COM_TC_VOICECALL_ID"));
                        Bundle bundle2 = new Bundle();
                        bundle2.putInt("call_type", 1);
                        bundle2.putString("agora_account_id", ((NearByBean.DataBean) ((NearByRecyAdapter) adapter1).getData().get(i)).getUid() + "");
                        bundle2.putString("call_avatar", ((NearByBean.DataBean) ((NearByRecyAdapter) adapter1).getData().get(i)).getAvatar());
                        bundle2.putString("call_nickname", ((NearByBean.DataBean) ((NearByRecyAdapter) adapter1).getData().get(i)).getNickname());
                        intent3.putExtras(bundle2);
                        NearByWidget.this.getContext().startActivity(intent3);

                    } else if (R.id.near_xiaoxi == view.getId()) {
                        // A local SqUserInfo record is required here too, because its statuses are
                        // read without a null check.
                        SqUserInfo user = DataSupport.findFirst(SqUserInfo.class);
                        int userInfoStatus = user.getMobilestatus();
                        int userInfoVediostatus = user.getVediostatus();

                        String personalGender = SharedPrefsHelper.getInstance(view.getContext()).getString("personalGender");

                        String userInfoVip = SharedPrefsHelper.getInstance(view.getContext()).getString("Personal_VIP");
                        // && binds tighter than ||, so chat opens directly for (gender "2" with
                        // mobilestatus 1 and vediostatus 1) or (gender "1" with Personal_VIP "1").
                        // Example: gender "1", VIP "0" and sendOrNo "2" fail both tests and reach
                        // the third branch, which shows dialog type 2. With any other sendOrNo,
                        // that branch opens chat anyway. Genders other than "1" and "2" do
                        // nothing.
                        if ("2".equals(personalGender) && userInfoStatus == 1 && userInfoVediostatus == 1
                                || "1".equals(personalGender) && "1".equals(userInfoVip)) {
                            Intent intent2Chat = new Intent(ManifestReader.getInstance().getMetaData(NearByWidget.this.getContext(), "COM_TC_CHAT_ID"));
                            intent2Chat.putExtra("userId", "" + ((NearByBean.DataBean) ((NearByRecyAdapter) adapter1).getData().get(i)).getUid());
                            intent2Chat.putExtra("type", "1");
                            intent2Chat.putExtras(new Bundle());
                            NearByWidget.this.getContext().startActivity(intent2Chat);
                        } else if ("2".equals(personalGender) && (userInfoStatus != 1 || userInfoVediostatus != 1)) {
                            // With gender "2" and a status other than 1, the dialog appears only
                            // when sendOrNo is "2"; otherwise the tap does nothing. getString must
                            // return a non-null value for equals.
                            if (SharedPrefsHelper.getInstance(NearByWidget.this.getContext()).getString("sendOrNo").equals("2")) {
                                showDialog("\u5973\u795e\uff0c\u8fd8\u4e0d\u8d76\u7d27\u53bb\u8ba4\u8bc1!", 1,
                                        "" + ((NearByBean.DataBean) ((NearByRecyAdapter) adapter1).getData().get(i)).getUid());
                            }
                        } else if ("1".equals(personalGender)) {
                            if (SharedPrefsHelper.getInstance(NearByWidget.this.getContext()).getString("sendOrNo").equals("2")) {
                                showDialog("", 2,
                                        "" + ((NearByBean.DataBean) ((NearByRecyAdapter) adapter1).getData().get(i)).getUid());
                            } else {
                                Intent intent2Chat = new Intent(ManifestReader.getInstance().getMetaData(NearByWidget.this.getContext(), "COM_TC_CHAT_ID"));
                                intent2Chat.putExtra("userId", "" + ((NearByBean.DataBean) ((NearByRecyAdapter) adapter1).getData().get(i)).getUid());
                                intent2Chat.putExtra("type", "1");
                                intent2Chat.putExtras(new Bundle());
                                NearByWidget.this.getContext().startActivity(intent2Chat);
                            }
                        }
                    }


                    // This check runs after the branches above for every child tap, because the
                    // if-else chain does not return, but it acts only on nearby_btn_hello. A row
                    // whose lovetype is already "1" is skipped, so each loaded item is greeted at
                    // most once. lovetype must be non-null or equals throws.
                    if (!(((NearByBean.DataBean) ((NearByRecyAdapter) adapter1).getData().get(i)).getLovetype()).equals("1")) {

                        // The button is selected immediately, before checkLike reports the like
                        // ("1") for this personalId and target uid. lovetype is then set to "1" in
                        // the data, so a rebind keeps the button selected and unclickable, and
                        // later taps stop at the check above.
                        if (R.id.nearby_btn_hello == view.getId()) {

                            ((Button) view).setSelected(true);

                            Toast.makeText(NearByWidget.this.getContext(), "", Toast.LENGTH_SHORT).show();

                            ((NearByPresenter) getPresenter()).checkLike(SharedPrefsHelper.getInstance(view.getContext()).getString("personalId"), ((NearByBean.DataBean) ((NearByRecyAdapter) adapter1).getData().get(i)).getUid() + "", "1", SharedPrefsHelper.getInstance(view.getContext()).getString("userToken"));
                            ((NearByBean.DataBean) ((NearByRecyAdapter) adapter1).getData().get(i)).setLovetype("1");
                            // Gender picks the first stats code, sent with onState oneCode.
                            // isHasPay and gender then pick a second code, sent with zeroCode.
                            // Example: gender "2" with isHasPay "0" posts thirtySixCode, then
                            // sixtyEightCode. Both stored values must be non-null for equals.
                            if (SharedPrefsHelper.getInstance(NearByWidget.this.getContext()).getString("personalGender").equals("1")) {

                                Map<String, String> params = AdStatsApi.getInstance().buildUserParams(Constants.sixteenCode, NearByWidget.this.getContext());
                                params.put(Constants.onState, Constants.oneCode);
                                AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, params);
                            } else if (SharedPrefsHelper.getInstance(NearByWidget.this.getContext()).getString("personalGender").equals("2")) {

                                Map<String, String> params = AdStatsApi.getInstance().buildUserParams(Constants.thirtySixCode, NearByWidget.this.getContext());
                                params.put(Constants.onState, Constants.oneCode);
                                AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, params);
                            }
                            if (SharedPrefsHelper.getInstance(NearByWidget.this.getContext()).getString("isHasPay").equals("1")) {
                                if (SharedPrefsHelper.getInstance(NearByWidget.this.getContext()).getString("personalGender").equals("1")) {
                                    Map<String, String> params1 = AdStatsApi.getInstance().buildUserParams(Constants.fiftyThreeCode, NearByWidget.this.getContext());
                                    params1.put(Constants.onState, Constants.zeroCode);
                                    AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, params1);

                                } else if (SharedPrefsHelper.getInstance(NearByWidget.this.getContext()).getString("personalGender").equals("2")) {

                                    Map<String, String> params1 = AdStatsApi.getInstance().buildUserParams(Constants.sixtyNineCode, NearByWidget.this.getContext());
                                    params1.put(Constants.onState, Constants.zeroCode);
                                    AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, params1);

                                }
                            } else {
                                if (SharedPrefsHelper.getInstance(NearByWidget.this.getContext()).getString("personalGender").equals("1")) {
                                    Map<String, String> params2 = AdStatsApi.getInstance().buildUserParams(Constants.fiftyTwoCode, NearByWidget.this.getContext());
                                    params2.put(Constants.onState, Constants.zeroCode);
                                    AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, params2);

                                } else if (SharedPrefsHelper.getInstance(NearByWidget.this.getContext()).getString("personalGender").equals("2")) {

                                    Map<String, String> params2 = AdStatsApi.getInstance().buildUserParams(Constants.sixtyEightCode, NearByWidget.this.getContext());
                                    params2.put(Constants.onState, Constants.zeroCode);
                                    AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, params2);

                                }
                            }
                            // Reports the sender's personalId and the target uid to the
                            // user-status service, separately from the like sent through the
                            // presenter.
                            Map<String, String> params = UserStatusApi.buildUserParams(SharedPrefsHelper.getInstance(NearByWidget.this.getContext()).getString("personalId"), ((NearByBean.DataBean) ((NearByRecyAdapter) adapter1).getData().get(i)).getUid() + "", NearByWidget.this.getContext());
                            UserStatusApi.getInstance().postUserStatus(UserStatusApi.pushApiPath, params);

                            // Stores the greeted user's id, nickname and avatar locally, along
                            // with a SayHellow row keyed by the same uid. LitePal's save writes
                            // each new object to its table.
                            final HellowPerson hellowPerson = new HellowPerson();
                            hellowPerson.setUserId(((NearByBean.DataBean) ((NearByRecyAdapter) adapter1).getData().get(i)).getUid() + "");
                            hellowPerson.setNikeName(((NearByBean.DataBean) ((NearByRecyAdapter) adapter1).getData().get(i)).getNickname());
                            hellowPerson.setPicUrl(((NearByBean.DataBean) ((NearByRecyAdapter) adapter1).getData().get(i)).getAvatar());
                            Logger.d(hellowPerson.toString());
                            hellowPerson.save();
                            Logger.d(DataSupport.findAll(HellowPerson.class).size() + "--------sasdasdasdasdasdas");
                            final SayHellow sayHellow = new SayHellow();
                            sayHellow.setUserid(((NearByBean.DataBean) ((NearByRecyAdapter) adapter1).getData().get(i)).getUid() + "");
                            sayHellow.save();
                            Logger.d(((NearByBean.DataBean) ((NearByRecyAdapter) adapter1).getData().get(i)).getUid() + "");
                            Logger.d("baocun+++++++++++++++++++" + sayHellow.isSaved());
                            Logger.d(DataSupport.findAll(SayHellow.class).size() + "+++++++++++++++++++++++++");
                        }
                    }
                }
            }
        });
    }

    /**
     * dataBeans must not be null. A non-empty result replaces all rows. An empty result keeps the
     * current rows and resets pageIndex to 0, so the next request asks for "0" again. Both paths
     * end the refresh and re-enable load-more, which an earlier empty append may have disabled.
     */
    @Override
    public void showNearbyList(List<NearByBean.DataBean> dataBeans) {

        if (dataBeans.size() != 0) {
            Logger.d("Refresh");
            refreshLayout.finishRefresh();
            adapter.replaceData(dataBeans);
        } else {
            refreshLayout.finishRefresh();
            Logger.d("RefreshEmpty");
            pageIndex = 0;
        }
        refreshLayout.setLoadmoreFinished(false);

    }

    /**
     * A non-empty page is appended after the existing rows. An empty page ends the load, marks
     * that there is no more data, and steps pageIndex back. Example: a request for "3" leaves 4,
     * and the empty reply returns it to 3. Only showNearbyList enables load-more again.
     */
    @Override
    public void appendNearbyList(List<NearByBean.DataBean> dataBeans) {

        if (dataBeans.size() != 0) {
            Logger.d("LoadMore");
            adapter.addData(adapter.getData().size(), dataBeans);
            refreshLayout.finishLoadmore();

        } else if (dataBeans.size() == 0) {
            Logger.d("LoadMoreEmpty");

            refreshLayout.finishLoadmore();
            refreshLayout.setLoadmoreFinished(true);
            pageIndex = pageIndex - 1;
        }
    }

    public NearByRecyAdapter getAdapter() {
        return adapter;
    }

    /**
     * Ends the refresh as unsuccessful and resets paging, so the next load more asks for page "0".
     */
    @Override
    public void onRefreshComplete() {
        refreshLayout.finishRefresh(false);
        pageIndex = 0;
    }

    /**
     * Ends the load-more as unsuccessful and steps pageIndex back, so a retry requests the same
     * page number.
     */
    @Override
    public void onLoadMoreComplete() {
        refreshLayout.finishLoadmore(false);
        pageIndex = pageIndex - 1;
    }

    /**
     * A new ConfirmDialog is built on each call. "No" only dismisses. "Yes" dismisses, then type 2
     * opens the activity named by COM_TC_PAYWEBVIEW_ID with the target id, behavior "chat" and a
     * pay URL built from BaseUrl. Type 1 calls viewCallback.onRefreshFinished, and any other type
     * only dismisses.
     */
    public void showDialog(String message, final int type, final String userId) {
        dialog = new ConfirmDialog(getContext());

        dialog.setMessage(message);
        dialog.setNoButton("", new ConfirmDialog.OnNoClickListener() {

            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });

        dialog.setYesButton(type == 2 ? "" : "", new ConfirmDialog.OnYesClickListener() {

            @Override
            public void onYesClick() {
                dialog.dismiss();

                if (type == 2) {
                    Intent intent = new Intent(ManifestReader.getInstance().getMetaData(getContext(), "COM_TC_PAYWEBVIEW_ID"));
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the widget's
                    // context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    bundle.putString("oppositeId", userId);
                    bundle.putString("oppositeBehavior", "chat");

                    bundle.putString("payUrl", BaseUrl.loveUrl + "" + BaseUrl.buyVipAliasPath);
                    intent.putExtras(bundle);
                    getContext().startActivity(intent);
                } else if (type == 1) {

                    viewCallback.onRefreshFinished();
                }
            }
        });
        dialog.show();
    }

    /**
     * Unregistering here balances the register in initView; without it EventBus would keep a
     * reference to this widget and go on delivering events to it.
     */
    @Override
    public void recycle() {
        super.recycle();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so the button can be changed directly.
     * For type 3, a row that is currently laid out gets its hello button selected and disabled at
     * once. The data's lovetype is set to "1" in every case, so rows off screen bind correctly
     * later. event.getPosition() must be a valid data index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(NearByEventBuS event) {
        if (event.getType() == 3) {
            if (adapter.getViewByPosition(event.getPosition(), R.id.nearby_btn_hello) != null) {
                ((Button) adapter.getViewByPosition(event.getPosition(), R.id.nearby_btn_hello)).setSelected(true);
                ((Button) adapter.getViewByPosition(event.getPosition(), R.id.nearby_btn_hello)).setClickable(false);
            }
            ((NearByBean.DataBean) adapter.getData().get(event.getPosition())).setLovetype("1");
        }

    }


}
