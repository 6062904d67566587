/**
 * Thrown when a version property is blank or VERSION_RSTR lacks four parts.
 */
class VersionPropertyException (override var message: String) : Exception()
