/*
 * Connects the widget's "change batch" action to the network request. requestChange reads the
 * stored personalId and passes it to a GroupChangeRequest that was built with this presenter as
 * its callback. That request later reports back through showResult or showError. Only a response
 * whose code is 1 shows the server's message and reloads the widget; any other code, and a null
 * bean, fall through to showError's default message.
 */
package com.tc.weiget.massfunctionwebview.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.tc.weiget.massfunctionwebview.request.GroupChangeListener;
import com.tc.weiget.massfunctionwebview.request.GroupChangeRequest;
import com.tc.weiget.massfunctionwebview.model.ChangeGroupFunctionBean;
import com.tc.weiget.massfunctionwebview.widget.MassFunctionView;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.SharedPrefsHelper;

public class GroupChangePresenter extends BasePresenter implements GroupChangeView {

    private GroupChangeListener request;
    private MassFunctionView widget;

    public GroupChangePresenter(MassFunctionView widget) {
        this.widget = widget;
        request = new GroupChangeRequest(GroupChangePresenter.this);
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public NetCallback getIView() {
        return widget;
    }

    public void requestChange() {
        String uid = SharedPrefsHelper.getInstance(widget.getApplicationContexts())
                .getString("personalId");
        request.onChangeResult(uid);
    }

    @Override
    public void showResult(ChangeGroupFunctionBean bean) {
        if (bean != null && 1 == bean.getCode()) {
            widget.showToast(bean.getMessage());
            widget.reload();
        } else {
            // An empty string makes showError substitute its fixed fallback text.
            showError("");
        }
    }

    @Override
    public void showError(String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = "更换用户失败，请稍后再试";
        }
        widget.showToast(msg);
    }
}
