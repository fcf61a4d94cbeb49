/*
 * Drives the home screens after a real sign-in against AppRule's back end: home() logs in through
 * the login screen, dismisses the dialog that follows, and builds the main host from the intent
 * that login started. Menu grids are read by walking attached RecyclerView children with names,
 * badges and item. Taps are followed through next, which returns the next started intent that
 * names a component, either to check the page opened or to build that screen. Two tests host
 * legacy home fragments in a bare Activity. Several tests check that an order saved through a
 * chooser comes back when a new screen is built.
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
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.QuareTo.integrate.activity.ChooseRoleActivity;
import com.QuareTo.integrate.activity.MainFragmentActivity;
import com.QuareTo.integrate.activity.MainNewChooseActivity;
import com.QuareTo.integrate.activity.MenuAllChooseMktActivity;
import com.QuareTo.integrate.activity.MenuTopListActivity;
import com.QuareTo.integrate.activity.NewLoginActivity;
import com.QuareTo.integrate.bean.MktMenu;
import com.QuareTo.integrate.fragment.HomeNewFragment;
import com.QuareTo.integrate.fragment.HomeV2Fragment;
import com.QuareTo.integrate.fragment.MineFragment;
import com.QuareTo.integrate.fragment.MsgNew1Fragment;
import com.QuareTo.integrate.service.BackService;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.webview.ZlCommonWebViewActivity;

import com.google.gson.JsonElement;
import com.squareup.picasso.PicassoProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackEnd;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public AppRule app = new AppRule();

    /** Signs in as zhangsan and opens the home host that the login opens. */
    private Activity home() {
        // setup() brings the login screen to resume; type and click drive its real views.
        Activity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        type(login, R.id.edt_username, "zhangsan");
        type(login, R.id.edt_password, "secret");
        click(login, R.id.btn_login);
        // The dialog is shown only after login succeeds, so its appearance is the signal to go on.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick(); // 下次再说
        // The login finishes itself once it has started the home host, so the started intents are
        // complete by then.
        waitFor(login::isFinishing);
        // The main host is built from the login's intent, so any extras it passes are kept.
        return Robolectric.buildActivity(MainFragmentActivity.class, next(login)).setup().get();
    }

    private static Intent next(Activity activity) {
        // Each call consumes one recorded intent. Those without a component, such as action-only
        // intents, are skipped. When none are left, the result is null, which one test uses to
        // assert that a tap opened nothing.
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && next.getComponent() == null) next = shadowOf(activity).getNextStartedActivity();
        return next;
    }

    /** The names shown in a grid of menus, in order. */
    private static List<String> names(Activity activity, int grid) {
        // Only attached children are read, so this sees what the RecyclerView has laid out, in
        // screen order.
        RecyclerView list = activity.findViewById(grid);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    private static List<String> badges(Activity activity, int grid) {
        RecyclerView list = activity.findViewById(grid);
        List<String> badges = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView badge = list.getChildAt(i).findViewById(R.id.tv_num);
            // A hidden badge is recorded as an empty string, so the list stays aligned with
            // names(); for example, 3, 7, 2 means all three badges are visible.
            badges.add(badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "");
        }
        return badges;
    }

    private static View item(RecyclerView list, String name) {
        // The search is depth-first. Each cell's own name is checked before the cell's nested
        // rv_modules list, so a group title wins over a module with the same name inside it; null
        // means not found at any depth.
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (name.equals(((TextView) item.findViewById(R.id.tv_name)).getText().toString())) return item;
            RecyclerView inner = item.findViewById(R.id.rv_modules);
            if (inner != null && item(inner, name) != null) return item(inner, name);
        }
        return null;
    }

    @Test
    public void homeListsTheCommonMenusInOrderWithTheCountsAndStartsTheService() {
        Activity home = home();
        // The unread count loads separately from the menus, so both are awaited together.
        waitFor(() -> names(home, R.id.rv_function).size() == 5 && "2".equals(((TextView) home.findViewById(R.id.tv_unread)).getText().toString()));
        assertEquals(Arrays.asList("远程视频支持", "派工单", "客户拜访", "报表中心", "全部"), names(home, R.id.rv_function));
        assertEquals(Arrays.asList("我的流程", "我的待办", "消息提醒"), names(home, R.id.rv_msg));
        // The badges arrive after the names, so they are polled on their own.
        waitFor(() -> badges(home, R.id.rv_msg).equals(Arrays.asList("3", "7", "2")));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_unread).getVisibility());
        // Opening the home host also starts the background service.
        assertEquals(BackService.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void theMenusLoadWhenTheWebConfigCannotBeHad() {
        // The webconfig call is made to fail with a 9999 envelope; the menus must still load all
        // five entries.
        app.backEnd.call("webconfig", (body, user) -> BackEnd.envelope("9999", "服务异常", null));
        Activity home = home();
        waitFor(() -> names(home, R.id.rv_function).size() == 5);
    }

    /**
     * A finger drawn down the layout from its top. Robolectric runs the spinner's animation but,
     * drawing no frames, doesn't tell the spinner's view that it ended: the test does.
     */
    private static void pullDown(SwipeRefreshLayout refresh) throws ReflectiveOperationException {
        // All events share one timestamp, which is enough for the layout to track the gesture.
        long t = SystemClock.uptimeMillis();
        float x = refresh.getWidth() / 2f;
        // The finger goes down at y = 1, the top of the layout, where a pull to refresh can start.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 1, 0));
        // Moves come in 20-pixel steps; a height of 400 gives moves at y = 1, 21, …, 381 before
        // the up at 400.
        for (int y = 1; y < refresh.getHeight(); y += 20) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, refresh.getHeight(), 0));
        // One second of main-looper time lets the refresh start and the spinner's animation run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < refresh.getChildCount(); i++) {
            // The spinner is the layout's ImageView child; onAnimationEnd is looked up by name and
            // called on it, which lets the refresh finish.
            if (refresh.getChildAt(i) instanceof ImageView) { // the spinner
                Method ended = refresh.getChildAt(i).getClass().getMethod("onAnimationEnd");
                ended.setAccessible(true);
                ended.invoke(refresh.getChildAt(i));
            }
        }
    }

    @Test
    public void aPullDownRefreshesTheHomeTabAndItsUnreadCount() throws ReflectiveOperationException {
        Activity home = home();
        TextView unread = home.findViewById(R.id.tv_unread);
        waitFor(() -> "2".equals(unread.getText().toString()));
        for (JsonElement message : app.backEnd.seed.getAsJsonArray("messages")) { // deleted elsewhere meanwhile
            // Message M1001 is marked deleted on the back end while the screen still shows the old
            // count.
            if ("M1001".equals(message.getAsJsonObject().get("messageId").getAsString())) message.getAsJsonObject().addProperty("deleted", true);
        }
        SwipeRefreshLayout refresh = home.findViewById(R.id.refresh);
        pullDown(refresh);
        // The pull must reload the unread count, dropping it from 2 to 1, and then stop the
        // spinner.
        waitFor(() -> "1".equals(unread.getText().toString()));
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void aTappedMenuOpensItsPage() {
        Activity home = home();
        waitFor(() -> names(home, R.id.rv_function).contains("派工单"));
        // The dispatch-order menu opens a common web page.
        item(home.findViewById(R.id.rv_function), "派工单").performClick();
        Intent page = next(home);
        assertEquals(ZlCommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        // Only the prefix is checked, so the query and fragment after the asset path are free to
        // vary.
        assertTrue(page.getStringExtra("url").startsWith("file:///android_asset/apps/H5Plugin/www/index.html"));
    }

    @Test
    public void aSavedMenuOrderComesBackOnTheNextLoad() {
        Activity home = home();
        waitFor(() -> names(home, R.id.rv_function).size() == 5);
        // The last menu opens the chooser with the full module tree as its modules extra.
        item(home.findViewById(R.id.rv_function), "全部").performClick();
        Intent choose = next(home);
        assertEquals(MenuAllChooseMktActivity.class.getName(), choose.getComponent().getClassName());
        waitFor(() -> !((List<?>) choose.getSerializableExtra("modules")).isEmpty()); // the menu tree loads beside the common menus
        Activity chooser = Robolectric.buildActivity(MenuAllChooseMktActivity.class, choose).setup().get();
        click(chooser, R.id.tv_right); // 编辑
        item(chooser.findViewById(R.id.rv_common), "远程视频支持").performClick(); // removed
        shadowOf(android.os.Looper.getMainLooper()).idle();
        item(chooser.findViewById(R.id.rv_all), "销售看板").performClick(); // added at the end
        shadowOf(android.os.Looper.getMainLooper()).idle();
        item(chooser.findViewById(R.id.rv_all), "远程视频支持").performClick(); // back, now last
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Removing a menu and adding it back places it last: 5 menus in, one removed, one new
        // added, then the removed one re-added.
        assertEquals(Arrays.asList("派工单", "客户拜访", "报表中心", "销售看板", "远程视频支持"), names(chooser, R.id.rv_common));
        click(chooser, R.id.tv_right); // 完成
        waitFor(chooser::isFinishing);

        // The result is delivered by hand, since the chooser and the home host are built
        // separately; RESULT_OK makes the home reload its menus.
        shadowOf(home).receiveResult(choose, Activity.RESULT_OK, new Intent());
        // Six entries: the five saved menus plus the trailing entry for all menus.
        waitFor(() -> names(home, R.id.rv_function).size() == 6);
        assertEquals(Arrays.asList("派工单", "客户拜访", "报表中心", "销售看板", "远程视频支持", "全部"), names(home, R.id.rv_function));

        // The new host is built without an intent, so its menus can only come from the saved
        // order.
        Activity again = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        waitFor(() -> names(again, R.id.rv_function).size() == 6);
        assertEquals(names(home, R.id.rv_function), names(again, R.id.rv_function));
    }

    @Test
    public void theTabsShowMessagesAndMine() {
        Activity home = home();
        FragmentManager fragments = home.getFragmentManager();
        click(home, R.id.tab_mine);
        // Each tab's fragment is found by tag; switching tabs hides the previous fragment instead
        // of removing it.
        assertTrue(fragments.findFragmentByTag("mine") instanceof MineFragment);
        assertTrue(fragments.findFragmentByTag("mine").isVisible());
        assertTrue(fragments.findFragmentByTag("home").isHidden());
        click(home, R.id.tab_msg);
        assertTrue(fragments.findFragmentByTag("msg") instanceof MsgNew1Fragment);
        assertTrue(fragments.findFragmentByTag("mine").isHidden());
        click(home, R.id.tab_home);
        assertTrue(fragments.findFragmentByTag("home").isVisible());
    }

    @Test
    public void aMenuGroupOnTheLegacyHomeOpensItsSubMenus() {
        // Signing in stores the session; the main host is then finished so that only the bare host
        // below is used.
        home().finish();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE); // asked for at sign-in
        // A plain Activity hosts the legacy fragment, and commitNow adds it synchronously so its
        // views exist at once.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new HomeNewFragment()).commitNow();
        waitFor(() -> names(host, R.id.rv_function).contains("报表中心"));
        item(host.findViewById(R.id.rv_function), "报表中心").performClick();
        Intent group = next(host);
        // A group menu opens a list of its sub-menus, titled with the group's name, instead of a
        // page.
        assertEquals(MenuTopListActivity.class.getName(), group.getComponent().getClassName());
        Activity subMenus = Robolectric.buildActivity(MenuTopListActivity.class, group).setup().get();
        assertEquals("报表中心", ((TextView) subMenus.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(Arrays.asList("服务报表", "配件报表"), names(subMenus, R.id.rv_list));
        // A sub-menu opens the common web page.
        item(subMenus.findViewById(R.id.rv_list), "配件报表").performClick();
        Intent page = next(subMenus);
        assertEquals(ZlCommonWebViewActivity.class.getName(), page.getComponent().getClassName());
    }

    @Test
    public void aPortalMenuWithoutTargetDoesNothingAndAnIframeOneAsksForTheRoleFirst() {
        Activity home = home();
        waitFor(() -> names(home, R.id.rv_function).size() == 5);
        item(home.findViewById(R.id.rv_function), "报表中心").performClick(); // viewPath "/"
        // A null result means the tap started no activity with a component.
        assertNull(next(home));
        item(home.findViewById(R.id.rv_function), "全部").performClick();
        Intent choose = next(home);
        waitFor(() -> !((List<?>) choose.getSerializableExtra("modules")).isEmpty());
        Activity chooser = Robolectric.buildActivity(MenuAllChooseMktActivity.class, choose).setup().get();
        item(chooser.findViewById(R.id.rv_all), "合同审批").performClick(); // subType iframe, no role chosen yet
        Intent role = next(chooser);
        assertEquals(ChooseRoleActivity.class.getName(), role.getComponent().getClassName());
        // The role screen gets the tapped menu itself, here the one with id M22.
        assertEquals("M22", ((MktMenu) role.getSerializableExtra("mktMenu")).id);
    }

    /** The names of a legacy grid (IndexMenuListAdapter cells). */
    private static List<String> legacyNames(Activity activity, int grid) {
        // Unlike names(), this builds each cell from the adapter with no view to reuse, so it
        // reads every item, not only the attached ones.
        GridView list = activity.findViewById(grid);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.menuName)).getText().toString());
        }
        return names;
    }

    @Test
    public void theLegacyHomeListsTheChosenModulesAndAdsAndItsChooserSavesANewChoice() {
        home().finish();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE); // asked for at sign-in
        MaintainDataUtil.getInstance("system").putString("currentVersion", "1.0"); // as the version check stores it
        Robolectric.setupContentProvider(PicassoProvider.class); // the manifest's provider, as Android creates it at start
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new HomeV2Fragment()).commitNow();
        waitFor(() -> legacyNames(host, R.id.index_menus).size() == 5);
        // each group's chosen modules in their saved order (远程视频支持 0, 派工单 1, 报表中心 3 | 客户拜访 2)
        assertEquals(Arrays.asList("远程视频支持", "派工单", "报表中心", "客户拜访", "全部"), legacyNames(host, R.id.index_menus));
        // The ad grid fills separately, so the test waits for its two entries before reading the
        // title.
        waitFor(() -> ((GridView) host.findViewById(R.id.index_menus_ad)).getAdapter().getCount() == 2);
        assertEquals("冬季设备保养服务开始预约", ((TextView) host.findViewById(R.id.text_ad_title)).getText().toString());

        GridView modules = host.findViewById(R.id.index_menus);
        // Position 4 is the last cell of the five.
        modules.performItemClick(modules, 4, 4); // 全部
        Intent choose = next(host);
        assertEquals(MainNewChooseActivity.class.getName(), choose.getComponent().getClassName());
        Activity chooser = Robolectric.buildActivity(MainNewChooseActivity.class, choose).setup().get();
        RecyclerView groups = chooser.findViewById(R.id.edit);
        // The adapter is set only after the module tree loads, so the test waits until a module
        // inside it can be found.
        waitFor(() -> groups.getAdapter() != null && item(groups, "销售看板") != null);
        click(chooser, R.id.txt_header_right); // 编辑
        // In edit mode, each chosen module has a delete control.
        item(groups, "派工单").findViewById(R.id.delete).performClick(); // off the chosen ones
        shadowOf(android.os.Looper.getMainLooper()).idle();
        item((RecyclerView) groups.getChildAt(2).findViewById(R.id.rv_modules), "销售看板").performClick(); // 营销管理's
        shadowOf(android.os.Looper.getMainLooper()).idle();
        click(chooser, R.id.txt_header_right); // 完成
        waitFor(chooser::isFinishing);
        // Completing the edit reports RESULT_OK to the fragment's host.
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());

        Activity again = Robolectric.buildActivity(Activity.class).setup().get();
        again.getFragmentManager().beginTransaction().add(android.R.id.content, new HomeV2Fragment()).commitNow();
        // A new host with a new fragment must read the saved choice: the deleted menu is gone and
        // the added one comes before the last cell.
        waitFor(() -> legacyNames(again, R.id.index_menus).contains("销售看板"));
        assertEquals(Arrays.asList("远程视频支持", "报表中心", "客户拜访", "销售看板", "全部"), legacyNames(again, R.id.index_menus));
    }
}
