/*
 * Serializable order record passed between screens, holding goods, payment and status fields, the
 * photo list, and nested account, sender and receiver objects. Every object field starts non-null
 * (empty strings, default enums, an empty list, fresh nested objects), so screens can read any
 * field at once. The nested classes implement Serializable too, which serializing the whole order
 * requires.
 */
package com.zfj.courier.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 快递订单: what every screen, the labels and the backend share about one order.
 */
public class Express implements Serializable {
	public String goodsType = "";
	public String goodsName = "";
	public String orderNote = "";
	public String orderType = "1";
	public String carType = "";
	public String isSpellCar = "0";
	public String itemVolume = "";
	public String wayBillId = "";
	public String payType = "";
	public String itemCount = "";
	public List<ExpressPhoto> photolist = new ArrayList<ExpressPhoto>();
	public ExpressStatus status = ExpressStatus.waitReceive;
	public PaymentType paymentType = PaymentType.sender;
	public float collAmount;
	public TreatyAccount treatyAccount = new TreatyAccount();
	public Address sendAddress = new Address();
	public Address receiverAddress = new Address();

	/** 月结协议账户 */
	public static class TreatyAccount implements Serializable {
		public String accountNo = "";
	}

	/** 寄件或收件地址 */
	public static class Address implements Serializable {
		public String name = "";
		/**
		 * Starts with one empty entry rather than an empty array, so phones[0] can be read at
		 * once.
		 */
		public String[] phones = new String[] { "" };
		/** 省市区, e.g. 广东省-深圳市-南山区 */
		public String region = "";
		/** 区县 */
		public String area = "";
		public String detailAddress = "";
		public String postCode = "";
		/** 经纬度 "lng,lat" */
		public String location = "";

		public String getName() {
			return name;
		}

		public String getArea() {
			return area;
		}

		/**
		 * Returns only detailAddress, without region or area.
		 */
		public String getAddress() {
			return detailAddress;
		}

		public String getLocation() {
			return location;
		}

		public String[] getPhones() {
			return phones;
		}
	}
}
