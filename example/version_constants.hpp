// Example version header read by BuildVersionGenerator.
#define VERSION_RSTR "3.26.1112.1432"
#define VERSION_EXTERNAL_STR "3.2 Update 1"
#define VERSION_STR "3.2"
#define VERSION_ISBETA 0
#define VERSION_ISINTERIM 1
#define RELEASE_BUILD_ENHANCED_DIAGNOSTICS 0
