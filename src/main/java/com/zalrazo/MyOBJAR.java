/*
 * Shows a .obj model on a transparent OpenGL surface in a full-screen window locked to landscape,
 * and moves the camera from low-pass filtered accelerometer readings. onCreateSetContentView gets
 * the sensor handles, creates the mAccVals filter state and adds the GL surface to abc2. abc1 is
 * looked up but gets no view here. initScene parses the model and only then registers for
 * accelerometer updates, and onDestroy unregisters. Each reading updates mAccVals and the camera
 * position.
 */
package com.zalrazo;

import SyroRo.core.Object3dContainer;
import SyroRo.core.RendererActivity;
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
import android.os.Environment;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.milavo.vrtime.R;

/**
 * 读取obj文件
 * 整合android相机API来获取视频画面,接受重力感应器处理,来操作opengl的渲染。
 */
public class MyOBJAR extends RendererActivity implements SensorEventListener {

    // 重力感应
    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    FrameLayout frmLayout, frmLayout2;
    // 重力感应器的方向信息将会保存在mAccVals中
    private Number3d mAccVals;
    /**
     * Weight of each new reading in the filter; the previous value keeps 0.7.
     */
    private final float FILTERING_FACTOR = (float) 0.3;// 滤波系数

    @Override
    protected void onCreateSetContentView() {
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
        // Must exist before initScene registers the listener, because onSensorChanged reads and
        // writes it on every reading.
        mAccVals = new Number3d();

        // 视频预览窗口
        frmLayout = (FrameLayout) findViewById(R.id.abc1);
        // opgl窗口
        frmLayout2 = (FrameLayout) findViewById(R.id.abc2);
        frmLayout2.addView(_glSurfaceView);
    }


    @Override
    protected void glSurfaceViewConfig() {
        // The GL surface goes on top with an alpha channel and a transparent format, so the
        // cleared background with alpha 0 stays see-through.
        _glSurfaceView.setZOrderOnTop(true);
        _glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        _glSurfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
    }

    private Object3dContainer objModel;


    @Override
    public void initScene() {
        // Add a view specific light
        scene.lights().add(new Light());

        // Remove the default scene's background color
        scene.backgroundColor().setAll(0);


        //====================================================================
        // Parse the .obj model
        //====================================================================

        String lfilePath = Environment.getExternalStorageDirectory().getPath(); //外部存储根目录
        String lfilename = "dog1.obj";
        lfilePath = lfilePath + "/vrtimedata/";
        // The model is read synchronously from vrtimedata/dog1.obj under the external storage
        // root. The last argument is true here, unlike the .3ds and .md2 viewers.
        IParser lparser = Parser.fileParser(Parser.Type.OBJ,
                lfilePath, lfilename, true);
        lparser.parse();

        objModel = lparser.getParsedObject();

        // 0.002 on every axis, a much smaller factor than the other two viewers use.
        objModel.scale().z = objModel.scale().y = objModel.scale().x = 0.002f;
        scene.addChild(objModel);


        // Registered after the model is in the scene, since every callback writes to
        // scene.camera().
        mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_UI);
    }


    @Override
    public void updateScene() {

    }



    //重力传感器被改变时执行
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER)
            return;
        // 低通滤波分理出重力加速度
        mAccVals.x = (float) (-event.values[1] * FILTERING_FACTOR
                + mAccVals.x * (1.0 - FILTERING_FACTOR));
        // Example: from 0, a steady device x reading of 10 gives y 3.0, then 5.1, then 6.57,
        // approaching 10. Device y feeds x the same way, negated.
        mAccVals.y = (float) (event.values[0] * FILTERING_FACTOR
                + mAccVals.y * (1.0 - FILTERING_FACTOR));

        scene.camera().position.x = mAccVals.x;
        // Halving x and scaling y by 0.2 keeps the camera near the origin. A filtered y of 6.57
        // puts the camera at about 1.31.
        scene.camera().position.x *= 0.5f;
        scene.camera().position.y = mAccVals.y;
        scene.camera().position.y *= 0.2f;
        // Target x follows position x, so the camera slides sideways without turning.
        scene.camera().target.x = scene.camera().position.x;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no further readings reach this activity's scene.
        mSensorManager.unregisterListener(this);
        super.onDestroy();
    }
}
