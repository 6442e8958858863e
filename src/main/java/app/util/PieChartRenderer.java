/*
 * Renders a pie chart into a new bitmap by drawing filled wedges one after another, each sized by
 * its percentage. Slice carries a wedge's color, percentage and label, and Stamp pairs a long key
 * with a count.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;

public class PieChartRenderer{
    public static class Slice {
        public int color;
        public float percent;
        public String label;

        public Slice(int color, float percent, String label) {
            this.color = color;
            this.percent = percent;
            this.label = label;
        }
    }

    public Bitmap drawPieChart(int w, int h, ArrayList<Slice> slices) {

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // A 2-pixel inset on every side keeps the antialiased edge inside the bitmap.
        RectF rectf = new RectF(2, 2, w - 2, h - 2);

        Bitmap mutableBitmap = bitmap.copy(bitmap.getConfig(), true);
        Canvas canvas = new Canvas(mutableBitmap);

        float passed = 0;
        for (int i = 0; i < slices.size(); i++) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(slices.get(i).color);
            paint.setStyle(Paint.Style.FILL);
            // 25 percent becomes 90 degrees. Wedges start at 0 degrees, the 3 o'clock position,
            // and advance clockwise. Percentages are used as given, so a total under 100 leaves
            // the rest transparent and a total over 100 overlaps earlier wedges.
            float degree = slices.get(i).percent * 360 / 100;
            canvas.drawArc(rectf, passed, degree, true, paint);
            passed += degree;
        }

        return mutableBitmap;
    }

    /**
     * Pairs a group key with a count.
     */
    public static class Stamp {
        public long key;
        public int count;
        public Stamp(long key, int total){
            this.key = key;
            count = total;
        }
    }

}
