/*
 * Switches the app's locale on request and saves the choice. Every onAttach and setLocale path
 * ends in the three-argument setLocale. That method acts only when the application allows language
 * change, both codes are non-empty, and the pair differs from the current default locale. It then
 * stores the codes through the application and returns a context whose resources use the new
 * locale; otherwise it returns the given context. Country codes are found by matching a display
 * name against the ISO country list.
 */
package com.android.foundation.helper;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.android.foundation.FNApplication;
import com.android.foundation.FNApplicationHelper;
import com.android.foundation.util.FNObjectUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * <p>
 * The class for Language selection support to allow language change for the
 * application.
 * </p>
 */
public class FNLocaleHelper {

	public static Context onAttach(Context context) {
		return onAttach(context, application().languageCode(), application().countryCode());
	}

	public static Context onAttach(Context context, String defaultLanguage, String defaultCountry) {
		return setLocale(context, defaultLanguage, defaultCountry);
	}

	public static Context setLocale(Context this_, String langCode) {
		return setLocale(this_, langCode, application().countryCode());
	}

	public static Context setLocale(Context this_, String langCode, String country) {
		if (application().changeLanguageEnabled() && !FNObjectUtil.isEmptyStr(langCode) && !FNObjectUtil.isEmptyStr(country)) {
			// Either a different language or a different country counts as a change. With default
			// en_US, ("en","US") returns the given context untouched while ("fr","US") updates it.
			// A null from getDefaultCountryCode makes equalsIgnoreCase false, so the pair is
			// treated as new.
			if (!((langCode.equalsIgnoreCase(Locale.getDefault().getLanguage()))) || !country.equalsIgnoreCase(getDefaultCountryCode())) {
				persist(langCode, country);
				return updateResources(this_, langCode, country);
			}
		}
		return this_;
	}

	private static void persist(String langCode, String country) {
		application().persistString("langId", langCode);
		application().persistString("countryCode", country);
	}

	private static Context updateResources(Context this_, String langCode, String country) {
		Context context = this_;
		Locale locale = new Locale(langCode, country);
		// Setting the JVM default lets the check above see this pair next time, so a repeat call
		// with the same codes does nothing.
		Locale.setDefault(locale);
		Resources res = context.getResources();
		Configuration configuration = res.getConfiguration();
		configuration.setLocale(locale);
		context = context.createConfigurationContext(configuration);
		res.updateConfiguration(configuration, res.getDisplayMetrics());
		context.getApplicationContext().getResources().updateConfiguration(configuration,
				context.getApplicationContext().getResources().getDisplayMetrics());
		return context;
	}

	private static FNApplication application() {
		return FNApplicationHelper.application();
	}

	public static String getCountryCode(String countryName) {
		String country = "";
		String[] isoCountryCodes = Locale.getISOCountries();
		Map<String, String> countryMap = new HashMap<String, String>();
		Locale locale;
		String name;

		// Names are in the default locale's language. When two codes share a name the later one
		// wins, and a name with no match gives null.
		for (String code : isoCountryCodes) {
			locale = new Locale("", code);
			name = locale.getDisplayCountry();
			countryMap.put(name, code);
		}

		country = countryMap.get(countryName);

		return country;
	}

	public static String getDefaultCountryCode() {
		return getCountryCode(Locale.getDefault().getDisplayCountry());
	}
}
