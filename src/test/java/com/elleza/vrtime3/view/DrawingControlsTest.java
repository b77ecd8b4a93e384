/*
 * Robolectric tests with native graphics for the drawing controls: Locking's lock and menu hits,
 * the loop crop of DrawLine and its two views, surface views drawing again after their surface
 * returns, the graffiti pens, MessageButton's backgrounds and LockingView's hit ring. Touches are
 * single MotionEvents fed in directly, and drawn output is checked pixel by pixel.
 */
package com.elleza.vrtime3.view;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.*;
import android.view.*;
import com.elleza.vrtime3.tools.Tools;
import com.milavo.vrtime.*;
import com.milavo.vrtime.act.MainActivityTest;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingControlsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private static MotionEvent ev(int action, int x, int y) {
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    private static Bitmap bitmap(int w, int h) {
        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * Lays the view out at 100 by 100 and returns what it draws.
     */
    private static Bitmap shown(View v) {
        v.layout(0, 0, 100, 100);
        Bitmap b = bitmap(100, 100);
        v.draw(new Canvas(b));
        return b;
    }

    /** A picture with a red pixel at (x, y). */
    private static Bitmap red(int w, int h, int x, int y) {
        Bitmap b = bitmap(w, h);
        b.setPixel(x, y, Color.RED);
        return b;
    }

    /**
     * Feeds one event and returns Locking's MENU_STATE after it.
     */
    private static int on(Locking l, int action, int x, int y) {
        l.setMotionEvent(ev(action, x, y));
        return l.MENU_STATE;
    }

    @Test
    public void lockingOpensOnLockPressAndChoosesOnRelease() {
        Tools.InitializationTools(ctx);
        Locking l = new Locking();
        l.setLocation(160, 235);
        l.setLocation(0, 0); // ignored
        // The lock's hit area reaches 95 px right of its centre but not 96.
        assertTrue(l.onLockingDown(160 + 95, 235));
        assertFalse(l.onLockingDown(160 + 96, 235));
        // Lock 96 px wide: items 96 + 32 px from its centre, up, lower right, lower left.
        int[][] items = {{160, 107}, {270, 299}, {50, 299}};
        // For each item: press the lock, move onto the item and release there; the three results
        // are consecutive, starting at MENU_CUBEBOX_1.
        for (int i = 0; i < 3; i++) {
            on(l, ACTION_DOWN, 160, 235);
            l.setLocation(40, 40); // ignored while the menu is open
            on(l, ACTION_MOVE, items[i][0], items[i][1]);
            assertEquals(Locking.MENU_CUBEBOX_1 + i, on(l, ACTION_UP, items[i][0], items[i][1]));
        }
        // With the menu open, it is drawn three times into each bitmap, once with App's
        // new-comment flag off and once with it on, and the two bitmaps differ.
        on(l, ACTION_DOWN, 160, 235);
        Bitmap[] menu = new Bitmap[2];
        for (int i = 0; i < 2; i++) {
            App.setHaveNewComment(i == 1);
            menu[i] = bitmap(320, 470);
            for (int f = 0; f < 3; f++) l.draw(new Canvas(menu[i]));
        }
        // The flag is static, so it is put back for the other tests.
        App.setHaveNewComment(false);
        assertFalse(menu[0].sameAs(menu[1])); // the "new" footprint icon
        // Releasing on the lock itself chooses nothing.
        assertEquals(Locking.MENU_NONE, on(l, ACTION_UP, 160, 235));
        // These two spots answer on the press itself: (288, 438) gives MENU_JOIN_US and (32, 32)
        // gives MENU_MY_FOOTPRINT.
        assertEquals(Locking.MENU_JOIN_US, on(l, ACTION_DOWN, 288, 438));
        assertEquals(Locking.MENU_MY_FOOTPRINT, on(l, ACTION_DOWN, 32, 32));
        on(l, ACTION_UP, 32, 32);
        for (int[] down : new int[][] {{160, 400}, {32, 32}}) { // blank, footprint: no menu
            on(l, ACTION_DOWN, down[0], down[1]);
            on(l, ACTION_MOVE, 160, 107);
            // Releasing where the first item would be still gives MENU_NONE.
            assertEquals(Locking.MENU_NONE, on(l, ACTION_UP, 160, 107));
        }
        // This later move does take effect: a press at the new spot hits the lock.
        l.setLocation(200, 400);
        assertTrue(l.onLockingDown(200, 400));
    }

    /** Finger down on the first point, moves through the others, up on the last. */
    private static void stroke(DrawLine d, int... xy) {
        for (int i = 0; i < xy.length; i += 2) d.setMotionEvent(ev(i == 0 ? ACTION_DOWN : ACTION_MOVE, xy[i], xy[i + 1]));
        d.setMotionEvent(ev(ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]));
    }

    @Test
    public void drawLineCropsScaledBoxOfLoopOrNothing() {
        // The view is 320 by 470 and the picture 640 by 940, so view coordinates double in the
        // picture.
        DrawLine d = new DrawLine(ctx.getResources(), 320, 470);
        Bitmap pic = red(640, 940, 200, 100);
        // The loop's box runs x 100 to 200 and y 50 to 150, a 100 px square. In the picture that
        // is 200 px from (200, 100), where the red pixel sits, so it lands at the crop's (0, 0).
        // The centre (150, 100) is in view coordinates.
        stroke(d, 100, 50, 200, 60, 180, 150, 110, 140);
        Bitmap crop = d.getCircleBitmap(pic);
        assertEquals(200, crop.getWidth());
        assertEquals(200, crop.getHeight());
        assertEquals(Color.RED, crop.getPixel(0, 0));
        assertArrayEquals(new int[] {150, 100}, d.getCircleCenterLocation());
        // Two points make no loop: there is no crop, and the last centre is kept.
        stroke(d, 10, 10, 100, 100); // two points
        assertNull(d.getCircleBitmap(pic));
        assertArrayEquals(new int[] {150, 100}, d.getCircleCenterLocation());
        pic = bitmap(320, 470);
        // Rejected in turn: a point left of 0, a box 5 px wide, then one 5 px high. A 6 px width
        // is the first accepted, and a point past 320 is rejected again.
        stroke(d, -10, 10, 100, 10, 100, 100);
        assertNull(d.getCircleBitmap(pic));
        stroke(d, 10, 10, 15, 100, 12, 200);
        assertNull(d.getCircleBitmap(pic));
        stroke(d, 10, 10, 200, 15, 100, 12);
        assertNull(d.getCircleBitmap(pic));
        stroke(d, 10, 10, 16, 100, 12, 200);
        assertEquals(6, d.getCircleBitmap(pic).getWidth());
        stroke(d, 300, 10, 330, 100, 310, 200); // past the right edge
        assertNull(d.getCircleBitmap(pic));
    }

    @Test
    public void drawLineViewTScalesByViewAndDrawLineViewCropsStrokeInViewPixels() {
        DrawLineViewT t = new DrawLineViewT(ctx);
        t.layout(0, 0, 100, 100);
        DrawLineView v = new DrawLineView(ctx);
        shown(v);
        // Both views get the same stroke: box x 10 to 60, y 20 to 70, a 50 px square.
        for (View view : new View[] {t, v})
            for (int[] p : new int[][] {{ACTION_DOWN, 10, 20}, {ACTION_MOVE, 60, 20}, {ACTION_MOVE, 60, 70}, {ACTION_UP, 60, 70}})
                view.dispatchTouchEvent(ev(p[0], p[1], p[2]));
        // DrawLineView crops in view pixels whatever the picture size: the crop is 50 wide, and
        // red (20, 40) shifts by the box corner (10, 20) to (10, 20).
        Bitmap crop = v.getCircleBitmap(red(200, 200, 20, 40));
        assertEquals(50, crop.getWidth());
        assertEquals(Color.RED, crop.getPixel(10, 20));
        // A second loop with no up event already replaces the first: box x 30 to 40 gives width
        // 10.
        for (int[] p : new int[][] {{ACTION_DOWN, 30, 30}, {ACTION_MOVE, 40, 30}, {ACTION_MOVE, 40, 50}})
            v.dispatchTouchEvent(ev(p[0], p[1], p[2]));
        assertEquals(10, v.getCircleBitmap(bitmap(100, 100)).getWidth()); // the latest loop only
        // DrawLineViewT scales by picture size over view size, 200 / 100 = 2, so the box becomes x
        // 20 to 120, 100 wide and starting at the red pixel. getLocation gives the box centre (35,
        // 45) in view pixels.
        crop = t.getCircleBitmap(red(200, 200, 20, 40));
        assertEquals(100, crop.getWidth());
        assertEquals(Color.RED, crop.getPixel(0, 0));
        assertArrayEquals(new int[] {35, 45}, t.getLocation());
        // Past the top edge, then a straight stroke: no crop, no crash.
        for (int[][] loop : new int[][][] {{{10, -5}, {60, 20}, {60, 70}}, {{10, 20}, {10, 50}, {10, 80}}}) {
            for (View view : new View[] {t, v}) {
                for (int i = 0; i < 3; i++) view.dispatchTouchEvent(ev(i == 0 ? ACTION_DOWN : ACTION_MOVE, loop[i][0], loop[i][1]));
                view.dispatchTouchEvent(ev(ACTION_UP, loop[2][0], loop[2][1]));
            }
            assertNull(t.getCircleBitmap(bitmap(100, 100)));
            assertNull(v.getCircleBitmap(bitmap(100, 100)));
        }
    }

    /**
     * Waits up to about a second, in 10 ms steps, for the shared frame count to pass n, then
     * returns the count.
     */
    private static int framesAfter(int n) throws InterruptedException {
        for (int i = 0; i < 100 && MainActivityTest.Frames.count.get() <= n; i++) Thread.sleep(10);
        return MainActivityTest.Frames.count.get();
    }

    /**
     * For LockingView and DrawLineViewT: frames are drawn after surfaceCreated, stop after
     * surfaceDestroyed, and start again when the surface is created anew.
     */
    @Test
    @Config(shadows = MainActivityTest.Frames.class)
    public void surfaceViewsDrawAgainWhenTheirSurfaceReturns() throws Exception {
        DrawLineViewT t = new DrawLineViewT(ctx);
        t.layout(0, 0, 100, 100);
        for (SurfaceView view : new SurfaceView[] {new LockingView(ctx, null), t}) {
            SurfaceHolder.Callback cb = (SurfaceHolder.Callback) view;
            cb.surfaceCreated(view.getHolder());
            int n = framesAfter(MainActivityTest.Frames.count.get());
            cb.surfaceDestroyed(view.getHolder());
            // Repeats until a full wait sees no new frame; c holds the previous count and n the
            // newest.
            for (int c = -1; c != n; Thread.sleep(100)) n = framesAfter(c = n); // the thread has ended
            cb.surfaceCreated(view.getHolder()); // back from the background
            assertTrue(framesAfter(n) > n);
            cb.surfaceDestroyed(view.getHolder());
        }
    }

    @Test
    public void graffitiViewsStartWithTheirDefaultPen() {
        GraffitiShowView dot = new GraffitiShowView(ctx);
        assertEquals(Color.RED, shown(dot).getPixel(50, 50)); // red, 4 px across
        assertEquals(0, shown(dot).getPixel(50, 53));
        GraffitiView v = new GraffitiView(ctx);
        shown(v);
        // A horizontal stroke at y 50; y 54 lies within the default pen's width.
        v.dispatchTouchEvent(ev(ACTION_DOWN, 20, 50));
        v.dispatchTouchEvent(ev(ACTION_MOVE, 80, 50));
        assertEquals(Color.WHITE, shown(v).getPixel(50, 54)); // white, 10 px wide
    }

    @Test
    public void graffitiViewPenKeepsUnsetChannelsAndRubberPaintsWhite() {
        GraffitiView v = new GraffitiView(ctx);
        shown(v);
        // A -1 leaves a channel as it was: the default white's green stays 255, giving cyan.
        v.setColorFromRGB(0, -1, 255);
        v.setPenSize(40); // a tap: a ring 10 to 30 px round
        v.dispatchTouchEvent(ev(ACTION_DOWN, 50, 50));
        assertEquals(Color.CYAN, shown(v).getPixel(70, 50));
        // The rubber paints white over the ring despite the colour set while erasing, and the pen
        // afterwards still paints cyan.
        v.setGraffitiTool(GraffitiView.GraffitiTool.RUBBER);
        v.setColorFromRGB(0, -1, -1); // the R bar moved while erasing
        v.dispatchTouchEvent(ev(ACTION_DOWN, 50, 50));
        v.setGraffitiTool(GraffitiView.GraffitiTool.PEN);
        v.dispatchTouchEvent(ev(ACTION_DOWN, 20, 80));
        Bitmap b = shown(v);
        assertEquals(Color.WHITE, b.getPixel(70, 50));
        assertEquals(Color.CYAN, b.getPixel(40, 80));
    }

    private static int bg(View b) {
        return shadowOf(b.getBackground()).getCreatedFromResId();
    }

    @Test
    public void messageButtonBackgroundFollowsModeAndState() {
        MessageButton b = new MessageButton(ctx, null);
        // Each call registers three backgrounds for one mode: normal, pressed and with message.
        b.putBackGroudRes(R.drawable.buttion_fx, R.drawable.buttion_ty, R.drawable.buttion_zm, 1);
        b.putBackGroudRes(R.drawable.buttion_wdzj, R.drawable.buttion_hdjs, R.drawable.finger, 2);
        b.setBtnState(MessageButton.BtnState.BUTTON_NORMAL);
        assertEquals(R.drawable.buttion_fx, bg(b));
        b.dispatchTouchEvent(ev(ACTION_DOWN, 1, 1));
        assertEquals(R.drawable.buttion_ty, bg(b));
        // With a message set, release shows the mode's third background, and switching to mode 2
        // shows that mode's third one, finger.
        b.hasMessage(true);
        b.dispatchTouchEvent(ev(ACTION_UP, 1, 1));
        assertEquals(R.drawable.buttion_zm, bg(b));
        b.setMode(2);
        assertEquals(R.drawable.finger, bg(b));
    }

    @Test
    public void lockingViewTellsLockFromBlank() {
        // A press at (250, 150) lies on the ring's edge and (251, 150) lies outside it; after
        // setLocation(0, 0), (0, 100) is exactly 100 px from the new centre and hits.
        LockingView v = new LockingView(ctx, null);
        List<String> got = new ArrayList<>();
        v.setOnTouch(new LockingView.OnTouch() {
            public void lockingViewOnDown() { got.add("lock"); }
            public void blankOnDown() { got.add("blank"); }
        });
        v.dispatchTouchEvent(ev(ACTION_DOWN, 250, 150)); // the ring's edge, radius 100
        v.dispatchTouchEvent(ev(ACTION_DOWN, 251, 150));
        v.setLocation(0, 0);
        v.dispatchTouchEvent(ev(ACTION_DOWN, 0, 100));
        assertEquals(List.of("lock", "blank", "lock"), got);
    }
}
