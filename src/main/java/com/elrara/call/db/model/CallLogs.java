package com.elrara.call.db.model;

import java.io.Serializable;

/**
 * One call-log row of the system call log. Serializable, since it travels as the "dial" extra to
 * DialDetailActivity. loadCallLog fills the public fields directly; the other readers use the
 * accessors.
 */
public class CallLogs implements Serializable {

	private static final long serialVersionUID = 1L;

	/*联系人名称(缓存名称)
	 */
	public String person;
	/*电话号码
	 */
	public String address;
	/*联系人id，-1为不是联系人
	 */
	public int rawId = -1;
	/*通话时间(毫秒)
	 */
	public long date;
	/*通话类型 1来电 2去电 3未接
	 */
	public int type;
	/*同一人的通话次数
	 */
	public int count;

	/*通话记录id
	 */
	private int id;
	/*通话时长(秒)
	 */
	private long duration;
	/*同一号码的通话记录条数
	 */
	private int numCount;

	public CallLogs() {
	}

	public String getPerson() {
		return person;
	}

	public void setPerson(String person) {
		this.person = person;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getNumCount() {
		return numCount;
	}

	public void setNumCount(int numCount) {
		this.numCount = numCount;
	}
}
