/*
 * Tests the login screen against the server `TestSupport` starts. Before each test, `setUp` starts
 * that server, sets the static login state to false and builds a new `LoginActivity`. `logIn`
 * fills the name, password and remember box, then clicks login. Results show up as toasts, values
 * cached in `ACache`, the login state in `ConnData`, and the screens started afterwards. The last
 * two tests cover `ActivityJump.LoginStatusCheck` routing and `WebUtils.MD5`.
 */
package com.bravivia.lzdrugxxapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;

import com.bravivia.lzdrugxxapp.activity.*;
import com.bravivia.lzdrugxxapp.utils.ACache;
import com.bravivia.lzdrugxxapp.utils.ActivityJump;
import com.bravivia.lzdrugxxapp.utils.ConnData;
import com.bravivia.lzdrugxxapp.utils.WebUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The login screen against the stand-in's sampling server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private LoginActivity login;

    @Before
    public void setUp() {
        TestSupport.startServer();
        // The login state is static and outlives each test, so a success in one test would
        // otherwise leak into the next.
        ConnData.setLoginState(false);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void logIn(String name, String password, boolean remember) {
        ((EditText) login.findViewById(R.id.edt_name)).setText(name);
        ((EditText) login.findViewById(R.id.edt_pwd)).setText(password);
        ((CheckBox) login.findViewById(R.id.remember_pwd)).setChecked(remember);
        // Empty fields are refused within the click; any other input waits for the server's reply,
        // hence the `waitForToast` calls.
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void rightUserAndPasswordCachesTheUserAndOpensHomeWhereSamplingThenOpens() {
        logIn("admin", "123456", false);
        TestSupport.waitForToast("登录成功");
        // The organisation and full name from the reply are stored in `ACache` under these keys.
        assertEquals("兰州市食品药品检验所", ACache.get(login).getAsString("orgName"));
        assertEquals("管理员", ACache.get(login).getAsString("fullName"));
        assertTrue(ConnData.getLoginState());
        assertTrue(login.isFinishing());

        // `TestSupport.next` builds the screen that login started. Because the user is now logged
        // in, the home screen's sampling entry opens `CheckQueryActivity` directly.
        MainActivity home = TestSupport.next(login, MainActivity.class);
        home.findViewById(R.id.home_spcy).performClick();
        TestSupport.next(home, CheckQueryActivity.class);
    }

    @Test
    public void rememberedPasswordFillsTheFieldsNextTime() {
        logIn("admin", "123456", true);
        TestSupport.waitForToast("登录成功");
        // A new login screen reads the remembered name and password back and ticks the box.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("admin", ((EditText) again.findViewById(R.id.edt_name)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id.edt_pwd)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.remember_pwd)).isChecked());
    }

    @Test
    public void emptyFieldsWrongPasswordAndNoAccessAreRefused() {
        // An empty password alone is enough to refuse before any request.
        logIn("admin", "", false);
        assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());

        logIn("admin", "wrong", false);
        TestSupport.waitForToast("用户名或密码错误");
        // A correct password on an account without access is still refused; the login state stays
        // false and no screen is started.
        logIn("guest", "123456", false);
        TestSupport.waitForToast("该用户无权使用本应用");
        assertFalse(ConnData.getLoginState());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void resetEmptiesBothFields() {
        ((EditText) login.findViewById(R.id.edt_name)).setText("admin");
        ((EditText) login.findViewById(R.id.edt_pwd)).setText("123456");
        login.findViewById(R.id.btn_reset).performClick();
        assertEquals("", ((EditText) login.findViewById(R.id.edt_name)).getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.edt_pwd)).getText().toString());
    }

    @Test
    public void loginCheckedJumpOpensLoginWhenLoggedOutAndTheScreenWhenLoggedIn() {
        CheckQueryActivity from = Robolectric.buildActivity(CheckQueryActivity.class).setup().get();
        // While logged out the jump opens login instead and records the target class in
        // `ConnData`. Once logged in, the same call opens the target itself.
        ActivityJump.LoginStatusCheck(from, CheckReportedQueryActivity.class);
        TestSupport.next(from, LoginActivity.class);
        assertEquals(CheckReportedQueryActivity.class, ConnData.getJumpClass());

        ConnData.setLoginState(true);
        ActivityJump.LoginStatusCheck(from, CheckReportedQueryActivity.class);
        TestSupport.next(from, CheckReportedQueryActivity.class);
    }

    @Test
    public void md5IsThirtyTwoLowercaseHexDigits() {
        // Both expected digests are 32 lowercase hex digits: one for "123456" and one for the
        // empty string.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", WebUtils.MD5("123456"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", WebUtils.MD5(""));
    }
}
