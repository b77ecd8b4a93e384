/*
 * Shows a parsed .3ds model on a transparent OpenGL surface stacked over a camera preview, and
 * lets touch gestures move the camera or scale the model. The overridden setup methods build two
 * layered frames, configure the GL surface for transparency and load the model into the scene.
 * onTouchEvent keeps a small state machine in mode. One finger sets DRAG, and each move shifts the
 * camera through setDrag. A second finger more than 10 pixels away sets ZOOM, and each change in
 * finger spread steps the model scale through setScale.
 */
package com.zalrazo;

import SyroRo.core.Object3dContainer;
import SyroRo.core.RendererActivity;
import SyroRo.parser.IParser;
import SyroRo.parser.Parser;
import SyroRo.vos.Light;

import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.elleza.vrtime3.view.CameraPreview;
import com.milavo.vrtime.R;

/**
 * 对3ds model的操作：2种手势操作：拖拽、缩放
 * 这里就在一个Activity添加2个FrameLayout来显示模型和相机
 */
public class My3DSAR extends RendererActivity {
    
    /**
     * Kept as a field so the null check in onCreateSetContentView creates the preview only when
     * none exists yet for this instance.
     */
    @SuppressWarnings("unused")
    // 相机
    public CameraPreview screen = null;
    /**
     * abc1 hosts the camera preview and abc2 the GL surface; both come from R.layout.ar_layout.
     */
    FrameLayout frmLayout, frmLayout2;
    /**
     * In NONE, moves are ignored until the next ACTION_DOWN sets DRAG again.
     */
    private static final int NONE = 0;
    // 拖动
    private static final int DRAG = 1;
    // 缩放
    private static final int ZOOM = 2;

    /**
     * Root object returned by the .3ds parser. setScale reads and writes its scale, so it must be
     * set by initScene before any zoom gesture.
     */
    private Object3dContainer monster;
    /** 当前模式 */
    private int mode = NONE;
    /** 用于拖动 */
    private float startX, startY, endX, endY;
    /** 两个手指的开始距离 */
    private float oriDis = 1f;
    /** 缩放步长 */
    private float scaleStep = 0.01f;

    @Override
    protected void onCreateSetContentView() {
        Window win = getWindow(); // 设置为全屏模式	
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to come before setContentView, because Android throws if a
        // window feature is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ar_layout);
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
        // Drawing the GL surface above the window with an 8-bit alpha channel and a transparent
        // pixel format lets the camera preview show through wherever the scene draws nothing. The
        // 16 asks for a depth buffer, and stencil is 0.
        _glSurfaceView.setZOrderOnTop(true);
        _glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        _glSurfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
    }

    @Override
    public void updateScene() {
    }

    @Override
    public void initScene() {

        // Zero in every channel, alpha included, keeps the cleared background transparent over the
        // preview.
        scene.backgroundColor().setAll(0);

        //====================================================================
        // Create a light
        //====================================================================
        scene.lights().add(new Light());


        //====================================================================
        // Parse the .3ds model
        //====================================================================

        String lfilePath = Environment.getExternalStorageDirectory().getPath(); //外部存储根目录
        String lfilename = "katong.3ds";
        lfilePath = lfilePath + "/vrtimedata/";
        IParser lparser = Parser.fileParser(Parser.Type.MAX_3DS,
                lfilePath, lfilename, false);
        // Parsing runs synchronously here, so getParsedObject is read only after parse returns.
        lparser.parse();


        monster = lparser.getParsedObject();


        // Starting at 0.1 keeps the model inside the 0.05 to 0.3 range that setScale clamps to.
        monster.scale().z = monster.scale().y = monster.scale().x = 0.1f;


        scene.addChild(monster);
    }

    /** 用于滑动屏幕，就是设置相机位置 */
    private void setDrag(float disX, float disY) {
        //由于这个x和y是上次手指位置和当前位置的差值，所以相机位置应该在原基础上增加差值
        scene.camera().position.x = scene.camera().position.x + disX;
        scene.camera().position.y = scene.camera().position.y + disY;

        // The target is rebuilt from the new position on every call, with x negated and y copied.
        // For example, position x 0.3 gives target x -0.3.
        scene.camera().target.x = -(scene.camera().position.x);
        scene.camera().target.y = (scene.camera().position.y);
    }

    /** 用于缩放 step为缩放步长（未使用），flag为方向判断：0放大，其他缩小 */
    private void setScale(float step, int flag) {
        // Only x is read, because this method and initScene always write the same value to all
        // three axes.
        float newScale = monster.scale().x;
        if (flag == 0) {// 每次放大一个步长
            newScale += scaleStep;
        } else {
            newScale -= scaleStep;
        }
        // 限制缩放范围
        if (newScale > 0.3) {
            newScale = 0.3f;
        }
        if (newScale < 0.05) {
            newScale = 0.05f;
        }
        monster.scale().z = monster.scale().y = monster.scale().x = newScale;
    }

    //计算两手指间的距离。用三角形勾股定理。进行2点间的距离
    public static float distance(MotionEvent event) {
        // Needs at least two pointers. It is called on ACTION_POINTER_DOWN and on moves in ZOOM,
        // and ZOOM ends when a pointer lifts. Example: pointers at (0,0) and (30,40) give 50.
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);//两手指间的平面距离
    }

    //计算两手指间中点坐标。这里明显是中点公式
    public static PointF middle(MotionEvent event) {
        // Example: pointers at (100,200) and (300,400) give (200,300).
        float x = (event.getX(1) + event.getX(0)) / 2;
        float y = (event.getY(1) + event.getY(0)) / 2;
        return new PointF(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking strips the pointer index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
        // match whichever finger caused them.
        switch (event.getAction() & MotionEvent.ACTION_MASK){

            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                mode = DRAG;
                break;

            case MotionEvent.ACTION_UP:
                mode = NONE;
                break;

            // mode becomes NONE rather than DRAG, so the finger still down does nothing until
            // every finger lifts and one touches again.
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;

            // 当屏幕上有多个点被按住时
            case MotionEvent.ACTION_POINTER_DOWN:
                // 两手指距离大于10时进入缩放模式
                oriDis = distance(event);//两手指间的平面距离
                // A spread of 10 or less leaves mode at DRAG, so moves of the first pointer keep
                // dragging.
                if (oriDis > 10f) {
                    mode = ZOOM;
                }
                break;

            case MotionEvent.ACTION_MOVE:

                if (mode == DRAG) {
                    endX = event.getX();
                    endY = event.getY();

                    //这里分别算出来正常x和y的高度，然后用此值来确定模型位置
                    float disX = startX == 0 ? 0 : (endX - startX) / startX;
                    // The move is scaled by the start position. For example, startX 200 and endX
                    // 220 adds 0.1 to camera x. A start at 0, the screen edge, adds nothing on its
                    // axis.
                    float disY = startY == 0 ? 0 : (endY - startY) / startY;

                    setDrag(disX, disY);

                    //这里，由于每次事件都会被调用，所以如果用初始值对比会导致跳过。于是用当前值作为初始值就行
                    startX = endX;
                    startY = endY;
                } else if (mode == ZOOM) {
                    float newDist = distance(event);//两手指间的平面距离
                    // Each change triggers one fixed 0.01 step whatever its size: spreading from
                    // 100 to 140 or to 101 both add 0.01.
                    float rowDis = newDist - oriDis;
                    //这个距离若有变化才操作
                    if (rowDis != 0) {
                        //新距离大于10时才操作
                        if (newDist > 10f) {
                            if (rowDis > 0)//正值的话就是放大model
                            {
                                setScale(scaleStep, 0);
                            } else
                            // 缩小model
                            {
                                setScale(scaleStep, 1);
                            }
                        }
                        // Updated only when the distance changed, so each move compares with the
                        // previous one. A spread of 10 or less still updates it, but without
                        // scaling.
                        oriDis = newDist;
                    }
                }

            default:
                break;

        }

        // Returning true consumes every event, which keeps later moves and pointer events arriving
        // after ACTION_DOWN.
        return true;
    }
}
