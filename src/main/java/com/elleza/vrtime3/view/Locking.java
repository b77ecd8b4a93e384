/*
 * Draws and drives a lock control on a canvas the caller supplies: a pulsing lock bitmap that,
 * when pressed, grows a ring and shows three cube items around it, plus two corner items.
 * setMotionEvent moves the int field STATE through its states from touches, draw renders each
 * frame according to STATE, and the public MENU_STATE field reports which item was picked.
 * setLocation must be called while STATE is breathing to place the lock and compute the item
 * positions; until then the corner items sit at (-100,-100) and the cube positions are zero.
 * Vibration flags make a highlight vibrate once rather than on every frame.
 */
package com.elleza.vrtime3.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.view.MotionEvent;

import com.elleza.vrtime3.tools.BitmapTools;
import com.elleza.vrtime3.tools.SystemTools;
import com.elleza.vrtime3.tools.VibratorTools;
import com.milavo.vrtime.App;
import com.milavo.vrtime.R;

public class Locking {
	public interface OnTouch {
		void lockingViewOnDown();
		void blankOnDown();
	}
	private OnTouch mOnTouch;
	private Paint mPaint;
	/**
	 * Lock centre in canvas pixels; starts at (150,150) and changes only through setLocation while
	 * breathing.
	 */
	private int mPointX;
	private int mPointY;
	/**
	 * Lock hit radius, and the distance from the lock centre to the inner edge of each cube; set
	 * from the lock bitmap width.
	 */
	private int radius;
	/**
	 * Current radius of the ring drawn around the lock in menu states; grows in expansion and
	 * falls back to radius when a touch ends outside the cubes.
	 */
	private int expansion_v;
	public static final int STATE_BREATHING = 1;//涵义1：呼吸锁；2：涵义2：菜单显示（第一层）；3：进入（第一子菜单）
	/**
	 * STATE values 2 to 5 are the menu states, where drags and releases over cubes count; 6 and 7
	 * come only from a press on a corner item and have no case in draw, so nothing is drawn for
	 * them.
	 */
	private final int STATE_SHOW_MENU = 2;
	private final int STATE_MENU_CUBEBOX_1 = 3;
	private final int STATE_MENU_CUBEBOX_2 = 4;
	private final int STATE_MENU_CUBEBOX_3 = 5;
	private final int STATE_MENU_MY_FOOTPRINT = 6;
	private final int STATE_MENU_JOIN_US = 7;
	public static final int MENU_NONE = 256;
	public static final int MENU_CUBEBOX_1 = 257;
	public static final int MENU_CUBEBOX_2 = 258;
	public static final int MENU_CUBEBOX_3 = 259;
	public static final int MENU_MY_FOOTPRINT = 260;
	public static final int MENU_JOIN_US = 261;
	/**
	 * The caller reads this. It is set on ACTION_UP over a cube of a menu opened by pressing the
	 * lock, or on ACTION_DOWN over the footprint or join-us item, and reset to MENU_NONE on
	 * ACTION_UP elsewhere.
	 */
	public int MENU_STATE = MENU_NONE;
	private int STATE = STATE_BREATHING;
	private Bitmap mCubeboxMenu_1;
	private Bitmap mCubeboxMenu_2; 
	private Bitmap mCubeboxMenu_3;
	private Bitmap mCubeboxMenu_3_new;
	private Bitmap mLockingBitmap;
	private Bitmap mCubeboxMenu_JoinUs;
	private Bitmap mCubeboxMenu_MyFootPrint;
	private float density;
	private int radius_s;
	private double angle;
	private double rotate_speed;
	private boolean speed_rising;
	private boolean angle_rising;
	private boolean breath;
	/**
	 * breath_v is the paint alpha used while breathing, and breath says whether it is rising.
	 */
	private int breath_v;
	/**
	 * Hit radius for the cubes and corner items, also used for the highlight circle.
	 */
	private int menu_radiu;
	private int menu_cube_1_x;
	private int menu_cube_1_y;
	private int menu_cube_2_x;
	private int menu_cube_2_y;
	private int menu_cube_3_x;
	private int menu_cube_3_y;
	private int menu_my_foot_print_x;
	private int menu_my_foot_print_y;
	private int menu_join_us_x;
	private int menu_join_us_y;
	/**
	 * Each flag allows one vibration: it is cleared when its highlight first draws and set again
	 * by the state drawn before it, so staying in a state vibrates only once.
	 */
	private boolean can_locking_shock;
	private boolean can_menu_box_shock;
	/**
	 * Shared by cube 2 and cube 3, so sliding straight from one to the other gives no second
	 * vibration until a SHOW_MENU frame sets it again.
	 */
	private boolean can_menu_create_blb_shock;
	public void setOnTouch(OnTouch onTouch) {
		this.mOnTouch = onTouch;
	}
	public Locking(){
		init();
	}
	private void init() {
		density = SystemTools.getDensity();
		
		mLockingBitmap = BitmapTools.getBitmapFromRes(R.drawable.buttion_hdjs);
		mCubeboxMenu_1 = BitmapTools.getBitmapFromRes(R.drawable.buttion_fx);
		mCubeboxMenu_2 = BitmapTools.getBitmapFromRes(R.drawable.buttion_ty);
		mCubeboxMenu_3 = BitmapTools.getBitmapFromRes(R.drawable.buttion_wdzj);
		mCubeboxMenu_3_new = BitmapTools.getBitmapFromRes(R.drawable.buttion_wdzj_new);
		// Only the width of this bitmap is read, to place the corner items in setLocation.
		mCubeboxMenu_MyFootPrint = BitmapTools.getBitmapFromRes(R.drawable.buttion_ty);
		mCubeboxMenu_JoinUs = BitmapTools.getBitmapFromRes(R.drawable.buttion_zm);
		breath = true;
		breath_v = 50;
		
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(6);
		mPaint.setColor(Color.BLACK);
		mPaint.setStyle(Style.STROKE);
		
		mPointX = 150;
		mPointY = 150;
		radius = (int) (100* density);
		// radius is the full lock bitmap width, so with a 200-pixel bitmap a touch closer than 200
		// pixels to the centre counts as on the lock, half a bitmap beyond its drawn edge.
		radius = mLockingBitmap.getWidth()/1;
		expansion_v = radius;
		// For a 120-pixel cube this gives 65.
		menu_radiu = mCubeboxMenu_1.getWidth()/2+5;
		radius_s = 58;
		angle = 1;
		rotate_speed = 1;
		speed_rising = true;
		angle_rising = true;
		can_locking_shock = true;
		can_menu_box_shock = true;
		can_menu_create_blb_shock = true;
		// Corner items start off the canvas until setLocation places them.
		menu_my_foot_print_y = -100;
		menu_my_foot_print_x = -100;
		menu_join_us_y = -100;
		menu_join_us_x = -100;
	}
	/**画布准备就绪後调用此方法**/
	public void draw(Canvas canvas){
		// Each call advances the breathing or expansion animation by one step, so animation speed
		// follows how often the caller draws.
		switch (STATE) {
		case STATE_BREATHING:
			// breathing sets the shared paint's alpha, so both bitmaps below pulse together.
			breathing();
			drawBitmapByCenterPoint(canvas, mLockingBitmap, mPaint, mPointX, mPointY);
			drawBitmapByCenterPoint(canvas, mCubeboxMenu_JoinUs, mPaint, menu_join_us_x, menu_join_us_y);
			// Re-arms the opening vibration so the next press on the lock vibrates again.
			can_locking_shock = true;
			break;
		case STATE_SHOW_MENU:
			// Grows the ring before drawing so this frame uses the new radius.
			expansion();
			// Restores full opacity, since the breathing state leaves the shared paint at a
			// partial alpha.
			mPaint.setAlpha(255);
			drawBitmapByCenterPoint(canvas, mLockingBitmap, mPaint, mPointX, mPointY);
			drawBitmapByCenterPoint(canvas, mCubeboxMenu_1, mPaint, menu_cube_1_x, menu_cube_1_y);
			drawBitmapByCenterPoint(canvas, mCubeboxMenu_2, mPaint, menu_cube_2_x, menu_cube_2_y);
			// The third cube's bitmap is picked every frame from App.isHaveNewComment(), so the
			// _new variant shows up or goes away without a state change.
			drawBitmapByCenterPoint(canvas, App.isHaveNewComment()?mCubeboxMenu_3_new:mCubeboxMenu_3, mPaint, menu_cube_3_x, menu_cube_3_y);
			canvas.drawCircle(mPointX, mPointY, expansion_v, mPaint);
			if(can_locking_shock){
				VibratorTools.shock();
				can_locking_shock = false;
			}
			// Returning to the plain menu re-arms the cube vibrations, so moving back onto a cube
			// vibrates again.
			can_menu_box_shock = true;
			can_menu_create_blb_shock = true;
			break;
		case STATE_MENU_CUBEBOX_1:
			mPaint.setAlpha(255);
			drawBitmapByCenterPoint(canvas, mLockingBitmap, mPaint, mPointX, mPointY);
			drawBitmapByCenterPoint(canvas, mCubeboxMenu_1, mPaint, menu_cube_1_x, menu_cube_1_y);
			drawBitmapByCenterPoint(canvas, mCubeboxMenu_2, mPaint, menu_cube_2_x, menu_cube_2_y);
			drawBitmapByCenterPoint(canvas, App.isHaveNewComment()?mCubeboxMenu_3_new:mCubeboxMenu_3, mPaint, menu_cube_3_x, menu_cube_3_y);
			canvas.drawCircle(mPointX, mPointY, expansion_v, mPaint);
			// The ring is not grown in cube states, so it stays at the size it had when the finger
			// reached the cube.
			canvas.drawCircle(menu_cube_1_x, menu_cube_1_y, menu_radiu, mPaint);
			if(can_menu_box_shock){
				VibratorTools.shock();
				can_menu_box_shock = false;
			}
			break;
			case STATE_MENU_CUBEBOX_2:
				mPaint.setAlpha(255);
				drawBitmapByCenterPoint(canvas, mLockingBitmap, mPaint, mPointX, mPointY);
				drawBitmapByCenterPoint(canvas, mCubeboxMenu_1, mPaint, menu_cube_1_x, menu_cube_1_y);
				drawBitmapByCenterPoint(canvas, mCubeboxMenu_2, mPaint, menu_cube_2_x, menu_cube_2_y);
				drawBitmapByCenterPoint(canvas, App.isHaveNewComment()?mCubeboxMenu_3_new:mCubeboxMenu_3, mPaint, menu_cube_3_x, menu_cube_3_y);
				canvas.drawCircle(mPointX, mPointY, expansion_v, mPaint);
				canvas.drawCircle(menu_cube_2_x, menu_cube_2_y, menu_radiu, mPaint);
				if(can_menu_create_blb_shock){
					VibratorTools.shock();
					can_menu_create_blb_shock = false;
				}
				break;
		case STATE_MENU_CUBEBOX_3:
			mPaint.setAlpha(255);
			drawBitmapByCenterPoint(canvas, mLockingBitmap, mPaint, mPointX, mPointY);
			drawBitmapByCenterPoint(canvas, mCubeboxMenu_1, mPaint, menu_cube_1_x, menu_cube_1_y);
			drawBitmapByCenterPoint(canvas, mCubeboxMenu_2, mPaint, menu_cube_2_x, menu_cube_2_y);
			drawBitmapByCenterPoint(canvas, App.isHaveNewComment()?mCubeboxMenu_3_new:mCubeboxMenu_3, mPaint, menu_cube_3_x, menu_cube_3_y);
			canvas.drawCircle(mPointX, mPointY, expansion_v, mPaint);
			canvas.drawCircle(menu_cube_3_x, menu_cube_3_y, menu_radiu, mPaint);
			if(can_menu_create_blb_shock){
				VibratorTools.shock();
				can_menu_create_blb_shock = false;
			}
			break;
		}
	}
	
	/**设置当前状态**/
	public void setState(int state){
		// Takes any int; setLocation acts only while the value is STATE_BREATHING.
		this.STATE = state;
	}
	
	/**设置锁中点（仅在呼吸状态下生效），并重新计算各菜单位置**/
	public void setLocation(int mPointX, int mPointY){
		// (0,0) is treated as no position and ignored, as is any call while a menu or corner item
		// is active.
		if ((mPointX == 0 && mPointY == 0)) return;
		if(STATE != STATE_BREATHING) return;
		this.mPointX = mPointX;
		this.mPointY = mPointY;
		// The footprint item sits half its width in from the top-left corner and join-us is its
		// mirror through the lock centre: with the lock at (540,960) and a 120-pixel bitmap they
		// land at (60,60) and (1020,1860).
		menu_my_foot_print_x = menu_my_foot_print_y = mCubeboxMenu_MyFootPrint.getWidth()/2;
		menu_join_us_x = mPointX*2 - menu_my_foot_print_x;
		menu_join_us_y = mPointY*2 - menu_my_foot_print_y;
		System.out.println("ray setlocation x "+this.mPointX + "  y "+this.mPointY);
		int menu_h = menu_my_foot_print_y;
		// sin(15°)
		int menu_w = (int) (Math.sin(0.2617993877991494) * menu_h);
		int menu_top = 0;
		
		menu_cube_1_x = mPointX;
		menu_cube_1_y = mPointY - menu_h - menu_radiu - menu_top;
		
		menu_cube_2_x = menu_w*2 + mPointX;
		menu_cube_2_y = mPointY + menu_h - menu_radiu + menu_top;
		
		menu_cube_3_x = mPointX -menu_w*2;
		menu_cube_3_y = mPointY + menu_h - menu_radiu + menu_top;
		
		// Sets the cube positions that draw and the touch tests read.
		computeCoordinates();
	}
	/**按角度将三个菜单均匀排布在锁的周围**/
	private void computeCoordinates() {
        // Angles 270, 30 and 150 degrees; with y growing downward, 270 puts cube 1 straight above
        // the lock, and 30 and 150 put cubes 2 and 3 below right and below left.
        int angle = 270;
        int dif = 120;
        int menuCount = 3;
        int[] angles = new int[menuCount];
        for (int i = 0; i < menuCount; i++) {
            angles[i] = angle;
            angle += dif;
        }
        // Each cube centre is radius plus half the cube size from the lock centre: with radius
        // 200, a 120-pixel cube and the lock at (540,960), the cubes land at (540,700), (765,1090)
        // and (314,1090), the casts truncating toward zero.
        menu_cube_1_x = (int) (mPointX + (float) ((radius + mCubeboxMenu_1.getWidth()/2)
                * Math.cos(angles[0] * Math.PI / 180)));
        menu_cube_1_y = (int) (mPointY + (float) ((radius + mCubeboxMenu_1.getHeight()/2)
                * Math.sin(angles[0] * Math.PI / 180)));

        menu_cube_2_x = (int) (mPointX + (float) ((radius + mCubeboxMenu_2.getWidth()/2)
                * Math.cos(angles[1] * Math.PI / 180)));
        menu_cube_2_y = (int) (mPointY + (float) ((radius + mCubeboxMenu_2.getHeight()/2)
                * Math.sin(angles[1] * Math.PI / 180)));

        menu_cube_3_x = (int) (mPointX + (float) ((radius + mCubeboxMenu_3.getWidth()/2)
                * Math.cos(angles[2] * Math.PI / 180)));
        menu_cube_3_y = (int) (mPointY + (float) ((radius + mCubeboxMenu_3.getHeight()/2)
                * Math.sin(angles[2] * Math.PI / 180)));
    }
	/**以锁中心为原点，求得触控点到水平面Ｘ轴的绝对角度，但上ｙ轴角度为负**/
	private int computeCurrentAngle(float x, float y) {
	        // dis is zero for a touch exactly on the centre; the division then gives NaN, and the
	        // int cast turns that into 0.
	        float dis = (float) Math.sqrt((x - mPointX) * (x - mPointX) + (y - mPointY)
	                * (y - mPointY));
	        // acos gives 0 to 180 from the horizontal offset alone, so the sign is restored below:
	        // a touch 50 pixels straight above the centre gives 90, then -90.
	        int angle = (int) (Math.acos((x - mPointX) / dis) * 180 / Math.PI);
	        if (y < mPointY) {
	            angle = -angle;
	        }
	        return angle;
	    }
	/**2.1、呼吸锁**/
	private void breathing(){
		if(breath){
			// Starting at 50 and stepping by 5, alpha climbs to exactly 250, falls to 30 and
			// climbs again, so one full pulse takes 88 frames.
			breath_v+=5;
			if(breath_v >= 250){
				breath = false;
			}
		}else{
			breath_v-=5;
			if(breath_v <= 30){
				breath = true;
			}
		}
		mPaint.setAlpha(breath_v);
	}
	/**2.2、菜单显示（第一层）**/
	private void expansion(){
		// The check comes before the step, so the ring can pass radius + menu_radiu by up to 20:
		// with radius 200 and menu_radiu 65 it stops at 280.
		if(expansion_v <= radius+menu_radiu)
		expansion_v+=20;
	}
	/**
	 * Speed swings between 0.5 and 1.8 in steps of 0.03. angle swings between about 1 and 90
	 * degrees, stepping by speed, and can pass either bound by one step.
	 */
	private void setRadLaw(){
		
		//1、speed
		if(speed_rising){
			rotate_speed += 0.03;
			if(rotate_speed > 1.8){
				speed_rising = false;
			}
		}else{
			rotate_speed -= 0.03;
			if(rotate_speed < 0.5){
				speed_rising = true;
			}
		}
		//2、angle
		if(angle_rising){
			angle += rotate_speed;
			if(angle >= 90){
				angle_rising = false;
			}
		}else{
			angle -= rotate_speed;
			if(angle <= 1){
				angle_rising = true;
			}
		}
	}
	private void drawLines(Canvas canvas){
		// Four spokes 90 degrees apart, all turned together by the swinging angle.
		drawLine(canvas, angle+0);
		drawLine(canvas, angle+90);
		drawLine(canvas, angle+180);
		drawLine(canvas, angle+270);
	}
	private void drawLine(Canvas canvas, double angle){
		// The angle is measured from the +y axis, so angle=0 points straight down on screen.
		float rad_x = (float) Math.sin(Math.PI*angle/180);
		float rad_y = (float) Math.cos(Math.PI*angle/180);
		
		// Each spoke runs from radius_s out to 30 pixels past radius.
		float line1_p1_x = (this.radius+30)*rad_x+mPointX;
		float line1_p1_y = (this.radius+30)*rad_y+mPointY;
		float line1_p2_x = this.radius_s*rad_x+mPointX;
		float line1_p2_y = this.radius_s*rad_y+mPointY;
		canvas.drawLine(line1_p1_x, line1_p1_y, line1_p2_x, line1_p2_y, mPaint);
	}
	/** 获取两点的距离 **/
	private int getDistanceBetweenTwoPoints(int x1, int y1, int x2, int y2) {
		// Truncates to int, so circle tests compare whole pixels: a point 64.9 pixels away counts
		// as 64.
		return (int) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
	}
	/**当前点是否在锁上**/
	public boolean onLockingDown(int x, int y) {
		// Strict < here while isClick uses <=, so a point whose truncated distance equals the
		// radius misses the lock but hits a corner item.
		return getDistanceBetweenTwoPoints(x, y, mPointX, mPointY) < radius;
	}
	/**3.处理触控**/
	public void setMotionEvent(MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				int x = (int) event.getX();
				int y = (int) event.getY();
				boolean onLockingBitmapDown = onLockingDown(x, y);
				// The lock is tested first, so where it overlaps a corner item the lock wins.
				if (onLockingBitmapDown) {
					STATE = STATE_SHOW_MENU;
				}else if(isClick(x, y, menu_my_foot_print_x, menu_my_foot_print_y, menu_radiu)){
					STATE = STATE_MENU_MY_FOOTPRINT;
					MENU_STATE = MENU_MY_FOOTPRINT;
				}else if(isClick(x, y, menu_join_us_x, menu_join_us_y, menu_radiu)){
					STATE = STATE_MENU_JOIN_US;
					MENU_STATE = MENU_JOIN_US;
				}else{
					// A press on empty space leaves MENU_STATE and the ring size unchanged.
					STATE = STATE_BREATHING;
				}
				break;
			}
			// Only a drag from a press on the lock (the menu states) reaches the cubes.
			case MotionEvent.ACTION_MOVE: {
				if (STATE == STATE_BREATHING || STATE > STATE_MENU_CUBEBOX_3) break;
				// Cube 1 is tested first, then 2, then 3, so an overlap goes to the lower-numbered
				// cube.
				boolean onMenuCube1 = getDistanceBetweenTwoPoints((int) event.getX(), (int) event.getY(), menu_cube_1_x, menu_cube_1_y) < menu_radiu;
				boolean onMenuCube2 = getDistanceBetweenTwoPoints((int) event.getX(), (int) event.getY(), menu_cube_2_x, menu_cube_2_y) < menu_radiu;
				boolean onMenuCube3 = getDistanceBetweenTwoPoints((int) event.getX(), (int) event.getY(), menu_cube_3_x, menu_cube_3_y) < menu_radiu;
				if (onMenuCube1) {
					STATE = STATE_MENU_CUBEBOX_1;
				}else if(onMenuCube2){
					STATE = STATE_MENU_CUBEBOX_2;
				}else if(onMenuCube3){
					STATE = STATE_MENU_CUBEBOX_3;
				}else{
					// Leaving every cube drops back to the plain menu, which re-arms the cube
					// vibrations on the next frame.
					STATE = STATE_SHOW_MENU;
				}
				break;
			}
			case MotionEvent.ACTION_UP: {
				// Only a gesture that began on the lock can pick a cube on release.
				boolean menuOpen = STATE != STATE_BREATHING && STATE <= STATE_MENU_CUBEBOX_3;
				boolean onMenuCube1 = menuOpen && getDistanceBetweenTwoPoints((int) event.getX(), (int) event.getY(), menu_cube_1_x, menu_cube_1_y) < menu_radiu;
				boolean onMenuCube2 = menuOpen && getDistanceBetweenTwoPoints((int) event.getX(), (int) event.getY(), menu_cube_2_x, menu_cube_2_y) < menu_radiu;
				boolean onMenuCube3 = menuOpen && getDistanceBetweenTwoPoints((int) event.getX(), (int) event.getY(), menu_cube_3_x, menu_cube_3_y) < menu_radiu;
				// After a pick, STATE stays on the cube state and the ring keeps its size until
				// the next touch.
				if (onMenuCube1) {
					MENU_STATE = MENU_CUBEBOX_1;
				}else if(onMenuCube2){
					MENU_STATE = MENU_CUBEBOX_2;
				}else if(onMenuCube3){
					MENU_STATE = MENU_CUBEBOX_3;
				}else{
					// A release after a press on a corner item also lands here, so that item's
					// MENU_STATE lasts only until the finger lifts.
					expansion_v = radius;
					STATE = STATE_BREATHING;
					MENU_STATE = MENU_NONE;
				}
				break;
			}
			}
	}
	private void drawBitmapByCenterPoint(Canvas canvas, Bitmap bitmap, Paint mPaint, int x,
			int y) {
		// Integer halving shifts odd-sized bitmaps half a pixel up and left.
		canvas.drawBitmap(bitmap, x - bitmap.getWidth() / 2, y
				- bitmap.getHeight() / 2, mPaint);
	}
	
	
	/** 是否点击了某点 **/
	protected boolean isClick(int x, int y, int center_x, int center_y,
			int radius) {
		return getDistanceBetweenTwoPoints(x, y, center_x, center_y) <= radius;
	}
	
}
