/*
 * Main screen: a camera preview under a LayersPanelView. onCreate sets up the tool statics, the
 * default folders, the recorder and the crash handler, and shows the circle teaching on the first
 * run only. Each resume starts the preview and resets the panel, and each pause releases the
 * camera. When the panel reports STATE_LOCKING, a picture is taken, the drawn loop is cropped from
 * it and saved as a PNG, and that path is kept for the send menu. Menu touches open the other
 * screens.
 */
package com.milavo.vrtime.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;

import com.drarevan.base.ActivityBase;
import com.drarevan.utils.MACRO;
import com.elleza.vrtime3.recordup.MyCrashHandler;
import com.elleza.vrtime3.recordup.Recorder;
import com.elleza.vrtime3.tools.Constant;
import com.elleza.vrtime3.tools.CostomTools;
import com.elleza.vrtime3.tools.FileTools;
import com.elleza.vrtime3.tools.SPTools;
import com.elleza.vrtime3.tools.Tools;
import com.elleza.vrtime3.view.CameraPreview;
import com.elleza.vrtime3.view.LayersPanelView;
import com.elleza.vrtime3.view.Locking;
import com.milavo.vrtime.App;
import com.milavo.vrtime.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 主界面：相机预览上画圈，圈完拍照裁剪，并弹出解锁菜单
 */
public class MainActivity extends ActivityBase implements LayersPanelView.OnLayersListener {

	private CameraPreview mCameraPreview;
	private LayersPanelView mLayersPanelView;
	// 圈出来的图片路径
	private String circleFilePath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stores this context in Tools' static fields, which the tool classes read (NetTools, for
		// one, gives up when myMainContext is null), ahead of the folder, recorder and preference
		// calls below.
		Tools.InitializationTools(this);
		// The app folders are created only on a writable mounted card; on a read-only card nothing
		// is made.
		CostomTools.createDefaultDirIfNotExist();
		Recorder.InitializationRecorder(this);
		// Goes through instance, the path by which crash reports reach log.txt; a handler built
		// with the constructor writes nothing.
		MyCrashHandler.instance(this).init();

		setContentView(R.layout.activity_main);
		mCameraPreview = (CameraPreview) findViewById(R.id.camera_preview);
		mLayersPanelView = (LayersPanelView) findViewById(R.id.layers_panel);
		mLayersPanelView.setOnStateChangedListener(this);

		// 第一次运行时显示画圈教学
		if (SPTools.getValue(Constant.SP_INDEX_NAME, Constant.SP_INDEX_NEED_SHOW_CIRCLE_TEACH, true)) {
			// The flag reads true until it is set, so the teaching runs on the first launch only;
			// it is cleared and committed right away, so leaving mid-countdown does not bring it
			// back.
			mLayersPanelView.startTeachCountdown();
			SPTools.putValue(Constant.SP_INDEX_NAME, Constant.SP_INDEX_NEED_SHOW_CIRCLE_TEACH, false);
			// putValue only stages the value; commit is what writes it.
			SPTools.commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The preview starts on each resume and the camera is released on each pause, so it is
		// held only while this screen is in front.
		mCameraPreview.preview();
		// The panel is reset on every resume, so it starts fresh after returning from another
		// screen.
		mLayersPanelView.resetState();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		mCameraPreview.release();
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onChanged(int state) {
		// Only STATE_LOCKING triggers a capture; every other state is ignored.
		if (state != LayersPanelView.STATE_LOCKING) {
			return;
		}
		App.getInstance().playSounds(3);
		mCameraPreview.takePicture(new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera camera) {
				// The picture bytes are decoded to a full bitmap and the panel crops its drawn
				// loop from it. When the panel returns null, nothing is saved.
				Bitmap circle = mLayersPanelView.getBitmapFromCircle(BitmapFactory.decodeByteArray(data, 0, data.length));
				String name = System.currentTimeMillis() + "_circle.png";
				// The path is updated only after a successful save. saveBitmap2 returns false
				// without a mounted card or free room, and circleFilePath then keeps its previous
				// value, which is empty before the first save.
				if (circle != null && FileTools.saveBitmap2(circle, Constant.UIMG_DIR, name)) {
					circleFilePath = Constant.UIMG_DIR + "/" + name;
				}
			}
		});
	}

	@Override
	public void onTouch(int id) {
		Intent intent;
		switch (id) {
		case Locking.MENU_CUBEBOX_1:// 发现
			startActivityForResult(new Intent(this, FaXianMapActivity.class), MACRO.FAXIAN_REQUEST_CODE);
			break;
		case Locking.MENU_CUBEBOX_2:// 涂鸦
			startActivity(new Intent(this, GraffitiActivity.class));
			break;
		case Locking.MENU_CUBEBOX_3:// 我的足迹
			intent = new Intent(this, FaXianActivity2.class);
			// The footprint screen receives App's user name as the user id whose messages it
			// lists.
			intent.putExtra(MACRO.NORMAL_OBJ, App.getInstance().getUserName());
			startActivityForResult(intent, MACRO.ZUJI_REQUEST_CODE);
			break;
		case Locking.MENU_JOIN_US:// 发送圈出来的图片
			intent = new Intent(this, SendPreviewActivity.class);
			// circleFilePath is passed as it stands, so it is empty if no crop has been saved yet.
			intent.putExtra(MACRO.NORMAL_PARAM_1, circleFilePath);
			intent.putExtra(MACRO.NORMAL_PARAM_2, "PICTURE");
			intent.putExtra(MACRO.NORMAL_PARAM_3, "1");
			// The output path for the combined JPEG is made here, named by the current time in ms.
			intent.putExtra(MACRO.NORMAL_PARAM_4, Constant.UIMG_DIR + "/" + System.currentTimeMillis() + "_compound.jpg");
			startActivity(intent);
			break;
		}
	}
}
