/*
 * Holds the response envelope shared by all calls: an integer code, a message, the payload and a
 * long times value. It has plain getters and setters and a toString that prints all four fields.
 */
package com.valvatia.networkrequest.net;

/**
 * The envelope of every response. data keeps the payload as JSON text.
 */
public class BaseEntity {
    private int code;
    private String msg;
    /**
     * The payload stays as JSON text, so each caller parses it into its own type.
     */
    private String data;
    private long times;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getTimes() {
        return times;
    }

    public void setTimes(long times) {
        this.times = times;
    }

    @Override
    public String toString() {
        return "BaseEntity{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data='" + data + '\'' +
                ", times=" + times +
                '}';
    }
}
