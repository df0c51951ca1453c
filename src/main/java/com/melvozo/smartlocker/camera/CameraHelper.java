/*
 * Captures still photos from camera id 0 and manages the saved pictures in a LockerPicture folder
 * on external storage. A caller opens the camera once through the shared instance, passing a
 * preview surface and a listener, and then calls caption with a name. The JPEG arrives
 * asynchronously, is re-encoded as a PNG under that name, preview restarts, and the listener gets
 * the file path, or null if something throws. The camera and the bOpen and bCaptionOk flags are
 * static, so every caller shares them.
 */
package com.melvozo.smartlocker.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Environment;
import android.util.Log;
import android.view.SurfaceView;

import com.melvozo.smartlocker.utils.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CameraHelper {
	public interface TackPictureCompleteListener {
		void onCall(String picPath);
	}
	private static String TAG = "CameraHelper";
	/**
	 * Age limit in seconds used by searchInvalidPic: 3600*24*15 = 1,296,000, which is 15 days.
	 */
	private static long  INVALID_PIC_TIME = 3600*24*15;
	/**
	 * Set true only after openCamera has started preview; openCamera clears it first and
	 * closeCamera clears it again.
	 */
	public static boolean bOpen = false;
	/**
	 * Cleared by openCamera and set true once a capture callback finishes, whether saving
	 * succeeded or threw.
	 */
	public static boolean bCaptionOk = false;
	/**
	 * Held weakly so the long-lived singleton does not keep the listener reachable; once the
	 * listener is collected, completion is simply not reported.
	 */
	private WeakReference<TackPictureCompleteListener> tackPictureCompleteListener = null;
	/**
	 * Set by caption and read only when the JPEG arrives, so it must not change between the two.
	 */
	private String picName= "";
	private static CameraHelper instance = null;
	private static Camera camera = null;

	private Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
		public void onShutter() {

		}
	};
	private Camera.PictureCallback rawCallback = new Camera.PictureCallback() {
		public void onPictureTaken(byte[] _data, Camera _camera) {

		}
	};
	private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {

        }
    };
	/**
	 * Taking a picture stops the camera preview, so this callback restarts preview before it marks
	 * the capture done and notifies the listener.
	 */
	private Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
		public void onPictureTaken(byte[] _data, Camera _camera) {
			try {
				Bitmap bm = BitmapFactory.decodeByteArray(_data, 0,  _data.length);
				String camerFolder = CameraHelper.findCameraFolder();
				if  (camerFolder == null){
					return;
				}
				String path = camerFolder + "/" + picName + ".png";
				saveImageToGallery(bm,path);
				bm.recycle();
				if (camera != null){
					camera.startPreview();
				}
				bCaptionOk = true;
				TackPictureCompleteListener tackPictureCompleteListener = null;
				if (CameraHelper.this.tackPictureCompleteListener != null)
					tackPictureCompleteListener = CameraHelper.this.tackPictureCompleteListener.get();
				if (tackPictureCompleteListener != null)
					tackPictureCompleteListener.onCall(path);
			} catch (Exception e) {
				// A failure in decode, save or preview restart still marks the capture finished
				// and reports a null path.
				Log.e("Sys", "Error:" + e.getMessage());
				bCaptionOk = true;
				TackPictureCompleteListener tackPictureCompleteListener = null;
				if (CameraHelper.this.tackPictureCompleteListener != null)
					tackPictureCompleteListener = CameraHelper.this.tackPictureCompleteListener.get();
				if (tackPictureCompleteListener != null){
					tackPictureCompleteListener.onCall(null);
				}
			}
		}
	};

	/**
	 * Returns null when the file does not exist or the decoder cannot read it; the stream is
	 * closed in every case.
	 */
	public static Bitmap findPicture(String localPath){
		FileInputStream in = null;
		try {
			in = new FileInputStream(localPath);
			return BitmapFactory.decodeStream(in);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
		}
	}
	public static void deletePic(String localPath){
		if (FileUtils.fileIsExists(localPath)){
			FileUtils.deleteFile(localPath);
		}
	}

	public static void clearPic(){
		String path = CameraHelper.findCameraFolder();
		if  (path == null){
			return;
		}
		if (FileUtils.pathIsExists(path)){
			FileUtils.clearPath(path);
		}
	}

	/**
	 * Creates the folder when it is absent; returns an empty string, not null, if the folder still
	 * does not exist afterwards or any exception occurs.
	 */
	public static String findCameraFolder(){
		try{
			String cameraFolder = Environment.getExternalStorageDirectory().getPath()+"/LockerPicture";
			if (!FileUtils.pathIsExists(cameraFolder)){
				FileUtils.createPath(cameraFolder);
				if (!FileUtils.pathIsExists(cameraFolder)){
					return "";
				}
			}
			return cameraFolder;
		}catch(Exception ex){
			Log.i(TAG, ex.getMessage());
			return "";
		}
	}
	/**
	 * Returns bare names of regular files that start with Dropoff_ or Pickup_; an exception, such
	 * as listFiles returning null, yields the names collected so far, possibly none.
	 */
	public static List<String> searchCameraFolder(){
		List<String> flds = new ArrayList<String>();
		String cameraFolder = findCameraFolder();
		try{
			java.io.File[] theFiles = new java.io.File(cameraFolder).listFiles();
			if (theFiles.length > 0){
				for(int i = 0; i<theFiles.length; i++){
					if (!theFiles[i].isDirectory() && (theFiles[i].getName().indexOf("Dropoff_") == 0 || theFiles[i].getName().indexOf("Pickup_") == 0)){
						flds.add(theFiles[i].getName());
					}
				}
			}
		}catch(Exception ex){

		}
		return flds;
	}

	/**
	 * Deletes the stale pictures, using the absolute paths that searchInvalidPic returns.
	 */
	public static void ClearInvalidPic(){
		List<String> invalid = searchInvalidPic();
		for(int i = 0;i<invalid.size();i++){
			if (FileUtils.fileIsExists(invalid.get(i))){
				FileUtils.deleteFile(invalid.get(i));
			}
		}
	}

	public static List<String> searchInvalidPic(){
		Date now = new Date();
		List<String> flds = new ArrayList<String>();
		String cameraFolder = findCameraFolder();
		try{
			java.io.File[] theFiles = new java.io.File(cameraFolder).listFiles();
			if (theFiles.length > 0){
				for(int i = 0; i<theFiles.length; i++){
					if (!theFiles[i].isDirectory() && (theFiles[i].getName().indexOf("Dropoff_") == 0 || theFiles[i].getName().indexOf("Pickup_") == 0)){
						// Compares whole seconds strictly: a file modified 16 days ago gives
						// 1,382,400 > 1,296,000 and is listed, while one exactly 15 days old is
						// not.
						if ((now.getTime() - theFiles[i].lastModified())/1000 > INVALID_PIC_TIME)
							flds.add(theFiles[i].getAbsolutePath());
					}
				}
			}
		}catch(Exception ex){

		}
		return flds;
	}

	public static CameraHelper getInstance()
	{
		if(instance == null)
		{
			instance = new CameraHelper();
		}
		return instance;
	}

	/**
	 * Releases any camera already held before opening camera id 0, because Camera.open fails while
	 * the camera is still owned. It then sets 0 degrees display rotation and starts preview on the
	 * surface. Any failure returns false and leaves camera null.
	 */
	public boolean openCamera(SurfaceView surfaceView, TackPictureCompleteListener tackPictureCompleteListener){
		bOpen = false;
		bCaptionOk = false;
		this.tackPictureCompleteListener = new WeakReference<TackPictureCompleteListener>(tackPictureCompleteListener);
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		try {
			Camera.getNumberOfCameras();
			camera = Camera.open(0);
			if (camera != null) {
				camera.getParameters();
				camera.setDisplayOrientation(0);
				camera.setPreviewDisplay(surfaceView == null ? null : surfaceView.getHolder());
				camera.setPreviewCallback(previewCallback);
				camera.startPreview();
			} else {
				camera = null;
				return false;
			}
		}
		catch (Exception ex) {
			if (camera != null) {
				camera.release();
			}
			camera = null;
			return false;
		}

		bOpen = true;
		return true;
	}

	/**
	 * Drops the listener as well, so a capture still in flight reports to no one.
	 */
	public void closeCamera(){
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		tackPictureCompleteListener = null;
		bOpen = false;
	}

	/**
	 * A true result means only that the capture request was accepted; the saved path comes later
	 * through the listener.
	 */
	public boolean caption(String chargeId){
		if (camera == null){
			return false;
		}
		picName = chargeId;
		try{
			camera.takePicture(shutterCallback, rawCallback, jpegCallback);
			Date now=new Date();
			Log.i("Caption Time 1.2.1",now.getTime()+"");
			return true;
		}catch(Exception ex){
			Log.i("",ex.getMessage());
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns 0 on success or -1 after closing the stream on any exception.
	 */
	private int saveImageToGallery(Bitmap bmp, String path) {
		// 首先保存图片
		BufferedOutputStream outStream = null;
		try {
			File file = new File(path);
			outStream = new BufferedOutputStream(new FileOutputStream(file));
			// PNG is lossless, so Bitmap.compress ignores the quality value 50.
			bmp.compress(Bitmap.CompressFormat.PNG, 50, outStream);
			outStream.flush();
			outStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (outStream != null) {
				try {
					outStream.close();
				} catch (Exception ignored) {
				}
			}
			return -1;
		}
		return 0;
	}
}
