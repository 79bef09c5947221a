/*
 * Provides one lazily created MessageLogic instance, built under the class lock; it holds no other
 * behavior.
 */
package com.elrara.call.contact.logic;

/*
 * 短信
 */
public class MessageLogic {
	private final static String TAG ="MessageLogic";
	private static MessageLogic mMessageLogic;
	public static MessageLogic getInstance(){
		synchronized (MessageLogic.class) {
			if(mMessageLogic == null){
				mMessageLogic = new MessageLogic();
			}
		}
		return mMessageLogic;
	}
	
}
