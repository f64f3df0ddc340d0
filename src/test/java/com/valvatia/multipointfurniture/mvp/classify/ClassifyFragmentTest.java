package com.valvatia.multipointfurniture.mvp.classify;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.mvp.classify.ui.CommodityListActivity;

import org.junit.Test;

public class ClassifyFragmentTest extends ClassifyTestCase {

    @Test
    public void aCategoryOfTheClassifyTabOpensItsProducts() {
        CommodityListActivity list = openCategory(SOFAS);
        assertEquals("沙发", text(list, R.id.title_text));
        RecyclerView products = list.findViewById(R.id.recyclerView);
        assertEquals(3, products.getAdapter().getItemCount());
    }
}
