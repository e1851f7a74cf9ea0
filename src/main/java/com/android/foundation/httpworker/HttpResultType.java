package com.android.foundation.httpworker;

/**
 * <b>What type of content the result is in.</b>
 */
public enum HttpResultType {
	/** Server will return a JSON result */
	JSON_FND("JSON_FND"),
	JSON_DEF("JSON_DEF"),
	STRING("STRING"),
	STREAM("STREAM");

	private final String code;

	HttpResultType(String code) {
		this.code = code;
	}

	/**
	 * Same lookup rule as the request type: an unknown or null code gives null.
	 */
	public static HttpResultType fromIID(String code) {
		for (HttpResultType obj : values()) {
			if (obj.code.equals(code))
				return obj;
		}

		return null;
	}

	@Override
	public String toString() {
		return code;
	}

}
