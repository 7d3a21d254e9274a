/*
 * Robolectric tests of the goods detail page, which is built from a SubExpress in the express
 * extra. They check that a missing name is refused, and that a type can be picked from stored or
 * backend-loaded lists. They also cover sub-order numbers made by auto-add or typed into rows, the
 * result intent sent back on save, and the photo row disabled at three photos.
 */
package com.pack.oem.courier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pack.oem.courier.activity.GoodDetailActivity;
import com.pack.oem.courier.app.CompontApplication;
import com.pack.oem.courier.bean.SubExpress;
import com.pack.oem.courier.label.PrefUtil;
import com.zfj.courier.bean.ExpressPhoto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Goods details: type picked, sub-orders added automatically, saved back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class GoodDetailTest {

	@Test
	public void savesTheGoodsWithTheirSubOrders() throws Exception {
		PrefUtil prefs = PrefUtil.getInstance();
		// Stores goods types as a JSON array and a require map that marks itemName as needed, so a
		// save without a name is refused.
		prefs.putString(RuntimeEnvironment.getApplication(), "goodsType", "[\"日用品\",\"文件\"]");
		prefs.putString(RuntimeEnvironment.getApplication(), "require", "{\"itemName\":\"Y\"}");
		SubExpress express = new SubExpress();
		express.wayBillId = "YD100000001";
		// The waybill id YD100000001 is the base from which auto-add builds sub-order numbers.
		Intent intent = new Intent().putExtra("express", express).putExtra("isFromXinJian", true);
		GoodDetailActivity activity = Robolectric.buildActivity(GoodDetailActivity.class, intent).setup().get();

		// The first save has no name, so the goods_input_name toast appears and the page stays
		// open.
		activity.findViewById(R.id.goods_save).performClick();
		assertEquals(activity.getString(R.string.goods_input_name), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		activity.findViewById(R.id.goods_type_rl).performClick();
		// Picks item 1 of the stored list, which is 文件.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// Two auto-adds append A and B to the waybill id; goods_number then reads 3 (the parent
		// plus two), while the saved zidanNumber counts only the two sub-orders.
		activity.findViewById(R.id.sub_order_auto_add).performClick();
		activity.findViewById(R.id.sub_order_auto_add).performClick();
		assertEquals("3", ((TextView) activity.findViewById(R.id.goods_number)).getText().toString());
		((EditText) activity.findViewById(R.id.goods_name)).setText("合同");
		activity.findViewById(R.id.goods_save).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		SubExpress saved = (SubExpress) shadowOf(activity).getResultIntent().getSerializableExtra("express");
		assertEquals("文件", saved.goodsType);
		assertEquals("合同", saved.goodsName);
		assertEquals("2", saved.zidanNumber);
		// Sub-order numbers are saved comma-joined in the order they were added.
		assertEquals("YD100000001A,YD100000001B", saved.zidanOrder);
	}

	@Test
	public void withoutStoredTypesTheBackendsAreOfferedAndTheFilledSubOrderRowsAreSaved() throws Exception {
		TestSupport.backend();
		// With the cached types cleared, a tap on the type row fetches them from the backend, and
		// the first one, 日用品, is shown before any pick.
		CompontApplication.goodsTypes = null;
		GoodDetailActivity activity = Robolectric.buildActivity(GoodDetailActivity.class).setup().get();
		activity.findViewById(R.id.goods_type_rl).performClick();
		TestSupport.waitFor(() -> CompontApplication.goodsTypes != null);
		assertEquals("日用品", ((TextView) activity.findViewById(R.id.goods_type_tv)).getText().toString());
		// The list dialog opens after loading; item 4 of the backend's list is 衣物.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
		assertEquals("衣物", ((TextView) activity.findViewById(R.id.goods_type_tv)).getText().toString());

		// Each count_number_add click adds an empty sub-order row to goods_container, so two
		// clicks give two rows.
		activity.findViewById(R.id.count_number_add).performClick();
		activity.findViewById(R.id.count_number_add).performClick();
		LinearLayout rows = (LinearLayout) activity.findViewById(R.id.goods_container);
		assertEquals(2, rows.getChildCount());
		((EditText) rows.getChildAt(0)).setText("YD1A");
		activity.findViewById(R.id.goods_save).performClick();
		// Saving while the second row is empty is refused with 请完善子单号! and the page stays open.
		assertEquals("请完善子单号!", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		((EditText) rows.getChildAt(1)).setText("YD1B");
		activity.findViewById(R.id.goods_save).performClick();
		SubExpress saved = (SubExpress) shadowOf(activity).getResultIntent().getSerializableExtra("express");
		// This path saves zid as 1, a count of two, and the typed numbers joined by commas.
		assertEquals("1", saved.zid);
		assertEquals("2", saved.zidanNumber);
		assertEquals("YD1A,YD1B", saved.zidanOrder);
	}

	@Test
	public void threePhotosLeaveTheCameraRowOff() throws Exception {
		SubExpress express = new SubExpress();
		// Three photos with ids 0 to 2 and paths /photo0.jpg to /photo2.jpg fill the list before
		// the page opens.
		for (int i = 0; i < 3; i++) {
			express.photolist.add(new ExpressPhoto("" + i, "/photo" + i + ".jpg"));
		}
		GoodDetailActivity activity = Robolectric.buildActivity(GoodDetailActivity.class, new Intent().putExtra("express", express)).setup().get();
		// With three photos the add-photo row is disabled, so no further photo can be taken.
		assertFalse(activity.findViewById(R.id.goods_photo_rl).isEnabled());
	}
}
