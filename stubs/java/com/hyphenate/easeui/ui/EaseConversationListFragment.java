/*
 * Stand-in for the EaseUI library's EaseConversationListFragment, views built in code: the
 * logged-in user's conversations, newest first, each as "peer id (unread count)" over the last
 * message; a tap goes to the item click listener.
 */
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

public class EaseConversationListFragment extends Fragment implements EMMessageListener {
    private final List<EMConversation> conversations = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EaseConversationListItemClickListener listItemClickListener;

    public interface EaseConversationListItemClickListener {
        void onListItemClicked(EMConversation conversation);
    }

    public void setConversationListItemClickListener(EaseConversationListItemClickListener listener) {
        listItemClickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getContext());
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listItemClickListener != null) {
                    listItemClickListener.onListItemClicked(conversations.get(position));
                }
            }
        });
        return list;
    }

    /**
     * Private here, while EaseUI's refresh is public for the app to call; this stub refreshes
     * itself only on resume and on each received message, and takes its order from the listing
     * rather than sorting by last message time as EaseUI does.
     */
    private void refresh() {
        conversations.clear();
        adapter.clear();
        // The service lists them from the least to the most recently active.
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            conversations.add(0, conversation);
        }
        for (EMConversation conversation : conversations) {
            adapter.add(conversation.conversationId() + " (" + conversation.getUnreadMsgCount() + ")\n"
                    + conversation.getLastMessage().getBody().getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(this);
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }
}
