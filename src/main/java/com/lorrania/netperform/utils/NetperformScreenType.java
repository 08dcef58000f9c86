/*
 * Passed to LearnMoreClickListener so the handler knows which screen asked.
 */
package com.lorrania.netperform.utils;

/**
 * The NetPerform screens a learn-more request comes from.
 */
public enum NetperformScreenType {
    SPEED_TEST_RESULT, PREVIOUS_SPEED_TEST_RESULT, NETWORK_USAGE
}
