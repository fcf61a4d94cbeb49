/*
 * Exercises the signed-in user's own screens against the back end that AppRule starts. It covers
 * the mine tab (phone change, cache clearing, navigation rows and logout), a portrait upload from
 * the album through cropping, and system settings (push switch, test pages and the environment
 * switch). It also covers the version check and download, the forced-update gate on home modules,
 * the to-do list and the message centre. Each test begins with a real login through the login
 * screen. The after-hook restores the runtime environment, production flag and server address that
 * some tests change.
 */
package com.QuareTo.integrate;

import static com.QuareTo.integrate.AppRule.click;
import static com.QuareTo.integrate.AppRule.type;
import static com.QuareTo.integrate.AppRule.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.QuareTo.integrate.activity.AlbumPicActivity;
import com.QuareTo.integrate.activity.AlreadyOrderListActivity;
import com.QuareTo.integrate.activity.ChangeServerAct;
import com.QuareTo.integrate.activity.ChooseRoleActivity;
import com.QuareTo.integrate.activity.ForgetPasswordActivity;
import com.QuareTo.integrate.activity.MainFragmentActivity;
import com.QuareTo.integrate.activity.MsgActivity;
import com.QuareTo.integrate.activity.NewLoginActivity;
import com.QuareTo.integrate.activity.PicDirActivity;
import com.QuareTo.integrate.activity.PreviewPortraitActivity;
import com.QuareTo.integrate.activity.SystemSettingsActivity;
import com.QuareTo.integrate.activity.TodoListActivity;
import com.QuareTo.integrate.activity.UpdateIntroductionActivity;
import com.QuareTo.integrate.activity.UserSettingActivity;
import com.QuareTo.integrate.activity.VisionUpdateActivity;
import com.QuareTo.integrate.activity.WantedSelectPicBottomPopDialogActivity;
import com.QuareTo.integrate.activity.WebviewActivity;
import com.QuareTo.integrate.bean.MessageMainBean;
import com.QuareTo.integrate.bean.ModuleMenu;
import com.QuareTo.integrate.common.AppConfig;
import com.QuareTo.integrate.common.LocationOpenHelper;
import com.QuareTo.integrate.common.RestfulApiPostMsgUtil;
import com.QuareTo.integrate.common.RestfulApiPostUtil;
import com.QuareTo.integrate.common.SPUtils;
import com.QuareTo.integrate.db.ZLRoomDatabase;
import com.QuareTo.integrate.db.entity.OfflineDispatch;
import com.QuareTo.integrate.fragment.HomeNewFragment;
import com.QuareTo.integrate.service.BackService;
import com.QuareTo.integrate.tinker.app.MyApplicationLike;
import com.QuareTo.integrate.utils.FinalData;
import com.QuareTo.integrate.utils.HatConnectUtil;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.webview.ZlCommonWebViewActivity;
import com.QuareTo.integrate.webview.ZlServeWebViewActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.umeng.message.PushAgent;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.zip.ZipInputStream;

@RunWith(RobolectricTestRunner.class)
public class MineAndMessagesTest {
    @Rule
    public AppRule app = new AppRule();

    @Before
    public void signIn() {
        // the legacy gateway's requests carry the device id
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Seeded before the login screen is built, so the value is already stored when the screen
        // starts.
        MaintainDataUtil.getInstance("user").putString("last_userId", "U1001");
        Activity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        type(login, R.id.edt_username, "zhangsan");
        type(login, R.id.edt_password, "secret");
        click(login, R.id.btn_login);
        // The login answers on another thread, so the test polls the main looper until the login
        // screen finishes.
        waitFor(login::isFinishing);
        while (shadowOf(login).getNextStartedActivity() != null) ; // the home host that the login opened
    }

    /**
     * Skips started intents that name no component, such as implicit ones. Returns the first
     * explicit intent, or null once the queue is empty.
     */
    private static Intent nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && next.getComponent() == null) next = shadowOf(activity).getNextStartedActivity();
        return next;
    }

    /**
     * Looks a message up in the back end's seed data by messageId. Marks the server adds later,
     * such as deleted, are read from this same seed, and an unknown id fails the test.
     */
    private JsonObject seedMessage(String id) {
        for (JsonElement message : app.backEnd.seed.getAsJsonArray("messages")) {
            if (id.equals(message.getAsJsonObject().get("messageId").getAsString())) return message.getAsJsonObject();
        }
        throw new AssertionError(id);
    }

    @Test
    public void mineTabShowsTheUserChangesThePhoneClearsTheCacheAndLogsOut() throws Exception {
        Activity host = Robolectric.buildActivity(MainFragmentActivity.class).setup().get(); // signs in to IM
        // The IM signature becoming non-null marks the IM sign-in that the host started as done.
        waitFor(() -> HatConnectUtil.getInstance().getUserSig() != null);
        // the home tab has stored the user's details it reloads (its unread count comes after them)
        waitFor(() -> "2".equals(((TextView) host.findViewById(R.id.tv_unread)).getText().toString()));
        // The tab's fragment is then found by the tag mine in the platform fragment manager, and
        // its view is queried directly.
        click(host, R.id.tab_mine);
        View tab = host.getFragmentManager().findFragmentByTag("mine").getView();
        assertEquals("张三", ((TextView) tab.findViewById(R.id.txt_name)).getText().toString());

        tab.findViewById(R.id.rlayout_modify_phone).performClick();
        AlertDialog phone = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) phone.findViewById(R.id.edit_message)).setText("1390000");
        phone.findViewById(R.id.positiveButton).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.txt_mobile_lenth_limit), ShadowToast.getTextOfLatestToast());
        ((EditText) phone.findViewById(R.id.edit_message)).setText("13900000009");
        phone.findViewById(R.id.positiveButton).performClick();
        // The stored mobile number changes only after the server answers, so the test waits for it
        // before checking the back end's record for BP1001.
        waitFor(() -> "13900000009".equals(MaintainDataUtil.getInstance("user").getString("mobileNo", "")));
        assertEquals("13900000009", app.backEnd.user("bpCode", "BP1001").get("phone").getAsString());
        assertEquals("手机号修改成功", ShadowToast.getTextOfLatestToast());

        // A 2 MB file in the image cache, one device row and one location row give the cache clear
        // something to remove. Afterwards the size label reads 0.00M, the file is gone and the
        // device table is empty.
        File image = new File(FinalData.IMAGE_PATH, "cached.jpg");
        image.getParentFile().mkdirs();
        Files.write(image.toPath(), new byte[2 * 1024 * 1024]);
        LocationOpenHelper tables = new LocationOpenHelper(host);
        tables.insertDevice(new JSONArray("[{\"mainFrameCode\":\"MF01\",\"deviceStatus\":\"1\"}]"));
        tables.insert("2026-12-14 09:00", "BP1001", "120.1", "30.2", "SO20001", "");
        tab.findViewById(R.id.rlayout_link_clean).performClick();
        assertEquals("0.00M", ((TextView) tab.findViewById(R.id.txt_has_clean)).getText().toString());
        assertFalse(image.exists());
        assertEquals(0, tables.getAllDevice().size());

        // Rows and screens are matched by index: each click must start the screen class at the
        // same position. The last intent is kept for the contact page.
        int[] rows = {R.id.layout_portrait_name, R.id.rlayout_about_software, R.id.rlayout_change, R.id.rlayout_advice,
                R.id.rlayout_choose, R.id.rlayout_link_off, R.id.rlayout_link_we};
        Class<?>[] screens = {UserSettingActivity.class, VisionUpdateActivity.class, ForgetPasswordActivity.class,
                SystemSettingsActivity.class, ChooseRoleActivity.class, AlreadyOrderListActivity.class, ZlCommonWebViewActivity.class};
        Intent started = null;
        for (int i = 0; i < rows.length; i++) {
            tab.findViewById(rows[i]).performClick();
            started = nextStarted(host);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        // the last row's contact-us page, from the server
        WebView contact = Robolectric.buildActivity(ZlCommonWebViewActivity.class, started).setup().get().findViewById(R.id.webView);
        // Opens the URL the web view last loaded and expects HTTP 200, so the contact page must
        // point at a path the back end serves.
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(shadowOf(contact).getLastLoadedUrl()).openConnection()).getResponseCode());

        // A device row is added again so the logout can be seen clearing the device table as well.
        tables.insertDevice(new JSONArray("[{\"mainFrameCode\":\"MF02\",\"deviceStatus\":\"1\"}]"));
        tab.findViewById(R.id.layout_close).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Logout reports status 0 for BP1001 to the back end on another thread, hence the wait.
        waitFor(() -> "0".equals(app.backEnd.loginStatus.get("BP1001")));
        assertEquals("no", MaintainDataUtil.getInstance("user").getString("isLogin", ""));
        // The default x would come back if the key were removed, so the empty string shows the MKT
        // session id was kept but emptied.
        assertEquals("", MaintainDataUtil.getInstance("user").getString("sessionIdMKT", "x"));
        assertEquals(0, tables.getAllDevice().size());
        Intent login = nextStarted(host);
        assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen opens with isLogout set to true, and the host activity finishes.
        assertTrue(login.getBooleanExtra("isLogout", false));
        assertTrue(host.isFinishing());
    }

    @Test
    public void aPortraitPickedFromTheAlbumAndCroppedIsUploadedAndServedBack() throws Exception {
        // The album is a DCIM folder under the app's external files directory, holding one blue
        // 400 by 300 JPEG written at quality 90.
        File album = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM");
        album.mkdirs();
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(new File(album, "me.jpg"))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Activity profile = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        click(profile, R.id.layout_my_portrait);
        Intent pick = nextStarted(profile);
        Activity choose = Robolectric.buildActivity(WantedSelectPicBottomPopDialogActivity.class, pick).setup().get();
        click(choose, R.id.layout_from_album);
        assertEquals(PicDirActivity.class.getName(), nextStarted(choose).getComponent().getClassName());
        // the folder list comes from the media store; the album of the folder chosen there:
        Activity albumScreen = Robolectric.buildActivity(AlbumPicActivity.class,
                new Intent().putExtra("path", album.getAbsolutePath())).setup().get();
        GridView grid = albumScreen.findViewById(R.id.id_gridView);
        // The adapter's first cell is built outside any layout pass and its image is clicked,
        // which must start the crop screen.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.id_item_image).performClick();
        Intent crop = nextStarted(albumScreen);
        assertEquals(PreviewPortraitActivity.class.getName(), crop.getComponent().getClassName());
        // The screen is made visible and the looper idled before the header's right button is
        // pressed. The result code must then be 1, with the cropped file's path in selectPic.
        Activity cropScreen = Robolectric.buildActivity(PreviewPortraitActivity.class, crop).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        cropScreen.findViewById(R.id.header).findViewById(R.id.txt_header_right).performClick();
        assertEquals(1, shadowOf(cropScreen).getResultCode());
        Intent cropped = shadowOf(cropScreen).getResultIntent();
        String path = cropped.getStringExtra("selectPic");

        // The crop result is fed back to the profile screen against the original picker intent,
        // with the same code 1.
        shadowOf(profile).receiveResult(pick, 1, cropped);
        waitFor(() -> ShadowToast.showedToast("头像修改成功"));
        // The stored imgUrl is the local cropped path. The back end keeps a URL whose served bytes
        // must equal that file.
        assertEquals(path, MaintainDataUtil.getInstance("user").getString("imgUrl", ""));
        String served = app.backEnd.user("bpCode", "BP1001").get("imgUrl").getAsString();
        try (InputStream in = new URL(served).openStream()) {
            assertArrayEquals(Files.readAllBytes(new File(path).toPath()), in.readAllBytes());
        }
    }

    @After
    public void environmentAsItWas() {
        AppConfig.RUNTIMEENVIRONMENT = environment;
        AppConfig.isProductEnv = false;
        ChangeServerAct.applyServer("127.0.0.1:" + app.backEnd.port());
    }

    /**
     * Read when JUnit builds the test instance, which is before any test body can change it.
     */
    private int environment = AppConfig.RUNTIMEENVIRONMENT;

    /**
     * Reads a private field of the application's push agent by reflection, to see what the
     * settings switch passed to it.
     */
    private static Object pushSetting(String name) throws ReflectiveOperationException {
        Field field = PushAgent.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(MyApplicationLike.mPushAgent);
    }

    @Test
    public void systemSettingsSwitchPushOffOpenTestPagesAndSwitchTheEnvironmentBackToLogin() throws Exception {
        Activity settings = Robolectric.buildActivity(SystemSettingsActivity.class).setup().get();
        // Tapping the switch's row turns receiving off. The sound and vibrator preferences both
        // become off, and the push agent's playSound and playVibrate fields both become 2.
        settings.findViewById(R.id.myswitch_receive_msg).findViewById(R.id.rlayout_switch).performClick();
        assertEquals("off", SPUtils.get(settings, "sound", "on"));
        assertEquals("off", SPUtils.get(settings, "vibrator", "on"));
        assertEquals(2, pushSetting("playSound"));
        assertEquals(2, pushSetting("playVibrate"));

        click(settings, R.id.btn_test);
        assertEquals("请输入网址", ShadowToast.getTextOfLatestToast());
        type(settings, R.id.et_address, "example.org/page");
        click(settings, R.id.btn_test);
        assertEquals("http://example.org/page", nextStarted(settings).getStringExtra("url"));
        click(settings, R.id.btn_visit_manager);
        assertEquals(ZlServeWebViewActivity.class.getName(), nextStarted(settings).getComponent().getClassName());

        // An offline dispatch row is inserted so that the environment switch can be seen emptying
        // the table.
        OfflineDispatch dispatch = new OfflineDispatch();
        dispatch.id = "D1";
        ZLRoomDatabase.getInstance(settings.getApplication()).getOfflineDispatchDao().insertOfflineDispatch(dispatch);
        String session = MaintainDataUtil.getInstance("user").getString("sessionId", "");
        // Confirming the switch removes the session at the back end, sets RUNTIMEENVIRONMENT to 2
        // and stores Q under re. It also clears the login and the offline dispatches, then opens
        // the login screen.
        click(settings, R.id.txt_q);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(settings::isFinishing);
        assertFalse(app.backEnd.sessions.containsKey(session));
        assertEquals(2, AppConfig.RUNTIMEENVIRONMENT);
        assertEquals("Q", SPUtils.get(settings, "re", ""));
        // The base URL must still start with the local back end's address after the switch. The
        // URL itself is the assert message, so a failure shows where it points.
        assertTrue(RestfulApiPostUtil.BASEURL_HTTPS, RestfulApiPostUtil.BASEURL_HTTPS.startsWith("http://127.0.0.1:" + app.backEnd.port() + "/"));
        assertEquals("no", MaintainDataUtil.getInstance("user").getString("isLogin", ""));
        assertEquals(0, ZLRoomDatabase.getInstance(settings.getApplication()).getOfflineDispatchDao().getAllOfflineDispatches().size());
        assertEquals(NewLoginActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
    }

    @Test
    public void aNewerVersionOnTheServerIsOfferedAndDownloaded() throws Exception {
        // Installing the system downloads package lets the update screen find the download manager
        // present on the device.
        PackageInfo downloads = new PackageInfo(); // the system's download manager
        downloads.packageName = "com.android.providers.downloads";
        downloads.applicationInfo = new ApplicationInfo();
        downloads.applicationInfo.packageName = downloads.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(downloads);
        Activity update = Robolectric.buildActivity(VisionUpdateActivity.class).setup().get();
        TextView latest = update.findViewById(R.id.txt_lastest_version);
        // Before the check the label shows the up-to-date text. After the check row is tapped, it
        // names the server's version 1.1.0.
        assertEquals("已是最新版本", latest.getText().toString());
        click(update, R.id.rlayout_vision_update);
        waitFor(() -> latest.getText().toString().equals("可更新至 1.1.0"));
        // The check stores the download URL in the system preferences, and the queued request must
        // use that same URL.
        String versionUrl = MaintainDataUtil.getInstance("system").getString("versionUrl", "");

        click(update, R.id.btn_update);
        DownloadManager manager = (DownloadManager) update.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request must be queued, and its destination is the app's file path joined
        // with its app file name.
        assertEquals(1, shadowOf(manager).getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(0));
        assertEquals(versionUrl, request.getUri().toString());
        assertEquals(new File(FinalData.FILE_PATH + FinalData.OBRAVIK_APP_NAME).getAbsolutePath(), request.getDestination().getPath());
        // The served file is read as a zip whose first entry is version.json, so the URL must
        // return the package and not an error page.
        try (ZipInputStream apk = new ZipInputStream(new URL(versionUrl).openStream())) {
            assertEquals("version.json", apk.getNextEntry().getName());
        }

        click(update, R.id.rlayout_download_introduction);
        Intent guide = nextStarted(update);
        assertEquals(WebviewActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("下载指南", guide.getStringExtra("title"));
        click(update, R.id.rlayout_update_introduction);
        Activity notes = Robolectric.buildActivity(UpdateIntroductionActivity.class, nextStarted(update)).setup().get();
        assertEquals(app.backEnd.seed.getAsJsonObject("version").get("versionDesc").getAsString(),
                ((TextView) notes.findViewById(R.id.txt_update_introduction)).getText().toString());
    }

    /** The production start-up check of BackService, then a module tap on the home tab. */
    private Intent checkThenTapAModule(String forceUpdateFlag) {
        // The seeded version gets the forced-update flag. The stored flag is blanked first, so the
        // wait below only sees the value this check writes.
        app.backEnd.seed.getAsJsonObject("version").addProperty("forceUpdateFlag", forceUpdateFlag);
        MaintainDataUtil.getInstance("system").putString("forceUpdateFlag", "");
        // In production mode BackService runs its start-up version check on create. The after-hook
        // sets the flag back to false.
        AppConfig.isProductEnv = true;
        Robolectric.buildService(BackService.class).create();
        waitFor(() -> forceUpdateFlag.equals(MaintainDataUtil.getInstance("system").getString("forceUpdateFlag", "")));
        assertEquals("1.1.0", MaintainDataUtil.getInstance("system").getString("currentVersion", ""));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The home fragment is added to a plain activity's content view and committed at once, so
        // its click handler can run without its own host screen.
        HomeNewFragment home = new HomeNewFragment();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        ModuleMenu menu = new ModuleMenu();
        menu.moduleName = "服务工单";
        menu.moduleUrl = "http://crm.example/crm-web/order";
        // Returns the intent this tap started, or null when nothing with a component was started.
        home.onMenuItemClick(menu, false);
        return nextStarted(host);
    }

    @Test
    public void aForcedUpdateOfAnOlderVersionBlocksModules() {
        // Flag 1 blocks the module: nothing starts, and a toast asks for an update. Flag 0 then
        // lets the same tap open the page with the module's URL.
        assertEquals(null, checkThenTapAModule("1"));
        assertEquals("当前版本过旧，将影响业务操作，请立即更新或等待更新完成。", ShadowToast.getTextOfLatestToast());
        assertEquals("http://crm.example/crm-web/order", checkThenTapAModule("0").getStringExtra("url"));
    }

    @Test
    public void todoListFromTheServerOpensAnItemsPage() {
        Activity todo = Robolectric.buildActivity(TodoListActivity.class).setup().get();
        TextView title = todo.findViewById(R.id.tv_title);
        // The title carries the count of to-do items from the server, two here, and the list has
        // loaded once it shows.
        waitFor(() -> title.getText().toString().equals("待办事项(2)"));
        RecyclerView list = todo.findViewById(R.id.rv_list);
        // A RecyclerView creates no view holders until it is measured and laid out, so it is given
        // a fixed 1000 by 2000 size first.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        assertEquals("工单SO20002待您派工", ((TextView) second.itemView.findViewById(R.id.tv_title)).getText().toString());
        // The second item opens the common web page named dispatchDetail, while the first opens
        // its approval URL.
        second.itemView.performClick();
        Intent page = nextStarted(todo);
        assertEquals(ZlCommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("dispatchDetail", page.getStringExtra("pageName"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("http://crm.example/crm-web/approve/SO20001", nextStarted(todo).getStringExtra("url"));
    }

    @Test
    public void messageCentreListsTheUsersMessagesAndOpeningOneMarksItDeleted() {
        String[] reply = new String[1];
        // The handler joins the message's what and obj as what:obj. The test expects what to be 0
        // and parses the JSON after that two-character prefix.
        new RestfulApiPostMsgUtil(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply[0] = msg.what + ":" + msg.obj;
            }
        }).start();
        waitFor(() -> reply[0] != null);
        assertTrue(reply[0], reply[0].startsWith("0:"));
        JsonObject data = JsonParser.parseString(reply[0].substring(2)).getAsJsonObject().getAsJsonObject("data");
        assertEquals(3, data.getAsJsonArray("list").size());

        // The reply's list is copied into beans field by field and passed to the message screen as
        // the messageMainBeanList extra.
        ArrayList<MessageMainBean> messages = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("list")) {
            JsonObject m = element.getAsJsonObject();
            MessageMainBean bean = new MessageMainBean();
            bean.setMessageId(m.get("messageId").getAsString());
            bean.setMessageRelationId(m.get("messageRelationId").getAsString());
            bean.setMessageType(m.get("messageType").getAsString());
            bean.setPageDetail(m.get("pageDetail").getAsString());
            bean.setModuleName(m.get("moduleName").getAsString());
            bean.setMessageContent(m.get("messageContent").getAsString());
            bean.setOrType(m.get("orType").getAsString());
            messages.add(bean);
        }
        Activity msg = Robolectric.buildActivity(MsgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MsgActivity.class).putExtra("messageMainBeanList", messages))
                .setup().get();
        ListView list = msg.findViewById(R.id.msg_list_view);
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0); // M1001, type A: deleted on the server, then opened
        Intent[] page = new Intent[1];
        // The intent is assigned inside the condition so the one found is kept. The wait covers
        // the delete round trip that must finish before the page opens.
        waitFor(() -> (page[0] = nextStarted(msg)) != null);
        assertTrue(seedMessage("M1001").has("deleted"));
        assertEquals(ZlCommonWebViewActivity.class.getName(), page[0].getComponent().getClassName());
        assertEquals("http://crm.example/crm-web/approve/SO20001", page[0].getStringExtra("url"));
        // Opening the type A message also fills MainFragmentActivity.sParams with the order id,
        // the process type and the object type.
        assertEquals("SO20001", MainFragmentActivity.sParams.id);
        assertEquals("ZHD1", MainFragmentActivity.sParams.processType);
        assertEquals("AS", MainFragmentActivity.sParams.objectType);

        list.performItemClick(null, 1, 1); // M1002, type B: opened as a local page, kept
        assertEquals("dispatchDetail", nextStarted(msg).getStringExtra("pageName"));
        assertTrue(!seedMessage("M1002").has("deleted"));
    }
}
