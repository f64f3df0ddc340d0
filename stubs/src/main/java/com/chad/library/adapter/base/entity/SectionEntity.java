// Small stand-in for the outside library BaseRecyclerViewAdapterHelper (2.x API), written here from
// the app's calls.
package com.chad.library.adapter.base.entity;

/**
 * An item of a BaseSectionQuickAdapter: a section head with its title, or a row holding t.
 */
public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionEntity(T t) {
        this.t = t;
    }
}
