/*
 * Robolectric tests that drive MainActivity through its layers panel with fake touches: a finger
 * loop around the centre takes a picture through the shadowed camera, and a press on the centre
 * followed by a slide opens menu items that start other screens. The nested shadows replace the
 * camera, the media recorder and the surface view. Their static fields (Rec.fail, Rec.last,
 * Frames.last, Frames.count) are written inside shadow callbacks and read by the assertions, so
 * they carry over between tests unless a test resets them. launch sets up the host, the tools, the
 * first-run flag, the activity, an idle looper and the panel's surface, in that order, and stop
 * destroys that surface.
 */
package com.milavo.vrtime.act;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.hardware.Camera;
import android.media.*;
import android.os.*;
import android.view.*;
import com.drarevan.utils.MACRO;
import com.elleza.vrtime3.tools.*;
import com.elleza.vrtime3.view.*;
import com.milavo.vrtime.*;
import java.nio.file.*;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MainActivityTest.PictureCamera.class)
public class MainActivityTest {
    /** The picture: a real JPEG the size of the 320x470 screen. */
    @Implements(Camera.class)
    public static class PictureCamera extends ShadowCamera {
        @Implementation @Override
        protected void takePicture(Camera.ShutterCallback s, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Only the jpeg callback is called, with a null Camera argument; the shutter and raw
            // callbacks are ignored. The bitmap is 320x470, so the picture lines up with panel
            // coordinates when the activity crops it.
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    /** A camera held by another app. */
    @Implements(Camera.class)
    public static class BusyCamera extends ShadowCamera {
        @Implementation
        protected static Camera open(int id) { throw new RuntimeException("Fail to connect to camera service"); }
    }

    /** A recorder that fails where a device may: start without the encoder, stop before any data. */
    @Implements(MediaRecorder.class)
    public static class Rec extends ShadowMediaRecorder {
        /**
         * An empty string means nothing fails. "start" or "stop" makes the matching call throw
         * before the superclass changes its state. The field is static, so the recording test sets
         * it before each start.
         */
        static String fail = "";
        static Rec last;
        /**
         * last is set before the failure check, so a recorder whose start throws can still be
         * checked for its released state.
         */
        @Implementation @Override protected void start() { last = this; if (fail.equals("start")) throw new RuntimeException("start failed"); super.start(); }
        @Implementation @Override protected void stop() { if (fail.equals("stop")) throw new RuntimeException("stop failed"); super.stop(); }
    }

    /** A surface whose frames are drawn into bitmaps. */
    @Implements(SurfaceView.class)
    public static class Frames extends ShadowSurfaceView {
        /**
         * volatile because the panel posts frames from its drawing thread while the test thread
         * reads them.
         */
        static volatile Bitmap last;
        public static final AtomicInteger count = new AtomicInteger();
        /**
         * Each lockCanvas allocates a new bitmap, and unlockCanvasAndPost publishes that same
         * bitmap and bumps count, so every posted frame stays a separate bitmap that can be
         * compared with the next one.
         */
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            Bitmap b;
            @Override public Canvas lockCanvas() { return new Canvas(b = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)); }
            @Override public void unlockCanvasAndPost(Canvas c) { last = b; count.incrementAndGet(); }
        };
        @Implementation @Override protected SurfaceHolder getHolder() { return holder; }
        /**
         * Both methods return one holder, so the holder that launch passes to surfaceCreated is
         * the one that records frames.
         */
        @Override public FakeSurfaceHolder getFakeSurfaceHolder() { return holder; }
    }

    private ActivityController<MainActivity> ctl;
    private LayersPanelView panel;
    private SurfaceHolder holder;

    @Before
    public void launch() {
        TestHost.phone(39.915, 116.404);
        App app = (App) RuntimeEnvironment.getApplication();
        Tools.InitializationTools(app);
        // Each test starts with the teaching flag set to true; firstRunTeachesUntilTouched checks
        // that starting the activity has cleared it.
        SPTools.putValue(Constant.SP_INDEX_NAME, Constant.SP_INDEX_NEED_SHOW_CIRCLE_TEACH, true); // a fresh install
        SPTools.commit();
        ctl = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtras(new Bundle())).setup();
        // Runs the main-looper work posted during setup before the panel is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        panel = ctl.get().findViewById(R.id.layers_panel);
        // surfaceCreated is called by hand with the fake holder, which starts the panel drawing;
        // stop later passes the same holder to surfaceDestroyed.
        panel.surfaceCreated(holder = shadowOf(panel).getFakeSurfaceHolder());
    }

    @After
    public void stop() {
        panel.surfaceDestroyed(holder);
    }

    private void touch(int action, double x, double y) {
        // Down time, event time and meta state are all 0.
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (float) x, (float) y, 0));
    }

    /** A finger loop of radius 100 around the panel's centre (160, 235). */
    private void loop() {
        // Starts on the circle at angle 0, at (260, 235), steps every 30 degrees up to 360, which
        // is the starting point again, and lifts there. At 90 degrees, for example, the finger is
        // at (160, 335).
        touch(ACTION_DOWN, 260, 235);
        for (int a = 30; a <= 360; a += 30)
            touch(ACTION_MOVE, 160 + 100 * Math.cos(Math.toRadians(a)), 235 + 100 * Math.sin(Math.toRadians(a)));
        touch(ACTION_UP, 260, 235);
    }

    @Test
    public void loopTakesCroppedPictureAndOpensMenuItems() throws Exception {
        loop();
        // The app's sound pool is read by reflection, so the test can check that the shutter sound
        // resource was played.
        SoundPool sounds = ReflectionHelpers.getField(App.getInstance(), "mSoundPool");
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.paizhao));
        // 2*160-32 = 288 and 2*235-32 = 438, which is the point (32, 32) reflected through the
        // centre (160, 235).
        touch(ACTION_DOWN, 2 * 160 - 32, 2 * 235 - 32); // join-us: the corner item mirrored through the lock
        Intent send = shadowOf(ctl.get()).getNextStartedActivity();
        assertEquals(SendPreviewActivity.class.getName(), send.getComponent().getClassName());
        String circle = send.getStringExtra(MACRO.NORMAL_PARAM_1);
        assertTrue(circle, circle.startsWith(Constant.UIMG_DIR + "/"));
        byte[] png = Files.readAllBytes(Paths.get(circle));
        Bitmap crop = BitmapFactory.decodeByteArray(png, 0, png.length);
        // 200 by 200 is the diameter of the radius-100 loop.
        assertEquals(200, crop.getWidth());
        assertEquals(200, crop.getHeight());
        assertEquals("PICTURE", send.getStringExtra(MACRO.NORMAL_PARAM_2));
        assertEquals("1", send.getStringExtra(MACRO.NORMAL_PARAM_3));
        assertTrue(send.getStringExtra(MACRO.NORMAL_PARAM_4).startsWith(Constant.UIMG_DIR + "/"));
        // Each item: leave and come back (the panel draws anew), loop, press the lock, slide to the item.
        int[][] items = {{160, 107, MACRO.FAXIAN_REQUEST_CODE}, {270, 299, -1}, {50, 299, MACRO.ZUJI_REQUEST_CODE}};
        // Matched by index to the rows of items. Each row holds the slide target x and y and the
        // expected request code, with -1 for the graffiti screen.
        Class<?>[] screens = {FaXianMapActivity.class, GraffitiActivity.class, FaXianActivity2.class};
        ShadowActivity.IntentForResult next = null;
        for (int i = 0; i < 3; i++) {
            // The pause and resume cycle runs before each item, so the panel starts from a freshly
            // drawn state every time.
            ctl.pause().resume();
            loop();
            touch(ACTION_DOWN, 160, 235);
            touch(ACTION_MOVE, items[i][0], items[i][1]);
            touch(ACTION_UP, items[i][0], items[i][1]);
            next = shadowOf(ctl.get()).getNextStartedActivityForResult();
            assertEquals(screens[i].getName(), next.intent.getComponent().getClassName());
            assertEquals(items[i][2], next.requestCode);
        }
        // Only the last screen opened, FaXianActivity2, is checked for the user name extra.
        assertEquals(App.getInstance().getUserName(), next.intent.getStringExtra(MACRO.NORMAL_OBJ));
    }

    @Test
    @Config(shadows = BusyCamera.class)
    public void cameraHeldByAnotherAppLeavesTheLoopMenuWorking() {
        loop(); // no picture to take
        // Even though the camera never opened, sliding from the centre up to (160, 107), the first
        // row of items, must still start the map screen.
        touch(ACTION_DOWN, 160, 235);
        touch(ACTION_MOVE, 160, 107);
        touch(ACTION_UP, 160, 107);
        assertEquals(FaXianMapActivity.class.getName(), shadowOf(ctl.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(shadows = {PictureCamera.class, Rec.class})
    public void recordingEndsWithThePauseOrAFailureAndATapFocusesUnderTheFinger() {
        CameraPreview preview = ctl.get().findViewById(R.id.camera_preview);
        Rec.fail = "";
        // startRecord returns true on success, and the pause and resume that follow must end the
        // recording.
        assertTrue(preview.startRecord(Constant.UVIDEO_DIR, "a.mp4"));
        ctl.pause().resume();
        assertFalse(preview.isRecording());
        // With "stop", recording starts and stopRecord's stop throws. With "start", startRecord's
        // own start throws. Either way the preview must stop recording and release the recorder.
        for (String fail : new String[] {"stop", "start"}) {
            Rec.fail = fail;
            preview.startRecord(Constant.UVIDEO_DIR, fail + ".mp4");
            preview.stopRecord();
            assertFalse(preview.isRecording());
            assertEquals(ShadowMediaRecorder.STATE_RELEASED, Rec.last.getState());
        }
        // The preview is shown turned by 90 degrees: near the bottom of the 320x470 screen is the
        // sensor's right edge, halfway across it the sensor's middle.
        preview.focusOnTouch(MotionEvent.obtain(0, 0, ACTION_DOWN, 160, 460, 0));
        // Camera focus areas use -1000..1000 on each axis. y 460 of 470 maps to 460*2000/470-1000
        // ≈ 957, and a 300-wide box around it spans 807 to 1107, clipped to 1000. x 160 of 320
        // maps to 0, which gives -150 to 150.
        assertEquals(new Rect(807, -150, 1000, 150), Camera.open(0).getParameters().getFocusAreas().get(0).rect);
    }

    private static int inked(Bitmap b) {
        // Counts the non-zero pixels, meaning anything drawn, in a 320x470 frame.
        int[] px = new int[320 * 470];
        b.getPixels(px, 0, 320, 0, 0, 320, 470);
        int n = 0;
        for (int p : px) if (p != 0) n++;
        return n;
    }

    private static Bitmap nextFrame() throws InterruptedException {
        // Waits for two more posted frames, not one, so the frame returned was locked after the
        // call began. It gives up after about 3 s (300 waits of 10 ms) and then returns whatever
        // frame came last.
        int n = Frames.count.get() + 2;
        for (int i = 0; i < 300 && Frames.count.get() < n; i++) Thread.sleep(10);
        return Frames.last;
    }

    @Test
    @Config(shadows = {PictureCamera.class, Frames.class})
    public void firstRunTeachesUntilTouched() throws Exception {
        // launch set the flag to true, so false here means the activity read it and cleared it.
        assertFalse(SPTools.getValue(Constant.SP_INDEX_NAME, Constant.SP_INDEX_NEED_SHOW_CIRCLE_TEACH, true));
        Bitmap teach = nextFrame(); // the countdown runs 3 s on the wall clock
        // Keeps taking frames for up to 6 more seconds until one has ink, because the countdown
        // runs on real time.
        for (long end = System.currentTimeMillis() + 6000; inked(teach) == 0 && System.currentTimeMillis() < end; )
            teach = nextFrame();
        assertTrue(inked(teach) > 0);
        assertFalse(teach.sameAs(nextFrame())); // the hand moves
        panel.surfaceDestroyed(holder); // no frame races the touch
        // Samples the frame count every 100 ms until it stops changing, which means the drawing
        // thread has stopped.
        for (int c = -1; c != Frames.count.get(); Thread.sleep(100)) c = Frames.count.get();
        touch(ACTION_DOWN, 10, 10);
        panel.surfaceCreated(holder);
        // Once the touch has been seen, the frames on the recreated surface are blank: the
        // teaching hand is gone.
        assertEquals(0, inked(nextFrame()));
    }
}
