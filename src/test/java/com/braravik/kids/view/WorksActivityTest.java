/*
 * Robolectric tests of the works screen, laid out at 1280x720 dp, against the KidsBackend server.
 * Each test starts and resets the backend, signs in user 1001 and builds the activity. It then
 * waits until the ideas list holds two entries and the jobs list one, so view holders exist before
 * any tap. The tests tap tiles and read the intent sent to X5InteractionActivity, drag a work onto
 * the bin in edit mode, and call the presenter directly. Reported events are checked by searching
 * the backend's event log for their ids.
 */
package com.braravik.kids.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.braravik.kids.Looping;
import com.braravik.kids.R;
import com.braravik.kids.bean.ResWorkList;
import com.braravik.kids.biz.impl.WorksPresenterImpl;
import com.braravik.kids.biz.presenter.WorksPresenter;
import com.braravik.kids.model.EmulatorPageEvent;

import kidsbackend.KidsBackend;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp")
public class WorksActivityTest {

    private ActivityController<WorksActivity> controller;
    private WorksActivity screen;
    private RecyclerView ideas;
    private RecyclerView jobs;

    @Before
    public void open() {
        // The reset comes after start, so every test begins from the same seeded data even though
        // the drag test deletes a work on the server.
        KidsBackend.start();
        KidsBackend.reset();
        // User id 1001 shows up again in the job URL, where userSubCourseId is 1001101.
        UserSession.signIn("13800000002", "kids2222", 1001);
        controller = Robolectric.buildActivity(WorksActivity.class, UserSession.started(c -> WorksActivity.start(c, false))).setup();
        screen = controller.get();
        ideas = screen.findViewById(R.id.rvWorksList);
        jobs = screen.findViewById(R.id.rvJobList);
        // The two ideas are the create tile at position 0 and one work at position 1. After the
        // drag test deletes that work, only one item is left and the server's list is empty.
        Looping.until(() -> ideas.getAdapter().getItemCount() == 2 && jobs.getAdapter().getItemCount() == 1);
        // Runs main-looper tasks posted up to 100 ms ahead, so the lists are laid out before
        // findViewHolderForAdapterPosition is called.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Each call removes the next started intent, so every tap needs its own call. If nothing was
     * started, this fails with a NullPointerException rather than an assertion.
     */
    private String opened() {
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(X5InteractionActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("url");
    }

    /**
     * Matches the id only as a quoted JSON string anywhere in an event's body text, so a numeric
     * 10330 would not count.
     */
    private static boolean reported(String eventId) {
        return KidsBackend.events().stream().anyMatch(e -> e.getAsJsonObject("body").toString().contains("\"" + eventId + "\""));
    }

    @Test
    public void theCreateTileAndEachWorkOpenTheEditorPageAndAreReported() {
        // Position 0 is the create tile. It opens the editor on the simTest module and reports
        // 10330.
        Looping.tap(ideas.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(opened().contains("?module=simTest&mdHost=oss&platform=infant"));
        Looping.until(() -> reported("10330"));

        Looping.tap(ideas.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(opened().contains("module=simTest"));
        // Switches to the jobs list. The 100 ms idle afterwards lets it lay out before its first
        // holder is looked up.
        Looping.tap(screen.findViewById(R.id.tv_job));
        assertEquals(View.VISIBLE, jobs.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Looping.tap(jobs.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(opened().contains("&module=mathJob101&workId=2&userSubCourseId=1001101&"));
        // After the work tap and the job tap, the test waits for two events carrying 10332.
        Looping.until(() -> KidsBackend.events().stream().filter(e -> e.getAsJsonObject("body").toString().contains("\"10332\"")).count() == 2);

        // A posted EmulatorPageEvent leads to 10331. Destroying the screen at the end leads to
        // 10333.
        EventBus.getDefault().post(new EmulatorPageEvent());
        Looping.until(() -> reported("10331"));
        controller.pause().stop().destroy();
        Looping.until(() -> reported("10333"));
    }

    @Test
    public void inEditModeAWorkDroppedOnTheBinIsDeletedAndLeavesTheList() {
        // Turns on edit mode, which has to show the bin before the drag.
        Looping.tap(screen.findViewById(R.id.iv_manager));
        View bin = screen.findViewById(R.id.iv_trash_can);
        assertEquals(View.VISIBLE, bin.getVisibility());
        View work = ideas.findViewHolderForAdapterPosition(1).itemView;
        int[] from = new int[2];
        work.getLocationOnScreen(from);
        int[] to = new int[2];
        bin.getLocationOnScreen(to);
        // The drag sequence is DOWN, then a long click to pick up the work, then a 30 px move to
        // start dragging, then a move and release inside the bin. All positions are screen
        // coordinates offset into each view.
        touch(MotionEvent.ACTION_DOWN, from[0] + 10, from[1] + 10);
        work.performLongClick();
        touch(MotionEvent.ACTION_MOVE, from[0] + 40, from[1] + 40);
        touch(MotionEvent.ACTION_MOVE, to[0] + 5, to[1] + 5);
        touch(MotionEvent.ACTION_UP, to[0] + 10, to[1] + 10);

        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_delete_item).performClick();
        Looping.until(() -> ideas.getAdapter().getItemCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(confirm.isShowing());
        // Asks the backend directly through a new presenter, blocking on the first emission, to
        // prove the work is gone on the server as well as from the list.
        ResWorkList.WorkData left = new WorksPresenterImpl().queryWorks("lkIdeaWork", 1, 200).blockingFirst().getReturnObject();
        assertTrue(left.getList().isEmpty());
    }

    @Test
    public void aRefusedDeletionShowsTheCodeAndMessageAndKeepsTheWork() {
        ((WorksPresenter) screen.presenter).loadWorksByIds(1, "999");
        Looping.until(() -> "删除失败1011 - 作品不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, ideas.getAdapter().getItemCount());
    }

    /**
     * The event's down and event times are both now, with no meta state. It is recycled after
     * dispatch, and the looper is then drained so posted long-press and drag callbacks run before
     * the next event.
     */
    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        ideas.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
