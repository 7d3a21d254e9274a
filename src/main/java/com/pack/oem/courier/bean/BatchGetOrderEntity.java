package com.pack.oem.courier.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** The template of a batch pickup: cost, payer ("1" sender, "2" receiver), pay type and extras. */
public class BatchGetOrderEntity implements Parcelable {
	private String payType = "CASH";
	private String expressCost = "";
	private String payWho = "1";
	private String weight = "1";
	private String daishouCash = "";
	private String daishouUserNum = "";
	private String baojieCost = "";
	private String baojieRate = "";
	private String monthNum = "";
	private String isMessage = "0";
	public String timeType = "";
	public String vipNo = "";
	public String vipPwd = "";

	public BatchGetOrderEntity(String payType, String expressCost, String payWho) {
		this.payType = payType;
		this.expressCost = expressCost;
		this.payWho = payWho;
	}

	private BatchGetOrderEntity(Parcel in) {
		String[] values = in.createStringArray();
		payType = values[0];
		expressCost = values[1];
		payWho = values[2];
		weight = values[3];
		daishouCash = values[4];
		daishouUserNum = values[5];
		baojieCost = values[6];
		baojieRate = values[7];
		monthNum = values[8];
		isMessage = values[9];
		timeType = values[10];
		vipNo = values[11];
		vipPwd = values[12];
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeStringArray(new String[] { payType, expressCost, payWho, weight, daishouCash, daishouUserNum, baojieCost,
				baojieRate, monthNum, isMessage, timeType, vipNo, vipPwd });
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<BatchGetOrderEntity> CREATOR = new Creator<BatchGetOrderEntity>() {
		@Override
		public BatchGetOrderEntity createFromParcel(Parcel in) {
			return new BatchGetOrderEntity(in);
		}

		@Override
		public BatchGetOrderEntity[] newArray(int size) {
			return new BatchGetOrderEntity[size];
		}
	};

	public String getPayType() {
		return payType;
	}

	public String getExpressCost() {
		return expressCost;
	}

	public String getPayWho() {
		return payWho;
	}

	public String getWeight() {
		return weight;
	}

	public String getDaishouCash() {
		return daishouCash;
	}

	public String getDaishouUserNum() {
		return daishouUserNum;
	}

	public String getBaojieCost() {
		return baojieCost;
	}

	public String getBaojieRate() {
		return baojieRate;
	}

	public String getMonthNum() {
		return monthNum;
	}

	public String getIsMessage() {
		return isMessage;
	}
}
