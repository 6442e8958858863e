/*
 * Confirmation dialog for deleting a color, country, region or appellation. onCreateView sets a
 * title for the entity type and shows its name. It counts the bottles linked to the entity and
 * shows a warning with that count when there are any. On confirm, unlinkBottles moves each linked
 * bottle to another entity of the same kind. removeEntity then deletes the entity, and for a
 * country or region also the regions and appellations under it. Any other entity type matches no
 * branch and is left alone.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.maximevaysse.winemanager.R;
import com.maximevaysse.winemanager.WineApplication;
import com.maximevaysse.winemanager.model.BottleDao;

import app.db.entity.Appellation;
import app.db.entity.Bottle;
import app.db.entity.Color2;
import app.db.entity.Country;
import app.db.entity.DaoSession;
import app.db.entity.Region;

import app.util.Logger;
import app.util.StringUtils;

import org.greenrobot.greendao.AbstractDao;

import java.util.ArrayList;
import java.util.List;

public class DeleteEntityDialog extends EntityDialogFragment {

    /**
     * Delete the entity selected.
     */
    private void removeEntity() {
        // Colors and appellations are deleted through their DAO. Countries and regions are cleared
        // child-first: appellations, then regions, then the country itself.
        DaoSession daoSession = ((WineApplication) getActivity().getApplication()).getDaoSession();

        if (entity instanceof Color2) {
            daoSession.getColorDao().delete((Color2) entity);
        }
        else if (entity instanceof Country) {
            Country country = (Country) entity;

            List<Region> regions = country.getRegions();

            for (Region region : regions) {
                List<Appellation> appellations = region.getAppellations();

                for (Appellation appellation : appellations) {
                    appellation.delete();
                }

                region.delete();
            }

            country.delete();
        }
        else if (entity instanceof Region) {
            Region region = (Region) entity;

            List<Appellation> appellations = region.getAppellations();

            for (Appellation appellation : appellations) {
                appellation.delete();
            }

            region.delete();
        }
        else if (entity instanceof Appellation) {
            daoSession.getAppellationDao().delete((Appellation) entity);
        }
    }

    /**
     * Collect all bottles linked to the entity to delete.
     *
     * @return a list of bottle
     */
    private List collectBottles() {
        // Colors and appellations are matched by a query on the bottle's foreign key. Countries
        // and regions load every bottle and filter in memory along the appellation, region and
        // country links. Bottles without an appellation never match those two.
        AbstractDao entityDao =
            ((WineApplication) getActivity().getApplication()).getDaoSession().getBottleDao();

        List<Bottle> bottles = new ArrayList<>();

        if (entity instanceof Color2) {
            Color2 color = (Color2) entity;
            bottles.addAll(entityDao.queryBuilder().where(BottleDao.Properties.ColorId.eq(color.getId())).list());
        }
        else if (entity instanceof Country) {
            Country country = (Country) entity;
            // entityDao is a raw AbstractDao, so loadAll needs an unchecked cast here.
            for (Bottle bottle : (List<Bottle>) entityDao.loadAll()) {
                if (bottle.getAppellation() != null && bottle.getAppellation().getRegion() != null
                        && country.getId().equals(bottle.getAppellation().getRegion().getCountryId())) {
                    bottles.add(bottle);
                }
            }
        }
        else if (entity instanceof Region) {
            Region region = (Region) entity;
            for (Bottle bottle : (List<Bottle>) entityDao.loadAll()) {
                if (bottle.getAppellation() != null && region.getId().equals(bottle.getAppellation().getRegionId())) {
                    bottles.add(bottle);
                }
            }
        }
        else if (entity instanceof Appellation) {
            Appellation appellation = (Appellation) entity;
            bottles.addAll(entityDao.queryBuilder().where(BottleDao.Properties.AppellationId.eq(appellation.getId())).list());
        }

        return bottles;
    }

    /**
     * Get the entity type selected.
     *
     * @return the entity type selected.
     */
    private String entityTypeName() {
        if (entity instanceof Color2) {
            return getString(R.string.color);
        }
        else if (entity instanceof Country) {
            return getString(R.string.country);
        }
        else if (entity instanceof Region) {
            return getString(R.string.region);
        }
        else if (entity instanceof Appellation) {
            return getString(R.string.appellation);
        }

        // An unknown entity type yields an empty name.
        return "";
    }

    /**
     * Move the bottles of the entity to delete onto another existing entity
     */
    private void unlinkBottles() {
        // Each bottle is moved to the first entity of the same kind, in loadAll order, that is not
        // being deleted. For a country, that means an appellation whose region belongs to another
        // country. If no such entity exists, the bottle is neither changed nor updated.
        DaoSession daoSession = ((WineApplication) getActivity().getApplication()).getDaoSession();

        List<Bottle> bottles = collectBottles();

        for (Bottle bottle : bottles) {
            if (entity instanceof Color2) {
                for (Color2 color : daoSession.getColorDao().loadAll()) {
                    if (!color.getId().equals(((Color2) entity).getId())) {
                        bottle.setColor(color);
                        bottle.update();
                        break;
                    }
                }
            }
            else if (entity instanceof Country) {
                for (Appellation appellation : daoSession.getAppellationDao().loadAll()) {
                    if (!appellation.getRegion().getCountryId().equals(((Country) entity).getId())) {
                        bottle.setAppellation(appellation);
                        bottle.update();
                        break;
                    }
                }
            }
            else if (entity instanceof Region) {
                for (Appellation appellation : daoSession.getAppellationDao().loadAll()) {
                    if (!appellation.getRegionId().equals(((Region) entity).getId())) {
                        bottle.setAppellation(appellation);
                        bottle.update();
                        break;
                    }
                }
            }
            else if (entity instanceof Appellation) {
                for (Appellation appellation : daoSession.getAppellationDao().loadAll()) {
                    if (!appellation.getId().equals(((Appellation) entity).getId())) {
                        bottle.setAppellation(appellation);
                        bottle.update();
                        break;
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.dialog_delete_entity, container);
        // Stays empty when there is no entity, so the confirmation shows a blank name.
        String entityLabel = "";

        if (entity == null) {
            Logger.debug(getClass(), "Entity in DeleteEntityDialog is null!");
        } else {

            if (entity instanceof Color2) {
                getDialog().setTitle(getString(R.string.remove_color));
                entityLabel += ((Color2) entity).getName();
            }
            else if (entity instanceof Country) {
                getDialog().setTitle(getString(R.string.remove_country));
                entityLabel += ((Country) entity).getName();
            }
            else if (entity instanceof Region) {
                getDialog().setTitle(getString(R.string.remove_region));
                entityLabel += ((Region) entity).getName();
            }
            else if (entity instanceof Appellation) {
                getDialog().setTitle(getString(R.string.remove_appellation));
                entityLabel += ((Appellation) entity).getName();
            }

            entityLabel = StringUtils.capitalizeWords(entityLabel);
        }

        TextView confirmation = view.findViewById(R.id.delete_entity_confirmation);

        confirmation.setText(getString(R.string.remove_entity_confirmation, entityLabel));

        TextView warning = view.findViewById(R.id.delete_entity_warning);
        // Counted when the dialog opens. unlinkBottles collects the bottles again at confirm time.
        int bottleCount = collectBottles().size();
        if (bottleCount > 0) {
            warning.setVisibility(View.VISIBLE);
            // Format arguments are the bottle count, then the entity type name twice.
            warning.setText(getString(R.string.remove_entity_warning, bottleCount, entityTypeName(), entityTypeName()));
        } else {
            warning.setVisibility(View.GONE);
        }

        // Cancel action
        Button cancelButton = view.findViewById(R.id.cancel_entity_deletion);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        Button removeButton = view.findViewById(R.id.remove_entity_button);

        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Bottles must be moved before removeEntity runs, because collectBottles finds
                    // them through the entity's id and the relations that removeEntity deletes.
                    unlinkBottles();
                    removeEntity();

                    listener.onDeleted(entity);
                    dismiss();
                    // The return skips the failure callback. On an exception, the error is logged,
                    // onDeleteFailed is called, and the dialog stays open.
                    return;
                } catch (Exception e) {
                    Logger.error(DeleteEntityDialog.class, "Error while deleting entity:" + e);
                }

                listener.onDeleteFailed(entity);
            }
        });

        return view;
    }
}
