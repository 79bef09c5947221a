/*
 * Carries a double array, values, on top of BaseInfoModel; setValues stores the array reference
 * without copying it.
 */
package com.elrara.call.server.model;

public class QianDaoInfoModel extends BaseInfoModel {

	private static final long serialVersionUID = -8016932943237541751L;

	private double[] values;

	public void setValues(double[] values) {
		this.values = values;
	}

}
