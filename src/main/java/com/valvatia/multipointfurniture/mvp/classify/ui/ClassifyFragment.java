/*
 * Shows the classify screen: a radio group on one side picks which list the RecyclerView shows,
 * and tapping a row opens CommodityListActivity for that classification. initInjector gets the
 * presenter and attaches the fragment as its view. initView builds both adapters and the radio
 * button, and initListener wires clicks onto them. initData asks the presenter for the classify
 * info, and toEntity with type 109 stores the result and fills the adapters. refreshData and
 * onHiddenChanged re-request the data only when nothing has been loaded yet.
 */
package com.valvatia.multipointfurniture.mvp.classify.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.base.BaseApplication;
import com.valvatia.multipointfurniture.base.BaseFragment;
import com.valvatia.multipointfurniture.mvp.classify.adapter.ClassifyDetailAdapter;
import com.valvatia.multipointfurniture.mvp.classify.adapter.SpaceClassifyDetailAdapter;
import com.valvatia.multipointfurniture.mvp.classify.model.ClassifyEntity;
import com.valvatia.multipointfurniture.mvp.classify.model.ClassifyInfoEntity;
import com.valvatia.multipointfurniture.mvp.classify.model.ItemClassifyEntity;
import com.valvatia.multipointfurniture.mvp.classify.model.SceneClassifyEntity;
import com.valvatia.multipointfurniture.mvp.classify.presenter.ClassifyContract;
import com.valvatia.multipointfurniture.mvp.classify.presenter.ClassifyPresenter;
import com.valvatia.multipointfurniture.mvp.component.DaggerBaseComponent;
import com.valvatia.multipointfurniture.util.ToolUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;

import java.util.List;

import javax.inject.Inject;

public class ClassifyFragment extends BaseFragment implements ClassifyContract.View {
    /**
     * Filled by the injector in initInjector; null until then.
     */
    @Inject
    ClassifyPresenter classifyPresenter;
    @BindView(R.id.rg_classify)
    RadioGroup rg_classify;
    @BindView(R.id.rv_detail)
    RecyclerView rv_detail;
    private ClassifyDetailAdapter classifyAdapter;
    private SpaceClassifyDetailAdapter spaceAdapter;
    /**
     * Stays null until the first type-109 result arrives; the click listeners index into these
     * lists, not into the adapters.
     */
    private List<SceneClassifyEntity> sceneClassifyList;
    private List<ItemClassifyEntity> itemClassifyList;
    private ClassifyInfoEntity classifyInfoEntity;

    @Override
    public void initInjector() {
        // Injection must come before attachView on the next line, because classifyPresenter is
        // null until the injector sets it.
        DaggerBaseComponent.builder().appComponent(((BaseApplication) getActivity().getApplication()).getAppComponent()).build().inject(this);
        classifyPresenter.attachView(this);
    }

    @Override
    public View initCustomerUI(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_classify, null);
    }

    @Override
    public void initView() {
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv_detail.setLayoutManager(llm);
        rv_detail.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration
                .VERTICAL));
        // Both adapters are created here with the lists as they are at this point (null before any
        // data has loaded); toEntity later replaces their contents with setNewData. initListener
        // uses both adapters, so this method must run before it.
        spaceAdapter = new SpaceClassifyDetailAdapter(R.layout.adapter_classify_detail,
                sceneClassifyList);
        classifyAdapter = new ClassifyDetailAdapter(R.layout.adapter_classify_detail,
                itemClassifyList);
        rv_detail.setAdapter(classifyAdapter);
        ClassifyEntity classifyEntity_2 = new ClassifyEntity();
        classifyEntity_2.setClassifyName("品类");
        classifyEntity_2.setId(1L);
        // Only the category button is added, with view id 1, which is the id the checked-change
        // switch maps to classifyAdapter.
        addRadioButton(classifyEntity_2);
    }

    /**
     * Creates, styles and adds one button, then checks id 1 whatever id the entity carried, so the
     * category list is the one selected.
     */
    private void addRadioButton(ClassifyEntity classifyEntity) {
        RadioButton classify_rb;
        classify_rb = new RadioButton(context);
        // The classify id is a long but a view id is an int, so the cast keeps only the low 32
        // bits; the value 1 used here fits unchanged.
        setRadioBtnAttribute(classify_rb, classifyEntity.getClassifyName(), (int)
                classifyEntity.getId());
        rg_classify.addView(classify_rb);
        rg_classify.check(1);
    }

    private void setRadioBtnAttribute(RadioButton codeBtn, String classifyName, int id) {
        if (codeBtn != null) {
            codeBtn.setBackgroundResource(R.color.transparency);
            int textSize = 15;
            Logger.d("textSize:" + textSize);
            codeBtn.setTextColor(getResources().getColorStateList(R.drawable.selector_radio_btn_text));
            // The standard radio circle is removed and a selector drawable is shown to the left of
            // the text instead.
            codeBtn.setButtonDrawable(null);
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.selector_radio_button);
            codeBtn.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            codeBtn.setTextSize(textSize);
            codeBtn.setId(id);
            codeBtn.setText(classifyName);
            codeBtn.setGravity(Gravity.CENTER);
            codeBtn.setPadding(0, 0, (int) getResources().getDimension(R.dimen.dp_5), 0);
            // Each button fills the group's width and has a fixed height taken from the dp_70
            // dimension.
            LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(LinearLayout
                    .LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dp_70));
            codeBtn.setLayoutParams(rlp);
        }
    }

    @Override
    public void initData() {
        // Without a network the request is not sent, so classifyInfoEntity stays null and a later
        // refreshData call will try again.
        if (ToolUtils.isNetworkAccessiable(context)) {
            classifyPresenter.getClassifyInfo(context);
        } else {
            showToast(R.string.network_error);
        }
    }

    /**
     * Requests data only if no classify info has been stored yet; once loaded it does nothing.
     */
    public void refreshData() {
        if (classifyInfoEntity == null) {
            initData();
        }
    }

    @Override
    public void initListener() {
        rg_classify.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // The checked view id selects the adapter: 0 shows the scene list, 1 the category
                // list, and any other id, including -1 when the group's selection is cleared,
                // leaves the current adapter in place.
                switch (id) {
                    case 0:
                        rv_detail.setAdapter(spaceAdapter);
                        break;
                    case 1:
                        rv_detail.setAdapter(classifyAdapter);
                        break;
                    default:
                        break;
                }
            }
        });
        spaceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, CommodityListActivity.class);
                // The title and id passed to CommodityListActivity come from the stored list at
                // the tapped position, so they rely on that list matching the rows on screen.
                intent.putExtra("TITLE", sceneClassifyList.get(position).getSceneClassifyDescr());
                intent.putExtra("ID", sceneClassifyList.get(position).getSceneClassifyId());
                startActivity(intent);
            }
        });
        classifyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, CommodityListActivity.class);
                intent.putExtra("TITLE", itemClassifyList.get(position).getClassifyDescr());
                intent.putExtra("ID", itemClassifyList.get(position).getClassifyId());
                startActivity(intent);
            }
        });
    }

    @Override
    public <T> void toEntity(T entity, int type, int... refreshType) {
        // Only type 109 is handled; the other codes the presenter sends are ignored by this view.
        switch (type) {
            case 109:
                classifyInfoEntity = ((ClassifyInfoEntity) entity);
                itemClassifyList = classifyInfoEntity.getItemClassifyList();
                sceneClassifyList = classifyInfoEntity.getSceneClassifyList();
                // A null or empty list leaves that adapter's rows as they were, even though the
                // field above has already taken the new value.
                if (itemClassifyList != null && itemClassifyList.size() > 0) {
                    classifyAdapter.setNewData(itemClassifyList);
                }
                if (sceneClassifyList != null && sceneClassifyList.size() > 0) {
                    spaceAdapter.setNewData(sceneClassifyList);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public <T> void toList(List<T> list, int type, int... refreshType) {

    }

    @Override
    public void nextStep(int type) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Becoming visible triggers a reload while the category list is null or empty, so an
            // empty server response leads to a new request each time the fragment is shown.
            if (itemClassifyList == null || itemClassifyList.size() == 0) {
                initData();
            }
        }
    }
}
