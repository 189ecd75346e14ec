/*
 * Loads people near a location and sends likes to them, linking NearTheMapView to the network
 * layer. loadNearby and sendLike read the stored user id (and token) from shared preferences and
 * pass them to a NearbyRequester built with this presenter as its callback. The requester's
 * replies come back through the NearbyView methods, which turn them into view calls. likedIds
 * remembers ids already liked by this instance so each id is sent at most once, and a confirmed
 * like also posts a user-status push.
 */
package com.example.nearthemapwidget.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.app.util.UserStatusApi;
import com.example.nearthemapwidget.R;
import com.example.nearthemapwidget.model.RequestSayHelloBean;
import com.example.nearthemapwidget.request.NearbyRemote;
import com.example.nearthemapwidget.request.NearbyRequester;
import com.example.nearthemapwidget.widget.NearTheMapView;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.SharedPrefsHelper;
import com.gardavan.utilbean.NearTheMapBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NearbyPresenter extends BasePresenter implements NearbyView {
    private NearTheMapView view;
    private NearbyRemote requester;
    /**
     * Kept only in memory, so a new presenter starts with an empty list.
     */
    private List<String> likedIds = new ArrayList<>();

    public NearbyPresenter(NearTheMapView view) {
        this.view = view;
        // The requester holds this presenter as its NearbyView, so every reply lands back in this
        // object.
        requester = new NearbyRequester(this);
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public NetCallback getIView() {
        return view;
    }

    /**
     * Coordinates are passed on as strings unchanged; the user id is read from the "personalId"
     * preference on each call.
     */
    public void loadNearby(String longitude, String latitude) {
        String userId = SharedPrefsHelper.getInstance(view.getApplicationContexts()).getString("personalId");
        requester.findNearbyPeople(userId, longitude, latitude);
    }

    @Override
    public void showNearbyPeople(NearTheMapBean mapBean) {
        // A null response, a non-zero code, and code 0 with null or empty data all end in the same
        // empty message; only a non-empty list clears the location state and is shown.
        if (mapBean != null) {
            if (mapBean.getCode() == 0) {
                List<NearTheMapBean.DataBean> data = mapBean.getData();
                if (data != null && data.size() > 0) {
                    view.resolveWidth(8);
                    view.setLocationState("");
                    view.showNearbyUsers(data);
                } else {
                    showEmpty("");
                }
            } else {
                showEmpty("");
            }
        } else {
            showEmpty("");
        }
    }

    @Override
    public void showEmpty(String error_msg) {
        // A null or empty argument falls back to the built-in default text; each call in this code
        // passes an empty string, so the default is what appears.
        String msg = TextUtils.isEmpty(error_msg) ? "附近暂时没有用户" : error_msg;
        view.showMessage(msg);
        view.setLocationState("");
    }

    // users already liked in this session are not sent again
    public void likeUser(String blank) {
        // Re-creating the list here means the checks below always have a list to work on.
        if (likedIds == null) {
            likedIds = new ArrayList<>();
        }
        // Both branches add and send a new id; the size check only separates the first like from
        // later ones. A repeated id shows a message and sends nothing. The id is added before the
        // request goes out, so it stays recorded whatever the server replies.
        if (likedIds != null && likedIds.size() > 0) {
            if (likedIds.contains(blank)) {
                view.showMessage("");
            } else {
                likedIds.add(blank);
                sendLike(blank);
            }
        } else {
            if (likedIds != null) {
                likedIds.add(blank);
                sendLike(blank);
            }
        }
    }

    /**
     * Reads the user id and the "userToken" preference on each call and requests a like with type
     * "1".
     */
    private void sendLike(String blank) {
        String userId = SharedPrefsHelper.getInstance(view.getApplicationContexts()).getString("personalId");
        String token = SharedPrefsHelper.getInstance(view.getApplicationContexts()).getString("userToken");
        requester.checkLike(userId, blank, "1", token);
    }


    @Override
    public void onLikeResult(RequestSayHelloBean bean, String blank) {
        // Success here is code 1, whereas the nearby lookup treats 0 as success; a null bean or
        // any other code goes to showError.
        if (bean != null && 1 == bean.getCode()) {
            view.showMessage("");
            // After a confirmed like, builds push parameters from the current user id and the
            // liked id and posts them to the user-status push path.
            Map<String, String> push = UserStatusApi.buildUserParams(SharedPrefsHelper.getInstance(view.getApplicationContexts()).getString("personalId"), blank, view.getApplicationContexts());
            UserStatusApi.getInstance().postUserStatus(UserStatusApi.pushApiPath, push);
        } else {
            showError("");
        }
    }

    @Override
    public void showError(String error_msg) {
        // An empty message falls back to the internet_request_fail string resource.
        String msg = TextUtils.isEmpty(error_msg) ? view.getApplicationContexts().getString(R.string.internet_request_fail) : error_msg;
        view.showMessage(msg);
    }

}
