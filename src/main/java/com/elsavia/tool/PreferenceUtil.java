/*
 * Opens the one private preferences file, "elsavia_tool", where ConfigSettings keeps its values.
 */
package com.elsavia.tool;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("elsavia_tool", Context.MODE_PRIVATE);
    }
}
