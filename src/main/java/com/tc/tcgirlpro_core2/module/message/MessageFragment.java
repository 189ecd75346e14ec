/*
 * Shows a two-tab message screen in which radio buttons switch a NoScrollViewPager between a
 * conversation list and a RedenvelopesFragment. Views are looked up in onCreateView. The pager and
 * listeners are built in onActivityCreated, so onActivityCreated must run after the layout exists.
 * Tapping a conversation opens ChatActivity. Selecting the second tab also posts a request for red
 * packet chat records and only logs the reply.
 */
package com.tc.tcgirlpro_core2.module.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.app.util.NUtil;
import com.gardavan.ui.BaseFragment;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.orhanobut.logger.Logger;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.activity.ChatActivity;
import com.tc.tcgirlpro_core2.module.fragment_redenvelopes.view.RedenvelopesFragment;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.ui.NoScrollViewPager;
import com.gardavan.util.BaseUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class MessageFragment extends BaseFragment {
    private View rootView;
    private RadioButton messageRadio, redEnvelopesRadio;
    private NoScrollViewPager viewPager;
    private EaseConversationListFragment conversationFragment;
    private RedenvelopesFragment redEnvelopesFragment;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message_woman, container, false);
        findViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViewPager();
        setClickListeners();
        // performClick runs the listener set just above, selecting page 0. It must come after
        // setClickListeners or nothing happens.
        messageRadio.performClick();
    }

    private void findViews() {
        messageRadio = (RadioButton) rootView.findViewById(R.id.msg_message);
        redEnvelopesRadio = (RadioButton) rootView.findViewById(R.id.msg_redEnvelopes);
        viewPager = (NoScrollViewPager) rootView.findViewById(R.id.noScrollViewPager);
    }

    private void initViewPager() {
        conversationFragment = new EaseConversationListFragment();
        redEnvelopesFragment = new RedenvelopesFragment();
        conversationFragment.setConversationListItemClickListener(new EaseConversationListFragment.EaseConversationListItemClickListener() {
                                                                      @Override
                                                                      public void onListItemClicked(EMConversation conversation) {
                                                                          // The conversation id is handed to ChatActivity
                                                                          // under the "userId" extra.
                                                                          startActivity(new Intent(getContext(), ChatActivity.class).putExtra("userId",conversation.conversationId()));

                                                                      }
                                                                  }
        );


        // The list order sets the page indexes: 0 is conversations and 1 is red envelopes,
        // matching the setCurrentItem calls below.
        final ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(conversationFragment);
        fragments.add(redEnvelopesFragment);
        // The child fragment manager is used because the pages live inside this fragment.
        MessagePagerAdapter messagePagerAdapter = new MessagePagerAdapter(getChildFragmentManager(), fragments);
        // A limit of 3 is more than the two pages, so both stay created once loaded.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(messagePagerAdapter);
    }


    private void setClickListeners() {
        messageRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(0);
            }
        });
        redEnvelopesRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every tap re-sends the request; no result is stored or shown beyond the log.
                viewPager.setCurrentItem(1);
                Map<String, String> parmas = new HashMap<>();
                parmas.put("fid","11473591");
                parmas.put("pageNum","0");
                parmas.put("pageSize","10");
                // The sign is NUtil.hash of a fixed string, and all four parameters are fixed
                // values.
                parmas.put("sign",NUtil.hash("11473591010"));
                HttpClient.getInstance().postRequest(BaseUrl.loveUrl+ "/v2/user/getRedPacketChatRecord", parmas, new StringResponseListener() {
                    @Override
                    public void onSuccess(String result,Call call, Response response) {
                        Logger.d("Redenvelopes-----==success---" +result );
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        Logger.d("Redenvelopes-----==Error---" +response.toString());
                    }
                });


            }
        });

    }
}
