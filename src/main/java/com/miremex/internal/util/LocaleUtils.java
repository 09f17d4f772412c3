/*
 * Describes the UI languages the application supports and maps a Java Locale to them. A supported
 * locale with no country matches any country of its language, while one with a country needs an
 * exact match. toSupportedLocaleName and getNlCode both pick the first match, but they walk
 * different orderings of the supported set. setOsgiNl stores a chosen language code as osgi.nl in
 * the config.ini of the OSGi configuration area.
 */
package com.miremex.internal.util;

import com.miremex.ui.IndicatorsMessages;
import com.miremex.util.ErrorHandlingUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public class LocaleUtils {
	public static final Locale ENGLISH = new Locale("en");
	public static final Locale RUSSIAN = new Locale("ru");
	public static final Locale CHINESE = new Locale("zh");
	public static final Locale ITALIAN = new Locale("it");
	public static final Locale SPANISH = new Locale("es");
	public static final Locale GERMAN = new Locale("de");
	public static final Locale BRAZILIAN_PORTUGUESE = new Locale("pt", "BR");

	/**
	 * getNlCode searches this array, so only its entries can produce an NL code, even though
	 * LOCALE_NL_NAMES holds more keys.
	 */
	private static final Locale[] SUPPORTED_LOCALES = { ENGLISH, RUSSIAN, CHINESE, SPANISH, GERMAN, BRAZILIAN_PORTUGUESE };

	private static final Map<Locale, String> LOCALE_NL_NAMES;

	public static final List<Locale> SUPPORTED_LOCALE_LIST;

	static {
		Map<Locale, String> m = new HashMap<>();
		m.put(ENGLISH, IndicatorsMessages.englishNlCode);
		m.put(RUSSIAN, IndicatorsMessages.russianNlCode);
		m.put(CHINESE, IndicatorsMessages.chineseNlCode);
		m.put(ITALIAN, IndicatorsMessages.italianNlCode);
		m.put(SPANISH, IndicatorsMessages.spanishNlCode);
		m.put(GERMAN, IndicatorsMessages.germanNlCode);
		m.put(BRAZILIAN_PORTUGUESE, IndicatorsMessages.brazilianPortugueseNlCode);

		LOCALE_NL_NAMES = Collections.unmodifiableMap(m);
		SUPPORTED_LOCALE_LIST = Collections
				.unmodifiableList(Arrays.asList(ENGLISH, RUSSIAN, GERMAN, SPANISH, CHINESE, BRAZILIAN_PORTUGUESE));
	}

	public static Locale[] getSupportedLocales() {
		return SUPPORTED_LOCALES;
	}

	/**
	 * Example: target "en" matches current en_US, because a blank target country accepts any
	 * country, but target pt_BR does not match current pt_PT.
	 */
	public static boolean matchesLocale(Locale currentLocale, Locale targetLocale) {
		if (((targetLocale.getCountry() == null) || (targetLocale.getCountry().length() == 0))
				|| (targetLocale.getCountry().equals(currentLocale.getCountry())))
			if (targetLocale.getLanguage().equals(currentLocale.getLanguage()))
				return true;
		return false;
	}

	/**
	 * Returns the first list entry that matches, rendered with Locale.toString. For example, en_US
	 * gives "en" and pt_BR gives "pt_BR", while an unmatched locale such as "fr" falls back to
	 * "en".
	 */
	public static String toSupportedLocaleName(Locale locale) {
		return SUPPORTED_LOCALE_LIST.stream().filter($ -> matchesLocale(locale, $)).findFirst()
				.map(Locale::toString).orElse(ENGLISH.getLanguage());
	}

	/**
	 * The language is shown in its own tongue and, when it differs from the default locale's
	 * language, also in the default one. For example, with an English default, "de" gives "Deutsch
	 * (German)" and "en" gives just "English".
	 */
	public static String getDisplayName(Locale locale) {
		Locale defaultLocale = Locale.getDefault();
		return locale.getDisplayLanguage(locale) + (locale.getLanguage().equals(defaultLocale.getLanguage()) ? ""
				: (" (" + locale.getDisplayLanguage(defaultLocale) + ")"));
	}

	public static String getNlCode(Locale locale) {
		for (Locale supportedLocale : SUPPORTED_LOCALES) {
			if (supportedLocale.getLanguage().equals(locale.getLanguage())) {
				// A supported locale without a country matches any country, so "en" also matches
				// en_US. A supported locale with a country needs an equal country.
				if ((supportedLocale.getCountry() == null) || (supportedLocale.getCountry().length() == 0)
						|| (supportedLocale.getCountry().equals(locale.getCountry())))
					return LOCALE_NL_NAMES.get(supportedLocale);
			}
		}
		// Reached when no supported entry matches, for example for "fr" or pt_PT.
		return null;
	}

	/**
	 * Errors of any kind, including a missing or malformed osgi.configuration.area property, are
	 * logged and never thrown.
	 */
	public static void setOsgiNl(String nl) {
		try {
			// The property must hold a URL; only its path part is used to find config.ini.
			String instanceArea = new URL(System.getProperty("osgi.configuration.area")).getPath();
			Properties props = new Properties();
			File configFile = new File(
					instanceArea + File.separator + "config.ini");
			if (!configFile.exists()) {
				try {
					configFile.createNewFile();
				} catch (IOException e) {
					ErrorHandlingUtils.log(e);
				}
			}

			// The existing file is loaded first so that its other keys survive when it is
			// rewritten below.
			FileInputStream inputStream = new FileInputStream(configFile);
			props.load(inputStream);
			inputStream.close();

			props.setProperty("osgi.nl", nl);
			FileOutputStream outputStream = new FileOutputStream(configFile);
			// store rewrites the whole file in Properties format, with no header comment but its
			// own timestamp line.
			props.store(outputStream, null);
			outputStream.close();

		} catch (Throwable e) {
			ErrorHandlingUtils.log(e);
		}
	}
}
