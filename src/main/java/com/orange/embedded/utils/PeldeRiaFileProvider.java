/*
 * Subclass of the support-library FileProvider that adds no behaviour of its own.
 */
package com.orange.embedded.utils;

import android.support.v4.content.FileProvider;

public class PeldeRiaFileProvider extends FileProvider {
}
