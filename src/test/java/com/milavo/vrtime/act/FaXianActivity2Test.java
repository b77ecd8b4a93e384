/*
 * Tests the per-user message list screen against the stub data server. open passes a user id under
 * MACRO.NORMAL_OBJ and runs the activity through setup. res reads which drawable resource an
 * ImageView was built from, and text reads a child TextView. Messages are seeded with Srv.add, and
 * each test runs the main looper until the background load adds rows or sets the state text.
 */
package com.milavo.vrtime.act;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.*;
import android.widget.*;
import com.drarevan.utils.MACRO;
import com.milavo.vrtime.*;
import com.soldator.entity.MessageDataEntity;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import server.DataServer;

@RunWith(RobolectricTestRunner.class)
public class FaXianActivity2Test {
    /**
     * Assigned in each test, and tearDown expects it to be set.
     */
    DataServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    static FaXianActivity2 open(String user) {
        Intent i = new Intent(App.getInstance(), FaXianActivity2.class).putExtra(MACRO.NORMAL_OBJ, user);
        return Robolectric.buildActivity(FaXianActivity2.class, i).setup().get();
    }

    static int res(View v) {
        // getCreatedFromResId is -1 when the drawable was not created from a resource id, which
        // the photo check relies on.
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    static String text(ViewGroup g, int i) {
        return ((TextView) g.getChildAt(i)).getText().toString();
    }

    @Test
    public void showsTheUsersMessagesWithPhotoTextStickerAndReport() throws Exception {
        server = TestHost.startServer();
        // The trailing name/value pairs set fields of u's first message, including the sticker
        // pic_012. v's message must not appear in u's list.
        String id = Srv.add("u", 1, 39.9, 116.4, "text", "你好", "gif_1_name", "pic_012", "gif_1_x", "10");
        Srv.add("u", 1, 39.9, 116.4, "text", "second");
        Srv.add("v", 1, 39.9, 116.4, "text", "other");
        FaXianActivity2 a = open("u");
        ViewGroup list = a.findViewById(R.id.linearlayout_list);
        TestHost.idleUntil(() -> list.getChildCount() > 0);
        // Six rows for u's two messages. The asserts fix row 1 as the second message's text, row 3
        // as the photo frame with the sticker on top, row 4 as the first message's text, and row 5
        // as the report control.
        assertEquals(6, list.getChildCount());
        assertEquals(View.GONE, a.findViewById(R.id.textview_state).getVisibility());
        assertEquals("second", text(list, 1));
        assertEquals("你好", text(list, 4));
        assertEquals(1, ((ViewGroup) list.getChildAt(0)).getChildCount());
        ViewGroup frame = (ViewGroup) list.getChildAt(3);
        assertEquals(R.drawable.pic_012, res(frame.getChildAt(1)));
        // The frame's first child starts as the resources_lxrbj drawable. Waiting until it changes
        // lets the photo load finish before the check.
        TestHost.idleUntil(() -> res(frame.getChildAt(0)) != R.drawable.resources_lxrbj);
        assertEquals("photo not loaded", -1, res(frame.getChildAt(0)));
        list.getChildAt(5).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(JuBaoActivity.class.getName(), next.getComponent().getClassName());
        MessageDataEntity m = (MessageDataEntity) next.getSerializableExtra(MACRO.NORMAL_OBJ);
        // The report screen receives the whole message entity, matched by the id returned from
        // Srv.add and by its user.
        assertEquals(id + "/u", m.getId() + "/" + m.getUserid());
    }

    @Test
    public void noMessagesAndFailureAreShown() throws Exception {
        server = TestHost.startServer();
        TextView state = open("nobody").findViewById(R.id.textview_state);
        TestHost.idleUntil(() -> state.getText().length() > 0);
        assertEquals("还没有消息", state.getText().toString());
        // With the server stopped, the next load fails and shows a failure text instead of the
        // empty-list one.
        server.stop();
        TextView failed = open("u").findViewById(R.id.textview_state);
        TestHost.idleUntil(() -> failed.getText().length() > 0);
        assertTrue(failed.getText().toString().startsWith("加载失败! "));
    }
}
