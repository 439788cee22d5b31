/*
 * Numeric rounding, trailing-zero trimming for labels, downsampled bitmap loading and saving a PNG
 * to external storage.
 */
package com.landevia.pedometer.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigDecimal;

public final class FormatUtils {
	/**
	 * Rounds half up at two decimals through BigDecimal. For NaN or infinite input the constructor
	 * throws, and 0 is returned.
	 */
	public static float roundToTwoDecimals(float value) {
		try {
			BigDecimal bigDecimal = new BigDecimal(value);
			BigDecimal mBigDecimal = bigDecimal.setScale(2,
					BigDecimal.ROUND_HALF_UP);
			return mBigDecimal.floatValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Half up at zero decimals, so 2.5 gives 3 and -2.5 gives -3. NaN or infinity returns 0.
	 */
	public static int roundToInt(double value) {
		try {
			BigDecimal bigDecimal = new BigDecimal(value);
			BigDecimal mBigDecimal = bigDecimal.setScale(0,
					BigDecimal.ROUND_HALF_UP);
			return mBigDecimal.intValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	/**
	 * Reads only the image bounds first, then decodes with a sample size equal to the smaller
	 * rounded ratio of actual to requested size: 4000x3000 into 1000x1000 gives ratios 4 and 3, so
	 * 3.
	 */
	public static Bitmap decodeSampledBitmap(String path, int reqWidth,
			int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int height = options.outHeight;
		int width = options.outWidth;
		int sampleSize = 1;
		if ((height > reqHeight) || (width > reqWidth)) {
			int heightRatio = Math.round((float) height / reqHeight);
			int widthRatio = Math.round((float) width / reqWidth);
			sampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Only strings with a dot after the first character are trimmed: "2.50" gives "2.5", "2.0"
	 * gives "2", and "100" is left alone.
	 */
	public static String trimTrailingZeros(String value) {
		if (value.indexOf(".") > 0)
			value = value.replaceAll("0+?$", "").replaceAll("[.]$",
					"");
		return value;
	}

	// Returns the saved path, "-1" if no external storage, "-2" if there is not enough space
	public static String saveBitmapToSdcard(String fileName, Bitmap bitmap) {
		String code;
		String picName;
		code = null;
		picName = null;
		String state = Environment.getExternalStorageState();
		if ("mounted".equals(state)) {
			File storageDir = Environment.getExternalStorageDirectory();
			String dirPath = storageDir.getAbsolutePath() + "/Pedometer";
			File dir = new File(dirPath);
			try {
				if (!dir.exists())
					dir.mkdirs();
				picName = dirPath + "/" + fileName + ".png";
				File picFile = new File(picName);
				if (picFile.exists()) {
					picFile.delete();
				}
				picFile.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (picName != null) {
				// If writing or reading back throws, code stays null and null is returned.
				try {
					FileOutputStream outputStream = new FileOutputStream(
							picName);
					try {
						bitmap.compress(Bitmap.CompressFormat.PNG, 100,
								outputStream);
						outputStream.flush();
					} finally {
						outputStream.close();
					}

					FileInputStream inputStream = new FileInputStream(
							picName);
					// The size is read back after writing and compared with the remaining usable
					// space. StatFs covers platform levels before 9, where getUsableSpace is not
					// available.
					long fileSize = inputStream.available();
					inputStream.close();
					long usableSpace;
					if (Build.VERSION.SDK_INT >= 9) {
						usableSpace = storageDir.getUsableSpace();
					} else {
						StatFs statFs = new StatFs(
								storageDir.getPath());
						usableSpace = (long) statFs.getBlockSize()
								* statFs.getAvailableBlocks();
					}
					if (usableSpace < fileSize) {
						code = "-2";
					} else {
						code = picName;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} else {
			code = "-1";
		}

		return code;
	}
}
