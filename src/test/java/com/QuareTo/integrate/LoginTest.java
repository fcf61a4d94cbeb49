/*
 * These tests cover each way to sign in: account and password with the fingerprint offer, phone
 * and SMS code, phone and password, and a stored gesture lock. They also cover the inputs that
 * must keep the user on the login screen, and what an expired session does to a later request.
 * assertSignedIn gathers the shared checks: the login finishes, MainFragmentActivity is started,
 * the user store holds the login flag, code and a session the back end issued, and the back end
 * records the status. Values preset in MaintainDataUtil before the screen is built stand in for
 * what an earlier sign-in would have left.
 */
package com.QuareTo.integrate;

import static com.QuareTo.integrate.AppRule.click;
import static com.QuareTo.integrate.AppRule.type;
import static com.QuareTo.integrate.AppRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.QuareTo.integrate.activity.GestureLockActivity;
import com.QuareTo.integrate.activity.MainFragmentActivity;
import com.QuareTo.integrate.activity.NewLoginActivity;
import com.QuareTo.integrate.bean.UnReadResult;
import com.QuareTo.integrate.common.CommonApplication;
import com.QuareTo.integrate.net.RequestApi;
import com.QuareTo.integrate.net.RxHttp;
import com.QuareTo.integrate.net.RxRequest;
import com.QuareTo.integrate.net.bean.Response;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public AppRule app = new AppRule();

    private Activity loginScreen() {
        return Robolectric.buildActivity(NewLoginActivity.class).setup().get();
    }

    /** Waits for the home host to be opened, and checks what the login stored and reported. */
    private void assertSignedIn(Activity login, String bp) {
        // The login closes itself once it has started the home host.
        waitFor(() -> login.isFinishing());
        Intent home = shadowOf(login).getNextStartedActivity();
        while (home.getComponent() == null) home = shadowOf(login).getNextStartedActivity();
        assertEquals(MainFragmentActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("yes", MaintainDataUtil.getInstance("user").getString("isLogin", ""));
        assertEquals(bp, MaintainDataUtil.getInstance("user").getString("userCode", ""));
        // The stored sessionIdMKT must be one of the sessions the back end actually issued.
        assertTrue(app.backEnd.sessions.containsKey(MaintainDataUtil.getInstance("user").getString("sessionIdMKT", "")));
        // The back end's login status for this user turns "1" only after a later call, so the test
        // waits for it.
        waitFor(() -> "1".equals(app.backEnd.loginStatus.get(bp)));
    }

    @Test
    public void accountAndPasswordOnFirstLoginOffersFingerprintThenOpensHome() {
        Activity login = loginScreen();
        type(login, R.id.edt_username, "zhangsan");
        type(login, R.id.edt_password, "secret");
        click(login, R.id.btn_login);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.button1).performClick(); // 下次再说
        assertSignedIn(login, "BP1001");
        // The stored type records the sign-in method: "0" here, "2" for an SMS code, "3" for phone
        // and password.
        assertEquals("0", MaintainDataUtil.getInstance("user").getString("type", ""));
    }

    @Test
    public void phoneAndSmsCode() {
        // The phone sign-in paths run with a previous user id already stored.
        MaintainDataUtil.getInstance("user").putString("last_userId", "U1002");
        Activity login = loginScreen();
        // btn_Right_button switches the form to phone sign-in.
        click(login, R.id.btn_Right_button);
        type(login, R.id.edt_username, "13800000002");
        click(login, R.id.btn_get_mobile_verify);
        waitFor(() -> app.backEnd.smsCodes.containsKey("13800000002"));
        // The code is read from what the back end issued for this number, so nothing is guessed.
        type(login, R.id.edt_count, app.backEnd.smsCodes.get("13800000002"));
        click(login, R.id.btn_login);
        assertSignedIn(login, "BP1002");
        assertEquals("2", MaintainDataUtil.getInstance("user").getString("type", ""));
        // The back end drops the code once it is used, so it works only once.
        assertFalse(app.backEnd.smsCodes.containsKey("13800000002"));
    }

    @Test
    public void phoneAndPassword() {
        MaintainDataUtil.getInstance("user").putString("last_userId", "U1001");
        Activity login = loginScreen();
        click(login, R.id.btn_Right_button);
        // Switching to the password must not carry this code over as the password: the first login
        // click below finds the shown password empty and sends nothing.
        type(login, R.id.edt_count, "123456"); // a code typed before switching to the password
        click(login, R.id.login_switch);
        type(login, R.id.edt_username, "13800000001");
        click(login, R.id.btn_login); // the shown password field is empty: nothing is sent
        type(login, R.id.edt_password, "secret");
        click(login, R.id.btn_login);
        assertSignedIn(login, "BP1001");
        assertEquals("3", MaintainDataUtil.getInstance("user").getString("type", ""));
    }

    @Test
    public void storedGestureLockOpensTheGestureScreen() {
        // A stored username and open id make the login screen ask for the gesture state on start;
        // the back end's answer ends up as isGesture in the system store.
        MaintainDataUtil.getInstance("user").putString("username", "lisi");
        MaintainDataUtil.getInstance("user").putString("uauthOpenID", "OPEN1002");
        Activity login = loginScreen();
        waitFor(() -> MaintainDataUtil.getInstance("system").getBoolean("isGesture", false));
        Intent next = shadowOf(login).getNextStartedActivity();
        while (next.getComponent() == null) next = shadowOf(login).getNextStartedActivity();
        assertEquals(GestureLockActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void unknownAccountWrongCodeAndEmptyFieldsStayOnTheLoginScreen() {
        Activity login = loginScreen();
        type(login, R.id.edt_username, "nobody");
        type(login, R.id.edt_password, "secret");
        click(login, R.id.btn_login);
        // An unknown account stays on the screen with a toast.
        waitFor(() -> ShadowToast.showedToast("账号不存在"));

        click(login, R.id.btn_Right_button);
        type(login, R.id.edt_username, "13800000001");
        type(login, R.id.edt_count, "000000");
        click(login, R.id.btn_login);
        waitFor(() -> ShadowToast.showedToast("验证码错误"));

        // With the code emptied, a click must send nothing and show no new toast; the count taken
        // just before proves that.
        type(login, R.id.edt_count, "");
        int toasts = ShadowToast.shownToastCount();
        click(login, R.id.btn_login);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertFalse(login.isFinishing());
        // The login flag was never written, so a null default comes back unchanged.
        assertNull(MaintainDataUtil.getInstance("user").getString("isLogin", null));
    }

    @Test
    public void expiredSessionClearsTheUserAndReturnsToLogin() {
        MaintainDataUtil.getInstance("user").putString("isLogin", "yes");
        MaintainDataUtil.getInstance("user").putString("sessionIdMKT", "expired");
        // A one-element array lets the anonymous callback hand the failure code back to the test
        // thread.
        String[] failed = new String[1];
        // The request is made directly with the expired session id, so no screen is involved; the
        // back end rejects it with BMP.PORTAL.0008.
        RxHttp.request(RequestApi.apiMkt().getUnReadCount(new JsonObject()), null, new RxRequest.ResultCallback<UnReadResult>() {
            public void onStart() {
            }

            public void onFinish() {
            }

            public void onSuccess(String code, Response<UnReadResult> res) {
            }

            public void onFailed(String code, String msg) {
                failed[0] = code;
            }
        });
        waitFor(() -> failed[0] != null);
        assertEquals("BMP.PORTAL.0008", failed[0]);
        assertFalse("yes".equals(MaintainDataUtil.getInstance("user").getString("isLogin", "")));
        // With no activity open, the return to login is started from the application, so that is
        // where the intent is looked for.
        Intent next = shadowOf(CommonApplication.self()).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
