/*
 * A row of the sectioned home list: the two-argument constructor makes a header row, the product
 * constructor makes an item row, and getData returns the wrapped product.
 */
package com.valvatia.multipointfurniture.mvp.home.model;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.io.Serializable;

public class HomeEntity extends SectionEntity<SingleProductEntity> implements Serializable {
    public HomeEntity(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public HomeEntity(SingleProductEntity object) {
        super(object);
    }

    public SingleProductEntity getData() {
        return t;
    }
}
