/*
 * Stand-in for the mobileCore ad SDK, which is not served here: the user profile handed to init.
 */
package com.ironsource.mobilcore;

public class UserProperties {
	public enum Gender {
		FEMALE
	}

	public enum AgeRange {
		_18_24
	}

	private Gender mGender;
	private AgeRange mAgeRange;

	public UserProperties setGender(Gender gender) {
		mGender = gender;
		return this;
	}

	public UserProperties setAgeRange(AgeRange ageRange) {
		mAgeRange = ageRange;
		return this;
	}
}
