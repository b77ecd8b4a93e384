package com.zalrazo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import SyroRo.animation.AnimationObject3d;
import SyroRo.core.Camera;
import SyroRo.core.RendererActivity;
import SyroRo.vos.Number3d;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.ViewGroup;
import com.elleza.vrtime3.view.CameraPreview;
import com.milavo.vrtime.R;
import com.milavo.vrtime.TestHost;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class ModelMenuTest {
    /**
     * Created fresh for each test by setUp; the AR screens are launched from it.
     */
    private MyActivity menu;
    private ShadowSensorManager sensors;
    /**
     * A single shadow accelerometer shared by setUp, the listener checks and the sensor events.
     */
    private final Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

    @Before
    public void setUp() {
        TestHost.phone(39.915, 116.404);
        // The sensor must be added before the activity is built so that screens created later find
        // an accelerometer.
        sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(accel);
        menu = Robolectric.setupActivity(MyActivity.class);
    }

    /**
     * Clicks a menu button, checks that the started intent names the expected class, then runs
     * that class through the full create-start-resume lifecycle with the same intent.
     */
    private <T extends Activity> T open(int button, Class<T> type) {
        menu.findViewById(button).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static void model(String name) {
        // File.length is 0 for a missing file too, so this fails with the file name both when the
        // model is absent and when it is empty.
        assertTrue(name, new File(TestHost.sdcard(), "vrtimedata/" + name).length() > 0);
    }

    /**
     * Takes x,y pairs, one per pointer, with pointer ids 0, 1 and so on; a trailing odd value is
     * dropped by the integer division.
     */
    private static MotionEvent ev(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            p[i] = new MotionEvent.PointerProperties();
            p[i].id = i;
            p[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            c[i] = new MotionEvent.PointerCoords();
            c[i].x = xy[2 * i];
            c[i].y = xy[2 * i + 1];
        }
        // Times, meta and button state, device id, edge flags and flags are all 0 and the
        // precisions are 1; only the action and pointers vary.
        return MotionEvent.obtain(0, 0, action, n, p, c, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    private static void assertXY(Number3d v, float x, float y) {
        assertEquals(x, v.x, 1e-4);
        assertEquals(y, v.y, 1e-4);
    }

    @Test
    public void menuOpensModelsAndArScreensShowOpenedCameraUnderGl() throws Exception {
        // Only the intent target is checked here; the OBJ screen itself is not inspected in the
        // loop.
        open(R.id.start2, MyOBJAR.class);
        for (Activity a : new Activity[] {open(R.id.start1, My3DSAR.class), open(R.id.start, MyAnimalAR.class)}) {
            ViewGroup cam = a.findViewById(R.id.abc1), gl = a.findViewById(R.id.abc2);
            assertTrue(cam.getChildAt(0) instanceof CameraPreview);
            assertTrue(gl.getChildAt(0) instanceof GLSurfaceView);
            // The camera container must come before the GL container in one shared parent, so the
            // GL view is drawn over the preview.
            assertTrue(gl.getParent() == cam.getParent() && ((ViewGroup) cam.getParent()).indexOfChild(cam) < ((ViewGroup) gl.getParent()).indexOfChild(gl));
            // The preview's camera is read through reflection from its private mCamera field.
            Field f = CameraPreview.class.getDeclaredField("mCamera");
            f.setAccessible(true);
            android.hardware.Camera camera = (android.hardware.Camera) f.get(cam.getChildAt(0));
            assertNotNull(a.getClass().getSimpleName(), camera);
            assertEquals(90, shadowOf(camera).getDisplayOrientation());
        }
    }

    @Test
    public void threeDsModelDragMovesCameraMirroredOnX() {
        model("katong.3ds");
        My3DSAR a = open(R.id.start1, My3DSAR.class);
        assertEquals(1, a.scene.numChildren());
        assertEquals(0.1f, a.scene.getChildAt(0).scale().z, 1e-6);
        Camera cam = a.scene.camera();
        // Drag of dx 20, dy 50 from (200,100): the camera moves to x 0.1, y 0.5 and its target
        // gets the mirrored x of -0.1.
        a.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 200, 100));
        a.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 220, 150));
        assertXY(cam.position, 0.1f, 0.5f);
        assertXY(cam.target, -0.1f, 0.5f);
        // A further 22 px on x and none on y is expected to give x 0.2 with y kept at 0.5; z stays
        // at the default 5.
        a.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 242, 150));
        assertXY(cam.position, 0.2f, 0.5f);
        assertXY(cam.target, -0.2f, 0.5f);
        assertEquals(5f, cam.position.z, 0);
        a.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 242, 150));
        // After ACTION_UP, a later move must leave the camera where it was.
        a.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 300, 300));
        assertXY(cam.position, 0.2f, 0.5f);
    }

    @Test
    public void pinchStepsScaleByHundredthWithinClamp() {
        My3DSAR a = open(R.id.start1, My3DSAR.class);
        Number3d scale = a.scene.getChildAt(0).scale();
        // Pointer index 1 is packed into the action bits so the second finger goes down as pointer
        // 1.
        int second = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        a.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 100, 100));
        // A pinch starting 10 px apart and spread to 200 px is expected to leave the scale at 0.1.
        a.dispatchTouchEvent(ev(second, 100, 100, 110, 100));
        a.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 100, 100, 300, 100));
        assertEquals(0.1f, scale.x, 1e-6);
        a.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 100, 100));
        // Starting 100 px apart and spreading to 200 px raises the scale by one step, from 0.1 to
        // 0.11, and moves the camera not at all.
        a.dispatchTouchEvent(ev(second, 100, 100, 200, 100));
        a.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 100, 100, 300, 100));
        assertEquals(0.11f, scale.x, 1e-4);
        assertXY(a.scene.camera().position, 0, 0);
        // Thirty further widening moves are expected to stop at the upper bound of 0.3.
        for (int i = 1; i <= 30; i++) a.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 100, 100, 300 + i, 100));
        assertEquals(0.3f, scale.x, 1e-4);
        // One narrowing move from the cap lowers the scale by a single 0.01 step.
        a.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 100, 100, 300, 100));
        assertEquals(0.29f, scale.x, 1e-4);
        // Thirty narrowing moves are expected to stop at the lower bound of 0.05, with all three
        // axes equal.
        for (int i = 1; i <= 30; i++) a.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 100, 100, 300 - i, 100));
        assertEquals(0.05f, scale.x, 1e-4);
        assertEquals(scale.x, scale.y, 0);
        assertEquals(scale.x, scale.z, 0);
        // Once the second pointer lifts, further moves no longer change the scale.
        a.dispatchTouchEvent(ev(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 270, 100));
        a.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 100, 100, 400, 100));
        assertEquals(0.05f, scale.x, 1e-4);
    }

    @Test
    public void md2ModelPlacedTapTogglesAndAccelerometerFiltersCamera() {
        model("ogro.md2");
        MyAnimalAR a = open(R.id.start, MyAnimalAR.class);
        AnimationObject3d ogre = (AnimationObject3d) a.scene.getChildAt(0);
        assertEquals(0.06f, ogre.scale().y, 1e-6);
        assertEquals(-90f, ogre.rotation().x, 0);
        assertEquals(-90f, ogre.rotation().z, 0);
        assertEquals(-4f, ogre.position().z, 0);
        assertEquals(-2f, ogre.position().y, 0);
        // The first touch-down starts the animation at 30 fps, ACTION_UP leaves it playing, and
        // the next touch-down pauses it.
        a.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 50, 50));
        assertTrue(ogre.isPlaying());
        assertEquals(30, ogre.getFps());
        a.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 50, 50));
        assertTrue(ogre.isPlaying());
        a.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 50, 50));
        assertFalse(ogre.isPlaying());
        assertSensorCamera(a, true);
    }

    @Test
    public void objModelAtScaleFollowsAccelerometer() {
        model("dog1.obj");
        MyOBJAR a = open(R.id.start2, MyOBJAR.class);
        assertEquals(0.002f, a.scene.getChildAt(0).scale().x, 1e-6);
        assertSensorCamera(a, false);
    }

    /**
     * Checks that the activity listens to the accelerometer and that a reading of (5, -8, 9.8)
     * moves the camera.
     */
    private void assertSensorCamera(RendererActivity a, boolean twice) {
        assertTrue(sensors.hasListener((SensorEventListener) a, accel));
        Camera cam = a.scene.camera();
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accel, new float[] {5, -8, 9.8f}).build());
        assertXY(cam.position, 1.2f, 0.3f);
        assertEquals(1.2f, cam.target.x, 1e-4);
        if (!twice) return;
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accel, new float[] {5, -8, 9.8f}).build());
        // The second identical reading gives 2.04 = 1.2 + 0.7 × 1.2 and 0.51 = 0.3 + 0.7 × 0.3,
        // while target y stays 0.
        assertXY(cam.position, 2.04f, 0.51f);
        assertEquals(2.04f, cam.target.x, 1e-4);
        assertEquals(0f, cam.target.y, 0);
    }

    @Test
    public void arScreensLetGoOfTheAccelerometerWhenDestroyed() {
        for (Class<? extends Activity> t : java.util.List.of(MyAnimalAR.class, MyOBJAR.class)) {
            // These screens are built directly, without the menu, so each starts with its own
            // listener registration.
            ActivityController<? extends Activity> c = Robolectric.buildActivity(t).setup();
            assertTrue(sensors.hasListener((SensorEventListener) c.get(), accel));
            c.destroy();
            assertFalse(t.getSimpleName(), sensors.hasListener((SensorEventListener) c.get(), accel));
        }
    }

    @Test
    public void fileHelpersWriteAndReadPrivateTestTxt() throws Exception {
        // Reading before the file exists is expected to log nothing under the "Test" tag.
        menu.ReadFile();
        assertTrue(ShadowLog.getLogsForTag("Test").isEmpty());
        menu.CreateFile();
        menu.CreateFile();
        File f = new File(menu.getFilesDir(), "test.txt");
        // After two CreateFile calls the text appears once, so the test expects the file to be
        // overwritten rather than appended to.
        assertEquals("hello world!\naaaaaaa\nssssssssssss", new String(Files.readAllBytes(f.toPath())));
        menu.ReadFile();
        assertEquals("hello world!", ShadowLog.getLogsForTag("Test").get(0).msg);
    }
}
