/*
 * Checks that StyledTextView wraps its context in a ContextThemeWrapper for the theme the
 * android:theme attribute names, and keeps the given context when the attribute set has no theme.
 */
package app.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.maximevaysse.winemanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StyledTextViewTest {

    @Test
    public void viewReadsItsStylesFromTheThemeItNames() {
        Context context = RuntimeEnvironment.getApplication();
        AttributeSet themed = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.theme, "@style/WineManagerDialog").build();
        StyledTextView view = new StyledTextView(context, themed);
        // getContext must return the wrapper, whose theme resource id is the WineManagerDialog
        // style.
        assertEquals(R.style.WineManagerDialog, ((ContextThemeWrapper) view.getContext()).getThemeResId());

        AttributeSet plain = Robolectric.buildAttributeSet().build();
        assertEquals(context, new StyledTextView(context, plain).getContext());
    }
}
