/*
 * Base class for the Robolectric UI tests. Before each test it gets the application, starts a stub
 * backend and signs that backend's user in, so every test runs against its own backend instance.
 * The static helpers launch activities, drive the main looper until a condition holds, fetch list
 * rows once they are bound, read text views, and check which activity was started next. Tests
 * usually wait with a peek first and then call started, which consumes the intent.
 */
package com.calsatro.wholesaller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calsatro.wholesaller.stubs.Start;
import com.calsatro.wholesaller.stubs.StubBackend;
import com.calsatro.wholesaller.stubs.StubSignIn;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** The tests' host: the stub backend with fresh data, its user signed in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StubBackend backend;
    protected Application app;

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Kept in a field so subclasses can read and change the backend's data through data()
        // before and after launching screens.
        backend = StubBackend.start();
        // This must come after the backend starts, because signing in needs the backend that the
        // test will talk to.
        StubSignIn.signIn(app, backend);
    }

    protected static void idleUntil(BooleanSupplier cond) throws InterruptedException {
        Start.idleUntil(cond, 15000);
    }

    protected static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        // setup() moves the activity through create, start, post-create, resume and visible, so
        // its views are laid out and any load it begins in onCreate or onResume is already sent.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    protected <T extends Activity> T launch(Class<T> activity) {
        return launch(activity, new Intent(app, activity));
    }

    /** Waits until the list holds count rows and has laid out its first. */
    protected static RecyclerView rows(Activity activity, int id, int count) throws InterruptedException {
        RecyclerView list = activity.findViewById(id);
        // All three checks are needed. The adapter may be attached only after the backend answers,
        // the count must match exactly, and a child count above zero shows that at least one row
        // has been laid out.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() > 0);
        return list;
    }

    /** The row at position, scrolled into view. */
    protected static View row(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        // Scrolling is applied on a later layout pass, so the holder is polled until it is bound.
        // The view holder is then looked up again below.
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The next activity the given one started, checked to be of the expected class. */
    protected static Intent started(Activity from, Class<? extends Activity> expected) {
        // getNextStartedActivity removes the intent from Robolectric's queue, so successive calls
        // check successive starts. If nothing was started it returns null, and getComponent then
        // throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
