// Stand-in for iFlytek's SpeechError: an error code and its message.
package com.iflytek.cloud;

public class SpeechError {
    private final int code;
    private final String message;

    public SpeechError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? message + " (" + code + ")" : message;
    }
}
