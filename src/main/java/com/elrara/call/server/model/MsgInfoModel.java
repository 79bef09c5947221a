/*
 * Holds one chat message with content, location, media, link and size fields on top of
 * BaseInfoModel, and orders messages by the timestamp inherited from BaseInfoModel. compareTo
 * reads that timestamp through the private time helper, which parses it as a long, so
 * Collections.sort puts a list of messages in time order. Messages whose timestamps compare equal
 * keep their relative order, since that sort is stable.
 */
package com.elrara.call.server.model;

/**
 * A chat message. come is 0 for received, 1 for sent. Sorted by timestamp (epoch ms), oldest
 * first.
 */
public class MsgInfoModel extends BaseInfoModel implements Comparable<MsgInfoModel> {

	private static final long serialVersionUID = -1781733285615816464L;

	private int come;
	private int type;
	private String account;
	private String content;
	private String content_;
	private double lat;
	private double lng;
	private String holdtime;
	private String image;
	private String nick;
	private String msgId;
	private int read;
	/**
	 * setList and getList pass the same array reference through, so changes a caller makes to the
	 * array after setList or after getList are visible in this model.
	 */
	private byte[] list;
	private String first;
	private String title;
	private String desc;
	private String url;
	private int width;
	private int height;

	public void setCome(int come) {
		this.come = come;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setContent_(String content_) {
		this.content_ = content_;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public void setHoldtime(String holdtime) {
		this.holdtime = holdtime;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setRead(int read) {
		this.read = read;
	}

	public void setList(byte[] list) {
		this.list = list;
	}

	public void setFirst(String first) {
		this.first = first;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getCome() {
		return come;
	}

	public String getContent() {
		return content;
	}

	public String getContent_() {
		return content_;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public String getHoldtime() {
		return holdtime;
	}

	public String getMsgId() {
		return msgId;
	}

	public int getRead() {
		return read;
	}

	public byte[] getList() {
		return list;
	}

	public String getFirst() {
		return first;
	}

	public String getDesc() {
		return desc;
	}

	public String getUrl() {
		return url;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	@Override
	public int compareTo(MsgInfoModel another) {
		// Both sides go through time(), so each comparison parses two strings again; no parsed
		// value is cached.
		long a = time(this), b = time(another);
		// The result comes from comparisons rather than a - b, since subtracting two longs and
		// narrowing to int could overflow or flip sign. Example: timestamps 1500 and 2000 give -1,
		// so the 1500 message sorts first.
		return a < b ? -1 : (a == b ? 0 : 1);
	}

	/** Unparsable or missing timestamps sort first. */
	private static long time(MsgInfoModel model) {
		try {
			// Long.parseLong also throws NumberFormatException for a null string, so a missing
			// timestamp lands in the catch too; the model itself must still be non-null. Example:
			// "-5" parses to -5 and sorts before an unparsable value, which counts as 0.
			return Long.parseLong(model.getTimestamp());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

}
