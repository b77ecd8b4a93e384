/*
 * A small preview view that shows the current pen as one filled dot in its centre. Its diameter is
 * the size and its colour is the colour set through setSize and setColor. Each setter updates the
 * shared paint and redraws the dot into an offscreen bitmap. onDraw creates that bitmap the first
 * time it runs and then copies it to the screen.
 */
package com.elleza.vrtime3.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;

public class GraffitiShowView extends View {

    private Context mContext;
    /**
     * The last RGB components, kept so that setColor(r, g, b) can replace only some of them.
     */
    private int mR;
    private int mG;
    private int mB;
    private float mSize;
    private int mColor;
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private Paint mPaint;

    public GraffitiShowView(Context context) {
        this(context, null);
    }

    public GraffitiShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GraffitiShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The first frame creates and attaches the bitmap. The white fill is then wiped by
        // drawPoint's CLEAR, so the dot ends up on a transparent background.
        if (mBitmap == null) {
            mBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            mCanvas.setBitmap(mBitmap);
            mCanvas.drawBitmap(mBitmap, 0, 0, mPaint);
            mCanvas.drawColor(Color.WHITE);
            drawPoint(mCanvas);

        }
        canvas.drawBitmap(mBitmap, 0, 0, mPaint);
    }

    private void init(Context context) {
        this.mContext = context;
        this.initCanvas();
        this.initColor();
        this.initSize();
        this.initPen();
    }

    private void initCanvas() {
        mCanvas = new Canvas();
    }

    private void initColor() {
        setColor(255, 0, 0);
    }

    private void initSize() {
        setSize(4);
    }

    private void initPen() {
        mPaint = new Paint();
        // FILL makes the dot a solid disc of diameter mSize; the stroke width has no effect on its
        // size.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        setPenProperty();
    }

    /**
     * The null check is needed because initColor and initSize run before initPen creates mPaint;
     * initPen then applies them.
     */
    private void setPenProperty() {
        if (mPaint != null) {
            mPaint.setStrokeWidth(mSize);
            mPaint.setColor(mColor);
            drawPoint(mCanvas);
        }
    }

    private void drawPoint(Canvas canvas) {
        // Clears the whole canvas first, so only the newest dot remains. Example: size 4 gives a
        // disc of radius 2 at the centre. invalidate then asks onDraw to copy the bitmap to the
        // screen.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, mSize / 2, mPaint);

        invalidate();
    }


    public void setColor(int r, int g, int b) {
        // -1 keeps the stored component. Example: after the initial (255, 0, 0), setColor(-1, 128,
        // -1) gives rgb(255, 128, 0).
        mR = r == -1 ? mR : r;
        mG = g == -1 ? mG : g;
        mB = b == -1 ? mB : b;
        mColor = Color.rgb(mR, mG, mB);
        setPenProperty();
    }

    public void setSize(float size) {
        mSize = size;
        setPenProperty();
    }

    public void setColor(int color) {
        // Sets the colour directly and leaves mR, mG and mB unchanged, so a later setColor(r, g,
        // b) with -1 components starts again from the old components.
        mColor = color;
        setPenProperty();
    }

}
