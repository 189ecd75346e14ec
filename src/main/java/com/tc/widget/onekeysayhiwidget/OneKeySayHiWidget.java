/*
 * Shows a grid of suggested users and a button that greets them all in one request. BaseWidget
 * drives setup: initView inflates the layout, initData asks the presenter to load the list, and
 * initEvents wires the button. The presenter returns results through setOneKeyData, which fills
 * the grid and builds the comma-separated uid string that sendOneKeyGreet later posts. When either
 * request finishes or fails, the host view supplied through setWidgetView is told to reload.
 */
package com.tc.widget.onekeysayhiwidget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.tc.widget.onekeysayhiwidget.presenter.OneKeyPresenter;
import com.tc.widget.onekeysayhiwidget.modle.OneKeyData;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.litepal.SayHellow;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;
import com.gardavan.ui.ToastManager;
import com.gardavan.util.SharedPrefsHelper;

import java.util.List;

public class OneKeySayHiWidget extends BaseWidget implements View.OnClickListener,OneKeyView{
    private GridView gridview;
    private Button btn_onekey;
    /**
     * Comma-joined uids of the loaded entries. It stays empty until setOneKeyData runs, and
     * sendOneKeyGreet relies on that to tell whether data has arrived.
     */
    private String uids = "";
    private AvatarAdapter adapter;
    /**
     * Host view set by setWidgetView. reload dereferences it, so it must be set before any request
     * completes.
     */
    private SayHiView view;
    private OneKeyPresenter presenter;
    private Context context;
    public OneKeySayHiWidget(Context context) {
        super(context);
        this.context = context;
    }

    public OneKeySayHiWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public OneKeySayHiWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }
    @Override
    public void netUnable() {

    }

    @Override
    public void netUnablePrompt() {

    }

    @Override
    public void requestDataFinish() {
        reload();
    }

    @Override
    public void requestDataFail(String text) {
        // The failure text is ignored, and the host reloads just as it does on success.
        reload();
    }

    @Override
    protected void initView() {
        inflateLayout(R.layout.layout_onekey);
        gridview = (GridView) findViewById(R.id.gv_avatar);
        btn_onekey = (Button) findViewById(R.id.btn_onekey);
    }

    @Override
    public void setWidgetView(NetCallback widgetView) {
        // The cast requires the host callback to implement SayHiView.
        view = (SayHiView) widgetView;
    }

    /**
     * Sends the stored personalId and userToken. getPresenter creates the presenter here on first
     * use.
     */
    @Override
    protected void initData() {
        ((OneKeyPresenter) getPresenter()).loadOneKeyGreet(SharedPrefsHelper.getInstance(context).getString("personalId"),SharedPrefsHelper.getInstance(context).getString("userToken"));
    }

    @Override
    protected void initEvents() {
        btn_onekey.setOnClickListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        // Lazy creation also hands the presenter its context, which the API layer reads for
        // preferences and the sign. Running onCreate before any request keeps that context
        // non-null.
        if (presenter == null){
            presenter = new OneKeyPresenter(this);
            presenter.onCreate(context);
        }
        return presenter;
    }

    public void setOneKeyData(List<OneKeyData.DataBean> list){
        adapter = new AvatarAdapter(getContext(),R.layout.item_gv,list);
        gridview.setAdapter(adapter);
        StringBuffer stringBuffer = new StringBuffer();

        // Besides feeding the uid string, each entry is saved as a SayHellow record keyed by its
        // uid.
        for (OneKeyData.DataBean str : list) {
            stringBuffer.append(",").append(str.getUid());
            SayHellow sayHellow = new SayHellow();
            sayHellow.setUserid(""+str.getUid());
            sayHellow.save();
        }
        // Example: uids 12 and 34 build ",12,34", and dropping the first comma leaves "12,34". An
        // empty list leaves an empty string.
        uids = stringBuffer.toString().replaceFirst(",","");
    }
    @Override
    public void onClick(View view) {
        sendOneKeyGreet();
    }

    //一键打招呼
    public void sendOneKeyGreet(){
        // An empty uids string means no list has loaded, or it loaded empty, so a toast is shown
        // instead of sending.
        if (TextUtils.isEmpty(uids)){
            ToastManager.getInstance().showCustom(getContext(), "请等待...", R.layout.toast_msg, R.id.txt_toast_message, Gravity.CENTER, -1, -1);
        }else {
            // Disabling the button stops further taps from resending the same batch. Nothing in
            // this class makes it clickable again.
            btn_onekey.setClickable(false);
            ((OneKeyPresenter) getPresenter()).sendGreet(SharedPrefsHelper.getInstance(getContext()).getString("personalId"),SharedPrefsHelper.getInstance(getContext()).getString("userToken"),uids);
        }
    }

    @Override
    public void reload() {
        view.reload();
    }
}
