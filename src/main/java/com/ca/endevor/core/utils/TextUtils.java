package com.ca.endevor.core.utils;

/**
 * Checks of the CCID and comment of an action. Each returns the error text, or an empty string
 * when the value is valid.
 */
public class TextUtils {

	public static final int CCID_LENGTH = 12;
	public static final int COMMENT_LENGTH = 40;

	public static String validateCCID(String ccid, boolean required, boolean checkLength) {
		return validate("CCID", ccid, required, checkLength ? CCID_LENGTH : Integer.MAX_VALUE);
	}

	public static String validateComment(String comment, boolean required, boolean checkLength) {
		return validate("Comment", comment, required, checkLength ? COMMENT_LENGTH : Integer.MAX_VALUE);
	}

	private static String validate(String name, String text, boolean required, int length) {
		if (required && text.trim().isEmpty()) {
			return name + " is required";
		}
		if (text.trim().length() > length) {
			return name + " cannot be longer than " + length + " characters";
		}
		return "";
	}
}
