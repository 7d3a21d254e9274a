package storemanager.smbean;

/** A courier: the signed-in one (CompontApplication.courier) or one picked at a station. */
public class Courier {
	public String realName = "";
	/** 今日收款 */
	public String sumMoney = "0";
	public String companyCode = "";
	public String region = "";

	public String getName() {
		return realName;
	}
}
