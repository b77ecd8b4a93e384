/*
 * Shows an animated .md2 model on a transparent OpenGL surface above a camera preview, in a
 * full-screen window locked to landscape. A touch toggles the animation, and the accelerometer
 * steers the camera. onCreateSetContentView gets the sensor handles and creates the mAccVals
 * filter state. initScene builds the scene and only then registers this activity for accelerometer
 * updates, and onDestroy unregisters it. onSensorChanged writes to both mAccVals and the scene
 * camera, so both must exist before readings arrive.
 */
package com.zalrazo;

import SyroRo.animation.AnimationObject3d;
import SyroRo.core.Object3dContainer;
import SyroRo.core.RendererActivity;
import SyroRo.objectPrimitives.Box;
import SyroRo.parser.IParser;
import SyroRo.parser.Parser;
import SyroRo.vos.Light;
import SyroRo.vos.Number3d;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.elleza.vrtime3.view.CameraPreview;
import com.milavo.vrtime.R;

/**
 * 整合android相机API来获取视频画面,接受重力感应器处理,来操作opengl的渲染。
 */
public class MyAnimalAR extends RendererActivity implements SensorEventListener {


    /**
     * Created in onCreateSetContentView and added to the abc1 frame beneath the GL frame.
     */
    @SuppressWarnings("unused")
    // 相机
    public CameraPreview screen = null;
    FrameLayout frmLayout, frmLayout2;
    // 重力感应
    private SensorManager mSensorManager;
    /**
     * Looked up once; registration in initScene and unregistration in onDestroy both use this
     * instance.
     */
    private Sensor mAccelerometer;
    int _count;
    Object3dContainer _cube;
    SurfaceView surfaceView;
    Box box;
    GLSurfaceView glSurfaceView;
    private AnimationObject3d ogre;

    @Override
    protected void onCreateSetContentView() {
        // With the screen locked to landscape, onSensorChanged feeds device y acceleration into
        // camera x and device x into camera y.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 设置程序为横屏模式
        Window win = getWindow(); // 设置为全屏模式	
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ar_layout);
        // 取得重力感应器
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // 取得加速度传感器
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Must exist before the listener is registered in initScene, because onSensorChanged reads
        // and writes it on every reading.
        mAccVals = new Number3d();
        // 视频预览窗口
        frmLayout = (FrameLayout) findViewById(R.id.abc1);
        if (screen == null) {
            screen = new CameraPreview(frmLayout.getContext());
        }
        frmLayout.addView(screen);
        screen.preview();
        // opgl窗口
        frmLayout2 = (FrameLayout) findViewById(R.id.abc2);
        frmLayout2.addView(_glSurfaceView);

    }


    @Override
    protected void glSurfaceViewConfig() {
        // The surface sits above the window and has an alpha channel and a transparent format, so
        // the preview in abc1 shows around the model.
        _glSurfaceView.setZOrderOnTop(true);
        _glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        _glSurfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
    }

    @Override
    public void initScene() {
        scene.backgroundColor().setAll(0);
        //====================================================================
        // Create a scene light
        //====================================================================
        scene.lights().add(new Light());

        //====================================================================
        // Parse the .md2 model
        //====================================================================

        String lfilePath = Environment.getExternalStorageDirectory().getPath(); //外部存储根目录
        String lfilename = "ogro.md2";
        lfilePath = lfilePath + "/vrtimedata/";
        IParser lparserMd2 = Parser.fileParser(Parser.Type.MD2,
                lfilePath, lfilename, false);

        lparserMd2.parse();
        // getParsedAnimationObject is used rather than getParsedObject because onTouchEvent needs
        // setFps, play and pause on the result.
        ogre = lparserMd2.getParsedAnimationObject();

        //缩放模型，并绕x轴和z轴各旋转-90度调整朝向
        ogre.scale().z = ogre.scale().y = ogre.scale().x = 0.06f;
        // Rotated -90 degrees about z and x, then moved 4 units along negative z and 2 down.
        ogre.rotation().z = -90;
        ogre.rotation().x = -90;
        ogre.position().z = -4;
        ogre.position().y = -2;
        scene.addChild(ogre);


        // Registered last, after the model is in the scene, since every callback writes to
        // scene.camera(). SENSOR_DELAY_UI asks for a rate suited to UI updates.
        mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    //动画是否正在播放
    boolean playing = false;

    // 2次触摸的屏幕，第1次顯示Idle動畫。第2次停下動畫
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Idle動畫
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            if (!playing) {
                // 30 frames per second is set again before every play.
                ogre.setFps(30);
                ogre.play();
                playing = true;
            } else {
                ogre.pause();
                playing = false;
            }

        }

        return true;

    }


    //摇一摇控制模型运动

    // 重力感应器的方向信息将会保存在mAccVals中
    private Number3d mAccVals;
    /**
     * Weight of each new reading in the low-pass filter; the previous value keeps 0.7.
     */
    private final float FILTERING_FACTOR = (float) 0.3;// 滤波系数

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    // 当传感器的值改变的时候回调该方法
    public void onSensorChanged(SensorEvent event) {

        // Ignores any event that is not from an accelerometer.
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER)
            return;
        // 低通滤波分理出重力加速度
        mAccVals.x = (float) (-event.values[1] * FILTERING_FACTOR
                + mAccVals.x * (1.0 - FILTERING_FACTOR));
        // Example: starting from 0 with a steady device y reading of -10, x becomes 3.0, then 5.1,
        // then 6.57, approaching 10. Device x feeds y the same way without negation.
        mAccVals.y = (float) (event.values[0] * FILTERING_FACTOR
                + mAccVals.y * (1.0 - FILTERING_FACTOR));

        // 移动相机.保证在一定范围内浮动
        scene.camera().position.x = mAccVals.x;
        // Halving x and scaling y by 0.2 keeps the camera within a small range. A filtered x of
        // 6.57 puts the camera at about 3.29.
        scene.camera().position.x *= 0.5f;
        scene.camera().position.y = mAccVals.y;
        scene.camera().position.y *= 0.2f;
        // Target x follows position x, so the camera slides sideways without turning; target y is
        // left as it was.
        scene.camera().target.x = scene.camera().position.x;
    }

    @Override
    public void updateScene() {
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no further readings reach this activity's scene.
        mSensorManager.unregisterListener(this);
        super.onDestroy();
    }
}
