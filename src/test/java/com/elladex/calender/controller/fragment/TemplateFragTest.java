/*
 * Robolectric test of the template section of MainActivity_: it posts a ViewMessage, waits for
 * three category tabs and three templates, then likes, opens, searches and narrows by category and
 * area. shown reads the list after each step by building every adapter row afresh.
 */
package com.elladex.calender.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.calender.AppTestSupport;
import com.elladex.calender.R;
import com.elladex.calender.Session;
import com.elladex.calender.controller.activity.MainActivity_;
import com.elladex.calender.controller.activity.OnLineTemplateDetailsAct_;
import com.elladex.calender.db.bean.TemplateTextBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J20: the template categories from the server, a category's list, a keyword, a like. */
@RunWith(RobolectricTestRunner.class)
public class TemplateFragTest {

	@Rule
	public final Session s = new Session();

	/** The names on the list's rows, as shown. */
	static List<String> shown(ListView list, int id) {
		// Calls getView with no recycled view for each adapter position, so it reads every item
		// whether or not it is laid out; rows lacking the field are skipped.
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row != null && row.findViewById(id) != null) {
				names.add(((TextView) row.findViewById(id)).getText().toString());
			}
		}
		return names;
	}

	@Test
	public void aCategoryListsItsTemplatesAKeywordAndAnAreaNarrowThemAndALikeCounts() throws Exception {
		s.signUp("ann@example.org", "安");
		final MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		EventBus.getDefault().post(new ViewMessage(3, null));
		// Waits for the tab container to exist and hold three tabs before reading the list.
		AppTestSupport.idleUntil(() -> main.findViewById(R.id.mRadioGroup_content1) != null
				&& ((LinearLayout) main.findViewById(R.id.mRadioGroup_content1)).getChildCount() == 3);
		final ListView list = main.findViewById(R.id.at_ListView);
		AppTestSupport.idleUntil(() -> shown(list, R.id.template).size() == 3);
		assertEquals("[期末复习, 健康作息, 每周例会]", shown(list, R.id.template).toString());

		// Adapter position 1 holds the first template: shown's index 0 is the like count changed
		// here, and an item click at position 1 opens the first listed template, so position 0 has
		// no template field.
		list.getAdapter().getView(1, null, list).findViewById(R.id.imageView_like).performClick();
		AppTestSupport.idleUntil(() -> "赞 1".equals(shown(list, R.id.imageView_like).get(0)));
		// A second like of the same template is refused with a toast, and the count stays at 1.
		list.getAdapter().getView(1, null, list).findViewById(R.id.imageView_like).performClick();
		AppTestSupport.idleUntil(() -> "您已经赞过该模版".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("赞 1", shown(list, R.id.imageView_like).get(0));
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(OnLineTemplateDetailsAct_.class.getName(), open.getComponent().getClassName());
		assertEquals("期末复习", ((TemplateTextBean) open.getSerializableExtra("textBean")).getName());

		EditText search = main.findViewById(R.id.searchtext);
		// Typing a keyword narrows the list to one template, and clearing it brings back all
		// three.
		search.setText("锻炼");
		AppTestSupport.idleUntil(() -> "[健康作息]".equals(shown(list, R.id.template).toString()));
		search.setText("");
		AppTestSupport.idleUntil(() -> shown(list, R.id.template).size() == 3);

		LinearLayout tabs = main.findViewById(R.id.mRadioGroup_content1);
		assertEquals("学习", ((TextView) tabs.getChildAt(2)).getText().toString());
		// The third tab narrows the list to its category and fills the second row of tabs with
		// that category's subcategories.
		tabs.getChildAt(2).performClick();
		AppTestSupport.idleUntil(() -> "[期末复习]".equals(shown(list, R.id.template).toString()));
		LinearLayout subtabs = main.findViewById(R.id.mRadioGroup_content2);
		assertEquals("考试", ((TextView) subtabs.getChildAt(0)).getText().toString());

		main.findViewById(R.id.editTextforArea).performClick();
		// The area picker opens a popup whose content's first child holds the area entries.
		ViewGroup areas = (ViewGroup) ((ViewGroup) shadowOf(s.app).getLatestPopupWindow().getContentView()).getChildAt(0);
		assertEquals("上海", ((TextView) areas.getChildAt(2)).getText().toString());
		areas.getChildAt(2).performClick();
		// An area with no templates shows the empty-state view and leaves no template rows.
		AppTestSupport.idleUntil(() -> main.findViewById(R.id.no_temp).getVisibility() == View.VISIBLE);
		assertTrue(shown(list, R.id.template).isEmpty());
	}
}
