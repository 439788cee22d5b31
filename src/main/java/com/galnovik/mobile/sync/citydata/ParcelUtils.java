package com.galnovik.mobile.sync.citydata;

import android.os.Parcel;

/**
 * Provides utility methods to read and write Strings to a parcel which
 * consider if the String is null.
 * 
 */
public final class ParcelUtils {

	/**
	 * Reads a nullable {@link String} from the given parcel.
	 * 
	 * @param parcel
	 *            The parcel to read from.
	 * @return The String which could be null.
	 */

	public static String readNullableString(final Parcel parcel) {
		String value = null;
		// A leading int flag: 1 means a string follows, and any other value means null. The writer
		// must keep the same order.
		final int hasValue = parcel.readInt();
		if (hasValue == 1)
			value = parcel.readString();
		return value;
	}

	/**
	 * Writes a nullable {@link String} to the given parcel.
	 * 
	 * @param parcel
	 *            The parcel to write to.
	 * @param value
	 *            The String which might be null.
	 */
	public static void writeNullableString(final Parcel parcel,
			final String value) {
		// Writes 1 followed by the string, or 0 alone, matching readNullableString.
		if (value != null) {
			parcel.writeInt(1);
			parcel.writeString(value);
		} else
			parcel.writeInt(0);
	}
}
