/*
 * Test screen that sends a text message through the Hyphenate chat SDK with a custom attribute
 * payload. initViews binds the input and the button and registers the activity as the click
 * listener. A click on the send button builds a text message and fills a Message_Attribute with
 * the stored nickname and avatar plus fixed values. The attribute is then serialised to JSON and
 * attached before the message is sent.
 */
package com.tc.tcgirlpro_core2.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.tc.tcgirlpro_core2.R;
import com.gardavan.util.JsonUtil;
import com.gardavan.util.SharedPrefsHelper;
import com.gardavan.utilbean.Message_Attribute;

public class TestHongbaoActivity extends AppCompatActivity implements View.OnClickListener{

    private EditText hongbaoInput;
    private Button sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_hongbao);
        initViews();
    }

    private void initViews(){
        hongbaoInput = (EditText) findViewById(R.id.testHongbao);
        sendButton = (Button) findViewById(R.id.sendHongbao);
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sendHongbao:
                // 获取EMMessage对象
                EMMessage txtSendMessage = EMMessage.createTxtSendMessage("[红包]", hongbaoInput.getText().toString());
                String payload;
                Message_Attribute messageAttribute = new Message_Attribute();
                // Nickname and avatar are read from shared preferences at send time, so they
                // reflect whatever values are stored when the button is pressed.
                messageAttribute.setNickname(SharedPrefsHelper.getInstance(this).getString("personalNikeName"));
                messageAttribute.setAvatar(SharedPrefsHelper.getInstance(this).getString("persional_Avatar"));
                // Type, envelope flag, height, age and location are fixed test values and are not
                // taken from the user's profile.
                messageAttribute.setType(6);
                messageAttribute.setRedenvelopes("1");
                messageAttribute.setHeight("175");
                messageAttribute.setAge("23");
                messageAttribute.setLocation("北京");
                payload = JsonUtil.toJson(messageAttribute);
                // The whole attribute object travels as one JSON string under the key "_". A
                // receiver has to read that key and parse the JSON back into a Message_Attribute.
                txtSendMessage.setAttribute("_", payload);
                EMClient.getInstance().chatManager().sendMessage(txtSendMessage);
                break;
            default:
                break;
        }
    }
}
