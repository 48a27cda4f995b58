package com.elsavia.tagent;

/**
 * Turns on the agent's debug logs and its monitor counters.
 */
public class DebugConfig {
    /**
     * Off unless code sets it. It is not volatile, so another thread may see a change late.
     */
    public static boolean enabled = false;
}
