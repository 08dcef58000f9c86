/*
 * Carries a configuration payload that Gson reads from JSON. It holds a hash, cache settings,
 * three time-of-day strings, flags for terms and background display, a migration-check flag and a
 * nested set of validation patterns. These keys are camelCase or capitalised, unlike the
 * hyphenated keys in the other response classes, and each must match its @SerializedName exactly.
 * There is no no-argument constructor, so Gson creates instances without running the constructor,
 * and absent keys leave fields at their Java defaults of null, false or 0.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.SerializedName;

public class ResponseLPConfig {

	/**
	 * The hash is kept exactly as received; nothing in this class compares it or computes it.
	 */
	@SerializedName("hash")
	private String hash;

	@SerializedName("cacheUsage")
	private boolean cacheUsage;

	/**
	 * This is read as a JSON number into an int, so a missing key gives 0 and a fractional value
	 * such as 1.5 fails to parse.
	 */
	@SerializedName("cacheUsageTime")
	private int cacheUsageTime;

	/**
	 * These three keys start with a capital letter in the JSON, unlike the rest of this class. The
	 * values are stored as strings and are not parsed here.
	 */
	@SerializedName("MorningTime")
	private String morningTime;

	@SerializedName("DayTime")
	private String dayTime;

	@SerializedName("EveningTime")
	private String eveningTime;

	@SerializedName("forceDisplayTerms")
	private boolean forceDisplayTerms;

	@SerializedName("showFestiveBackground")
	private boolean showFestiveBackground;

	@SerializedName("showShakeValentineBackground")
	private boolean showShakeValentineBackground;

	/**
	 * Holds the nested object under "regex". It is null when the key is absent, so check it before
	 * reading any rule.
	 */
	@SerializedName("regex")
	private ResponseLPConfig.Regex regex;

	@SerializedName("checkInAppMigration")
	private boolean checkInAppMigration;

	public void setCheckInAppMigration(final boolean checkInAppMigration) {
		this.checkInAppMigration = checkInAppMigration;
	}

	public void setHash(final String hash) {
		this.hash = hash;
	}

	public void setCacheUsage(final boolean cacheUsage) {
		this.cacheUsage = cacheUsage;
	}

	public void setCacheUsageTime(final int cacheUsageTime) {
		this.cacheUsageTime = cacheUsageTime;
	}

	public void setMorningTime(final String morningTime) {
		this.morningTime = morningTime;
	}

	public void setDayTime(final String dayTime) {
		this.dayTime = dayTime;
	}

	public void setEveningTime(final String eveningTime) {
		this.eveningTime = eveningTime;
	}

	public void setForceDisplayTerms(final boolean forceDisplayTerms) {
		this.forceDisplayTerms = forceDisplayTerms;
	}

	public boolean isShowFestiveBackground() {
		return showFestiveBackground;
	}

	public void setShowFestiveBackground(final boolean showFestiveBackground) {
		this.showFestiveBackground = showFestiveBackground;
	}

	public boolean isShowShakeValentineBackground() {
		return showShakeValentineBackground;
	}

	public void setShowShakeValentineBackground(final boolean showShakeValentineBackground) {
		this.showShakeValentineBackground = showShakeValentineBackground;
	}

	public ResponseLPConfig.Regex getRegex() {
		return regex;
	}

	public void setRegex(final ResponseLPConfig.Regex regex) {
		this.regex = regex;
	}

	public boolean isCheckInAppMigration() {
		return checkInAppMigration;
	}

	public String getHash() {
		return hash;
	}

	public boolean isCacheUsage() {
		return cacheUsage;
	}

	public int getCacheUsageTime() {
		return cacheUsageTime;
	}

	public String getMorningTime() {
		return morningTime;
	}

	public String getDayTime() {
		return dayTime;
	}

	public String getEveningTime() {
		return eveningTime;
	}

	public boolean isForceDisplayTerms() {
		return forceDisplayTerms;
	}

	/**
	 * Fills seven fields. morningTime, dayTime, eveningTime and checkInAppMigration are not
	 * parameters, so they stay null or false until their setters run. The regex argument is sixth
	 * in the list but is assigned last, after showShakeValentineBackground.
	 */
	public ResponseLPConfig(
							final String hash,
							final boolean cacheUsage,
							final int cacheUsageTime,
							final boolean forceDisplayTerms,
							final boolean showFestiveBackground,
							final ResponseLPConfig.Regex regex,
							final boolean showShakeValentineBackground) {
		super();
		this.hash = hash;
		this.cacheUsage = cacheUsage;
		this.cacheUsageTime = cacheUsageTime;
		this.forceDisplayTerms = forceDisplayTerms;
		this.showFestiveBackground = showFestiveBackground;
		this.showShakeValentineBackground = showShakeValentineBackground;
		this.regex = regex;
	}

	/**
	 * A static nested class that holds validation patterns as raw strings. None of them is
	 * compiled or checked here, so a malformed pattern only causes a failure where a caller
	 * compiles it.
	 */
	public static class Regex {

		@SerializedName("usernameRule")
		private String usernameRule;

		public void setUsernameRule(final String usernameRule) {
			this.usernameRule = usernameRule;
		}

		@SerializedName("passwordRule")
		private String passwordRule;

		public void setPasswordRule(final String passwordRule) {
			this.passwordRule = passwordRule;
		}

		@SerializedName("phoneNumber")
		private String phoneNumber;

		public void setPhoneNumber(final String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		/**
		 * The field name drops "Rule" from the key "securityAnswerRule", and emailRule reads from
		 * "emailRegex". Renaming either field leaves its key unchanged; only editing the
		 * annotation changes the key.
		 */
		@SerializedName("securityAnswerRule")
		private String securityAnswer;

		public void setSecurityAnswer(final String securityAnswer) {
			this.securityAnswer = securityAnswer;
		}

		@SerializedName("emailRegex")
		private String emailRule;

		public void setEmailRule(final String emailRule) {
			this.emailRule = emailRule;
		}

		public String getEmailRule() {
			return emailRule;
		}

		public String getPasswordRule() {
			return passwordRule;
		}

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public String getSecurityAnswer() {
			return securityAnswer;
		}

		public String getUsernameRule() {
			return usernameRule;
		}

		public Regex(
						final String usernameRule,
						final String passwordRule,
						final String phoneNumber,
						final String securityAnswer,
						final String emailRule) {
			super();
			this.usernameRule = usernameRule;
			this.passwordRule = passwordRule;
			this.phoneNumber = phoneNumber;
			this.securityAnswer = securityAnswer;
			this.emailRule = emailRule;
		}
	}

}
