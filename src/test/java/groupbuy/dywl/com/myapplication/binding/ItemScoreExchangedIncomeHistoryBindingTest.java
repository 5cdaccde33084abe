/*
 * Inflates item_score_exchanged_income_history under Robolectric with a plain Application, binds
 * one ScoreHistoryBean.ListItem and checks the two texts the layout derives from it.
 */
package groupbuy.dywl.com.myapplication.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.model.bean.ScoreHistoryBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A binding layout inflated through DataBindingUtil shows the bound item's values. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ItemScoreExchangedIncomeHistoryBindingTest {

    @Test
    public void bindsItemToTexts() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        // A null parent with attachToRoot false gives a detached root; the instanceof check below
        // confirms that the layout produced the generated binding class.
        Object binding = DataBindingUtil.inflate(inflater, R.layout.item_score_exchanged_income_history, null, false);
        assertTrue(binding instanceof ItemScoreExchangedIncomeHistoryBinding);
        ItemScoreExchangedIncomeHistoryBinding itemBinding = (ItemScoreExchangedIncomeHistoryBinding) binding;

        ScoreHistoryBean.ListItem item = new ScoreHistoryBean.ListItem();
        item.setIntegral("20");
        item.setNote("每日签到");
        // 5 is the binding variable id of "item" in this layout.
        assertTrue(itemBinding.setVariable(5, item));
        // Bindings are applied lazily, so without this call the TextViews would still hold their
        // pre-binding text when read.
        itemBinding.executePendingBindings();

        // An integral of 20 is shown with a plus sign as +20; no time was set on the item, so
        // tvTime stays empty.
        assertEquals("+20", itemBinding.tvIncome.getText().toString());
        assertEquals("", itemBinding.tvTime.getText().toString());
    }
}
