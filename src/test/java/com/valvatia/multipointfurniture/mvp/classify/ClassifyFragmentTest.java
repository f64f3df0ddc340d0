/*
 * Checks that the classify presenter's category and product requests stop reaching a view detached
 * before they answer, and that tapping the sofas row on the classify tab opens that category's
 * product list.
 */
package com.valvatia.multipointfurniture.mvp.classify;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.mvp.classify.presenter.ClassifyContract;
import com.valvatia.multipointfurniture.mvp.classify.presenter.ClassifyPresenter;
import com.valvatia.multipointfurniture.mvp.classify.ui.CommodityListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ClassifyFragmentTest extends ClassifyTestCase {

    @Test
    public void categoryAndProductAnswersStopWhenTheViewDetaches() {
        ClassifyPresenter presenter = new ClassifyPresenter(apis());
        detachBeforeAnswers(presenter, ClassifyContract.View.class, () -> {
            presenter.getClassifyInfo(RuntimeEnvironment.getApplication());
            presenter.getClassifyItemBaseList(1, 1, 10, RuntimeEnvironment.getApplication(), 0);
        });
    }

    @Test
    public void aCategoryOfTheClassifyTabOpensItsProducts() {
        // openCategory returns only after the product list has rows and has been laid out.
        CommodityListActivity list = openCategory(SOFAS);
        assertEquals("沙发", text(list, R.id.title_text));
        RecyclerView products = list.findViewById(R.id.recyclerView);
        // The sofas category holds three products, 101 to 103.
        assertEquals(3, products.getAdapter().getItemCount());
    }
}
