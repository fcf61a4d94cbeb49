/*
 * Robolectric integration tests that drive the map, navigation, place-search and track-upload
 * screens against the back end that AppRule provides, then check what that back end recorded in
 * map.navs, legacyNavs, legacyTracks, points and addresses. Before each test the GPS provider is
 * enabled and a signed-in session is written to the "user" preferences. Location changes come from
 * at(), which moves the main looper's clock 10 s and feeds a fix to the shadow LocationManager.
 * Timed track uploads come from alarm(), which hands a scheduled alarm's intent straight to
 * AlarmReceiver. Screens that the code under test starts are built by hand from the intents
 * Robolectric recorded, and their results are delivered back with receiveResult.
 */
package com.QuareTo.integrate;

import static com.QuareTo.integrate.AppRule.click;
import static com.QuareTo.integrate.AppRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.QuareTo.integrate.activity.LocationMapActivity;
import com.QuareTo.integrate.activity.MyMapActivity;
import com.QuareTo.integrate.activity.MyNaviActivity;
import com.QuareTo.integrate.activity.TraceActivity;
import com.QuareTo.integrate.activity.map.MyMapNewActivity;
import com.QuareTo.integrate.activity.map.MyNaviNewActivity;
import com.QuareTo.integrate.activity.map.SearchPoiActivity;
import com.QuareTo.integrate.bean.DispatchBean;
import com.QuareTo.integrate.bean.OffLineBean;
import com.QuareTo.integrate.common.LocationOpenHelper;
import com.QuareTo.integrate.common.RestfulApiPostUtil;
import com.QuareTo.integrate.activity.ChangeServerAct;
import com.QuareTo.integrate.db.ZLRoomDatabase;
import com.QuareTo.integrate.service.AlarmReceiver;
import com.QuareTo.integrate.service.BackService;
import com.QuareTo.integrate.service.MapNaviService;
import com.QuareTo.integrate.webview.ZlServeWebViewActivity;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.Poi;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MapTest {
    /**
     * JUnit applies the rule around every test; its backEnd is both the server the screens talk to
     * and the store that the assertions read.
     */
    @Rule
    public AppRule app = new AppRule();

    /**
     * Shadow of the system LocationManager, set in signedInWithGps before each test and used only
     * by at() to deliver fixes.
     */
    private ShadowLocationManager gps;

    @Before
    public void signedInWithGps() {
        Application context = RuntimeEnvironment.getApplication();
        // Grants the phone-state permission and both location permissions, so permission checks in
        // the screens under test pass.
        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        gps = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        // Enables the GPS provider, the provider that every fix from at() is stamped with.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Registers a back-end user under session token T1001; the same token goes into the
        // sessionIdMKT preference below, tying the phone's stored session to this user.
        JsonObject user = app.backEnd.user("account", "zhangsan");
        app.backEnd.sessions.put("T1001", user);
        MaintainDataUtil.getInstance("user").putString("sessionIdMKT", "T1001");
        // userId U1001 is the key that legacyTracks is checked under, and userCode BP1001 is the
        // srvBp expected on uploaded legacy points.
        MaintainDataUtil.getInstance("user").putString("userId", "U1001");
        MaintainDataUtil.getInstance("user").putString("userCode", "BP1001");
    }

    /** The phone is at this GPS (WGS-84) point now; fixes are 10 s apart. */
    private void at(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        // The clock moves 10 s before the fix's wall time and elapsed-realtime are read, so
        // successive calls give fixes 10 s apart, e.g. three calls stamp them at start+10 s, +20 s
        // and +30 s; delayed main-looper work that falls due in that window also runs here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        gps.simulateLocation(location);
        // Runs the callbacks that the simulated fix queued on the main looper, so the screen has
        // handled the fix by the time at() returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fires the track alarm that BackService set (the new-style one or the legacy one). */
    static void alarm(boolean isNew) {
        // Goes through the alarms the shadow AlarmManager holds and fires the first one whose
        // saved intent has a matching isNew extra; an intent without the extra counts as false,
        // the legacy alarm. The receiver is called directly, so the alarm's trigger time and
        // interval play no part. If no alarm matches, the AssertionError fails the test.
        Context context = RuntimeEnvironment.getApplication();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getBooleanExtra("isNew", false) == isNew) {
                new AlarmReceiver().onReceive(context, intent);
                // Idles so that work the receiver posted to the main looper has run before the
                // caller checks the back end.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no alarm");
    }

    private static String text(Activity activity, int id) {
        // Reads a TextView's current text; a missing id throws NullPointerException and a view of
        // another type throws ClassCastException, and either fails the test.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void answer(String button) {
        // Presses a button on the most recent AlertDialog: the positive button for the literal
        // "是", the negative button for any other string.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton("是".equals(button) ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void legacyRouteToDeviceNavigatesRecordsTrackAndReportsItsDistance() {
        // The map screen opens for offline dispatch D1 from a start fix. Navigation is started and
        // driven to the device by three fixes, arrival is confirmed, and the back end's navigation
        // record must then carry the final type and a plausible distance.
        at(28.2000, 112.9000);
        OffLineBean order = new OffLineBean();
        order.dispatchId = "D1";
        order.mainFrameCode = "ZJ2026001";
        Intent intent = new Intent().putExtra("offlineState", 1).putExtra("offLineBean", order);
        MyMapActivity map = Robolectric.buildActivity(MyMapActivity.class, intent).setup().get();

        // the phone's track ids are made in the track service and uploaded; the route to the device is planned
        waitFor(() -> app.backEnd.map.legacyTracks.containsKey("U1001"));
        waitFor(() -> text(map, R.id.tv_navi_info).startsWith("导航距离:"));
        assertEquals(View.VISIBLE, map.findViewById(R.id.btn_navi).getVisibility());

        // Starting navigation must record dispatch D1 with type "1" and with the same trid that
        // was uploaded for U1001.
        click(map, R.id.btn_navi);
        waitFor(() -> app.backEnd.map.legacyNavs.containsKey("D1"));
        JsonObject nav = app.backEnd.map.legacyNavs.get("D1");
        assertEquals("1", nav.get("type").getAsString());
        assertEquals(app.backEnd.map.legacyTracks.get("U1001").get("trid").getAsString(), nav.get("trid").getAsString());

        // Robolectric records started activities without creating them, so the navigation screen
        // is built from the recorded intent.
        Intent naviIntent = shadowOf(map).getNextStartedActivityForResult().intent;
        assertEquals(MyNaviActivity.class.getName(), naviIntent.getComponent().getClassName());
        Activity navi = Robolectric.buildActivity(MyNaviActivity.class, naviIntent).setup().get();
        // the drive: about 1.1 km north, then to the device (its GPS point)
        at(28.2100, 112.9000);
        at(28.2200, 112.9100);
        at(28.2282, 112.9388);
        answer("是"); // 到达目的地，是否立即结束导航？
        assertTrue(navi.isFinishing());
        // The finished navigation screen's result is handed to the map screen by hand, which is
        // what moves the record on.
        shadowOf(map).receiveResult(naviIntent, Activity.RESULT_OK, null);

        // The type goes from "1" to "3" once the map screen has handled the navigation result; the
        // distance is read from that same record.
        waitFor(() -> "3".equals(app.backEnd.map.legacyNavs.get("D1").get("type").getAsString()));
        int distance = app.backEnd.map.legacyNavs.get("D1").get("distance").getAsInt();
        assertTrue("distance " + distance, distance > 3000 && distance < 6000);

        // the dispatch's track is drawn back from its points
        Activity trace = Robolectric.buildActivity(TraceActivity.class, new Intent().putExtra("dispatchId", "D1")).setup().get();
        waitFor(() -> text(trace, R.id.tv_track_info).contains("总里程"));
        assertEquals(View.VISIBLE, trace.findViewById(R.id.tv_track_info).getVisibility());
    }

    /** Plans the route to the work order's equipment and starts out: the plan screen, finished. */
    private MyMapNewActivity startOut(DispatchBean order) {
        // Sets the caller's order to id WO1001 and woNo SO2026001, so the caller's object later
        // carries these values into MyNaviNewActivity.getIntent and MapNaviService.show. The
        // destination header is filled from the back end's data for the order rather than from the
        // bean, and departure waits for it.
        at(28.2000, 112.9000);
        order.id = "WO1001";
        order.woNo = "SO2026001";
        Intent intent = new Intent().putExtra(MyMapNewActivity.PAGE_PARAMS_KEY, order);
        MyMapNewActivity plan = Robolectric.buildActivity(MyMapNewActivity.class, intent).setup().get();
        waitFor(() -> "长沙市岳麓区麓谷工地".equals(text(plan, R.id.header_text_end)));
        shadowOf(Looper.getMainLooper()).idle();
        click(plan, R.id.btn_left); // 出发
        // Returns only once the plan screen is finishing, so callers can check its result code and
        // the back end's navigation record.
        waitFor(plan::isFinishing);
        return plan;
    }

    @Test
    public void workOrderNavigationStartsFromThePlanAndEndsOnTheServicePage() {
        DispatchBean order = new DispatchBean();
        MyMapNewActivity plan = startOut(order);
        // Departing records a navigation for WO1001 on the back end, with the destination
        // longitude and a planned mileage.
        JsonObject nav = app.backEnd.map.navs.get("WO1001");
        // Only the first seven characters of arriveLon are compared, so any value starting 112.942
        // passes; cklc is parsed as an int, so a value with a decimal point would throw
        // NumberFormatException.
        assertEquals("112.942", nav.get("arriveLon").getAsString().substring(0, 7));
        assertTrue(Integer.parseInt(nav.get("cklc").getAsString()) > 3000);
        assertEquals(Activity.RESULT_OK, shadowOf(plan).getResultCode());

        // the service page then opens the navigation screen, which keeps the running guidance
        MyNaviNewActivity navi = Robolectric.buildActivity(MyNaviNewActivity.class,
                MyNaviNewActivity.getIntent(plan, order)).setup().get();
        // isNavi is a static flag: true while this screen guides, and false again once the arrival
        // has been confirmed, as the last assertion checks.
        assertTrue(MyNaviNewActivity.isNavi);
        // A fix at the order's point brings up the arrival dialog; button2 is its confirm button.
        at(28.2345, 112.93655); // GPS of the order's map point
        Dialog arrived = ShadowDialog.getLatestDialog();
        arrived.findViewById(R.id.button2).performClick(); // 确认
        waitFor(navi::isFinishing);
        // Confirming stamps the navigation record with endTime and opens the service web page on
        // the order-detail method.
        assertTrue(app.backEnd.map.navs.get("WO1001").has("endTime"));
        Intent detail = shadowOf(navi).getNextStartedActivity();
        assertEquals(ZlServeWebViewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("toDispatchOrderDetail", detail.getStringExtra("method"));
        assertEquals(false, MyNaviNewActivity.isNavi);
    }

    @Test
    public void placeSearchListsTheSeededPlacesOfTheCityAndReturnsTheChosenOne() {
        // The seeded places of that city include exactly two that match the key, which is the
        // count the list must reach.
        Intent intent = new Intent().putExtra("city", "长沙市").putExtra("searchKey", "工地");
        Activity search = Robolectric.buildActivity(SearchPoiActivity.class, intent).setup().get();
        ListView list = search.findViewById(R.id.lv_poi);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Measures and lays the list out at 480×800 px before a row view is built from the
        // adapter.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // The row comes straight from the adapter and is clicked itself, so the chosen place is
        // handled by a listener on the row view, not by the ListView's item listener.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("麓谷工地", ((TextView) first.findViewById(R.id.text_title)).getText().toString());
        first.performClick();
        assertTrue(search.isFinishing());
        // The chosen place returns under "poi" unchanged: its latitude must equal the seeded
        // 28.2150 to within 1e-9.
        Poi chosen = shadowOf(search).getResultIntent().getParcelableExtra("poi");
        assertEquals("麓谷工地", chosen.getName());
        assertEquals(28.2150, chosen.getCoordinate().latitude, 1e-9);
    }

    @Test
    public void legacyTrackUploadSendsTheFixAsADatagram() {
        at(28.2000, 112.9000);
        // doResult schedules the legacy alarm that alarm(false) fires; the fix from at() is
        // already current when it fires.
        BackService.doResult(60, true, "D1", "01");
        alarm(false);
        waitFor(() -> app.backEnd.map.points.size() == 1);
        JsonObject point = app.backEnd.map.points.get(0);
        // The first upload goes by datagram; code comes back as "00" though "01" was passed, and
        // the latitude is compared to within 0.01 degree, about 1.1 km.
        assertEquals("udp", point.get("via").getAsString());
        assertEquals("D1", point.get("orderId").getAsString());
        assertEquals("BP1001", point.get("srvBp").getAsString());
        assertEquals("00", point.get("code").getAsString());
        assertEquals(28.2000, Double.parseDouble(point.get("latitude").getAsString()), 0.01);

        // a point kept on the phone stays there until the server answers the batch that carries it
        LocationOpenHelper kept = new LocationOpenHelper(RuntimeEnvironment.getApplication());
        // Adds a stored point at latitude 28.19 for D1, which must survive a batch the server
        // never answers.
        kept.insert("2026-12-01 08:00:00", "BP1001", "112.9", "28.19", "D1", "03");
        BackService.doResult(60, false, "D1", "01");
        String server = RestfulApiPostUtil.UDPSERVER;
        // Points the datagram client at an address where the back end does not listen, so the
        // batch that carries the stored point gets no answer.
        RestfulApiPostUtil.UDPSERVER = "127.0.0.2"; // nothing answers there
        alarm(false);
        // The stored row is still there after the unanswered batch.
        assertEquals(1, kept.getAll(null, "_id").size());
        // The server is restored before the next alarm, which sends the stored point and a fresh
        // fix: three points in all, where index 1 is the stored one at 28.19 and so arrives before
        // the fresh fix.
        RestfulApiPostUtil.UDPSERVER = server;
        alarm(false);
        waitFor(() -> app.backEnd.map.points.size() == 3);
        assertEquals(28.19, Double.parseDouble(app.backEnd.map.points.get(1).get("latitude").getAsString()), 0.001);
        // The stored row is deleted once the server has answered.
        waitFor(() -> kept.getAll(null, "_id").isEmpty());
    }

    @Test
    public void workOrderTrackUploadKeepsAFailedPointAndSendsItInTheFinalBatch() {
        // orderIdNew names the work order for the new-style uploads; doResultNew with true
        // schedules the alarm that alarm(true) fires.
        MaintainDataUtil.getInstance("user").putString("orderIdNew", "SO2026001");
        BackService.doResultNew(60, true, "SO2026001");
        at(28.2000, 112.9000);
        alarm(true);
        waitFor(() -> app.backEnd.map.points.size() == 1);
        assertEquals("rest", app.backEnd.map.points.get(0).get("via").getAsString());

        // no network for the next point: it is kept on the phone
        ChangeServerAct.applyServer("127.0.0.1:1");
        at(28.2100, 112.9000);
        alarm(true);
        waitFor(() -> ZLRoomDatabase.getInstance().getLocationDao().getAllLocations().size() == 1);
        // Switches back to the back end's own port before tracking is stopped.
        ChangeServerAct.applyServer("127.0.0.1:" + app.backEnd.port());

        // stopping sends what was kept with the last point
        BackService.doResultNew(300, false, "SO2026001");
        at(28.2200, 112.9000);
        alarm(true);
        waitFor(() -> app.backEnd.map.points.size() == 3);
        assertEquals("batch", app.backEnd.map.points.get(1).get("via").getAsString());
        assertEquals(28.21, Double.parseDouble(app.backEnd.map.points.get(1).get("latitude").getAsString()), 0.01);
        assertEquals(28.22, Double.parseDouble(app.backEnd.map.points.get(2).get("latitude").getAsString()), 0.01);
        waitFor(() -> ZLRoomDatabase.getInstance().getLocationDao().getAllLocations().isEmpty());
    }

    @Test
    public void mapPickReturnsTheLocatedPointToTheWebPage() {
        // The pick screen is built before the fix arrives, so it gets the fix as a live update.
        Activity pick = Robolectric.buildActivity(LocationMapActivity.class).setup().get();
        at(28.2000, 112.9000);
        assertEquals(View.VISIBLE, pick.findViewById(R.id.tv_location).getVisibility());
        click(pick, R.id.txt_header_right); // 确认
        assertTrue(pick.isFinishing());
        // the result crosses to the web page as a parcel
        Parcel parcel = Parcel.obtain();
        shadowOf(pick).getResultIntent().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent result = Intent.CREATOR.createFromParcel(parcel);
        result.setExtrasClassLoader(AMapLocation.class.getClassLoader());
        AMapLocation location = result.getParcelableExtra("location");
        // Error code 0 means the located point is a successful fix.
        assertEquals(0, location.getErrorCode());
        assertEquals(28.2000, location.getLatitude(), 0.01); // in map coordinates, a few hundred metres off
    }

    @Test
    public void arrivalWhileTheNavigationRunsInTheBackgroundEndsIt() {
        DispatchBean order = new DispatchBean();
        MyMapNewActivity plan = startOut(order);
        // After departure the preference map_navi_dispatch_order holds the order id; arrival must
        // clear it to "".
        assertEquals("WO1001", MaintainDataUtil.getInstance("user").getString("map_navi_dispatch_order", ""));
        // show() issues a startService that Robolectric only records; the service is then created
        // from that recorded intent and given a start command with flags 0 and start id 1.
        MapNaviService.show(order);
        Intent show = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(MapNaviService.class, show).create().startCommand(0, 1);

        // Arrival while the service runs must show the ended toast, clear the stored order and
        // stop the service.
        at(28.2345, 112.93655); // GPS of the order's map point
        assertEquals("导航已经结束", ShadowToast.getTextOfLatestToast());
        assertEquals("", MaintainDataUtil.getInstance("user").getString("map_navi_dispatch_order", ""));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName()
                .endsWith("MapNaviService"));
    }

    @Test
    public void aDestinationChosenBySearchIsSavedToTheWorkOrderAndPlanned() {
        // Opens the plan screen for WO1001 without departing, then waits for the seeded
        // destination.
        at(28.2000, 112.9000);
        DispatchBean order = new DispatchBean();
        order.id = "WO1001";
        Intent intent = new Intent().putExtra(MyMapNewActivity.PAGE_PARAMS_KEY, order);
        MyMapNewActivity plan = Robolectric.buildActivity(MyMapNewActivity.class, intent).setup().get();
        waitFor(() -> "长沙市岳麓区麓谷工地".equals(text(plan, R.id.header_text_end)));
        // Tapping the destination header opens place search for a result.
        click(plan, R.id.header_text_end);
        Intent search = shadowOf(plan).getNextStartedActivityForResult().intent;
        assertEquals(SearchPoiActivity.class.getName(), search.getComponent().getClassName());
        // The place handed back is not one of the seeded ones, so the address below can only come
        // from this choice.
        Poi chosen = new Poi("湘江服务站", new com.amap.api.maps.model.LatLng(28.19, 112.968), "P003");
        shadowOf(plan).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("poi", chosen));
        // The back end records the chosen place as the order's address: storeAddress is its name
        // and lal is latitude then longitude joined by a comma, as given.
        waitFor(() -> app.backEnd.map.addresses.containsKey("WO1001"));
        assertEquals("湘江服务站", app.backEnd.map.addresses.get("WO1001").get("storeAddress").getAsString());
        assertEquals("28.19,112.968", app.backEnd.map.addresses.get("WO1001").get("lal").getAsString());
        assertEquals("湘江服务站", text(plan, R.id.header_text_end));
    }
}
