/*
 * Tests the report screen. report sets App's position, opens the activity with an optional message
 * entity, clicks one reason row and waits until the activity finishes, expecting the success
 * toast. The tests check the report against the stub data server, check the exact form fields
 * through Srv.Cap, and check the failure path with a proxy port nobody listens on.
 */
package com.milavo.vrtime.act;

import static org.junit.Assert.*;

import android.content.Intent;
import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.model.LatLng;
import com.drarevan.utils.MACRO;
import com.milavo.vrtime.*;
import com.soldator.entity.MessageDataEntity;
import java.net.ServerSocket;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import server.DataServer;

@RunWith(RobolectricTestRunner.class)
public class JuBaoActivityTest {

    static void report(MessageDataEntity m, int reason) throws Exception {
        App.getInstance().setLatlng(new LatLng(39.9, 116.4));
        Intent i = new Intent(App.getInstance(), JuBaoActivity.class);
        if (m != null) i.putExtra(MACRO.NORMAL_OBJ, m);
        JuBaoActivity a = Robolectric.buildActivity(JuBaoActivity.class, i).setup().get();
        a.findViewById(reason).performClick();
        TestHost.idleUntil(a::isFinishing);
        assertEquals("举报成功!", ShadowToast.getTextOfLatestToast());
    }

    static MessageDataEntity byUser(String u) throws Exception {
        // Reads the user's messages back from the server and takes the first one; an empty array
        // throws ArrayIndexOutOfBoundsException.
        return JSON.parseObject(Srv.post("ajax", "GetGuestByUserId", "userid", u), MessageDataEntity[].class)[0];
    }

    @Test
    public void reportReachesTheServerAndCloses() throws Exception {
        DataServer server = TestHost.startServer();
        try {
            Srv.add("u", 1, 39.9, 116.4);
            report(byUser("u"), R.id.linearlayout_3);
            // The report must raise the message's treadcount on the server to 1.
            assertEquals(1, byUser("u").getTreadcount());
        } finally {
            server.stop();
        }
    }

    @Test
    public void sendsReasonMessageIdsAndPosition() throws Exception {
        MessageDataEntity m = new MessageDataEntity();
        m.setId("5");
        m.setUserid("u");
        // ids and types are parallel arrays: clicking row k must send types[k] as the type field.
        int[] ids = {R.id.linearlayout_1, R.id.linearlayout_2, R.id.linearlayout_3, R.id.linearlayout_4, R.id.linearlayout_5};
        String[] types = {"色情", "谣言", "恶意营销", "诱导分享", "侮辱诋毁"};
        // Cap answers each request with this JSON, so every report succeeds, and exposes the body
        // it received for has to match.
        try (Srv.Cap cap = new Srv.Cap("{\"rs\":1,\"msg\":\"ok\"}")) {
            for (int k = 0; k < 5; k++) {
                report(m, ids[k]);
                // The position is sent as positionx = latitude and positiony = longitude, both
                // taken from the point stored on App.
                assertTrue(cap.body, cap.has("ajax", "AddComplain") && cap.has("type", types[k]) && cap.has("id", "5")
                        && cap.has("userid", "u") && cap.has("positionx", "39.9") && cap.has("positiony", "116.4"));
            }
            // Without an entity, id and userid are both sent as 0.
            report(null, R.id.linearlayout_1);
            assertTrue(cap.body, cap.has("id", "0") && cap.has("userid", "0"));
        }
    }

    @Test
    public void failedReportToastsFailureAndStays() throws Exception {
        // Binding a ServerSocket and then closing it yields a port that refuses connections, so
        // the report request fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "" + closed.getLocalPort());
        }
        JuBaoActivity a = Robolectric.buildActivity(JuBaoActivity.class).setup().get();
        a.findViewById(R.id.linearlayout_2).performClick();
        TestHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("举报失败!"));
        // After a failed report the screen stays open.
        assertFalse(a.isFinishing());
    }
}
