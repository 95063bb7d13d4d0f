/*
 * Tests the SMS path by building raw SMS-DELIVER PDUs and handing them, as the pdus extra, to a
 * new instance of the receiver the manifest declares. After each delivery it binds the last speech
 * engine and reads back what was said. The tests cover a saved contact's name with and without the
 * body, an unknown number spoken digit by digit with a two-part body joined, and silence when the
 * SMS switch is off.
 */
package com.solreren.callernametalker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmsTest {

	@Before
	public void contacts() {
		Host.Contacts.install("5550001", "Alice");
	}

	/** A 3GPP SMS-DELIVER PDU in UCS-2, with a concatenation header when parts > 1. */
	static byte[] pdu(String number, String body, int part, int parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0); // no service centre address
		out.write(parts > 1 ? 0x44 : 0x04); // SMS-DELIVER, no more messages, header or not
		// The sender's length counts digits, not bytes.
		out.write(number.length());
		// Type-of-address byte for the sender.
		out.write(0x81);
		// Digits go in pairs, so an odd count is padded with F.
		String digits = number.length() % 2 == 1 ? number + "F" : number;
		for (int i = 0; i < digits.length(); i += 2) {
			// Each pair is swapped into one byte: for "5550001F" the pairs 55, 50, 00, 1F become
			// 0x55, 0x05, 0x00, 0xF1.
			out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		out.write(0); // protocol id
		out.write(0x08); // UCS-2
		// Seven-byte timestamp field, which the tests never check.
		out.writeBytes(new byte[] { 0x62, 0x21, 0x61, 0x50, 0x40, 0, 0 });
		// Concatenation header: five bytes follow, reference 7 for all parts, then the part count
		// and this part's number.
		byte[] header = parts > 1 ? new byte[] { 5, 0, 3, 7, (byte) parts, (byte) part }
				: new byte[0];
		byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
		// For UCS-2 the user data length is in octets, header included; a body over the byte limit
		// would overflow this single-byte write.
		out.write(header.length + text.length);
		out.writeBytes(header);
		out.writeBytes(text);
		return out.toByteArray();
	}

	/** Delivers as a device does, to a new instance of the receiver the manifest names. */
	private static String receive(byte[]... pdus) throws Exception {
		Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus",
				pdus);
		// Exactly one receiver in the package must accept SMS_RECEIVED, or the assertion fails.
		List<ResolveInfo> found = Host.app().getPackageManager().queryBroadcastReceivers(
				new Intent(intent).setPackage(Host.app().getPackageName()), 0);
		assertEquals(1, found.size());
		BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(
				found.get(0).activityInfo.name).getDeclaredConstructor().newInstance();
		receiver.onReceive(Host.app(), intent);
		// Bound after onReceive, because the receiver creates the engine there.
		ShadowTextToSpeech tts = Host.speechReady();
		return Host.words(tts.getLastSpokenText());
	}

	@Test
	public void speaksTheContactsNameAndTheBodyWhenAsked() throws Exception {
		assertEquals("message from Alice", receive(pdu("5550001", "Hi there", 1, 1)));
		Host.prefs().edit().putBoolean("sms_body", true).commit();
		// With sms_body on, the body follows the name.
		assertEquals("message from Alice Hi there", receive(pdu("5550001", "Hi there", 1, 1)));
	}

	@Test
	public void speaksAnUnknownNumberDigitByDigitThenTheWholeBody() throws Exception {
		Host.prefs().edit().putBoolean("sms_body", true).commit();
		// An unknown sender is read digit by digit, and both parts are joined into one body before
		// it is spoken.
		assertEquals("5 5 5 0 1 0 0 Hi there, see you at noon",
				receive(pdu("5550100", "Hi there, ", 1, 2), pdu("5550100", "see you at noon", 2, 2)));
	}

	@Test
	public void theSmsSwitchOffKeepsMessagesSilent() throws Exception {
		Host.prefs().edit().putBoolean("sms_status", false).commit();
		// Nothing is spoken, so getLastSpokenText is null, which words passes through unchanged.
		assertNull(receive(pdu("5550001", "Hi there", 1, 1)));
	}
}
