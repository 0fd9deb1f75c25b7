/*
 * Exercises the live section against the stub server and the stubbed chat and streaming clients.
 * It covers the live list with its banner of upcoming notices, reserving a notice, and watching a
 * live with chat, complaint and purchase. It also covers starting the signed-in company's own live
 * and setting its notice. The fixture runs once and gives two other companies one running live and
 * one notice each, a day and a week ahead; a @Before hook signs the app in as a third company
 * before every test. lives(rows) is the shared way in, opening the list from the home screen.
 */
package cn.gd40.industrial.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Collections;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.CompanyModel;
import cn.gd40.industrial.model.LiveModel;
import cn.gd40.industrial.ui.MainActivity_;
import cn.gd40.industrial.ui.bbs.ForumTest;
import cn.gd40.industrial.ui.trade.PlaceOrderActivity_;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

/** Lives with the notice banner, reserving, watching and chatting, reporting, buying, my live and my notice. */
public class LiveTest extends ForumTest {
    /**
     * me signs in and acts in every test; ann and bob own the seeded lives and notices.
     */
    static JsonObject me, ann, bob;

    /**
     * Starts a live for login directly on the server with the given title and play_type 1.
     */
    static void start(JsonObject login, String title) {
        JsonObject b = new JsonObject();
        b.addProperty("title", title);
        b.addProperty("play_type", 1);
        ok(server.call("POST", "v1/live/start", token(login), b));
    }

    /**
     * Sets login's notice on the server; ptime is in epoch seconds.
     */
    static void notice(JsonObject login, String title, long ptime) {
        JsonObject b = new JsonObject();
        b.addProperty("title", title);
        b.addProperty("ptime", ptime);
        ok(server.call("PUT", "v1/live/notice/update", token(login), b));
    }

    @BeforeClass
    public static void lives() {
        me = newCompanyUser("Mei", "Mine Works");
        ann = newCompanyUser("Ann", "Alpha Steel");
        bob = newCompanyUser("Bob", "Beta Pipes");
        start(ann, "Alpha live");
        start(bob, "Beta live");
        // Epoch seconds, so 86400 is one day: Beta's notice falls one day out and Alpha's seven,
        // which puts Beta first when notices are sorted by time.
        long now = System.currentTimeMillis() / 1000;
        notice(ann, "Alpha next week", now + 7 * 86400);
        notice(bob, "Beta tomorrow", now + 86400);
    }

    @Before
    public void login() {
        // Every screen in these tests therefore acts as me.
        useInApp(me);
    }

    /** The live list opened from the home screen's live shortcut, once it shows at least rows lives. */
    static LiveMainActivity_ lives(int rows) {
        MainActivity_ main = start(MainActivity_.class, new Intent());
        click(main.getWindow().getDecorView(), R.id.liveText);
        // The home screen's click only records the intent; the helper starts that activity itself.
        LiveMainActivity_ a = start(LiveMainActivity_.class, started(LiveMainActivity_.class));
        // A floor on the row count plus a non-empty first name means rows are bound before callers
        // read them; more lives than requested still pass.
        waitFor(() -> count(a.getWindow().getDecorView(), R.id.mRecyclerView) >= rows && !rowText(a.getWindow().getDecorView(), R.id.mRecyclerView, 0, R.id.nameText).isEmpty());
        return a;
    }

    @Test
    public void livesBannerAndReserve() {
        LiveMainActivity_ a = lives(2);
        View root = a.getWindow().getDecorView();
        // The order of the two lives is not fixed, so row 1 may show either title.
        assertTrue(rowText(root, R.id.mRecyclerView, 1, R.id.businessScopeText).matches("(Alpha|Beta) live"));
        waitFor(() -> a.mBanner.getAdapter() != null);
        com.youth.banner.adapter.BannerAdapter banner = a.mBanner.getAdapter();
        // The two seeded notices give two real banner items.
        assertEquals(2, banner.getRealCount());
        // Binds banner position 1 by hand; the expected title depends on which real item that maps
        // to, real index 0 being the nearer notice, "Beta tomorrow".
        RecyclerView.ViewHolder h = banner.createViewHolder(a.mBanner, banner.getItemViewType(1));
        banner.bindViewHolder(h, 1);
        assertEquals(banner.getRealPosition(1) == 0 ? "Beta tomorrow" : "Alpha next week", ((android.widget.TextView) h.itemView.findViewById(R.id.bannerTitle)).getText().toString());
        // Tapping a banner item opens the notice list.
        h.itemView.performClick();
        LiveNoticeListActivity_ n = start(LiveNoticeListActivity_.class, started(LiveNoticeListActivity_.class));
        View list = n.getWindow().getDecorView();
        // Sorted by time, row 1 of the notice list is Alpha's, a week out.
        waitFor(() -> count(list, R.id.mRecyclerView) == 2 && rowText(list, R.id.mRecyclerView, 1, R.id.nameText).equals("Alpha next week"));
        clickRow(list, R.id.mRecyclerView, 1, R.id.reserve);
        waitFor(() -> toasted(R.string.live_reserve_succeed));
        JsonObject alpha = server.db.where("notices", x -> "Alpha next week".equals(x.get("title").getAsString())).get(0);
        // One reservation by me adds exactly one subscriber.
        assertEquals(1, alpha.getAsJsonArray("subs").size());
    }

    @Test
    public void watchChatReportAndBuy() {
        LiveMainActivity_ a = lives(2);
        View root = a.getWindow().getDecorView();
        // Row 0's company name is kept so the started screen can be matched to it.
        String company = rowText(root, R.id.mRecyclerView, 0, R.id.nameText);
        clickRow(root, R.id.mRecyclerView, 0, 0);
        // The row's click starts the player only after some delay, so the test waits for the
        // recorded start.
        waitFor(() -> org.robolectric.Shadows.shadowOf(a).peekNextStartedActivity() != null);
        Intent i = started(LivePlayActivity_.class);
        LiveModel live = (LiveModel) i.getSerializableExtra("mLive");
        assertEquals(company, ((CompanyModel) i.getSerializableExtra("mCompany")).name);
        LivePlayActivity_ p = start(LivePlayActivity_.class, i);
        // The player must point at the stub's rtmp address ending in the live id.
        assertEquals("rtmp://127.0.0.1:1935/live/" + live.id, p.mPLVideoTextureView.getVideoPath());
        assertTrue(p.mPLVideoTextureView.isPlaying());
        View chat = p.getWindow().getDecorView();
        // Only me is watching, so the viewer count reads "1".
        waitFor(() -> text(p, R.id.peopleNumText).equals("1"));
        assertEquals(company, text(p, R.id.nameText));
        assertEquals(live.title, text(p, R.id.businessScopeText));

        // Builds an incoming chatroom message from another user in the live's room; after idle it
        // must show as the first chat row.
        TextMessage hello = TextMessage.obtain("Hello buyers");
        hello.setUserInfo(new UserInfo("u9", "Ann", Uri.parse("")));
        Message m = Message.obtain(live.id, Conversation.ConversationType.CHATROOM, hello);
        m.setSenderUserId("u9");
        RongIMClient.getInstance().sendMessage(m, null, null, null);
        idle();
        assertEquals("Hello buyers", rowText(chat, R.id.mRecyclerView, 0, R.id.content));
        click(chat, R.id.contentText);
        // The chat input is a popup window found through the app's latest popup.
        android.widget.PopupWindow input = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) input.getContentView().findViewById(R.id.contentEdit)).setText("How much?");
        click(input.getContentView(), R.id.sendText);
        // The last message the stub client recorded as sent must be my text, addressed to the
        // live.
        Message sent = RongIMClient.getInstance().sentMessages.get(RongIMClient.getInstance().sentMessages.size() - 1);
        assertEquals("How much?", ((TextMessage) sent.getContent()).getContent());
        assertEquals(live.id, sent.getTargetId());
        // Both the incoming message and mine are listed; my row's name is my user name followed by
        // a full-width colon.
        assertEquals(2, count(chat, R.id.mRecyclerView));
        assertEquals("Mei：", rowText(chat, R.id.mRecyclerView, 1, R.id.name));

        click(chat, R.id.moreImage);
        clickInPopup(R.id.complain);
        waitFor(() -> !server.db.where("complaints", c -> live.id.equals(c.get("context_id").getAsString())).isEmpty());
        // A complaint about a live is stored with kind 2 and the live id as context_id.
        assertEquals(2, server.db.where("complaints", c -> live.id.equals(c.get("context_id").getAsString())).get(0).get("kind").getAsInt());

        click(chat, R.id.purchaseImage);
        // The purchase button passes the live id to the order form.
        assertEquals(live.id, started(PlaceOrderActivity_.class).getStringExtra("live_id"));
        click(chat, R.id.closeImage);
        assertTrue(p.isFinishing());
    }

    @Test
    public void startMyLive() throws Exception {
        LiveMainActivity_ a = lives(2);
        click(a.getWindow().getDecorView(), R.id.createLiveImage);
        LiveSettingsActivity_ s = start(LiveSettingsActivity_.class, started(LiveSettingsActivity_.class));
        View root = s.getWindow().getDecorView();
        // the screen fills the title from my live on the server while its loading dialog shows; the user types after
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));
        click(root, R.id.createLive);
        // An empty title is rejected with the hint toast and nothing is submitted.
        assertTrue(toasted(R.string.live_title_hint));
        ((EditText) s.findViewById(R.id.liveTitleEdit)).setText("Mine live");
        click(root, R.id.picImage);
        // A temp file holding the bytes "cover", read back later from the server to prove the
        // upload.
        File f = File.createTempFile("cover", ".jpg");
        Files.write(f.toPath(), "cover".getBytes());
        LocalMedia m = new LocalMedia();
        m.setPath(f.getPath());
        m.setRealPath(f.getPath());
        m.setFileName("cover.jpg");
        // Calls the picker's result listener directly, as if the user had chosen this file.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(m));
        LiveSettingsFragment settings = (LiveSettingsFragment) children(s.getSupportFragmentManager(), LiveSettingsFragment.class).get(0);
        // coverKey is private, so it is read by reflection; create is pressed only once it is
        // non-null, after the upload has returned a key.
        waitFor(() -> {
            try {
                java.lang.reflect.Field k = LiveSettingsFragment.class.getDeclaredField("coverKey");
                k.setAccessible(true);
                return k.get(settings) != null;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
        click(root, R.id.createLive);
        // Success closes the settings screen and starts the streaming screen with the new live.
        waitFor(s::isFinishing);
        Intent streaming = started(LiveStreamingActivity_.class);
        LiveModel live = (LiveModel) streaming.getSerializableExtra("mLive");
        assertEquals("Mine live", live.title);
        JsonObject mine = server.db.get("lives", live.id);
        // The stored live must have status 1, and its pic key must resolve to the uploaded bytes.
        assertEquals(1, mine.get("status").getAsInt());
        assertEquals("cover", new String(server.file(mine.get("pic").getAsString())));
        LiveStreamingActivity_ on = start(LiveStreamingActivity_.class, streaming);
        // The streaming screen shows my company name and one viewer.
        waitFor(() -> text(on, R.id.nameText).equals("Mine Works") && text(on, R.id.peopleNumText).equals("1"));
        // my camera goes out to the live's publish address while the screen shows
        assertTrue(live.publish_url, live.publish_url.startsWith("rtmp://"));
        assertEquals(live.publish_url, on.mStreamingManager.profile.publishUrl);
        assertTrue(on.mStreamingManager.streaming);
    }

    @Test
    public void myLiveNotice() {
        // Opened without extras, then switched to the notice tab through its radio button.
        LiveSettingsActivity_ s = start(LiveSettingsActivity_.class, new Intent());
        click(s.getWindow().getDecorView(), R.id.noticeRadio);
        View notice = children(s.getSupportFragmentManager(), LiveNoticeFragment.class).get(0).getView();
        // The submit button reads "submit" once loading finds no notice of mine; after a save it
        // reads "update".
        waitFor(() -> ((android.widget.TextView) notice.findViewById(R.id.mSubmit)).getText().toString().equals(str(R.string.submit)));
        click(notice, R.id.mSubmit);
        assertTrue(toasted(R.string.live_title_hint));
        ((EditText) notice.findViewById(R.id.liveTitleEdit)).setText("Mine opens");
        // Tapping the time field opens a date dialog, and confirming it opens a time dialog; the
        // idle calls let each dialog show before it is read.
        click(notice, R.id.liveTime);
        Calendar c = Calendar.getInstance();
        // The picked date is two days from now.
        c.add(Calendar.DAY_OF_MONTH, 2);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(10, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Expected time is the picked date at 10:30:00; milliseconds remain in c, but the division
        // by 1000 below drops them.
        c.set(Calendar.HOUR_OF_DAY, 10);
        c.set(Calendar.MINUTE, 30);
        c.set(Calendar.SECOND, 0);
        click(notice, R.id.mSubmit);
        waitFor(() -> ((android.widget.TextView) notice.findViewById(R.id.mSubmit)).getText().toString().equals(str(R.string.update)));
        JsonObject n = server.db.where("notices", x -> "Mine opens".equals(x.get("title").getAsString())).get(0);
        // The server stores ptime in epoch seconds.
        assertEquals(c.getTimeInMillis() / 1000, n.get("ptime").getAsLong());
    }
}
