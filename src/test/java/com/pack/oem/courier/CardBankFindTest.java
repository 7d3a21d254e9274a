/*
 * One Robolectric walk through the bank search page. An empty keyword and a keyword with no match
 * are refused by toasts, then 银行 gives three pages of ten, ten and five rows. The test pages
 * forward and back, checks the refusals past each end, and picks the first row, which must come
 * back as the activity result.
 */
package com.pack.oem.courier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pack.oem.courier.activity.CardBankFindActivity;
import com.pack.oem.courier.bean.EmpCardBank;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Bank search: pages of ten, the first and last page refusals, no match, an empty keyword, a pick. */
@RunWith(RobolectricTestRunner.class)
public class CardBankFindTest {

	@Test
	public void pagesThroughTheBanksAndReturnsThePickedOne() throws Exception {
		TestSupport.backend();
		CardBankFindActivity activity = Robolectric.buildActivity(CardBankFindActivity.class).setup().get();
		EditText key = (EditText) activity.findViewById(R.id.card_bank_key);
		TextView page = (TextView) activity.findViewById(R.id.card_bank_pageNo);
		ListView list = (ListView) activity.findViewById(R.id.card_bank_listView);

		// With an empty keyword, find shows the refusal toast at once, without a wait.
		activity.findViewById(R.id.card_bank_find).performClick();
		assertEquals(activity.getString(R.string.toast_cardBankKeyNotNull), ShadowToast.getTextOfLatestToast());
		key.setText("邮政");
		activity.findViewById(R.id.card_bank_find).performClick();
		// The no-match toast comes only after the backend answers, so the test waits for it.
		TestSupport.waitFor(() -> activity.getString(R.string.dialog_toast_getCardBankNoMatchData).equals(ShadowToast.getTextOfLatestToast()));

		key.setText("银行");
		activity.findViewById(R.id.card_bank_find).performClick();
		TestSupport.waitFor(() -> page.getText().toString().equals("1/3"));
		assertEquals(10, list.getCount());
		// Each next click waits for the page label before the following click; 25 results at ten
		// per page give 1/3, 2/3 and then 3/3, with five rows on the last page.
		for (String expected : new String[] { "2/3", "3/3" }) {
			activity.findViewById(R.id.card_bank_nextPage).performClick();
			TestSupport.waitFor(() -> page.getText().toString().equals(expected));
		}
		assertEquals(5, list.getCount());
		// On the last page, next only shows a toast, and that happens right away.
		activity.findViewById(R.id.card_bank_nextPage).performClick();
		assertEquals(activity.getString(R.string.toast_dataHasNoNextPage), ShadowToast.getTextOfLatestToast());
		for (String expected : new String[] { "2/3", "1/3" }) {
			activity.findViewById(R.id.card_bank_lastPage).performClick();
			TestSupport.waitFor(() -> page.getText().toString().equals(expected));
		}
		activity.findViewById(R.id.card_bank_lastPage).performClick();
		assertEquals(activity.getString(R.string.toast_dataHasNoLastPage), ShadowToast.getTextOfLatestToast());

		// After paging back the list shows page one again, so position 0 holds the first bank; its
		// name must match the EmpCardBank returned under extra_card_bank together with RESULT_OK.
		EmpCardBank first = (EmpCardBank) list.getItemAtPosition(0);
		list.performItemClick(null, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(first.name, ((EmpCardBank) shadowOf(activity).getResultIntent().getSerializableExtra("extra_card_bank")).name);
	}
}
