/*
 * Draws a pie chart of the unconsumed bottles in the cellar picked in one spinner, grouped by the
 * criterion picked in the other (color, region, appellation, vintage or fill), and writes a legend
 * of colored swatches with percentages below it. onCreateView loads the cellars once, fills both
 * spinners and draws. Any later selection in either spinner redraws through onItemSelected.
 * Bottles are counted by summing getRating() over unconsumed bottles, both in countBottles for the
 * total and inside each group. Every exception thrown while drawing is caught and replaced by the
 * "no data" message. Up to four of the largest groups get their own slices, and a fifth "others"
 * slice is added when there are more than four possible groups.
 */
package app.bottle.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.maximevaysse.winemanager.R;
import com.maximevaysse.winemanager.WineApplication;

import app.db.entity.Appellation;
import app.db.entity.Bottle;
import app.db.entity.Cellar;
import app.db.entity.Color2;
import app.db.entity.Region;
import app.db.entity.Shelf;
import app.util.Logger;
import app.util.PieChartRenderer;
import app.util.StringUtils;
import org.greenrobot.greendao.AbstractDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Create the fragment to show statistics.
 */
public class StatisticsFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    /**
     * Views
     */
    private ImageView chartView;
    /**
     * The selected position indexes directly into cellars, so the spinner entries must stay in the
     * same order as that list.
     */
    private Spinner cellarSpinner;
    private Spinner criteriaSpinner;
    /**
     * Holds the legend rows. Each drawing clears both this and emptyLayout, so only one of them
     * shows content at a time.
     */
    private LinearLayout dataLayout;
    private LinearLayout emptyLayout;

    /**
     * Intern variables
     */
    private List cellars;
    /**
     * Indexes 0 to 3 color the largest groups and index 4 colors the "others" slice. The legend
     * reads swatch colors from this array by slice index, not from the slices themselves.
     */
    private int[] sliceColors = new int[] {
            Color.RED,
            Color.BLUE,
            Color.GREEN,
            Color.YELLOW,
            Color.BLACK
    };

    /**
     * Context
     */
    private Context context;

    /**
     * Reset criteria spinner with all criteria.
     */
    private void populateCriteria() {
        // drawChart picks its branch by comparing the selected text to these same strings, so
        // renaming a resource changes both sides at once.
        List<String> criteria = new ArrayList<>();
        criteria.add(getResources().getString(R.string.color));
        criteria.add(getResources().getString(R.string.region));
        criteria.add(getResources().getString(R.string.appellation));
        criteria.add(getResources().getString(R.string.vintage));
        criteria.add(getResources().getString(R.string.remplissage));

        ArrayAdapter<String> criteriaAdapter = new ArrayAdapter<>(context, R.layout.spinner_custom, criteria);
        criteriaSpinner.setAdapter(criteriaAdapter);
    }

    /**
     * Reset cellar spinner with all cellars.
     */
    private void populateCellars() {
        // One name per cellar, in cellars order, so a spinner position maps straight back to a
        // Cellar.
        List<String> cellarNames = new ArrayList<>();
        for (int i = 0; i < cellars.size(); i++)
            cellarNames.add(StringUtils.capitalizeWords(((Cellar) cellars.get(i)).getName()));

        ArrayAdapter<String> cellarAdapter = new ArrayAdapter<>(context, R.layout.spinner_custom, cellarNames);
        cellarSpinner.setAdapter(cellarAdapter);
    }

    /**
     * Show "No data" message.
     */
    private void showNoData() {
        // Clears the chart image and both layouts before adding the message, so no legend from an
        // earlier chart is left behind.
        emptyLayout.removeAllViewsInLayout();
        chartView.setImageDrawable(null);
        dataLayout.removeAllViewsInLayout();
        TextView errortxt = new TextView(context);
        errortxt.setText(getResources().getString(R.string.pas_de_donnees));
        errortxt.setTextSize(25);
        LinearLayout.LayoutParams dataParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dataParams.gravity = Gravity.CENTER;
        errortxt.setLayoutParams(dataParams);
        emptyLayout.addView(errortxt);
    }

    /**
     * Draw a chart.
     *
     * @see PieChartRenderer
     */
    private void drawChart() {
        // Define some variables
        int pos = cellarSpinner.getSelectedItemPosition();
        // Assumes the cellar spinner has a selection. With no adapter, the position is negative,
        // get throws, and the callers' catch shows the no-data message.
        Cellar cellar = (Cellar) cellars.get(pos);
        // countBottles resets the cached shelves and bottles, so the getShelves loop below reads
        // the same fresh data that the total was computed from.
        int nbTotal = countBottles(cellar);
        String criteria = criteriaSpinner.getSelectedItem().toString();
        PieChartRenderer pvr = new PieChartRenderer();
        ArrayList<PieChartRenderer.Slice> slices = new ArrayList<>();

        // Create Stamp list and search for no consumed wine
        ArrayList<PieChartRenderer.Stamp> stamps = new ArrayList<>();
        // Group keys already seen, so each key gets exactly one stamp in stamps.
        ArrayList<Long> listId= new ArrayList<>();
        List<Bottle> listBottles = new ArrayList<>();
        // A bottle with a null consumed flag counts as not consumed, matching the rule used in
        // countBottles.
        for (Shelf shelf : cellar.getShelves())
            for (Bottle bottle : shelf.getBottles())
                if (bottle.getConsumed() == null || !bottle.getConsumed())
                    listBottles.add(bottle);

        // Sort bottles by criteria
        int capacity = cellar.getCapacity();
        if (criteria.equals(getResources().getString(R.string.color))) {
            for (int i = 0; i < listBottles.size(); i++) {
                // The boxed color id is unboxed to long here, so a bottle with a null color id
                // throws, and the callers show the no-data message.
                long id = listBottles.get(i).getColorId();
                // Each stamp holds a group key in its key field and the summed getRating()
                // of that group's bottles as its count; listId keeps each key to a single stamp.
                if (!listId.contains(id)) {
                    stamps.add(new PieChartRenderer.Stamp(id, listBottles.get(i).getRating()));
                    listId.add(id);
                } else {
                    for (int j = 0; j < stamps.size(); j++) {
                        if (stamps.get(j).key == id) {
                            stamps.set(j, new PieChartRenderer.Stamp(id, stamps.get(j).count + listBottles.get(i).getRating()));

                        }
                    }
                }
            }
            // Rank the groups, the biggest first
            ArrayList<PieChartRenderer.Stamp> top = new ArrayList<>();
            // Each stamp is inserted at the first of the first four positions whose count is not
            // larger than its own. It is dropped if all four are larger. Example: counts 5, 3 and
            // 8 give [5], then [5,3], then [8,5,3]. Inserting never removes entries, so top can
            // grow past four.
            for (PieChartRenderer.Stamp stamp : stamps) {
                for (int j = 0; j < 4; j++) {
                    if (top.size() <= j)
                        top.add(j, stamp);
                    else if (top.get(j).count > stamp.count)
                        continue;
                    else
                        top.add(j, stamp);
                    // Stops after the single insertion, so a stamp never lands in top twice.
                    break;
                }
            }
            AbstractDao colorDao = ((WineApplication) context.getApplicationContext()).getDaoSession().getColorDao();
            // When the color table has more than four rows, only top positions 0 to 3 get slices,
            // and whatever percentage is left goes to "others".
            if (colorDao.count() > 4) {
                for (int j = 0; j < 4; j++) {
                    if (j < top.size()) {
                        int currentSize = top.get(j).count;
                        String txtColor = "";
                        Color2 color = (Color2) colorDao.load(top.get(j).key);
                        if (color != null) {
                            if (color.getName() != null)
                                txtColor = color.getName();
                        }
                        // Integer division truncates each share. For example, 1 bottle out of 3
                        // gives 33, not 33.33.
                        slices.add(new PieChartRenderer.Slice(this.sliceColors[j],
                                (currentSize * 100 / nbTotal), txtColor));
                    }
                }
                // Example: group shares of 60 and 33 sum to 93, so the "others" slice gets 7.
                int temp = 0;
                for (PieChartRenderer.Slice slice : slices)
                    temp+= slice.percent;
                slices.add(new PieChartRenderer.Slice(this.sliceColors[4], (100-temp), getResources().getString(R.string.autres)));
            } else {
                // With at most four colors, no "others" slice is made. The last slice gets one
                // extra point to make up for truncation: counts 1, 1 and 1 of 3 give 33, 33 and
                // 34.
                for (int j = 0; j < top.size(); j++) {
                    if (j + 1 != top.size())
                        slices.add(new PieChartRenderer.Slice(this.sliceColors[j],
                                (top.get(j).count * 100 / nbTotal), ((Color2) colorDao.load(top.get(j).key)).getName())
                        );
                    else
                        slices.add(new PieChartRenderer.Slice(this.sliceColors[j],
                                (top.get(j).count * 100 / nbTotal + 1), ((Color2) colorDao.load(top.get(j).key)).getName())
                        );
                }
            }
        } else if (criteria.equals(getResources().getString(R.string.region))) {
            for (int i = 0; i < listBottles.size(); i++) {
                // The region comes from each bottle's appellation, so a bottle without an
                // appellation throws here.
                long id = listBottles.get(i).getAppellation().getRegionId();
                if (!listId.contains(id)) {
                    stamps.add(new PieChartRenderer.Stamp(id, listBottles.get(i).getRating()));
                    listId.add(id);
                }
                else
                    for (int j = 0; j < stamps.size(); j++)
                        if (stamps.get(j).key == id)
                            stamps.set(j, new PieChartRenderer.Stamp(id, stamps.get(j).count + listBottles.get(i).getRating()));
            }
            // Rank the groups, the biggest first
            ArrayList<PieChartRenderer.Stamp> top = new ArrayList<>();
            for (PieChartRenderer.Stamp stamp : stamps) {
                for (int j = 0; j < 4; j++) {
                    if (top.size() <= j)
                        top.add(j, stamp);
                    else if (top.get(j).count > stamp.count)
                        continue;
                    else
                        top.add(j, stamp);
                    break;
                }
            }
            AbstractDao regionDao = ((WineApplication) context.getApplicationContext()).getDaoSession().getRegionDao();
            // Same slicing rule as for colors, but the table counted is regions, and a missing
            // region row throws on getName.
            if (regionDao.count() > 4) {
                for (int j = 0; j < 4; j++) {
                    if (j < top.size()) {
                        int currentSize = top.get(j).count;
                        slices.add(new PieChartRenderer.Slice(this.sliceColors[j],
                                (currentSize * 100 / nbTotal), ((Region) regionDao.load(top.get(j).key)).getName())
                        );
                    }
                }
                int temp = 0;
                for (PieChartRenderer.Slice slice : slices)
                    temp+= slice.percent;
                slices.add(new PieChartRenderer.Slice(this.sliceColors[4], (100-temp), getResources().getString(R.string.autres)));
            } else {
                for (int j = 0; j < top.size(); j++) {
                    if (j + 1 != top.size())
                        slices.add(new PieChartRenderer.Slice(this.sliceColors[j],
                                (top.get(j).count * 100 / nbTotal), ((Region) regionDao.load(top.get(j).key)).getName())
                        );
                    else
                        slices.add(new PieChartRenderer.Slice(this.sliceColors[j],
                                (top.get(j).count * 100 / nbTotal + 1), ((Region) regionDao.load(top.get(j).key)).getName())
                        );
                }
            }
        } else if (criteria.equals(getResources().getString(R.string.appellation))) {
            for (int i = 0; i < listBottles.size(); i++) {
                // Groups by appellation id, using the same stamp summing as for colors.
                long id = listBottles.get(i).getAppellationId();
                if (!listId.contains(id)) {
                    stamps.add(new PieChartRenderer.Stamp(id, listBottles.get(i).getRating()));
                    listId.add(id);
                } else {
                    for (int j = 0; j < stamps.size(); j++) {
                        if (stamps.get(j).key == id) {
                            stamps.set(j, new PieChartRenderer.Stamp(id, stamps.get(j).count + listBottles.get(i).getRating()));

                        }
                    }
                }
            }
            // Rank the groups, the biggest first
            ArrayList<PieChartRenderer.Stamp> top = new ArrayList<>();
            for (PieChartRenderer.Stamp stamp : stamps) {
                for (int j = 0; j < 4; j++) {
                    if (top.size() <= j)
                        top.add(j, stamp);
                    else if (top.get(j).count > stamp.count)
                        continue;
                    else
                        top.add(j, stamp);
                    break;
                }
            }
            AbstractDao appellationDao = ((WineApplication) context.getApplicationContext()).getDaoSession().getAppellationDao();
            // Same slicing rule as for colors, with the appellation table deciding whether an
            // "others" slice is used.
            if (appellationDao.count() > 4) {
                for (int j = 0; j < 4; j++) {
                    if (j < top.size()) {
                        int currentSize = top.get(j).count;
                        slices.add(new PieChartRenderer.Slice(this.sliceColors[j],
                                (currentSize * 100 / nbTotal), ((Appellation) appellationDao.load(top.get(j).key)).getName())
                        );
                    }
                }
                int temp = 0;
                for (PieChartRenderer.Slice slice : slices)
                    temp+= slice.percent;
                slices.add(new PieChartRenderer.Slice(this.sliceColors[4], (100-temp), getResources().getString(R.string.autres)));
            } else {
                for (int j = 0; j < top.size(); j++) {
                    if (j + 1 != top.size())
                        slices.add(new PieChartRenderer.Slice(this.sliceColors[j],
                                (top.get(j).count * 100 / nbTotal), ((Appellation) appellationDao.load(top.get(j).key)).getName())
                        );
                    else
                        slices.add(new PieChartRenderer.Slice(this.sliceColors[j],
                                (top.get(j).count * 100 / nbTotal + 1), ((Appellation) appellationDao.load(top.get(j).key)).getName())
                        );
                }
            }
        } else if (criteria.equals(getResources().getString(R.string.vintage))) {
            for (int i = 0; i < listBottles.size(); i++) {
                // A vintage of 0 forms its own group, and vintageLabel shows it with the
                // unknown-vintage label.
                long id = listBottles.get(i).getVintage();
                if (!listId.contains(id)) {
                    stamps.add(new PieChartRenderer.Stamp(id, listBottles.get(i).getRating()));
                    listId.add(id);
                }
                else
                    for (int j = 0; j < stamps.size(); j++)
                        if (stamps.get(j).key == id)
                            stamps.set(j, new PieChartRenderer.Stamp(id, stamps.get(j).count + listBottles.get(i).getRating()));
            }
            // Rank the groups, the biggest first
            ArrayList<PieChartRenderer.Stamp> top = new ArrayList<>();
            for (PieChartRenderer.Stamp stamp : stamps) {
                for (int j = 0; j < 4; j++) {
                    if (top.size() <= j)
                        top.add(j, stamp);
                    else if (top.get(j).count > stamp.count)
                        continue;
                    else
                        top.add(j, stamp);
                    break;
                }
            }
            // Unlike the other criteria, vintage has no table to count, so the number of vintages
            // decides whether an "others" slice is used.
            if (stamps.size() > 4) {
                for (int j = 0; j < 4; j++) {
                    // Same test as j < top.size(): fewer than four groups leave the unused colors
                    // out.
                    if (j + 1 <= top.size()) {
                        int currentSize = top.get(j).count;
                        String txt = vintageLabel(top.get(j).key);
                        slices.add(new PieChartRenderer.Slice(this.sliceColors[j], (currentSize * 100 / nbTotal), txt)
                        );
                    }
                }
                int temp = 0;
                for (PieChartRenderer.Slice slice : slices)
                    temp+= slice.percent;
                slices.add(new PieChartRenderer.Slice(this.sliceColors[4], (100-temp), getResources().getString(R.string.autres)));
            } else {
                for (int j = 0; j < top.size(); j++) {
                    // The label is built before the branch, since both the middle slices and the
                    // last slice need it.
                    String txt = vintageLabel(top.get(j).key);
                    if (j + 1 != top.size())
                        slices.add(new PieChartRenderer.Slice(this.sliceColors[j], (top.get(j).count * 100 / nbTotal), txt));
                    else
                        slices.add(new PieChartRenderer.Slice(this.sliceColors[j], (top.get(j).count * 100 / nbTotal + 1), txt));
                }
            }
        } else if (criteria.equals(getResources().getString(R.string.remplissage))) {
            // Fill is the counted bottles as a percentage of capacity, capped at 100. For example,
            // 30 bottles in a capacity of 40 gives 75 occupied and 25 free. A capacity of 0 throws
            // ArithmeticException, and the callers show the no-data message.
            int textSized = (nbTotal * 100) / capacity;
            if (textSized > 100)
                textSized=100;
            // The fill slices use RED and BLUE, the same colors as sliceColors 0 and 1, so the
            // legend swatches match the chart.
            slices.add(new PieChartRenderer.Slice(Color.RED, textSized, getResources().getString(R.string.espace_occupe)));
            slices.add(new PieChartRenderer.Slice(Color.BLUE, 100-textSized, getResources().getString(R.string.espace_libre)));
        }

        // Get screen size
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The default display's full size is read, and its height later sets the chart's
        // dimensions.
        Display display = wm.getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);

        // Adjust percent to 100%
        float currentTotal = 0;
        // After the shares are summed, the last slice absorbs any difference from 100. For
        // example, 60, 30 and 11 add up to 101, so the last slice becomes 10.
        for (int j = 0; j < slices.size(); j++) {
            currentTotal += slices.get(j).percent;
            if (j + 1 == slices.size() && currentTotal != 100)
                slices.get(j).percent = slices.get(j).percent + (100 - currentTotal);
        }

        // Draw graphic
        chartView.setImageBitmap(pvr.drawPieChart(screenSize.y/3, screenSize.y/3, slices));

        // Draw legend
        dataLayout.removeAllViewsInLayout();
        // Clearing the no-data message here means a successful redraw replaces an earlier failure.
        emptyLayout.removeAllViewsInLayout();
        for(int i=0; i<slices.size(); i++) {
            LinearLayout.LayoutParams dataParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView vwColor = new TextView(context);
            vwColor.setLayoutParams(dataParams);
            vwColor.setText("  ");
            // The swatch takes sliceColors at the same index as the slice, relying on every branch
            // having used that array in order.
            vwColor.setBackgroundColor(this.sliceColors[i]);
            TextView vwtxt = new TextView(context);
            vwtxt.setLayoutParams(dataParams);
            vwtxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            // Percentages are printed as floats, for example "Red 33.0% ".
            vwtxt.setText(" " + StringUtils.capitalizeWords(slices.get(i).label) + " " + Float.toString(slices.get(i).percent) + "% ");
            vwtxt.setTextColor(Color.BLACK);
            dataLayout.addView(vwColor);
            dataLayout.addView(vwtxt);
        }
    }

    /**
     * The vintage as the chart names it; a vintage of 0 is shown with the unknown-vintage label.
     */
    private String vintageLabel(long vintage) {
        // Any non-zero vintage is shown as its plain number.
        return vintage == 0 ? getString(R.string.unknown_vintage) : Long.toString(vintage);
    }

    /**
     * Count bottles in a cellar, considering that a wine of 2 bottles is simply 2.
     *
     * @param cellar The cellar to count
     * @return The count of bottles in the cellar
     */
    public static int countBottles(Cellar cellar) {
        int i = 0;
        // Resetting drops the cached relation lists, so the shelves and bottles are read from the
        // database again instead of from an earlier load.
        cellar.resetShelves();
        for (Shelf shelf : cellar.getShelves()) {
            shelf.resetBottles();
            for (Bottle bottle : shelf.getBottles())
                if (bottle.getConsumed() == null || !bottle.getConsumed())
                    i += bottle.getRating();
        }
        return i;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured before onCreateView, which needs it for the DAO and for building views.
        this.context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_statistics, container, false);

        // Get views
        chartView = root.findViewById(R.id.imgStats);
        cellarSpinner = root.findViewById(R.id.spiCave);
        // Both spinners share this fragment as their listener, so a change in either one redraws
        // with the current selection of both.
        cellarSpinner.setOnItemSelectedListener(this);
        criteriaSpinner = root.findViewById(R.id.spiCriteres);
        criteriaSpinner.setOnItemSelectedListener(this);
        dataLayout = root.findViewById(R.id.layDonnees);
        emptyLayout = root.findViewById(R.id.layPasDeDonnees);

        // Populate
        cellars = ((WineApplication) context.getApplicationContext()).getDaoSession().getCellarDao().loadAll();
        // With no cellars, or no bottles in the whole database, the spinners are left empty and
        // only the message is shown.
        if (cellars.size() == 0 || ((WineApplication)context.getApplicationContext()).getDaoSession().getBottleDao().count() == 0) {
            showNoData();
        } else {
            populateCriteria();
            populateCellars();
            try {
                // The first chart is drawn right away. The spinners' own initial selection
                // callbacks may then draw it again.
                drawChart();
            } catch (Exception e) {
                Logger.error(this.getClass(), "Error while loading charts : " + e.toString());
                showNoData();
            }
        }
        return root;
    }

    @Override
    public void onItemSelected(AdapterView parentView, View v, int position, long id) {
        try {
            drawChart();
        } catch (Exception e) {
            Logger.error(this.getClass(), "Error while loading charts : " + e.toString());
            showNoData();
        }
    }

    @Override
    public void onNothingSelected(AdapterView parentView) {}
}
