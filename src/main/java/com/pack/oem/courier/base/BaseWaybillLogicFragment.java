/*
 * Drives the payment and submission side of a waybill form: it validates the form, lets the
 * courier pick a pay type, adds pay fields to the multipart order request, and runs the WeChat
 * payment flows. Each server call shown goes through HttpTask with a request code, and
 * onHttpResult routes on that code. Code 345 fetches app-pay parameters for launchWeChatPay, 297
 * starts a QR order shown by showWeChatQrDialog, 304 and 352 query the finish endpoint and open
 * the success page on success, and 1 checks a trade status. The trading flag is set when a QR
 * payment address arrives and cleared by status results or cancel; while it is set, the page
 * cannot be left. Subclasses supply onPayConfirmed.
 */
package com.pack.oem.courier.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.pack.oem.courier.R;
import com.pack.oem.courier.activity.CardBankFindActivity;
import com.pack.oem.courier.activity.LAPrintActivity;
import com.pack.oem.courier.activity.ScanCodeActivity;
import com.pack.oem.courier.activity.SuccessActivity;
import com.pack.oem.courier.app.CompontApplication;
import com.pack.oem.courier.bean.PayType;
import com.pack.oem.courier.label.ApiUrls;
import com.pack.oem.courier.label.DataLoader;
import com.pack.oem.courier.label.HttpTask;
import com.pack.oem.courier.label.JsonUtil;
import com.pack.oem.courier.views.MemberPayDialog;
import com.pack.oem.courier.views.MonthPayDialog;
import com.pack.oem.courier.views.PayCodeDialog;
import com.pack.oem.courier.views.QrCodeDialog;
import com.pack.oem.courier.views.TipDialog;
import com.xmq.mode.bean.JsonResponse;
import com.xmq.mode.util.InputUtils;
import com.xmq.mode.util.Logger;
import com.xmq.mode.util.StringUtils;
import com.xmq.mode.view.menudrawer.ColorDrawable;
import com.zfj.courier.bean.PaymentType;
import com.zfj.courier.listener.OnSelectListener;
import com.zfj.courier.view.SelectPopupWindow;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运单业务逻辑Fragment基类
 * 主要处理运单的快递表单及相关业务
 */
public abstract class BaseWaybillLogicFragment extends BaseWaybillViewFragment implements MemberPayDialog.OnMemberPayListener, MonthPayDialog.OnMonthPayListener, PayCodeDialog.OnPayTypeListener {
  /**
   * The two sections of the popup menu; assigned when showPopupMenu first builds it and toggled by
   * popupMode afterwards.
   */
  protected LinearLayout collectLayout, sendLayout;
  protected AlertDialog resultDialog;
  protected PopupWindow popupMenu;
  /**
   * 获取微信支付二维码
   */
  protected final int weChatRequestCode = 4384;
  /**
   * Waybill number and freight as they were when the QR payment address arrived; the
   * status-failure branch of onHttpResult compares the current form against them to decide whether
   * the same code may be shown again.
   */
  private String lastWaybillNoText = "", lastFreightText = "";
  protected String pendingOrderNo;
  private AlertDialog weChatResultDialog;// 支付结果弹窗
  /**
   * Set by showPayCodeDialog and passed as the label to QrCodeDialog.
   */
  private String waybillNo;// 运单号
  /**
   * QR payment address from the 4384 response, reused to redraw the code after a failed status
   * check.
   */
  private String codeAddress;

  protected boolean payPending;
  /**
   * Passed to PayCodeDialog only when that dialog is first created.
   */
  protected boolean cancelable = true;
  /**
   * Written by onPayTypeSelected before any payment dialog opens, so the later month or member
   * callbacks can copy the selected type into the order.
   */
  protected String payType = "CASH";// 支付类型,默认现金支付
  protected PayCodeDialog payCodeDialog;
  protected boolean payCanceled = false;
  /**
   * 0 shows the collect section of the popup and 1 the send section; any other value, including
   * the default -1, leaves both sections as they were.
   */
  protected int popupMode = -1;// POP窗口显示模式

  /**
   * 拉起微信支付功能
   */
  private void launchWeChatPay(JSONObject obj) {
    com.tencent.a.a.f.d wxApi =
        CompontApplication.wxApi;
    // With no client there is only a toast: no request and no result dialog.
    if (null == wxApi) {
      toast("微信支付功能未开启");
    } else {
      com.tencent.a.a.e.a req = new com.tencent.a.a.e.a();
      req.c_3 = JsonUtil.getString(obj, "appid");
      req.d = JsonUtil.getString(obj, "partnerid");
      req.e = JsonUtil.getString(obj, "prepayid");
      req.h = JsonUtil.getString(obj, "package");
      req.f = JsonUtil.getString(obj, "noncestr");
      req.g = JsonUtil.getString(obj, "timestamp");
      req.i = JsonUtil.getString(obj, "paySign");
      wxApi.a(req);// 发起支付
      // 延时1000毫秒，弹出结果确认框
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          weChatResultDialog =
              new AlertDialog.Builder(getContext()).setTitle("提示").setMessage("请查看微信支付结果").setNegativeButton("查看结果", null).setPositiveButton("关闭", null).setCancelable(false).create();
          weChatResultDialog.show();
          weChatResultDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              confirmWeChatPayFinish();
            }
          });
        }
      }, 1000);
    }
  }

  /**
   * 请求调起微信APP支付所需的参数
   */
  protected void startWeChatPay() {
    RequestParams params = new RequestParams();
    // The order id sent is express.expressId; the reply arrives in onHttpResult under code 345.
    params.addBodyParameter("orderNo", express.expressId);
    String address = getString(R.string.server_url) + "/weChatAppPay/wxPayApp";// 生成调起微信支付前的订单信息的请求
    HttpTask httpTask = new HttpTask(this, this, R.string.process_wait, R.string.process_fail, 345);
    httpTask.send(address, params);
  }

  @Override
  public void onHttpResult(int requestCode, JsonResponse resp, boolean state) {
    // The parent handles the response first; only the codes below are acted on here, and any other
    // code is ignored.
    super.onHttpResult(requestCode, resp, state);
    if (requestCode == weChatRequestCode) {
      if (state) {
        // Marks a trade in progress, which makes handleBack and the title back button refuse to
        // leave the page.
        trading = true;
        JSONObject json = resp.getData();
        try {
          codeAddress = json.getString("address");
          // Snapshots of the form taken before the code is drawn, so later checks can tell whether
          // the waybill or freight changed.
          lastWaybillNoText = waybillNoEdit.getText().toString().trim();
          lastFreightText = freightEdit.getText().toString().trim();
          // 存储tradeNo
          prefs().putString(getContext(), "RECV_WEIXIN_TRADE_NO",
              JsonUtil.getString(resp.getData(), "tradeNo"));
          // tradeNo and orderDate are kept in preferences because the weixin_sure click reads them
          // back to build the status query sent with code 1.
          prefs().putString(getContext(), "orderDate", JsonUtil.getString(resp.getData(), "orderDate"));
          // A QR encoding failure is only logged, and no dialog appears.
          try {
            Bitmap bitmap = DataLoader.createQrCode(codeAddress);
            new QrCodeDialog(getContext(), this).showQrCode(waybillNo, bitmap);
          } catch (WriterException exception) {
            exception.printStackTrace();
          }
        } catch (JSONException exception) {
          exception.printStackTrace();
        }
      } else {
        // A failed request leaves trading as it was and only marks the payment canceled.
        payCanceled = true;
      }
    } else if (requestCode == 1) {
      Logger.d("查询状态-->" + resp.getData().toString());
      if (state) {
        trading = false;
        onPayConfirmed();
      } else {
        // Example: the code was made for waybill "123" with freight "10". If the form still reads
        // "123" and "10", the same code is shown again for another try. If the freight became
        // "12", the old code no longer matches the form, so the payment is dropped and a tip is
        // shown.
        if (lastWaybillNoText.equals(waybillNoEdit.getText().toString().trim()) && lastFreightText.equals(freightEdit.getText().toString().trim())) {
          try {
            Bitmap bitmap = DataLoader.createQrCode(codeAddress);
            new QrCodeDialog(getContext(), this).showQrCode(waybillNo, bitmap);
          } catch (WriterException exception) {
            exception.printStackTrace();
          }
        } else {
          payCanceled = true;
          trading = false;
          showPayTip();
        }
      }
    } else if (requestCode == 297) {// 通知服务器微信开始支付流程,获取图片地址
      if (state) {
        // The response data is handed to showWeChatQrDialog, which reads its code_url field.
        showWeChatQrDialog(resp.getData());
      } else {
        showAlert(R.string.dialog_title, "请修改运单号后重新下单\n" + resp.getMessage(), R.string.ok, null);
      }
    } else if (requestCode == 304) {// 微信查询支付结果
      if (state) {
        // resultDialog is the QR dialog created by showWeChatQrDialog; it is closed before leaving
        // for the success page.
        resultDialog.dismiss();
        openSuccessPage();
      } else {
        showAlert(R.string.dialog_title, "目前查询结果为尚未支付，请稍后再试", R.string.ok, null);
      }
    } else if (requestCode == 345) {// 获取调起微信支付的参数
      if (state) {
        launchWeChatPay(resp.getData());
      } else {
        toast(resp.getMessage());
      }
    } else if (requestCode == 352) {// 通知服务器结束微信支付流程
      // The delayed result dialog from launchWeChatPay is closed whatever the outcome, so on
      // failure only the alert remains.
      if (null != weChatResultDialog && weChatResultDialog.isShowing()) {
        weChatResultDialog.dismiss();
      }
      if (state) {
        // 该订单已支付完毕,跳到成功界面,并且释放当前页面等
        resultDialog.dismiss();
        openSuccessPage();
      } else {
        showAlert(R.string.dialog_title, "目前查询结果为尚未支付，请稍后再试", R.string.ok, null);
      }
    }
  }

  /**
   * 显示列表弹出菜单
   *
   * @param v 锚点View
   */
  protected void showPopupMenu(View v) {
    // The popup is built once and reused; the listeners, the section references and the
    // translucent full-screen background are set only on that first call.
    if (popupMenu == null) {
      View view = getActivity().getLayoutInflater().inflate(R.layout.order_detail_pop, null);
      view.findViewById(R.id.order_detail_pop_cancel).setOnClickListener(this);
      view.findViewById(R.id.order_detail_pop_refuse_shou).setOnClickListener(this);
      view.findViewById(R.id.order_detail_pop_refuse_pai).setOnClickListener(this);
      view.findViewById(R.id.order_detail_pop_second).setOnClickListener(this);
      view.findViewById(R.id.order_detail_pop_bottom_tv).setOnClickListener(this);

      collectLayout = (LinearLayout) view.findViewById(R.id.order_detail_pop_daishou);
      sendLayout = (LinearLayout) view.findViewById(R.id.order_detail_pop_daipai);
      // MATCH_PARENT in both directions and focusable, so touches and the back key go to the popup
      // while it shows.
      popupMenu = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
      popupMenu.setTouchable(true);
      popupMenu.setOutsideTouchable(true);
      popupMenu.setBackgroundDrawable(new ColorDrawable(0xAAAAAAAA));
    }
    if (popupMode == 0) {//收
      collectLayout.setVisibility(View.VISIBLE);
      sendLayout.setVisibility(View.GONE);
    } else if (popupMode == 1) {//发
      collectLayout.setVisibility(View.GONE);
      sendLayout.setVisibility(View.VISIBLE);
    }
    // Vertical offset example: at density 2 the 52dp title is 104px; with a right title view 40px
    // high, the drop-down is shifted by 52 - 20 = 32px. v is expected to contain a view with id
    // title_id_right, whose current height is read.
    int titleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, getResources().getDisplayMetrics());
    int bottomHeight = ((TextView) v.findViewById(R.id.title_id_right)).getHeight();
    popupMenu.showAsDropDown(v, 0, titleHeight / 2 - bottomHeight / 2);
  }

  /**
   * 判断付款方式是月结还是会员还是微信还是现金
   */
  protected void addPayParts(MultipartEntity entity) throws UnsupportedEncodingException {
    // Adds only the fields the chosen pay type needs and writes the normalized type into
    // express.payType. Any value other than MONTH, HUIYUAN or WEIXIN, for example an empty string,
    // ends up as CASH with no extra parts. The StringBody constructors are what can throw
    // UnsupportedEncodingException.
    if ("MONTH".equals(payType)) {
      // 添加月结账号
      String accountMonth = express.treatyAccount.accountNo;
      // Expects treatyAccount.accountNo to have been filled, as onMonthAccount does.
      entity.addPart("monthSettleNo", new StringBody(accountMonth));
      express.payType = "MONTH";
    } else if ("HUIYUAN".equals(payType)) {
      entity.addPart("vipNo", new StringBody(vipNo));
      entity.addPart("vipPwd", new StringBody(vipPwd));
      // The salesman number is added only when it is non-null.
      if (express.disUserNo != null) {// 业务员非必传，如果有则传
        entity.addPart("disUserNo", new StringBody(express.disUserNo));
      }
      express.payType = "HUIYUAN";
    } else if ("WEIXIN".equals(payType)) {
      express.payType = "WEIXIN";
    } else { // 默认现金支付
      express.payType = "CASH";
    }
  }

  @Override
  public void onPayTypeSelected(PayType type) {
    String payMode = type.typeId;
    // Stored before branching so onMonthAccount and onMemberPay can later copy it into
    // express.payType.
    payType = payMode;
    if ("MONTH".equals(payMode)) {
      final MonthPayDialog dialog = new MonthPayDialog(getContext());
      dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface di, int keyCode, KeyEvent event) {
          // Only the first back press (repeat count 0) marks the payment canceled and closes the
          // dialog. Returning false lets the dialog's own back handling run as well.
          if (keyCode == KeyEvent.KEYCODE_BACK
              && event.getRepeatCount() == 0) {
            Logger.d("月结窗口点击返回键");
            payCanceled = true;
            dialog.dismiss();
          }
          return false;
        }
      });
      dialog.showDialog(this);
    } else if ("HUIYUAN".equals(payMode)) {
      // The member dialog receives the order's postage and poundage.
      final MemberPayDialog dialog = new MemberPayDialog(getContext(), express.postage, express.poundtage);
      dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface di, int keyCode, KeyEvent event) {
          if (keyCode == KeyEvent.KEYCODE_BACK
              && event.getRepeatCount() == 0) {
            Logger.d("会员窗口点击返回键");
            payCanceled = true;
            dialog.dismiss();
          }
          return false;
        }
      });
      dialog.showDialog(this);
    } else {
      // Types without an extra dialog, such as CASH or WEIXIN, are submitted at once.
      express.payType = payType;
      submitOrder();
    }
  }

  @Override
  public void onMonthAccount(String accountMonth) {
    // The account is also saved in preferences under monthNo. onPayConfirmed runs before
    // submitOrder, so the subclass's confirmation step comes before the order is sent.
    express.treatyAccount.accountNo = accountMonth;
    prefs().putString(getContext(), "monthNo", accountMonth);
    express.payType = payType;
    onPayConfirmed();
    submitOrder();
  }

  @Override
  public void onMemberPay(String vipPhone, String vipPassword) {
    // The credentials stay in these fields until addPayParts adds them as vipNo and vipPwd;
    // savePayState can also write them to the state bundle.
    vipNo = vipPhone;
    vipPwd = vipPassword;
    express.payType = payType;
    onPayConfirmed();
    submitOrder();
  }

  /**
   * 显示微信二维码支付窗口
   */
  protected void showWeChatQrDialog(JSONObject json) {
    // code_url from the 297 response is the text encoded into the QR image.
    String address = JsonUtil.getString(json, "code_url");
    //  1.加载视图
    View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_wechat_pay, null);
    // The result button sends the finish query with code 304; on success onHttpResult dismisses
    // this dialog.
    view.findViewById(R.id.tvResult).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        queryWeChatPayResult();
      }
    });

    // The finish button goes to the success page without querying the payment.
    view.findViewById(R.id.tvFinish).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        resultDialog.dismiss();
        openSuccessPage();
      }
    });
    // 2.初始化二维码
    ImageView imageView = (ImageView) view.findViewById(R.id.iv);
    // If encoding fails, the image stays empty but the dialog is still shown.
    try {
      Bitmap bitmap = DataLoader.createQrCode(address);
      imageView.setImageBitmap(bitmap);
    } catch (WriterException e) {
      e.printStackTrace();
    }
    // A long press requests app-pay parameters (code 345), which moves from the QR dialog to the
    // WeChat app flow.
    imageView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        startWeChatPay();
        return true;
      }
    });
    // 3.展示对话框
    resultDialog = new AlertDialog.Builder(getContext()).setView(view).setCancelable(false).show();
  }

  /**
   * 校验运单表单并且用TOAST提示错误信息
   */
  protected boolean validateForm(boolean isJumpCheck) {
    // The checks run in a fixed order and stop at the first failure, which gets one toast.
    // onFormValid runs only when every check passes, and the return value tells the caller the
    // same.
    boolean valid = true;
    // A sender-paid order with no pay type fails before any field is checked.
    if (express.paymentType == PaymentType.sender && TextUtils.isEmpty(express.payType)) {
      toast("请选择支付方式");
      valid = false;
    } else {
      String waybillNo = waybillNoEdit.getText().toString().trim();
      JSONObject jsonObject = null;
      JSONObject orderNoList = null;
      // If either stored preference is missing or not valid JSON, the matching object stays null.
      // A null orderNoList skips the waybill-list check.
      try {
        // The required-field flags come from the "require" preference; a field is mandatory only
        // when its flag equals "Y". An entered id card or phone number is still checked for format
        // when it is not mandatory.
        jsonObject = new JSONObject(prefs().getString(getActivity(), "require", ""));
      } catch (JSONException e) {
        e.printStackTrace();
      }
      try {
        orderNoList = new JSONObject(prefs().getString(getContext(), "lgcOrderNoList", ""));
      } catch (JSONException e) {
        e.printStackTrace();
      }
      String pName = express.sendAddress.name;
      String pAddress = express.sendAddress.detailAddress;
      String cName = express.receiverAddress.name;
      String cAddress = express.receiverAddress.detailAddress;
      String goodsName = express.goodsName;
      if (StringUtils.isEmpty(waybillNo)) {
        InputUtils.focus(waybillNoEdit);
        toast("请输入运单号码!");
        valid = false;
      } else if (orderNoList != null && !DataLoader.checkOrderNo(orderNoList, waybillNo, getContext())) {
        valid = false;
      } else if (StringUtils.isEmpty(pName) && JsonUtil.getString(jsonObject, "sendName").equals("Y")) {
        toast("请输入寄件人姓名");
        valid = false;
      } else if (StringUtils.isEmpty(pAddress) && JsonUtil.getString(jsonObject, "sendAddr").equals("Y")) {
        toast("请输入寄件人详细地址");
        valid = false;
      } else if (StringUtils.isEmpty(cName) && JsonUtil.getString(jsonObject, "revName").equals("Y")) {
        toast("请输入收件人姓名");
        valid = false;
      } else if (StringUtils.isEmpty(cAddress) && JsonUtil.getString(jsonObject, "revAddr").equals("Y")) {
        toast("请输入收件人详细地址");
        valid = false;
      } else if (StringUtils.isEmptyView(idCardEdit) && JsonUtil.getString(jsonObject, "idCard").equals("Y")) {
        toast("请输入身份证号");
        valid = false;
      } else if (!StringUtils.isIdCard(idCardEdit.getText().toString().trim()) && JsonUtil.getString(jsonObject, "idCard").equals("Y")) {
        toast("请输入正确的身份证号");
        valid = false;
      } else if (!StringUtils.isEmptyView(idCardEdit) && !StringUtils.isIdCard(idCardEdit.getText().toString().trim())) {
        toast("请输入正确的身份证号");
        valid = false;
      } else if (StringUtils.isEmptyInput(senderPhoneEdit, senderPhoneEdit.getText()) && JsonUtil.getString(jsonObject, "sendPhone").equals("Y")) {
        toast("请输入寄件人联系电话");
        valid = false;
      } else if (textOf(senderPhoneEdit).length() < 6 && JsonUtil.getString(jsonObject, "sendPhone").equals("Y")) {
        toast("寄件人联系电话有误");
        valid = false;
      } else if (!StringUtils.isEmptyView(senderPhoneEdit) && textOf(senderPhoneEdit).length() < 6) {
        toast("寄件人联系电话有误");
        valid = false;
      } else if (StringUtils.isEmptyInput(receiverPhoneEdit, receiverPhoneEdit.getText()) && JsonUtil.getString(jsonObject, "revPhone").equals("Y")) {
        toast("请输入收件人联系电话");
        valid = false;
      } else if (textOf(receiverPhoneEdit).length() < 6 && JsonUtil.getString(jsonObject, "revPhone").equals("Y")) {
        toast("收件人联系电话有误");
        valid = false;
      } else if (!StringUtils.isEmptyView(receiverPhoneEdit) && textOf(receiverPhoneEdit).length() < 6) {
        toast("收件人联系电话有误");
        valid = false;
      } else if (StringUtils.isEmpty(express.goodsType) && JsonUtil.getString(jsonObject, "itemStatus").equals("Y")) {
        toast("请设置托寄物类型");
        valid = false;
      } else if (StringUtils.isEmpty(goodsName) && JsonUtil.getString(jsonObject, "itemName").equals("Y")) {
        toast("请设置托寄物名称");
        valid = false;
      } else if (StringUtils.isEmptyView(freightEdit) && JsonUtil.getString(jsonObject, "freight").equals("Y")) {// 如果未录入邮费,提示录入邮费
        toastRes(R.string.toast_input_npay_postage);
        InputUtils.focus(freightEdit);
        valid = false;
      } else if (openBoxCodeView.getVisibility() == View.VISIBLE && openBoxCodeView.isEnabled()) {
        toast("请先获取开箱码才能收件");
        valid = false;
      } else if (!express.zidanNumber.equals("")) {
        String[] subOrders = express.zidanOrder.split(",");
        for (String element : subOrders) {
          if (element.equals(textOf(waybillNoEdit))) {
            toast("运单号和子单号重复!");
            valid = false;
            break;
          }
        }
        if (valid) {
          onFormValid();
        }
      } else {
        onFormValid();
      }
    }
    return valid;
  }

  /**
   * 通知服务器微信支付结束支付流程
   */
  protected void confirmWeChatPayFinish() {
    // Same finish endpoint as queryWeChatPayResult but with code 352, whose handler also closes
    // the delayed WeChat result dialog.
    RequestParams params = new RequestParams();
    params.addBodyParameter("orderNo", express.expressId);
    String address = getString(R.string.server_url) + "/weChatAppPay/finish";// 微信查询支付结果
    HttpTask httpTask = new HttpTask(this, this, R.string.process_wait, R.string.process_fail, 352);
    httpTask.send(address, params);
  }

  /**
   * Only MONTH and HUIYUAN write to the bundle: the month account under the key "MONTH", or vipNo
   * and vipPwd. Other types save nothing.
   */
  protected void savePayState(Bundle outState) {
    // 保存支付信息
    if ("MONTH".equals(payType)) {
      outState.putString("MONTH", express.treatyAccount.accountNo);// 月结账号
    }
    if ("HUIYUAN".equals(payType)) {
      outState.putString("vipNo", vipNo);// 会员账号
      outState.putString("vipPwd", vipPwd);// 会员密码
    }
  }

  /**
   * Called once payment is confirmed: after a successful status query (code 1), and before month
   * or member orders are submitted.
   */
  protected abstract void onPayConfirmed();

  /**
   * 选择支付方式
   *
   * @param waybillNo 运单号
   */
  protected void showPayCodeDialog(String waybillNo) {
    // The waybill number is kept for the QR dialog label. The dialog is created once, using the
    // cancelable value at that moment; the back-key listener is replaced on every call.
    this.waybillNo = waybillNo;
    if (null == payCodeDialog) {
      payCodeDialog =
          new PayCodeDialog(getContext(), cancelable);
    }
    payCodeDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
            && event.getRepeatCount() == 0) {
          payCanceled = true;
          payCodeDialog.dismiss();
        }
        return false;
      }
    });
    // This fragment receives the choice through onPayTypeSelected.
    payCodeDialog.showPayTypes(waybillNo, this);
  }

  /**
   * 查询微信支付结果
   */
  protected void queryWeChatPayResult() {
    RequestParams params = new RequestParams();
    params.addBodyParameter("orderNo", express.expressId);
    String address =
        getString(R.string.server_url)
            + "/weChatAppPay/finish";
    // 微信查询支付结果
    HttpTask httpTask =
        new HttpTask(this, this, R.string.process_wait, R.string.process_fail, 304);
    httpTask.send(address, params);
  }

  /**
   * 打开成功界面
   */
  protected void openSuccessPage() {
    // The success screen is skipped for one hard-coded package name, and one build flavor opens
    // LAPrintActivity instead of SuccessActivity. In every case the current page is finished
    // afterwards.
    if (!getActivity().getPackageName().equals("com.pack.yixiang.courier")) {
      Class<?> activity =
          SuccessActivity.class;
      if ("sdsbd_courier".equals(CompontApplication.appFlavor)) {
        activity = LAPrintActivity.class;
      }
      Intent intent = new Intent(getActivity(), activity);
      // The express object travels to the next screen as an intent extra.
      intent.putExtra("express", express);
      getActivity().startActivity(intent);
    }
    finishPage();
  }

  /**
   * 关闭列表弹出菜单
   */
  protected void dismissPopupMenu() {
    // Does nothing when the popup was never built or is already hidden.
    if (popupMenu != null && popupMenu.isShowing()) {
      popupMenu.dismiss();
    }
  }

  /**
   * 显示提示窗口
   */
  protected void showPayTip() {
    TipDialog dialog = new TipDialog(getContext());
    dialog.showTip();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    int id = v.getId();
    if (id == R.id.dialog_waybill_no_scan) {// 运单扫描
      // The scan result comes back through onActivityResult with request code 2200.
      startForResult(new Intent(getActivity(), ScanCodeActivity.class), 2200);
    } else if (id == R.id.dialog_sure) {// 确定输入以后
      // The confirmed waybill id is read from the tapped view's tag; the weixin_sure query later
      // sends it as lgcOrderNo.
      express.wayBillId = v.getTag().toString();
    } else if (id == R.id.addresses_sender_selParticular) {
      // The selection popup is built once, and its listener ignores the selection.
      if (null == selectPopup) {
        selectPopup = new SelectPopupWindow(
            getActivity(), new OnSelectListener() {
              @Override
              public void onSelect(String msg) {
              }
            });
      }
      selectPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    } else if (id == R.id.title_id_left) {// 点击返回
      // While a trade is running, the title back button only shows a toast, the same as
      // handleBack.
      if (trading) {
        toastRes(R.string.dialog_toast_trade_cannot_exit);
      } else {
        host().back();
      }
    } else if (id == R.id.collection_card_sel) {
      Intent intent = new Intent(getActivity(), CardBankFindActivity.class);
      intent.putExtra("yogapay_status", 1);
      // Opens the card lookup with yogapay_status 1 and request code 1.
      startForResult(intent, 1);
    } else if (id == R.id.order_detail_pop_bottom_tv) {
      // 弹出菜单关闭
      if (null != popupMenu && popupMenu.isShowing()) {
        popupMenu.dismiss();
      }
    } else if (id == R.id.weixin_cancel) {
      // Cancel clears trading so the page can be left again.
      payCanceled = true;
      trading = false;
    } else if (id == R.id.weixin_sure) {
      // Trade status query with code 1. It uses the tradeNo and orderDate saved when the QR
      // payment address arrived, and payStatus is always ORDER.
      HttpTask httpTask = new HttpTask(this, this, R.string.weixin_status_info_wait, R.string.weixin_status_info_fail, 1);
      RequestParams params = new RequestParams();
      params.addBodyParameter("lgcOrderNo", express.wayBillId);
      params.addBodyParameter("tradeNo", prefs().getString(getContext(),
          "RECV_WEIXIN_TRADE_NO", ""));
      params.addBodyParameter("orderDate", prefs().getString(getContext(),
          "orderDate", ""));
      params.addBodyParameter("payStatus", "ORDER");
      httpTask.send(getString(R.string.server_url) + ApiUrls.WEIXIN_TRADE_STATUS, params);
    }
  }

  @Override
  public boolean handleBack() {
    // Returning true consumes the back event, so the page stays open while trading.
    if (trading) {// 支付中不能退出
      toastRes(R.string.dialog_toast_trade_cannot_exit);
      return true;
    } else {
      return super.handleBack();
    }
  }

  /**
   * 发起统一下单交易
   */
  protected void requestUnifiedOrder() {
    RequestParams params = new RequestParams();
    // The reply is handled under code 297. On success it opens the QR dialog; on failure it asks
    // for a changed waybill number.
    params.addBodyParameter("orderNo", express.expressId);
    String address = getString(R.string.server_url) + "/weChatAppPay/unifiedorder";// 微信下单
    HttpTask httpTask = new HttpTask(this, this, R.string.process_wait, R.string.process_fail, 297);
    httpTask.send(address, params);
  }
}
