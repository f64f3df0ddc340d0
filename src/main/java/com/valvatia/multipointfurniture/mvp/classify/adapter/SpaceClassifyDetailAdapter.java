/*
 * Binds each SceneClassifyEntity to a row from the supplied layout, loading only the scene image
 * into iv_image via GlideApp with the shared request options. It mirrors the item category adapter
 * but reads sceneClassifyImgUrl.
 */
package com.valvatia.multipointfurniture.mvp.classify.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.base.ApplicationConfig;
import com.valvatia.multipointfurniture.mvp.classify.model.SceneClassifyEntity;
import com.valvatia.multipointfurniture.util.GlideApp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 场景分类列表适配器
 */

public class SpaceClassifyDetailAdapter extends BaseQuickAdapter<SceneClassifyEntity, BaseViewHolder> {
    public SpaceClassifyDetailAdapter(int layoutResId, @Nullable List<SceneClassifyEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SceneClassifyEntity item) {
        // The scene description is not bound. Glide treats a null URL as a failed load, so
        // whatever placeholder or error image the shared options define is what appears.
        GlideApp.with(mContext).load(item.getSceneClassifyImgUrl()).apply(ApplicationConfig.glideOptions).into((ImageView) helper.getView(R.id.iv_image));
    }

}
