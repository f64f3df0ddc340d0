// Small stand-in for the outside library BaseRecyclerViewAdapterHelper (2.x API), written here from
// the app's calls.
package com.chad.library.adapter.base;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

/**
 * A BaseQuickAdapter whose items are either section heads (isHeader true: the head layout, bound
 * by convertHead) or content rows (the item layout, bound by convert).
 */
public abstract class BaseSectionQuickAdapter<T extends SectionEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private int mSectionHeadResId;

    public BaseSectionQuickAdapter(int layoutResId, int sectionHeadResId, List<T> data) {
        super(layoutResId, data);
        mSectionHeadResId = sectionHeadResId;
    }

    protected abstract void convertHead(K helper, T item);

    @Override
    int getItemType(T item) {
        return item.isHeader ? SECTION_HEAD_VIEW : CONTENT_VIEW;
    }

    @Override
    int getItemLayoutRes(int viewType) {
        return viewType == SECTION_HEAD_VIEW ? mSectionHeadResId : super.getItemLayoutRes(viewType);
    }

    @Override
    void bind(K holder, T item) {
        if (item.isHeader) {
            convertHead(holder, item);
        } else {
            convert(holder, item);
        }
    }
}
