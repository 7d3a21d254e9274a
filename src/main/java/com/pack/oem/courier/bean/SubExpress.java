package com.pack.oem.courier.bean;

import com.zfj.courier.bean.Express;

/** The order as the pickup screen takes it: pieces, fees, collection and pay state. */
public class SubExpress extends Express {
	/** 子单数 and 子单号 (comma separated); "" for a single piece. */
	public String zidanNumber = "";
	public String zidanOrder = "";
	public String zid = "0";
	public String huidan = "";
	public String goodsTimeType = "";
	public String postage = "";
	public String poundtage = "";
	public String cmOrderNo = "";
	public String isType = "";
	/** The backend's order number, as against wayBillId, the waybill number. */
	public String expressId = "";
	public String source = "";
	public String city = "";
	public String revCity = "";
	public String sendArea = "";
	public String revArea = "";
	public String codAmount = "";
	public String recevable = "";
	public String fpayStatus = "";
	public String payAmount = "";
	public String idCard = "";
	public String guranteeRate = "";
	public String disUserNo;
	public boolean isBig;
	public boolean isCollection;
	public int weight = 1;
	public String vweight = "";
	public String guranteeLimit = "";
	/** 代收货款的收款银行 */
	public EmpCardBank empCard;
}
