/*
 * Tests BuildVersionGenerator end to end. Each test writes a header of #define constants and a
 * branch properties file into a temporary directory, calls main with the header, branch and output
 * paths, and loads the output back as Properties. Most tests keep the header helper's defaults and
 * override one constant, so that single value decides which key or error is checked.
 */
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.io.FileNotFoundException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Properties

class BuildVersionGeneratorTest {
    /**
     * JUnit injects a fresh temporary directory for each test, so files written by one test do not
     * reach another.
     */
    @TempDir
    lateinit var dir: File

    /**
     * The defaults give a four-part rstr and a short value other than 0.0. trimIndent removes the
     * shared indentation so each #define starts its line.
     */
    private fun header(rstr: String = "2.25.1231.907", external: String = "2.5 Preview", short: String = "2.5") = """
        #define VERSION_RSTR "$rstr"
        #define VERSION_EXTERNAL_STR "$external"
        #define VERSION_STR "$short"
        #define VERSION_ISBETA 1
        #define VERSION_ISINTERIM 0
        #define RELEASE_BUILD_ENHANCED_DIAGNOSTICS 1
    """.trimIndent()

    /** Runs the program's main on the given texts and returns the properties it wrote. */
    private fun generate(headerText: String = header(), branchText: String = "branch.name=harbour"): Properties {
        val headerFile = File(dir, "version_constants.hpp").apply { writeText(headerText) }
        val branchFile = File(dir, "branch.properties").apply { writeText(branchText) }
        val out = File(dir, "buildversion.properties")
        // The argument order is header, branch file, then output.
        BuildVersionGenerator.main(arrayOf(headerFile.path, branchFile.path, out.path))
        return Properties().apply { out.inputStream().use { load(it) } }
    }

    @Test
    fun writesAllTenKeysFromHeaderAndBranch() {
        val props = generate()

        assertEquals(10, props.size)
        assertEquals("2.25.1231.907", props.getProperty("rstr"))
        assertEquals("2.5", props.getProperty("short"))
        assertEquals("2.5 Preview", props.getProperty("external"))
        assertEquals("harbour", props.getProperty("codename"))
        assertEquals("true", props.getProperty("isbeta"))
        assertEquals("false", props.getProperty("isinterim"))
        assertEquals("true", props.getProperty("isenhanced-diagnostics"))
        assertEquals("2.25.1231.907", props.getProperty("build-string"))
        assertEquals("2.5", props.getProperty("version-string"))
        // build-date is derived from rstr: the second part 25 gives the year, and the third part
        // 1231 gives month 12 and day 31.
        assertEquals("2025-12-31", props.getProperty("build-date"))
    }

    @Test
    fun devVersionTakesCodenameAndTodaysDate() {
        val props = generate(header(rstr = "2.0.0.0", short = "0.0"))

        assertEquals("2.0.0.0", props.getProperty("rstr"))
        assertEquals("harbour.0.0.0", props.getProperty("build-string"))
        assertEquals("harbour", props.getProperty("version-string"))
        assertEquals(SimpleDateFormat("yyyy-MM-dd").format(Date()), props.getProperty("build-date"))
    }

    @Test
    fun badArgumentsAndInputsFail() {
        // Two paths instead of three are rejected before any file is opened.
        assertThrows(IllegalArgumentException::class.java) { BuildVersionGenerator.main(arrayOf("a", "b")) }
        val missing = File(dir, "missing").path
        val branch = File(dir, "branch.properties").apply { writeText("branch.name=harbour") }.path
        val header = File(dir, "version_constants.hpp").apply { writeText(header()) }.path
        val out = File(dir, "out.properties").path
        assertThrows(FileNotFoundException::class.java) { BuildVersionGenerator.main(arrayOf(missing, branch, out)) }
        assertThrows(FileNotFoundException::class.java) { BuildVersionGenerator.main(arrayOf(header, missing, out)) }

        // A three-part rstr fails with a message citing the four-part rule, and an empty
        // branch.name fails with a message naming that key.
        val threeParts = assertThrows(VersionPropertyException::class.java) { generate(header(rstr = "2.25.1231")) }
        assertTrue(threeParts.message.contains("doesn't contain 4 parts"), threeParts.message)
        val noCodename = assertThrows(VersionPropertyException::class.java) { generate(branchText = "branch.name=") }
        assertTrue(noCodename.message.contains("branch.name"), noCodename.message)
    }

    @Test
    fun blankHeaderValueNamesItsConstant() {
        val blanks = mapOf(
            "VERSION_RSTR" to header(rstr = " "),
            "VERSION_EXTERNAL_STR" to header(external = " "),
            "VERSION_STR" to header(short = " "))
        // Each blank constant must appear in parentheses in the message, so the error points to
        // the #define that was empty.
        for ((constant, text) in blanks) {
            val error = assertThrows(VersionPropertyException::class.java) { generate(text) }
            assertTrue(error.message.contains("($constant)"), error.message)
        }
    }
}
