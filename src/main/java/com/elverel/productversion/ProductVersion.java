/*
 * Reads build metadata once from the buildversion.properties classpath resource and exposes each
 * value through static getters. getInstance creates the single instance lazily, but class
 * initialization already triggers it, because the static development version is computed from the
 * build string. getDevVersion prefers the dev_version_string environment variable over that
 * computed value, and getAppBuildVersion reformats the build string.
 */
package com.elverel.productversion;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * This class provides easy access to information from the product version file.
 */
public final class ProductVersion {
	private final String m_buildDate;
	private final String m_codename;
	private final String m_versionString;
	private final String m_rstr;
	private final String m_buildString;
	private final String m_short;
	private final String m_external;
	private final boolean m_isBeta;
	private final boolean m_isInterim;
	private final boolean m_isEnhancedDiagnostics;

	private static ProductVersion instance;
	private static String m_devVersionString =
			getInstance().m_buildString.replace(".0.0.0", "."
					+ new SimpleDateFormat("yy.MMdd.HHmm").format(new Date()));

	private static Properties loadProperties() {
		Properties properties = new Properties();
		try (InputStream is =
				ProductVersion.class.getResourceAsStream("/buildversion.properties")) {
			properties.load(is);
		} catch (IOException exc) {
			// Wrapping the checked exception lets the constructor and the static initializer skip
			// a throws clause.
			throw new RuntimeException(exc);
		}

		return properties;
	}

	private ProductVersion() {
		Properties props = loadProperties();

		m_codename = props.getProperty("codename");
		m_versionString = props.getProperty("version-string");
		m_rstr = props.getProperty("rstr");
		m_buildString = props.getProperty("build-string");
		m_external = props.getProperty("external");
		m_short = props.getProperty("short");
		m_buildDate = props.getProperty("build-date");
		// The match ignores case, and any value other than true gives false.
		m_isBeta = props.getProperty("isbeta").equalsIgnoreCase("true");
		m_isInterim = props.getProperty("isinterim").equalsIgnoreCase("true");
		m_isEnhancedDiagnostics =
				props.getProperty("isenhanced-diagnostics").equalsIgnoreCase("true");
	}

	public static ProductVersion getInstance() {
		if (instance == null) {
			instance = new ProductVersion();
		}
		return instance;
	}

	public static String getBuildDate() {
		return getInstance().m_buildDate;
	}

	public static String getBuildString() {
		return getInstance().m_buildString;
	}

	public static String getDevVersion() {
		// The variable is read on each call, so setting it overrides the stored value.
		if (System.getenv("dev_version_string") == null) {
			return m_devVersionString;
		} else {
			return System.getenv("dev_version_string");
		}
	}

	public static String getAppBuildVersion() {
		String[] parts = getBuildString().split("\\.");

		// Pad the third and fourth components with zeros to 4 digits
		parts[2] = String.format("%04d", Integer.parseUnsignedInt(parts[2]));
		parts[3] = String.format("%04d", Integer.parseUnsignedInt(parts[3]));

		return String.join(".", parts);
	}

	public static String getShort() {
		return getInstance().m_short;
	}

	public static String getExternal() {
		return getInstance().m_external;
	}

	public static boolean getIsBeta() {
		return getInstance().m_isBeta;
	}

	public static boolean getIsInterim() {
		return getInstance().m_isInterim;
	}

	public static boolean getIsEnhancedDiagnostics() {
		return getInstance().m_isEnhancedDiagnostics;
	}

	public static String getRstr() {
		return getInstance().m_rstr;
	}

	public static String getVersionString() {
		return getInstance().m_versionString;
	}

	public static String getCodename() {
		return getInstance().m_codename;
	}
}
