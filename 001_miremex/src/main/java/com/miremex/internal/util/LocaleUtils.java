/*
 * Defines the supported locales and maps them to user-facing labels, locale ids and the platform's
 * NL setting. The same five locales feed two collections: allLocales, used for labels and the
 * default index, and supportedLocales, used to pick a locale id. Both lookups apply one rule,
 * under which a supported locale with no country matches on language alone. getCurrentLocale
 * parses the running NL, and setOsgiNl writes a new one into the OSGi config.ini.
 */
package com.miremex.internal.util;

import com.miremex.ui.LocaleStrings;
import com.miremex.util.ErrorHandlingUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.runtime.Platform;

public class LocaleUtils {

	public static final Locale english = new Locale("en");
	public static final Locale russian = new Locale("ru");
	public static final Locale chinese = new Locale("zh");
	public static final Locale spanish = new Locale("es");
	public static final Locale portugueseBrazil = new Locale("pt", "BR");

	private static final Locale[] allLocales = { english, russian, chinese, spanish, portugueseBrazil };

	private static final int defaultLocaleIndex;

	static {
		// Index of english within allLocales, which is 0 with english listed first; -1 would
		// result only if english were absent from the array.
		int idx = -1;
		for (int i = 0; i < allLocales.length; ++i) {
			if (allLocales[i].equals(english)) {
				idx = i;
				break;
			}
		}
		defaultLocaleIndex = idx;
	}

	private static final Map<Locale, String> localeLabels;
	static {
		Map<Locale, String> map = new HashMap<Locale, String>();

		map.put(english, LocaleStrings.localeEnglish);
		map.put(russian, LocaleStrings.localeRussian);
		map.put(chinese, LocaleStrings.localeChinese);
		map.put(spanish, LocaleStrings.localeSpanish);
		map.put(portugueseBrazil, LocaleStrings.localePortugueseBrazil);

		localeLabels = Collections.unmodifiableMap(map);
	}

	/**
	 * Order matters: getSupportedLocaleId returns the first entry that matches.
	 */
	public static final List<Locale> supportedLocales = Collections.unmodifiableList(Arrays.asList(english, russian, spanish, chinese, portugueseBrazil));

	public static Locale[] getAllLocales() {
		return allLocales;
	}

	public static int getDefaultLocaleIndex() {
		return defaultLocaleIndex;
	}

	/**
	 * True when the languages are equal and supportedLocale has either no country or the same
	 * country as locale, so en_US matches en but pt_PT does not match pt_BR.
	 */
	public static boolean matchesLocale(Locale locale, Locale supportedLocale) {
		return ((supportedLocale.getCountry() == null || supportedLocale.getCountry().length() == 0) || supportedLocale.getCountry().equals(locale.getCountry())) &&
				supportedLocale.getLanguage().equals(locale.getLanguage());
	}

	/**
	 * Returns the toString of the first matching supported locale, e.g. pt_BR for pt_BR and en for
	 * en_GB; an unmatched locale such as pt_PT or de falls back to en.
	 */
	public static String getSupportedLocaleId(Locale locale) {
		return supportedLocales.stream()
				.filter(supportedLocale -> matchesLocale(locale, supportedLocale))
				.findFirst()
				.map(Locale::toString)
				.orElse(english.getLanguage());
	}

	/*
	 * The language's own name, followed by its name in the default locale
	 * when the languages differ, e.g. Deutsch (German).
	 */
	public static String getDisplayName(Locale locale) {
		Locale defaultLocale = Locale.getDefault();

		String localizedName = locale.getDisplayLanguage(locale);
		// The suffix is empty when the locale shares the default locale's language, so the name
		// appears only once.
		String englishName = locale.getLanguage().equals(defaultLocale.getLanguage()) ? "" : (" (" + locale.getDisplayLanguage(defaultLocale) + ")");

		return localizedName + englishName;
	}

	/**
	 * A tracked locale without a country matches any country of the same language, so en_US gets
	 * the English label; one with a country, like pt_BR, needs an equal country.
	 */
	public static String getLocaleLabel(Locale locale) {
		for (Locale trackedLocale : allLocales) {
			if (trackedLocale.getLanguage().equals(locale.getLanguage()) &&
					(trackedLocale.getCountry() == null || trackedLocale.getCountry().length() == 0 || trackedLocale.getCountry().equals(locale.getCountry()))
			) {
				return localeLabels.get(trackedLocale);
			}
		}
		// Reached for an untracked language, or for pt with a country other than BR.
		return null;
	}

	public static String getNL() {
		return Platform.getNL();
	}

	public static Locale getCurrentLocale() {
		// Splits at most twice, so ja_JP_JP gives language, country and variant, and any further
		// underscores stay in the variant; pt_BR gives two parts and en gives one.
		String[] parts = getNL().split("_", 3);
		if (parts.length == 3) {
			return new Locale(parts[0], parts[1], parts[2]);
		}
		return parts.length == 2 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
	}

	public static void setOsgiNl(String nl) {
		try {
			URL configurationAreaLocation = new URL(System.getProperty("osgi.configuration.area"));

			String configAreaUrlPath = configurationAreaLocation.getPath();

			Properties properties = new Properties();

			// A missing config.ini is created empty so the load below has a file to read; if
			// creation fails, the load throws and the outer catch logs it.
			File configOfOsgi = new File(configAreaUrlPath + File.separator + "config.ini");
			if (configOfOsgi.exists() == false) {
				try {
					configOfOsgi.createNewFile();
				} catch (IOException e) {
					ErrorHandlingUtils.log(e);
				}
			}

			try (InputStream in = new FileInputStream(configOfOsgi)) {
				properties.load(in);
			}

			// Existing entries are loaded first, so only osgi.nl changes when the file is written
			// back.
			properties.setProperty("osgi.nl", nl);

			try (OutputStream out = new FileOutputStream(configOfOsgi)) {
				properties.store(out, null);
			}
		} catch (Throwable t) {
			// Every failure, including an absent or malformed osgi.configuration.area, is logged
			// and not thrown, so callers get no signal that the value was not saved.
			ErrorHandlingUtils.log(t);
		}
	}
}
