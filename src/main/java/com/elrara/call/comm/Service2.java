/*
 * Service that logs its lifecycle and holds a ServiceConnection, which stores an ICallInterface
 * proxy in callStub on connect and clears it on disconnect. Nothing in this class binds that
 * connection or calls the stub.
 */
package com.elrara.call.comm;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

public class Service2 extends Service {

	private ICallInterface callStub = null;

	private ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			callStub = ICallInterface.Stub.asInterface(service);
			Log.i("Service2", "[onServiceConnected]");
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			callStub = null;
			Log.i("Service2", "[onServiceDisconnected]");
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients binding to this service receive no binder.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("Service2", "[onCreate]");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("onStartCommand", "[]" + intent.getAction());
		// The value 2 is Service.START_NOT_STICKY: if the process is killed, the system does not
		// recreate the service until another start command arrives.
		return 2;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
