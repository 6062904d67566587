/*
 * Checks ProductVersion's static getters against a properties file describing a build with
 * codename lantern and short 0.0. The dev-version test takes one timestamp in yy.MMdd.HHmm form
 * before ProductVersion loads and one after. Accepting either timestamp keeps the test passing
 * when the minute rolls over between them.
 */
package com.elverel.productversion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.jupiter.api.Test;

/**
 * Reads src/test/resources/buildversion.properties, a file in the generator's format.
 */
class ProductVersionTest {
	// Taken before ProductVersion is loaded, which fixes its dev version stamp.
	private static final String STAMP_BEFORE_LOAD = stamp();

	private static String stamp() {
		return new SimpleDateFormat("yy.MMdd.HHmm").format(new Date());
	}

	@Test
	void gettersReadBuildVersionProperties() {
		assertEquals("2026-12-15", ProductVersion.getBuildDate());
		assertEquals("lantern.0.0.0", ProductVersion.getBuildString());
		assertEquals("0.0", ProductVersion.getShort());
		assertEquals("4.0 Beta", ProductVersion.getExternal());
		assertTrue(ProductVersion.getIsBeta());
		assertFalse(ProductVersion.getIsInterim());
		assertTrue(ProductVersion.getIsEnhancedDiagnostics());
		assertEquals("4.0.0.0", ProductVersion.getRstr());
		assertEquals("lantern", ProductVersion.getVersionString());
		assertEquals("lantern", ProductVersion.getCodename());
	}

	@Test
	void appBuildVersionPadsThirdAndFourthParts() {
		assertEquals("lantern.0.0000.0000", ProductVersion.getAppBuildVersion());
	}

	@Test
	void devVersionStampsTrailingZeros() {
		// The test is skipped when dev_version_string is set in the environment, since the
		// expected values below assume the time stamp.
		assumeTrue(System.getenv("dev_version_string") == null);
		String devVersion = ProductVersion.getDevVersion();
		String stampAfter = stamp();
		assertTrue(devVersion.equals("lantern." + STAMP_BEFORE_LOAD)
				|| devVersion.equals("lantern." + stampAfter), devVersion);
	}
}
