package com.privalix.shapi.base.net;

/**
 * Envelope of every API answer: code equals Contents.NET_SUCCESS_CODE on success, and msg says
 * why otherwise.
 */
public class BaseBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
