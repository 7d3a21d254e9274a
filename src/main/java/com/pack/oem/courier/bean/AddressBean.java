package com.pack.oem.courier.bean;

/** One of the courier's saved addresses. */
public class AddressBean {
	public String name;
	public String phone;
	public String region;
	public String address;

	@Override
	public String toString() {
		return name + " " + phone + " " + region + address;
	}
}
