package com.pack.oem.courier.bean;

import java.io.Serializable;

/** A bank branch for the collection card: its name and CNAPS number. */
public class EmpCardBank implements Serializable {
	public String name;
	public String cnapsNo;

	@Override
	public String toString() {
		return name + "\n" + cnapsNo;
	}
}
