package com.pack.oem.courier;

/**
 * Resource ids under the names the screens use; each field is the generated R value of the same name.
 */
public final class AppResources {
  public static final class ViewIds {
    public static final int addresses_sender_selParticular = R.id.addresses_sender_selParticular;
    public static final int again = R.id.again;
    public static final int batch_ll = R.id.batch_ll;
    public static final int batch_top_money_num = R.id.batch_top_money_num;
    public static final int batch_top_pay_type = R.id.batch_top_pay_type;
    public static final int batch_top_who = R.id.batch_top_who;
    public static final int batch_upload_again = R.id.batch_upload_again;
    public static final int bottom = R.id.bottom;
    public static final int bottom_btn = R.id.bottom_btn;
    public static final int bottom_ll = R.id.bottom_ll;
    public static final int btn1 = R.id.btn1;
    public static final int btn2 = R.id.btn2;
    public static final int camera_right_qiehuan = R.id.camera_right_qiehuan;
    public static final int card_bank_back = R.id.card_bank_back;
    public static final int card_bank_find = R.id.card_bank_find;
    public static final int card_bank_key = R.id.card_bank_key;
    public static final int card_bank_lastPage = R.id.card_bank_lastPage;
    public static final int card_bank_listView = R.id.card_bank_listView;
    public static final int card_bank_nextPage = R.id.card_bank_nextPage;
    public static final int card_bank_pageNo = R.id.card_bank_pageNo;
    public static final int collection_card_sel = R.id.collection_card_sel;
    public static final int courier_name = R.id.courier_name;
    public static final int day_add_up = R.id.day_add_up;
    public static final int dialog_select_courier_sure = R.id.dialog_select_courier_sure;
    public static final int dialog_show_sure = R.id.dialog_show_sure;
    public static final int dialog_sure = R.id.dialog_sure;
    public static final int dialog_waybill_no_scan = R.id.dialog_waybill_no_scan;
    public static final int et = R.id.et;
    public static final int etWeight = R.id.etWeight;
    public static final int handle_linear = R.id.handle_linear;
    public static final int handle_send = R.id.handle_send;
    public static final int huiyuan = R.id.huiyuan;
    public static final int ibLeft = R.id.ibLeft;
    public static final int ibRight = R.id.ibRight;
    public static final int iv = R.id.iv;
    public static final int llWeight = R.id.llWeight;
    public static final int main_radio_center = R.id.main_radio_center;
    public static final int main_radio_my_task = R.id.main_radio_my_task;
    public static final int main_radio_task = R.id.main_radio_task;
    public static final int main_radio_tool = R.id.main_radio_tool;
    public static final int main_radiogroup = R.id.main_radiogroup;
    public static final int number_input_edit_handle = R.id.number_input_edit_handle;
    public static final int number_list = R.id.number_list;
    public static final int ok_button = R.id.ok_button;
    public static final int order_detail_pop_bottom_tv = R.id.order_detail_pop_bottom_tv;
    public static final int order_detail_pop_cancel = R.id.order_detail_pop_cancel;
    public static final int order_detail_pop_daipai = R.id.order_detail_pop_daipai;
    public static final int order_detail_pop_daishou = R.id.order_detail_pop_daishou;
    public static final int order_detail_pop_refuse_pai = R.id.order_detail_pop_refuse_pai;
    public static final int order_detail_pop_refuse_shou = R.id.order_detail_pop_refuse_shou;
    public static final int order_detail_pop_second = R.id.order_detail_pop_second;
    public static final int order_huoqu = R.id.order_huoqu;
    public static final int other = R.id.other;
    public static final int out_name = R.id.out_name;
    public static final int pay_type_linear = R.id.pay_type_linear;
    public static final int scan_linear = R.id.scan_linear;
    public static final int search_code_scan = R.id.search_code_scan;
    public static final int search_income_begin = R.id.search_income_begin;
    public static final int search_income_begin_rl = R.id.search_income_begin_rl;
    public static final int search_income_end = R.id.search_income_end;
    public static final int search_income_end_rl = R.id.search_income_end_rl;
    public static final int search_income_month = R.id.search_income_month;
    public static final int search_income_one = R.id.search_income_one;
    public static final int search_income_summit = R.id.search_income_summit;
    public static final int search_income_three = R.id.search_income_three;
    public static final int search_income_three_month = R.id.search_income_three_month;
    public static final int search_order_btn = R.id.search_order_btn;
    public static final int search_order_et = R.id.search_order_et;
    public static final int search_order_listview = R.id.search_order_listview;
    public static final int show_pay_info_sure = R.id.show_pay_info_sure;
    public static final int show_print_sure = R.id.show_print_sure;
    public static final int tab_content = R.id.tab_content;
    public static final int this_num = R.id.this_num;
    public static final int this_reset = R.id.this_reset;
    public static final int title = R.id.title;
    public static final int title_center = R.id.title_center;
    public static final int title_id_left = R.id.title_id_left;
    public static final int title_id_right = R.id.title_id_right;
    public static final int title_left = R.id.title_left;
    public static final int total = R.id.total;
    public static final int total_c = R.id.total_c;
    public static final int tvClearWeight = R.id.tvClearWeight;
    public static final int tvFinish = R.id.tvFinish;
    public static final int tvResult = R.id.tvResult;
    public static final int tvTitle = R.id.tvTitle;
    public static final int upload_fail_tv = R.id.upload_fail_tv;
    public static final int upload_fail_tv_linear = R.id.upload_fail_tv_linear;
    public static final int waybill_center = R.id.waybill_center;
    public static final int waybill_pay_type_rl = R.id.waybill_pay_type_rl;
    public static final int waybill_payment = R.id.waybill_payment;
    public static final int waybill_printer_btn = R.id.waybill_printer_btn;
    public static final int waybill_recvAcceptBtn = R.id.waybill_recvAcceptBtn;
    public static final int waybill_recvRefuseBtn = R.id.waybill_recvRefuseBtn;
    public static final int weixin = R.id.weixin;
    public static final int weixin_cancel = R.id.weixin_cancel;
    public static final int weixin_sure = R.id.weixin_sure;
    public static final int xianjin = R.id.xianjin;
    public static final int yuejie = R.id.yuejie;
  }

  public static final class LayoutIds {
    public static final int card_bank_find_page = R.layout.card_bank_find_page;
    public static final int dialog_wechat_pay = R.layout.dialog_wechat_pay;
    public static final int order_detail_pop = R.layout.order_detail_pop;
    public static final int search_income = R.layout.search_income;
    public static final int search_order = R.layout.search_order;
    public static final int search_order_header = R.layout.search_order_header;
    public static final int second_main = R.layout.second_main;
    public static final int second_main_baqiang = R.layout.second_main_baqiang;
    public static final int waybill_recv_page_new = R.layout.waybill_recv_page_new;
  }

  public static final class StringIds {
    public static final int add_member_fail = R.string.add_member_fail;
    public static final int add_member_wait = R.string.add_member_wait;
    public static final int dialog_fail_commit_recv = R.string.dialog_fail_commit_recv;
    public static final int dialog_fail_getCardBank = R.string.dialog_fail_getCardBank;
    public static final int dialog_fail_loadExpress = R.string.dialog_fail_loadExpress;
    public static final int dialog_fail_loginOut = R.string.dialog_fail_loginOut;
    public static final int dialog_fail_revoke_task = R.string.dialog_fail_revoke_task;
    public static final int dialog_fail_submitRefuseRecv = R.string.dialog_fail_submitRefuseRecv;
    public static final int dialog_success_refuse_recvExpress = R.string.dialog_success_refuse_recvExpress;
    public static final int dialog_success_revoke_task = R.string.dialog_success_revoke_task;
    public static final int dialog_sure = R.string.dialog_sure;
    public static final int dialog_title = R.string.dialog_title;
    public static final int dialog_toast_getCardBankNoMatchData = R.string.dialog_toast_getCardBankNoMatchData;
    public static final int dialog_toast_press_over_app = R.string.dialog_toast_press_over_app;
    public static final int dialog_toast_trade_cannot_exit = R.string.dialog_toast_trade_cannot_exit;
    public static final int dialog_wait_commit_recv = R.string.dialog_wait_commit_recv;
    public static final int dialog_wait_getCardBank = R.string.dialog_wait_getCardBank;
    public static final int dialog_wait_loadExpressDetail = R.string.dialog_wait_loadExpressDetail;
    public static final int dialog_wait_loginOut = R.string.dialog_wait_loginOut;
    public static final int dialog_wait_revoke_task = R.string.dialog_wait_revoke_task;
    public static final int dialog_wait_submitRefuseRecv = R.string.dialog_wait_submitRefuseRecv;
    public static final int distance_fail = R.string.distance_fail;
    public static final int distance_wait = R.string.distance_wait;
    public static final int get_data_fail = R.string.get_data_fail;
    public static final int get_data_wait = R.string.get_data_wait;
    public static final int history_search_all = R.string.history_search_all;
    public static final int money_unit = R.string.money_unit;
    public static final int ok = R.string.ok;
    public static final int order_fail_for_number = R.string.order_fail_for_number;
    public static final int order_wait_for_number = R.string.order_wait_for_number;
    public static final int pay_type_ji = R.string.pay_type_ji;
    public static final int pay_type_shou = R.string.pay_type_shou;
    public static final int process_fail = R.string.process_fail;
    public static final int process_wait = R.string.process_wait;
    public static final int search_fail_end_start_time = R.string.search_fail_end_start_time;
    public static final int search_income_fail_begin_time = R.string.search_income_fail_begin_time;
    public static final int search_income_fail_end_time = R.string.search_income_fail_end_time;
    public static final int search_order_fail = R.string.search_order_fail;
    public static final int search_order_hint = R.string.search_order_hint;
    public static final int search_order_wait = R.string.search_order_wait;
    public static final int search_select_begin_time = R.string.search_select_begin_time;
    public static final int search_select_end_time = R.string.search_select_end_time;
    public static final int server_url = R.string.server_url;
    public static final int toast_cardBankKeyNotNull = R.string.toast_cardBankKeyNotNull;
    public static final int toast_dataHasNoLastPage = R.string.toast_dataHasNoLastPage;
    public static final int toast_dataHasNoNextPage = R.string.toast_dataHasNoNextPage;
    public static final int toast_input_npay_postage = R.string.toast_input_npay_postage;
    public static final int update_data_fail = R.string.update_data_fail;
    public static final int update_data_wait = R.string.update_data_wait;
    public static final int update_order_fail = R.string.update_order_fail;
    public static final int update_order_wait = R.string.update_order_wait;
    public static final int weixin_status_info_fail = R.string.weixin_status_info_fail;
    public static final int weixin_status_info_wait = R.string.weixin_status_info_wait;
  }

  public static final class DrawableIds {
    public static final int camera_right_input = R.drawable.camera_right_input;
    public static final int camera_right_input_big = R.drawable.camera_right_input_big;
    public static final int goods_photo_new = R.drawable.goods_photo_new;
    public static final int input_order_right = R.drawable.input_order_right;
  }

  public static final class BoolIds {
    public static final int use_google_locate = R.bool.use_google_locate;
  }

  public static final class StyleIds {
    public static final int loadingDialog = R.style.loadingDialog;
  }
}
