/*
 * Chooses which separator character the result formatting puts between the whole and fractional
 * parts.
 */
package com.lorrania.netperform.utils;

/**
 * The decimal separator of the speed-test results: a dot (1.5) or a comma (1,5).
 */
public enum SpeedTestResultFormatterType {
    DOT, COMMA
}
