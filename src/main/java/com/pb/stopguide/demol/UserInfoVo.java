package com.pb.stopguide.demol;

/**
 * Login answer: the user code.
 */
public class UserInfoVo {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
