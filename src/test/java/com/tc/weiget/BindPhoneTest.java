/*
 * Robolectric test of binding a phone number for woman 20001. It opens GirlApproveActivity,
 * follows its phone row to BindingPhoneActivity, and checks the toasts for a blank number and a
 * wrong code. It then binds with the code the stub server recorded and checks the server profile,
 * the local SqUserInfo row, that the code is used up, and that the centre shows the number as
 * verified once it resumes.
 */
package com.tc.weiget;

import android.widget.EditText;
import android.widget.TextView;

import com.gardavan.litepal.SqUserInfo;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.BindingPhoneActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.GirlApproveActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

import stubs.server.AccountHandlers;
import stubs.server.MineHandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.waitFor;

/**
 * A new woman binds her phone number from the verification centre with the code the server sent (her only
 * local row is the centre's, which says nothing of paying); a wrong code and a blank number are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

    @After
    public void tearDown() {
        MineScreens.close();
    }

    @Test
    public void aNewWomanBindsHerNumberFromTheVerificationCentre() throws Exception {
        MineScreens.signIn("20001");
        GirlApproveActivity centre = MineScreens.start(GirlApproveActivity.class, null);
        TextView phoneState = centre.findViewById(R.id.tv_phone_authentication);
        // Waits until the centre has saved its single local row and shows the phone row as not yet
        // verified. The later mobilestatus check reads that same row.
        waitFor(() -> DataSupport.count(SqUserInfo.class) == 1 && "立即认证".equals(phoneState.getText().toString()));
        phoneState.performClick();
        // The binding screen is built from the intent the centre started, so it gets the centre's
        // extras.
        BindingPhoneActivity a = MineScreens.start(BindingPhoneActivity.class, shadowOf(centre).getNextStartedActivity());
        EditText phone = a.findViewById(R.id.edtx_bingding_phone);
        EditText code = a.findViewById(R.id.edtx_inputCode);

        a.findViewById(R.id.obtain_code).performClick();
        assertEquals("手机号不能为空", MineScreens.toast());

        phone.setText("13900020001");
        a.findViewById(R.id.obtain_code).performClick();
        waitFor(() -> "验证码已发送".equals(MineScreens.toast()));
        code.setText("000");
        a.findViewById(R.id.immediately_bingding).performClick();
        waitFor(() -> "验证码错误".equals(MineScreens.toast()));
        // After a wrong code the screen stays open and the user can try again.
        assertFalse(a.isFinishing());

        // sentCode returns the code the server recorded for this number; once binding has used it,
        // it returns null, as checked below.
        code.setText(AccountHandlers.sentCode("13900020001"));
        a.findViewById(R.id.immediately_bingding).performClick();
        waitFor(a::isFinishing);
        assertEquals("绑定成功", MineScreens.toast());
        assertEquals("13900020001", MineHandlers.profile("20001").phone);
        assertEquals(1, DataSupport.findFirst(SqUserInfo.class).getMobilestatus());
        assertTrue(AccountHandlers.sentCode("13900020001") == null);
        // Pausing and resuming the centre makes it refresh the phone row.
        MineScreens.comeBack(centre);
        waitFor(() -> "已认证".equals(phoneState.getText().toString()));
    }
}
