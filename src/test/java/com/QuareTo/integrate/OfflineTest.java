/*
 * Robolectric integration tests that drive the offline dispatch workflow from start to end. Orders
 * reach the LocationOpenHelper store through the web bridge. Each screen then starts the next one
 * by intent, and UploadMessageService carries the results to the back end held by AppRule. A test
 * builds an activity, follows the intent it started with next and open, and then checks the store,
 * the shared "user" preferences, toasts and dialogs, or what the back end recorded. setUp grants
 * location and phone-state permissions and feeds one GPS fix before each test. Tests that need the
 * server call signIn first, so the app's requests carry session T1.
 */
package com.QuareTo.integrate;

import static com.QuareTo.integrate.AppRule.click;
import static com.QuareTo.integrate.AppRule.type;
import static com.QuareTo.integrate.AppRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.QuareTo.integrate.activity.AddOrderMsgActivity;
import com.QuareTo.integrate.activity.AlreadReturnOrCancelActivity;
import com.QuareTo.integrate.activity.AlreadyDispatchedOfflineActivity;
import com.QuareTo.integrate.activity.AlreadyOrderListActivity;
import com.QuareTo.integrate.activity.AlreadyResponseOfflineActivity;
import com.QuareTo.integrate.activity.ArriveOrderActivity;
import com.QuareTo.integrate.activity.CancelOrderActivity;
import com.QuareTo.integrate.activity.DispatchOrderActivity;
import com.QuareTo.integrate.activity.MainFragmentActivity;
import com.QuareTo.integrate.activity.offline.OfflineActivity;
import com.QuareTo.integrate.activity.offline.OfflineAddPhotoActivity;
import com.QuareTo.integrate.activity.offline.OfflineCancelActivity;
import com.QuareTo.integrate.activity.offline.OfflineIsResolveActivity;
import com.QuareTo.integrate.activity.offline.OfflineOrderActivity;
import com.QuareTo.integrate.bean.PhotoBean;
import com.QuareTo.integrate.common.LocationOpenHelper;
import com.QuareTo.integrate.common.SPUtils;
import com.QuareTo.integrate.db.entity.OfflineDispatch;
import com.QuareTo.integrate.db.service.DbServiceFactory;
import com.QuareTo.integrate.db.service.IOfflineDispatchService;
import com.QuareTo.integrate.fragment.OfflineListFragment;
import com.QuareTo.integrate.service.UploadMessageService;
import com.QuareTo.integrate.utils.DataDictionaryUtils;
import com.QuareTo.integrate.utils.FileUtils;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.view.AddImgRecyclerview;
import com.QuareTo.integrate.webview.jsinterface.JavaScriptInterface;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import backend.BackEnd;
import backend.OfflineCalls;

/**
 * Runs under Robolectric with the location-manager shadow below, so every test sees a
 * LocationManager that accepts GpsStatus listeners.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OfflineTest.TargetSdk29LocationManager.class)
public class OfflineTest {
    /**
     * On a device, GpsStatus listeners are refused only to apps that target an SDK above 30; this
     * app targets 29, so ObraVikUtil's listener is taken there. Robolectric refuses it on every
     * SDK above 30.
     */
    @Implements(LocationManager.class)
    public static class TargetSdk29LocationManager extends ShadowLocationManager {
        @Implementation
        @Override
        protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
            // Returning true without keeping the listener means registration succeeds but no
            // GpsStatus callback is ever delivered to it.
            return true;
        }
    }

    /**
     * AppRule supplies backEnd, the server the app's requests reach, and the click, type and
     * waitFor helpers imported above. A test may replace app.backEnd, as the server-down test does
     * after restarting it.
     */
    @Rule
    public AppRule app = new AppRule();

    /**
     * Two orders in the JSON shape the page passes to getOffLine. D1 is type ZHZD with status 已派工,
     * and D2 is type ZHZQ with status 已响应. D2's frame code M200 is the one refused with the
     * frozen-vehicle toast when typed on the add-data screen.
     */
    private static final String ORDERS = "["
            + "{\"serviceType\":\"ZHZD\",\"dispatchId\":\"D1\",\"serviceId\":\"S1\",\"customerName\":\"东方建工\",\"dispatchStatus\":\"已派工\","
            + "\"serviceContent\":\"故障维修\",\"mainFrameCode\":\"M100\",\"deviceModle\":\"ZL-52\",\"linkman\":\"王工\",\"linkMobile\":\"13900000001\"},"
            + "{\"serviceType\":\"ZHZQ\",\"dispatchId\":\"D2\",\"serviceId\":\"S2\",\"customerName\":\"北方路桥\",\"dispatchStatus\":\"已响应\","
            + "\"serviceContent\":\"设备保养\",\"mainFrameCode\":\"M200\",\"deviceModle\":\"ZL-38\",\"linkman\":\"李工\",\"linkMobile\":\"13900000002\"}]";

    private Application context;
    /**
     * The store the screens read and write; status() reads an order's dispatchStatus from it.
     */
    private LocationOpenHelper store;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Granted before any screen is built, so permission checks made while screens start
        // succeed.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        // A GPS fix at 39.9, 116.4; the end-to-end test expects departLongitude 116.4 in the
        // uploaded result, matching this fix.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        store = new LocationOpenHelper(context);
    }

    /** The orders a web page hands to the bridge, as the page calls it. */
    private JavaScriptInterface bridge() {
        // A plain activity only hosts the WebView; the tests call the bridge methods directly,
        // with the same string arguments a page would pass.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        return new JavaScriptInterface(page, new WebView(page));
    }

    private String status(String dispatchId) {
        // Takes the first row findOffLine returns, so an id with no row fails the test with an
        // index error instead of yielding null.
        return store.findOffLine(dispatchId).get(0).getDispatchStatus();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs the activity through create, start, post-create and resume, so its views
        // and click listeners exist when it is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent next(Activity from, Class<?> expected) {
        // getNextStartedActivity removes the intent from Robolectric's queue, so each call
        // consumes one start; asking twice for the same start fails the assertNotNull.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void select(Activity activity, int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        // Idling the main looper runs the work the spinner posts after setSelection, so its
        // selection handling has run before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a photo the way the photo dialog hands one back (result 1, "selectPic"). */
    private void pickPhoto(Activity screen) throws Exception {
        click(screen, R.id.img_add_pics);
        // The intent started for a result is kept so that receiveResult can answer that exact
        // request.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // nanoTime keeps the file names apart when one test picks more than one photo.
        File photo = new File(context.getFilesDir(), "site" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8x8 JPEG is enough to give the screen a real, decodable image file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // receiveResult delivers the result to the screen's onActivityResult under the request
        // code of the pick intent.
        shadowOf(screen).receiveResult(pick, 1, new Intent().putExtra("selectPic", photo.getPath()));
    }

    /** Runs the upload service that a screen started. */
    private static void runUpload(Activity from) {
        // Robolectric only records startService calls, so the upload does not run until a test
        // builds the service here.
        Intent started = shadowOf(from).getNextStartedService();
        assertEquals(UploadMessageService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) passes flags 0 and start id 1 to onStartCommand.
        Robolectric.buildService(UploadMessageService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void theWebBridgeFillsTheStoreAndTheListShowsIt() {
        JavaScriptInterface page = bridge();
        // The test expects updateOffLine both to change D2's stored status and to record D2 as
        // orderId in the user preferences.
        page.getOffLine(ORDERS);
        page.updateOffLine("D2", "已出发");

        assertEquals("已出发", status("D2"));
        assertEquals("D2", MaintainDataUtil.getInstance("user").getString("orderId", ""));
        // The list screen reads the store; row index 1 is D2, the second order in ORDERS, and
        // shows its customer and updated status.
        Activity list = Robolectric.buildActivity(AlreadyOrderListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.order_already_list);
        assertEquals(2, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("北方路桥", ((TextView) row.findViewById(R.id.order_customer_name)).getText().toString());
        assertEquals("已出发", ((TextView) row.findViewById(R.id.order_status)).getText().toString());

        // a new list from the page replaces the old one
        page.getOffLine("[" + ORDERS.substring(1, ORDERS.indexOf("},{") + 1) + "]");
        // One row, not three, shows that the new list replaced the stored orders instead of being
        // appended to them.
        assertEquals(1, store.getAlloffLine().size());
    }

    /** Signs zhangsan in (a session of the stand-in). */
    private void signIn() {
        // Registers session T1 for the account on the back end, stores it under both session keys
        // in the user preferences and marks the user as logged in, so the app's requests carry a
        // session the back end knows.
        app.backEnd.sessions.put("T1", app.backEnd.user("account", "zhangsan"));
        MaintainDataUtil.getInstance("user").putString("sessionIdMKT", "T1");
        MaintainDataUtil.getInstance("user").putString("sessionId", "T1");
        MaintainDataUtil.getInstance("user").putString("isLogin", "yes");
    }

    @Test
    public void anOrderDepartsArrivesAndFinishesAndItsResultReachesTheServer() throws Exception {
        // Orders come in through the bridge first, so D1 sits at row 0 of the list.
        bridge().getOffLine(ORDERS);
        signIn();
        Robolectric.buildActivity(MainFragmentActivity.class).setup(); // the home host fetches the device records
        // waitFor polls until the store holds exactly one device record for M100, the frame code
        // typed later on the add-data screen.
        waitFor(() -> store.countDevice("M100").size() == 1);
        // Clearing the service queue keeps runUpload from meeting the home host's service first.
        shadowOf(context).clearStartedServices(); // its BackService

        Activity list = Robolectric.buildActivity(AlreadyOrderListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.order_already_list);
        // Clicking row 0 starts D1's departure screen; next checks which screen was started and
        // open builds it from that same intent, order extras included.
        rows.performItemClick(null, 0, 0);
        Activity depart = open(AlreadyDispatchedOfflineActivity.class, next(list, AlreadyDispatchedOfflineActivity.class));
        // Spinner position 1 is stored as trafficType "2", a value the uploaded result repeats at
        // the end.
        select(depart, R.id.traffic_spinner, 1); // 乘车
        click(depart, R.id.btn_submit_register);
        assertEquals("已出发", status("D1"));
        assertEquals("2", MaintainDataUtil.getInstance("user").getString("trafficType", ""));
        MapTest.alarm(false); // the track's points go out under the departed order
        // The track upload is asynchronous, so the test waits for exactly one point before reading
        // index 0.
        waitFor(() -> app.backEnd.map.points.size() == 1);
        assertEquals("D1", app.backEnd.map.points.get(0).get("orderId").getAsString());
        assertEquals("1", app.backEnd.map.points.get(0).get("status").getAsString());

        Activity onTheWay = open(DispatchOrderActivity.class, next(depart, DispatchOrderActivity.class));
        // The first of two photos; the uploaded photoList later holds both, giving a size of 2.
        pickPhoto(onTheWay);
        click(onTheWay, R.id.btn_submit_register);

        Activity addData = open(AddOrderMsgActivity.class, next(onTheWay, AddOrderMsgActivity.class));
        // Typed first, M200 is refused with the frozen-vehicle toast and the screen stays open, so
        // the fields can be filled again on the same screen.
        type(addData, R.id.edt_code_verify, "M200");
        click(addData, R.id.btn_submit_register);
        assertEquals("车辆已冻结，不能进行服务", ShadowToast.getTextOfLatestToast());
        // With M100 and the remaining fields filled, submit marks D1 已到达; the engine hours 1200
        // and the plate come back in the uploaded result.
        type(addData, R.id.edt_code_verify, "M100");
        type(addData, R.id.edt_time_verify, "1200");
        type(addData, R.id.edt_down_time_verify, "800");
        type(addData, R.id.edt_drive, "56");
        type(addData, R.id.edt_down_time_verif1, "30");
        type(addData, R.id.edt_car_verify, "京A12345");
        click(addData, R.id.btn_submit_register);
        assertEquals("已到达", status("D1"));

        Activity arrived = open(ArriveOrderActivity.class, next(addData, ArriveOrderActivity.class));
        pickPhoto(arrived);
        // Submitting with the second photo marks D1 已返回 and starts the finished screen, which
        // shows D1 and hides its submit button.
        click(arrived, R.id.btn_submit_register);
        assertEquals("已返回", status("D1"));
        Activity done = open(AlreadReturnOrCancelActivity.class, next(arrived, AlreadReturnOrCancelActivity.class));
        assertEquals("D1", ((TextView) done.findViewById(R.id.myswitch_receive_msg1)).getText().toString());
        assertEquals(View.GONE, done.findViewById(R.id.btn_submit_register).getVisibility());

        // The upload runs from the service the arrive screen started; after D1's status reaches
        // the server, the arrival record is checked field by field.
        runUpload(arrived);
        OfflineCalls server = app.backEnd.offline;
        waitFor(() -> server.statuses.containsKey("D1"));
        JsonObject result = server.arrivals.get("D1");
        assertEquals("M100", result.get("mainFrameCode").getAsString());
        assertEquals("京A12345", result.get("carPlate").getAsString());
        assertEquals("1200", result.get("engineHours").getAsString());
        assertEquals("2", result.get("trafficType").getAsString());
        assertEquals("116.4", result.get("departLongitude").getAsString());
        assertEquals(2, result.getAsJsonArray("photoList").size());
        assertEquals("", result.get("solveResult").getAsString()); // kept for call orders only
        assertEquals("已返回", server.statuses.get("D1").get("dispatchStatus").getAsString());
        // Waits for the user preference sub to read empty, the state the test expects once the
        // upload is done.
        waitFor(() -> "".equals(MaintainDataUtil.getInstance("user").getString("sub", "")));
    }

    @Test
    public void twoUploadsPendingWhileTheServerIsDownKeepTheirOrders() throws Exception {
        JavaScriptInterface page = bridge();
        page.getOffLine(ORDERS);
        // With D2 at 已到达, clicking its row starts the arrive screen directly.
        page.updateOffLine("D2", "已到达");
        // The port is saved so the back end can be restarted at the address the app already uses.
        int port = app.backEnd.port();
        app.backEnd.stop();
        Activity list = Robolectric.buildActivity(AlreadyOrderListActivity.class).setup().get();
        ((ListView) list.findViewById(R.id.order_already_list)).performItemClick(null, 1, 1);
        Activity arrived = open(ArriveOrderActivity.class, next(list, ArriveOrderActivity.class));
        pickPhoto(arrived);
        click(arrived, R.id.btn_submit_register); // D2 finished
        // The controller is kept so that the second order's start command reaches the same service
        // instance.
        ServiceController<UploadMessageService> upload = Robolectric.buildService(UploadMessageService.class,
                shadowOf(arrived).getNextStartedService()).create().startCommand(0, 1);
        Intent online = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // A failed upload is expected to register a connectivity receiver; waitFor polls until
        // Robolectric reports one for that broadcast.
        waitFor(() -> shadowOf(context).hasReceiverForIntent(online)); // its upload failed

        // D1 is opened straight from its store row and cancelled, leaving a second pending upload
        // while the server is down.
        Activity depart = open(AlreadyDispatchedOfflineActivity.class,
                new Intent().putExtra("OffLineBean", store.findOffLine("D1").get(0)));
        click(depart, R.id.txt_header_right);
        Activity cancel = open(CancelOrderActivity.class, next(depart, CancelOrderActivity.class));
        select(cancel, R.id.change_spinner, 1);
        click(cancel, R.id.btn_submit); // D1 cancelled
        // withIntent swaps in the intent the cancel screen started, and start id 2 delivers it to
        // the running service.
        upload.withIntent(shadowOf(cancel).getNextStartedService()).startCommand(0, 2);

        // app.backEnd is replaced so that later reads look at the restarted server's records.
        app.backEnd = BackEnd.start(port);
        OfflineCalls server = app.backEnd.offline;
        waitFor(() -> {
            // Each poll resends the connectivity broadcast until both orders' statuses have
            // reached the server.
            context.sendBroadcast(online);
            return server.statuses.size() == 2;
        });
        assertEquals("已返回", server.statuses.get("D2").get("dispatchStatus").getAsString());
        assertEquals("已取消", server.statuses.get("D1").get("dispatchStatus").getAsString());
        // Only the finished D2 carries an arrival record; the cancelled D1 sends a status alone.
        assertEquals("M200", server.arrivals.get("D2").get("mainFrameCode").getAsString());
        assertNull(server.arrivals.get("D1"));
    }

    @Test
    public void onlyOneOrderMayBeUnderwayAtATime() {
        JavaScriptInterface page = bridge();
        page.getOffLine(ORDERS);
        // Because D1 has already departed, departing D2 shows the one-underway toast, leaves D2 at
        // 已响应 and keeps the button enabled.
        page.updateOffLine("D1", "已出发");
        Intent intent = new Intent().putExtra("OffLineBean", store.findOffLine("D2").get(0));
        Activity depart = open(AlreadyResponseOfflineActivity.class, intent);
        click(depart, R.id.btn_submit_register);

        assertEquals("同一时间只能有一条派工单为已出发、已到达状态", ShadowToast.getTextOfLatestToast());
        assertEquals("已响应", status("D2"));
        assertTrue(depart.findViewById(R.id.btn_submit_register).isEnabled());
    }

    @Test
    public void aCancelledOrderIsMarkedAndItsReasonUploaded() {
        bridge().getOffLine(ORDERS);
        Activity depart = open(AlreadyDispatchedOfflineActivity.class,
                new Intent().putExtra("OffLineBean", store.findOffLine("D1").get(0)));
        click(depart, R.id.txt_header_right); // 取消
        Activity cancel = open(CancelOrderActivity.class, next(depart, CancelOrderActivity.class));
        select(cancel, R.id.change_spinner, 1); // 客户取消
        click(cancel, R.id.btn_submit);

        assertEquals("已取消", status("D1"));
        next(cancel, AlreadReturnOrCancelActivity.class);
        runUpload(cancel);
        OfflineCalls server = app.backEnd.offline;
        waitFor(() -> server.statuses.containsKey("D1"));
        assertEquals("已取消", server.statuses.get("D1").get("dispatchStatus").getAsString());
        // Spinner position 1 goes up as cancelReason "01".
        assertEquals("01", server.statuses.get("D1").get("cancelReason").getAsString());
        assertNull(server.arrivals.get("D1"));
        // The cancelReason preference is expected to be emptied once the upload has run.
        waitFor(() -> "".equals(MaintainDataUtil.getInstance("user").getString("cancelReason", "")));
    }

    /**
     * Builds a Room entity whose numbers derive from the id: N1 gives woNo WON1 and servNo SVN1.
     * responseTime is set ten minutes (10 * 60 * 1000 ms) before now and formatted as yyyy-MM-dd
     * HH:mm:ss text.
     */
    private static OfflineDispatch order(String id, String servType, String woStatus) {
        OfflineDispatch order = new OfflineDispatch();
        order.id = id;
        order.woNo = "WO" + id;
        order.servNo = "SV" + id;
        order.servType = servType;
        order.woStatus = woStatus;
        order.content = "01";
        order.contractTel = "13900000003";
        order.responseTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 10 * 60 * 1000));
        return order;
    }

    @Test
    public void theRoomStoreRoundTripsAnOrder() {
        IOfflineDispatchService service = DbServiceFactory.getOfflineDispatchService();
        // Starts from an empty table so that lookups and counts see only this order.
        service.deleteAll();
        OfflineDispatch order = order("R1", "ZHZD", "40");
        // A double, a boolean and an Integer are set so that each column type is checked through
        // one write and read.
        order.servMileage = 12.5;
        order.isInSbenddat = true;
        order.overtime = 3;
        service.insertOfflineDispatches(Collections.singletonList(order));

        OfflineDispatch read = service.getOfflineDispatchById("R1");
        assertEquals("WOR1", read.woNo);
        assertEquals(12.5, read.servMileage, 0);
        assertTrue(read.isInSbenddat);
        assertEquals(Integer.valueOf(3), read.overtime);
        read.woStatus = "50";
        service.updateOfflineDispatch(read);
        assertEquals("50", service.getOfflineDispatchByServeType("ZHZD").get(0).woStatus);
        // No ZHZQ row exists, so the count is 0.
        assertEquals(0, service.countOfflineDispatchByServeType("ZHZQ"));
        service.deleteOfflineDispatch("R1");
        // After the delete, the lookup by id returns null rather than throwing.
        assertNull(service.getOfflineDispatchById("R1"));
    }

    private static FragmentActivity hostList(int type) {
        // A bare FragmentActivity hosts the fragment in its content view. The type argument tells
        // the list which service type to show.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OfflineListFragment fragment = new OfflineListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        // commitNow attaches the fragment at once, and idling then runs any work it posted.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    /** Signs in and opens the list, which fetches the data dictionary that labels the orders. */
    private FragmentActivity loadDictionary(int type) {
        // Sign-in comes first so the dictionary request the list sends carries session T1.
        signIn();
        FragmentActivity host = hostList(type);
        // the last group the dictionary stores
        waitFor(() -> !SPUtils.get(DataDictionaryUtils.SP_DICTIONARY, DataDictionaryUtils.IS_RESOLVED, "").isEmpty());
        return host;
    }

    @Test
    public void aNewListOrderOpensItsStatusScreen() {
        // The two orders have different service types; under TYPE_ZQ only the ZHZQ order N1 is
        // listed, so the adapter counts 1.
        DbServiceFactory.getOfflineDispatchService().deleteAll();
        DbServiceFactory.getOfflineDispatchService().insertOfflineDispatches(
                Arrays.asList(order("N1", "ZHZQ", "20"), order("N2", "ZHZD", "10")));
        FragmentActivity host = loadDictionary(OfflineListFragment.TYPE_ZQ);
        RecyclerView rows = host.findViewById(R.id.rv);
        rows.getAdapter().notifyDataSetChanged(); // as when the rows bind again, with the labels now here
        // Measuring and laying out in a 480x2000 box makes the RecyclerView create and bind rows,
        // so getChildAt(0) exists.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.getChildAt(0);
        // Type ZHZQ and status code 20 appear as the labels 召请 and 已响应 once the dictionary is
        // loaded.
        assertEquals("召请", ((TextView) row.findViewById(R.id.tv_serve_type)).getText().toString());
        assertEquals("已响应", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        row.findViewById(R.id.root).performClick();

        Activity screen = open(OfflineActivity.class, next(host, OfflineActivity.class));
        assertEquals("已响应", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("确认出发", ((TextView) screen.findViewById(R.id.btn_commit)).getText().toString());
        // The pattern accepts 20分0秒 or any 19分5x秒, allowing for seconds that pass while the screen
        // starts.
        assertTrue(((TextView) screen.findViewById(R.id.tv_time_countdown)).getText().toString().matches("剩余出发时间；(20分0|19分5\\d)秒"));
        // SVN1 is the servNo that order() derived from the id N1.
        assertEquals("服务订单号：SVN1", ((TextView) screen.findViewById(R.id.tv_sevId)).getText().toString());
        click(screen, R.id.btn_operate2); // 预约时间
        next(screen, OfflineOrderActivity.class);
    }

    /** The phone's call log, as the provider under CallLog.AUTHORITY answers it. */
    public static class CallLogProvider extends ContentProvider {
        /**
         * A static cursor the test sets before use; query ignores its arguments and returns this
         * cursor as it is, or null while unset.
         */
        static MatrixCursor calls;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return calls;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static String dialogMessage() {
        // Reads tv_msg from the most recent dialog only, so it reflects just the last dialog
        // shown.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString();
    }

    /** Dials through the response dialog, then ends the response with one call of that length in the log. */
    private static void respondWithACallOf(Activity screen, long seconds) {
        click(screen, R.id.btn_commit); // 响应客户
        // button2 confirms the response dialog; idling then lets the dial start go through.
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick(); // 确认
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        // The dial intent keeps the contract number's dashes, while the log row below holds the
        // same number without them.
        assertEquals("tel:139-0000-0003", dial.getDataString());
        assertEquals("结束响应", ((TextView) screen.findViewById(R.id.btn_commit)).getText().toString());
        CallLogProvider.calls = new MatrixCursor(new String[]{CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.TYPE, CallLog.Calls.DURATION});
        // One outgoing call from a minute ago, lasting the given number of seconds; ending the
        // response reads this row through the provider.
        CallLogProvider.calls.addRow(new Object[]{"13900000003", System.currentTimeMillis() - 60000, CallLog.Calls.OUTGOING_TYPE, seconds});
        click(screen, R.id.btn_commit); // 结束响应
    }

    @Test
    public void aResponseCountsOnlyAConnectedCallOfThreeSecondsOrMore() {
        shadowOf(context).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG);
        // Registers the provider under CallLog.AUTHORITY, so the app's call-log queries return the
        // cursor the test sets.
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        loadDictionary(OfflineListFragment.TYPE_ALL);
        OfflineDispatch order = order("P1", "ZHZD", "10");
        order.contractTel = "139-0000-0003";
        // remainingSeconds 600 shows as 10分0秒.
        order.remainingSeconds = 600;
        Activity screen = open(OfflineActivity.class, new Intent().putExtra("offlineData", order));
        assertEquals("剩余响应时间；10分0秒", ((TextView) screen.findViewById(R.id.tv_time_countdown)).getText().toString());

        // A 2-second call is refused with the dialog message and the button goes back to 响应客户. A
        // 3-second call moves on to the solved-by-phone question, so 3 is the shortest duration
        // accepted.
        respondWithACallOf(screen, 2);
        assertEquals("请确保客户电话已接通且通话时间大于2秒", dialogMessage());
        assertEquals("响应客户", ((TextView) screen.findViewById(R.id.btn_commit)).getText().toString());

        respondWithACallOf(screen, 3);
        assertEquals("是否电话已解决？", dialogMessage());
    }

    @Test
    public void theSolveResultAndReasonAreKeptOnlyForCallOrders() throws Exception {
        JavaScriptInterface page = bridge();
        page.getOffLine(ORDERS);
        page.updateOffLine("D2", "已到达");
        Activity list = Robolectric.buildActivity(AlreadyOrderListActivity.class).setup().get();
        ((ListView) list.findViewById(R.id.order_already_list)).performItemClick(null, 1, 1);
        Activity arrived = open(ArriveOrderActivity.class, next(list, ArriveOrderActivity.class));
        // The reason section is visible for D2, an order of type ZHZQ.
        assertEquals(View.VISIBLE, arrived.findViewById(R.id.vis_rea).getVisibility());
        select(arrived, R.id.change_spinner, 1); // 未解决
        select(arrived, R.id.change_spinner_cant, 3); // 技能不足
        pickPhoto(arrived);
        click(arrived, R.id.btn_submit_register);

        MaintainDataUtil user = MaintainDataUtil.getInstance("user");
        // Spinner position 1 is stored as solveResult "02" and reason position 3 as reason "04",
        // each one above its position.
        assertEquals("02", user.getString("solveResult", ""));
        assertEquals("04", user.getString("reason", ""));
        assertEquals("已返回", status("D2"));
    }

    @Test
    public void theResolveScreenOffersTheReasonsOfTheResultPicked() {
        loadDictionary(OfflineListFragment.TYPE_ALL);
        Activity resolve = Robolectric.buildActivity(OfflineIsResolveActivity.class).setup().get();
        // Each pick opens the row's dialog, chooses an option and confirms it; the result picked
        // sets the title and the options of the reason row.
        pick(resolve, R.id.rl_problem, 1); // 未解决
        assertEquals("未解决原因", ((TextView) resolve.findViewById(R.id.tv_cancel_reason)).getText().toString());
        pick(resolve, R.id.rl_reason, 3);
        assertEquals("技能不足", ((TextView) resolve.findViewById(R.id.tv_reason)).getText().toString());

        // Switching back to 已解决 gives the second row a new title and resets its choice to 请选择
        // before a new reason is picked.
        pick(resolve, R.id.rl_problem, 0); // 已解决
        assertEquals("解决方式", ((TextView) resolve.findViewById(R.id.tv_cancel_reason)).getText().toString());
        assertEquals("请选择", ((TextView) resolve.findViewById(R.id.tv_reason)).getText().toString());
        pick(resolve, R.id.rl_reason, 1);
        assertEquals("厂家更换配件", ((TextView) resolve.findViewById(R.id.tv_reason)).getText().toString());
    }

    /** Opens the picker of a row and confirms the option at that position. */
    private static void pick(Activity screen, int row, int position) {
        // Clicking the row opens the picker dialog; the item click selects the option, btnSubmit
        // confirms it, and idling delivers the choice to the screen.
        click(screen, row);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((ListView) picker.findViewById(R.id.options_list)).performItemClick(null, position, position);
        picker.findViewById(R.id.btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSitePhotoIsCompressedIntoItsGroup() throws Exception {
        Activity photos = Robolectric.buildActivity(OfflineAddPhotoActivity.class).setup().get();
        AddImgRecyclerview<PhotoBean> engine = photos.findViewById(R.id.rv_fdj);
        engine.measure(0, 0);
        engine.layout(0, 0, 480, 480);
        engine.getChildAt(0).findViewById(R.id.iv_img).performClick(); // the add tile
        // The capture intent is kept so the result can be matched to its request code.
        Intent capture = shadowOf(photos).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        File shot = null;
        // The newest file in the public Pictures folder is taken as the one the capture will fill;
        // the >= keeps the later file on a tie in lastModified.
        for (File file : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles()) {
            if (shot == null || file.lastModified() >= shot.lastModified()) shot = file;
        }
        try (FileOutputStream out = new FileOutputStream(shot)) { // what the camera app writes
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK with no data intent, as a camera returns after writing to a file it was given.
        shadowOf(photos).receiveResult(capture, Activity.RESULT_OK, null);

        // Compression runs asynchronously; once the group lists one image, that image must sit
        // under the thumbnail path, be non-empty and carry base64 text.
        waitFor(() -> engine.getImgs().size() == 1);
        PhotoBean photo = engine.getImgs().get(0);
        assertTrue(photo.path.startsWith(FileUtils.getImgThumbPath()));
        assertTrue(new File(photo.path).length() > 0);
        assertTrue(photo.base64.length() > 0);
        // The vehicle group stays empty, so the photo went only to the group whose add tile was
        // clicked.
        assertEquals(0, ((AddImgRecyclerview<?>) photos.findViewById(R.id.rv_vehicle)).getImgs().size());
    }

    @Test
    public void aCancelReasonIsPickedAndKept() {
        Activity cancel = Robolectric.buildActivity(OfflineCancelActivity.class).setup().get();
        // Option 1 shows 召请服务冲突, and committing toasts the same text.
        pick(cancel, R.id.rl_cancel, 1);

        assertEquals("召请服务冲突", ((TextView) cancel.findViewById(R.id.tv_reason)).getText().toString());
        click(cancel, R.id.btn_commit);
        assertEquals("召请服务冲突", ShadowToast.getTextOfLatestToast());
    }
}
