/*
 * A freehand drawing view that paints on an offscreen bitmap with a white background. It has two
 * paints: a pen in the chosen colour and a rubber in white. Both share the size and a
 * CornerPathEffect that rounds the joins between segments. Each touch-down puts a filled dot and
 * starts a path, each move draws the path again, and touch-up adds the last point, caps it with a
 * dot and replaces the path. setTool only chooses which paint the next events use, and getGraffiti
 * returns the bitmap itself.
 */
package com.elleza.vrtime3.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class GraffitiView1 extends View {

    private Context mContext;
    private GraffitiTool mTool;
    private Canvas mMainCanvas;
    private Bitmap mMainBitmap;
    private CornerPathEffect mCornerPathEffect;
    private Path mMainPath;
    /**
     * The last RGB components, so that setColor(r, g, b) can replace only some of them.
     */
    private int mR;
    private int mG;
    private int mB;
    private float mSize;
    private int mColor;
    private Paint mPaintPen;
    private Paint mPaintRubber;
    private Paint mPaintPoint;

    public enum GraffitiTool{
        PEN,RUBBER
    }

    public GraffitiView1(Context context){
        this(context, null);
    }

    public GraffitiView1(Context context, AttributeSet attrs){
        this(context, attrs,0);
    }

    public GraffitiView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    private void init(Context context){
        this.mContext = context;
        mTool = GraffitiTool.PEN;
        this.initTools();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The first frame creates the bitmap at the view's current size and fills it white, the
        // same colour the rubber paints with.
        if(mMainBitmap==null){
            mMainBitmap = Bitmap.createBitmap(getWidth(),getHeight(), Bitmap.Config.ARGB_8888);
            mMainCanvas.setBitmap(mMainBitmap);
            mMainCanvas.drawBitmap(mMainBitmap,0,0,mPaintPen);
            mMainCanvas.drawColor(Color.WHITE);
        }
        canvas.drawBitmap(mMainBitmap,0,0,mPaintPen);
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.graffiti(mMainCanvas,event);
        return true;
    }

    private void graffiti(Canvas canvas, MotionEvent event) {

        switch (mTool) {
            case PEN:
                this.graffitiDraw(mPaintPen,mMainCanvas,event);
                break;
            case RUBBER:
                this.graffitiDraw(mPaintRubber,mMainCanvas,event);

                break;
        }
        invalidate();
    }

    private void graffitiDraw(Paint paint,Canvas canvas, MotionEvent event){
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Switched to FILL only for the dot, so that it is a solid disc of diameter mSize,
                // then back to STROKE for the path. Example: size 4 gives a dot of radius 2.
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(event.getX(),event.getY(),mSize/2,paint);
                paint.setStyle(Paint.Style.STROKE);

                mMainPath.moveTo(event.getX(), event.getY());

                break;
            case MotionEvent.ACTION_MOVE:
                mMainPath.lineTo(event.getX(), event.getY());
                // The whole path since touch-down is drawn again on each move; the corner effect
                // rounds its joins with radius 5.
                canvas.drawPath(mMainPath, paint);
                break;
            case MotionEvent.ACTION_UP:
                // The final point is added and the path drawn again before the closing dot, so the
                // stroke reaches the lift point. The path is then replaced, so the next stroke
                // does not reconnect to this one.
                mMainPath.lineTo(event.getX(), event.getY());
                canvas.drawPath(mMainPath, paint);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(event.getX(),event.getY(),mSize/2,paint);
                paint.setStyle(Paint.Style.STROKE);
                this.initPath();
                break;
        }
    }

    private void initTools(){
        // The order matters. Size and colour are stored before the paints exist, so their setters
        // skip the paints for now. The path effect must exist before initPen and initRubber attach
        // it. Those two then pick up the stored size and colour.
        this.initCanvas();
        this.initPath();
        this.initSize();
        this.initColor();
        this.initPathEffect();
        this.initPen();
        this.initRubber();
    }

    private void initCanvas(){
        mMainCanvas = new Canvas();
    }

    private void initColor(){
        setColor(255,0,0);
    }

    private void initSize(){
        setSize(4);
    }

    private void initPen(){
        mPaintPen = new Paint();
        mPaintPen.setStyle(Paint.Style.STROKE);
        mPaintPen.setAntiAlias(true);
        mPaintPen.setPathEffect(mCornerPathEffect);
        setPenProperty();
    }

    private void setPenProperty(){
        if(mPaintPen!=null){
            mPaintPen.setStrokeWidth(mSize);
            mPaintPen.setColor(mColor);
        }
    }

    private void initRubber(){
        mPaintRubber = new Paint();
        mPaintRubber.setStyle(Paint.Style.STROKE);
        mPaintRubber.setAntiAlias(true);
        mPaintRubber.setColor(Color.WHITE);
        mPaintRubber.setPathEffect(mCornerPathEffect);
        setRubberProperty();
    }

    private void setRubberProperty(){
        if(mPaintRubber!=null){
            // Only the width follows the setters; the rubber's colour stays white whatever
            // setColor is given.
            mPaintRubber.setStrokeWidth(mSize);
        }
    }

    private void initPath() {
        mMainPath = new Path();
    }

    private void initPathEffect() {
        mCornerPathEffect = new CornerPathEffect(5);
    }

    public void setTool(GraffitiTool tool){
        // Takes effect on the next touch event. A tool switch in the middle of a stroke continues
        // the same path with the other paint.
        this.mTool = tool;
    }

    public void setSize(float size){
        this.mSize = size;
        this.setPenProperty();
        this.setRubberProperty();
    }

    public void setColor(int r,int g,int b){
        // -1 keeps the stored component. Example: after the initial (255, 0, 0), setColor(-1, -1,
        // 200) gives rgb(255, 0, 200).
        mR = r == -1 ? mR : r;
        mG = g == -1 ? mG : g;
        mB = b == -1 ? mB : b;

        this.mColor = Color.rgb(mR, mG, mB);
        this.setPenProperty();
        this.setRubberProperty();
    }

    public void setColor(int color){
        // Sets the colour directly and leaves mR, mG and mB unchanged, so a later setColor(r, g,
        // b) with -1 components starts again from the old components.
        this.mColor = color;
        this.setPenProperty();
        this.setRubberProperty();
    }

    public Bitmap getGraffiti(){
        // The live bitmap, so later strokes keep changing it; null before the first onDraw.
        return mMainBitmap;
    }

}
