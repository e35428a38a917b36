/*
 * Stand-in for the Facebook Audience Network SDK, which is not served here: the error an ad
 * reports when it cannot load.
 */
package com.facebook.ads;

public class AdError {
	public static final int NO_FILL_ERROR_CODE = 1001;

	private final int mErrorCode;
	private final String mErrorMessage;

	public AdError(int errorCode, String errorMessage) {
		mErrorCode = errorCode;
		mErrorMessage = errorMessage;
	}

	@Override
	public String toString() {
		return mErrorCode + ": " + mErrorMessage;
	}
}
