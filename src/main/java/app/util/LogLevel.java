package app.util;

/** --- Log levels for Logger --- **/
public enum LogLevel {
    /**
     * Ordered from most to least severe.
     */
    ERROR,
    WARNING,
    INFO,
    DEBUG,
    VERBOSE
}
