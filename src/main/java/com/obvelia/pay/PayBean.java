/*
 * Value object for one billable item: an id, a display name, a price string, a statistics point
 * name and several channel-specific ids; equality looks at payId alone.
 */
package com.obvelia.pay;

public final class PayBean {

	String payId;// 计费id
	String payName;// 计费名称

	/**
	 * Price as an integer string such as "400"; TpadPay maps it to a code suffix and GalvalioPay
	 * parses it with Long.parseLong.
	 */
	String payPrice;// 计费金额

	/**
	 * Sent as "dt" in ReportTask's JSON.
	 */
	String payDotype;// 计费点（统计用）

	String payIdForTpad;// 用来和Tpad计费的id
	String payIdForMM;// 用来和移动MM计费的id
	String payIdForReserved1;// 预留id

	String payIdForReserved2;// 预留id
	String payIdForReserved3;// 预留id

	/**
	 * Takes eight strings; payIdForReserved2 is not among them, so it keeps its default null.
	 */
	public PayBean(String payId, String payName, String payPrice,
			String payDotype, String payIdForTpad, String payIdForMM,
			String payIdForReserved1, String payIdForReserved3) {

		this.payId = payId;
		this.payName = payName;
		this.payPrice = payPrice;
		this.payDotype = payDotype;
		this.payIdForTpad = payIdForTpad;
		this.payIdForMM = payIdForMM;
		this.payIdForReserved1 = payIdForReserved1;
		this.payIdForReserved3 = payIdForReserved3;
	}

	public final String getPayId() {
		return payId;
	}

	public final String getPayName() {
		return payName;
	}

	public final String getPayPrice() {
		return payPrice;
	}

	public final String getPayDotype() {
		return payDotype;
	}

	@Override
	public final boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		PayBean other = (PayBean) o;
		// Only payId decides equality, e.g. two beans with id "3" match even if their prices
		// differ.
		return other.payId.equals(this.payId);
	}

	@Override
	public final String toString() {
		return "PayBean [payID=" + payId + ", payName=" + payName
				+ ", payPrice=" + payPrice + ", payDotype=" + payDotype
				+ ", payIDForTpad=" + payIdForTpad + ", payIDForMM="
				+ payIdForMM + ", payIDForReserved1=" + payIdForReserved1
				+ ", payIDForReserved2=" + payIdForReserved2
				+ ", payIDForReserved3=" + payIdForReserved3 + "]";
	}

}
