/*
 * Holds a map of Contact objects keyed by String, on top of BaseInfoModel.
 */
package com.elrara.call.server.model;

import com.elrara.call.db.model.Contact;

import java.util.Map;

public class DownloadInfoModel extends BaseInfoModel {

	private static final long serialVersionUID = 85669450846310739L;
	
	/**
	 * The setter stores the caller's map itself, so later changes the caller makes show through
	 * the getter.
	 */
	Map<String, Contact> listContacts;

	public Map<String, Contact> getListContacts() {
		return listContacts;
	}

	public void setListContacts(Map<String, Contact> listContacts) {
		this.listContacts = listContacts;
	}

}
