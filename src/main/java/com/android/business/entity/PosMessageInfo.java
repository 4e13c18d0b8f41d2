/*
 * A plain bean of twenty-one private fields. Each field is written only through its setter, and
 * some are also read through a getter, with no checks, defaults or derived values. Every field is
 * a String except channelSeq and totalCount, which are ints. Being Serializable lets an instance
 * travel whole as an Intent extra.
 */
package com.android.business.entity;

import java.io.Serializable;

/**
 * One POS receipt as searchPosMessage returns it; PosPreviewActivity gets it as an extra.
 */
public class PosMessageInfo implements Serializable {

	/**
	 * Fixed at 1L, so serialized instances still read after compatible field changes; change it
	 * only when older serialized forms must be rejected.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String deviceCode;
	private String deviceName;
	private String unitSeq;
	/**
	 * An int while unitSeq is a String, so a caller holding text must parse it first; a value
	 * never set reads as 0.
	 */
	private int channelSeq;
	private String channelName;
	private String receiptCode;
	private String queueNumber;
	private String posTime;
	private String receiptTime;
	private String receiptDateStr;
	private String receiptTimeStr;
	private String receiptCashier;
	/**
	 * The receipt texts and amounts from here on are kept exactly as given. Nothing here parses or
	 * sums them, so a malformed amount shows up only where a caller converts it.
	 */
	private String receiptInventory;
	private String receiptQuantity;
	private String receiptAmount;
	private String receiptPaid;
	private String receiptChange;
	private String memo;
	private String stat;
	/**
	 * Defaults to 0 when setTotalCount is never called, so a 0 cannot by itself tell an empty
	 * result from an unset field.
	 */
	private int totalCount;

	public void setId(String id) {
		this.id = id;
	}

	public String getDeviceCode() {
		return deviceCode;
	}

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getUnitSeq() {
		return unitSeq;
	}

	public void setUnitSeq(String unitSeq) {
		this.unitSeq = unitSeq;
	}

	public int getChannelSeq() {
		return channelSeq;
	}

	public void setChannelSeq(int channelSeq) {
		this.channelSeq = channelSeq;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getReceiptCode() {
		return receiptCode;
	}

	public void setReceiptCode(String receiptCode) {
		this.receiptCode = receiptCode;
	}

	public void setQueueNumber(String queueNumber) {
		this.queueNumber = queueNumber;
	}

	public void setPosTime(String posTime) {
		this.posTime = posTime;
	}

	public String getReceiptTime() {
		return receiptTime;
	}

	public void setReceiptTime(String receiptTime) {
		this.receiptTime = receiptTime;
	}

	public void setReceiptDateStr(String receiptDateStr) {
		this.receiptDateStr = receiptDateStr;
	}

	public String getReceiptTimeStr() {
		return receiptTimeStr;
	}

	public void setReceiptTimeStr(String receiptTimeStr) {
		this.receiptTimeStr = receiptTimeStr;
	}

	public void setReceiptCashier(String receiptCashier) {
		this.receiptCashier = receiptCashier;
	}

	public String getReceiptInventory() {
		return receiptInventory;
	}

	public void setReceiptInventory(String receiptInventory) {
		this.receiptInventory = receiptInventory;
	}

	public void setReceiptQuantity(String receiptQuantity) {
		this.receiptQuantity = receiptQuantity;
	}

	public String getReceiptAmount() {
		return receiptAmount;
	}

	public void setReceiptAmount(String receiptAmount) {
		this.receiptAmount = receiptAmount;
	}

	public void setReceiptPaid(String receiptPaid) {
		this.receiptPaid = receiptPaid;
	}

	public void setReceiptChange(String receiptChange) {
		this.receiptChange = receiptChange;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setStat(String stat) {
		this.stat = stat;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
