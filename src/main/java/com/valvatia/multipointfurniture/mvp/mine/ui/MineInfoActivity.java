/*
 * Lets the user edit their profile: avatar, nickname, sex and city. initData asks MinePresenter
 * for the current profile, and toEntity type 128 stores it and fills the views. The province and
 * city list comes from HttpDataCacheManager, or from the presenter through toList type 125, which
 * also caches it. It then feeds the city picker. On save, a newly cropped avatar (empty
 * headImgKey) is compressed and uploaded to Qiniu on a worker thread, and the returned key is
 * passed to updateUserInfo. The presenter's nextStep type 130 then closes the screen after one
 * second with RESULT_OK.
 */
package com.valvatia.multipointfurniture.mvp.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.base.ApplicationConfig;
import com.valvatia.multipointfurniture.base.BaseActivity;
import com.valvatia.multipointfurniture.base.BaseApplication;
import com.valvatia.multipointfurniture.base.manager.AppManager;
import com.valvatia.multipointfurniture.mvp.component.DaggerBaseComponent;
import com.valvatia.multipointfurniture.mvp.home.model.CityEntity;
import com.valvatia.multipointfurniture.mvp.home.model.ProvinceEntity;
import com.valvatia.multipointfurniture.mvp.home.model.UploadTokenEntity;
import com.valvatia.multipointfurniture.mvp.login.model.LoginUserInfo;
import com.valvatia.multipointfurniture.mvp.mine.presenter.MineContract;
import com.valvatia.multipointfurniture.mvp.mine.presenter.MinePresenter;
import com.valvatia.multipointfurniture.util.ChooseImgUtil;
import com.valvatia.multipointfurniture.util.HttpDataCacheManager;
import com.valvatia.multipointfurniture.util.ToolUtils;
import com.valvatia.multipointfurniture.widget.dialog.SelectImageDialog;
import com.valvatia.networkrequest.view.ProgressDialog;
import com.nanchen.compresshelper.CompressHelper;
import com.orhanobut.logger.Logger;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 */

public class MineInfoActivity extends BaseActivity implements View.OnClickListener, MineContract.View {
    @BindView(R.id.iv_head)
    CircleImageView iv_head;
    @BindView(R.id.et_nickName)
    EditText et_nickName;
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.tv_area_)
    TextView tv_area_;
    @BindView(R.id.ll_sex)
    LinearLayout ll_sex;
    @BindView(R.id.ll_area)
    LinearLayout ll_area;
    @BindView(R.id.bt_save)
    Button bt_save;

    /**
     * Set by the Dagger component in initInjector; every network call and result callback on this
     * screen goes through it.
     */
    @Inject
    MinePresenter minePresenter;

    private LoginUserInfo loginUserInfo;
    private UploadTokenEntity uploadTokenEntity;
    private ChooseImgUtil chooseImgUtil;
    private SelectImageDialog headDialog;

    private List<String> provinceStrList;
    private List<List<String>> cityStrList;
    private List<ProvinceEntity> provinceList;
    private List<String> sexList = new ArrayList<>();

    private OptionsPickerView pickerCityView;
    private OptionsPickerView pickerSexView;

    private ProgressDialog mProgressDialog;

    /**
     * Storage key of the avatar the server should keep. It is loaded from the profile, cleared to
     * "" when a new crop is chosen, and set from the upload response; an empty value makes save
     * upload first.
     */
    private String headImgKey;
    /**
     * cityCode 0 means no city chosen and keeps save disabled. sex is 0, 1 or 2 for unknown, man
     * or woman, which is also the sex picker's index order.
     */
    private int cityCode, sex;
    /**
     * True once any avatar, from the profile or from a crop, is on screen; checkButtonEnabled
     * requires it.
     */
    private boolean hasImage;
    /**
     * Only reset to false in delayClosing. While false, touches the window does not consume go on
     * to onTouchEvent.
     */
    private boolean isShowToast;

    @Override
    public void initInjector() {
        DaggerBaseComponent.builder().appComponent(((BaseApplication) getApplication()).getAppComponent()).build().inject(this);
        minePresenter.attachView(this);
    }

    @Override
    public void initCustomerUI() {
        initUI(R.string.mine_info, R.layout.activity_mine_info);
    }

    @Override
    public void initOther() {
        initView();
        initListener();
        initCache();
    }

    /**
     * Runs from initOther before any profile has arrived, so loginUserInfo is null and only the
     * progress dialog is made. It runs again from toEntity once the profile loads; the null check
     * on the dialog keeps that second call from making another.
     */
    private void initView() {
        if (loginUserInfo != null) {
            // A blank or whitespace-only URL leaves hasImage false, so save stays disabled until
            // an avatar is cropped.
            if (loginUserInfo.getHeadImgUrl() != null && !TextUtils.isEmpty(loginUserInfo.getHeadImgUrl().trim())) {
                Glide.with(this).load(loginUserInfo.getHeadImgUrl())
                        .apply(ApplicationConfig.glideOptions)
                        .into(iv_head);
                hasImage = true;
                headImgKey = loginUserInfo.getResourceKey();
            }
            et_nickName.setText(loginUserInfo.getUsername());
            sex = loginUserInfo.getSex();
            // Values outside 0 to 2 leave tv_sex with its layout text while sex still keeps the
            // raw value.
            switch (loginUserInfo.getSex()) {
                case 0:
                    tv_sex.setText(R.string.unknown);
                    break;
                case 1:
                    tv_sex.setText(R.string.man);
                    break;
                case 2:
                    tv_sex.setText(R.string.woman);
                    break;
            }
            cityCode = loginUserInfo.getCityCode();
            tv_area_.setText(loginUserInfo.getCityName());
        }
        if (mProgressDialog == null)
            mProgressDialog = new ProgressDialog(this, R.string.upload_being);
    }

    private void initListener() {
        iv_head.setOnClickListener(this);
        ll_sex.setOnClickListener(this);
        ll_area.setOnClickListener(this);
        bt_save.setOnClickListener(this);
        et_nickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkButtonEnabled();
            }
        });
        // options1 and option2 index provinceList and its city list directly. This works because
        // pickerData builds the picker's string lists from that same list in the same order.
        pickerCityView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                ProvinceEntity provinceEntity = provinceList.get(options1);
                CityEntity cityEntity = provinceEntity.getCityList().get(option2);
                tv_area_.setText(provinceEntity.getProvinceName() + " " + cityEntity.getViewCityName());
                cityCode = cityEntity.getCityCode();
                checkButtonEnabled();
            }
        }).build();
        pickerSexView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The picker index is stored as the sex code, because sexList is filled in the
                // order unknown, man, woman.
                sex = options1;
                switch (options1) {
                    case 0:
                        tv_sex.setText(R.string.unknown);
                        break;
                    case 1:
                        tv_sex.setText(R.string.man);
                        break;
                    case 2:
                        tv_sex.setText(R.string.woman);
                        break;
                }
                checkButtonEnabled();
            }
        }).build();
        pickerSexView.setPicker(sexList);
    }

    private void initCache() {
        // Returns null when nothing is cached yet, and initData reads that as the sign to fetch
        // the list from the network.
        provinceList = HttpDataCacheManager.getInstance().getCacheData("CACHE_ALL_CITY_AREA_LIST", new TypeReference<List<ProvinceEntity>>() {
        });
    }

    @Override
    protected void initData() {
        // The profile request is skipped offline, which leaves loginUserInfo null so refreshData
        // can try again later.
        if (ToolUtils.isNetworkAccessiable(this)) {
            minePresenter.getMyBaseInfo(this);
        } else showToast(R.string.network_error);
        if (provinceList == null) {
            if (ToolUtils.isNetworkAccessiable(this)) {
                minePresenter.getAllCityAreaList(this);
            }
        } else {
            pickerData(provinceList);
            // The city picker gets the two parallel lists only after pickerData has built them
            // from provinceList.
            pickerCityView.setPicker(provinceStrList, cityStrList);
        }
        // Clearing first keeps repeated calls from refreshData from stacking labels; two calls
        // without it would leave six entries.
        sexList.clear();
        sexList.add(getResources().getString(R.string.unknown));
        sexList.add(getResources().getString(R.string.man));
        sexList.add(getResources().getString(R.string.woman));
    }

    @Override
    protected void refreshData() {
        // Reloads only while this screen is on top and the profile has not arrived yet, for
        // example after an earlier offline start.
        if (AppManager.topActivity() instanceof MineInfoActivity && loginUserInfo == null) {
            initData();
        }
    }

    /**
     * Builds two parallel lists: entry i of provinceStrList is a province name, and entry i of
     * cityStrList holds that province's city names in order. For example, a province at index 2
     * with three cities gives one name at provinceStrList[2] and three names in cityStrList[2].
     */
    private void pickerData(List<ProvinceEntity> provinceList) {
        provinceStrList = new ArrayList<>();
        cityStrList = new ArrayList<>();
        for (int i = 0; i < provinceList.size(); i++) {//遍历省
            ProvinceEntity provinceEntity = provinceList.get(i);
            provinceStrList.add(provinceEntity.getProvinceName());
            List<CityEntity> cityList = provinceEntity.getCityList();
            List<String> onlyCityStrList = new ArrayList<>();
            for (int j = 0; j < cityList.size(); j++) {//遍历市
                CityEntity cityEntity = cityList.get(j);
                onlyCityStrList.add(cityEntity.getViewCityName());
            }
            cityStrList.add(onlyCityStrList);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean flag = true;
        // A press can hide the soft keyboard before normal dispatch, so tapping outside the
        // nickname field closes it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {//获取当前焦点
            View v = getCurrentFocus();//输入框外隐藏键盘
            if (ToolUtils.isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            flag = super.dispatchTouchEvent(ev);
        } else {
            // Later events in the gesture go straight to the window. When nothing consumes them
            // and isShowToast is false, onTouchEvent's answer is returned; otherwise the method
            // returns true.
            if (!getWindow().superDispatchTouchEvent(ev)) {
                if (!isShowToast) {
                    return onTouchEvent(ev);
                }
            }
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head:
                headDialogShow();
                break;
            case R.id.ll_sex:
                pickerSexView.show();
                break;
            case R.id.ll_area:
                pickerCityView.show();
                break;
            case R.id.bt_save:
                if (ToolUtils.isNetworkAccessiable(this)) {
                    // A showing progress dialog means an upload is running, so repeated taps on
                    // save are ignored.
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        return;
                    }
                    // An empty key means the avatar on screen is a local crop the server does not
                    // have yet, so it must be uploaded before the profile update.
                    if (TextUtils.isEmpty(headImgKey)) {
                        upLoadImage();
                    } else {
                        updateUserInfo();
                    }
                } else {
                    showToast(R.string.network_error);
                }
                break;
        }
    }

    private void headDialogShow() {
        // ChooseImgUtil and its dialog are made once on first tap and reused. onActivityResult
        // relies on the same chooseImgUtil to crop and to return the crop file.
        if (chooseImgUtil == null) {
            chooseImgUtil = new ChooseImgUtil(this);
            headDialog = chooseImgUtil.getHeadDialog();
        }
        if (headDialog.isShowing()) {
            headDialog.dismiss();
        }
        headDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The three request codes form a chain: 1002 and 1003 start a 70dp square crop, without
        // and with a returned image URI, and 1004 delivers the cropped file.
        if (resultCode == RESULT_OK) {//返回成功
            if (data != null) {
                switch (requestCode) {
                    case 1002:
                        chooseImgUtil.startCropImage(ToolUtils.dip2px(70), ToolUtils.dip2px(70));//裁剪图片
                        break;
                    case 1003:
                        if (data.getData() != null) {
                            Uri iconUri = data.getData();
                            Logger.e(iconUri + "");
                            chooseImgUtil.startCropImage(iconUri, ToolUtils.dip2px(70), ToolUtils.dip2px(70));//裁剪图片
                        }
                        break;
                    case 1004://取得裁剪后的图片
                        File cropFile = chooseImgUtil.getCropFile();
                        Glide.with(this).load(cropFile).into(iv_head);
                        // The crop replaces the stored avatar. Clearing headImgKey sends the next
                        // save down the upload path.
                        hasImage = true;
                        headImgKey = "";
                        checkButtonEnabled();
                        break;
                }
            } else if (requestCode == 1002) {//拍照无data
                chooseImgUtil.startCropImage(ToolUtils.dip2px(70), ToolUtils.dip2px(70));//裁剪图片
            }
        }
    }

    @Override
    public <T> void toEntity(T entity, int type, int... refreshType) {
        switch (type) {
            case 128://我的信息
                // The cast relies on the presenter sending a LoginUserInfo with type 128; initView
                // then fills every field from it.
                loginUserInfo = (LoginUserInfo) entity;
                initView();
                break;
            case 129://七牛云token
                uploadTokenEntity = (UploadTokenEntity) entity;
                break;
        }
    }

    @Override
    public <T> void toList(List<T> list, int type, int... refreshType) {
        switch (type) {
            case 125://所有地方
                provinceList = (List<ProvinceEntity>) list;
                //存缓存
                HttpDataCacheManager.getInstance().setCachData(JSON.toJSONString(provinceList), "CACHE_ALL_CITY_AREA_LIST");
                //处理数据
                pickerData(provinceList);
                pickerCityView.setPicker(provinceStrList, cityStrList);
                break;
        }
    }

    @Override
    public void nextStep(int type) {
        switch (type) {
            case 130://更新用户信息
                // Type 130 is the presenter's signal that the profile update finished.
                delayClosing();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this view from the presenter and stops any progress bar still showing when the
        // screen goes away.
        if (minePresenter != null) minePresenter.detachView();
        if (mProgressDialog != null) mProgressDialog.stopProgressBar();
    }

    private void upLoadImage() {
        mProgressDialog.showProgressBar();
        // Compression works on the file, so it runs on a new thread; the Qiniu completion handler
        // then chains into updateUserInfo with the new key.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File cropFile = CompressHelper.getDefault(MineInfoActivity.this).compressToFile(chooseImgUtil.getCropFile());
                Logger.e("cropFile.length:" + cropFile.length());
                minePresenter.uploadQiniu(MineInfoActivity.this, cropFile, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                            try {
                                // The uploaded file's key from the Qiniu response becomes
                                // headImgKey, which is what updateUserInfo sends as the avatar.
                                headImgKey = response.getString("key");
                                mProgressDialog.stopProgressBar();
                                updateUserInfo();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A network failure reaches here on the SDK's OkHttp thread, where a
                            // toast cannot be shown.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToast(R.string.update_value_failed);
                                    mProgressDialog.stopProgressBar();
                                }
                            });
                        }
                    }
                });
            }
        }).start();
    }

    private void updateUserInfo() {
        if (ToolUtils.isNetworkAccessiable(this)) {
            // Sends the trimmed nickname together with the current avatar key, sex code and city
            // code.
            minePresenter.updateUserInfo(et_nickName.getText().toString().trim(), headImgKey, sex, cityCode, this);
        } else {
            showToast(R.string.network_error);
        }
    }

    public void delayClosing() {
        // A single one-second interval gives one finish after about a second and no useful ticks.
        // RESULT_OK lets the caller know the profile changed.
        CountDownTimer timer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                isShowToast = false;
                setResult(RESULT_OK);
                finishActivity();
            }
        };
        timer.start();
    }

    private void checkButtonEnabled() {
        // All three conditions must hold. For example, a nickname of only spaces trims to empty
        // and disables save even when a city and avatar are set.
        if (!TextUtils.isEmpty(et_nickName.getText().toString().trim()) && cityCode != 0 && hasImage) {
            bt_save.setEnabled(true);
        } else {
            bt_save.setEnabled(false);
        }
    }
}
