/*
 * Turns Android bitmaps into ESC/POS raster print bytes and draws QR codes as black-and-white
 * bitmaps with ZXing, so a QR bitmap can be passed straight to decodeBitmap.
 */
package de.meltadex.mobilegastrolite.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;

public class BitMapUtils {

	/**
	 * The image as an ESC/POS raster bit image (GS v 0): eight pixels a byte, a set bit prints a
	 * dot. A pixel prints when it is dark and not transparent.
	 */
	public static byte[] decodeBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Rounds up to whole bytes: a width of 100 gives 13 bytes, and the last byte carries 4
		// pixels plus 4 zero bits.
		int bytesPerLine = (width + 7) / 8;

		ByteArrayOutputStream raster = new ByteArrayOutputStream();
		// GS v 0 with mode 0, followed by the bytes per line and the row count, each low byte
		// first; a height of 300 gives 0x2C, 0x01.
		raster.write(new byte[] { 0x1D, 0x76, 0x30, 0x00,
				(byte) (bytesPerLine & 0xFF), (byte) ((bytesPerLine >> 8) & 0xFF),
				(byte) (height & 0xFF), (byte) ((height >> 8) & 0xFF) }, 0, 8);

		for (int y = 0; y < height; y++) {
			for (int byteIndex = 0; byteIndex < bytesPerLine; byteIndex++) {
				int dots = 0;
				for (int bit = 0; bit < 8; bit++) {
					int x = byteIndex * 8 + bit;
					if (x < width && isDark(bitmap.getPixel(x, y))) {
						// The leftmost pixel takes the highest bit: bit 0 sets 0x80, and bit 7
						// sets 0x01.
						dots |= 0x80 >> bit;
					}
				}
				raster.write(dots);
			}
		}
		return raster.toByteArray();
	}

	private static boolean isDark(int pixel) {
		// Weights per mille: pure red (255) gives 76, which is dark, and grey 128 gives 128, which
		// is not.
		int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
		return Color.alpha(pixel) > 127 && luminance < 128;
	}

	public static Bitmap makeQRBitmap(String text, int width, int height) throws WriterException {
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
		int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
		for (int y = 0; y < matrix.getHeight(); y++) {
			for (int x = 0; x < matrix.getWidth(); x++) {
				pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		// The bitmap takes the matrix's size, which may differ from the requested width and
		// height.
		return Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
	}
}
