/*
 * Tests small helpers: the adapter's title filter and random gradient, the thread that shows a
 * dialog on its own looper, the text-joining utility and the task executor. The filter publishes
 * its result through the main looper, so filter waits in short sleeps while draining that looper.
 * The dialog test polls from the test thread, and the executor test runs queued tasks by hand to
 * check their order and the thread they run on.
 */
package com.jaltetro.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.util.Xml;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.executor.MainThreadTaskExecutor;
import app.notes.DialogShowThread;
import app.notes.OptionsDialog;
import app.text.TextHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HelpersTest extends Notes {

    /**
     * Filtering publishes on the main looper; this waits up to 200 rounds of 10 ms, about two
     * seconds, and fails if the listener never ran.
     */
    static void filter(MainActivity activity, String text) throws InterruptedException {
        boolean[] done = {false};
        activity.adapter.getFilter().filter(text, count -> done[0] = true);
        for (int i = 0; i < 200 && !done[0]; i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done[0]);
    }

    @Test
    public void adapterFilterKeepsTitlesStartingWithTheTextAndEmptyKeepsAll() throws Exception {
        add("Shopping", "");
        add("shelf", "");
        add("My shop", "");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Spaces around the text and letter case are ignored, and only titles that start with the
        // text match, so "My shop" is left out.
        filter(activity, " SH ");
        assertEquals(Arrays.asList("Shopping", "shelf"), titles(activity.adapter.notes));
        filter(activity, "");
        assertEquals(3, activity.adapter.notes.size());
        // A note deleted since is gone from the filter's source.
        db().deleteNote(String.valueOf(row("shelf").id));
        filter(activity, "sh");
        assertEquals(Arrays.asList("Shopping"), titles(activity.adapter.notes));
    }

    @Test
    public void adapterSelectGDPaintsARandomThreeColourGradient() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View view = new View(activity);
        activity.adapter.selectGD(view);
        assertEquals(3, ((GradientDrawable) view.getBackground()).getColors().length);
    }

    @Test
    public void dialogShowThreadShowsTheDialogOnItsLooperWithoutNegativeButton() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The holder gets the dialog once the thread has built it.
        OptionsDialog holder = new OptionsDialog(activity);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage("Sure?")
                .setPositiveButton("Yes", null).setNegativeButton("No", null);
        DialogShowThread thread = new DialogShowThread(holder, builder);
        thread.setDaemon(true);
        thread.start();
        // Polls for about two seconds until the dialog exists and its negative button is GONE.
        for (int i = 0; i < 200 && (holder.dialog == null || holder.dialog.getButton(DialogInterface.BUTTON_NEGATIVE) == null
                || holder.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() != View.GONE); i++) {
            Thread.sleep(10);
        }
        assertTrue(holder.dialog.isShowing());
        assertEquals(View.GONE, holder.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // The thread loops for the dialog until its looper quits.
        assertTrue(thread.isAlive());
        // Only the looper bound to the dialog thread is quit, after which the thread must end
        // within two seconds.
        for (Looper looper : ShadowLooper.getAllLoopers()) if (looper.getThread() == thread) looper.quit();
        thread.join(2000);
        assertFalse(thread.isAlive());
    }

    @Test
    public void textHelperJoinsTheText() throws Exception {
        // concat and concat3 join their arguments in order, and startBuilder returns a
        // StringBuilder that begins with the given text.
        assertEquals("ab", TextHelper.concat("a", "b"));
        assertEquals("abc", TextHelper.concat3("a", "b", "c"));
        assertEquals("Name4", TextHelper.startBuilder("Name").append(4).toString());
        Fragment fragment = new Fragment();
        // Objects are joined through their toString.
        assertEquals("<" + fragment + ">", TextHelper.concatWithObject("<", fragment, ">"));

        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader("<a/>"));
        parser.next();
        StringBuilder builder = new StringBuilder("at ");
        // The parser's position description goes between the builder's text and the suffix.
        assertEquals("at " + parser.getPositionDescription() + "!", TextHelper.appendParserPosition(parser, builder, "!"));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The recycler text puts a space after the prefix, then the view, ", adapter:" with its
        // adapter and ", layout:" with its layout manager.
        String text = TextHelper.appendRecyclerText(activity.recyclerView, new StringBuilder("list:"));
        assertTrue(text.startsWith("list: " + activity.recyclerView + ", adapter:" + activity.adapter));
        assertTrue(text.contains(", layout:" + activity.linearLayoutManager));
    }

    @Test
    public void taskExecutorRunsTasksOneAtATimeAndPostsToTheMainThread() {
        List<Runnable> queued = new ArrayList<>();
        List<String> ran = new ArrayList<>();
        // Passing queued::add collects each task the runner releases, so the test decides when
        // each one runs.
        MainThreadTaskExecutor executor = new MainThreadTaskExecutor(queued::add);
        executor.runner.execute(() -> ran.add("first"));
        executor.runner.execute(() -> ran.add("second"));
        // The second waits until the first has run.
        assertEquals(1, queued.size());
        queued.get(0).run();
        // Running the first task releases the second into the queue.
        assertEquals(2, queued.size());
        queued.get(1).run();
        assertEquals(Arrays.asList("first", "second"), ran);

        Thread[] thread = {null};
        // mainExecutor posts to the main looper instead of running inline, so nothing has run
        // until the looper is drained.
        executor.mainExecutor.execute(() -> thread[0] = Thread.currentThread());
        assertEquals(null, thread[0]);
        idle();
        assertEquals(Looper.getMainLooper().getThread(), thread[0]);
    }
}
