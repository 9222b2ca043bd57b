/*
 * Decodes reply frames from a water device and passes the results to a single static listener.
 * analyWaterDatas is the entry point, and it decodes each raw frame twice. The first pass runs
 * through analyOriDatas1 and handleResult2 and yields the payload that starts at frame byte 6. The
 * second pass runs through analyOriDatas2 and yields the whole frame, whose byte 4 selects the
 * command being answered. A payload byte 0 of -128 (0x80) marks success, and parsed numbers
 * persist in static fields shared by every caller, so a later callback can report values left by
 * an earlier reply.
 */
package com.example.jooronjar.utils;

import android.util.Log;

/**
 * 解参
 */
public class AnalyAdminTools {
	/**
	 * Set through setWaterAdminListener. analyWaterDatas calls it with no null check for commands
	 * 0x19, 0x20, 0x23 and 0x18, so it must be set before such replies are decoded.
	 */
	public static OnWaterAdminListener onWaterAdminListener;
	/**
	 * Together with secondValue and thirdValue, this is filled by a 42-byte 0xFB reply or a 23- or
	 * 28-byte 0x23 reply. The values keep their last contents (0 before any reply), and the 0x19
	 * and 0x20 callbacks report firstValue and secondValue as they stand.
	 */
	public static int firstValue;
	public static int secondValue;
	public static int thirdValue;
	/**
	 * Holds the six bytes at offsets 13 to 18 of the last 0x23 reply whose length matched a known
	 * layout.
	 */
	public static byte[] payloadBytes;
	/**
	 * Holds two bytes (offsets 21-22) after a 23- or 28-byte 0x23 reply, or four bytes (offsets
	 * 24-27) after a 48-byte one.
	 */
	public static byte[] tailBytes;

	//解析第一个协议的返回数据
	public static byte[] analyOriDatas1(byte[] ori) {
		// Frames wrapped in 0x23 ... 0x0A lose one byte from each end, which is two hex
		// characters. AsciiStringToString then turns the inner text from ASCII, and handleResult2
		// parses the result and returns only the payload.
		String hex = DigitalTrans.bytesToHexString(ori);
		String subString = null;
		if (hex.startsWith("23") && hex.endsWith("0a")) {
			subString = hex.substring(2, hex.length() - 2);
		}
		String temp = DigitalTrans.AsciiStringToString(subString);
		byte[] bytes = handleResult2(temp);
		return bytes;
	}
	//解析第二个协议的返回数据
	public static byte[] analyOriDatas2(byte[] ori) {
		// Unwraps the frame the same way as analyOriDatas1, but converts the decoded text straight
		// to bytes. The result is therefore the whole frame, with its header, command byte at
		// index 4 and checksum, not just the payload.
		String hex = DigitalTrans.bytesToHexString(ori);
		String subString = null;
		if (hex.startsWith("23") && hex.endsWith("0a")) {
			subString = hex.substring(2, hex.length() - 2);
		}
		DigitalTrans.AsciiStringToString(subString);
		byte[] databyte = DigitalTrans.hexStringToByte(DigitalTrans.AsciiStringToString(subString));
		return databyte;
	}
	/**
	 * Replaces the single static listener, so only the most recently set one receives callbacks.
	 */
	public static void setWaterAdminListener(OnWaterAdminListener onWaterKeySetListener) {
		onWaterAdminListener = onWaterKeySetListener;
	}

	public static void analyWaterDatas(byte[] ori) {
		byte[] databyte1 = analyOriDatas1(ori);
		StringBuffer sb = new StringBuffer();
		if (databyte1 != null) {
			for (int i = 0; i < databyte1.length; i++) {
				sb.append(databyte1[i]);
			}
		}
		byte[] databyte2 = analyOriDatas2(ori);
		// Nothing is dispatched and no callback fires when either decode returns null, the frame
		// has no byte 4, or handleResult2 returned an empty payload because its length field was 3
		// or less.
		if (databyte2 != null && databyte1 != null && databyte2.length > 4 && databyte1.length > 0) {
			int succeeded = 0;
			// Byte 4 of the full frame names the command being answered. Each branch below reads
			// the payload databyte1 in the layout that command uses.
			if (databyte2[4] == (byte) 0xFB) {
				if (databyte1[0] != -128) {
					Log.d("AnalyTools", "databyte[0]:" + databyte1[0]);
				} else {
					// Only a 42-byte payload is parsed. It holds the status at byte 0, six bytes
					// at 1-6, and three 4-byte counts at 7, 11 and 15 that go into firstValue,
					// secondValue and thirdValue. After those come a single byte at 19, four more
					// 4-byte fields from 20 to 35 and six bytes from 36 to 41. Only the three
					// stored values outlive this call, and this command fires no callback.
					if (databyte1 != null && (databyte1.length == 42)) {
						StringBuffer sb2 = new StringBuffer();
						for (int i = 0; i < databyte1.length; i++) {
							sb2.append(databyte1[i]);
						}

						byte[] temp_6 = new byte[6];
						for (int i = 0; i < 6; i++) {
							temp_6[i] = databyte1[i + 1];
						}
						String temp_123 = DigitalTrans.bytesToHexString(temp_6);
						byte[] temp_4 = new byte[4];
						for (int i = 0; i < 4; i++) {
							temp_4[i] = databyte1[i + 7];
						}
						String temp_44 = DigitalTrans.bytesToHexString(temp_4);
						// Each multi-byte field becomes hex text in byte order, and
						// hexStringToAlgorism converts that text; for example, bytes 00 00 01 2C
						// become the text "0000012c" first.
						int DeviceMoney = DigitalTrans.hexStringToAlgorism(temp_44);
						firstValue = DeviceMoney;
						byte[] temp_4_2 = new byte[4];
						for (int i = 0; i < 4; i++) {
							temp_4_2[i] = databyte1[i + 11];
						}
						String temp_44_2 = DigitalTrans.bytesToHexString(temp_4_2);
						int DeviceTotal = DigitalTrans.hexStringToAlgorism(temp_44_2);
						secondValue = DeviceTotal;
						byte[] temp_4_3 = new byte[4];
						for (int i = 0; i < 4; i++) {
							temp_4_3[i] = databyte1[i + 15];
						}
						String temp_44_3 = DigitalTrans.bytesToHexString(temp_4_3);
						int DeviceUsetoday = DigitalTrans.hexStringToAlgorism(temp_44_3);
						thirdValue = DeviceUsetoday;
						byte[] temp_1 = new byte[1];
						for (int i = 0; i < 1; i++) {
							temp_1[i] = databyte1[i + 19];
						}
						String temp_11 = DigitalTrans.bytesToHexString(temp_1);
						int Devicepulse = DigitalTrans.hexStringToAlgorism(temp_11);
						byte[] temp_4_4 = new byte[4];
						for (int i = 0; i < 4; i++) {
							temp_4_4[i] = databyte1[i + 20];
						}
						String temp_44_4 = DigitalTrans.bytesToHexString(temp_4_4);
						int LocalUseMoney = DigitalTrans.hexStringToAlgorism(temp_44_4);
						byte[] temp_4_5 = new byte[4];
						for (int i = 0; i < 4; i++) {
							temp_4_5[i] = databyte1[i + 24];
						}
						String temp_44_5 = DigitalTrans.bytesToHexString(temp_4_5);
						int LocalTotalMoney = DigitalTrans.hexStringToAlgorism(temp_44_5);
						byte[] temp_4_6 = new byte[4];
						for (int i = 0; i < 4; i++) {
							temp_4_6[i] = databyte1[i + 28];
						}
						String temp_44_6 = DigitalTrans.bytesToHexString(temp_4_6);
						int LocalUseTotal = DigitalTrans.hexStringToAlgorism(temp_44_6);
						byte[] temp_4_7 = new byte[4];
						for (int i = 0; i < 4; i++) {
							temp_4_7[i] = databyte1[i + 32];
						}
						String temp_44_7 = DigitalTrans.bytesToHexString(temp_4_7);
						int LocalUseTotaltimes = DigitalTrans.hexStringToAlgorism(temp_44_7);
						byte[] temp_6_2 = new byte[6];

						for (int i = 0; i < 6; i++) {
							temp_6_2[i] = databyte1[i + 36];
						}
						String temp_66 = DigitalTrans.bytesToHexString(temp_6_2);


					} else {
						if (databyte1 != null) {

							Log.d("AnalyTools", "databyte.length:" + databyte1.length);

						}

					}

				}

			} else if (databyte2[4] == (byte) 0x19) {
				if (databyte1[0] == -128) {
					succeeded = 1;
				} else {
					Log.d("AnalyTools", "databyte[0]:" + databyte1[0]);

				}
				// Reports success or failure along with firstValue and secondValue as last stored
				// by an earlier 0xFB or 0x23 reply, because this reply sets neither value.
				onWaterAdminListener.qingchushebeiOnback(succeeded != 0, firstValue, secondValue);
			} else if (databyte2[4] == (byte) 0x20) {
				if (databyte1[0] == -128) {
					succeeded = 1;
				} else {
					Log.d("AnalyTools", "databyte[0]:" + databyte1[0]);

				}
				// Follows the same pattern as 0x19: the flag comes from this reply and the two
				// numbers from earlier state.
				onWaterAdminListener.xiafaxiangmuOnback(succeeded != 0, firstValue, secondValue);
			} else if (databyte2[4] == (byte) 0x21) {
				if (databyte1[0] == -128) {

				} else {
					Log.d("AnalyTools", "databyte[0]:" + databyte1[0]);

				}
			} else if (databyte2[4] == (byte) 0x22) {
				if (databyte1[0] == -128) {

				} else {
					Log.d("AnalyTools", "databyte[0]:" + databyte1[0]);

				}
			} else if (databyte2[4] == (byte) 0x23) {
				boolean result = false;
				int queryValue = 0;
				// Query replies come in three payload layouts told apart only by length: 23, 28 or
				// 48 bytes. Any other length, or a status byte other than -128, leaves result
				// false and queryValue 0, but the callback still runs.
				if (databyte1[0] == -128) {
					Log.d("AnalyAdminTools", "查询设备得到的数据长度:" + databyte1.length);
					// 23 bytes: three 4-byte values at offsets 1, 5 and 9 go into the static
					// fields, and six bytes at 13 go into payloadBytes. The byte at 19 is read as
					// a count, the two bytes at 21-22 go into tailBytes, and queryValue stays 0.
					if (databyte1 != null && (databyte1.length == 23)) {//返回的操作成功
						byte[] temp_4_2 = new byte[4];
						for (int i = 0; i < 4; i++) {
							temp_4_2[i] = databyte1[i + 1];
						}
						String temp_44_2 = DigitalTrans.bytesToHexString(temp_4_2);

						firstValue = DigitalTrans.hexStringToAlgorism(temp_44_2);
						byte[] temp_4_3 = new byte[4];
						for (int i = 0; i < 4; i++) {
							temp_4_3[i] = databyte1[i + 5];
						}
						String temp_44_3 = DigitalTrans.bytesToHexString(temp_4_3);

						secondValue = DigitalTrans.hexStringToAlgorism(temp_44_3);
						byte[] temp_4_4 = new byte[4];
						for (int i = 0; i < 4; i++) {
							temp_4_4[i] = databyte1[i + 9];
						}
						String temp_44_4 = DigitalTrans.bytesToHexString(temp_4_4);

						thirdValue = DigitalTrans.hexStringToAlgorism(temp_44_4);
						payloadBytes = new byte[6];
						for (int i = 0; i < 6; i++) {
							payloadBytes[i] = databyte1[i + 13];
						}
						tailBytes = new byte[2];
						for (int i = 0; i < 2; i++) {
							tailBytes[i] = databyte1[i + 21];
						}
						byte[] temp_1 = new byte[1];
						for (int i = 0; i < 1; i++) {
							temp_1[i] = databyte1[i + 19];
						}
						String temp_11 = DigitalTrans.bytesToHexString(temp_1);
						int moneytimes = DigitalTrans.hexStringToAlgorism(temp_11);

						result = true;
					} else if (databyte1 != null && (databyte1.length == 28)) {
						byte[] temp_4_2 = new byte[4];
						for (int i = 0; i < 4; i++) {
							temp_4_2[i] = databyte1[i + 1];
						}
						String temp_44_2 = DigitalTrans.bytesToHexString(temp_4_2);

						firstValue = DigitalTrans.hexStringToAlgorism(temp_44_2);
						byte[] temp_4_3 = new byte[4];
						for (int i = 0; i < 4; i++) {
							temp_4_3[i] = databyte1[i + 5];
						}
						String temp_44_3 = DigitalTrans.bytesToHexString(temp_4_3);

						secondValue = DigitalTrans.hexStringToAlgorism(temp_44_3);
						byte[] temp_4_4 = new byte[4];
						for (int i = 0; i < 4; i++) {
							temp_4_4[i] = databyte1[i + 9];
						}
						String temp_44_4 = DigitalTrans.bytesToHexString(temp_4_4);

						thirdValue = DigitalTrans.hexStringToAlgorism(temp_44_4);
						payloadBytes = new byte[6];
						for (int i = 0; i < 6; i++) {
							payloadBytes[i] = databyte1[i + 13];
						}
						tailBytes = new byte[2];
						for (int i = 0; i < 2; i++) {
							tailBytes[i] = databyte1[i + 21];
						}
						byte[] temp_1 = new byte[1];
						for (int i = 0; i < 1; i++) {
							temp_1[i] = databyte1[i + 19];
						}
						String temp_11 = DigitalTrans.bytesToHexString(temp_1);
						int moneytimes = DigitalTrans.hexStringToAlgorism(temp_11);
						byte[] temp_1_100 = new byte[1];
						for (int i = 0; i < 1; i++) {
							temp_1_100[i] = databyte1[i + 23];
							Log.d("AnalyAdminTools", "databyte[" + (i + 23) + "]:" + databyte1[i+23]);
						}

						String temp_11_100 = DigitalTrans.bytesToHexString(temp_1_100);

						int flag_100 = DigitalTrans.hexStringToAlgorism(temp_11_100);
						byte[] temp_1_200 = new byte[1];
						for (int i = 0; i < 1; i++) {
							temp_1_200[i] = databyte1[i + 24];
						}
						String temp_11_200 = DigitalTrans.bytesToHexString(temp_1_200);

						int flag_200 = DigitalTrans.hexStringToAlgorism(temp_11_200);
						byte[] temp_1_300 = new byte[1];
						for (int i = 0; i < 1; i++) {
							temp_1_300[i] = databyte1[i + 25];
						}
						String temp_11_300 = DigitalTrans.bytesToHexString(temp_1_300);
						int flag_300 = DigitalTrans.hexStringToAlgorism(temp_11_300);
						byte[] temp_2_400 = new byte[2];
						for (int i = 0; i < 2; i++) {
							temp_2_400[i] = databyte1[i + 26];
						}
						String temp_22_400 = DigitalTrans.bytesToHexString(temp_2_400);
						int flag_400 = DigitalTrans.hexStringToAlgorism(temp_22_400);
						StringBuffer sb2 = new StringBuffer();
						for (int i = 0; i < databyte1.length; i++) {
							sb2.append(databyte1[i]);
						}

						queryValue = flag_100;
						result = true;
					} else if (databyte1 != null && (databyte1.length == 48)) {

						String hexString = DigitalTrans.bytesToHexString(databyte1);
						Log.d("AnalyTools", "hex:=" + hexString);
						byte[] temp_1 = new byte[1];
						for (int i = 0; i < 1; i++) {
							temp_1[i] = databyte1[i + 0];
						}
						byte[] temp_4_2 = new byte[4];
						for (int i = 0; i < 4; i++) {
							temp_4_2[i] = databyte1[i + 1];
						}
						byte[] temp_4_3 = new byte[4];
						for (int i = 0; i < 4; i++) {
							temp_4_3[i] = databyte1[i + 5];
						}
						byte[] temp_4_4 = new byte[4];
						for (int i = 0; i < 4; i++) {
							temp_4_4[i] = databyte1[i + 9];
						}
						payloadBytes = new byte[6];
						for (int i = 0; i < 6; i++) {
							payloadBytes[i] = databyte1[i + 13];
						}
						byte[] temp_1_100 = new byte[1];
						for (int i = 0; i < 1; i++) {
							temp_1_100[i] = databyte1[i + 19];
							Log.d("AnalyTools", "databyte[18]:" + databyte1[i + 19]);
						}

						byte[] temp_4_5 = new byte[4];
						for (int i = 0; i < 4; i++) {
							temp_4_5[i] = databyte1[i + 20];
						}

						tailBytes = new byte[4];
						for (int i = 0; i < 4; i++) {
							tailBytes[i] = databyte1[i + 24];
						}
						byte[] temp_1_200 = new byte[1];
						for (int i = 0; i < 1; i++) {
							temp_1_200[i] = databyte1[i + 28];
						}
						byte[] temp_1_300 = new byte[1];
						for (int i = 0; i < 1; i++) {
							temp_1_300[i] = databyte1[i + 29];
						}
						byte[] temp_1_400 = new byte[1];
						for (int i = 0; i < 1; i++) {
							temp_1_400[i] = databyte1[i + 30];
						}
						byte[] temp_1_500 = new byte[1];
						for (int i = 0; i < 1; i++) {
							temp_1_500[i] = databyte1[i + 31];
						}
						byte[] temp_2_600 = new byte[2];
						for (int i = 0; i < 2; i++) {
							temp_2_600[i] = databyte1[i + 32];
						}
						//4字节不明数组
						byte[] temp_4_700 = new byte[4];
						for (int i = 0; i < 4; i++) {
							temp_4_700[i] = databyte1[i + 34];
						}

						byte[] temp_1_800 = new byte[1];
						for (int i = 0; i < 1; i++) {
							temp_1_800[i] = databyte1[i + 38];
						}
						byte[] temp_1_900 = new byte[9];
						for (int i = 0; i < 9; i++) {
							temp_1_900[i] = databyte1[i + 39];
						}

						String DeviceValue = DigitalTrans.bytesToHexString(temp_1_300);
						queryValue = DigitalTrans.hexStringToAlgorism(DeviceValue);
						result = true;
					} else {
						Log.d("AnalyTools", "查询设备返回数据长度错误+" + databyte1.length);
					}

				} else {
					Log.d("AnalyTools", "查询设备返回数据标识头错误databyte[0]:" + databyte1[0]);
				}
				// The second argument is the payload length, which lets the listener tell which
				// layout was parsed. It is sent even when result is false.
				onWaterAdminListener.chaxueshebeiOnback(result, databyte1.length, queryValue);
			} else if (databyte2[4] == (byte) 0xFA) {
				if (databyte1[0] == -128) {

				} else {
					Log.d("AnalyTools", "databyte[0]:" + databyte1[0]);

				}
			} else if (databyte2[4] == (byte) 0x18) {
				StringBuffer sb3 = new StringBuffer();
				for (int i = 0; i < databyte1.length; i++) {
					sb3.append(databyte1[i]);
				}
				Log.d("AnalyTools", "sb:" + sb3);
				int flag_setting = 0;
				if (databyte1[0] == -128) {
					flag_setting = 1;
				}
				// Success here depends only on the status byte; the payload is otherwise only
				// logged.
				onWaterAdminListener.settingDeciveType(flag_setting != 0);


			} else if (databyte2[4] == (byte) 0x31) {
				// Logs the full frame and the payload as signed decimal bytes run together without
				// separators. Nothing is parsed or reported.
				StringBuffer sb1 = new StringBuffer();
				for (int i = 0; i < databyte2.length; i++) {
					sb1.append(databyte2[i]);
				}
				StringBuffer sb2 = new StringBuffer();
				for (int i = 0; i < databyte1.length; i++) {
					sb2.append(databyte1[i]);
				}
				Log.d("AnalyTools", "sb1:" + sb1.toString());
				Log.d("AnalyTools", "sb2:" + sb2.toString());
			} else if (databyte2[4] == (byte) 0x32) {

			} else {
				// Any other command byte is only logged, and like 0x21, 0x22, 0xFA and 0x32 it
				// produces no callback.
				StringBuffer sb1 = new StringBuffer();
				for (int i = 0; i < databyte1.length; i++) {
					sb1.append(databyte1[i]);
				}
				Log.d("AnalyTools", "sb:" + sb1);
			}

		}
	}
	/**
	 * Extracts the payload from a decoded frame. Byte 2 is a length that counts the payload plus
	 * three bytes, bytes 3-5 feed the checksum, the payload starts at byte 6, and the checksum
	 * sits second from the end. The method returns null when the frame is missing, shorter than 9
	 * bytes, or too short for its declared length. It returns an empty array when the length byte
	 * is 3 or less, which includes length bytes of 0x80 and above because they read as negative.
	 */
	public final static byte[] handleResult2(String ori) {
		Log.d("Toolsutils", ori);
		byte[] msg = null;
		byte[] oridata = DigitalTrans.hexStringToBytes(ori);
		if (oridata != null && oridata.length >= 9) {
			boolean callbackSuc = false;
			short dl = oridata[2];
			// Example: a length byte of 5 gives dl 2, so msg holds frame bytes 6 and 7.
			dl -= 3;
			if (dl <= 0) {
				return new byte[0];
			}
			// Rejects frames whose declared payload would run past the end; for example, dl 4
			// needs a frame of at least 10 bytes.
			if (dl + 6 > oridata.length) {
				return null;
			}
			msg = new byte[dl];
			int sc = 0;
			for (int i = 0; i < msg.length; i++) {
				msg[i] = oridata[i + 6];
				sc = sc + msg[i];
			}
			// Sums the payload as signed bytes, takes the absolute value, then adds bytes 3, 4 and
			// 5, also signed. For example, payload {-128, 5} sums to -123, which gives 123, and
			// with bytes 3-5 being 0, 0 and 1 the total is 124; that total must equal the byte
			// before last.
			sc = Math.abs(sc) + oridata[3] + oridata[4] + oridata[5];
			// the checksum only decides whether the result is logged; the payload is returned either way
			if (msg.length > 0 && sc == oridata[oridata.length - 2]) {
				// A first payload byte of -128 is the same success marker that analyWaterDatas
				// checks.
				if (msg[0] == -128) {
					callbackSuc = true;
				}
				Log.d("Toolsutils", callbackSuc ? "R.string.bluetooth_callback_success:" : "R.string.bluetooth_callback_fail:");
			}

		}
		return msg;
	}
}
