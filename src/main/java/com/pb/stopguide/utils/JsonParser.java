/*
 * Turns a speech recognizer's JSON result into plain text.
 */
package com.pb.stopguide.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

    /**
     * Joins the first candidate word of every slot of a recognizer result
     * {"ws":[{"cw":[{"w":".."}]},...]}.
     */
    public static String parseIatResult(String json) {
        StringBuilder text = new StringBuilder();
        // On malformed input the words joined so far are returned, so a bad slot cuts the text
        // short instead of failing the call.
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                // Only cw index 0, the first candidate, is read; an empty cw throws and ends the
                // loop there.
                text.append(words.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return text.toString();
    }
}
