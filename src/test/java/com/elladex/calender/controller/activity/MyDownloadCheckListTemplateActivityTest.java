/*
 * Drives the downloaded-templates screen under Robolectric, with a Session rule that signs users
 * up, downloads listed templates and opens activities from intents. The first test back-dates one
 * stored copy so its row shows the update badge, updates it from the offline details screen, then
 * deletes it and checks the rows and all three template tables. The second sends messages to a
 * template's author from two users, one with a head image, and deletes them from the author's
 * comments list. The third opens the author's released list and follows a row into the online
 * details screen. Rows exist only once laid out, so each check polls with idleUntil.
 */
package com.elladex.calender.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.calender.AppTestSupport;
import com.elladex.calender.R;
import com.elladex.calender.Session;
import com.elladex.calender.db.bean.TemplateTextBean;
import com.elladex.calender.db.dao.TemplateBeanDao;
import com.elladex.calender.db.dao.TemplateTextBeanDao;
import com.elladex.calender.db.dao.TemplateTitleDao;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J23, J25, J26: my downloaded templates (badge, update, delete), messages to the author, my released templates. */
@RunWith(RobolectricTestRunner.class)
public class MyDownloadCheckListTemplateActivityTest {

	/**
	 * A JUnit rule, so each test starts with a fresh session whose app, server calls and login are
	 * shared by every step of that test.
	 */
	@Rule
	public final Session s = new Session();

	/** The rows of my downloads as shown: name, and "!" where the update badge shows. */
	private static String rows(ListView list) {
		// Reads only the list's child views, the rows laid out so far; rows not yet bound are
		// missing, which is why callers poll instead of asserting at once. Example: two rows with
		// the badge visible on the first gives "[每周例会!, 健康作息]".
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			rows.add(((TextView) row.findViewById(R.id.it_texttitle)).getText()
					+ (row.findViewById(R.id.imageView_update).getVisibility() == View.VISIBLE ? "!" : ""));
		}
		// List.toString brackets the names and joins them with ", ", the form the tests compare
		// against.
		return rows.toString();
	}

	@Test
	public void anOlderCopyShowsTheBadgeUpdatingClearsItAndDeletingRemovesTheTemplate() throws Exception {
		s.signUp("ann@example.org", "安");
		TemplateTextBean meeting = s.listed("例会");
		// download returns the details screen it used; finishing it keeps it from staying open
		// behind the next screens.
		s.download(meeting).finish();
		s.download(s.listed("锻炼")).finish();
		// The meeting copy was downloaded before the server's last change to the template.
		TemplateTextBeanDao texts = new TemplateTextBeanDao(s.app);
		// The model id keys the same template in the text, title and item tables checked at the
		// end.
		String[] id = { meeting.getModel_id() };
		TemplateTextBean copy = texts.imQueryList("model_id=?", id).get(0);
		// Makes the stored copy one day (86 400 000 ms) older than the listed template's
		// updated_at, so the copy counts as out of date.
		copy.setUpdated_at(meeting.getUpdated_at() - 86400000L);
		// The row is replaced by a delete and a fresh insert of the altered bean.
		texts.imDelete("model_id=?", id);
		texts.imInsert(copy);

		MyDownloadCheckListTemplateActivity_ mine = s.open(MyDownloadCheckListTemplateActivity_.class, null);
		final ListView list = mine.findViewById(R.id.adtLv);
		// The template listed as "例会" shows under its full name, and only the back-dated copy
		// carries the "!" badge.
		AppTestSupport.idleUntil(() -> "[每周例会!, 健康作息]".equals(rows(list)));

		// The click only records the started intent; the test opens the offline details screen
		// from it itself, and keeps the intent to reopen the screen later.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent open = shadowOf(mine).getNextStartedActivity();
		final OffLineTemplateDetailsAct_ details = s.open(OffLineTemplateDetailsAct_.class, open);
		assertEquals("每周例会", ((TextView) details.findViewById(R.id.aofttitle)).getText().toString());
		// The update prompt appears once the screen has compared the copy, and disappears after
		// the update, when the stored updated_at equals the listed one.
		AppTestSupport.idleUntil(() -> details.findViewById(R.id.updateTemp).getVisibility() == View.VISIBLE);
		details.findViewById(R.id.btn_update).performClick();
		AppTestSupport.idleUntil(() -> details.findViewById(R.id.updateTemp).getVisibility() == View.GONE);
		assertEquals(meeting.getUpdated_at(), texts.imQueryList("model_id=?", id).get(0).getUpdated_at());
		details.findViewById(R.id.aofbacko).performClick();
		AppTestSupport.idleUntil(() -> "[每周例会, 健康作息]".equals(rows(list)));

		// Reopened from the same intent to delete the copy through the menu dialog and its
		// confirmation dialog.
		final OffLineTemplateDetailsAct_ again = s.open(OffLineTemplateDetailsAct_.class, open);
		again.findViewById(R.id.menu).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dutdelete).performClick();
		// The confirmation is a new dialog, so the latest dialog is fetched again instead of
		// reusing the menu's.
		ShadowDialog.getLatestDialog().findViewById(R.id.deleteDetermine).performClick();
		AppTestSupport.idleUntil(() -> "[健康作息]".equals(rows(list)));
		// Deleting removes the template's rows from all three tables, not just the text row the
		// list shows.
		assertEquals(0, texts.imQueryCount("model_id=?", id));
		assertEquals(0, new TemplateTitleDao(s.app).imQueryCount("model_id=?", id));
		assertEquals(0, new TemplateBeanDao(s.app).imQueryCount("model_id=?", id));
	}

	/** The texts of the given view in the list's rows, as shown. */
	private static String texts(ListView list, int id) {
		// Like rows, this reads only laid-out rows, giving e.g. "[评论人：安]" for one row.
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
		}
		return rows.toString();
	}

	/** The resource the first row's head image was made from. */
	private static int headRes(ListView rows) {
		// The shadow records which resource a drawable was loaded from, which tells the default
		// contact picture apart from an image made from a downloaded head file.
		return shadowOf(((ImageView) rows.getChildAt(0).findViewById(R.id.im_userhead)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void aMessageToTheAuthorShowsInTheAuthorsCommentsAndCanBeDeleted() throws Exception {
		s.signUp("ann@example.org", "安");
		s.download(s.listed("例会")).finish();
		MyDownloadCheckListTemplateActivity_ mine = s.open(MyDownloadCheckListTemplateActivity_.class, null);
		final ListView list = mine.findViewById(R.id.adtLv);
		AppTestSupport.idleUntil(() -> list.getChildCount() == 1);
		list.getChildAt(0).findViewById(R.id.send_message_other).performClick();
		final SendMessageToAuthor_ send = s.open(SendMessageToAuthor_.class, shadowOf(mine).getNextStartedActivity());
		((EditText) send.findViewById(R.id.astText)).setText("  ");
		// A message of only spaces is refused with a toast, and the screen stays open.
		send.findViewById(R.id.aatSend).performClick();
		assertEquals("消息不能为空!", ShadowToast.getTextOfLatestToast());
		((EditText) send.findViewById(R.id.astText)).setText("例会能改到下午吗？");
		send.findViewById(R.id.aatSend).performClick();
		AppTestSupport.idleUntil(() -> send.isFinishing());
		// 波 writes too, and has a head image.
		final TemplateTextBean meeting = s.listed("例会");
		s.signUp("bob@example.org", "波");
		final File head = new File(s.app.getCacheDir(), "head.png");
		// A bundled drawable is copied to a cache file so there is a real file path to upload as
		// 波's head image.
		Files.copy(s.app.getResources().openRawResource(R.drawable.camera_photo), head.toPath());
		s.ok(41022, () -> s.http().getEditHeader(head.getPath()));
		s.ok(41016, () -> s.http().sendMsgTemplate(meeting.getUser_id(), meeting.getModel_id(), "我也想改"));

		// The assertions below show this account receives both messages.
		s.logIn(Session.HELPER, "123456");
		MyDownloadCheckListTemplateActivity_ authors = s.open(MyDownloadCheckListTemplateActivity_.class, null);
		authors.findViewById(R.id.act_title_message_ICON).performClick();
		MyCommentsActivity_ comments = s.open(MyCommentsActivity_.class, shadowOf(authors).getNextStartedActivity());
		final ListView rows = comments.findViewById(R.id.amlistView1);
		// 波's comment, first, shows his head image; once it is deleted, its row shows 安's default picture.
		AppTestSupport.idleUntil(() -> rows.getChildCount() == 2 && headRes(rows) != R.drawable.contact);
		rows.getChildAt(0).findViewById(R.id.item_mycomments_delete).performClick();
		AppTestSupport.idleUntil(() -> rows.getChildCount() == 1);
		assertEquals(R.drawable.contact, headRes(rows));
		assertEquals("[评论内容：例会能改到下午吗？]", texts(rows, R.id.im_text));
		assertEquals("[评论人：安]", texts(rows, R.id.im_name));
		assertEquals("[模型名称：每周例会]", texts(rows, R.id.modle_name));

		rows.getChildAt(0).findViewById(R.id.item_mycomments_delete).performClick();
		AppTestSupport.idleUntil(() -> rows.getChildCount() == 0);
		// Deleting in the list also deletes on the server, so the author's message list comes back
		// empty.
		assertTrue(s.<List<?>>ok(41017, () -> s.http().getMsgTemplate()).isEmpty());
	}

	@Test
	public void theAuthorsReleasedListShowsTheTemplatesAndARowOpensTheirDetails() throws Exception {
		s.logIn(Session.HELPER, "123456");
		final MyDownloadCheckListTemplateActivity_ mine = s.open(MyDownloadCheckListTemplateActivity_.class, null);
		mine.findViewById(R.id.release_template).performClick();
		// The list is fetched again from the view inside the lambda, since it is bound only after
		// the click switches lists.
		AppTestSupport.idleUntil(() -> ((ListView) mine.findViewById(R.id.adtLv)).getChildCount() == 3);
		ListView list = mine.findViewById(R.id.adtLv);
		assertEquals("[期末复习, 健康作息, 每周例会]", texts(list, R.id.it_texttitle));

		// A reload keeps the rows' list until its reply.
		EventBus.getDefault().post(new ViewMessage(57380, null));
		// Clicked straight after the reload event, while the rows still hold the old list, so row
		// 1 is still 健康作息.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent open = shadowOf(mine).getNextStartedActivity();
		assertEquals(OnLineTemplateDetailsAct_.class.getName(), open.getComponent().getClassName());
		// The clicked row's bean travels to the details screen under the "textBean" extra.
		assertEquals("健康作息", ((TemplateTextBean) open.getSerializableExtra("textBean")).getName());
	}
}
