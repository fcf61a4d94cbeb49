/*
 * Robolectric integration tests that drive the app's sign-in, quick-login and password-reset
 * screens against the back end held by AppRule's backEnd field. Each test builds a screen, types
 * and clicks through AppRule's helpers, uses waitFor to wait for replies that arrive later, and
 * follows the intents it starts to open the next screen. Results are checked in two places: the
 * app's "user" preference store and the account records the back end keeps. The fingerprint,
 * gesture and role tests first need signIn, or the login screen itself, to store the signed-in
 * user and session.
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

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.QuareTo.integrate.activity.ChooseRoleActivity;
import com.QuareTo.integrate.activity.FingerprintIdentifyActivity;
import com.QuareTo.integrate.activity.ForgetPasswordActivity;
import com.QuareTo.integrate.activity.GestureLockActivity;
import com.QuareTo.integrate.activity.LoginActivity;
import com.QuareTo.integrate.activity.MainFragmentActivity;
import com.QuareTo.integrate.activity.NewLoginActivity;
import com.QuareTo.integrate.activity.NewResetPwd1Activity;
import com.QuareTo.integrate.activity.NewResetPwd2Activity;
import com.QuareTo.integrate.activity.ResetPwdActivity;
import com.QuareTo.integrate.activity.SetNewPasswordActivity;
import com.QuareTo.integrate.activity.safety.SafetyActivity;
import com.QuareTo.integrate.activity.safety.TempPswRSActivity;
import com.QuareTo.integrate.bean.ResetCode;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/** The sign-in and password jobs besides the main login (LoginTest), each from its own screen. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own rule and back end.
     */
    @Rule
    public AppRule app = new AppRule();

    /** The app's "user" store (MaintainDataUtil reads the file asked for last). */
    private MaintainDataUtil user() {
        // The store is fetched again on every call, not kept in a field, because MaintainDataUtil
        // reads whichever file was asked for last and app code may ask for a different one in
        // between.
        return MaintainDataUtil.getInstance("user");
    }

    /**
     * This runs before each test, so the permission is granted before any screen is built or any
     * request is sent.
     */
    @Before
    public void grantPhoneState() {
        // the legacy gateway's requests carry the IMEI, which needs this permission
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** Waits for activity to start screen (the app's started screens are one queue), and gives its intent. */
    private Intent started(Activity activity, Class<? extends Activity> screen) {
        // A one-element array holds the result, because a lambda cannot assign to a local
        // variable.
        Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // Intents with no component, such as system permission requests, and intents for other
            // screens are consumed and dropped. A start of another screen that comes before the
            // wanted one is lost to later calls.
            while (intent != null && (intent.getComponent() == null || !screen.getName().equals(intent.getComponent().getClassName()))) {
                intent = shadowOf(activity).getNextStartedActivity();
            }
            // This stays null while the queue is empty, so waitFor checks again on its next pass.
            next[0] = intent;
            return intent != null;
        });
        // This holds the intent from the pass that returned true, with its extras, so callers can
        // build the screen from it or pass it to receiveResult.
        return next[0];
    }

    /** Waits for the next screen that activity starts, and opens it. */
    private Activity next(Activity activity, Class<? extends Activity> screen) {
        // The started intent is passed on so the new screen sees its extras, and setup() runs it
        // up to resumed.
        return Robolectric.buildActivity(screen, started(activity, screen)).setup().get();
    }

    /**
     * Unlike started, this does not wait and takes any screen. It returns the first queued intent
     * with a component, or null, which tests use to assert that nothing was started.
     */
    private Intent startedBy(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) intent = shadowOf(activity).getNextStartedActivity();
        return intent;
    }

    /**
     * This returns the back end's record for the account, where tests read flags such as
     * chosenRole, gestureLock and password.
     */
    private JsonObject seedUser(String account) {
        return app.backEnd.user("account", account);
    }

    /** Signs in as zhangsan on the login screen; the first login offers fingerprint set-up. */
    private Activity signIn(boolean setUpNow) {
        // The portal login screen, as opposed to the legacy LoginActivity used in other tests.
        Activity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        type(login, R.id.edt_username, "zhangsan");
        type(login, R.id.edt_password, "secret");
        click(login, R.id.btn_login);
        // The stored username shows that the login reply was handled, and only then is the
        // fingerprint offer dialog the latest one.
        waitFor(() -> "zhangsan".equals(user().getString("last_username", "")));
        // button2 takes the fingerprint offer and leads on to SafetyActivity, while button1 turns
        // it down.
        ShadowDialog.getLatestDialog().findViewById(setUpNow ? R.id.button2 : R.id.button1).performClick();
        return login;
    }

    /** Draws a gesture through the points (0-8, row by row) of the gesture screen's grid. */
    private void draw(Activity screen, String points) {
        View grid = screen.findViewById(R.id.gesturelock);
        // The grid is split into 3×3 cells. For a 300×300 grid each cell is 100 wide, and point 5
        // lands at x = 100·(5%3+0.5) = 250, y = 100·(5/3+0.5) = 150, the centre of row 1, column
        // 2.
        float cellWidth = grid.getWidth() / 3f;
        float cellHeight = grid.getHeight() / 3f;
        // Every event in one drawing shares this timestamp.
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length(); i++) {
            // Each character must be a digit from 0 to 8, and other characters give points outside
            // the grid.
            int point = points.charAt(i) - '0';
            float x = cellWidth * (point % 3 + 0.5f);
            float y = cellHeight * (point / 3 + 0.5f);
            // The first point presses down and each later point drags, so the grid sees one
            // continuous stroke.
            grid.dispatchTouchEvent(MotionEvent.obtain(time, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == points.length() - 1) {
                // The stroke is lifted at the last point's position, so a one-digit string gives a
                // down and an up at the same spot.
                grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // The condition is already true, so this returns after its first check. The tv_state
        // assertions that follow each drawing rely on whatever waitFor does around that check.
        AppRule.waitFor(() -> true);
    }

    /**
     * This throws if the id is missing or its view is not a TextView.
     */
    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void legacyLoginChoosesARoleThenOpensHome() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The account name is misspelled, so the back end has no such user.
        type(login, R.id.edt_username, "zhangsn");
        type(login, R.id.edt_password, "secret");
        click(login, R.id.btn_login);
        waitFor(() -> ShadowDialog.getLatestDialog() != null); // 账号不存在: the button works again
        // Only the username is retyped, and the password typed earlier is still in place.
        type(login, R.id.edt_username, "zhangsan");
        click(login, R.id.btn_login);
        Activity choose = next(login, ChooseRoleActivity.class);
        // The user code is stored at login, before any role is chosen.
        assertEquals("BP1001", user().getString("userCode", ""));

        ListView roles = choose.findViewById(R.id.role_list);
        // The role list loads after the screen opens, and this account has exactly one role.
        waitFor(() -> roles.getAdapter().getCount() == 1);
        // Position 0 is clicked with no item view, which is enough for the list's click listener.
        roles.performItemClick(null, 0, 0);
        Activity home = next(choose, MainFragmentActivity.class);
        assertTrue(home.getIntent().getBooleanExtra("isLogin", false));
        assertEquals("服务工程师", user().getString("position", ""));
        assertEquals("P01", user().getString("positionId", ""));
        assertEquals("SRV_ENG", user().getString("roleCode", ""));
        assertEquals("ORG01", user().getString("uporg", ""));
        // The back end records the id of the role that was picked.
        assertEquals("R01", seedUser("zhangsan").get("chosenRole").getAsString());
    }

    @Test
    public void roleChosenAfterThePortalLoginClosesTheScreen() {
        Activity login = signIn(false);
        // The portal login goes straight to the home screen without a role choice.
        assertEquals(MainFragmentActivity.class.getName(), startedBy(login).getComponent().getClassName());
        // The role screen is built without an intent, as when it is opened after login. Picking a
        // role then closes it instead of opening home.
        Activity choose = Robolectric.buildActivity(ChooseRoleActivity.class).setup().get();
        ListView roles = choose.findViewById(R.id.role_list);
        waitFor(() -> roles.getAdapter().getCount() == 1);
        roles.performItemClick(null, 0, 0);
        waitFor(choose::isFinishing);
        assertNull(startedBy(choose));
        assertEquals("服务工程师", user().getString("position", ""));
        assertEquals("R01", seedUser("zhangsan").get("chosenRole").getAsString());
    }

    @Test
    public void fingerprintTurnedOnFromTheFirstLoginOfferThenSignsIn() {
        // The shadow of the system fingerprint service lets the test set up the sensor and trigger
        // a match.
        ShadowFingerprintManager sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        // With hardware present and one enrolled fingerprint, the sensor counts as usable.
        sensor.setDefaultFingerprints(1);
        Activity login = signIn(true);
        Activity safety = next(login, SafetyActivity.class);

        click(safety, R.id.switch_fingerprint);
        // The same intent is handed back to receiveResult later, so the result is matched to this
        // request.
        Intent request = started(safety, FingerprintIdentifyActivity.class);
        Activity identify = Robolectric.buildActivity(FingerprintIdentifyActivity.class, request).setup().get();
        // This completes the authentication that the identify screen started.
        sensor.authenticationSucceeds();
        waitFor(identify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(identify).getResultCode());
        // Robolectric does not route a finished screen's result to the screen that asked for it,
        // so the result is delivered by hand.
        shadowOf(safety).receiveResult(request, Activity.RESULT_OK, null);
        assertTrue(((Switch) safety.findViewById(R.id.switch_fingerprint)).isChecked());
        assertTrue(seedUser("zhangsan").get("fingerLock").getAsBoolean());
        // The key the back end issued is the one the app stored for later fingerprint logins.
        assertEquals(seedUser("zhangsan").get("fingerPassword").getAsString(), user().getString("fingerPassword", ""));

        // the next start of the login screen asks for the finger and signs in with it
        user().putString("isLogin", "no");
        // With isLogin set to "no" and the fingerprint lock on, opening the login screen goes
        // straight to fingerprint identification.
        Activity again = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        Activity check = next(again, FingerprintIdentifyActivity.class);
        sensor.authenticationSucceeds();
        waitFor(check::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        assertEquals("yes", user().getString("isLogin", ""));
        // The stored session id must be one the back end actually issued.
        assertTrue(app.backEnd.sessions.containsKey(user().getString("sessionIdMKT", "")));
    }

    @Test
    public void gestureSetInSafetyThenSignsInAndTurnedOff() {
        signIn(false);
        Activity safety = Robolectric.buildActivity(SafetyActivity.class).setup().get();
        click(safety, R.id.switch_gesture);
        Intent request = started(safety, GestureLockActivity.class);
        Activity set = Robolectric.buildActivity(GestureLockActivity.class, request).setup().get();
        // A first drawing only records the pattern and asks for it again.
        draw(set, "0125");
        assertEquals("再次绘制手势密码", text(set, R.id.tv_state));
        // A matching second drawing confirms the pattern and closes the screen.
        draw(set, "0125");
        waitFor(set::isFinishing);
        // The result code the gesture screen actually set is passed on, so the switch reflects it.
        shadowOf(safety).receiveResult(request, shadowOf(set).getResultCode(), null);
        assertTrue(((Switch) safety.findViewById(R.id.switch_gesture)).isChecked());
        assertTrue(seedUser("zhangsan").get("gestureLock").getAsBoolean());
        assertTrue(seedUser("zhangsan").has("gesture"));

        user().putString("isLogin", "no");
        Activity again = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        // With a gesture set and isLogin set to "no", the login screen asks for the gesture.
        Activity check = next(again, GestureLockActivity.class);
        draw(check, "0125");
        waitFor(check::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        assertEquals("yes", user().getString("isLogin", ""));
        assertEquals("4", user().getString("type", ""));

        // Clicking the switch while it is on opens the gesture screen again, now to check the
        // pattern before turning the lock off.
        click(safety, R.id.switch_gesture);
        request = started(safety, GestureLockActivity.class);
        Activity close = Robolectric.buildActivity(GestureLockActivity.class, request).setup().get();
        draw(close, "0125");
        waitFor(close::isFinishing);
        shadowOf(safety).receiveResult(request, shadowOf(close).getResultCode(), null);
        assertFalse(((Switch) safety.findViewById(R.id.switch_gesture)).isChecked());
        assertFalse(seedUser("zhangsan").get("gestureLock").getAsBoolean());
    }

    @Test
    public void temporaryPasswordIsChangedThenSignInWorks() {
        Activity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        // This account still has a temporary password, so login sends it to the change-password
        // screen.
        type(login, R.id.edt_username, "wangwu");
        type(login, R.id.edt_password, "temp0001");
        click(login, R.id.btn_login);
        Activity reset = next(login, TempPswRSActivity.class);
        // The account name is carried over and filled in.
        assertEquals("wangwu", text(reset, R.id.edit_account));
        type(reset, R.id.edit_new_psw, "newpass123");
        type(reset, R.id.edit_confirm_psw, "newpass123");
        click(reset, R.id.btn_store);
        waitFor(reset::isFinishing);
        assertEquals("修改成功，请使用新密码登录！", ShadowToast.getTextOfLatestToast());
        // The back end drops the temporary-password marker once the password is changed.
        assertFalse(seedUser("wangwu").has("initPassword"));

        // The login screen is still open with the username kept, so only the new password is
        // typed.
        type(login, R.id.edt_password, "newpass123");
        click(login, R.id.btn_login);
        // The user code for wangwu is stored once the login succeeds.
        waitFor(() -> "BP1003".equals(user().getString("userCode", "")));
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() {
        Activity step1 = Robolectric.buildActivity(NewResetPwd1Activity.class).setup().get();
        type(step1, R.id.et_phone, "13800000001");
        click(step1, R.id.tv_code);
        // the server issues the code before its reply reaches the screen, which keeps it for the next step
        waitFor(() -> ReflectionHelpers.getField(step1, "mCode") != null);
        // The code is read from the back end's record of codes sent per phone.
        type(step1, R.id.et_code, app.backEnd.smsCodes.get("13800000001"));
        click(step1, R.id.btn_next);
        Activity step2 = next(step1, NewResetPwd2Activity.class);
        type(step2, R.id.et_pwd, "abc12345");
        type(step2, R.id.et_pwd2, "abc12345");
        click(step2, R.id.btn_confirm);
        waitFor(() -> "密码修改成功".equals(text(step2, R.id.tv_msg)));
        assertTrue(seedUser("zhangsan").has("password"));
        // A code is removed once it has been used.
        assertFalse(app.backEnd.smsCodes.containsKey("13800000001"));
    }

    @Test
    public void legacyForgottenPasswordLeadsBackToTheLegacyLogin() {
        // A session id is seeded so the test can check that the flow clears it.
        user().putString("sessionId", "old");
        Activity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forget, R.id.edt_mobile_verify, "13800000002");
        click(forget, R.id.btn_get_mobile_verify);
        waitFor(() -> app.backEnd.smsCodes.containsKey("13800000002"));
        type(forget, R.id.edt_code_verify, app.backEnd.smsCodes.get("13800000002"));
        click(forget, R.id.btn_submit_register);
        Activity set = next(forget, SetNewPasswordActivity.class);
        type(set, R.id.edt_new_password, "newpass1");
        type(set, R.id.edt_affirm_new_password, "newpass1");
        // The dialog showing now is kept, so the wait below can tell when a new one appears.
        Dialog before = ShadowDialog.getLatestDialog();
        click(set, R.id.btn_submit_change);
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        // The phone number 13800000002 belongs to lisi.
        assertTrue(seedUser("lisi").has("password"));
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // This flow returns to the legacy LoginActivity, not the portal login.
        started(set, LoginActivity.class);
        // The default is null, so an empty string means the value was cleared, not removed.
        assertEquals("", user().getString("sessionId", null));
    }

    @Test
    public void resetPasswordScreenChangesThePasswordAndSignsOut() {
        // isLogin is seeded as "yes" so the sign-out can be seen.
        user().putString("isLogin", "yes");
        Activity reset = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
        type(reset, R.id.edt_mobile_verify, "13800000001");
        click(reset, R.id.btn_get_mobile_verify);
        waitFor(() -> app.backEnd.smsCodes.containsKey("13800000001"));
        type(reset, R.id.edt_code_verify, app.backEnd.smsCodes.get("13800000001"));
        type(reset, R.id.edt_password, "newpass1");
        type(reset, R.id.edt_confirm_password, "newpass1");
        Dialog before = ShadowDialog.getLatestDialog();
        click(reset, R.id.btn_submit_register);
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        assertTrue(seedUser("zhangsan").has("password"));
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        started(reset, NewLoginActivity.class);
        assertEquals("no", user().getString("isLogin", ""));
    }

    @Test
    public void badPhoneNumbersAndWeakPasswordsAreRefusedBeforeAnyCall() {
        Activity step1 = Robolectric.buildActivity(NewResetPwd1Activity.class).setup().get();
        // For this number the code button stays disabled, and for the 13… number it is enabled.
        type(step1, R.id.et_phone, "12800000001");
        assertFalse(step1.findViewById(R.id.tv_code).isEnabled());
        type(step1, R.id.et_phone, "13800000001");
        assertTrue(step1.findViewById(R.id.tv_code).isEnabled());

        Activity reset = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
        // A ten-digit number is refused with a toast before any request is sent.
        type(reset, R.id.edt_mobile_verify, "1380000000");
        click(reset, R.id.btn_get_mobile_verify);
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());

        // The reset code is built directly, so step 2 can open without going through step 1. These
        // fields are never sent, because every case below is refused first.
        ResetCode code = new ResetCode();
        code.userName = "13800000001";
        code.smsCode = "123456";
        code.guid = "g";
        Activity step2 = Robolectric.buildActivity(NewResetPwd2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewResetPwd2Activity.class).putExtra("code", code)).setup().get();
        // Each row pairs a password with the notice it gets. Both fields get the same value, so
        // only the strength rules apply, and a password breaking both rules gets both notices
        // joined by ";".
        String[][] refused = {{"abcdefgh", "密码组合不满足要求"}, {"abc1", "密码长度不满足要求"}, {"abc", "密码长度不满足要求;密码组合不满足要求"}};
        for (String[] pwd : refused) {
            type(step2, R.id.et_pwd, pwd[0]);
            type(step2, R.id.et_pwd2, pwd[0]);
            click(step2, R.id.btn_confirm);
            assertEquals(pwd[1], text(step2, R.id.tv_notice2));
        }
        // et_pwd still holds "abc" from the last row, so this expects the mismatch notice to win
        // over the length and combination notices.
        type(step2, R.id.et_pwd2, "abc12346");
        click(step2, R.id.btn_confirm);
        assertEquals("密码不一致，请重试", text(step2, R.id.tv_notice2));

        Activity temp = Robolectric.buildActivity(TempPswRSActivity.class).setup().get();
        type(temp, R.id.edit_new_psw, "abc123");
        type(temp, R.id.edit_confirm_psw, "abc123");
        click(temp, R.id.btn_store);
        // "abc123" is refused on length on this screen.
        assertEquals(temp.getString(R.string.psw_length_error), text(temp, R.id.txt_error));

        // No code was requested and no password was changed, which shows every refusal happened on
        // the device.
        assertTrue(app.backEnd.smsCodes.isEmpty());
        assertFalse(seedUser("zhangsan").has("password"));
    }

    @Test
    public void wrongSmsCodeAndWrongAccountAreRefused() {
        Activity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forget, R.id.edt_mobile_verify, "13800000001");
        click(forget, R.id.btn_get_mobile_verify);
        waitFor(() -> app.backEnd.smsCodes.containsKey("13800000001"));
        String issued = app.backEnd.smsCodes.get("13800000001");
        // The wrong code is chosen so it can never equal the issued one.
        type(forget, R.id.edt_code_verify, issued.equals("000000") ? "111111" : "000000");
        click(forget, R.id.btn_submit_register);
        waitFor(() -> ShadowToast.showedToast("验证码错误"));
        // The step-two screen was not opened.
        assertNull(startedBy(forget));

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edt_username, "nobody");
        type(login, R.id.edt_password, "secret");
        // The dialog showing now is kept, so the wait below can tell when a new one appears.
        Dialog before = ShadowDialog.getLatestDialog();
        click(login, R.id.btn_login);
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        assertEquals("账号不存在", shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // The login screen stays open after the refusal.
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongGestureRepeatsAreCountedToTheLimitAndAnUnsetGestureCannotSignIn() {
        signIn(false);
        // The screen is opened in set-up mode without a request, so its result goes nowhere.
        Activity set = Robolectric.buildActivity(GestureLockActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GestureLockActivity.class)
                        .putExtra("params_key_type", GestureLockActivity.TYPE_RESET)).setup().get();
        // Three points are fewer than the allowed minimum.
        draw(set, "012");
        assertEquals("最少连接4个点，请重新输入!", text(set, R.id.tv_state));
        // This is the first valid drawing, which later drawings must match.
        draw(set, "0125");
        for (int i = 0; i < 2; i++) {
            draw(set, "3678");
            assertEquals("与上一次绘制不一致，请重新绘制", text(set, R.id.tv_state));
        }
        // The third mismatch in a row reaches the limit.
        draw(set, "3678");
        assertEquals("错误次数过多，请稍后再试!", text(set, R.id.tv_state));
        // the limit starts the setting over: the next drawing is a first one again
        draw(set, "3678");
        assertEquals("再次绘制手势密码", text(set, R.id.tv_state));
        assertFalse(set.isFinishing());
        // The back end never received a gesture.
        assertFalse(seedUser("zhangsan").has("gesture"));

        // Check mode for an account that has no gesture set.
        Activity check = Robolectric.buildActivity(GestureLockActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GestureLockActivity.class)
                        .putExtra("params_key_type", GestureLockActivity.TYPE_CHECK)).setup().get();
        // The session id is kept so the test can show that the failed quick login did not replace
        // it.
        String session = user().getString("sessionIdMKT", "");
        draw(check, "0125");
        waitFor(() -> ShadowToast.showedToast("未开启该快捷登录，请使用密码登录"));
        assertFalse(check.isFinishing());
        assertEquals(session, user().getString("sessionIdMKT", ""));
    }
}
