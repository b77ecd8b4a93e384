/*
 * Shows a camera preview on this SurfaceView, with video recording, flash control, switching
 * between two cameras and touch focus. preview() opens camera camera_id, caches its Parameters and
 * registers the view for its own surface callbacks. surfaceCreated then attaches the surface and
 * starts the preview, surfaceChanged restarts it, and surfaceDestroyed releases the camera.
 * CAMERA_STATE records whether a MediaRecorder is running, so repeated startRecord or stopRecord
 * calls are ignored. startRecord, focusOnTouch and getCameraPreviewSize use mCamera without a null
 * check, so a successful preview() must come first.
 */
package com.elleza.vrtime3.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.Area;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);

        System.out.println("lee chushihua camerapreview");
        mContext = context;
    }

    public CameraPreview(Context context) {
        this(context, null);
    }

    private Context mContext;
    /**
     * Index passed to Camera.open; changeCamera flips it between 0 and 1.
     */
    private int camera_id = 0;
    private SurfaceHolder mHolder;
    private Camera mCamera;
    private Camera.CameraInfo mCameraInfo;
    /**
     * Cached when a camera opens. setFlashMode edits this copy and writes it back, while
     * focusOnTouch and getCameraPreviewSize read fresh parameters from the camera.
     */
    private Camera.Parameters mParameters;
    private MediaRecorder mMediaRecorder;
    private final int CAMERA_STATE_NORMAL = 1;
    private final int CAMERA_STATE_RECORDING = 2;
    /**
     * Becomes RECORDING only after MediaRecorder.start succeeds, and returns to NORMAL in
     * stopRecord or after a failed start.
     */
    private int CAMERA_STATE = CAMERA_STATE_NORMAL;

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (mCamera == null) {
                System.out.println("lee camera is null");
            }
            if (holder == null) {
                System.out.println("lee holder is null");
            }
            // The null checks above only log; preview() registers this callback only once a camera
            // has opened.
            mCamera.setPreviewDisplay(holder);
            // The 90 degree turn matches the orientation hint given to the recorder and the axis
            // swap in calculateTapArea.
            mCamera.setDisplayOrientation(90);
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        release();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mHolder.getSurface() == null) {
            return;
        }
        // Stop and restart sit in separate try blocks, so a failing stop, for instance before any
        // preview ran, does not prevent reattaching the surface and restarting.
        try {
            mCamera.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean checkCameraHadware(Context context) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            return true;
        } else {
            return false;
        }
    }

    private Camera getCameraInstance() {
        return getCameraInstance(camera_id);
    }

    /**
     * Returns null when Camera.open throws; on success it also replaces mParameters with that
     * camera's parameters.
     */
    private Camera getCameraInstance(int camera_id) {
        Camera camera = null;
        try {
            camera = Camera.open(camera_id);
            mParameters = camera.getParameters();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("lee camera " + e.toString());
        }
        return camera;
    }

    /**
     * Takes nothing while no camera is open.
     */
    public void takePicture(PictureCallback pictureCallback) {
        if (mCamera != null)
            mCamera.takePicture(null, null, pictureCallback);
    }

    /**
     * Does nothing on devices without the camera feature, or when the camera can't be opened.
     */
    public void preview() {
        if (checkCameraHadware(mContext)) {
            mCamera = getCameraInstance(camera_id);
            if (mCamera == null)
                return;
            mCamera.setDisplayOrientation(90);
            // The callback is registered only after the camera opened, so surfaceCreated can use
            // mCamera. Making the view visible undoes the GONE set by release().
            mHolder = getHolder();
            mHolder.addCallback(this);
            mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * The null check lets both surfaceDestroyed and changeCamera call this repeatedly. A recording
     * is stopped first. The view is hidden with the camera.
     */
    public void release() {
        stopRecord();
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
            setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when recording actually started; while already recording it logs and
     * returns false without touching the camera.
     */
    public boolean startRecord(String folder, String file_name) {
        boolean return_value = false;
        if (CAMERA_STATE == CAMERA_STATE_RECORDING) {
            System.out.println("the camera is recording");
        } else {
            // The camera is unlocked so MediaRecorder can take it over; after a failed start,
            // releaseMediaRecorder locks it again.
            mCamera.unlock();
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setCamera(mCamera);

            // These calls keep MediaRecorder's required order: sources, then output format, then
            // encoders, output file and preview surface, then prepare and start. Other orders make
            // the recorder throw IllegalStateException.
            mMediaRecorder.setOrientationHint(90);
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H263);
            // Example: folder "rec" and file name "a.mp4" give "rec/a.mp4".
            String path = folder + "/" + file_name;
            mMediaRecorder.setOutputFile(path);
            mMediaRecorder.setPreviewDisplay(mHolder.getSurface());
            try {
                mMediaRecorder.prepare();
                mMediaRecorder.start();
                CAMERA_STATE = CAMERA_STATE_RECORDING;
                return_value = true;
                System.out.println("camera start recording");
            } catch (RuntimeException e) {
                e.printStackTrace();
                // Leaves the state as NORMAL so that isRecording reports false and a later call
                // may try again, with the recorder released and the camera locked again.
                CAMERA_STATE = CAMERA_STATE_NORMAL;
                releaseMediaRecorder();
            } catch (IOException e) {
                e.printStackTrace();
                CAMERA_STATE = CAMERA_STATE_NORMAL;
                releaseMediaRecorder();
            }
        }
        return return_value;
    }

    public void stopRecord() {
        // A no-op while not recording, which lets release() call it unconditionally.
        if (CAMERA_STATE == CAMERA_STATE_NORMAL) {
            System.out.println("the camera is normal");
        } else {
            if (mMediaRecorder != null) {
                // stop throws when nothing has been recorded yet; the recorder is released anyway.
                try {
                    mMediaRecorder.stop();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                mMediaRecorder.release();
                mMediaRecorder = null;
                CAMERA_STATE = CAMERA_STATE_NORMAL;
                System.out.println("camera stop recording");
            }
        }
    }

    /**
     * Called only after a failed start: frees the recorder and relocks the camera that startRecord
     * unlocked.
     */
    private void releaseMediaRecorder() {
        mMediaRecorder.release();
        mMediaRecorder = null;
        mCamera.lock();
    }

    public boolean isRecording() {
        if (CAMERA_STATE == CAMERA_STATE_RECORDING)
            return true;
        else
            return false;
    }

    public void getNumberOfCameras() {
        Camera.getNumberOfCameras();
    }

    /**
     * With fewer than two cameras nothing changes and false is returned. Otherwise camera_id
     * toggles between 0 and 1 and the camera is reopened. True only means the switch was
     * attempted, since preview() does not report a failed open.
     */
    public boolean changeCamera() {
        boolean return_value = false;
        int number = Camera.getNumberOfCameras();
        if (number >= 2) {
            if (camera_id == 0)
                camera_id = 1;
            else
                camera_id = 0;
            // release() stops any recording and frees the current camera before preview() opens
            // the other one.
            release();
            preview();
            return_value = true;
        }
        return return_value;
    }

    /**
     * No-op while no camera is open. Writes the whole cached parameter set back to the camera.
     */
    public void setFlashMode(String type) {
        if (mParameters != null && mCamera != null) {
            mParameters.setFlashMode(type);
            mCamera.setParameters(mParameters);
        }
    }

    /**
     * Reads the cached parameters, so it gives the mode last set through setFlashMode rather than
     * asking the camera. It needs a camera to have been opened at least once.
     */
    public String getFlashMode() {
        return mParameters.getFlashMode();
    }

    public void flashOff() {
        setFlashMode(Parameters.FLASH_MODE_OFF);
    }

    public void flashOn() {
        setFlashMode(Parameters.FLASH_MODE_ON);
    }

    public void flashAuto() {
        setFlashMode(Parameters.FLASH_MODE_AUTO);
    }

    public void flashTorch() {
        setFlashMode(Parameters.FLASH_MODE_TORCH);
    }

    /************ Touch Focus In ******************/
    private AutoFocusCallback mAutoFocusCallback = new AutoFocusCallback() {

        @Override
        public void onAutoFocus(boolean success, Camera camera) {

        }
    };

    /**
     * Sets one focus area and one metering area centred on the touch, each only when the camera
     * supports at least one area of that kind, then starts an autofocus run in AUTO mode.
     */
    public void focusOnTouch(MotionEvent event) {
        Rect focusRect = calculateTapArea(event.getX(), event.getY(), 1f);
        Rect meteringRect = calculateTapArea(event.getX(), event.getY(), 1.5f);

        Parameters param = mCamera.getParameters();
        param.setFocusMode(Parameters.FOCUS_MODE_AUTO);
        if (param.getMaxNumFocusAreas() > 0) {
            List<Area> focusAreas = new ArrayList<Camera.Area>();
            // Weight 1000 is the top of the 1..1000 range that Camera.Area accepts.
            focusAreas.add(new Area(focusRect, 1000));
            param.setFocusAreas(focusAreas);
        }

        if (param.getMaxNumMeteringAreas() > 0) {
            List<Area> meteringAreas = new ArrayList<Area>();
            meteringAreas.add(new Area(meteringRect, 1000));
            param.setMeteringAreas(meteringAreas);
        }

        mCamera.setParameters(param);
        mCamera.autoFocus(mAutoFocusCallback);
    }

    // Maps a touch point on this view to the camera's -1000..1000 area coordinates. The preview is
    // shown turned by 90 degrees, so the view's y runs along the sensor's x and its x against the
    // sensor's y.
    private Rect calculateTapArea(float x, float y, float coefficient) {
        float focusAreaSize = 300;
        // Example: coefficient 1 gives a 300-unit box for focus and 1.5 gives a 450-unit box for
        // metering.
        int areaSize = Float.valueOf(focusAreaSize * coefficient).intValue();
        // Example: y 960 on a view 1920 high gives 960/1920*2000-1000 = 0, so left is -150 and
        // right is 150.
        int centerX = (int) (y / getHeight() * 2000 - 1000);
        // Example: x 0 on a view 1080 wide gives centerY 1000, so top is 1000 - 150 = 850 and
        // bottom clamps from 1150 to 1000.
        int centerY = (int) (1000 - x / getWidth() * 2000);
        int left = clamp(centerX - areaSize / 2, -1000, 1000);
        // right and bottom come from the clamped left and top, so a box at an edge is cut short
        // rather than shifted inward.
        int right = clamp(left + areaSize, -1000, 1000);
        int top = clamp(centerY - areaSize / 2, -1000, 1000);
        int bottom = clamp(top + areaSize, -1000, 1000);
        return new Rect(left, top, right, bottom);
    }

    private int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

    /**
     * Reads fresh parameters on each call.
     */
    public Size getCameraPreviewSize() {
        Camera.Parameters params = mCamera.getParameters();
        return params.getPreviewSize();
    }
}
