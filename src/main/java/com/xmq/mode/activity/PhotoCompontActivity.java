package com.xmq.mode.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.xmq.mode.bean.JsonResponse;
import com.xmq.mode.module.BaseApplication;
import com.xmq.mode.picture.bean.Photo;

import java.io.File;
import java.util.ArrayList;

/** A page with photos: it picks among those taken before; backend answers go to onDataLoaded. */
public class PhotoCompontActivity extends CompontUtilActivity {

	@Override
	public void onRequestResult(int requestCode, JsonResponse response, boolean success) {
		onDataLoaded(requestCode, response, success);
	}

	public void onDataLoaded(int requestCode, JsonResponse response, boolean success) {
	}

	/** The photos picked by pickPhotos. */
	public void onPhotosSelected(ArrayList<Photo> photos) {
	}

	/** Lets the user tick up to max of the photos in the image folder, then hands them to onPhotosSelected. */
	public void pickPhotos(View anchor, Activity activity, final int max) {
		final File[] files = BaseApplication.getInstance().getImageDir().listFiles();
		if (files == null || files.length == 0) {
			showToast("没有照片");
			return;
		}
		String[] names = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			names[i] = files[i].getName();
		}
		final boolean[] checked = new boolean[files.length];
		new AlertDialog.Builder(activity).setTitle("最多选择" + max + "张")
				.setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						checked[which] = isChecked;
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ArrayList<Photo> photos = new ArrayList<Photo>();
						for (int i = 0; i < files.length && photos.size() < max; i++) {
							if (checked[i]) {
								photos.add(new Photo(files[i].getAbsolutePath()));
							}
						}
						onPhotosSelected(photos);
					}
				}).show();
	}
}
