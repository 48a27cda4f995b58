package com.elsavia.tagent;

import android.content.Context;

import java.util.HashMap;

/**
 * What the agent receives from the SDK: its config and the events to count.
 */
public interface TagentListener {

    /**
     * Delivers the values the agent works with, which TagentConfig doesn't hold.
     */
    void onConfigUpdate(Context ctx, ConfigData configData);

    void onEvent(String eventName, HashMap<String, String> argMap);
}
