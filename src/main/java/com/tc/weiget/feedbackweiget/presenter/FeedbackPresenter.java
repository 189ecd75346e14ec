/*
 * Validates feedback text from the widget, gathers the stored user id, token and app channel, and
 * hands them to a FeedbackSender it owns. The sender later calls handleResult, which turns the
 * server code into view messages. onCreate must run before submit, since submit reads preferences
 * and the channel through the stored Context.
 */
package com.tc.weiget.feedbackweiget.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.tc.weiget.feedbackweiget.FeedbackView;
import com.tc.weiget.feedbackweiget.controller.FeedbackSender;
import com.tc.weiget.feedbackweiget.model.FeedbackBean;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.ChannelUtil;
import com.gardavan.util.SharedPrefsHelper;

public class FeedbackPresenter extends BasePresenter {
    private final FeedbackView view;
    private Context context;
    private final FeedbackSender sender;

    public FeedbackPresenter(FeedbackView view) {
        this.view = view;
        this.sender = new FeedbackSender(this);
    }

    @Override
    public void onCreate(Context context) {
        this.context = context;
    }

    @Override
    public NetCallback getIView() {
        return view;
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Text must be non-empty and at most 100 characters; for example, 101 characters only shows a
     * message and sends nothing.
     */
    public void submit(String s) {
        if (TextUtils.isEmpty(s)) {
            view.showMessage("\u4fe1\u606f\u4e0d\u80fd\u4e3a\u7a7a");
        } else if (s.length() > 100) {
            view.showMessage("\u5b57\u6570\u4e0d\u80fd\u5927\u4e8e100");
        } else {
            SharedPrefsHelper prefs = SharedPrefsHelper.getInstance(context);
            String userId = prefs.getString("personalId");
            String channelValue = ChannelUtil.getChannel(context);
            String token = prefs.getString("userToken");
            sender.send(userId, s, channelValue, token);
        }
    }

    public void handleResult(FeedbackBean bean) {
        // Code 1 shows the server message and closes the view, code 2 only shows it, and any other
        // code makes no view call.
        if (bean.getCode() == 1) {
            view.showMessage(bean.getMessage());
            view.closeView();
        } else if (bean.getCode() == 2) {
            view.showMessage(bean.getMessage());
        }
    }
}
