package app.util;

import com.maximevaysse.winemanager.R;

import java.util.Calendar;

/**
 *  This class is used to handle app background assets.
 *
 */
public abstract class BackgroundPicker {
    // Special case:
    // Daily pick : background based on the current date
    public static final int kDayBackgroundId = -2;

    // Background index mapped to background_black
    public static final int kBackgroundBlackId = 2;
    /**
     * Day of month mod 3 gives 0, 1 or 2; 2 becomes -1, so the daily pick never yields the black
     * background. Day 14 gives 2, so berries.
     */
    private static int pickDailyBackground() {
        // Selected background based on the current date
        int pickIndex = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) % 3;
        // Index 2 is replaced by the default background
        if (pickIndex == kBackgroundBlackId) pickIndex = -1;
        return getBackgroundResource(pickIndex);
    }

    /**
     * Unknown ids fall back to berries, so a bad stored preference still resolves to a drawable.
     */
    public static int getBackgroundResource(int backgroundId) {
        switch (backgroundId) {
            case -1:
                return R.drawable.background_berries;
            case 0:
                return R.drawable.background_fall;
            case 1:
                return R.drawable.background_vineyard;
            case kBackgroundBlackId:
                return R.drawable.background_black;
            // This case must not be reached from pickDailyBackground, which only passes -1, 0 or
            // 1, so the two methods cannot recurse without end.
            case kDayBackgroundId:
                return pickDailyBackground();
            default:
                return R.drawable.background_berries;
        }
    }
}
