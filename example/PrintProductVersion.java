/*
 * A command-line entry point that writes one labelled line per value to standard output. It keeps
 * no state and passes nothing in, so every value comes from ProductVersion's static getters.
 */
import com.elverel.productversion.ProductVersion;

/**
 * Prints what each public getter of ProductVersion returns for the buildversion.properties
 * found on the classpath.
 */
public class PrintProductVersion {
	public static void main(String[] args) {
		// The labels are padded with spaces so all the values start in the same column.
		System.out.println("build date:              " + ProductVersion.getBuildDate());
		System.out.println("build string:            " + ProductVersion.getBuildString());
		System.out.println("dev version:             " + ProductVersion.getDevVersion());
		System.out.println("app build version:       " + ProductVersion.getAppBuildVersion());
		System.out.println("short:                   " + ProductVersion.getShort());
		System.out.println("external:                " + ProductVersion.getExternal());
		// The boolean getters are concatenated the same way, so these lines print true or false.
		System.out.println("is beta:                 " + ProductVersion.getIsBeta());
		System.out.println("is interim:              " + ProductVersion.getIsInterim());
		System.out.println("is enhanced diagnostics: " + ProductVersion.getIsEnhancedDiagnostics());
		System.out.println("rstr:                    " + ProductVersion.getRstr());
		System.out.println("version string:          " + ProductVersion.getVersionString());
		System.out.println("codename:                " + ProductVersion.getCodename());
	}
}
