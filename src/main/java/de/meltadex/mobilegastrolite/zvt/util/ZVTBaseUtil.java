/*
 * Static helpers that pack and unpack BCD numbers and slice byte arrays for parsing and building
 * terminal messages. The LL and LLL readers skip a two or three byte prefix at startIndex and read
 * length bytes after it, returning digits or signed byte values as text. GetBCDNumber slices,
 * splits nibbles with BCDGetDecodedBytes and sums them with BCDDecodeNumber, most significant
 * first. The encoders decimalToBcd and BCDSetNumber write the lowest digit pair first, so decoding
 * their output directly reverses the pairs: BCDSetNumber(1234, 2) gives 0x34 0x12, which
 * GetBCDNumber reads as 3412.
 */
package de.meltadex.mobilegastrolite.zvt.util;

import java.util.Vector;

public class ZVTBaseUtil {

	/**
	 * Each digit is prefixed with "_"; a low nibble of 0xF counts as padding and is dropped, so
	 * bytes 0x12 0x3F give "_1_2_3". The caller must keep startIndex + 3 + length within the
	 * array.
	 */
	public static String GetLLLVarBCDNumber(byte[] src_array, int startIndex,
			int length) {

		String result = "";

		int indexStart = startIndex + 3;
		int indexEnd = startIndex + 3 + length;

		for (int index = indexStart; index < indexEnd; index++) {

			byte byte1 = (byte) (src_array[index] >> 4 & 0xf);
			result += ("_" + byte1);

			byte byte2 = (byte) (src_array[index] & 0xf);
			if (byte2 != 0xf) {
				result += ("_" + byte2);
			}
		}

		return result;
	}
	
	public static int GetBCDNumber(byte[] src_array, int startIndex, int length) {

		byte[] decoded = BCDGetDecodedBytes(getByteSubArrays(src_array, startIndex, length));
		long decimal = BCDDecodeNumber(decoded);
		
		return (int)decimal;
	}
	
	/**
	 * Same nibble split without separators: 0x49 0x1F after the prefix give "491".
	 */
	public static String GetLLVarBCDNumber(byte[] src_array, int startIndex,
			int length) {

		String result = "";

		int indexStart = startIndex + 2;
		int indexEnd = startIndex + 2 + length;

		for (int index = indexStart; index < indexEnd; index++) {

			byte byte1 = (byte) (src_array[index] >> 4 & 0xf);
			result += byte1;

			byte byte2 = (byte) (src_array[index] & 0xf);
			if (byte2 != 0xf) {
				result += byte2;
			}
		}

		return result;
	}

	/**
	 * Each byte is appended as a signed decimal, so 0xFF becomes "_-1".
	 */
	public static String GetLLLVarByteSequence(byte[] src_array, int startIndex,
			int length) {

		String result = "";

		int indexStart = startIndex + 3;
		int indexEnd = startIndex + 3 + length;

		for (int index = indexStart; index < indexEnd; index++) {

			result += ("_" + src_array[index]);
		}

		return result;
	}

	public static String GetByteSequence(byte[] src_array, int startIndex,
			int length) {

		byte[] byteSequence = getByteSubArrays(src_array, startIndex, length);
		
		String result = "";
		try {
			result = new String(byteSequence, "ASCII");
		} catch (Exception e) {
		}

		return result;
	}
	
	public static String GetLLVarByteSequence(byte[] src_array, int startIndex,
			int length) {

		String result = "";

		int indexStart = startIndex + 2;
		int indexEnd = startIndex + 2 + length;

		for (int index = indexStart; index < indexEnd; index++) {

			result += ("_" + src_array[index]);
		}

		return result;
	}

	public static byte[] getByteSubArrays(byte[] src_array, int startIndex,
			int length) {

		int result_array_index = 0;

		// Throws if startIndex + length runs past src_array or if length is negative.
		byte[] result = new byte[length];

		for (int i = startIndex; i < (startIndex + length); i++) {
			result[result_array_index] = src_array[i];

			result_array_index++;

		}

		return result;
	}

	public static byte[] reverseArray(byte[] src) {

		if (src == null) {
			return null;
		}
		
		byte[] dst = new byte[src.length];

		for (int i = 0; i < dst.length; i++) {
			dst[i] = src[src.length - 1 - i];
		}
		return dst;
	}

	/**
	 * The value is multiplied by 100 and rounded to whole cents (28.6f gives 2860, not the
	 * truncated 2859). For example, 12.34f becomes 1234, which gives 0x34 0x12 0 0 0 0. Six bytes
	 * hold at most 12 digits.
	 */
	public static byte[] decimalToBcd(float cents) {

		int value = Math.round(cents * 100);

		// least significant digits first
		byte[] bcd = new byte[3 * 2];
		for (int i = 0; i < bcd.length; i++) {
			bcd[i] = (byte) (value % 10);
			bcd[i] = (byte) (bcd[i] | (byte) (((value / 10) % 10) << 4));
			value = (value / 10) / 10;
		}

		return bcd;
	}

	/**
	 * Fills length bytes, lowest digit pair first: 1234 with length 3 gives 0x34 0x12 0x00, and
	 * digits beyond 2 * length are dropped.
	 */
	public static byte[] BCDSetNumber(int number, int length) {

		Vector<Byte> bcd = new Vector<Byte>();

		for (int i = length; i > 0; i--) {
			byte b = (byte) (number % 10);
			b = (byte) (b | (byte) (((number / 10) % 10) << 4));
			number = (number / 10) / 10;
			bcd.add(new Byte(b));
		}

		return getByteArrayFromVector(bcd);
	}

	public static long BCDDecodeNumber(byte[] bcd) {

		long decimal = 0;
		for (int i = 0; i < bcd.length; i++) {
			// Each element is one digit, most significant first; values above 9 are not rejected,
			// so {1, 10} gives 20.
			decimal += (bcd[bcd.length - i - 1] * Math.pow(10, i));
		}
		return decimal;
	}

	public static byte[] BCDGetDecodedBytes(byte[] source) {

		Vector<Byte> decoded = new Vector<Byte>();

		for (int i = 0; i < source.length; i++) {
			// Masking before the shift keeps negative bytes from sign-extending: 0x9A gives 9 then
			// 10.
			byte b1 = (byte) ((source[i] & 0xf0) >> 4);
			byte b2 = (byte) (source[i] & 0xf);

			decoded.add(new Byte(b1));
			decoded.add(new Byte(b2));
		}

		return getByteArrayFromVector(decoded);
	}

	public static byte[] getByteArrayFromVector(Vector<Byte> bytes) {

		byte[] byte_array = new byte[bytes.size()];

		for (int i = 0; i < bytes.size(); i++) {

			byte_array[i] = bytes.get(i).byteValue();
		}
		
		return byte_array;
	}

	public static String getBitsAsString(byte b) {

		// Masking with 0xFF and left-padding to eight digits: -1 gives "11111111", 5 gives
		// "00000101".
		return String.format( "%8s", Integer.toBinaryString( b & 0xFF ) ).replace(' ', '0');
	}
	
	public static byte[] addByteArrays(byte[] a, byte[] b) {

		// With b null the same array a is returned, not a new one.
		if (b == null) {
			return a;
		}
		
		byte[] result = new byte[a.length + b.length];
		
		System.arraycopy(a, 0, result, 0, a.length);
		
		for (int i = 0; i < b.length; i++) {
			result[a.length + i] = b[i];
		}
		
		return result;
	}
}
