/*
 * Shows a popup listing stored answers for one chat partner and reports which one is chosen.
 * setQuestuonInfo loads the SpecialMessageDataBean rows matching a toId and type through LitePal
 * and binds the first row's answer list to the list view; show then sizes and places the window.
 * Clicking a row passes its position, text and toId to the PopCallBack given to setMyCallBack,
 * deletes the loaded rows, stores "firstSend" as "2" and posts a notification request about the
 * partner. setMyCallBack must be called before any row is clicked, since the click handler calls
 * popCallBack directly.
 */
package com.hyphenate.easeui.widget.questionpop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.app.util.NUtil;
import com.app.util.UserStatusApi;
import com.hyphenate.easeui.R;
import com.gardavan.litepal.SpecialMessageDataBean;
import com.gardavan.util.Constants;
import com.gardavan.util.DensityUtils;
import com.gardavan.util.ScreenUtil;
import com.gardavan.util.SharedPrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class QuestionPop extends PopupWindow {

    private View contentView;
    private Context context;
    private int popupWidth;
    private int popupHeight;

    private WrapContentListView lv_question;

    private String avatar = "?x-oss-process=image/resize,p_50";

    private QuestionAdapter adapter;

    private PopCallBack popCallBack;

    private String toId;

    private String type;
    List<SpecialMessageDataBean> beanList;

    private List<String> jsonAnswer;


    public QuestionPop(final Context context, int layout) {
        super(context);
        this.context = context;

        contentView = LayoutInflater.from(context).inflate(layout, null);

        lv_question = (WrapContentListView) contentView.findViewById(R.id.lv_question);

        // Default height is the full screen height less 55 dp; show falls back to this and the
        // full screen width whenever it gets a non-positive width or height.
        popupHeight = ScreenUtil.getScreenHeight(context) - DensityUtils.dpToPx(context, 55.0F);
        popupWidth = ScreenUtil.getScreenWidth(context);

        // The popup window itself is not focusable, so the window beneath it keeps keyboard input
        // while the popup is shown.
        setFocusable(false);

        contentView.setFocusableInTouchMode(true);
        contentView.setFocusable(true);

        setBackgroundDrawable(new ColorDrawable());

        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false leaves every key event unhandled here, so it continues to the
                // normal handling.
                return false;
            }
        });

        setContentView(contentView);

        update();

        setBackgroundDrawable(new ColorDrawable());

        setAnimationStyle(R.style.ShowPopupAnimation);

        // The callback runs first with the adapter's current item, then the rows are deleted; the
        // list on screen keeps its answers until setQuestuonInfo runs again, and that query then
        // finds no rows for this toId and type.
        lv_question.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                if (adapter != null &&  adapter.getItem(position) != null){
                    popCallBack.func(position, adapter.getItem(position), toId);
                }

                if (beanList != null && beanList.size() != 0) {
                    for (int i = 0; i < beanList.size(); i++) {
                        // Deletes every row loaded for this toId and type, not only the first one
                        // whose answers are displayed.
                        beanList.get(i).delete();
                    }
                }


                SharedPrefsHelper.getInstance(context).putString("firstSend","2");

                Map params = new HashMap<>();
                params.put("_mn", Constants.onlineUserKey);
                params.put("_fn", Constants.notifyFuserQueryKey);
                params.put(Constants.uidAltKey, SharedPrefsHelper.getInstance(context).getString("personalId"));
                params.put(Constants.fidKey, toId);
                // The sign is NUtil.hash of the personalId followed by toId, the same two values
                // sent under Constants.uidAltKey and Constants.fidKey.
                params.put("sign", NUtil.hash(SharedPrefsHelper.getInstance(context).getString("personalId") + toId));
                UserStatusApi.getInstance().postUserStatus(UserStatusApi.pushApiPath, params);
            }
        });


    }

    public void setMyCallBack(PopCallBack callBack) {
        this.popCallBack = callBack;
    }

    //设置问题数据
    public void setQuestuonInfo(Context context, int layout, String toId, String type) {


        // toId is kept because the click handler passes it both to the callback and to the
        // notification request.
        this.toId = toId;

        this.type = type;

        // Only the first matching row's answers are used. When no row or no answers match, adapter
        // and jsonAnswer are cleared.
        beanList = DataSupport.where( " toId = ? and type = ? ",toId, type).find(SpecialMessageDataBean.class);

        jsonAnswer = null;
        adapter = null;

        new ArrayList<>();

        if (beanList.size() != 0 && beanList != null) {

            jsonAnswer = beanList.get(0).getJsonAnswer();
        }

        if (jsonAnswer != null && jsonAnswer.size() != 0) {

            adapter = new QuestionAdapter(context, layout, jsonAnswer);

        }

        // When no answers were found this binds a null adapter, leaving the list with no rows.
        lv_question.setAdapter(adapter);
    }

    public interface PopCallBack {
        /**
         * 监听弹窗回调
         */
        void func(int item, String content, String toId);

    }

    /**
     * 显示popupWindow
     *
     * @param parent
     */
    public void show(boolean isDrop, View parent, int width, int height, int offset) {

        // One non-positive size makes both fall back: show(false, v, 0, 400, 0) gets the default
        // width and the default height, not a height of 400.
        if (width <= 0 || height <= 0) {

            setWidth(popupWidth);
            setHeight(popupHeight);
        } else {
            setWidth(width);
            setHeight(height);
        }

        // isDrop anchors the popup just below parent; otherwise it sits at the bottom of the
        // window holding parent, with zero x and y offset.
        if (isDrop) {

            showAsDropDown(parent);
        } else {
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }

    }
}
