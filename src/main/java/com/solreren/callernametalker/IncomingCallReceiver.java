/*
 * Reacts to each broadcast by registering one MyPhoneStateListener for call-state changes, and
 * that listener does the announcing. When Utils.checkHeadset is true, registration also needs
 * Utils.isAttached; otherwise it always registers. Exceptions during setup are only logged.
 */
package com.solreren.callernametalker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

public class IncomingCallReceiver extends BroadcastReceiver {

	/** PhoneStateListener to Detect call states */
	private static MyPhoneStateListener listener;

	Utils utils = new Utils();

	@Override
	public void onReceive(Context context, Intent intent) {

		if (utils.checkHeadset(context)) {
			Log.d("ttts", "Headset Check");
			if (utils.isAttached()) {
				try {
					Log.d("ttts", "call recieved.");
					Log.d("ttts", "Headset atached..");
					// The application context is handed to the listener because the listener is
					// kept in a static field after this receiver returns.
					Context applicationContext = context
							.getApplicationContext();

					// Get the telephony manager
					TelephonyManager manager = (TelephonyManager) applicationContext
							.getSystemService(Context.TELEPHONY_SERVICE);

					// listener is static, so only the first broadcast in the process creates and
					// registers it. Later broadcasts reuse it, which keeps a second listener from
					// announcing the same call.
					if (listener == null) {
						listener = new MyPhoneStateListener(applicationContext);
						manager.listen(listener,
								PhoneStateListener.LISTEN_CALL_STATE);
					}
				} catch (Exception e) {
					Log.d("tts", e.toString());
				}
			} else {
				Log.d("tab", "else");
			}

		} else {
			try {
				Log.d("ttts", "without headset recieved...");
				Context applicationContext = context.getApplicationContext();

				// Get the telephony manager
				TelephonyManager manager = (TelephonyManager) applicationContext
						.getSystemService(Context.TELEPHONY_SERVICE);

				if (listener == null) {
					Log.d("ttts",
							"Listenerrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr");
					listener = new MyPhoneStateListener(applicationContext);
					manager.listen(listener,
							PhoneStateListener.LISTEN_CALL_STATE);
				}
			} catch (Exception e) {
				Log.d("ttts", e.toString());
			}
		}
	}
}
