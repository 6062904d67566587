import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Properties

class BuildVersionGenerator (branchPropertiesFile: File, versionConstantsHeader: File, buildVersionProperties: File) {
    companion object {
        /**
         * Main Program
         * @param argv Has to contain exactly 3 parameters:
         *      0. The absolute path to the version-header file usually, version_constants.hpp.
         *      1. The absolute path to a properties file, that has inside: "branch.name=<one word version>"
         *      2. The absolute path to where to store a generated properties file
         */
        @JvmStatic
        fun main(argv: Array<String>) {
            if (argv.size != 3) {
                throw IllegalArgumentException("Exactly 3 parameters are required, ${argv.size} passed in")
            }

            val versionConstantsHeader = File(argv[0])
            val branchPropertiesFile = File(argv[1])
            val buildVersionProperties = File(argv[2])

            // All parsing and writing happens in the constructor's init block, so constructing the
            // object is the whole run.
            BuildVersionGenerator(branchPropertiesFile, versionConstantsHeader, buildVersionProperties)
        }
    }

    /**
     * Returns the group[1] from the regex pattern
     *
     * @param pattern What pattern do you want to find in the versionConstantText
     * @param versionConstantText The file contents as text
     * @return The extracted text from the file.
     */
    private fun returnRegexGroup(versionConstantText: String, pattern: String) : String {
        // find returns the first match or null, so a missing constant fails here with a
        // NullPointerException instead of a blank value.
        return Regex(pattern).find(versionConstantText)!!.groupValues[1]
    }

    /**
     * Checks the string input and raises an exception if one of the parameters are blank.
     * It ensures that all the parameters are set in the version_constants.header file as well as
     * in the props file. So either the build fails, or none of the properties can be blank
     *
     * @param codename The codename for the version.
     * @param rstr Dot-separated four-part version string.
     * @param externalStr External version, for quick read.
     * @param shortVersion The short integer string version.
     */
    private fun checkForBlanks(codename: String, rstr: String, externalStr: String, shortVersion: String) {
        if (codename.isBlank()) {
            throw VersionPropertyException("Error when parsing codename (branch.name) property from file")
        }

        if (rstr.isBlank()) {
            throw VersionPropertyException("Error when parsing rstr (VERSION_RSTR) property from version header")
        }

        if (externalStr.isBlank()) {
            throw VersionPropertyException("Error when parsing external (VERSION_EXTERNAL_STR) property from version header")
        }

        if (shortVersion.isBlank()) {
            throw VersionPropertyException("Error when parsing short (VERSION_STR) property from version header")
        }
    }

    init {
        if (!versionConstantsHeader.exists()) {
            throw FileNotFoundException("Cannot locate version Header ${versionConstantsHeader.absolutePath}")
        }

        if (!branchPropertiesFile.exists()) {
            throw FileNotFoundException("Cannot locate branch Properties ${branchPropertiesFile.absolutePath}")
        }

        val branchProps: Properties = Properties()
        val buildVersionProps = Properties()

        FileInputStream(branchPropertiesFile.path).use { branchProps.load(it) }
        val versionConstantText = versionConstantsHeader.readText()
        val codename: String = branchProps.getProperty("branch.name")
        // The quoted group is greedy, so it runs to the last quote on the same line; the dot does
        // not cross newlines.
        val rstr: String = returnRegexGroup(versionConstantText, "VERSION_RSTR +\"(.+)\"")
        val externalStr: String = returnRegexGroup(versionConstantText, "VERSION_EXTERNAL_STR +\"(.+)\"")
        val shortVersion: String = returnRegexGroup(versionConstantText, "VERSION_STR +\"(.+)\"")
        // Only the digit 1 gives true; the pattern admits nothing but 0 or 1.
        val isBeta: Boolean = returnRegexGroup(versionConstantText, "VERSION_ISBETA +([01])") == "1"
        val isInterim: Boolean = returnRegexGroup(versionConstantText, "VERSION_ISINTERIM +([01])") == "1"
        val isEnhancedDiagnostics: Boolean = returnRegexGroup(versionConstantText, "RELEASE_BUILD_ENHANCED_DIAGNOSTICS +([01])") == "1"

        checkForBlanks(codename, rstr, externalStr, shortVersion)

        buildVersionProps.setProperty("codename", codename)
        buildVersionProps.setProperty("rstr", rstr)
        buildVersionProps.setProperty("isbeta", isBeta.toString())
        buildVersionProps.setProperty("external", externalStr)
        buildVersionProps.setProperty("short", shortVersion)
        buildVersionProps.setProperty("isinterim", isInterim.toString())
        buildVersionProps.setProperty("isenhanced-diagnostics", isEnhancedDiagnostics.toString())

        // Four parts are required before indexing parts 1 and 2 below.
        val parts = rstr.split(".").toTypedArray()
        if (parts.size != 4) {
            throw VersionPropertyException("'VERSION_RSTR' in '${versionConstantsHeader.absolutePath}' doesn't contain 4 " +
                    "parts. VERSION_RSTR = '$rstr'")
        }

        if (shortVersion == "0.0") {
            parts[0] = codename
        }

        buildVersionProps.setProperty("build-string", parts.joinToString("."))

        // Versions ending in 0.0.0 carry no date, so today's date is used
        val buildDate: String = if (rstr.endsWith("0.0.0")) {
            SimpleDateFormat("yyyy-MM-dd").format(Date())
        } else {
            "%d-%02d-%02d".format(2000 + parts[1].toInt(), parts[2].toInt() / 100, parts[2].toInt() % 100)
        }

        buildVersionProps.setProperty("build-date", buildDate)

        val versionString: String = if (shortVersion == "0.0") {
            codename
        } else {
            shortVersion
        }

        buildVersionProps.setProperty("version-string", versionString)

        // store writes a timestamp comment line and escapes values; use closes the writer even
        // when store throws.
        PrintWriter(buildVersionProperties.bufferedWriter()).use {
            buildVersionProps.store(it, null)
        }
    }
}
