/*
 * Dialog showing one photo from a list in a 600-pixel square, with delete and close buttons.
 * showPhotos builds the content on each call and shows the dialog. Delete only reports the index
 * to the listener.
 */
package com.zfj.courier.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pack.oem.courier.views.DialogViews;
import com.xmq.mode.util.AppUtil;
import com.zfj.courier.bean.ExpressPhoto;

import java.util.List;

/** Shows one photo of an order large, with a button that removes it. */
public class LoadingDialog extends Dialog {

	public interface OnPhotoRemovedListener {
		void onPhotoRemoved(int index);
	}

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	public void showPhotos(Activity activity, List<ExpressPhoto> photos, final int index, final OnPhotoRemovedListener listener) {
		LinearLayout column = DialogViews.column(activity);
		ImageView image = new ImageView(activity);
		ImageLoader.getInstance().displayImage(AppUtil.toImageUri(photos.get(index).path), image);
		column.addView(image, new LinearLayout.LayoutParams(600, 600));
		DialogViews.button(column, View.NO_ID, "删除", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog stays open after this call; removing the photo and closing the dialog
				// are up to the listener.
				listener.onPhotoRemoved(index);
			}
		});
		DialogViews.button(column, View.NO_ID, "关闭", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(column);
		show();
	}
}
