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

	public UserProperties setGender(Gender gender) {
		return this;
	}

	public UserProperties setAgeRange(AgeRange ageRange) {
		return this;
	}
}
