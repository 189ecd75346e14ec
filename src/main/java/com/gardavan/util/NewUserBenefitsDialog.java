/*
 * Shows an informational dialog whose details text is rendered from an HTML string with one red
 * span. Tapping the root layout or anywhere outside the dialog closes it.
 */
package com.gardavan.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tcgirlpro.lib.R;
import com.zhy.autolayout.AutoRelativeLayout;

public class NewUserBenefitsDialog extends Dialog implements View.OnClickListener {

    private AutoRelativeLayout rootLayout;
    private TextView titleView;
    private ImageView iconView;
    private TextView detailsView;

    public NewUserBenefitsDialog(Context context) {
        super(context, R.style.MyDialogStyleNoBg);
    }

    /**
     * Views are looked up only after setContentView in onCreate. Only detailsView is changed here;
     * the title and icon keep their layout content.
     */
    private void initViews() {
        rootLayout = (AutoRelativeLayout) findViewById(R.id.rl_background);
        titleView = (TextView) findViewById(R.id.tv_title);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        detailsView = (TextView) findViewById(R.id.tv_details);

        detailsView.setText(Html.fromHtml("恭喜您！免费获得了一次价值<font color='#FF2C2C'>10元</font>的强力推荐机会<br>正在为你推荐中。"));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_user_benefits);
        setCanceledOnTouchOutside(true);
        initViews();
        rootLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Any click reaching this listener dismisses the dialog, and it is attached only to the
        // root layout.
        dismiss();
    }
}
