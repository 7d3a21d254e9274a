package com.pack.oem.courier.bean;

/** 支付方式: typeId is what the backend takes (CASH, MONTH, HUIYUAN, WEIXIN). */
public class PayType {
	public static final PayType[] ALL = { new PayType("CASH", "现金"), new PayType("MONTH", "月结"),
			new PayType("HUIYUAN", "会员"), new PayType("WEIXIN", "微信") };
	public final String typeId;
	public final String name;

	public PayType(String typeId, String name) {
		this.typeId = typeId;
		this.name = name;
	}

	/** The name of a typeId, the typeId itself when unknown. */
	public static String nameOf(String typeId) {
		for (PayType type : ALL) {
			if (type.typeId.equals(typeId)) {
				return type.name;
			}
		}
		return typeId;
	}
}
