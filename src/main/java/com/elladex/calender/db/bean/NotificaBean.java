/*
 * Plain holder of five String fields with a getter and setter each and no table annotation. Every
 * value stays a String, so numeric content needs parsing by the caller, and every field is null
 * until set.
 */
package com.elladex.calender.db.bean;

/**
 * 推送的自定义内容
 */
public class NotificaBean {

	/**
	 * 类型
	 */
	private String T;

	/**
	 * 发送者id、task_id、event_id或model_id
	 */
	private String D;

	/**
	 * 接收者
	 */
	private String U;

	/**
	 * 分享id
	 */
	private String D2;

	/**
	 * 时间（毫秒）
	 */
	private String I;

	public String getT() {
		return T;
	}

	public void setT(String T) {
		this.T = T;
	}

	public String getD() {
		return D;
	}

	public void setD(String D) {
		this.D = D;
	}

	public String getU() {
		return U;
	}

	public void setU(String U) {
		this.U = U;
	}

	public String getD2() {
		return D2;
	}

	public void setD2(String D2) {
		this.D2 = D2;
	}

	public String getI() {
		return I;
	}

	public void setI(String I) {
		this.I = I;
	}

}
