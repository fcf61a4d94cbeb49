/*
 * Runs a TensorFlow Lite object detector on camera frames or bitmaps and collects the titles of
 * detected objects in a static set. init starts a background "inference" thread and builds the
 * detector. Frames arrive through the onPreviewFrame overloads, setOnPreviewFrame or
 * onImageAvailable; the buffers are sized once, and detection is posted to the background thread,
 * with the computingDetection flag dropping frames while a detection is still running. Each new
 * title is added to resultSet and appended to a "Title:"-prefixed string stored under
 * "resultSetTitle". getResultSet and saveAnalysisResult split that string back into the set, merge
 * part titles through multiMap and checkDuplicate1, and hand the set to CameraDataProcessUtil.
 */
package com.QuareTo.integrate.detection;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.Image;
import android.media.ImageReader;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Trace;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import com.QuareTo.integrate.detection.customview.OverlayView;
import com.QuareTo.integrate.detection.env.ImageUtils;
import com.QuareTo.integrate.utils.CameraDataProcessUtil;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.example.tf_detection.Classifier;
import com.example.tf_detection.Detector;
import com.example.tf_detection.MultiBoxTracker;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Implements ImageReader.OnImageAvailableListener so it can also be fed directly from an
 * ImageReader, besides the onPreviewFrame entry points.
 */
public class TensorflowLiteUtil implements ImageReader.OnImageAvailableListener{
	private static final String TAG = "TensorflowLiteUtil";

	/**
	 * Edge length of the square croppedBitmap that frameToCropTransform scales preview frames into
	 * before detection on the NV12 and ImageReader paths.
	 */
	private static final int TF_OD_API_INPUT_SIZE = 300;
	private static final boolean TF_OD_API_IS_QUANTIZED = true;
	private static final String TF_OD_API_MODEL_FILE = "detect_int8_1118_1.tflite";
	private static final String TF_OD_API_LABELS_FILE = "file:///android_asset/labelmap_bengche.txt";

	// Minimum detection confidence to track a detection.
	private static final float MINIMUM_CONFIDENCE_TF_OD_API = 0.6f;
	private static final boolean MAINTAIN_ASPECT = false;

	/**
	 * Maps preview pixel coordinates into the 300x300 crop; cropToFrameTransform is its inverse
	 * and moves detection boxes back into preview coordinates.
	 */
	private Matrix frameToCropTransform;
	private Matrix cropToFrameTransform;
	/**
	 * Allocated on the first frame as width*height; its being null is also what triggers
	 * onPreviewSizeChosen, so every later frame reuses the first frame's size and bitmaps.
	 */
	private int[] rgbBytes = null;
	/**
	 * Y, U and V planes for the ImageReader path; the NV12 path only puts its whole frame in slot
	 * 0.
	 */
	private byte[][] yuvBytes = new byte[3][];
	private int yRowStride;
	public MultiBoxTracker tracker;
	public com.QuareTo.integrate.detection.tracking.MultiBoxTracker useTracker;
	/**
	 * Static, so every instance shares it; the inference thread adds titles while callers read,
	 * merge and clear it.
	 */
	public static Set<String> resultSet = new HashSet<>();
	/**
	 * Holds the concatenated "Title:X" segments written to userdata; cleared together with the
	 * stored string by cleanSet and saveAnalysisResult.
	 */
	private StringBuffer sb = new StringBuffer();
	private int previewWidth;
	private int previewHeight;
	/**
	 * Set while a frame is being taken in; computingDetection separately stays set until the
	 * background detection task finishes.
	 */
	private boolean isProcessingFrame = false;
	private Runnable imageConverter;
	private Classifier detector;
	MaintainDataUtil userdata = MaintainDataUtil.getInstance("user");
	/**
	 * Passed as the rotation to onPreviewSizeChosen, which subtracts the display rotation from it.
	 */
	private static final int MIN_STMP = 90;

	private Handler handler;
	private HandlerThread handlerThread;

	private Activity context;

	private Bitmap rgbFrameBitmap = null;
	private Bitmap croppedBitmap = null;
	public boolean debug_tracker = false;
	/**
	 * Windows of title lists that caculateFirResult counts; its top titles per window are appended
	 * to finalResults.
	 */
	private List<List<String>> middleResults  = new ArrayList<>() ;
	private List<List<String>> finalResults  = new ArrayList<>() ;

	private boolean computingDetection = false;
	private String serviceType;
	
	/**
	 * Must run before any frame arrives: it creates the handler that runInBackground posts to and
	 * the detector the background tasks use.
	 */
	public void init(Activity context){
		this.context = context;

		handlerThread = new HandlerThread("inference", -16);
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper());

		detector =
				Detector.create_detector(
						context,
						TF_OD_API_MODEL_FILE,
						TF_OD_API_LABELS_FILE,
						TF_OD_API_INPUT_SIZE,
						TF_OD_API_IS_QUANTIZED);

	}


	/**
	 * NV12 entry point; it drops the frame while another is still being taken in, and defers the
	 * colour conversion to getRgbBytes, which processImage calls on this thread.
	 */
	public void onPreviewFrame(Activity activity, final byte[] data, final int width, final int height) {
		if (isProcessingFrame) {
			return;
		}
		if (rgbBytes == null) {
			rgbBytes = new int[width * height];
			onPreviewSizeChosen(activity, new Size(width, height), MIN_STMP);
		}
		isProcessingFrame = true;
		yuvBytes[0] = data;
		yRowStride = width;
		imageConverter = new Runnable() {
			@Override
			public void run() {
				ImageUtils.convertNV12ToARGB8888(data, width, height, rgbBytes);
			}
		};
		processImage();
	}

	/**
	 * Bitmap entry point: unlike the byte-array overload it does not check isProcessingFrame, and
	 * the bitmap goes to the detector as given rather than through the 300x300 crop.
	 */
	public void onPreviewFrame(Activity activity, Bitmap bitmap, final int width, final int height) {
		if (rgbBytes == null) {
			rgbBytes = new int[width * height];
			onPreviewSizeChosen(activity, new Size(width, height), MIN_STMP);
		}
		isProcessingFrame = true;
		yRowStride = width;
		processImage(bitmap);
	}

	/**
	 * Returns useProcessImage's result: null when a detection is still running, otherwise the live
	 * static resultSet, before this frame's background task has added to it.
	 */
	public Set<String> setOnPreviewFrame(Activity activity, Bitmap bitmap, final int width, final int height, final OverlayView recognition_view) {
		if (rgbBytes == null) {
			rgbBytes = new int[width * height];
			onPreviewSizeChosen(activity, new Size(width, height), MIN_STMP);
		}
		isProcessingFrame = true;
		yRowStride = width;
		Set<String> result = useProcessImage(bitmap,recognition_view);
		return result;
	}

	/**
	 * Allocates the full-size and crop bitmaps and builds both transforms; it runs only once, on
	 * the first frame.
	 */
	private void onPreviewSizeChosen(Activity activity, final Size size, final int rotation) {

		this.previewWidth = size.getWidth();
		this.previewHeight = size.getHeight();

		rgbFrameBitmap = Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888);
		croppedBitmap = Bitmap.createBitmap(TF_OD_API_INPUT_SIZE, TF_OD_API_INPUT_SIZE, Bitmap.Config.ARGB_8888);

		// With the display at ROTATION_0 the matrix rotates by 90 - 0 = 90 degrees; at ROTATION_90
		// it rotates by 0.
		int value = rotation - getDispalyRotation(activity);
		frameToCropTransform =
				ImageUtils.getTransformationMatrix(
						size.getWidth(),
						size.getHeight(),
						TF_OD_API_INPUT_SIZE,
						TF_OD_API_INPUT_SIZE,
						value,
						MAINTAIN_ASPECT);

		cropToFrameTransform = new Matrix();
		// invert fills cropToFrameTransform so that boxes found in crop space can be mapped back
		// with mapRect.
		frameToCropTransform.invert(cropToFrameTransform);
	}

	/**
	 * Converts the Surface rotation constant to degrees; any other value falls back to 0.
	 */
	public int getDispalyRotation(Activity activity){
		switch (activity.getWindowManager().getDefaultDisplay().getRotation()){
			case Surface.ROTATION_0:
				return 0;
			case Surface.ROTATION_90:
				return 90;
			case Surface.ROTATION_180:
				return 180;
			case Surface.ROTATION_270:
				return 270;
		}
		return 0;
	}

	/**
	 * Converts the current frame, crops it on the calling thread, then runs detection on the
	 * inference thread; a frame arriving while computingDetection is set is discarded.
	 */
	private void processImage() {
		if (computingDetection) {
			isProcessingFrame = false;
			return;
		}
		computingDetection = true;

		// getRgbBytes runs the pending converter here, so rgbBytes holds this frame before it is
		// copied into rgbFrameBitmap.
		rgbFrameBitmap.setPixels(getRgbBytes(), 0, previewWidth, 0, 0, previewWidth, previewHeight);
		// Released once the pixels are copied, so the next frame can be taken in while inference
		// runs, though computingDetection will still drop it.
		isProcessingFrame = false;
		final Canvas canvas = new Canvas(croppedBitmap);
		canvas.drawBitmap(rgbFrameBitmap, frameToCropTransform, null);
		runInBackground(
				new Runnable(){
					@Override
					public void run() {
						final List<Classifier.Recognition> mappedRecognitions = new LinkedList<>();
						List<Classifier.Recognition> results = new LinkedList<>();
						// results is passed in and read afterwards for tracking, while the
						// returned list supplies the titles recorded in resultSet.
						final  List<Classifier.Recognition> list = Detector.recognize(detector, croppedBitmap, MINIMUM_CONFIDENCE_TF_OD_API, results);
						// tracker is a public field not assigned in this class, so it has to be
						// set before debug_tracker is turned on.
						if(debug_tracker){
							// Only the first result is tracked, when there is one.
							for (int i=0;i<1 && i<results.size();i++){
								final RectF location = results.get(i).getLocation();
								if (location != null && results.get(i).getConfidence() >= MINIMUM_CONFIDENCE_TF_OD_API){
									// mapRect rewrites location in place, converting the
									// crop-space box to preview coordinates before it is stored
									// back.
									cropToFrameTransform.mapRect(location);
									results.get(i).setLocation(location);
									mappedRecognitions.add(results.get(i));
								}
							}
							tracker.trackResults(mappedRecognitions, 0);
						}

						// Only a title's first appearance is appended; for titles A then B the
						// stored string becomes "Title:ATitle:B".
						for (int i=0;i<list.size();i++){
							if(!resultSet.contains(list.get(i).getTitle())){
								resultSet.add(list.get(i).getTitle());
								sb.append("Title:");
								sb.append(list.get(i).getTitle());
								userdata.putString("resultSetTitle",sb.toString());
							}
						}

						computingDetection = false;
					}
				}
		);
	}

	/**
	 * Same flow as processImage(), but the given bitmap goes to the detector without conversion or
	 * cropping.
	 */
	private void processImage(Bitmap bitmap) {
		if (computingDetection) {
			isProcessingFrame = false;
			return;
		}
		computingDetection = true;
		isProcessingFrame = false;
		runInBackground(
				new Runnable(){
					@Override
					public void run() {
						final List<Classifier.Recognition> mappedRecognitions = new LinkedList<>();
						List<Classifier.Recognition> results = new LinkedList<>();
						final  List<Classifier.Recognition> list = Detector.recognize(detector, bitmap, MINIMUM_CONFIDENCE_TF_OD_API, results);
						if(debug_tracker){
							for (int i=0;i<1;i++){
								final RectF location = results.get(i).getLocation();
								if (location != null && results.get(i).getConfidence() >= MINIMUM_CONFIDENCE_TF_OD_API){
									cropToFrameTransform.mapRect(location);
									results.get(i).setLocation(location);
									mappedRecognitions.add(results.get(i));
								}
							}
							tracker.trackResults(mappedRecognitions, 0);
						}

						for (int i=0;i<list.size();i++){
							Log.v("results",list.get(i).getTitle() + "----" + list.get(i).getConfidence());
							if(!resultSet.contains(list.get(i).getTitle())){
								resultSet.add(list.get(i).getTitle());
								sb.append("Title:");
								sb.append(list.get(i).getTitle());
								userdata.putString("resultSetTitle",sb.toString());
								Log.v("resultSet-------",list.get(i).getTitle() + "----");
							}
						}

						computingDetection = false;
					}
				}
		);
	}

	/**
	 * Like processImage(Bitmap), but tracking runs whenever results is non-empty rather than only
	 * under debug_tracker, and the overlay is asked to redraw.
	 */
	private Set<String> useProcessImage(Bitmap bitmap, final OverlayView recognition_view) {
		if (computingDetection) {
			isProcessingFrame = false;
			return null;
		}
		computingDetection = true;
		isProcessingFrame = false;
		runInBackground(
				new Runnable(){
					@Override
					public void run() {
						final List<Classifier.Recognition> mappedRecognitions = new LinkedList<>();
						final List<com.QuareTo.integrate.detection.tflite.Classifier.Recognition> use_mappedRecognitions = new LinkedList<>();
						List<Classifier.Recognition> results = new LinkedList<>();
						final  List<Classifier.Recognition> list = Detector.recognize(detector, bitmap, MINIMUM_CONFIDENCE_TF_OD_API, results);
						if(results.size() != 0){
							for (int i=0;i<1;i++){
								final RectF location = results.get(i).getLocation();
								if (location != null && results.get(i).getConfidence() >= MINIMUM_CONFIDENCE_TF_OD_API){
									cropToFrameTransform.mapRect(location);
									results.get(i).setLocation(location);
									mappedRecognitions.add(results.get(i));
									// Copied into the package's own Recognition type because
									// useTracker takes that type.
									use_mappedRecognitions.add(new com.QuareTo.integrate.detection.tflite.Classifier.Recognition(results.get(i).getId()
											,results.get(i).getTitle(),results.get(i).getConfidence(),results.get(i).getLocation()));
								}
							}
							useTracker.trackResults(use_mappedRecognitions, 0);
							// Posted to the UI thread so the overlay redraws after useTracker has
							// been updated.
							context.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									recognition_view.postInvalidate();
								}
							});
						}

						for (int i=0;i<list.size();i++){
							Log.v("results",list.get(i).getTitle() + "----" + list.get(i).getConfidence());
							if(!resultSet.contains(list.get(i).getTitle())){
								resultSet.add(list.get(i).getTitle());
								sb.append("Title:");
								sb.append(list.get(i).getTitle());
								userdata.putString("resultSetTitle",sb.toString());
								Log.v("resultSet-------",list.get(i).getTitle() + "----");
							}
						}

						computingDetection = false;
					}
				}
		);
		// This is the shared live set, so the caller sees titles the background task adds later.
		return resultSet;
	}

	/**
	 * True only when serviceType is one of the three listed values and resStr contains "HNTL";
	 * each of the three branches applies the same test.
	 */
	private boolean checkServiceType(String resStr) {
		if("泵车".equals(serviceType)){
			if(resStr.indexOf("HNTL") > -1){
				return true;
			}
		}else if("搅拌站".equals(serviceType)){
			if(resStr.indexOf("HNTL") > -1){
				return true;
			}
		}else if("汽车吊".equals(serviceType)){
			if(resStr.indexOf("HNTL") > -1){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Counts how often each title occurs across all windows in middleResults, keeps the top three
	 * via sortMap, then drops the oldest window; middleResults must be non-empty or remove(0)
	 * throws. For [[A,B],[A]], A=2 and B=1, giving [A,B].
	 */
	private void caculateFirResult(){
		Map<String,Integer> map = new TreeMap<>();

		for (int i = 0; i < middleResults.size(); i++) {
			final List<String> list = middleResults.get(i);
			for (String s : list) {
				if(map.containsKey(s)){
					map.put(s,map.get(s) + 1 );
				}else{
					map.put(s,1);
				}
			}
		}
		final List<String> serialiDatas = sortMap(map);

		if(serialiDatas.size() > 0){
			finalResults.add(serialiDatas);
		}
		middleResults.remove(0);
		Log.e(TAG,"caculateFirResult -> middleResults=" + middleResults.toString());
		Log.e(TAG,"caculateFirResult -> finalResults=" + finalResults.toString());
	}

	/**
	 * Plays the default alarm sound; any failure, including a null ringtone, is caught and only
	 * printed.
	 */
	public void playRingtone(){
		try {
			Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
			Ringtone ringtone = RingtoneManager.getRingtone(
					context.getApplicationContext(), uri);
			ringtone.play();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sorts by count ascending and then walks backwards, so up to three keys come out highest
	 * count first. The sort is stable over the TreeMap's key order, so ties come out in reverse
	 * key order: {A=1,B=3,C=2,D=3} gives [D,B,C].
	 */
	private List<String> sortMap(Map<String, Integer> map){
		List<String> result = new ArrayList<>();
		List<Map.Entry<String,Integer>> list = new ArrayList<Map.Entry<String,Integer>>(map.entrySet());
		Collections.sort(list, new Comparator<Map.Entry<String,Integer>>() {
			//按值从小到大排列
			@Override
			public int compare(Map.Entry<String,Integer> o1, Map.Entry<String,Integer> o2) {
				return o1.getValue().compareTo(o2.getValue());
			}
		});
		if(list.size() > 0){
			int count = 0;
			for (int i = list.size() - 1;i >=0; i--) {
				final Map.Entry<String,Integer> entry = list.get(i);
				if(count >= 3){
					break;
				}
				result.add(entry.getKey());
				count++;
			}
		}
		return result;
	}


	/**
	 * Deduplicates through a HashSet, so the returned order is not the input order.
	 */
	private List<String> removeDuplicate0(List<String> data){
		Set<String> setData = new HashSet<String>();
		setData.addAll(data);
		Log.e(TAG,"removeDuplicate0 -> setData=" + setData.toString());
		final List<String> listData = new ArrayList<>(setData);
		return listData;
	}

	/**
	 * Flattens all lists into one set, then merges part titles into their combined title through
	 * checkDuplicate.
	 */
	private Set<String> removeDuplicate(List<List<String>> data){
		List<String> listData = new ArrayList<>();
		for (List<String> list : data) {
			listData.addAll(list);
		}
		Set<String> setData = new HashSet<String>();
		setData.addAll(listData);
		Log.e(TAG,"removeDuplicate -> setData=" + setData.toString());
		checkDuplicate(setData);
		return setData;
	}
	
	/**
	 * Mutates the given set: for each multiMap entry it adds the combined key when all its parts
	 * are present, then removes the parts either way. {HNTLJ020_1,HNTLJ020_2,X} becomes
	 * {HNTLJ020,X}, while {HNTLJ020_1} alone just loses that entry.
	 */
	private void checkDuplicate(Set<String> set){
		for (Map.Entry<String, List<String>> entry : multiMap.entrySet()) {
			if(set.containsAll(entry.getValue())){
				set.add(entry.getKey());
			}
			set.removeAll(entry.getValue());
		}
	}

	/**
	 * When a combined comma-joined title is present, adds its two codes as separate entries; the
	 * combined entry itself stays in the set.
	 */
	private void checkDuplicate1(){
		if(resultSet.contains("HNTLJ042,HNTLJ019")){
			resultSet.add("HNTLJ042");
			resultSet.add("HNTLJ019");
		}
		if(resultSet.contains("HNTLJ016,HNTLJ017")){
			resultSet.add("HNTLJ016");
			resultSet.add("HNTLJ017");
		}
	}

	/**
	 * Refills resultSet from the stored string only when it is empty; "Title:ATitle:B" splits into
	 * ["", "A", "B"] and the empty leading piece is skipped. Merging runs only when a stored
	 * string exists.
	 */
	public Set<String> getResultSet(){
		String str =  userdata.getString("resultSetTitle","");
		if(!str.equals("")){
			String tempArr[] = str.split("Title:");
			if(resultSet.size() == 0){
				for (int i=0;i<tempArr.length;i+=1){
					if(!tempArr[i].equals("")){
						resultSet.add(tempArr[i]);
					}
				}
			}
			checkDuplicate(resultSet);
			checkDuplicate1();
		}
		return resultSet;
	}

	/**
	 * Clears the in-memory set, the builder and the stored copy together so later restores start
	 * empty, then rebuilds the detector.
	 */
	public void cleanSet(){
		resultSet.clear();
		sb.setLength(0);
		userdata.putString("resultSetTitle","");
		detector =
				Detector.create_detector(
						context,
						TF_OD_API_MODEL_FILE,
						TF_OD_API_LABELS_FILE,
						TF_OD_API_INPUT_SIZE,
						TF_OD_API_IS_QUANTIZED);
	}

	/**
	 * Restores and merges the set as getResultSet does, saves it under uuid only when a stored
	 * string exists, then clears everything like cleanSet.
	 */
	public void saveAnalysisResult(String uuid){
		Log.i("===yyy", "TensorflowLiteUtil saveAnalysisResult");
		String str =  userdata.getString("resultSetTitle","");
		if(!str.equals("")){
			String tempArr[] = str.split("Title:");
			if(resultSet.size() == 0){
				for (int i=0;i<tempArr.length;i+=1){
					if(!tempArr[i].equals("")){
						resultSet.add(tempArr[i]);
					}
				}
			}
			checkDuplicate(resultSet);
			checkDuplicate1();
			CameraDataProcessUtil.saveVedioAnalysisResult(context,uuid,resultSet);
		}
		resultSet.clear();
		sb.setLength(0);
		userdata.putString("resultSetTitle","");
		detector =
				Detector.create_detector(
						context,
						TF_OD_API_MODEL_FILE,
						TF_OD_API_LABELS_FILE,
						TF_OD_API_INPUT_SIZE,
						TF_OD_API_IS_QUANTIZED);
	}

	/**
	 * Works only from the in-memory set; the builder and stored string are left as they are, so
	 * getResultSet can still restore those titles afterwards.
	 */
	public void upAnalysisResult(String uuid){
		Log.i("===yyy", "TensorflowLiteUtil saveAnalysisResult");
		if(resultSet.size() > 0){
			checkDuplicate(resultSet);
			checkDuplicate1();
			CameraDataProcessUtil.saveVedioAnalysisResult(context,uuid,resultSet);
		}
		resultSet.clear();
	}

	/**
	 * Read only by checkServiceType.
	 */
	public void setServiceType(String type){
		serviceType = type;
	}

	/**
	 * Leaves sb and the stored "resultSetTitle" string untouched, so getResultSet can repopulate
	 * resultSet afterwards.
	 */
	public void cleanResult(){
		resultSet.clear();
		middleResults.clear();
		finalResults.clear();
	}



	/**
	 * Runs the most recently built converter synchronously; a frame entry point must have set
	 * imageConverter first.
	 */
	protected int[] getRgbBytes() {
		imageConverter.run();
		return rgbBytes;
	}

	/**
	 * Relies on previewWidth and previewHeight having been set by an earlier onPreviewSizeChosen
	 * call, because this path never calls it and returns early while they are zero.
	 */
	@Override
	public void onImageAvailable(ImageReader reader) {
		Log.e(TAG,"onImageAvailable");
		if (previewWidth == 0 || previewHeight == 0) {
			return;
		}
		if (rgbBytes == null) {
			rgbBytes = new int[previewWidth * previewHeight];
		}
		try {
			final Image image = reader.acquireLatestImage();

			if (image == null) {
				return;
			}

			if (isProcessingFrame) {
				// Images from acquireLatestImage must be closed, or the reader runs out of
				// buffers; skipped frames are closed here.
				image.close();
				return;
			}
			isProcessingFrame = true;
			Trace.beginSection("imageAvailable");
			final Image.Plane[] planes = image.getPlanes();
			// Plane bytes and strides are copied out before image.close(), so the deferred
			// converter never touches the closed Image.
			fillBytes(planes, yuvBytes);
			yRowStride = planes[0].getRowStride();
			final int uvRowStride = planes[1].getRowStride();
			final int uvPixelStride = planes[1].getPixelStride();
			image.close();

			imageConverter = new Runnable() {
				@Override
				public void run() {
					ImageUtils.convertYUV420ToARGB8888(
							yuvBytes[0],
							yuvBytes[1],
							yuvBytes[2],
							previewWidth,
							previewHeight,
							yRowStride,
							uvRowStride,
							uvPixelStride,
							rgbBytes);
				}
			};

			processImage();
		} catch (final Exception e) {
			Trace.endSection();
			return;
		}
		Trace.endSection();
	}

	/**
	 * Each plane array is allocated from its buffer's capacity on first use and reused after that;
	 * buffer.get fills the whole array, so later planes must hold at least as many bytes.
	 */
	protected void fillBytes(final Image.Plane[] planes, final byte[][] yuvBytes) {
		for (int i = 0; i < planes.length; ++i) {
			final ByteBuffer buffer = planes[i].getBuffer();
			if (yuvBytes[i] == null) {
				yuvBytes[i] = new byte[buffer.capacity()];
			}
			buffer.get(yuvBytes[i]);
		}
	}

	/**
	 * Tasks run one at a time in order on the inference thread's looper; before init, handler is
	 * null and the task is silently dropped.
	 */
	protected synchronized void runInBackground(final Runnable r) {
		if (handler != null) {
			handler.post(r);
		}
	}

	/**
	 * Maps a combined title to the part titles that checkDuplicate replaces with it; the static
	 * block fills two entries.
	 */
	private static Map<String, List<String>> multiMap = new HashMap<>();
	static {
		multiMap.put("HNTLJ020",Arrays.asList("HNTLJ020_1,HNTLJ020_2".split(",")));
		multiMap.put("HNTLJ099",Arrays.asList("HNTLJ099_1,HNTLJ099_2".split(",")));
	}
}
