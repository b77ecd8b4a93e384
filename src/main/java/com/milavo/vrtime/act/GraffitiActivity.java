/*
 * Runs a drawing screen whose toolbar either switches the drawing view between pen and rubber or
 * toggles a size popup and an RGB popup. Both popups report slider values through one shared
 * listener, which applies each value to the drawing view and to the show view alike so the two
 * stay in step. The OK button saves the drawing as a timestamped PNG under Constant.GRA_DIR and
 * then opens SendPreviewActivity with that path. The save must run first, because it is what sets
 * graffitiFileName for the preview.
 */
package com.milavo.vrtime.act;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.elleza.vrtime3.popupwindow.PopChangeRGB;
import com.elleza.vrtime3.popupwindow.PopChangeSize;
import com.elleza.vrtime3.popupwindow.PopupWindowBase;
import com.elleza.vrtime3.tools.Constant;
import com.elleza.vrtime3.tools.FileTools;
import com.elleza.vrtime3.view.GraffitiShowView;
import com.elleza.vrtime3.view.GraffitiView1;
import com.milavo.vrtime.R;
import com.drarevan.base.ActivityBase;
import com.drarevan.utils.MACRO;

public class GraffitiActivity extends ActivityBase {
	
	private GraffitiView1				mGv;
	private GraffitiShowView			mGsv;
	private PopChangeSize 	mPopChangeSize;
	private PopChangeRGB 	mPopChangeRGB;
	private View 			mRootView;
	
	private String graffitiFileName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.graffiti);
		initView();
	}


	private void initView(){
		
		mRootView = (RelativeLayout)findViewById(R.id.rootview);
		mGv = (GraffitiView1) findViewById(R.id.gv);
		mGsv=(GraffitiShowView) findViewById(R.id.gsv);
		
		findViewById(R.id.btn_size).setOnClickListener(mOnClickListener);
		findViewById(R.id.btn_color).setOnClickListener(mOnClickListener);
		findViewById(R.id.btn_rubber).setOnClickListener(mOnClickListener);
		findViewById(R.id.btn_pen).setOnClickListener(mOnClickListener);
		findViewById(R.id.btn_ok).setOnClickListener(mOnClickListener);
		// Both popups are anchored on the root layout and report back through the same listener.
		mPopChangeSize = new PopChangeSize(this, mRootView, mOnPopupResultChangeListener);
		mPopChangeRGB = new PopChangeRGB(this, mRootView, mOnPopupResultChangeListener);
	}
	
	private android.view.View.OnClickListener mOnClickListener = new android.view.View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_pen:
				mGv.setTool(GraffitiView1.GraffitiTool.PEN);
				break;
			case R.id.btn_color:
				mPopChangeRGB.toggle();
				break;
			case R.id.btn_size:
				mPopChangeSize.toggle();
				break;
			case R.id.btn_rubber:
				mGv.setTool(GraffitiView1.GraffitiTool.RUBBER);
				break;
			case R.id.btn_ok:
				// The file name is chosen inside saveGraffiti, so swapping these two calls would
				// send a null name to the preview.
				saveGraffiti();
				goToSendPreview();
			default:
				break;
			}
		}
		
	};
	
	private PopupWindowBase.OnPopupResultChangeListener mOnPopupResultChangeListener = new PopupWindowBase.OnPopupResultChangeListener() {
		
		@Override
		public void onSeekChange(PopupWindowBase.PopupResultType type,int seek) {
			switch (type) {
			case PEN_SIZE:
				mGv.setSize(seek);
				mGsv.setSize(seek);
				break;
			case COLOR_R:
				// Only the channel the popup reported is passed; -1 fills the other two slots.
				mGv.setColor(seek,-1,-1);
				mGsv.setColor(seek, -1, -1);
				break;
			case COLOR_B:
				// Blue goes in the third slot and green in the second, whatever the case order.
				mGv.setColor(-1,-1,seek);
				mGsv.setColor(-1, -1, seek);
				break;
			case COLOR_G:
				mGv.setColor(-1,seek,-1);
				mGsv.setColor(-1, seek, -1);
				break;
			default:
				break;
			}
		}
	};
	
	private void saveGraffiti(){

		// A clock value of 12345 gives the name "12345_graffiti.png".
		graffitiFileName = System.currentTimeMillis()+"_graffiti.png";
		// The save result is only logged; the preview still opens if the save fails.
		boolean result = FileTools.saveBitmap2(mGv.getGraffiti(), Constant.GRA_DIR, graffitiFileName);

		Log.i("aaa ", "lee "+result);
	}
	
	
	private void goToSendPreview(){
		
		Intent myIntent = new Intent(  
	        this,  
	        SendPreviewActivity.class);
		Bundle bundle = new Bundle();
		// This is the saved file's full path, and param 4 is a sibling path with a "compound_"
		// prefix, such as GRA_DIR + "/compound_12345_graffiti.png".
		bundle.putString(MACRO.NORMAL_PARAM_1, Constant.GRA_DIR+"/"+graffitiFileName);
		bundle.putString(MACRO.NORMAL_PARAM_2, "PICTURE");
		bundle.putString(MACRO.NORMAL_PARAM_3, "2");
		bundle.putString(MACRO.NORMAL_PARAM_4, Constant.GRA_DIR+"/compound_"+graffitiFileName);
		myIntent.putExtras(bundle);
        startActivity(myIntent);
        
	}
	
	
	
}
