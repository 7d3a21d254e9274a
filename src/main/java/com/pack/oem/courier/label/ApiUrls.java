package com.pack.oem.courier.label;

/** Backend paths, after server_url. */
public class ApiUrls {
	public static final String BATCH_ORDER_LIST = "/order/batchCount";
	public static final String BATCH_SUBMIT = "/order/batchTake";
	/** The WeChat trade status query, under each name its callers use. */
	public static final String WEIXIN_STATUS = "/pay/wxStatus";
	public static final String WEIXIN_TRADE_STATUS = WEIXIN_STATUS;
	public static final String WEIXIN_PAY_STATUS = WEIXIN_STATUS;
	public static final String REFUSE_OPEN_CODE = "/order/refuseOpenCode";
	public static final String OPEN_BOX_CODE = "/order/openCode";
	public static final String UPDATE_ORDER = "/order/update";
	public static final String ORDER_NUMBER = "/order/number";
	public static final String FREIGHT = "/order/freight";
}
