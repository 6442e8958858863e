/*
 * Drives a RecyclerView that lists one kind of entity (colors, countries, regions or
 * appellations), with an edit and a delete button on each row. Each setter clears all four lists,
 * sorts the given list in place by name and keeps it, so only that list is non-null afterwards.
 * Count, binding and click lookups then all read from it. A click hands the entity at the row's
 * current adapter position to the OnItemActionListener, and the caller decides what edit or delete
 * means.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.db.entity.Appellation;
import app.db.entity.Color2;
import app.db.entity.Country;
import app.db.entity.Region;
import app.util.StringUtils;

import com.maximevaysse.winemanager.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Shows one of four entity lists at a time. The first non-null list, checked in colors,
 * countries, regions, appellations order, drives the count, the binding and the click lookups.
 */
public final class EntityListAdapter extends RecyclerView.Adapter {
    /**
     * Receives the entity behind a row's edit or delete click.
     */
    private OnItemActionListener listener;

    private List colors;
    private List countries;
    private List regions;
    private List appellations;

    public EntityListAdapter(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Returns null when no list has been set. Otherwise the position must lie within the active
     * list, or List.get throws IndexOutOfBoundsException.
     */
    private Object getItem(int position) {
        Object item = null;
        if (colors != null) {
            item = colors.get(position);
        } else if (countries != null) {
            item = countries.get(position);
        } else if (regions != null) {
            item = regions.get(position);
        } else if (appellations != null) {
            item = appellations.get(position);
        }
        return item;
    }

    /**
     * Each setter calls this first so the list shown before stops winning the precedence. Without
     * it, setting regions after colors would still show colors.
     */
    private void clearLists() {
        colors = null;
        countries = null;
        regions = null;
        appellations = null;
    }

    public void setColors(List colors) {
        clearLists();
        // Sorts the caller's own list in place and then keeps that same list. The list and every
        // name must be non-null, and every element must be a Color2. String.compareTo is
        // case-sensitive, so "Zinfandel" sorts before "alsace" because uppercase letters come
        // first.
        Collections.sort(colors, (o1, o2) -> {
            Color2 color1 = (Color2) o1;
            Color2 color2 = (Color2) o2;
            return color1.getName().compareTo(color2.getName());
        });
        this.colors = colors;
    }

    public void setCountries(List countries) {
        clearLists();
        // Same in-place, case-sensitive name sort, with every element cast to Country.
        Collections.sort(countries, (o1, o2) -> {
            Country country1 = (Country) o1;
            Country country2 = (Country) o2;
            return country1.getName().compareTo(country2.getName());
        });
        this.countries = countries;
    }

    public void setRegions(List regions) {
        clearLists();
        // Same in-place, case-sensitive name sort, with every element cast to Region.
        Collections.sort(regions, (o1, o2) -> {
            Region region1 = (Region) o1;
            Region region2 = (Region) o2;
            return region1.getName().compareTo(region2.getName());
        });
        this.regions = regions;
    }

    public void setAppellations(List appellations) {
        clearLists();
        // Same in-place, case-sensitive name sort, with every element cast to Appellation.
        Collections.sort(appellations, (o1, o2) -> {
            Appellation appellation1 = (Appellation) o1;
            Appellation appellation2 = (Appellation) o2;
            return appellation1.getName().compareTo(appellation2.getName());
        });
        this.appellations = appellations;
    }

    @Override
    public int getItemCount() {
        // Stays 0 when no list has been set, so an empty adapter shows no rows.
        int size = 0;
        if (colors != null) {
            size = colors.size();
        } else if (countries != null) {
            size = countries.size();
        } else if (regions != null) {
            size = regions.size();
        } else if (appellations != null) {
            size = appellations.size();
        }
        return size;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((EntityViewHolder) holder, position);
    }

    /**
     * The label is the name with each word capitalized. The click handlers call getItem with
     * holder.getAdapterPosition() when clicked rather than the bound position, so a row that has
     * since moved still reports the entity now under it.
     */
    public void bindItem(final EntityViewHolder holder, int position) {
        // The label stays blank if no list is set.
        String name = "";
        if (colors != null) {
            name = ((Color2) colors.get(position)).getName();
        } else if (countries != null) {
            name = ((Country) countries.get(position)).getName();
        } else if (regions != null) {
            name = ((Region) regions.get(position)).getName();
        } else if (appellations != null) {
            name = ((Appellation) appellations.get(position)).getName();
        }
        holder.label.setText(StringUtils.capitalizeWords(name));
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onEdit(getItem(holder.getAdapterPosition()));
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDelete(getItem(holder.getAdapterPosition()));
            }
        });
        // The last remaining entity cannot be deleted
        if (getItemCount() == 1) {
            // INVISIBLE rather than GONE keeps the button's space, so the row's layout matches the
            // others.
            holder.deleteButton.setVisibility(View.INVISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public EntityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_manage_database, parent, false);
        return new EntityViewHolder(view);
    }

    /**
     * Looks up the label and both buttons once per inflated row, so rebinding skips findViewById.
     */
    static class EntityViewHolder extends RecyclerView.ViewHolder {
        TextView label;
        FrameLayout editButton;
        FrameLayout deleteButton;

        EntityViewHolder(View view) {
            super(view);
            label = view.findViewById(R.id.label_entity_manage_database);
            editButton = view.findViewById(R.id.edit_entity_manage_database);
            deleteButton = view.findViewById(R.id.delete_entity_manage_database);
        }
    }

    /**
     * Entities arrive as Object, so the implementer casts them to the type of the list currently
     * shown.
     */
    public interface OnItemActionListener {
        void onEdit(Object entity);

        void onDelete(Object entity);
    }
}
