/*
 * Stand-in for the ByteDance applog conversion SDK's ILogger (not served by any registry): where
 * the app wants the SDK's log lines.
 */
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable t);
}
