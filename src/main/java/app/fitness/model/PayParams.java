/*
 * Holds the payment details of one finished order as a plain bean: order id, pay way, amount and
 * the transaction's account and number.
 */
package app.fitness.model;

import java.math.BigDecimal;

/**
 * The payment of an order as the server gets it when it is finished.
 */
public class PayParams {

	private long orderId;
	private int payWay;
	/**
	 * payMoney is a BigDecimal, so amounts keep exact decimal digits; compare them with compareTo,
	 * because equals also weighs the scale and finds 1.0 and 1.00 unequal.
	 */
	private BigDecimal payMoney;
	private String transactionAccount;
	private String transactionNo;

	public long getOrderId() {
		return orderId;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	public int getPayWay() {
		return payWay;
	}

	public void setPayWay(int payWay) {
		this.payWay = payWay;
	}

	public BigDecimal getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(BigDecimal payMoney) {
		this.payMoney = payMoney;
	}

	public String getTransactionAccount() {
		return transactionAccount;
	}

	public void setTransactionAccount(String transactionAccount) {
		this.transactionAccount = transactionAccount;
	}

	public String getTransactionNo() {
		return transactionNo;
	}

	public void setTransactionNo(String transactionNo) {
		this.transactionNo = transactionNo;
	}

}
