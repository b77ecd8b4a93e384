/*
 * A freehand drawing view. Touch strokes are drawn into an offscreen bitmap, and onDraw copies
 * that bitmap to the screen. A touch-down draws a dot and starts a path, and each move extends the
 * path and draws it again. Lifting the finger replaces the path, so the next stroke starts fresh.
 * PEN and RUBBER use the same drawing code and the same paint; setGraffitiTool only changes the
 * paint's colour, to the stored colour or to white.
 */
package com.elleza.vrtime3.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class GraffitiView extends View {
    private Canvas mGraffitiCanvas;
    private Path mPath;
    /**
     * The last-position fields are written after each event but never read in this class.
     */
    private float m_touch_x,m_touch_y,m_touch_last_x,m_touch_last_y;

    private float mPenSize;
    private int mColor;
    private int mR;
    private int mG;
    private int mB;
    private Paint mPaint;
    private Bitmap mGraffitiBitmap;
    private GraffitiTool mGraffitiTool;

    public enum GraffitiTool {
        PEN, RUBBER
    }

    public GraffitiView(Context context){
        this(context, null);
    }

    public GraffitiView(Context context, AttributeSet attrs){
        this(context, attrs,0);
    }

    public GraffitiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        mGraffitiCanvas = new Canvas();
        mPenSize = 10;
        initPaint();
        initPath();
        // Set before the colour call so that setColor sees PEN and applies white to the paint. The
        // initial pen size is 10.
        mGraffitiTool = GraffitiTool.PEN;
        setColorFromRGB(255,255,255);
    }

    private void initPath(){
        mPath = new Path();
    }

    private void initPaint(){
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);

        setPenColor();
        initPenSize();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bitmap is created on the first frame, with the view's size at that moment, and is
        // kept afterwards.
        if(mGraffitiBitmap==null){
            mGraffitiBitmap = Bitmap.createBitmap(getWidth(),getHeight(), Bitmap.Config.ARGB_8888);
            mGraffitiCanvas.setBitmap(mGraffitiBitmap);
        }
        canvas.drawBitmap(mGraffitiBitmap,0,0,mPaint);
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction()==MotionEvent.ACTION_UP){
            // The path is replaced before the event is handled. draw ignores ACTION_UP, so the
            // finished stroke stays in the bitmap and the next ACTION_DOWN begins a new path.
            initPath();
        }
        graffitiOpertion(mGraffitiCanvas,event);
        return true;
    }

    private void graffitiOpertion(Canvas canvas, MotionEvent event){
        m_touch_x = event.getX();
        m_touch_y = event.getY();
        switch (mGraffitiTool) {
            case PEN:
                draw(canvas,event);
                break;
            case RUBBER:
                draw(canvas,event);
                break;
        }

        m_touch_last_x = m_touch_x;
        m_touch_last_y = m_touch_y;

        invalidate();
    }

    private void draw(Canvas canvas, MotionEvent event){

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            {
                // The paint is in STROKE style, so this draws a ring of width mPenSize around the
                // radius. Example: pen size 10 gives radius 2.5 and a ring from 0 to 7.5, which
                // looks like a solid dot 15 pixels across.
                float radius = mPenSize/4f;

                mGraffitiCanvas.drawCircle(m_touch_x,m_touch_y,radius,mPaint);

                mPath.moveTo(m_touch_x, m_touch_y);
                break;
            }

            case MotionEvent.ACTION_MOVE:
                // The whole path since touch-down is drawn again on every move, over its own
                // earlier pixels.
                mPath.lineTo(m_touch_x, m_touch_y);
                mGraffitiCanvas.drawPath(mPath, mPaint);
                break;
        }

    }

    /**
     * -1 keeps that component. While RUBBER is active the colour waits for the pen, and the paint
     * stays white.
     */
    public void setColorFromRGB(int r,int g,int b){
        if(r!=-1){
            mR = r;
        }
        if(g!=-1){
            mG = g;
        }
        if(b!=-1){
            mB = b;
        }
        setColor();
    }

    private void setColor(){
        mColor = Color.argb(255,mR,mG,mB);
        // While RUBBER is active, only mColor changes. setGraffitiTool(PEN) applies it later.
        if(mGraffitiTool!=GraffitiTool.RUBBER){
            setPenColor();
        }
    }

    private void initPenSize(){
        mPaint.setStrokeWidth(mPenSize);
    }

    public void setPenSize(float size){
        mPenSize = size;
        // The new width applies to later strokes; what is already drawn stays as it is.
        initPenSize();
    }

    private void setPenColor(){
        if(mPaint!=null){
            mPaint.setColor(mColor);
        }
    }

    private void setRubberColor(){
        if(mPaint!=null){
            mPaint.setColor(Color.WHITE);
        }
    }

    public void setGraffitiTool(GraffitiTool tool){
        // The paint colour is switched before the tool is stored. PEN restores mColor, including
        // any colour chosen while RUBBER was active.
        switch (tool) {
            case PEN:
                setPenColor();
                break;
            case RUBBER:
                setRubberColor();
                break;
        }
        mGraffitiTool = tool;
    }
}
