/*
 * Opens WaybillFragmentActivity with the extras the main screen uses: express type 0, status true,
 * an edit flag and an order fetched from the backend. It then drives the form, the pay-type dialog
 * and the title-menu popups. Each test checks the fields the backend stored afterwards. setUp
 * resets the backend before each test, so every order starts in its initial state, with
 * YD100000001 waiting for pickup.
 */
package com.pack.oem.courier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.PopupWindow;

import com.pack.oem.courier.activity.SuccessActivity;
import com.pack.oem.courier.activity.WaybillFragmentActivity;
import com.pack.oem.courier.app.CompontApplication;
import com.pack.oem.courier.bean.EmpCardBank;
import com.pack.oem.courier.bean.SubExpress;
import com.pack.oem.courier.label.PrefUtil;

import courier.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The pickup screen as the main screen opens it: take, edit, refuse and return an order. */
@RunWith(RobolectricTestRunner.class)
public class WaybillTest {
	private BackendServer backend;

	@Before
	public void setUp() throws Exception {
		backend = TestSupport.backend();
	}

	/**
	 * A null number opens a blank new-order form. Otherwise the order is parsed exactly as the
	 * screens parse /order/info.
	 */
	static WaybillFragmentActivity open(String number, boolean edit) throws Exception {
		Intent intent = new Intent().putExtra("yogapay_express_type", 0).putExtra("yogapay_status", true).putExtra("edit", edit);
		if (number != null) {
			intent.putExtra("ORDER_INFO", TestSupport.order(number));
		}
		return Robolectric.buildActivity(WaybillFragmentActivity.class, intent).setup().get();
	}

	@Test
	public void takesAnOrderPaidInCashOnceTheRequiredFieldsAreFilled() throws Exception {
		WaybillFragmentActivity activity = open("YD100000001", false);
		// The requirement is written after the activity is built, and it still takes effect, which
		// shows it is read when the take is submitted.
		PrefUtil.getInstance().putString(activity, "require", "{\"sendName\":\"Y\",\"revName\":\"Y\"}");
		EditText senderName = (EditText) activity.findViewById(R.id.sender_name);
		senderName.setText("");
		// Picking a pay type submits the take. With the sender name required and blank, it stops
		// at the toast.
		choosePay(activity, "现金");
		assertEquals("请输入寄件人姓名", ShadowToast.getTextOfLatestToast());
		// A condition that is already true still idles the looper for one 100 ms round, so a
		// wrongly sent take would have reached the backend before the status check.
		TestSupport.waitFor(() -> true);
		assertEquals("waitReceive", backend.order("YD100000001").get("status"));

		senderName.setText("张先生");
		activity.findViewById(R.id.waybill_pay_type_rl).performClick();
		Dialog payTypes = ShadowDialog.getLatestDialog();
		TestSupport.withText(payTypes.getWindow().getDecorView(), "现金").performClick();
		TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent success = shadowOf(activity).getNextStartedActivity();
		assertEquals(SuccessActivity.class.getName(), success.getComponent().getClassName());
		// A successful take opens SuccessActivity and finishes the waybill page.
		assertTrue(activity.isFinishing());
		assertEquals("received", backend.order("YD100000001").get("status"));
		assertEquals("张先生", backend.order("YD100000001").get("sendName"));
		assertEquals("CASH", backend.order("YD100000001").get("payType"));
		// The backend records inner number 5 as the pickup courier.
		assertEquals("5", backend.order("YD100000001").get("takeCourierInnerNo"));
	}

	@Test
	public void editsATakenOrderAndCountsItsCash() throws Exception {
		// The static running cash total starts at 3. Editing this cash order, whose total is 12,
		// leaves 3 + 12 = 15, kept in the "15.0" form.
		CompontApplication.courier.sumMoney = "3";
		WaybillFragmentActivity activity = open("YD100000003", true);
		// In edit mode the accept button reads as a confirm-edit button.
		assertEquals("确认修改", TestSupport.texts(activity.findViewById(R.id.waybill_recvAcceptBtn)).get(0));
		((EditText) activity.findViewById(R.id.receiver_name)).setText("周先生");
		activity.findViewById(R.id.waybill_recvAcceptBtn).performClick();
		// An edit goes through the confirm dialog before it is sent.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_show_sure).performClick();
		TestSupport.waitFor(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("周先生", backend.order("YD100000003").get("revName"));
		assertEquals("15.0", CompontApplication.courier.sumMoney);
	}

	@Test
	public void theMonthOrderIsEditedAndItsPayChangedInEditMode() throws Exception {
		WaybillFragmentActivity activity = open("YD100000004", true);
		((EditText) activity.findViewById(R.id.receiver_name)).setText("郑先生");
		activity.findViewById(R.id.waybill_recvAcceptBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_show_sure).performClick();
		TestSupport.waitFor(activity::isFinishing);
		assertEquals("郑先生", backend.order("YD100000004").get("revName"));

		// Reopening the edited order and changing only its pay type asks for confirmation too, and
		// the backend then stores CASH.
		WaybillFragmentActivity again = open("YD100000004", true);
		choosePay(again, "现金");
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_show_sure).performClick();
		TestSupport.waitFor(again::isFinishing);
		assertEquals("CASH", backend.order("YD100000004").get("payType"));
	}

	@Test
	public void aShenkeOrderIsTakenOrRefusedOnceItsBoxIsOpen() throws Exception {
		// O1005 is an order that needs an open-box code, so the box-code button is shown.
		WaybillFragmentActivity activity = open("O1005", false);
		View openBox = activity.findViewById(R.id.open_box_code);
		assertEquals(View.VISIBLE, openBox.getVisibility());
		((EditText) activity.findViewById(R.id.waybill_no_edit)).setText("YD300000001");
		activity.findViewById(R.id.waybill_recvAcceptBtn).performClick();
		// A take before the box code has been fetched stops at this toast.
		assertEquals("请先获取开箱码才能收件", ShadowToast.getTextOfLatestToast());
		openBox.performClick();
		// After the box code is fetched the button is disabled, and a dialog shows the opencode
		// the backend holds.
		TestSupport.waitFor(() -> !openBox.isEnabled());
		assertEquals("开箱码:" + backend.order("O1005").get("opencode"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		activity.findViewById(R.id.waybill_recvAcceptBtn).performClick();
		TestSupport.waitFor(activity::isFinishing);
		assertEquals("received", backend.order("O1005").get("status"));

		// Marking YD100000002 with this source makes refusing it need a box code too.
		backend.order("YD100000002").put("source", "shenke");
		WaybillFragmentActivity other = open("YD100000002", false);
		other.findViewById(R.id.title_id_right).performClick();
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.findViewById(R.id.order_detail_pop_refuse_shou).performClick();
		assertEquals("请先获取开箱码", ShadowToast.getTextOfLatestToast());
		other.findViewById(R.id.open_box_code).performClick();
		// Fetching the code disables the refuse button, and the test waits on that as the sign
		// that the request has finished.
		TestSupport.waitFor(() -> !other.findViewById(R.id.waybill_recvRefuseBtn).isEnabled());
		menu.findViewById(R.id.order_detail_pop_refuse_shou).performClick();
		PopupWindow reasons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		TestSupport.withText(reasons.getContentView(), "其他").performClick();
		// For this order, picking a reason opens a confirm-refusal dialog, and the refusal is sent
		// only after its positive button.
		TestSupport.waitFor(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("是否确认拒收"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(other::isFinishing);
		assertEquals("refused", backend.order("YD100000002").get("status"));
	}

	@Test
	public void refusesWithAReasonFromTheMenu() throws Exception {
		WaybillFragmentActivity activity = open("YD100000002", false);
		activity.findViewById(R.id.title_id_right).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.order_detail_pop_refuse_shou).performClick();
		PopupWindow reasons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		TestSupport.withText(reasons.getContentView(), "其他").performClick();
		// Without the box-code source, picking a reason refuses at once with no confirmation.
		TestSupport.waitFor(activity::isFinishing);
		assertEquals("refused", backend.order("YD100000002").get("status"));
		assertEquals("其他", backend.order("YD100000002").get("refuseReason"));
	}

	@Test
	public void returnsTheAssignmentAfterConfirming() throws Exception {
		WaybillFragmentActivity activity = open("YD100000002", false);
		activity.findViewById(R.id.title_id_right).performClick();
		// The cancel item in the title menu returns the assignment. After the confirm dialog the
		// backend clears the assignee to an empty string.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.order_detail_pop_cancel).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_show_sure).performClick();
		TestSupport.waitFor(activity::isFinishing);
		assertEquals("", backend.order("YD100000002").get("assignee"));
	}

	/**
	 * Opens the pay-type dialog and clicks the option with that text. withText matches either a
	 * view's text or its hint.
	 */
	private static void choosePay(Activity activity, String payType) {
		activity.findViewById(R.id.waybill_pay_type_rl).performClick();
		TestSupport.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), payType).performClick();
	}

	@Test
	public void aNewOrderGetsTheNextWaybillNumberAndIsTaken() throws Exception {
		// The preferences go in before the form opens, because weight_type LAST with
		// default_weight 5 fills the weight as the form is created.
		PrefUtil.getInstance().putString(RuntimeEnvironment.getApplication(), "require", "{\"weight_type\":\"LAST\"}");
		PrefUtil.getInstance().put(RuntimeEnvironment.getApplication(), "default_weight", 5);
		WaybillFragmentActivity activity = open(null, false);
		assertEquals("5", ((EditText) activity.findViewById(R.id.weight_edit)).getText().toString());
		activity.findViewById(R.id.order_huoqu).performClick();
		EditText number = (EditText) activity.findViewById(R.id.waybill_no_edit);
		// The fetch button asks the backend for the next waybill number, here YD200000001.
		TestSupport.waitFor(() -> number.getText().toString().equals("YD200000001"));
		((EditText) activity.findViewById(R.id.sender_name)).setText("新客户");
		choosePay(activity, "现金");
		TestSupport.waitFor(activity::isFinishing);
		assertEquals("received", backend.order("YD200000001").get("status"));
		assertEquals("新客户", backend.order("YD200000001").get("sendName"));
	}

	@Test
	public void aWaybillNumberOutsideTheRulesIsNotTaken() throws Exception {
		WaybillFragmentActivity activity = open("YD100000001", false);
		PrefUtil.getInstance().putString(activity, "lgcOrderNoList", "{\"rules\":[\"YD\\\\d{9}\"]}");
		((EditText) activity.findViewById(R.id.waybill_no_edit)).setText("X1");
		activity.findViewById(R.id.waybill_recvAcceptBtn).performClick();
		assertEquals("运单号不符合规则: X1", ShadowToast.getTextOfLatestToast());
		TestSupport.waitFor(() -> true);
		assertEquals("waitReceive", backend.order("YD100000001").get("status"));
	}

	@Test
	public void theBackendChecksTheMonthAccountAndTheMember() throws Exception {
		WaybillFragmentActivity activity = open("YD100000001", false);
		choosePay(activity, "月结");
		View month = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// The fields of the account dialog are found by their hints. M0009 is not a known account,
		// and the backend's error ends the toast while the page stays open.
		TestSupport.withText(month, "月结账号").setText("M0009");
		TestSupport.withText(month, "确定").performClick();
		TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("月结账号不存在"));
		assertFalse(activity.isFinishing());

		choosePay(activity, "会员");
		View member = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		TestSupport.withText(member, "会员手机号").setText("13700000000");
		TestSupport.withText(member, "会员密码").setText("123456");
		// A valid member phone and password complete the take with pay type HUIYUAN.
		TestSupport.withText(member, "确定").performClick();
		TestSupport.waitFor(activity::isFinishing);
		assertEquals("HUIYUAN", backend.order("YD100000001").get("payType"));
	}

	@Test
	public void theGoodsAndTheCollectionBankComeBackIntoTheForm() throws Exception {
		WaybillFragmentActivity activity = open("YD100000001", false);
		activity.findViewById(R.id.goods_row).performClick();
		Intent goods = shadowOf(activity).getNextStartedActivity();
		SubExpress edited = (SubExpress) goods.getSerializableExtra("express");
		edited.goodsType = "文件";
		edited.goodsName = "合同";
		// The goods editor gets the order under "express" and returns it the same way. The form
		// then shows the goods type and name joined by a space.
		shadowOf(activity).receiveResult(goods, Activity.RESULT_OK, new Intent().putExtra("express", edited));
		assertEquals("文件 合同", ((TextView) activity.findViewById(R.id.goods_type_view)).getText().toString());

		activity.findViewById(R.id.collection_card_sel).performClick();
		Intent banks = shadowOf(activity).getNextStartedActivity();
		EmpCardBank bank = new EmpCardBank();
		bank.name = "招商银行深圳南山支行";
		// The bank chooser returns its choice under "extra_card_bank", and the selector shows the
		// bank's name.
		shadowOf(activity).receiveResult(banks, Activity.RESULT_OK, new Intent().putExtra("extra_card_bank", bank));
		assertEquals(bank.name, ((TextView) activity.findViewById(R.id.collection_card_sel)).getText().toString());
		((CheckBox) activity.findViewById(R.id.collection_check)).setChecked(true);
		choosePay(activity, "现金");
		TestSupport.waitFor(activity::isFinishing);
		assertEquals("合同", backend.order("YD100000001").get("itemName"));
		assertEquals("文件", backend.order("YD100000001").get("itemStatus"));
		// goodsName is stored as itemName and goodsType as itemStatus. With collection checked,
		// the bank name is stored as codName.
		assertEquals(bank.name, backend.order("YD100000001").get("codName"));
	}

	@Test
	public void theRefusePageRefusesWithTheReasonPicked() throws Exception {
		WaybillFragmentActivity activity = open("YD100000002", false);
		activity.findViewById(R.id.waybill_recvRefuseBtn).performClick();
		ListView reasons = (ListView) activity.getFragmentManager().findFragmentById(R.id.waybill_center).getView();
		// The refuse button puts a reason list in the waybill_center container. Position 1 is the
		// "收/寄信息错误" reason, which the backend stores as the refuse reason.
		reasons.performItemClick(null, 1, 1);
		TestSupport.waitFor(activity::isFinishing);
		assertEquals("收/寄信息错误", backend.order("YD100000002").get("refuseReason"));
	}
}
