/*
 * A base class for circular, button-like elements drawn on a shared canvas. draw paints a
 * background bitmap at (mPointX, mPointY). A touch-down is tested against a circle of radius
 * mRadius around that same point. Subclasses set the position, radius and background, and can use
 * density from SystemTools for their sizes.
 */
package com.elleza.vrtime3.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.elleza.vrtime3.tools.SystemTools;

public class LayersButton {

    private Bitmap mBackground;
    protected int mRadius;
    protected int mPointY;
    protected int mPointX;
    protected Paint mPaint;
    protected float density;

    protected LayersButton(){
        this.init();
    }

    protected void init(){
        density = SystemTools.getDensity();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    protected void draw(Canvas canvas){
        canvas.drawBitmap(mBackground,mPointX,mPointY,mPaint);
    }

    public void setMotionEvent(MotionEvent event){
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only touch-down events are tested; moves and lifts are ignored.
                this.isClick((int)event.getX(),(int)event.getY());
                break;
        }
    }

    protected boolean isClick(int currentX,int currentY){
        boolean res = false;
        int distanceBetweenTwoPoints = this.getDistanceBetweenTwoPoints(currentX, currentY, mPointX, mPointY);
        // The boundary counts as a hit. Example: radius 5 and a distance of exactly 5 returns
        // true.
        if(distanceBetweenTwoPoints<=mRadius){
            res = true;
        }else{
            res = false;
        }
        return res;
    }

    protected int getDistanceBetweenTwoPoints(int currentX, int currentY, int pointX, int pointY) {
        // Euclidean distance, truncated to int. Example: (3, 4) against (0, 0) gives 5; (1, 1)
        // gives 1.41, truncated to 1.
        return (int)Math.sqrt( (currentX-pointX)*(currentX-pointX) + (currentY-pointY)*(currentY-pointY));
    }

}
