/*
 * Shows the user's shipping addresses in a vertical list. From that list the user can delete, edit
 * or mark an address as default, or add a new one. When opened with a TYPE other than 0, the page
 * also lets the user pick an address and hand it back to the caller. Every server call goes
 * through MinePresenter, which answers through toList (code 120 delivers the list) and nextStep
 * (123 asks for a reload, 124 confirms a delete). Add and edit both open AddModifyAddressActivity
 * with request code 1006, and an OK result from it reloads the whole list. Requests are only sent
 * when ToolUtils reports the network reachable; otherwise a network-error toast is shown instead.
 */
package com.valvatia.multipointfurniture.mvp.mine.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.base.BaseActivity;
import com.valvatia.multipointfurniture.base.BaseApplication;
import com.valvatia.multipointfurniture.base.manager.AppManager;
import com.valvatia.multipointfurniture.itemDecoration.LinearSpaceItemDecoration;
import com.valvatia.multipointfurniture.mvp.component.DaggerBaseComponent;
import com.valvatia.multipointfurniture.mvp.mine.adapter.AddressItemAdapter;
import com.valvatia.multipointfurniture.mvp.mine.model.AddressEntity;
import com.valvatia.multipointfurniture.mvp.mine.presenter.MineContract;
import com.valvatia.multipointfurniture.mvp.mine.presenter.MinePresenter;
import com.valvatia.multipointfurniture.util.ToolUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.Serializable;
import java.util.List;

import javax.inject.Inject;

/*
*
*  收货地址 页面
* */

public class ShippingAddressActivity extends BaseActivity implements MineContract.View{

    @BindView(R.id.recyclerView)
     RecyclerView recyclerView;   // 地址列表

    @Inject
    MinePresenter minePresenter;

    private AddressItemAdapter addressItemAdapter;

    /**
     * Null until the first code-120 result arrives in toList; the adapter is built before that,
     * and refreshData treats null the same as an empty list.
     */
    private List<AddressEntity> addressList;    // 收货地址列表信息

    /**
     * Read once from the TYPE extra with 0 as the default; only the row-click handler looks at it.
     */
    private int type;   // 0代表 从我的上边过来的   1代表 从选择地址页面过来的

    /**
     * Row index of the last delete tap, kept so nextStep(124) can remove that row once the server
     * confirms; a later delete tap overwrites it.
     */
    private int position_;

    @Override
    public void initInjector() {
        // The presenter field is null until this injection runs, so attachView has to come after
        // it.
        DaggerBaseComponent.builder()
                .appComponent(((BaseApplication) getApplication()).getAppComponent())
                .build().inject(this);

        minePresenter.attachView(this);
    }

    @Override
    public void initCustomerUI() {
        initUI(R.string.location,R.layout.activity_shipping_address);
        getTitleBarView().resetTitleRightMenu(R.mipmap.add);
    }

    @Override
    public void initOther() {
        // Order matters here: initView creates the adapter that initListener registers on, so
        // swapping those two calls would dereference a null adapter.
        initIntent();
        initView();
        initListener();
        initCache();
    }

    private void initIntent(){
        type = getIntent().getIntExtra("TYPE",0);
    }

    private void initView() {

        recyclerView.setLayoutManager(new LinearLayoutManager(this,OrientationHelper.VERTICAL,false));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new LinearSpaceItemDecoration(0, 10,0,0));
        addressItemAdapter = new AddressItemAdapter(R.layout.adapter_item_address,addressList);
        addressItemAdapter.setEmptyView(R.layout.adapter_empty_view,(ViewGroup) recyclerView.getParent());      // 空视图
        recyclerView.setAdapter(addressItemAdapter);
    }

    private void initListener() {

        addressItemAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {
                    case R.id.tv_del:   // 删除
                        position_ = position;
                        if (ToolUtils.isNetworkAccessiable(ShippingAddressActivity.this)) {
                            // The request carries the address id taken from addressList at the
                            // tapped position; the row itself is only removed later, in nextStep.
                            minePresenter.delAddress(addressList.get(position).getAddressId(),ShippingAddressActivity.this);
                        }else {
                            showToast(R.string.network_error);
                        }
                        break;
                    case R.id.tv_edit:  // 编辑
                        Intent intent = new Intent(ShippingAddressActivity.this,AddModifyAddressActivity.class);
                        // Editing sends TYPE 1 together with the tapped address as DATA, while the
                        // add button sends TYPE 0 and no DATA.
                        intent.putExtra("DATA", (Serializable) addressList.get(position));
                        intent.putExtra("TYPE",1);
                        startActivityForResult(intent,1006);
                        break;
                    case R.id.tv_default:   // 设置为默认地址
                        // A request is sent only when isDefault is 0, so tapping the address that
                        // is already the default does nothing.
                        if (addressList.get(position).getIsDefault() == 0) {
                            if (ToolUtils.isNetworkAccessiable(ShippingAddressActivity.this)) {
                                minePresenter.resetDefaultAddress(addressList.get(position).getAddressId(),ShippingAddressActivity.this);
                            }else {
                                showToast(R.string.network_error);
                            }
                        }
                        break;
                }
            }
        });

        addressItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // With TYPE 0 a row tap does nothing; any other TYPE returns the tapped address as
                // DATA with RESULT_OK and closes the page.
                if (type != 0) {
                    Intent intent = new Intent();
                    intent.putExtra("DATA", (Serializable) addressList.get(position));
                    setResult(RESULT_OK,intent);
                    finishActivity();
                }
            }
        });
    }

    private void initCache() {

    }

    @Override
    protected void initData() {

        if (ToolUtils.isNetworkAccessiable(this)) {
            minePresenter.addressList(ShippingAddressActivity.this);
        }else {
            showToast(R.string.network_error);
        }
    }

    @Override
    protected void refreshData() {

        // Reloads only while this page is the top activity and holds no addresses, so a list that
        // is already shown is not fetched again.
        if (AppManager.topActivity() instanceof ShippingAddressActivity) {
            if (addressList == null || addressList.size() == 0) {
                initData();
            }
        }
    }

    @Override
    public void rightClick(int id) {

        Intent intent = new Intent(this,AddModifyAddressActivity.class);
        intent.putExtra("TYPE",0);
        // Uses the same request code as editing, so onActivityResult reloads after either an add
        // or an edit finishes with RESULT_OK.
        startActivityForResult(intent,1006);
    }

    @Override
    public <T> void toEntity(T entity, int type, int... refreshType) {

    }

    @Override
    public <T> void toList(List<T> list, int type, int... refreshType) {

        // This parameter type hides the field of the same name; it is the presenter's result code,
        // not the page's entry mode.
        switch (type) {
            case 120:  // 获取收货地址列表
                addressList = (List<AddressEntity>) list;
                // Replaces the adapter's rows and also makes this list the one the click handlers
                // index into.
                addressItemAdapter.setNewData(addressList);
                break;
        }
    }

    @Override
    public void nextStep(int type) {

        switch (type) {
            case 123:   // 重新获取地址列表
                initData();
                break;
            case 124:   // 删除地址
                // Removes the row recorded by the last delete tap instead of fetching the list
                // again.
                addressItemAdapter.remove(position_);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result, such as backing out of the add or edit page, leaves the list
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1006:
                    initData();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (minePresenter != null) {
            // Pairs with the attachView call in initInjector.
            minePresenter.detachView();
        }
    }
}
