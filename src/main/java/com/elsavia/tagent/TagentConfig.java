package com.elsavia.tagent;

/**
 * Start-up settings handed to the manager, its file store and its uploader. The values that the
 * agent works with come later, in {@link ConfigData}.
 */
public class TagentConfig {
}
