/*
 * Robolectric tests of the studio screens for an event: a list activity with a quoted tab
 * (HiredStudioListFragment) and a free tab (StudioListFragment), sending quotes through a dialog,
 * and the studio detail screen with its data, galleries, turning banner, accept action and video
 * playback. Every test runs signed in. Screens are opened with an Event or Studio object as an
 * intent extra, tab rows are read by their name label and check mark, and the effect of each
 * action is also checked on the backend through call. Studio ids used below map to names as the
 * tests show: 11 Lens Craft Studio, 13 Shutter Story, 14 Golden Hour Films.
 */
package com.prilaria.eventdesire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.prilaria.eventdesire.activity.HomeActivity;
import com.prilaria.eventdesire.activity.StudioDetailActivity;
import com.prilaria.eventdesire.activity.StudioListActivity;
import com.prilaria.eventdesire.activity.VideoViewActivity;
import com.prilaria.eventdesire.fragments.HiredStudioListFragment;
import com.prilaria.eventdesire.fragments.HomeFragment;
import com.prilaria.eventdesire.fragments.StudioListFragment;
import com.prilaria.eventdesire.model.Event;
import com.prilaria.eventdesire.model.Studio;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class StudioTest extends AppTestBase {

    /**
     * Runs before each test, so every screen below sees a signed-in user.
     */
    @Before
    public void signedIn() {
        signIn();
    }

    /**
     * Only the event id is set on the Event, so the list screen is expected to load everything
     * else from the backend by that id.
     */
    private static StudioListActivity studioList(int eventId) {
        Event event = new Event();
        event.setEventId(eventId);
        Intent in = new Intent(context(), StudioListActivity.class).putExtra("event", event);
        return open(StudioListActivity.class, in);
    }

    /**
     * The quote id and status choose the action button: tests below pass 0 and 0 for "Request
     * Quote" and status 6 for "Accept"; eventId is always 1.
     */
    private static StudioDetailActivity detail(int studioId, int quoteId, int quoteStatus) {
        Studio studio = new Studio();
        studio.setId(studioId);
        studio.setStudioName("Studio " + studioId);
        studio.setQuote_id(quoteId);
        studio.setQuoteStatus(quoteStatus);
        Intent in = new Intent(context(), StudioDetailActivity.class).putExtra("studio", studio).putExtra("eventId", 1);
        return open(StudioDetailActivity.class, in);
    }

    /**
     * Returns the first attached fragment of the class and fails the test when there is none.
     */
    private static <T extends Fragment> T fragment(StudioListActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Needs the fragment's view to exist; it fails with a NullPointerException otherwise.
     */
    private static RecyclerView tab(StudioListActivity activity, Class<? extends Fragment> type) {
        return (RecyclerView) fragment(activity, type).getView().findViewById(R.id.recyclerView);
    }

    /**
     * Collects the name label of every adapter position in adapter order.
     */
    private static List<String> names(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(rv, i).findViewById(R.id.studioNameTV)).getText().toString());
        }
        return names;
    }

    private static boolean checked(RecyclerView rv, int i) {
        return row(rv, i).findViewById(R.id.checkIV).getVisibility() == View.VISIBLE;
    }

    /** Draws the screen once, as a frame would, so that a smooth page scroll completes. */
    private static void drawFrame(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws for a zero width or height, so the decor view must already be
        // laid out with a size.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Types the message into the latest quote dialog and sends it. */
    private static void sendQuote(String message) {
        // Relies on the quote dialog being the latest dialog shown; an empty message is allowed
        // here so validation can be tested.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.msgET)).setText(message);
        dialog.findViewById(R.id.sendQuoteBT).performClick();
        idle();
    }

    /**
     * Returns the studio's quote in the event's quote list, or null when it has none.
     */
    private static JSONObject quoteOf(int eventId, int studioId) throws Exception {
        JSONArray data = call("Quote/Studio_list_quote", "event_id", eventId).getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            if (data.getJSONObject(i).getInt("studio_id") == studioId) {
                return data.getJSONObject(i);
            }
        }
        return null;
    }

    @Test
    public void job16_eventRowOpensItsQuotedAndFreeStudios() {
        // setup runs create, start and resume; idle then lets the event list load before the home
        // fragment is looked up by type.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        Fragment homeFragment = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) homeFragment = f;
        }
        RecyclerView events = (RecyclerView) homeFragment.getView().findViewById(R.id.recyclerView);
        row(events, 0).performClick();

        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(StudioListActivity.class.getName(), started.getComponent().getClassName());
        // Clicking event row 0 must start the list screen with the Event for id 1.
        assertEquals(1, ((Event) started.getSerializableExtra("event")).getEventId());

        StudioListActivity list = Robolectric.buildActivity(StudioListActivity.class, started).setup().get();
        idle();
        RecyclerView quoted = tab(list, HiredStudioListFragment.class);
        // For event 1 the quoted tab holds Lens Craft Studio unchecked and Pixel Frames checked;
        // the free tab holds the other two.
        assertEquals(Arrays.asList("Lens Craft Studio", "Pixel Frames"), names(quoted));
        assertFalse(checked(quoted, 0));
        assertTrue(checked(quoted, 1));
        assertEquals(Arrays.asList("Shutter Story", "Golden Hour Films"), names(tab(list, StudioListFragment.class)));
    }

    @Test
    public void declinedQuoteIsLeftOutOfBothTabsAndStatus2IsChecked() {
        // For event 2 the quoted tab holds only Pixel Frames, checked, and the free tab Lens Craft
        // Studio and Shutter Story; no other studio appears in either.
        StudioListActivity list = studioList(2);
        RecyclerView quoted = tab(list, HiredStudioListFragment.class);
        assertEquals(Arrays.asList("Pixel Frames"), names(quoted));
        assertTrue(checked(quoted, 0));
        assertEquals(Arrays.asList("Lens Craft Studio", "Shutter Story"), names(tab(list, StudioListFragment.class)));
    }

    @Test
    public void filterReordersTheStudioTabByPriceOrNearness() {
        StudioListActivity list = studioList(1);
        ((ViewPager) list.findViewById(R.id.viewpager)).setCurrentItem(1);
        // The filter icon must be shown once the free tab, page 1, is current.
        assertEquals(View.VISIBLE, list.findViewById(R.id.filter).getVisibility());

        // The price order puts Golden Hour Films first; the nearness order gives back the list's
        // default order, Shutter Story first.
        pickMenuItem(list.findViewById(R.id.filter), R.id.priceItem);
        assertEquals(Arrays.asList("Golden Hour Films", "Shutter Story"), names(tab(list, StudioListFragment.class)));

        pickMenuItem(list.findViewById(R.id.filter), R.id.nearItem);
        assertEquals(Arrays.asList("Shutter Story", "Golden Hour Films"), names(tab(list, StudioListFragment.class)));
    }

    @Test
    public void job17_quoteFromStudioRowMovesStudioToQuotedTab() throws Exception {
        StudioListActivity list = studioList(1);
        // Row 1 of the free tab for event 1 is Golden Hour Films, studio 14.
        row(tab(list, StudioListFragment.class), 1).findViewById(R.id.quoteBT).performClick();

        sendQuote("");
        // An empty message is refused with a toast and creates no quote for studio 14.
        assertEquals("Please Fill Message !", ShadowToast.getTextOfLatestToast());
        assertNull(quoteOf(1, 14));

        sendQuote("Need a film crew");
        // The quote is stored with status 1 and the studio moves to the quoted tab without a
        // reload; a freshly opened list shows the same, so the move is also on the backend.
        assertEquals(1, quoteOf(1, 14).getInt("status"));
        assertEquals(Arrays.asList("Shutter Story"), names(tab(list, StudioListFragment.class)));
        assertTrue(names(tab(list, HiredStudioListFragment.class)).contains("Golden Hour Films"));

        StudioListActivity again = studioList(1);
        assertTrue(names(tab(again, HiredStudioListFragment.class)).contains("Golden Hour Films"));
        assertEquals(Arrays.asList("Shutter Story"), names(tab(again, StudioListFragment.class)));
    }

    @Test
    public void job17_requestQuoteFromDetailReturnsToListWithStudioQuoted() throws Exception {
        StudioListActivity list = studioList(1);
        row(tab(list, StudioListFragment.class), 0).performClick();
        // The row starts the detail screen for a result; its intent is used both to build the
        // detail and to deliver the result back.
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        StudioDetailActivity detail = Robolectric.buildActivity(StudioDetailActivity.class, open).setup().get();
        idle();

        assertEquals("Request Quote", text(detail, R.id.actionBT));
        detail.findViewById(R.id.actionBT).performClick();
        sendQuote("Wedding in Pune");

        assertTrue(detail.isFinishing());
        // Result code 1 marks a requested quote (accept gives 2 below); delivering it to the list
        // moves Shutter Story, studio 13, to the quoted tab.
        assertEquals(1, shadowOf(detail).getResultCode());
        assertEquals(1, quoteOf(1, 13).getInt("status"));
        shadowOf(list).receiveResult(open, 1, null);
        assertTrue(names(tab(list, HiredStudioListFragment.class)).contains("Shutter Story"));
        assertEquals(Arrays.asList("Golden Hour Films"), names(tab(list, StudioListFragment.class)));
    }

    @Test
    public void studioTabsShowAnAddedStudioAndKeepTheirListWhenRebuilt() throws Exception {
        // A new event with no quotes, so all 4 studios are free; add_event returns its id under
        // data.id.
        int eventId = call("end_user/add_event", "end_user_id", 1, "event_type", 1, "type", 1, "price", 5000)
                .getJSONObject("data").getInt("id");
        StudioListActivity list = studioList(eventId);
        Studio added = new Studio();
        added.setStudioName("Pixel Frames");
        // Adds a studio to the quoted tab directly; its list must then be visible and hold only
        // that studio.
        fragment(list, HiredStudioListFragment.class).addStudioUser(added);
        assertEquals(View.VISIBLE, tab(list, HiredStudioListFragment.class).getVisibility());
        assertEquals(Arrays.asList("Pixel Frames"), names(tab(list, HiredStudioListFragment.class)));

        StudioListFragment free = fragment(list, StudioListFragment.class);
        // Detaching and then attaching destroys and recreates the free tab's view; it must still
        // list all 4 studios, and its quote buttons must still work.
        list.getSupportFragmentManager().beginTransaction().detach(free).commitNow();
        list.getSupportFragmentManager().beginTransaction().attach(free).commitNow();
        assertEquals(View.VISIBLE, tab(list, StudioListFragment.class).getVisibility());
        assertEquals(4, names(tab(list, StudioListFragment.class)).size());
        row(tab(list, StudioListFragment.class), 0).findViewById(R.id.quoteBT).performClick();
        sendQuote("Birthday party");
        // Row 0 of the rebuilt free tab is studio 11, so its quote lands under that id.
        assertEquals(1, quoteOf(eventId, 11).getInt("status"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void recycledRowShowsNoPictureOfTheStudioBefore() {
        StudioListActivity list = studioList(1);
        for (Class<? extends Fragment> type : Arrays.asList(StudioListFragment.class, HiredStudioListFragment.class)) {
            RecyclerView rv = tab(list, type);
            RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rv.getAdapter();
            // Reaches the adapter's private list to blank studio 1's picture path.
            ArrayList<Studio> studios = ReflectionHelpers.getField(adapter, "studioList");
            studios.get(1).setProfileImage("");
            // The same holder is bound to position 0 and then to position 1, whose picture path is
            // empty, and the tasks collected by holdTasks run only after both binds; the image
            // must stay empty rather than show studio 0's picture.
            List<Runnable> downloads = holdTasks();
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(rv, 0);
            adapter.onBindViewHolder(holder, 0);
            adapter.onBindViewHolder(holder, 1);
            runHeld(downloads);
            assertNull(type.getSimpleName(), ((ImageView) holder.itemView.findViewById(R.id.studioIV)).getDrawable());
        }
    }

    @Test
    public void job18_detailShowsStudioDataGalleriesAndTurningBanner() {
        // Studio 11 with no quote is Lens Craft Studio, seeded with two photos and one video.
        StudioDetailActivity detail = detail(11, 0, 0);
        assertEquals("Lens Craft Studio", text(detail, R.id.studioNameTV));
        assertEquals("25000", text(detail, R.id.startPriceTV));
        assertEquals("Mumbai", text(detail, R.id.addressTV));
        assertEquals("rohan@lenscraft.example", text(detail, R.id.emailTV));
        assertEquals("9822011011", text(detail, R.id.phoneTV));
        RecyclerView photos = (RecyclerView) detail.findViewById(R.id.photoRV);
        assertEquals(2, photos.getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.videoRV)).getAdapter().getItemCount());

        ViewPager banner = detail.findViewById(R.id.autoPager);
        assertEquals(2, banner.getAdapter().getCount());
        int before = banner.getCurrentItem();
        // After 3100 ms of main-looper time the two-page banner must have turned, so it turns at
        // least once in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertNotEquals(before, banner.getCurrentItem());
        // Another second plus one drawn frame lets the smooth page scroll finish, after which the
        // indicator's private mCurrentPage must match the pager.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        drawFrame(detail);
        Object indicator = detail.findViewById(R.id.indicator);
        assertEquals(banner.getCurrentItem(), (int) ReflectionHelpers.getField(indicator, "mCurrentPage"));

        // Clicking a photo shows it in a dialog with the picture and a close icon.
        row(photos, 0).findViewById(R.id.picIV).performClick();
        Dialog photo = ShadowDialog.getLatestDialog();
        assertTrue(photo.isShowing());
        assertNotNull(photo.findViewById(R.id.picIV));
        assertNotNull(photo.findViewById(R.id.crossIV));
    }

    @Test
    public void studioWithoutMediaShowsNoPhotoAndNoVideoLabels() {
        // Studio 13 has no photos or videos, so both gallery labels carry their "not available"
        // suffix.
        StudioDetailActivity detail = detail(13, 0, 0);
        assertEquals("Photo Gallary (No Photo Available.)", text(detail, R.id.photoLBL));
        assertEquals("Video Gallary (No Video Available.)", text(detail, R.id.videoLBL));
    }

    @Test
    public void job18_acceptOnQuotedStudioAcceptsQuoteAndFinishesWithResult2() throws Exception {
        // Studio 12 with quote 2 in status 6 shows Accept; the click must set quote_status 3 on
        // the backend and finish with result 2.
        StudioDetailActivity detail = detail(12, 2, 6);
        assertEquals("Accept", text(detail, R.id.actionBT));
        detail.findViewById(R.id.actionBT).performClick();
        idle();

        JSONObject quote = call("Quote/enduser_to_studio_by_quoteid", "quote_id", 2).getJSONArray("data").getJSONObject(0);
        assertEquals(3, quote.getInt("quote_status"));
        assertTrue(detail.isFinishing());
        assertEquals(2, shadowOf(detail).getResultCode());
    }

    @Test
    public void acceptRefusedByServiceShowsItsMessageAndStays() {
        // Quote 1 is shown as status 6 here, but the backend refuses the accept; its message is
        // toasted and the screen stays open.
        StudioDetailActivity detail = detail(11, 1, 6);
        detail.findViewById(R.id.actionBT).performClick();
        idle();

        assertEquals("Only a quote accepted or quoted by the studio can be accepted", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void job19_videoRowPlaysTheStudiosVideo() throws Exception {
        StudioDetailActivity detail = detail(11, 0, 0);
        RecyclerView videos = (RecyclerView) detail.findViewById(R.id.videoRV);
        row(videos, 0).findViewById(R.id.picIV).performClick();

        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), started.getComponent().getClassName());
        // The studio's "vdo" field is a JSON array stored as a string, hence the second parse; its
        // first entry must be the url saved under "url" in the "photo" preferences, which the
        // player then plays.
        String url = new JSONArray(call("studio/single_studio", "studio_id", 11).getJSONObject("data").getString("vdo")).getString(0);
        assertEquals(url, context().getSharedPreferences("photo", 0).getString("url", ""));

        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, started).setup().get();
        VideoView video = player.findViewById(R.id.videoView);
        assertEquals(url, shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());
    }
}
