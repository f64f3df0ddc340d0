/*
 * Screen for entering a delivery address, used both to add a new one and to edit an existing one
 * depending on the TYPE extra. initOther reads the intent, fills the form, builds the region
 * picker, wires listeners and loads the cached province tree. initData then either feeds that tree
 * into the three-level picker or asks the presenter for it, and toList stores and caches the
 * reply. The picker and the switch set the region codes and the isDefault flag that Save sends to
 * the presenter's add or update call. After the presenter calls nextStep, touches are swallowed
 * and the screen closes with RESULT_OK one second later.
 */
package com.valvatia.multipointfurniture.mvp.mine.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import ch.ielse.view.SwitchView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bigkoo.pickerview.OptionsPickerView;
import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.base.BaseActivity;
import com.valvatia.multipointfurniture.base.BaseApplication;
import com.valvatia.multipointfurniture.base.manager.AppManager;
import com.valvatia.multipointfurniture.mvp.component.DaggerBaseComponent;
import com.valvatia.multipointfurniture.mvp.home.model.AreaEntity;
import com.valvatia.multipointfurniture.mvp.home.model.CityEntity;
import com.valvatia.multipointfurniture.mvp.home.model.ProvinceEntity;
import com.valvatia.multipointfurniture.mvp.mine.model.AddressEntity;
import com.valvatia.multipointfurniture.mvp.mine.presenter.MineContract;
import com.valvatia.multipointfurniture.mvp.mine.presenter.MinePresenter;
import com.valvatia.multipointfurniture.util.HttpDataCacheManager;
import com.valvatia.multipointfurniture.util.ToolUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 添加/修改地址
 */

public class AddModifyAddressActivity extends BaseActivity implements MineContract.View,TextWatcher {

    /**
     * Assigned during initInjector; it is attached to this view there and detached again in
     * onDestroy.
     */
    @Inject
    MinePresenter minePresenter;

    @BindView(R.id.tv_linkman)
    TextView tvLinkman;
    @BindView(R.id.et_linkman)
    EditText etLinkman;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_postal)
    EditText etPostal;

    //选择地区
    @BindView(R.id.ll_area)
    LinearLayout ll_area;
    @BindView(R.id.tv_area_)
    TextView tvArea;
    @BindView(R.id.tv_province)
    TextView tv_province;

    @BindView(R.id.tv_detail)
    TextView tvDetail;
    @BindView(R.id.et_detail)
    EditText etDetail;

    //设为默认
    @BindView(R.id.sw_detail)
    SwitchView sw_detail;

    @BindView(R.id.bt_save)
    Button btSave;

    /**
     * 0 means add mode and any other value means modify mode, which picks the title and the
     * presenter call Save makes.
     */
    private int type;
    /**
     * The address being edited; when present it prefills the form and supplies the id for
     * updateAddress, and it may be null.
     */
    private AddressEntity addressEntity;
    /**
     * Full province, city and area tree. The picker callback maps selected indices back to
     * entities here, and it is null until the cache or the network supplies it.
     */
    private List<ProvinceEntity> provinceList;
    /**
     * These three lists run in parallel: entry i of provinceStrList owns cityStrList.get(i), and
     * city j of that province owns areaStrList.get(i).get(j).
     */
    private List<String> provinceStrList;
    private List<List<String>> cityStrList;
    private List<List<List<String>>> areaStrList;
    private OptionsPickerView pickerView;
    /**
     * Sent to the presenter as 1 or 0, and taken from the edited address or from the switch.
     */
    private int isDefault;
    /**
     * These region codes stay 0 in add mode until the picker is used, and Save sends them as they
     * are.
     */
    private int provinceCode;
    private int cityCode;
    private int areaCode;

    /**
     * True from nextStep until the closing timer finishes; while it is set, dispatchTouchEvent
     * consumes every touch.
     */
    private boolean isShowToast;

    @Override
    public void initInjector() {
        // Fills minePresenter; attachView must come after this line, because the field is null
        // until injection has run.
        DaggerBaseComponent.builder()
                .appComponent(((BaseApplication) getApplication()).getAppComponent())
                .build().inject(this);
        minePresenter.attachView(this);
    }

    @Override
    public void initCustomerUI() {
        initUI(R.layout.activity_add_address);
    }

    @Override
    public void initOther() {

        initIntentData();

        // initView must run before initListener, because the area click handler shows the
        // pickerView that initView builds.
        initView();

        initListener();

        initCache();
    }

    private void initIntentData() {
        Intent intent = getIntent();
        // A missing TYPE extra gives 0, so the screen opens in add mode.
        type = intent.getIntExtra("TYPE",0);
        addressEntity = (AddressEntity) intent.getSerializableExtra("DATA");
    }

    private void initView() {
        // A red asterisk rendered through Html is appended to the label of each required field.
        String star = "<font color='#ff6868'>*</font>";
        tvLinkman.setText(Html.fromHtml(getResources().getString(R.string.linkman) + star));
        tvPhone.setText(Html.fromHtml(getResources().getString(R.string.phone) + star));
        tvDetail.setText(Html.fromHtml(getResources().getString(R.string.address_detail) + star));
        tvArea.setText(Html.fromHtml(getResources().getString(R.string.choose_area) + star));

        if (type == 0) {
            getTitleBarView().setTitleText(R.string.add_address);
        }else {
            getTitleBarView().setTitleText(R.string.modify_address);
        }

        // Save is enabled directly because these setText calls run before initListener adds the
        // TextWatcher, so afterTextChanged does not run for the prefilled values.
        if (addressEntity != null) {
            etLinkman.setText(addressEntity.getReceiver());
            etPhone.setText(addressEntity.getPhone());
            etPostal.setText(addressEntity.getZipCode());
            tv_province.setText(addressEntity.getProvinceName() + " " +addressEntity.getCityName() + " " +addressEntity.getAreaName());
            etDetail.setText(addressEntity.getAddressDetail());
            sw_detail.toggleSwitch(addressEntity.getIsDefault() == 1);
            btSave.setEnabled(true);

            isDefault = addressEntity.getIsDefault();
            provinceCode = addressEntity.getProvinceCode();
            cityCode = addressEntity.getCityCode();
            areaCode = addressEntity.getAreaCode();
        }

        // The three indices follow the order pickerData built the string lists in, so they address
        // provinceList directly; for example, (2, 0, 3) selects provinceList[2], its city 0, and
        // that city's area 3.
        pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                ProvinceEntity provinceEntity = provinceList.get(options1);
                CityEntity cityEntity = provinceEntity.getCityList().get(option2);
                AreaEntity areaEntity = cityEntity.getAreaList().get(options3);

                tv_province.setText(provinceEntity.getProvinceName() + " " +cityEntity.getViewCityName() + " " + areaEntity.getAreaName());

                provinceCode = provinceEntity.getProvinceCode();
                cityCode = cityEntity.getCityCode();
                areaCode = areaEntity.getAreaCode();
                afterTextChanged(null);     // the region is one of the fields Save waits for
            }
        }).build();
    }

    private void initListener() {
        etLinkman.addTextChangedListener(this);
        etPhone.addTextChangedListener(this);
        etDetail.addTextChangedListener(this);

        ll_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the soft keyboard, then shows the region picker.
                ToolUtils.closeKeyboard(AddModifyAddressActivity.this);
                pickerView.show();
            }
        });

        sw_detail.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView v) {
                isDefault = 1;
                v.toggleSwitch(true);
            }

            @Override
            public void toggleToOff(SwitchView v) {
                isDefault = 0;
                v.toggleSwitch(false);
            }
        });

        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String linkman = etLinkman.getText().toString();
                String phone = etPhone.getText().toString().trim();
                String postal = etPostal.getText().toString().trim();
                String detail = etDetail.getText().toString().trim();

                Logger.d("isDefault:" + isDefault);
                // When offline, only a toast is shown. Otherwise the phone check runs first, then
                // the repeat-click guard, then the add or update request.
                if (ToolUtils.isNetworkAccessiable(AddModifyAddressActivity.this)) {

                    if (!checkPhoneInfo()) return;

                    // Nothing is sent when ToolUtils.isTooWorryClick(1500L) returns true.
                    if (ToolUtils.isTooWorryClick(1500L)) return;

                    if (type == 0) {
                        minePresenter.addAddress(linkman,
                                phone,
                                postal,
                                provinceCode,
                                cityCode,
                                areaCode,
                                detail,
                                isDefault,
                                AddModifyAddressActivity.this);
                    }else {
                        // In modify mode nothing is sent if no address was passed in DATA.
                        if (addressEntity != null) {
                            minePresenter.updateAddress(addressEntity.getAddressId(),
                                    linkman,
                                    phone,
                                    postal,
                                    provinceCode,
                                    cityCode,
                                    areaCode,
                                    detail,
                                    isDefault,
                                    AddModifyAddressActivity.this);
                        }
                    }

                }else {
                    showToast(R.string.network_error);
                }
            }
        });
    }

    private void initCache() {
        // Reads the tree stored under the same key that toList writes; a null result makes
        // initData fetch the tree from the presenter.
        provinceList = HttpDataCacheManager.getInstance().getCacheData("CACHE_ALL_CITY_AREA_LIST",new TypeReference<List<ProvinceEntity>>() {});
    }

    @Override
    protected void initData() {
        // When no tree is cached and the device is offline, nothing loads and the picker stays
        // empty until refreshData calls this again.
        if (provinceList == null) {
            if (ToolUtils.isNetworkAccessiable(this)) {
                minePresenter.getAllCityAreaList(this);
            }
        }else {
            pickerData(provinceList);
            pickerView.setPicker(provinceStrList,cityStrList,areaStrList);
        }
    }

    @Override
    protected void refreshData() {
        // Reloads only when this screen is on top and the picker still has no area data, so a
        // picker that is already filled is never rebuilt.
        if (AppManager.topActivity() instanceof AddModifyAddressActivity) {
            if (areaStrList == null || areaStrList.size() == 0) {
                initData();
            }
        }
    }

    @SuppressWarnings("Duplicates")
    private void pickerData(List<ProvinceEntity> parseArray) {
        provinceStrList = new ArrayList<>();
        cityStrList = new ArrayList<>();
        areaStrList = new ArrayList<>();

        for (int i = 0;i<parseArray.size();i++) {
            ProvinceEntity provinceEntity = parseArray.get(i);

            //省名字
            provinceStrList.add(provinceEntity.getProvinceName());

            //城市信息
            List<CityEntity> cityEntityList = provinceEntity.getCityList();
            List<String> onlyCityStrList = new ArrayList<>();
            List<List<String>> provinceAreaList = new ArrayList<>();
            for (int j = 0;j<cityEntityList.size();j++) {
                CityEntity cityEntity = cityEntityList.get(j);

                onlyCityStrList.add(cityEntity.getViewCityName());

                //区域信息
                List<AreaEntity> areaEntityList = cityEntity.getAreaList();
                List<String> onlyAreaStrList = new ArrayList<>();
                for (int k = 0;k<areaEntityList.size();k++) {
                    onlyAreaStrList.add(areaEntityList.get(k).getAreaName());

                }
                provinceAreaList.add(onlyAreaStrList);
            }

            cityStrList.add(onlyCityStrList);

            areaStrList.add(provinceAreaList);
        }
    }

    @Override
    public <T> void toEntity(T entity, int type, int... refreshType) {

    }

    @Override
    public <T> void toList(List<T> list, int type, int... refreshType) {
        switch (type) {
            // Only type 125 is handled: the list is treated as the province tree, cached, and fed
            // to the picker.
            case 125:
                provinceList = (List<ProvinceEntity>) list;

                // Stored as a JSON string under the key that initCache reads, so later openings
                // can skip the network.
                HttpDataCacheManager.getInstance().setCachData(JSON.toJSONString(provinceList),"CACHE_ALL_CITY_AREA_LIST");

                pickerData(provinceList);
                pickerView.setPicker(provinceStrList,cityStrList,areaStrList);

                break;
            default:
                break;
        }
    }

    @Override
    public void nextStep(int type) {
        // The flag is set for every type, but only 121 and 122 start the timer that clears it and
        // closes the screen.
        isShowToast = true;
        switch (type) {
            case 121:
                delayClosing();
                break;

            case 122:
                delayClosing();
                break;
            default:
                break;
        }

    }

    public void delayClosing() {
        // Runs a single one-second countdown; onFinish clears the touch block, reports RESULT_OK
        // to the caller, then closes the screen.
        new CountDownTimer(1000, 1000) {

            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                isShowToast = false;
                setResult(Activity.RESULT_OK);
                finishActivity();
            }
        }.start();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Save is enabled only when the contact, phone, region text and detail are all non-blank;
        // postal code is optional. The picker calls this with null, which works because the
        // argument is never read.
        if (TextUtils.isEmpty(etLinkman.getText().toString().trim()) ||
                TextUtils.isEmpty(etPhone.getText().toString().trim().trim())||
                TextUtils.isEmpty(tv_province.getText().toString().trim().trim())||
                TextUtils.isEmpty(etDetail.getText().toString().trim().trim())
                ) {
            btSave.setEnabled(false);
        }else {
            btSave.setEnabled(true);
        }
    }

    /**
     * Returns true only for a trimmed phone of exactly 11 characters. An empty field shows
     * phone_null, and any other length shows phone_error; for example, "138 0000" has length 8 and
     * fails.
     */
    private boolean checkPhoneInfo() {
        boolean isOk = false;
        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            showToast(R.string.phone_null);
        } else if (etPhone.getText().toString().trim().length() != 11) {
            showToast(R.string.phone_error);
        } else {
            isOk = true;
        }
        return isOk;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Consumes every touch while the screen is closing after a successful save.
        if (isShowToast) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (minePresenter != null) {
            minePresenter.detachView();
        }
    }
}
