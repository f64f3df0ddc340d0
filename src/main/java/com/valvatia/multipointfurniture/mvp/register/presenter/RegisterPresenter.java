/*
 * Sends the registration and password requests to the server and reports the results to the
 * attached view. Each method fills a TreeMap with form fields, passes it through
 * ApiInstance.getParameters with true and subscribes to the call. On success it shows a toast and
 * signals the view with a result code; on error it shows the exception message. Passwords are
 * never sent as typed: each one is MD5-hashed by CryptUtil, lowercased, then RSA-encrypted with
 * the embedded public key into Base64. Only the latest request's Subscription is kept, and
 * detachView unsubscribes that one and drops the view. attachView must run before any request,
 * because every callback calls mView.
 */
package com.valvatia.multipointfurniture.mvp.register.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.bean.UserInfoManager;
import com.valvatia.multipointfurniture.mvp.login.model.LoginUserInfo;
import com.valvatia.multipointfurniture.mvp.register.http.RegisterApi;
import com.valvatia.multipointfurniture.mvp.register.model.ModifyPasswordEntity;
import com.valvatia.multipointfurniture.mvp.register.model.RegisterInfo;
import com.valvatia.multipointfurniture.util.RSACoder;
import com.valvatia.networkrequest.manager.ApiInstance;
import com.valvatia.networkrequest.net.BaseEntity;
import com.valvatia.networkrequest.net.MySubscriber;
import com.valvatia.networkrequest.util.CryptUtil;

import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RegisterPresenter implements RegisterContract.Presenter {

    // 用于加密密码的RSA公钥
    private static final String RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDWgVU+0H9QJyYLDHxyP1lOjd08JXgUXhro1oXoJ6VW9Ft/k7cQYGJPB0Qi05ujWTTyphmnG2/5DzyRllr/EzYYDNTG8B0iIY+dRpLExvm/3eZ9dd15Q4X0eKvZ3q2pG5BgXOF0IWVQx54WlPdBrQwD3AGXr5JG1osBf/w7xF6gOwIDAQAB";

    /**
     * Every request overwrites this, so it always refers to the request started last.
     */
    private Subscription subscription;

    private RegisterContract.View mView;

    private RegisterApi registerApi;

    @Inject
    public RegisterPresenter(ApiInstance instance) {
        // The Retrofit client is built once per presenter from the injected ApiInstance.
        this.registerApi = instance.createApi(RegisterApi.class);
    }

    @Override
    public void attachView(@NonNull RegisterContract.View view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        mView = null;
    }

    /**
     *
     * 获取注册验证码
     *
     * */
    public void getRegisterCode(String mobile, Context context) {

        // A TreeMap keeps the keys in sorted order, so getParameters sees the fields in a fixed
        // order whatever order they were put in.
        Map<String, String> parameters = new TreeMap<>();
        parameters.put("mobile", mobile);

        subscription = ApiInstance.setSubscribe(registerApi.getRegisterCode(ApiInstance.getParameters(parameters,true)), new MySubscriber<BaseEntity>(context) {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showToast(e.getMessage());
            }

            @Override
            public void onNext(BaseEntity basicEntity) {

                // Code 0 means the code was sent; any other code shows the failed-code toast
                // without the server's message.
                if (basicEntity.getCode() == 0) {
                    mView.showToast(R.string.vericode_success);
                    mView.refreshData(100);
                }else {
                    mView.showToast(R.string.register_get_vericode_failed);
                }
            }
        });
    }

    /**
     *
     * 手机注册接口
     *
     * */
    @Override
    public void mobileRegister(String mobile, String regCode, String password, Context context) {

        Map<String, String> parameters = new TreeMap<>();
        parameters.put("mobile", mobile);
        parameters.put("regCode", regCode);
        try {
            // The password goes through CryptUtil.md5, is lowercased, then RSA-encrypted with
            // RSA_PUBLIC_KEY; the Base64 result is stored under the key p.
            parameters.put("p", RSACoder.encryptByPublicKey2Base64(RSA_PUBLIC_KEY, CryptUtil.md5(password).toLowerCase()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Unlike the other requests, this chain is built here rather than through setSubscribe, so
        // that a doOnNext step can run between the io scheduler and the main thread.
        subscription = registerApi.mobileRegister(ApiInstance.getParameters(parameters,true))
                .subscribeOn(Schedulers.io())
                .doOnNext(new Action1<RegisterInfo>() {
                    @Override
                    public void call(RegisterInfo entity) {
                        // 保存注册后的用户信息
                        UserInfoManager.getInstance().setLoginUserInfo(JSON.parseObject(JSON.toJSONString(entity)));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<RegisterInfo>(context) {

                    @Override
                    public void onNext(RegisterInfo entity) {
                        mView.showToast(R.string.register_success_);
                        mView.nextStep(101);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showToast(e.getMessage());
                    }
                });
    }

    /**
     *
     * 获取找回密码验证码
     *
     * */
    public void getResetCode(String mobile, Context context) {

        Map<String, String> parameters = new TreeMap<>();
        parameters.put("mobile", mobile);

        subscription = ApiInstance.setSubscribe(registerApi.getResetCode(ApiInstance.getParameters(parameters,true)), new MySubscriber<BaseEntity>(context){

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showToast(e.getMessage());
            }

            @Override
            public void onNext(BaseEntity basicEntity) {
                if (basicEntity.getCode() == 0) {
                    mView.showToast(R.string.vericode_success);
                    // 104 lets the view tell a reset code apart from a register code, which
                    // reports 100.
                    mView.refreshData(104);
                }else {
                    mView.showToast(R.string.register_get_vericode_failed);
                }
            }
        });
    }

    /**
     * 找回密码
     * */
    public void resetPwd(String mobile, String resetCode, String password, Context context){

        Map<String, String> parameters = new TreeMap<>();
        parameters.put("mobile", mobile);
        // Built the same way as registration, except the code travels under resetCode instead of
        // regCode.
        parameters.put("resetCode", resetCode);
        try {
            parameters.put("p", RSACoder.encryptByPublicKey2Base64(RSA_PUBLIC_KEY, CryptUtil.md5(password).toLowerCase()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        subscription = ApiInstance.setSubscribe(registerApi.resetPwd(ApiInstance.getParameters(parameters,true)), new MySubscriber<LoginUserInfo>(context) {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showToast(e.getMessage());
            }

            @Override
            public void onNext(LoginUserInfo entity) {

                mView.showToast(R.string.find_password_success);
                mView.nextStep(102);
            }
        });
    }

    /**
     *
     * 修改密码
     *
     * */
    @Override
    public void updatePwd(String oldPwd, String newPwd,  Context context) {

        // Unlike the other calls, no mobile number is sent; only the two encrypted passwords are.
        Map<String, String> parameters = new TreeMap<>();
        try {
            parameters.put("oldPwd", RSACoder.encryptByPublicKey2Base64(RSA_PUBLIC_KEY, CryptUtil.md5(oldPwd).toLowerCase()));
            parameters.put("newPwd", RSACoder.encryptByPublicKey2Base64(RSA_PUBLIC_KEY, CryptUtil.md5(newPwd).toLowerCase()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        subscription = ApiInstance.setSubscribe(registerApi.updatePwd(ApiInstance.getParameters(parameters,true)),
                new MySubscriber<ModifyPasswordEntity>(context) {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(ModifyPasswordEntity entity) {

                        mView.showToast(R.string.update_password_success);
                        // The server's response entity goes to the view with code 127.
                        mView.toEntity(entity,127);
                    }
                });
    }
}
