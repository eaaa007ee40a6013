/*
 * Tests LoginActivity's login button against the Backend. setUp starts the Backend and builds a
 * fresh LoginActivity before each test, and tearDown destroys it. fill types a phone and an
 * identity number and returns the button for the test to click. The tests cover a login that
 * stores user_id and token and opens FaceActivity with three extras. They also cover blank fields
 * refused before any request, and a mismatched pair that stores no token.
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
import android.view.View;
import android.widget.EditText;

import com.peldenix.ruipin.ui.face.FaceActivity;
import com.peldenix.ruipin.ui.login.LoginActivity;
import com.peldenix.ruipin.utils.SpUtil;

import backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    private ActivityController<LoginActivity> controller;
    private LoginActivity login;

    @Before
    public void setUp() {
        Backend.start();
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        login = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * Returns the login button so each test decides how to click it and what to expect.
     */
    private View fill(String phone, String identity) {
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_identity)).setText(identity);
        return login.findViewById(R.id.btn_login);
    }

    @Test
    public void loginStoresUserAndOpensFaceWithExtras() {
        TestSupport.click(fill("13800000002", "110101199002020022"));
        Intent next = nextStarted(login);
        assertEquals(FaceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("110101199002020022", next.getStringExtra("intent_Identity_num"));
        assertEquals("13800000002", next.getStringExtra("intent_phone"));
        // intent_check is 1 for this user; FaceCheckTest shows that value makes three refusals
        // offer SMS.
        assertEquals("1", next.getStringExtra("intent_check"));
        // 102 is this user's id in the Backend's data; 0 is only the default when nothing was
        // stored.
        assertEquals(102, SpUtil.getParam("user_id", 0));
        assertFalse(((String) SpUtil.getParam("token", "")).isEmpty());
        assertTrue(login.isFinishing());
    }

    @Test
    public void emptyFieldToastsWithoutCall() {
        assertEquals("请输入手机号", clickForToast(fill("", "110101199002020022")));
        // A lone space must count as an empty identity number.
        assertEquals("请输入身份证号", clickForToast(fill("13800000002", " ")));
        // no call: the loading dialog the call opens never showed
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void wrongCredentialsToastServerMessage() {
        // The first user's phone with the second user's identity is refused, and the server's
        // message is toasted as is.
        assertEquals("手机号或身份证号错误", clickForToast(fill("13800000001", "110101199002020022")));
        // A dialog exists, so the loading dialog was shown for the call and dismissed after the
        // failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertFalse(login.isFinishing());
        // The empty default comes back, so no token was stored.
        assertEquals("", SpUtil.getParam("token", ""));
    }
}
