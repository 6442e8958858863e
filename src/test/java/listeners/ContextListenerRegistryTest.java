/*
 * Checks when ContextListenerRegistry hands its context to listeners. A listener added before
 * setContext gets the context when it is set. A listener added afterwards gets it at once. A
 * listener added after clearContext gets nothing.
 */
package listeners;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContextListenerRegistryTest {

    @Test
    public void listenersGetTheContextWhenSetAndWhenAddedLater() {
        Context context = RuntimeEnvironment.getApplication();
        ContextListenerRegistry registry = new ContextListenerRegistry();
        List<Context> early = new ArrayList<>();
        List<Context> late = new ArrayList<>();

        registry.addListener(early::add);
        assertEquals(0, early.size());
        registry.setContext(context);
        registry.addListener(late::add);
        // Each list holds the context exactly once, so neither setting the context nor adding a
        // later listener calls an earlier listener again.
        assertEquals(List.of(context), early);
        assertEquals(List.of(context), late);

        registry.clearContext();
        List<Context> afterClear = new ArrayList<>();
        registry.addListener(afterClear::add);
        assertEquals(0, afterClear.size());
    }
}
