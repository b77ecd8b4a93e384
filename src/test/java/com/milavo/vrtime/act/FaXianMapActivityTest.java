/*
 * Tests the map screen that marks nearby messages, using the stub data server and the Robolectric
 * location shadows. open starts the server if none is running, can install a GPS fix at LAT/LNG,
 * stores the same point on App, and builds the activity. map is taken from the activity's MapView
 * so the helpers can read marker icons, tap markers and read the camera target. detail checks that
 * the last started activity is FaXianActivity2 for a given user. tearDown destroys the activity
 * unless a test already did, then stops the server.
 */
package com.milavo.vrtime.act;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.location.LocationManager;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.*;
import com.baidu.mapapi.model.LatLng;
import com.drarevan.utils.MACRO;
import com.milavo.vrtime.*;
import com.milavo.vrtime.eventbus.MainEvent_SendMsg;
import de.greenrobot.event.EventBus;
import java.lang.reflect.Field;
import java.time.Duration;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import server.DataServer;

@RunWith(RobolectricTestRunner.class)
public class FaXianMapActivityTest {
    static final double LAT = 39.915, LNG = 116.404;
    DataServer server;
    ActivityController<FaXianMapActivity> ctl;
    FaXianMapActivity act;
    BaiduMap map;

    void open(boolean fix) throws Exception {
        // Tests that seed data start the server themselves; the others get one here, so tearDown
        // always has a server to stop.
        if (server == null) server = TestHost.startServer();
        if (fix) TestHost.phone(LAT, LNG);
        App.getInstance().setLatlng(new LatLng(LAT, LNG));
        ctl = Robolectric.buildActivity(FaXianMapActivity.class, new Intent(App.getInstance(), FaXianMapActivity.class)).setup();
        act = ctl.get();
        map = ((MapView) act.findViewById(R.id.bmapView)).getMap();
    }

    /**
     * Each overlay is cast to Marker, so an overlay of any other kind would throw
     * ClassCastException.
     */
    int icon(int i) { return ((Marker) map.getOverlays().get(i)).getIcon().getResourceId(); }

    boolean tap(int i) { return map.performMarkerClick((Marker) map.getOverlays().get(i)); }

    String target() { return map.getTarget().latitude + "," + map.getTarget().longitude; }

    ShadowLocationManager gps() { return shadowOf((LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE)); }

    void detail(String user) {
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(FaXianActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals(user, next.getStringExtra(MACRO.NORMAL_OBJ));
    }

    @After
    public void tearDown() {
        if (ctl != null) ctl.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void nearbyMessageIsMarkedAndTapOpensItsDetail() throws Exception {
        server = TestHost.startServer();
        // A message 0.01 degrees north of the fix is marked. One a whole degree away is not, so
        // exactly one marker appears.
        Srv.add("a", 1, LAT + 0.01, LNG);
        Srv.add("a", 1, LAT + 1, LNG);
        open(true);
        TestHost.idleUntil(() -> !map.getOverlays().isEmpty());
        assertEquals(1, map.getOverlays().size());
        assertEquals(R.drawable.icon_nv_hm, icon(0));
        assertTrue(tap(0));
        // The tap turns the icon from icon_nv_hm to icon_nv_nm and opens the detail for a.
        assertEquals(R.drawable.icon_nv_nm, icon(0));
        detail("a");
    }

    @Test
    public void iconBySexReadAndGraffitiKeptByClearAndReset() throws Exception {
        server = TestHost.startServer();
        // Each of four users gets a type 1 and a type 2 message at the fix, giving eight markers.
        for (String u : new String[] {"a", "c", "b", "d"}) for (int t = 1; t <= 2; t++) Srv.add(u, t, LAT, LNG);
        Srv.post("ajax", "GetGuestByUserId", "userid", "c");
        Srv.post("ajax", "GetGuestByUserId", "userid", "d");
        open(true);
        TestHost.idleUntil(() -> map.getOverlays().size() == 8);
        // want lists the expected icons in seeding order. a and c use the nv icons, b and d the
        // nan ones. c and d, queried beforehand, show nm instead of hm, and each type 2 message
        // adds _ty.
        int[] want = {R.drawable.icon_nv_hm, R.drawable.icon_nv_hm_ty, R.drawable.icon_nv_nm, R.drawable.icon_nv_nm_ty,
                R.drawable.icon_nan_hm, R.drawable.icon_nan_hm_ty, R.drawable.icon_nan_nm, R.drawable.icon_nan_nm_ty};
        for (int i = 0; i < 8; i++) assertEquals("marker " + i, want[i], icon(i));
        // Tapping marker 5 (b's type 2) switches it to nm, and that state must survive both clear
        // and reset.
        tap(5);
        assertEquals(R.drawable.icon_nan_nm_ty, icon(5));
        act.findViewById(R.id.clear).performClick();
        assertTrue(map.getOverlays().isEmpty());
        act.findViewById(R.id.reset).performClick();
        assertEquals(8, map.getOverlays().size());
        assertEquals(R.drawable.icon_nan_nm_ty, icon(5));
        // Discards the intent from the earlier tap, so detail reads the one started by tap(4).
        shadowOf(act).getNextStartedActivity();
        tap(4);
        detail("b");
    }

    @Test
    public void manualLocateRecentresOnTheNextFix() throws Exception {
        open(true);
        // The camera starts on the first fix.
        assertEquals(LAT + "," + LNG, target());
        gps().simulateLocation(TestHost.fix(30, 120));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30, map.getMyLocationData().latitude, 0);
        // A later fix moves the my-location data but leaves the camera where it was.
        assertEquals(LAT + "," + LNG, target());
        act.findViewById(R.id.topmenu_tv_right).performClick();
        // The top-right button recentres the camera on the latest fix, 30,120.
        assertEquals("30.0,120.0", target());
    }

    @Test
    public void retryTimerRecentresOnceAFixIsKnownNotOnAFailedOne() throws Exception {
        open(false);
        // A BDLocation of type TypeCriteriaException is passed straight to the listener as a
        // failed fix.
        BDLocation failed = new BDLocation(4.9E-324, 4.9E-324, 0);
        failed.setLocType(BDLocation.TypeCriteriaException);
        act.new MyLocationListenner().onReceiveLocation(failed);
        gps().setLastKnownLocation(LocationManager.GPS_PROVIDER, TestHost.fix(30, 120));
        // A GPS fix is installed only after the failure. The camera must be on 30,120 after the
        // looper advances 2.1 seconds, so the retry has to run within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertNotNull("timer asked for no fix", map.getTarget());
        assertEquals("30.0,120.0", target());
    }

    @Test
    public void sendMsgEventPlaysSoundAndShowsBannerOpeningTheDetail() throws Exception {
        open(true);
        Field f = App.class.getDeclaredField("mSoundPool");
        f.setAccessible(true);
        ShadowSoundPool pool = shadowOf((SoundPool) f.get(App.getInstance()));
        // An event with no send-message id plays nothing and shows no banner.
        EventBus.getDefault().post(new MainEvent_SendMsg("", 1));
        assertFalse(pool.wasResourcePlayed(R.raw.fasongtupai));
        assertNull(banner());
        // With id 7, the event plays fasongtupai and shows a banner, and clicking the banner opens
        // the detail for 7.
        EventBus.getDefault().post(new MainEvent_SendMsg("", 1).setSendMsgID("7"));
        assertTrue(pool.wasResourcePlayed(R.raw.fasongtupai));
        banner().performClick();
        detail("7");
        // Once the activity is destroyed it must stop reacting. ctl is set to null so tearDown
        // does not destroy it a second time.
        ctl.pause().stop().destroy();
        ctl = null;
        pool.clearPlayed();
        EventBus.getDefault().post(new MainEvent_SendMsg("", 1).setSendMsgID("8"));
        assertFalse("a closed map still reacts", pool.wasResourcePlayed(R.raw.fasongtupai));
    }

    View banner() {
        // Finds the banner among all views added to the window manager by its toast_text child,
        // and returns null when none is showing.
        ShadowWindowManagerImpl wm = Shadow.extract(App.getInstance().getSystemService(Context.WINDOW_SERVICE));
        for (View v : wm.getViews()) if (v.findViewById(R.id.toast_text) != null) return v.findViewById(R.id.toast_text);
        return null;
    }
}
