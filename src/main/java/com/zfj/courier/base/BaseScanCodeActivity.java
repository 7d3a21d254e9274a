package com.zfj.courier.base;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lidroid.xutils.http.RequestParams;
import com.pack.oem.courier.R;
import com.pack.oem.courier.label.HttpTask;
import com.xmq.mode.activity.CompontUtilActivity;
import com.xmq.mode.bean.JsonResponse;
import com.xmq.mode.util.Logger;

/**
 * A page that reads waybill numbers with the camera or from the number field. It sets its own
 * layout: scan_code, or the one that the manifest names in the activity's "scan_layout" meta-data.
 * The camera runs while scanEnabled and the preview (scan_linear) shows; each decoded frame reaches
 * handleDecode and then onScanResult, and decoding stays paused until restartScanDelayed.
 * Backend answers go to onResponse.
 */
public class BaseScanCodeActivity extends CompontUtilActivity implements Camera.PreviewCallback {
	protected boolean scanEnabled = true;
	protected HttpTask httpTask;
	protected RequestParams requestParams;
	private Camera camera;
	private SurfaceView preview;
	private boolean paused;
	private final Handler handler = new Handler();
	private final Runnable resume = new Runnable() {
		@Override
		public void run() {
			paused = false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int layout = R.layout.scan_code;
		try {
			Bundle meta = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).metaData;
			if (meta != null) {
				layout = meta.getInt("scan_layout", layout);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		setContentView(layout);
		preview = new SurfaceView(this);
		((ViewGroup) findViewById(R.id.scan_linear)).addView(preview,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (scanEnabled && findViewById(R.id.scan_linear).getVisibility() == View.VISIBLE) {
			startScan();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopScan();
	}

	@Override
	public void onRequestResult(int requestCode, JsonResponse response, boolean success) {
		onResponse(requestCode, response, success);
	}

	public void onResponse(int requestCode, JsonResponse response, boolean success) {
	}

	/** Opens the camera and decodes its preview frames. */
	public void startScan() {
		if (camera != null) {
			return;
		}
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(preview.getHolder());
			camera.setPreviewCallback(this);
			camera.startPreview();
			paused = false;
		} catch (Exception e) {
			Logger.d("camera: " + e);
			camera = null;
		}
	}

	public void stopScan() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/** Decoding stays paused, and starts again delay ms from now. */
	public void restartScanDelayed(long delay) {
		paused = true;
		handler.removeCallbacks(resume);
		handler.postDelayed(resume, delay);
	}

	public void pauseScan(int delay) {
		restartScanDelayed(delay);
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (paused) {
			return;
		}
		Camera.Size size = camera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
				size.width, size.height, false);
		try {
			Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
			paused = true;
			handleDecode(result, null);
		} catch (ReaderException e) {
			// no code in this frame
		}
	}

	/** A decoded code; hands it to onScanResult. */
	public void handleDecode(Result result, Bundle bundle) {
		onScanResult(result, bundle);
	}

	public void onScanResult(Result result, Bundle bundle) {
	}

	public void focusNumberInput() {
		EditText input = (EditText) findViewById(R.id.number_input_edit_handle);
		input.setFocusable(true);
		input.setFocusableInTouchMode(true);
		input.requestFocus();
	}
}
