/*
 * Holds three promotion totals as doubles (huafei, flow and cash) on top of BaseInfoModel.
 */
package com.elrara.call.server.model;

public class TotalPromotMoney extends BaseInfoModel {

	/**
	 * Each amount defaults to 0.0 until its setter is called.
	 */
	private double huafei;
	private double flow;
	private double cash;
	
	public double getHuafei() {
		return huafei;
	}
	public void setHuafei(double huafei) {
		this.huafei = huafei;
	}
	public double getFlow() {
		return flow;
	}
	public void setFlow(double flow) {
		this.flow = flow;
	}
	public double getCash() {
		return cash;
	}
	public void setCash(double cash) {
		this.cash = cash;
	}
	
}
