// Stand-in for the ads SDK's AdRequest, which no registry here serves: it takes the test devices
// and carries nothing, since no ad is ever fetched.
package com.google.android.gms.ads;

public class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "emulator";

	public static class Builder {

		/**
		 * Ignores the id and returns the same builder, whereas the SDK's builder records it as a
		 * test device.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
