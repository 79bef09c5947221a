/*
 * Receives broadcasts and only logs each intent's action under the tag Receiver1; it keeps no
 * state and starts nothing.
 */
package com.elrara.call.comm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class Receiver1 extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
        Log.d("Receiver1", "[]" + intent.getAction());
	}

}
