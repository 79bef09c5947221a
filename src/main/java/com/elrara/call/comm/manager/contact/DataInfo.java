package com.elrara.call.comm.manager.contact;

/**
 * One phone number of a contact: its CommonDataKinds.Phone.TYPE and the number as stored.
 */
public class DataInfo {

	/*号码类型(Phone.TYPE)
	 */
	public int numberType;
	/*号码
	 */
	public String numberString;

	public DataInfo() {
	}
}
