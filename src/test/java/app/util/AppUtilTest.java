/*
 * Tests small helpers under Robolectric: StringUtils capitalisation, number checks and suffixes,
 * the content bundle from Extras, the drawable picked for each background id, and the pie chart
 * bitmap drawn by PieChartRenderer.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.maximevaysse.winemanager.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void stringsAreCapitalizedAndSuffixed() {
        assertEquals("Saint-Emilion", StringUtils.capitalizeWords("SAINT-EMILION"));
        assertEquals("Cote Rotie", StringUtils.capitalizeWords("cote rotie"));
        // A double space, like null input, yields an empty string rather than a partly capitalised
        // one.
        assertEquals("", StringUtils.capitalizeWords("a  b"));
        assertEquals("", StringUtils.capitalizeWords(null));
        assertTrue(StringUtils.isNumeric("12.5"));
        // A comma is not taken as a decimal separator.
        assertFalse(StringUtils.isNumeric("12,5"));
        assertEquals("3", StringUtils.getSuffix("cave_3"));
        assertEquals("2", StringUtils.getSuffix("Shelf 2"));
        // The suffix follows an underscore or a space; a name without one gives 1.
        assertEquals("1", StringUtils.getSuffix("Shelf"));
    }

    @Test
    public void contentBundleKeepsTheLastValue() {
        // With a trailing null, the content key still holds b; a null array gives an empty bundle.
        assertEquals("b", Extras.buildContentBundle("a", "b", null).getString("content"));
        assertTrue(Extras.buildContentBundle((String[]) null).isEmpty());
    }

    @Test
    public void backgroundsMapToTheirDrawables() {
        // Ids 0 to 2 pick fixed drawables; -1 and 7 fall back to the berries background.
        assertEquals(R.drawable.background_berries, BackgroundPicker.getBackgroundResource(-1));
        assertEquals(R.drawable.background_fall, BackgroundPicker.getBackgroundResource(0));
        assertEquals(R.drawable.background_vineyard, BackgroundPicker.getBackgroundResource(1));
        assertEquals(R.drawable.background_black, BackgroundPicker.getBackgroundResource(2));
        assertEquals(R.drawable.background_berries, BackgroundPicker.getBackgroundResource(7));
        // The daily id must resolve to a real drawable, and not to the black one.
        int daily = BackgroundPicker.getBackgroundResource(BackgroundPicker.kDayBackgroundId);
        assertTrue(daily != R.drawable.background_black);
        assertNotNull(context.getDrawable(daily));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pieChartDrawsSlicesInOrder() {
        ArrayList<PieChartRenderer.Slice> slices = new ArrayList<>();
        slices.add(new PieChartRenderer.Slice(Color.RED, 25, "a"));
        slices.add(new PieChartRenderer.Slice(Color.BLUE, 50, "b"));
        // Values act as percent of a circle about (50,50): red spans 0 to 90 degrees and blue 90
        // to 270. So (70,80), near 56 degrees, is red, (20,50) at 180 is blue, and (70,20), near
        // 304, stays transparent.
        Bitmap chart = new PieChartRenderer().drawPieChart(100, 100, slices);
        // Angle 0 points right and grows clockwise: a quarter red, then half blue, then nothing
        assertEquals(Color.RED, chart.getPixel(70, 80));
        assertEquals(Color.BLUE, chart.getPixel(20, 50));
        assertEquals(0, Color.alpha(chart.getPixel(70, 20)));
    }
}
