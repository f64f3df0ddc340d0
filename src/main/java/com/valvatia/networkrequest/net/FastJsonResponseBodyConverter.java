/*
 * Converts a Retrofit response body into the typed payload held in a BaseEntity envelope. The body
 * is parsed as BaseEntity first. A non-zero code becomes an IOException whose message is chosen by
 * code. A zero code returns the data parsed into the target type, or null when there is no data,
 * and records the envelope's times in NetworkRetrofit.serviceTimes. The body is closed on every
 * path.
 */
package com.valvatia.networkrequest.net;

import com.alibaba.fastjson.JSON;
import com.valvatia.networkrequest.instance.NetworkRetrofit;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * 用来转换返回值
 */

public class FastJsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    /**
     * Target type for the data field; it is also compared with BaseEntity.class to decide how
     * empty data is handled.
     */
    private Type type;
    private Charset charset;

    public FastJsonResponseBodyConverter() {
    }

    public FastJsonResponseBodyConverter(Type type, Charset charset) {
        this.type = type;
        this.charset = charset;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // If the envelope is null, for example when the body parses to null, getCode throws
        // NullPointerException, and the catch turns it into the generic system-error IOException.
        try {
            String response = value.toString();
            Logger.d("convert:" + response);
            BaseEntity retData = JSON.parseObject(value.string(), BaseEntity.class);
            // Starts as the whole envelope, so if the data parses to null the envelope itself is
            // returned cast to T.
            Object result = retData;
            Logger.d("convert:" + retData.toString());
            if (retData.getCode() != 0) {
                // 业务错误，抛给业务层
                String errorMsg;
                // Branches are checked in order, so specific codes win over the ranges: code 10
                // lies in 1–99 but gets the fixed login-expired text, and 12000 or a negative code
                // matches no range and gets the generic system-error text.
                if (retData.getCode() == 1001) {
                    errorMsg = retData.getMsg();
                } else if (retData.getCode() == 10 || retData.getCode() == 2307) {
                    // 登录失效，请重新登录
                    errorMsg = "登录失效，请重新登录";
                } else if ((retData.getCode() >= 1 && retData.getCode() <= 99) ||
                        (retData.getCode() >= 1000 && retData.getCode() <= 1999) ||
                        (retData.getCode() >= 9000 && retData.getCode() <= 9999)){
                    errorMsg = retData.getMsg();
                } else if ((retData.getCode() >= 100 && retData.getCode() <= 999) ||
                        (retData.getCode() >= 2000 && retData.getCode() <= 8999)){
                    // 服务端返回信息
                    errorMsg = retData.getMsg();
                } else {
                    errorMsg = "系统异常";
                }
                // Retrofit reports a converter IOException as a request failure that carries
                // errorMsg.
                throw new IOException(errorMsg);
            }else {
                if (retData.getData() == null) {
                    return null;
                }
                if (type != BaseEntity.class && "".equals(retData.getData())) {
                    // 如果不是返回BaseEntity的接口，且没有数据,返回null
                    return null;
                }
                // Written only on the success path with non-null data, so after errors it keeps
                // its previous value.
                NetworkRetrofit.serviceTimes=retData.getTimes();
                if (JSON.parseObject(retData.getData(), type) != null) {
                    result = JSON.parseObject(retData.getData(), type);
                }
                // 只需要data中的数据
                return (T) result;
            }
        }catch (NullPointerException e){
            // 系统异常，无内容
            throw new IOException("系统异常");
        } finally {
            // Runs after success, errors and null returns alike, which releases the response body.
            value.close();
        }
    }
}
