/*
 * Tests SMSActivity against the Backend started before each test. The phone from the intent extra
 * is shown. Sending a code gives a toast and a backend output line that carries the code, and
 * checking the right code starts MainActivity and finishes. An empty or wrong code only toasts,
 * and the activity stays open.
 */
package com.peldenix.ruipin;

import static com.peldenix.ruipin.TestSupport.clickForToast;
import static com.peldenix.ruipin.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.peldenix.ruipin.ui.login.SMSActivity;
import com.peldenix.ruipin.ui.main.MainActivity;

import backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SmsCheckTest {
    /**
     * open sets this field and tearDown uses it, so each test must call open.
     */
    private ActivityController<SMSActivity> controller;

    @Before
    public void setUp() {
        Backend.start();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /** Starts SMSActivity as FaceActivity's 短信验证 does. */
    private SMSActivity open(String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SMSActivity.class).putExtra("intent_phone", phone);
        controller = Robolectric.buildActivity(SMSActivity.class, intent).setup();
        SMSActivity sms = controller.get();
        // Checks that the extra reached the phone field before the test goes on.
        assertEquals(phone, ((TextView) sms.findViewById(R.id.tv_sms_phone)).getText().toString());
        return sms;
    }

    @Test
    public void codeSentAndCheckedOpensMain() {
        SMSActivity sms = open("13800000004");
        assertEquals("验证码已发送", clickForToast(sms.findViewById(R.id.btn_sms_send)));
        // The code is taken from the backend's output lines. The last matching line wins, so a
        // code sent later replaces an earlier one.
        String prefix = "[backend] SMS code for 13800000004: ";
        String code = null;
        for (String line : Backend.lines()) {
            if (line.startsWith(prefix)) {
                code = line.substring(prefix.length());
            }
        }
        ((EditText) sms.findViewById(R.id.et_sms_code)).setText(code);
        TestSupport.click(sms.findViewById(R.id.btn_sms_check));
        // nextStarted waits, because the check may only start MainActivity after a call to the
        // backend.
        assertEquals(MainActivity.class.getName(), nextStarted(sms).getComponent().getClassName());
        assertTrue(sms.isFinishing());
    }

    @Test
    public void emptyOrWrongCodeToasts() {
        SMSActivity sms = open("13800000005");
        assertEquals("请输入验证码", clickForToast(sms.findViewById(R.id.btn_sms_check)));
        assertNull(ShadowDialog.getLatestDialog());
        ((EditText) sms.findViewById(R.id.et_sms_code)).setText("123456");
        assertEquals("验证码错误", clickForToast(sms.findViewById(R.id.btn_sms_check)));
        assertNull(shadowOf(sms).peekNextStartedActivity());
        assertFalse(sms.isFinishing());
    }
}
