/*
 * Robolectric tests for SendPreviewActivity, opened with a picture path, the type "PICTURE", a
 * message type and an output path. They cover the reverse-geocoded place label, tagging by long
 * press and the quick reply popup, and sending. The Geo shadow makes Geocoder available and return
 * one fixed address. Every test calls open first, which sets the location and writes the picture.
 * One test sends to the real data server and then finds the message near the same point; the other
 * captures the upload with Srv.Cap.
 */
package com.milavo.vrtime.act;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.*;
import android.os.*;
import android.view.*;
import android.widget.*;
import com.baidu.mapapi.model.LatLng;
import com.drarevan.utils.MACRO;
import com.milavo.vrtime.*;
import java.io.*;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import server.DataServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SendPreviewActivityTest.Geo.class)
public class SendPreviewActivityTest {
    /**
     * The same point goes to TestHost, to App and to the posted position fields that the tests
     * check.
     */
    static final double LAT = 39.915, LNG = 116.404;
    SendPreviewActivity act;
    File out;

    @Implements(Geocoder.class)
    public static class Geo {
        @Implementation
        protected static boolean isPresent() { return true; }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int n) {
            Address a = new Address(Locale.CHINA);
            a.setAdminArea("北京市");
            a.setLocality("东城区");
            a.setAddressLine(0, "北京市东城区长安街");
            return List.of(a);
        }
    }

    void open(String msgtype) throws Exception {
        TestHost.phone(LAT, LNG);
        App.getInstance().setLatlng(new LatLng(LAT, LNG));
        File pic = new File(TestHost.sdcard(), "circle.png");
        // Srv.PNG becomes the circle picture that the activity shows and sends.
        Files.write(pic.toPath(), Srv.PNG);
        // The activity writes the combined picture here; the first test compares it with the file
        // stored by the server.
        out = new File(TestHost.sdcard(), "compound.jpg");
        Intent i = new Intent(App.getInstance(), SendPreviewActivity.class).putExtra(MACRO.NORMAL_PARAM_1, pic.getPath())
                .putExtra(MACRO.NORMAL_PARAM_2, "PICTURE").putExtra(MACRO.NORMAL_PARAM_3, msgtype)
                .putExtra(MACRO.NORMAL_PARAM_4, out.getPath());
        act = Robolectric.buildActivity(SendPreviewActivity.class, i).setup().get();
    }

    /** Long press at (x, y) and choose quick reply {@code button}; returns its text. */
    String tag(int x, int y, int button) {
        View tags = act.findViewById(R.id.image_tag);
        // t serves as both down time and event time for the press and its cancel.
        long t = SystemClock.uptimeMillis();
        tags.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling one second with the finger down lets the long-press timeout fire. The cancel that
        // follows ends the gesture without a click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tags.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, x, y, 0));
        // The quick reply popup is the latest popup window the application has shown.
        Button b = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button);
        b.performClick();
        return b.getText().toString();
    }

    void send(int dialogButton) throws Exception {
        ShadowToast.reset();
        act.findViewById(R.id.imagebutton_send).performClick();
        if (dialogButton != 0) ShadowAlertDialog.getLatestAlertDialog().getButton(dialogButton).performClick();
        // Any toast counts as the send finishing, whether it succeeded or failed.
        TestHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void taggedPictureIsSentAndThenFoundAroundThePlace() throws Exception {
        DataServer server = TestHost.startServer();
        try {
            open("1");
            TextView place = act.findViewById(R.id.textview_des_1);
            ImageView big = act.findViewById(R.id.iv_item_image_list_big);
            // Waits until the place label joins admin area and locality, and until the big image
            // is no longer drawn from a resource, which means it was loaded from the picture file.
            TestHost.idleUntil(() -> "北京市东城区".equals(place.getText().toString())
                    && shadowOf(big.getDrawable()).getCreatedFromResId() == -1);
            String text = tag(150, 200, R.id.popupmenu_button_1);
            ViewGroup tag = (ViewGroup) ((ViewGroup) act.findViewById(R.id.image_tag)).getChildAt(0);
            assertEquals(text, ((EditText) tag.getChildAt(1)).getText().toString());
            int h = act.getResources().getDrawable(R.drawable.tag_arrow_left).getIntrinsicHeight();
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tag.getLayoutParams();
            // The tag's top-left corner sits at the press point minus the arrow's intrinsic height
            // on both axes; with h = 20, for example, the margins are 130,180.
            assertEquals((150 - h) + "," + (200 - h), lp.leftMargin + "," + lp.topMargin);
            // Presses at y = 20, 90 and 160; the next line expects three children after these four
            // long presses in total.
            for (int k = 0; k < 3; k++) tag(20, 20 + 70 * k, R.id.popupmenu_button_2);
            assertEquals(3, ((ViewGroup) act.findViewById(R.id.image_tag)).getChildCount());
            // Passing 0 clicks no dialog button, because with a text tag no dialog appears, which
            // the next line confirms.
            send(0);
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals("发送成功! 1", ShadowToast.getTextOfLatestToast());
            assertTrue(((TextView) act.findViewById(R.id.textview_progress)).getText().toString().startsWith("上传进度: "));
            Intent next = shadowOf(act).getNextStartedActivity();
            assertEquals(FaXianActivity2.class.getName(), next.getComponent().getClassName());
            String user = App.getInstance().getUserName();
            assertEquals(user, next.getStringExtra(MACRO.NORMAL_OBJ));
            // Asks the server for guests within 0.01 of the same point; the answer must list this
            // user with message type 1.
            String near = Srv.post("ajax", "GetGuestByPoint", "positionx", "" + LAT, "positiony", "" + LNG, "distance", "0.01");
            assertTrue(near, near.contains("\"userid\":\"" + user + "\"") && near.contains("\"msgtype\":1"));
            // The stored photo must match compound.jpg byte for byte.
            try (InputStream in = new URL("http://www.appserver.example/files/m1_photo.jpg").openStream()) {
                assertArrayEquals(Files.readAllBytes(out.toPath()), in.readAllBytes());
            }
        } finally {
            server.stop();
        }
    }

    @Test
    public void sendAsksWithoutTextTagThenUploadsFieldsAndToastsFailures() throws Exception {
        open("2");
        // Cancel in the popup adds no tag, which leaves the picture without a text tag.
        tag(20, 20, R.id.popupmenu_button_cancel);
        assertEquals(0, ((ViewGroup) act.findViewById(R.id.image_tag)).getChildCount());
        // Every request gets an answer with rs -1 and msg "bad". try-with-resources stops the
        // server at the end of the block.
        try (Srv.Cap cap = new Srv.Cap("{\"rs\":-1,\"msg\":\"bad\"}")) {
            act.findViewById(R.id.imagebutton_send).performClick();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("好的", d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
            assertEquals("不啦", d.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
            // The positive button sends nothing, even after a 300 ms wait; only the negative
            // button sends.
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Thread.sleep(300);
            assertEquals("好的 sent", 0, cap.n);
            send(AlertDialog.BUTTON_NEGATIVE);
            assertEquals("发送失败! bad", ShadowToast.getTextOfLatestToast());
            assertEquals(1, cap.n);
            assertTrue(cap.has("ajax", "AddGuest") && cap.has("msgtype", "2") && cap.has("typeid", "1") && cap.has("gif_1_x", "100")
                    && cap.has("userid", App.getInstance().getUserName()) && cap.has("positionx", "" + LAT) && cap.has("positiony", "" + LNG));
            // The sticker name field holds "pic_" followed by three digits.
            assertTrue(cap.body.matches("(?s).*name=\"gif_1_name\"\r\n\r\npic_\\d{3}\r\n.*"));
        }
        // Cap.close leaves the proxy properties naming its port, so this send fails at the network
        // level and shows a failure toast.
        send(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("发送失败!"));
        assertNull(shadowOf(act).getNextStartedActivity());
    }
}
