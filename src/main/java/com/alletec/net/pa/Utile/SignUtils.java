package com.alletec.net.pa.Utile;

import com.alletec.net.core.HttpUtils;
import com.alletec.net.core.MD5Utils;
import com.alletec.net.pa.dto.AlipayH5Order;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.Map;
import java.util.TreeMap;

public class SignUtils {

    /**
     * The form body that the pay page is posted with: every order field (named as in
     * AlipayH5Order) plus "sign", the MD5Utils sign over those fields.
     */
    public static String signAlipayH5Order(AlipayH5Order order) {
        // A TreeMap keeps the keys sorted, so the sign and the body use a stable field order.
        Map<String, String> params = new TreeMap<>();
        // Gson leaves null fields out, so they take no part in the sign or the body.
        for (Map.Entry<String, JsonElement> entry : new Gson().toJsonTree(order).getAsJsonObject().entrySet()) {
            // getAsString needs a primitive value; a nested object or array field would throw.
            params.put(entry.getKey(), entry.getValue().getAsString());
        }
        params.put("sign", MD5Utils.getAccountSign(params));
        return HttpUtils.toFormBody(params);
    }
}
