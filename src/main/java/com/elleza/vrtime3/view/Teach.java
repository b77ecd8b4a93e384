/*
 * Animates a finger bitmap along a fixed looping path and reports each step as a synthetic touch
 * event for a layers panel. Each call to draw advances the state machine by one step and then
 * paints the bitmap at x, y, so the speed depends on the frame rate. In the move phase, the first
 * frame sends ACTION_UP at the path's start point and the later frames step through the points
 * with ACTION_MOVE. After the last point, a pause phase counts up to need_stop_time and then
 * restarts the loop from index 0. The caller reads the single shared event object through
 * getMotionEvent.
 */
package com.elleza.vrtime3.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.elleza.vrtime3.tools.BitmapTools;
import com.elleza.vrtime3.tools.SystemTools;
import com.milavo.vrtime.R;

public class Teach {
    private Bitmap handBitmap;
    private Paint mPaint;
    private int x, y;
    /**
     * One instance is changed in place every frame, so callers holding it always see the latest
     * action and location.
     */
    private LayersPanelView.MyMotionEvent mEvent;
    /**
     * Each row is {x, y} in pixels, already scaled by screen density.
     */
    private int[][] path;
    private int path_index;
    private final int STATE_MOVE = 1;
    private final int STATE_STOP = 2;
    private int STATE = STATE_MOVE;

    private int start_move_x;
    private int start_move_y;
    private int end_move_x;
    private int end_move_y;

    /**
     * Grows by 5 per paused frame. With need_stop_time at 200, that means 40 counting frames plus
     * one reset frame.
     */
    private int stop_time;
    private int need_stop_time;
    private float dpi;

    public Teach() {
        init();
    }

    private void init() {
        handBitmap = BitmapTools.getBitmapFromRes(R.drawable.finger);
        mPaint = new Paint();
        // Screen density as a float, used to turn path coordinates into pixels.
        dpi = SystemTools.getDensity() / 1.0f;
        initPath();
        start_move_x = path[0][0];
        start_move_y = path[0][1];
        end_move_x = 300;
        end_move_y = 300;
        x = start_move_x;
        y = start_move_y;
        stop_time = 0;
        need_stop_time = 200;
        path_index = 0;
        mEvent = new LayersPanelView.MyMotionEvent();
    }

    /**
     * Advancing before painting means the bitmap already shows the new step on this frame.
     */
    public void draw(Canvas canvas) {
        run();
        canvas.drawBitmap(handBitmap, x, y, mPaint);
    }

    /**
     * Always returns the same object, whose contents change on each draw call.
     */
    public LayersPanelView.MyMotionEvent getMotionEvent() {
        return mEvent;
    }

    private void run() {

        switch (STATE) {
            case STATE_MOVE:
                move();
                break;
            case STATE_STOP:
                stop();
                break;
        }
    }

    private void move() {
        if (path_index < path.length - 1) {
            // At the loop start this step only sends ACTION_UP at the first point and does not
            // move x, y.
            if (path_index == 0) {
                mEvent.setAction(MotionEvent.ACTION_UP);
                mEvent.setLocation(path[0][0], path[0][1]);
                path_index++;
            } else {

                // The index is increased before it is read, so each frame after the first moves to
                // the next point.
                path_index++;
                x = path[path_index][0];
                y = path[path_index][1];
                mEvent.setAction(MotionEvent.ACTION_MOVE);
                mEvent.setLocation(x, y);
            }
        } else {
            // On the last point the event keeps its final ACTION_MOVE, and the bitmap stays still
            // throughout the pause.
            STATE = STATE_STOP;
        }

    }

    private void stop() {
        if (stop_time >= need_stop_time) {
            STATE = STATE_MOVE;
            stop_time = 0;
            // Resetting to 0 makes the next move frame send ACTION_UP again, which starts a new
            // gesture.
            path_index = 0;
        } else {
            stop_time += 5;
        }
    }

    private void initPath() {
        // Each coordinate is multiplied by density and then truncated. For example, at density 1.5
        // the first point becomes (340, 448).
        path = new int[][]{
                {(int) (227 * dpi), (int) (299 * dpi)}, {(int) (223 * dpi), (int) (305 * dpi)},
                {(int) (216 * dpi), (int) (312 * dpi)}, {(int) (205 * dpi), (int) (316 * dpi)},
                {(int) (178 * dpi), (int) (332 * dpi)}, {(int) (174 * dpi), (int) (336 * dpi)},
                {(int) (168 * dpi), (int) (346 * dpi)}, {(int) (163 * dpi), (int) (358 * dpi)},
                {(int) (158 * dpi), (int) (370 * dpi)}, {(int) (157 * dpi), (int) (384 * dpi)},
                {(int) (155 * dpi), (int) (395 * dpi)}, {(int) (153 * dpi), (int) (405 * dpi)},
                {(int) (151 * dpi), (int) (417 * dpi)}, {(int) (151 * dpi), (int) (428 * dpi)},
                {(int) (151 * dpi), (int) (438 * dpi)}, {(int) (151 * dpi), (int) (448 * dpi)},
                {(int) (152 * dpi), (int) (461 * dpi)}, {(int) (155 * dpi), (int) (473 * dpi)},
                {(int) (158 * dpi), (int) (481 * dpi)}, {(int) (160 * dpi), (int) (483 * dpi)},
                {(int) (163 * dpi), (int) (491 * dpi)}, {(int) (166 * dpi), (int) (501 * dpi)},
                {(int) (169 * dpi), (int) (512 * dpi)}, {(int) (176 * dpi), (int) (529 * dpi)},
                {(int) (180 * dpi), (int) (541 * dpi)}, {(int) (186 * dpi), (int) (551 * dpi)},
                {(int) (193 * dpi), (int) (563 * dpi)}, {(int) (199 * dpi), (int) (569 * dpi)},
                {(int) (207 * dpi), (int) (574 * dpi)}, {(int) (215 * dpi), (int) (578 * dpi)},
                {(int) (223 * dpi), (int) (580 * dpi)}, {(int) (230 * dpi), (int) (583 * dpi)},
                {(int) (237 * dpi), (int) (583 * dpi)}, {(int) (245 * dpi), (int) (584 * dpi)},
                {(int) (256 * dpi), (int) (585 * dpi)}, {(int) (266 * dpi), (int) (584 * dpi)},
                {(int) (277 * dpi), (int) (579 * dpi)}, {(int) (290 * dpi), (int) (572 * dpi)},
                {(int) (300 * dpi), (int) (557 * dpi)}, {(int) (313 * dpi), (int) (539 * dpi)},
                {(int) (322 * dpi), (int) (532 * dpi)}, {(int) (330 * dpi), (int) (519 * dpi)},
                {(int) (338 * dpi), (int) (500 * dpi)}, {(int) (346 * dpi), (int) (482 * dpi)},
                {(int) (349 * dpi), (int) (468 * dpi)}, {(int) (349 * dpi), (int) (454 * dpi)},
                {(int) (350 * dpi), (int) (440 * dpi)}, {(int) (350 * dpi), (int) (427 * dpi)},
                {(int) (350 * dpi), (int) (418 * dpi)}, {(int) (350 * dpi), (int) (416 * dpi)},
                {(int) (348 * dpi), (int) (406 * dpi)}, {(int) (344 * dpi), (int) (397 * dpi)},
                {(int) (340 * dpi), (int) (393 * dpi)}, {(int) (335 * dpi), (int) (386 * dpi)},
                {(int) (330 * dpi), (int) (377 * dpi)}, {(int) (325 * dpi), (int) (368 * dpi)},
                {(int) (322 * dpi), (int) (363 * dpi)}, {(int) (318 * dpi), (int) (355 * dpi)},
                {(int) (314 * dpi), (int) (348 * dpi)}, {(int) (309 * dpi), (int) (344 * dpi)},
                {(int) (303 * dpi), (int) (340 * dpi)}, {(int) (297 * dpi), (int) (337 * dpi)},
                {(int) (290 * dpi), (int) (334 * dpi)}, {(int) (284 * dpi), (int) (331 * dpi)},
                {(int) (277 * dpi), (int) (328 * dpi)}, {(int) (272 * dpi), (int) (327 * dpi)},};
    }

}
