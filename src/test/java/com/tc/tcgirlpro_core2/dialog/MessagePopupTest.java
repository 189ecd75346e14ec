package com.tc.tcgirlpro_core2.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.gardavan.litepal.HellowPerson;
import com.gardavan.util.JsonUtil;
import com.gardavan.util.MessagePopBean;
import com.gardavan.util.NotifinationMessageBean;
import com.gardavan.util.SharedPrefsHelper;
import com.hyphenate.chat.ChatService;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseUI;
import com.tc.tcgirlpro_core2.Im;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.account.NotificationHelper;
import com.tc.tcgirlpro_core2.app.TcGirlproApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.server;
import static testsupport.AppTestSupport.waitFor;

/**
 * The main screen's popups (MainActivity comes with the start): the banner and notification of a
 * message that came in, and the popup of a new user nearby.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagePopupTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;
    private MessagePopBean received;

    @Before
    public void setUp() throws Exception {
        server();
        // What the Application's onCreate does.
        TcGirlproApplication.appContext = app;
        LitePal.initialize(app);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        Im.logout();
    }

    @Subscribe
    public void onMessagePop(MessagePopBean bean) {
        received = bean;
    }

    @Test
    public void aMessageThatComesInShowsTheSenderInTheBannerAndANotification() throws Exception {
        SharedPrefsHelper.getInstance(app).putString("userToken", "token20005");
        EaseUI.getInstance().init(app, new EMOptions());
        EventBus.getDefault().register(this);
        Im.login("20005");
        ChatService.deliver("10005", "你好");
        EventBus.getDefault().unregister(this);
        assertEquals("10005", received.getId());

        UserInfoPopup banner = new UserInfoPopup(activity, R.layout.home_message_pop_layout);
        banner.showForMessage(received);
        banner.show(false, activity.getWindow().getDecorView(), -1, -2);
        TextView name = banner.getContentView().findViewById(R.id.tv_name);
        waitFor(() -> "阿杰".equals(name.getText().toString()));
        assertEquals(1, DataSupport.where("userId=?", "10005").find(HellowPerson.class).size());

        NotificationHelper.getInstance().notifyNewMessage(received);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        waitFor(() -> notifications.size() == 1);
        assertEquals("阿杰给您发送了一条消息",
                shadowOf(notifications.getNotification("10005", 10005)).getContentText().toString());
    }

    @Test
    public void theNewUserPopupTellsAGreetingFromLettingGo() {
        NotifyPopup popup = new NotifyPopup(activity, R.layout.newuser_pop_layout);
        List<Integer> taps = new ArrayList<>();
        popup.setListener(view -> taps.add(view.getId()));
        popup.showAvatar(JsonUtil.fromJson("{\"type\":\"hello\",\"uid\":\"10003\",\"avatar\":\"https://api.host.example/files/avatar/10003.jpg\"}",
                NotifinationMessageBean.class));
        popup.show(false, activity.getWindow().getDecorView(), 0, 0, 100);

        View content = popup.getContentView();
        content.findViewById(R.id.tv_chance).performClick();
        content.findViewById(R.id.tv_letGo).performClick();
        assertEquals(Arrays.asList(R.id.tv_chance, R.id.tv_letGo), taps);
    }
}
