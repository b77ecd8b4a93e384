/*
 * Robolectric tests for WelcomeA's login. When a location fix arrives it posts Login with the user
 * name and position; depending on the answer it opens MainActivity and finishes, toasts and stays,
 * or toasts and finishes. Most tests answer through a FakeServer whose queued requests nextLogin
 * reads. The @After method stops whichever server ran and clears the proxy port that a test may
 * have set.
 */
package com.milavo.vrtime.act;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.location.LocationManager;
import android.os.Looper;
import com.baidu.location.BDLocation;
import com.milavo.vrtime.*;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import server.DataServer;

@RunWith(RobolectricTestRunner.class)
public class WelcomeATest {
    private DataServer server;
    private FakeServer fake;

    @Before
    public void phone() {
        // The new-comment flag is static, so it is reset before each test.
        App.setHaveNewComment(false);
        TestHost.phone(39.915, 116.404);
    }

    @After
    public void stop() {
        if (server != null) server.stop();
        if (fake != null) fake.close();
        System.clearProperty("http.proxyPort");
    }

    private static WelcomeA start() {
        return Robolectric.buildActivity(WelcomeA.class).setup().get();
    }

    private static String toast() throws Exception {
        TestHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private String nextLogin() throws Exception {
        // Waits up to 10 s. If no request arrives, r is null and the join throws. The result reads
        // like "Login u 39.915 116.404".
        var r = fake.requests.poll(10, TimeUnit.SECONDS);
        return String.join(" ", r.get("ajax"), r.get("userName"), r.get("positionx"), r.get("positiony"));
    }

    /**
     * The fake goes into the field so that stop closes it.
     */
    private FakeServer answering(String answer) throws Exception {
        fake = new FakeServer();
        fake.answer = answer;
        return fake;
    }

    @Test
    public void firstFixLogsInThenOpensMainAndCloses() throws Exception {
        server = TestHost.startServer();
        WelcomeA a = start();
        TestHost.idleUntil(a::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(App.isHaveNewComment());
    }

    @Test
    public void loginSendsUserAndFixAndFlagOneMarksNewComments() throws Exception {
        answering("{\"rs\":0,\"msg\":\"ok\",\"flag\":\"1\"}");
        WelcomeA a = start();
        TestHost.idleUntil(a::isFinishing);
        assertEquals("Login " + App.getInstance().getUserName() + " 39.915 116.404", nextLogin());
        assertTrue(App.isHaveNewComment());
        assertNotNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void refusedLoginToastsAndStaysLaterFixesIgnoredUntilManualLocate() throws Exception {
        answering("{\"rs\":-1,\"msg\":\"banned\"}");
        WelcomeA a = start();
        assertEquals("登录失败! banned", toast());
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        fake.requests.clear();
        // After the refused login, a new fix at 40.0, 116.5 changes nothing: the stored latitude
        // stays 39.915. Only onManLocClick sends a login with that fix and updates the stored
        // point, and it sends exactly one request.
        shadowOf(a.getSystemService(LocationManager.class)).simulateLocation(TestHost.fix(40.0, 116.5));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(39.915, App.getInstance().getLatlng().latitude, 0);
        a.onManLocClick(null);
        assertTrue(nextLogin().endsWith(" 40.0 116.5"));
        assertEquals(116.5, App.getInstance().getLatlng().longitude, 0);
        assertTrue(fake.requests.isEmpty());
    }

    @Test
    public void failedFirstFixIsNotKeptNorSentTheNextFixLogsIn() throws Exception {
        answering("{\"rs\":0,\"msg\":\"ok\"}");
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        WelcomeA a = start();
        // A fix flagged with the criteria exception type; the test expects it neither to be stored
        // nor to trigger a login.
        BDLocation failed = new BDLocation(4.9E-324, 4.9E-324, 0);
        failed.setLocType(BDLocation.TypeCriteriaException);
        // The listener is called directly, and the following real fix must still log in and be
        // stored.
        a.new MyLocationListenner().onReceiveLocation(failed);
        shadowOf(lm).simulateLocation(TestHost.fix(40.0, 116.5));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(nextLogin().endsWith(" 40.0 116.5"));
        assertEquals(40.0, App.getInstance().getLatlng().latitude, 0);
    }

    @Test
    public void unparseableAnswerToastsAndStays() throws Exception {
        answering("not json");
        WelcomeA a = start();
        assertEquals("登录失败!", toast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void networkFailureToastsAndCloses() throws Exception {
        // Binding and then closing a socket yields a port with nothing listening, so the login
        // connection is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        WelcomeA a = start();
        assertTrue(toast().startsWith("登录失败!"));
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
