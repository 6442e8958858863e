/*
 * Fills a greenDAO database with reference rows, or applies one targeted change, from an AsyncTask
 * started with a splash-screen activity. doInBackground picks the work by initMode: mode 0 runs
 * insertAll, which calls the insert methods in a fixed order and publishes hard-coded percentages
 * between them; other modes call WineDao or rewrite a single table. Each insert method fetches its
 * DAO from the application's DaoSession and builds unsaved entities through create helpers that
 * upper-case names. Country, region and appellation rows are chained by the ids that insert
 * returns, so they must be written in that order.
 */
package wine.init;

import android.os.AsyncTask;
import android.util.Log;

import com.maximevaysse.winemanager.R;
import com.maximevaysse.winemanager.WineApplication;
import com.maximevaysse.winemanager.activies.SplashScreenActivity;

import app.db.entity.Appellation;
import app.db.entity.Background;
import app.db.entity.CellarType;
import app.db.entity.Color2;
import app.db.entity.Country;
import app.db.entity.Currency;
import app.db.entity.Region;
import app.db.entity.WineType;
import app.database.WineDao;
import app.util.Logger;
import org.greenrobot.greendao.AbstractDao;

/**
 * Runs its work on an AsyncTask worker thread with no input, publishes String progress messages
 * and produces no result. It reaches the DAOs and the localized strings only through the stored
 * activity, both from the worker thread and from the main-thread callbacks.
 */
public class DatabaseInitTask extends AsyncTask<Void, String, Void> {

    /**
     * Supplies the application object, which is cast to WineApplication to reach the DaoSession.
     * It also supplies the localized strings and receives the progress messages and the
     * tablesInitialized flag. Only onProgressUpdate checks it for null; the insert methods,
     * doInBackground and onPostExecute dereference it directly, so the task needs a non-null
     * activity whose application is a WineApplication.
     */
    private SplashScreenActivity activity;
    /**
     * Selects the branch in doInBackground: 0 seeds every table, 1 and 2 call WineDao, 4 inserts
     * currencies and 5 rewrites backgrounds. With any other value the task does no database work,
     * but it still publishes the 0 message and still ends through onPostExecute.
     */
    private int initMode;

    /**
     * Stores both arguments as given and validates neither; no work starts until the caller
     * executes the task, and an unknown mode only shows up later as the branch in doInBackground
     * that does nothing.
     */
    public DatabaseInitTask(SplashScreenActivity splashScreenActivity, int initMode) {
        this.activity = splashScreenActivity;
        this.initMode = initMode;
    }

    /**
     * Inserts the USA country row, then 38 regions under it, then the appellations of each region,
     * using the id returned by each insert as the foreign key of the next level. No transaction is
     * opened here, so each insert stands alone: if one throws, the rows before it remain and the
     * method stops. It publishes six progress values, 33 through 62, which fall between the 31 and
     * 65 that insertAll sends around this call.
     */
    private void insertUsaRegions() {
        long currentCountryId;
        // The cast to WineApplication throws ClassCastException if the activity's application is
        // of another type; every insert method repeats this same lookup instead of sharing one DAO
        // session reference.
        AbstractDao<Country, Long> countryDao = ((WineApplication)this.activity.getApplication()).getDaoSession().getCountryDao();
        Country country = new Country();
        country.setName("USA");
        // greenDAO's insert returns the new row id, and keeping it is what lets each region below
        // point at this country. Nothing here checks for an existing USA row before inserting.
        currentCountryId = countryDao.insert(country);
        // The region DAO is used only after the country id exists, because every region built
        // below needs that id as its country id.
        final AbstractDao<Region, Long> regionDao = ((WineApplication)this.activity.getApplication()).getDaoSession().getRegionDao();
        // Each region id is kept in its own local so the appellation blocks below can attach to
        // it. The lowercase "arizona" is still stored as "ARIZONA" because createRegion
        // upper-cases every name.
        long arizonaId = regionDao.insert(createRegion("arizona", currentCountryId));
        long arkansasId = regionDao.insert(createRegion("Arkansas", currentCountryId));
        // California is split into seven regions that share the "California - " prefix, each with
        // its own id, so each appellation below is tied to one sub-area and not to the state as a
        // whole.
        long centralCoastId = regionDao.insert(createRegion("California - Central Coast", currentCountryId));
        long centralValleyId = regionDao.insert(createRegion("California - Central Valley", currentCountryId));
        long klamathMountainsId = regionDao.insert(createRegion("California - Klamath Mountains", currentCountryId));
        long northCoastId = regionDao.insert(createRegion("California - North Coast", currentCountryId));
        long sierraFoothillsId = regionDao.insert(createRegion("California - Sierra Foothills", currentCountryId));
        long cascadeFoothillsId = regionDao.insert(createRegion("California - Cascade Foothills", currentCountryId));
        long southCoastId = regionDao.insert(createRegion("California - South Coast", currentCountryId));
        long coloradoId = regionDao.insert(createRegion("Colorado", currentCountryId));
        long connecticutId = regionDao.insert(createRegion("Connecticut", currentCountryId));
        long idahoId = regionDao.insert(createRegion("Idaho", currentCountryId));
        long illinoisId = regionDao.insert(createRegion("Illinois", currentCountryId));
        long indianaId = regionDao.insert(createRegion("Indiana", currentCountryId));
        long iowaId = regionDao.insert(createRegion("Iowa", currentCountryId));
        long kentuckyId = regionDao.insert(createRegion("Kentucky", currentCountryId));
        long louisianaId = regionDao.insert(createRegion("Louisiana", currentCountryId));
        long marylandId = regionDao.insert(createRegion("Maryland", currentCountryId));
        long massachusettsId = regionDao.insert(createRegion("Massachusetts", currentCountryId));
        long michiganId = regionDao.insert(createRegion("Michigan", currentCountryId));
        long minnesotaId = regionDao.insert(createRegion("Minnesota", currentCountryId));
        // This percentage is sent partway through the region list only because of where the line
        // sits. 33 falls between the 31 sent before this method and the 37 sent inside the Central
        // Coast block. These literals are not recalculated when rows are added or moved, so the
        // sequence has to be kept rising by hand.
        publishProgress(activity.getString(R.string.db_init, 33));
        long mississippiId = regionDao.insert(createRegion("Mississippi", currentCountryId));
        long missouriId = regionDao.insert(createRegion("Missouri", currentCountryId));
        long newJerseyId = regionDao.insert(createRegion("New Jersey", currentCountryId));
        long newMexicoId = regionDao.insert(createRegion("New Mexico", currentCountryId));
        long newYorkId = regionDao.insert(createRegion("New York", currentCountryId));
        long northCarolinaId = regionDao.insert(createRegion("North Carolina", currentCountryId));
        long ohioId = regionDao.insert(createRegion("Ohio", currentCountryId));
        long oklahomaId = regionDao.insert(createRegion("Oklahoma", currentCountryId));
        long oregonId = regionDao.insert(createRegion("Oregon", currentCountryId));
        long pennsylvaniaId = regionDao.insert(createRegion("Pennsylvania", currentCountryId));
        long rhodeIslandId = regionDao.insert(createRegion("Rhode Island", currentCountryId));
        long tennesseeId = regionDao.insert(createRegion("Tennessee", currentCountryId));
        long texasId = regionDao.insert(createRegion("Texas", currentCountryId));
        long virginiaId = regionDao.insert(createRegion("Virginia", currentCountryId));
        long washingtonId = regionDao.insert(createRegion("Washington", currentCountryId));
        long westVirginiaId = regionDao.insert(createRegion("West Virginia", currentCountryId));
        long wisconsinId = regionDao.insert(createRegion("Wisconsin", currentCountryId));
        AbstractDao<Appellation, Long> appellationDao;
        // The appellation DAO is fetched after every region insert has returned, because each
        // appellation takes one of those region ids; the id locals are the only link between the
        // two tables in this method.
        appellationDao = ((WineApplication)this.activity.getApplication()).getDaoSession().getAppellationDao();

        // ARIZONA
        appellationDao.insert(createAppellation("Sonoita", arizonaId));

        // ARKANSAS
        appellationDao.insert(createAppellation("Altus", arkansasId));
        // Each appellation takes the id of the region whose comment block it sits in. Order within
        // a block changes nothing about the link; only the id passed to createAppellation decides
        // the region.
        appellationDao.insert(createAppellation("Arkansas Mountain", arkansasId));
        appellationDao.insert(createAppellation("Orzark Mountain (Arkansas)", arkansasId));

        // CENTRAL COAST
        appellationDao.insert(createAppellation("Arroyo Grande Valley", centralCoastId));
        appellationDao.insert(createAppellation("Arroyo Seco", centralCoastId));
        appellationDao.insert(createAppellation("Ballard Ca", centralCoastId));
        appellationDao.insert(createAppellation("Ben Lomond Mountain", centralCoastId));
        appellationDao.insert(createAppellation("Carmel Valley", centralCoastId));
        appellationDao.insert(createAppellation("Central Coast", centralCoastId));
        appellationDao.insert(createAppellation("Chalone", centralCoastId));
        appellationDao.insert(createAppellation("Cienega Valley", centralCoastId));
        appellationDao.insert(createAppellation("Edna Valley", centralCoastId));
        appellationDao.insert(createAppellation("Hames Valley", centralCoastId));
        appellationDao.insert(createAppellation("Happy Canyon of Santa Barbara", centralCoastId));
        appellationDao.insert(createAppellation("Lime Kiln Valley", centralCoastId));
        appellationDao.insert(createAppellation("Livermore Valley", centralCoastId));
        appellationDao.insert(createAppellation("Monterey", centralCoastId));
        appellationDao.insert(createAppellation("Mt. Harlan", centralCoastId));
        appellationDao.insert(createAppellation("Pacheco Pass", centralCoastId));
        appellationDao.insert(createAppellation("Paicines", centralCoastId));
        appellationDao.insert(createAppellation("Paso Robles", centralCoastId));
        appellationDao.insert(createAppellation("San Antonio Valley", centralCoastId));
        appellationDao.insert(createAppellation("San Benito", centralCoastId));
        appellationDao.insert(createAppellation("San Bernabe", centralCoastId));
        // 37 is emitted in the middle of the Central Coast list. Its value depends on the position
        // of this line, not on how many rows have been written so far.
        publishProgress(activity.getString(R.string.db_init, 37));
        appellationDao.insert(createAppellation("San Francisco Bay", centralCoastId));
        appellationDao.insert(createAppellation("San Lucas", centralCoastId));
        appellationDao.insert(createAppellation("San Ysidro District", centralCoastId));
        appellationDao.insert(createAppellation("Santa Clara Valley", centralCoastId));
        appellationDao.insert(createAppellation("Santa Cruz Mountains", centralCoastId));
        appellationDao.insert(createAppellation("Santa Lucia Highlands", centralCoastId));
        appellationDao.insert(createAppellation("Santa Maria Valley", centralCoastId));
        appellationDao.insert(createAppellation("Sta. Rita Hills", centralCoastId));
        appellationDao.insert(createAppellation("Santa Ynez Valley", centralCoastId));
        appellationDao.insert(createAppellation("York Mountain", centralCoastId));

        // CENTRAL VALLEY
        appellationDao.insert(createAppellation("Alta Mesa", centralValleyId));
        // All Central Valley rows attach to centralValleyId. The id returned for each appellation
        // is discarded, because nothing in this class refers to an appellation afterwards.
        appellationDao.insert(createAppellation("Borden Ranch", centralValleyId));
        appellationDao.insert(createAppellation("Capay Valley", centralValleyId));
        appellationDao.insert(createAppellation("Clarksburg", centralValleyId));
        appellationDao.insert(createAppellation("Clements Hills", centralValleyId));
        appellationDao.insert(createAppellation("Cosumnes River", centralValleyId));
        appellationDao.insert(createAppellation("Diablo Grande", centralValleyId));
        appellationDao.insert(createAppellation("Dunnigan Hills", centralValleyId));
        appellationDao.insert(createAppellation("Jahant", centralValleyId));
        appellationDao.insert(createAppellation("Lodi", centralValleyId));
        appellationDao.insert(createAppellation("Madera", centralValleyId));
        appellationDao.insert(createAppellation("Merritt Island", centralValleyId));
        appellationDao.insert(createAppellation("Mokelumne River", centralValleyId));
        appellationDao.insert(createAppellation("River Junction", centralValleyId));
        appellationDao.insert(createAppellation("Salado Creek", centralValleyId));
        appellationDao.insert(createAppellation("Sloughhouse", centralValleyId));
        appellationDao.insert(createAppellation("Tracy Hills", centralValleyId));

        // KLAMATH MOUNTAINS
        appellationDao.insert(createAppellation("Seiad Valley", klamathMountainsId));
        appellationDao.insert(createAppellation("Trinity Lakes", klamathMountainsId));
        appellationDao.insert(createAppellation("Willow Creek", klamathMountainsId));

        // NORTH COAST
        appellationDao.insert(createAppellation("Alexander Valley", northCoastId));
        // North Coast is the longest block in the USA data. Every row in it takes northCoastId,
        // and the 40 message inside it is the only progress sent between 37 and 45.
        appellationDao.insert(createAppellation("Anderson Valley", northCoastId));
        appellationDao.insert(createAppellation("Atlas Peak", northCoastId));
        appellationDao.insert(createAppellation("Bennett Valley", northCoastId));
        appellationDao.insert(createAppellation("Benmore Valley", northCoastId));
        appellationDao.insert(createAppellation("Big Valley Lake Co", northCoastId));
        appellationDao.insert(createAppellation("Calistoga", northCoastId));
        publishProgress(activity.getString(R.string.db_init, 40));
        appellationDao.insert(createAppellation("Chalk Hill", northCoastId));
        appellationDao.insert(createAppellation("Chiles Valley", northCoastId));
        appellationDao.insert(createAppellation("Clear Lake", northCoastId));
        appellationDao.insert(createAppellation("Cole Ranch", northCoastId));
        appellationDao.insert(createAppellation("Coombsville", northCoastId));
        appellationDao.insert(createAppellation("Covelo", northCoastId));
        appellationDao.insert(createAppellation("Diamond Mountain District", northCoastId));
        appellationDao.insert(createAppellation("Dos Rios", northCoastId));
        appellationDao.insert(createAppellation("Dry Creek Valley", northCoastId));
        appellationDao.insert(createAppellation("Fort Ross-Seaview", northCoastId));
        appellationDao.insert(createAppellation("Green Valley of Russian River Valley", northCoastId));
        appellationDao.insert(createAppellation("Guenoc Valley", northCoastId));
        appellationDao.insert(createAppellation("High Valley", northCoastId));
        appellationDao.insert(createAppellation("Howell Mountain", northCoastId));
        appellationDao.insert(createAppellation("Kelsey Bench-Lake Co", northCoastId));
        appellationDao.insert(createAppellation("Knights Valley", northCoastId));
        appellationDao.insert(createAppellation("Los Carneros", northCoastId));
        appellationDao.insert(createAppellation("McDowell Valley", northCoastId));
        appellationDao.insert(createAppellation("Mendocino", northCoastId));
        appellationDao.insert(createAppellation("Mendocino Ridge", northCoastId));
        appellationDao.insert(createAppellation("Moon Mountain District Sonoma Co", northCoastId));
        appellationDao.insert(createAppellation("Mt. Veeder", northCoastId));
        appellationDao.insert(createAppellation("Napa Valley", northCoastId));
        appellationDao.insert(createAppellation("North Coast", northCoastId));
        appellationDao.insert(createAppellation("Northern Sonoma", northCoastId));
        appellationDao.insert(createAppellation("Oak Knoll District of Napa Valley", northCoastId));
        appellationDao.insert(createAppellation("Oakville", northCoastId));
        appellationDao.insert(createAppellation("Pine Mountain-Cloverdale", northCoastId));
        appellationDao.insert(createAppellation("Potter Valley", northCoastId));
        appellationDao.insert(createAppellation("Red Hills Lake County", northCoastId));
        appellationDao.insert(createAppellation("Redwood Valley", northCoastId));
        appellationDao.insert(createAppellation("Rockpile", northCoastId));
        appellationDao.insert(createAppellation("Russian River Valley", northCoastId));
        appellationDao.insert(createAppellation("Rutherford", northCoastId));
        appellationDao.insert(createAppellation("Solano County Green Valley", northCoastId));
        appellationDao.insert(createAppellation("Sonoma Coast", northCoastId));
        appellationDao.insert(createAppellation("Sonoma Mountain", northCoastId));
        appellationDao.insert(createAppellation("Sonoma Valley", northCoastId));
        appellationDao.insert(createAppellation("Spring Mountain District", northCoastId));
        appellationDao.insert(createAppellation("St. Helena", northCoastId));
        appellationDao.insert(createAppellation("Stags Leap District", northCoastId));
        appellationDao.insert(createAppellation("Suisun Valley", northCoastId));
        appellationDao.insert(createAppellation("Wild Horse Valley", northCoastId));
        appellationDao.insert(createAppellation("Yorkville Highlands", northCoastId));
        appellationDao.insert(createAppellation("Yountville", northCoastId));

        // SIERRA FOOTHILLS
        appellationDao.insert(createAppellation("California Shenandoah Valley", sierraFoothillsId));
        // Sierra Foothills and the single Cascade Foothills row after it use different region ids,
        // even though both region names carry the California prefix.
        appellationDao.insert(createAppellation("El Dorado", sierraFoothillsId));
        appellationDao.insert(createAppellation("Fair Play", sierraFoothillsId));
        appellationDao.insert(createAppellation("Fiddletown", sierraFoothillsId));
        appellationDao.insert(createAppellation("North Yuba", sierraFoothillsId));
        appellationDao.insert(createAppellation("Sierra Foothills", sierraFoothillsId));

        // CASCADE FOOTHILLS
        appellationDao.insert(createAppellation("Manton Valley", cascadeFoothillsId));

        // SOUTH COAST
        appellationDao.insert(createAppellation("Antelope Valley of the California High Desert", southCoastId));
        appellationDao.insert(createAppellation("Cucamonga Valley", southCoastId));
        appellationDao.insert(createAppellation("Leona Valley", southCoastId));
        appellationDao.insert(createAppellation("Malibu-Newton Canyon", southCoastId));
        // 45 is sent inside the South Coast list. The next value, 60, only arrives near the end of
        // Oregon, so the shown percentage stays at 45 across most of the non-California states.
        publishProgress(activity.getString(R.string.db_init, 45));
        appellationDao.insert(createAppellation("Ramona Valley", southCoastId));
        appellationDao.insert(createAppellation("Saddle Rock-Malibu", southCoastId));
        appellationDao.insert(createAppellation("San Pasqual Valley", southCoastId));
        appellationDao.insert(createAppellation("Sierra Pelona Valley", southCoastId));
        appellationDao.insert(createAppellation("South Coast", southCoastId));
        appellationDao.insert(createAppellation("Temecula Valley", southCoastId));

        // COLORADO
        appellationDao.insert(createAppellation("West Elks", coloradoId));

        // Colorado's second appellation still uses coloradoId; the blank line before it only
        // separates the text.
        appellationDao.insert(createAppellation("Grand Valley", coloradoId));

        // CONNECTICUT
        appellationDao.insert(createAppellation("Southeastern New England (Connecticut)", connecticutId));
        appellationDao.insert(createAppellation("Western Connecticut Highlands", connecticutId));

        // IDAHO
        appellationDao.insert(createAppellation("Snake River Valley (Idaho)", idahoId));

        // ILLINOIS
        appellationDao.insert(createAppellation("Shawnee Hills", illinoisId));
        appellationDao.insert(createAppellation("Upper Mississippi River Valley (Illinois)", illinoisId));

        // INDIANA
        appellationDao.insert(createAppellation("Indiana Uplands", indianaId));
        // Ohio River Valley is stored four times, under Indiana, Kentucky, Ohio and West Virginia,
        // with the state in parentheses. That keeps the rows distinct by name as well as by region
        // id. The same pattern repeats for Upper Mississippi, Mississippi Delta, Cumberland
        // Valley, Mesilla Valley, Shenandoah Valley and others.
        appellationDao.insert(createAppellation("Ohio River Valley (Indiana)", indianaId));

        // IOWA
        appellationDao.insert(createAppellation("Upper Mississippi River Valley (Iowa)", iowaId));

        // KENTUCKY
        appellationDao.insert(createAppellation("Ohio River Valley (Kentucky)", kentuckyId));

        // LOUISIANA
        appellationDao.insert(createAppellation("Mississippi Delta (Louisiana)", louisianaId));

        // MARYLAND
        appellationDao.insert(createAppellation("Catoctin", marylandId));
        appellationDao.insert(createAppellation("Cumberland Valley (Maryland)", marylandId));
        appellationDao.insert(createAppellation("Linganore", marylandId));

        // MASSACHUSETTS
        appellationDao.insert(createAppellation("Martha's Vineyard", massachusettsId));
        // Southeastern New England is repeated under Connecticut, Massachusetts and Rhode Island;
        // each copy is a separate row tied to its own state id.
        appellationDao.insert(createAppellation("Southeastern New England (Massachusetts)", massachusettsId));

        // MICHIGAN
        appellationDao.insert(createAppellation("Fennville", michiganId));
        appellationDao.insert(createAppellation("Lake Michigan Shore", michiganId));
        appellationDao.insert(createAppellation("Leelanau Peninsula", michiganId));
        appellationDao.insert(createAppellation("Old Mission Peninsula", michiganId));

        // MINNESOTA
        appellationDao.insert(createAppellation("Alexandria Lakes", minnesotaId));
        appellationDao.insert(createAppellation("Upper Mississippi Valley (Minnesota)", minnesotaId));

        // MISSISSIPPI
        appellationDao.insert(createAppellation("Mississippi Delta (Mississippi)", mississippiId));

        // MISSOURI
        appellationDao.insert(createAppellation("Augusta", missouriId));
        appellationDao.insert(createAppellation("Hermann", missouriId));
        appellationDao.insert(createAppellation("Ozark Highlands", missouriId));
        appellationDao.insert(createAppellation("Ozark Mountain (Missouri)", missouriId));

        // NEW JERSEY
        appellationDao.insert(createAppellation("Central Delaware Valley (New Jersey)", newJerseyId));
        appellationDao.insert(createAppellation("Outer Coastal Plain", newJerseyId));
        appellationDao.insert(createAppellation("Warren Hills", newJerseyId));

        // NEW MEXICO
        appellationDao.insert(createAppellation("Mesilla Valley (New Mexico)", newMexicoId));
        appellationDao.insert(createAppellation("Middle Rio Grande Valley", newMexicoId));
        appellationDao.insert(createAppellation("Mimbres Valley", newMexicoId));

        // NEW YORK
        appellationDao.insert(createAppellation("Cayuga Lake", newYorkId));
        appellationDao.insert(createAppellation("Finger Lakes", newYorkId));
        appellationDao.insert(createAppellation("Hudson River Region", newYorkId));
        // Lake Erie is entered under New York, Ohio and Pennsylvania as three rows, each named
        // with its state.
        appellationDao.insert(createAppellation("Lake Erie (New York)", newYorkId));
        appellationDao.insert(createAppellation("Long Island", newYorkId));
        appellationDao.insert(createAppellation("Niagara Escarpment", newYorkId));
        appellationDao.insert(createAppellation("North Fork of Long Island", newYorkId));
        appellationDao.insert(createAppellation("Seneca Lake", newYorkId));
        appellationDao.insert(createAppellation("The Hamptons, Long Island", newYorkId));

        // NORTH CAROLINA
        appellationDao.insert(createAppellation("Haw River Valley", northCarolinaId));
        appellationDao.insert(createAppellation("Swan Creek", northCarolinaId));
        appellationDao.insert(createAppellation("Yadkin Valley", northCarolinaId));

        // OHIO
        appellationDao.insert(createAppellation("Lake Erie (Ohio)", ohioId));
        appellationDao.insert(createAppellation("Grand River Valley", ohioId));
        appellationDao.insert(createAppellation("Isle St. George", ohioId));
        appellationDao.insert(createAppellation("Loramie Creek", ohioId));
        appellationDao.insert(createAppellation("Ohio River Valley (Ohio)", ohioId));

        // OKLAHOMA
        appellationDao.insert(createAppellation("Ozark Mountain (Oklahoma)", oklahomaId));

        // OREGON
        appellationDao.insert(createAppellation("Applegate Valley", oregonId));
        appellationDao.insert(createAppellation("Chehalem Mountains", oregonId));
        appellationDao.insert(createAppellation("Columbia Gorge (Oregon)", oregonId));
        // Columbia Gorge, Columbia Valley, Snake River Valley and Walla Walla Valley each appear
        // twice, once under Oregon and once under Washington or Idaho, with the state in the name.
        appellationDao.insert(createAppellation("Columbia Valley (Oregon)", oregonId));
        appellationDao.insert(createAppellation("Dundee Hills", oregonId));
        appellationDao.insert(createAppellation("Elkton Or", oregonId));
        appellationDao.insert(createAppellation("Eola-Amity Hills", oregonId));
        appellationDao.insert(createAppellation("McMinnville", oregonId));
        appellationDao.insert(createAppellation("Red Hill Douglas County, Oregon", oregonId));
        appellationDao.insert(createAppellation("Ribbon Ridge", oregonId));
        appellationDao.insert(createAppellation("Rogue Valley", oregonId));
        appellationDao.insert(createAppellation("Snake River Valley (Oregon)", oregonId));
        appellationDao.insert(createAppellation("Southern Oregon", oregonId));
        appellationDao.insert(createAppellation("The Rocks District of Milton\ufffdFreewater", oregonId));
        appellationDao.insert(createAppellation("Umpqua Valley", oregonId));
        appellationDao.insert(createAppellation("Walla Walla Valley (Oregon)", oregonId));
        appellationDao.insert(createAppellation("Willamette Valley", oregonId));
        // 60 is sent before the last Oregon row. Together with 62 in the Washington block, these
        // are the last two messages from this method.
        publishProgress(activity.getString(R.string.db_init, 60));
        appellationDao.insert(createAppellation("Yamhill-Carlton District", oregonId));

        // PENNSYLVANIA
        appellationDao.insert(createAppellation("Cumberland Valley (Pennsylvania)", pennsylvaniaId));
        appellationDao.insert(createAppellation("Lake Erie (Pennsylvania)", pennsylvaniaId));
        appellationDao.insert(createAppellation("Lancaster Valley", pennsylvaniaId));
        appellationDao.insert(createAppellation("Lehigh Valley", pennsylvaniaId));

        // RHODE ISLAND
        appellationDao.insert(createAppellation("Southeastern New England (Rhode Island)", rhodeIslandId));

        // TENNESSEE
        appellationDao.insert(createAppellation("Mississippi Delta (Tennessee)", tennesseeId));

        // TEXAS
        appellationDao.insert(createAppellation("Bell Mountain", texasId));
        appellationDao.insert(createAppellation("Escondido Valley", texasId));
        appellationDao.insert(createAppellation("Fredericksburg in the Texas Hill Country", texasId));
        appellationDao.insert(createAppellation("Mesilla Valley (Texas)", texasId));
        appellationDao.insert(createAppellation("Texas Davis Mountains", texasId));
        appellationDao.insert(createAppellation("Texas High Plains", texasId));
        appellationDao.insert(createAppellation("Texas Hill Country", texasId));
        appellationDao.insert(createAppellation("Texoma", texasId));

        // VIRGINIA
        appellationDao.insert(createAppellation("Middleburg", virginiaId));
        appellationDao.insert(createAppellation("Monticello", virginiaId));
        appellationDao.insert(createAppellation("North Fork of Roanoke", virginiaId));
        appellationDao.insert(createAppellation("Northern Neck George Washington Birthplace", virginiaId));
        appellationDao.insert(createAppellation("Rocky Knob", virginiaId));
        appellationDao.insert(createAppellation("Shenandoah Valley (Virginia)", virginiaId));
        appellationDao.insert(createAppellation("Virginia's Eastern Shore", virginiaId));

        // WASHINGTON
        appellationDao.insert(createAppellation("Ancient Lakes", washingtonId));
        appellationDao.insert(createAppellation("Columbia Gorge (Washington)", washingtonId));
        appellationDao.insert(createAppellation("Columbia Valley (Washington)", washingtonId));
        appellationDao.insert(createAppellation("Horse Heaven Hills", washingtonId));
        appellationDao.insert(createAppellation("Lake Chelan", washingtonId));
        appellationDao.insert(createAppellation("Naches Heights", washingtonId));
        // 62 is the last value sent from inside this method; insertAll sends 65 once the Wisconsin
        // rows are in.
        publishProgress(activity.getString(R.string.db_init, 62));
        appellationDao.insert(createAppellation("Puget Sound", washingtonId));
        appellationDao.insert(createAppellation("Rattlesnake Hills", washingtonId));
        appellationDao.insert(createAppellation("Red Mountain", washingtonId));
        appellationDao.insert(createAppellation("Snipes Mountain", washingtonId));
        appellationDao.insert(createAppellation("Wahluke Slope", washingtonId));
        appellationDao.insert(createAppellation("Walla Walla Valley (Washington)", washingtonId));
        appellationDao.insert(createAppellation("Yakima Valley", washingtonId));

        // WEST VIRGINIA
        appellationDao.insert(createAppellation("Kanawha River Valley", westVirginiaId));
        appellationDao.insert(createAppellation("Ohio River Valley (West Virginia)", westVirginiaId));
        appellationDao.insert(createAppellation("Shenandoah Valley (West Virginia)", westVirginiaId));

        // WISCONSIN
        appellationDao.insert(createAppellation("Lake Wisconsin", wisconsinId));
        appellationDao.insert(createAppellation("Upper Mississippi River Valley (Wisconsin)", wisconsinId));
        // This is the last USA row. The region ids exist only as locals of this method and are
        // gone once it returns.
        appellationDao.insert(createAppellation("Wisconsin Ledge", wisconsinId));
    }

    /**
     * Replaces the contents of the background table with five rows. Each row's name is a localized
     * label followed by a '#' suffix. This is the only insert method that clears its table first.
     * Running it again, as initMode 5 does, therefore ends with five rows and does not add to
     * earlier ones.
     */
    private void insertBackgrounds() {
        final AbstractDao<Background, Long> backgroundDao = ((WineApplication)this.activity.getApplication()).getDaoSession().getBackgroundDao();
        // deleteAll runs before the inserts, so afterwards the table holds only the five rows
        // below. Without this call, a second run would leave the old rows in place next to the new
        // ones.
        backgroundDao.deleteAll();
        // The label comes from a string resource, and the text after '#' is appended as written.
        // createBackground upper-cases the whole string, which leaves '#', '-' and digits
        // unchanged. For a label "Berries", the stored name would be "BERRIES#-1".
        backgroundDao.insert(createBackground(this.activity.getApplicationContext().getResources().getString(R.string.berries)+"#-1"));
        backgroundDao.insert(createBackground(this.activity.getApplicationContext().getResources().getString(R.string.fall)+"#0"));
        backgroundDao.insert(createBackground(this.activity.getApplicationContext().getResources().getString(R.string.vignoble)+"#1"));
        backgroundDao.insert(createBackground(this.activity.getApplicationContext().getResources().getString(R.string.black)+"#2"));
        // The fifth entry carries -2 and is inserted after the entry with 2, so insertion order
        // does not follow the numeric order of the suffixes.
        backgroundDao.insert(createBackground(this.activity.getApplicationContext().getResources().getString(R.string.automatic)+"#-2"));
    }

    /**
     * Inserts two CellarType rows named from string resources. Nothing is cleared first, so a
     * second run adds two more rows.
     */
    private void insertServiceAndAging() {
        final AbstractDao<CellarType, Long> serviceDao = ((WineApplication)this.activity.getApplication()).getDaoSession().getCellarTypeDao();
        // Each resource string is resolved in the language active when initialization runs, so the
        // stored text depends on the device locale at that moment. Upper-casing then happens in
        // createServiceType.
        serviceDao.insert(createServiceType(this.activity.getApplicationContext().getResources().getString(R.string.service)));
        serviceDao.insert(createServiceType(this.activity.getApplicationContext().getResources().getString(R.string.vieillissement)));
    }

    /**
     * Inserts four Color2 rows whose names come from string resources. This is the first table
     * written in a full init and is followed by the 13 progress message.
     */
    private void insertColors() {
        final AbstractDao<Color2, Long> colorDao = ((WineApplication)this.activity.getApplication()).getDaoSession().getColorDao();
        colorDao.insert(createColor(this.activity.getApplicationContext().getResources().getString(R.string.red)));
        colorDao.insert(createColor(this.activity.getApplicationContext().getResources().getString(R.string.white)));
        colorDao.insert(createColor(this.activity.getApplicationContext().getResources().getString(R.string.rose)));
        colorDao.insert(createColor(this.activity.getApplicationContext().getResources().getString(R.string.jaune)));
    }

    /**
     * Inserts one Currency row per code, pairing the three-letter symbol with an English name.
     * Nothing is deleted first, so when this runs alone under initMode 4, any currency rows
     * already present stay in place.
     */
    private void insertCurrencies() {
        final AbstractDao<Currency, Long> currencyDao = ((WineApplication)this.activity.getApplication()).getDaoSession().getCurrencyDao();
        // EUR, CHF, GBP and USD are inserted first, ahead of the alphabetical run that starts at
        // AED. None of the four appears again in that run.
        currencyDao.insert(createCurrency("EUR", "Euro"));
        currencyDao.insert(createCurrency("CHF", "Switzerland Franc"));
        currencyDao.insert(createCurrency("GBP", "United Kingdom Pound"));
        currencyDao.insert(createCurrency("USD", "United States Dollar"));
        // From here the codes run in alphabetical order; keeping that order when adding a code
        // makes duplicates and gaps easy to see.
        currencyDao.insert(createCurrency("AED", "United Arab Emirates Dirham"));
        currencyDao.insert(createCurrency("AFN", "Afghanistan Afghani"));
        currencyDao.insert(createCurrency("ALL", "Albania Lek"));
        currencyDao.insert(createCurrency("AMD", "Armenia Dram"));
        currencyDao.insert(createCurrency("ANG", "Netherlands Antilles Guilder"));
        currencyDao.insert(createCurrency("AOA", "Angola Kwanza"));
        currencyDao.insert(createCurrency("ARS", "Argentina Peso"));
        currencyDao.insert(createCurrency("AUD", "Australia Dollar"));
        currencyDao.insert(createCurrency("AWG", "Aruba Guilder"));
        currencyDao.insert(createCurrency("AZN", "Azerbaijan Manat"));
        currencyDao.insert(createCurrency("BAM", "Bosnia and Herzegovina Convertible Mark"));
        currencyDao.insert(createCurrency("BBD", "Barbados Dollar"));
        currencyDao.insert(createCurrency("BDT", "Bangladesh Taka"));
        currencyDao.insert(createCurrency("BGN", "Bulgaria Lev"));
        currencyDao.insert(createCurrency("BHD", "Bahrain Dinar"));
        currencyDao.insert(createCurrency("BIF", "Burundi Franc"));
        currencyDao.insert(createCurrency("BMD", "Bermuda Dollar"));
        currencyDao.insert(createCurrency("BND", "Brunei Darussalam Dollar"));
        currencyDao.insert(createCurrency("BOB", "Bolivia Bolíviano"));
        currencyDao.insert(createCurrency("BRL", "Brazil Real"));
        currencyDao.insert(createCurrency("BSD", "Bahamas Dollar"));
        currencyDao.insert(createCurrency("BTN", "Bhutan Ngultrum"));
        currencyDao.insert(createCurrency("BWP", "Botswana Pula"));
        currencyDao.insert(createCurrency("BYN", "Belarus Ruble"));
        currencyDao.insert(createCurrency("BZD", "Belize Dollar"));
        currencyDao.insert(createCurrency("CAD", "Canada Dollar"));
        currencyDao.insert(createCurrency("CDF", "Congo/Kinshasa Franc"));
        currencyDao.insert(createCurrency("CLP", "Chile Peso"));
        currencyDao.insert(createCurrency("CNY", "China Yuan Renminbi"));
        currencyDao.insert(createCurrency("COP", "Colombia Peso"));
        currencyDao.insert(createCurrency("CRC", "Costa Rica Colon"));
        currencyDao.insert(createCurrency("CUC", "Cuba Convertible Peso"));
        currencyDao.insert(createCurrency("CUP", "Cuba Peso"));
        currencyDao.insert(createCurrency("CVE", "Cape Verde Escudo"));
        currencyDao.insert(createCurrency("CZK", "Czech Republic Koruna"));
        currencyDao.insert(createCurrency("DJF", "Djibouti Franc"));
        currencyDao.insert(createCurrency("DKK", "Denmark Krone"));
        currencyDao.insert(createCurrency("DOP", "Dominican Republic Peso"));
        currencyDao.insert(createCurrency("DZD", "Algeria Dinar"));
        currencyDao.insert(createCurrency("EGP", "Egypt Pound"));
        currencyDao.insert(createCurrency("ERN", "Eritrea Nakfa"));
        currencyDao.insert(createCurrency("ETB", "Ethiopia Birr"));
        currencyDao.insert(createCurrency("FJD", "Fiji Dollar"));
        currencyDao.insert(createCurrency("FKP", "Falkland Islands (Malvinas) Pound"));
        currencyDao.insert(createCurrency("GEL", "Georgia Lari"));
        currencyDao.insert(createCurrency("GGP", "Guernsey Pound"));
        currencyDao.insert(createCurrency("GHS", "Ghana Cedi"));
        currencyDao.insert(createCurrency("GIP", "Gibraltar Pound"));
        currencyDao.insert(createCurrency("GMD", "Gambia Dalasi"));
        currencyDao.insert(createCurrency("GNF", "Guinea Franc"));
        currencyDao.insert(createCurrency("GTQ", "Guatemala Quetzal"));
        currencyDao.insert(createCurrency("GYD", "Guyana Dollar"));
        currencyDao.insert(createCurrency("HKD", "Hong Kong Dollar"));
        currencyDao.insert(createCurrency("HNL", "Honduras Lempira"));
        currencyDao.insert(createCurrency("HRK", "Croatia Kuna"));
        currencyDao.insert(createCurrency("HTG", "Haiti Gourde"));
        currencyDao.insert(createCurrency("HUF", "Hungary Forint"));
        currencyDao.insert(createCurrency("IDR", "Indonesia Rupiah"));
        currencyDao.insert(createCurrency("ILS", "Israel Shekel"));
        currencyDao.insert(createCurrency("IMP", "Isle of Man Pound"));
        currencyDao.insert(createCurrency("INR", "India Rupee"));
        currencyDao.insert(createCurrency("IQD", "Iraq Dinar"));
        currencyDao.insert(createCurrency("IRR", "Iran Rial"));
        currencyDao.insert(createCurrency("ISK", "Iceland Krona"));
        currencyDao.insert(createCurrency("JEP", "Jersey Pound"));
        currencyDao.insert(createCurrency("JMD", "Jamaica Dollar"));
        currencyDao.insert(createCurrency("JOD", "Jordan Dinar"));
        currencyDao.insert(createCurrency("JPY", "Japan Yen"));
        currencyDao.insert(createCurrency("KES", "Kenya Shilling"));
        currencyDao.insert(createCurrency("KGS", "Kyrgyzstan Som"));
        currencyDao.insert(createCurrency("KHR", "Cambodia Riel"));
        currencyDao.insert(createCurrency("KMF", "Comorian Franc"));
        currencyDao.insert(createCurrency("KPW", "Korea (North) Won"));
        currencyDao.insert(createCurrency("KRW", "Korea (South) Won"));
        currencyDao.insert(createCurrency("KWD", "Kuwait Dinar"));
        currencyDao.insert(createCurrency("KYD", "Cayman Islands Dollar"));
        currencyDao.insert(createCurrency("KZT", "Kazakhstan Tenge"));
        currencyDao.insert(createCurrency("LAK", "Laos Kip"));
        currencyDao.insert(createCurrency("LBP", "Lebanon Pound"));
        currencyDao.insert(createCurrency("LKR", "Sri Lanka Rupee"));
        currencyDao.insert(createCurrency("LRD", "Liberia Dollar"));
        currencyDao.insert(createCurrency("LSL", "Lesotho Loti"));
        currencyDao.insert(createCurrency("LYD", "Libya Dinar"));
        currencyDao.insert(createCurrency("MAD", "Morocco Dirham"));
        currencyDao.insert(createCurrency("MDL", "Moldova Leu"));
        currencyDao.insert(createCurrency("MGA", "Madagascar Ariary"));
        currencyDao.insert(createCurrency("MKD", "Macedonia Denar"));
        currencyDao.insert(createCurrency("MMK", "Myanmar (Burma) Kyat"));
        currencyDao.insert(createCurrency("MNT", "Mongolia Tughrik"));
        currencyDao.insert(createCurrency("MOP", "Macau Pataca"));
        currencyDao.insert(createCurrency("MRU", "Mauritania Ouguiya"));
        currencyDao.insert(createCurrency("MUR", "Mauritius Rupee"));
        currencyDao.insert(createCurrency("MVR", "Maldives (Maldive Islands) Rufiyaa"));
        currencyDao.insert(createCurrency("MWK", "Malawi Kwacha"));
        currencyDao.insert(createCurrency("MXN", "Mexico Peso"));
        currencyDao.insert(createCurrency("MYR", "Malaysia Ringgit"));
        currencyDao.insert(createCurrency("MZN", "Mozambique Metical"));
        currencyDao.insert(createCurrency("NAD", "Namibia Dollar"));
        currencyDao.insert(createCurrency("NGN", "Nigeria Naira"));
        currencyDao.insert(createCurrency("NIO", "Nicaragua Cordoba"));
        currencyDao.insert(createCurrency("NOK", "Norway Krone"));
        currencyDao.insert(createCurrency("NPR", "Nepal Rupee"));
        currencyDao.insert(createCurrency("NZD", "New Zealand Dollar"));
        currencyDao.insert(createCurrency("OMR", "Oman Rial"));
        currencyDao.insert(createCurrency("PAB", "Panama Balboa"));
        currencyDao.insert(createCurrency("PEN", "Peru Sol"));
        currencyDao.insert(createCurrency("PGK", "Papua New Guinea Kina"));
        currencyDao.insert(createCurrency("PHP", "Philippines Peso"));
        currencyDao.insert(createCurrency("PKR", "Pakistan Rupee"));
        currencyDao.insert(createCurrency("PLN", "Poland Zloty"));
        currencyDao.insert(createCurrency("PYG", "Paraguay Guarani"));
        currencyDao.insert(createCurrency("QAR", "Qatar Riyal"));
        currencyDao.insert(createCurrency("RON", "Romania Leu"));
        currencyDao.insert(createCurrency("RSD", "Serbia Dinar"));
        currencyDao.insert(createCurrency("RUB", "Russia Ruble"));
        currencyDao.insert(createCurrency("RWF", "Rwanda Franc"));
        currencyDao.insert(createCurrency("SAR", "Saudi Arabia Riyal"));
        currencyDao.insert(createCurrency("SBD", "Solomon Islands Dollar"));
        currencyDao.insert(createCurrency("SCR", "Seychelles Rupee"));
        currencyDao.insert(createCurrency("SDG", "Sudan Pound"));
        currencyDao.insert(createCurrency("SEK", "Sweden Krona"));
        currencyDao.insert(createCurrency("SGD", "Singapore Dollar"));
        currencyDao.insert(createCurrency("SHP", "Saint Helena Pound"));
        currencyDao.insert(createCurrency("SLL", "Sierra Leone Leone"));
        currencyDao.insert(createCurrency("SOS", "Somalia Shilling"));
        currencyDao.insert(createCurrency("SPL", "Seborga Luigino"));
        currencyDao.insert(createCurrency("SRD", "Suriname Dollar"));
        currencyDao.insert(createCurrency("STN", "São Tomé and Príncipe Dobra"));
        currencyDao.insert(createCurrency("SVC", "El Salvador Colon"));
        currencyDao.insert(createCurrency("SYP", "Syria Pound"));
        currencyDao.insert(createCurrency("SZL", "eSwatini Lilangeni"));
        currencyDao.insert(createCurrency("THB", "Thailand Baht"));
        currencyDao.insert(createCurrency("TJS", "Tajikistan Somoni"));
        currencyDao.insert(createCurrency("TMT", "Turkmenistan Manat"));
        currencyDao.insert(createCurrency("TND", "Tunisia Dinar"));
        currencyDao.insert(createCurrency("TOP", "Tonga Pa'anga"));
        currencyDao.insert(createCurrency("TRY", "Turkey Lira"));
        currencyDao.insert(createCurrency("TTD", "Trinidad and Tobago Dollar"));
        currencyDao.insert(createCurrency("TVD", "Tuvalu Dollar"));
        currencyDao.insert(createCurrency("TWD", "Taiwan New Dollar"));
        currencyDao.insert(createCurrency("TZS", "Tanzania Shilling"));
        currencyDao.insert(createCurrency("UAH", "Ukraine Hryvnia"));
        currencyDao.insert(createCurrency("UGX", "Uganda Shilling"));
        currencyDao.insert(createCurrency("UYU", "Uruguay Peso"));
        currencyDao.insert(createCurrency("UZS", "Uzbekistan Som"));
        currencyDao.insert(createCurrency("VEF", "Venezuela Bolívar"));
        currencyDao.insert(createCurrency("VND", "Viet Nam Dong"));
        currencyDao.insert(createCurrency("VUV", "Vanuatu Vatu"));
        currencyDao.insert(createCurrency("WST", "Samoa Tala"));
        // Longer names with accents and parentheses go through toUpperCase like the rest; only the
        // name is upper-cased, and the symbol is stored as written.
        currencyDao.insert(createCurrency("XAF", "Communauté Financière Africaine (BEAC) CFA Franc BEAC"));
        currencyDao.insert(createCurrency("XCD", "East Caribbean Dollar"));
        currencyDao.insert(createCurrency("XDR", "International Monetary Fund (IMF) Special Drawing Rights"));
        currencyDao.insert(createCurrency("XOF", "Communauté Financière Africaine (BCEAO) Franc"));
        currencyDao.insert(createCurrency("XPF", "Comptoirs Français du Pacifique (CFP) Franc"));
        currencyDao.insert(createCurrency("YER", "Yemen Rial"));
        currencyDao.insert(createCurrency("ZAR", "South Africa Rand"));
        currencyDao.insert(createCurrency("ZMW", "Zambia Kwacha"));
        // This is the last currency. In a full init, insertAll publishes 97 once this method
        // returns.
        currencyDao.insert(createCurrency("ZWD", "Zimbabwe Dollar"));
    }

    /**
     * Inserts the FRANCE country row, its 18 regions and their appellations. It follows the same
     * country, then region, then appellation order as the USA method and chains the returned ids
     * the same way. Region names here are lowercase and often accented, and they are upper-cased
     * on the way in. It publishes 16, 17, 22 and 25, which fall between the 13 and 31 that
     * insertAll sends around this call.
     */
    private void insertFranceRegions() {
        long currentCountryId;
        AbstractDao<Country, Long> countryDao = ((WineApplication)this.activity.getApplication()).getDaoSession().getCountryDao();
        Country country = new Country();
        country.setName("FRANCE");
        // The returned row id becomes the country id of every region below. In a full init, FRANCE
        // is inserted before USA, so two country rows exist once both methods have run.
        currentCountryId = countryDao.insert(country);
        final AbstractDao<Region, Long> regionDao = ((WineApplication)this.activity.getApplication()).getDaoSession().getRegionDao();
        // The region locals hold the inserted ids so each appellation block can reference its
        // region. "alsace" is stored as "ALSACE" in the region table, and the appellation of the
        // same name goes into a separate table.
        long alsaceId = regionDao.insert(createRegion("alsace", currentCountryId));
        long beaujolaisId = regionDao.insert(createRegion("beaujolais", currentCountryId));
        long bordeauxId = regionDao.insert(createRegion("bordeaux", currentCountryId));
        long bourgogneId = regionDao.insert(createRegion("bourgogne", currentCountryId));
        long bugeyId = regionDao.insert(createRegion("bugey", currentCountryId));
        long champagneId = regionDao.insert(createRegion("champagne", currentCountryId));
        long corseId = regionDao.insert(createRegion("corse", currentCountryId));
        long juraId = regionDao.insert(createRegion("jura", currentCountryId));
        long languedocId = regionDao.insert(createRegion("languedoc", currentCountryId));
        // languedoc-roussillon is a region of its own, separate from languedoc and roussillon, and
        // only the two banyuls appellations are attached to it.
        long languedocRoussillonId = regionDao.insert(createRegion("languedoc-roussillon", currentCountryId));
        long lorraineId = regionDao.insert(createRegion("lorraine", currentCountryId));
        long lyonnaisId = regionDao.insert(createRegion("lyonnais", currentCountryId));
        long provenceId = regionDao.insert(createRegion("provence", currentCountryId));
        long roussillonId = regionDao.insert(createRegion("roussillon", currentCountryId));
        long savoieId = regionDao.insert(createRegion("savoie", currentCountryId));
        long sudOuestId = regionDao.insert(createRegion("sud-ouest", currentCountryId));
        // Accented letters are upper-cased too, so "vallée de la loire" becomes "VALLÉE DE LA
        // LOIRE"; String.toUpperCase maps accented lowercase letters to their uppercase forms.
        long valleeDeLaLoireId = regionDao.insert(createRegion("vallée de la loire", currentCountryId));
        long valleeDuRhoneId = regionDao.insert(createRegion("vallée du rhône", currentCountryId));
        // 16 is sent once all French regions exist and before any French appellation is written.
        publishProgress(activity.getString(R.string.db_init, 16));
        AbstractDao<Appellation, Long> appellationDao;
        appellationDao = ((WineApplication)this.activity.getApplication()).getDaoSession().getAppellationDao();

        // ALSACE
        appellationDao.insert(createAppellation("alsace", alsaceId));
        // Every Alsace row takes alsaceId. Like every create helper, createAppellation copies the
        // id it is given without checking that such a region exists.
        appellationDao.insert(createAppellation("alsace grand cru", alsaceId));
        appellationDao.insert(createAppellation("crémant d'alsace", alsaceId));

        // BEAUJOLAIS
        appellationDao.insert(createAppellation("beaujolais", beaujolaisId));
        appellationDao.insert(createAppellation("beaujolais-villages", beaujolaisId));
        appellationDao.insert(createAppellation("brouilly", beaujolaisId));
        appellationDao.insert(createAppellation("chénas", beaujolaisId));
        appellationDao.insert(createAppellation("chiroubles", beaujolaisId));
        appellationDao.insert(createAppellation("côte-de-brouilly", beaujolaisId));
        appellationDao.insert(createAppellation("fleurie", beaujolaisId));
        appellationDao.insert(createAppellation("juliénas", beaujolaisId));
        appellationDao.insert(createAppellation("morgon", beaujolaisId));
        appellationDao.insert(createAppellation("moulin-à-vent", beaujolaisId));
        appellationDao.insert(createAppellation("régnié", beaujolaisId));
        appellationDao.insert(createAppellation("saint-amour", beaujolaisId));

        // BORDEAUX
        appellationDao.insert(createAppellation("barsac", bordeauxId));
        appellationDao.insert(createAppellation("blaye", bordeauxId));
        appellationDao.insert(createAppellation("bordeaux", bordeauxId));
        appellationDao.insert(createAppellation("bordeaux supérieur", bordeauxId));
        appellationDao.insert(createAppellation("cadillac", bordeauxId));
        appellationDao.insert(createAppellation("canon-fronsac", bordeauxId));
        appellationDao.insert(createAppellation("cérons", bordeauxId));
        appellationDao.insert(createAppellation("côtes-de-blaye", bordeauxId));
        appellationDao.insert(createAppellation("côtes-de-bordeaux", bordeauxId));
        appellationDao.insert(createAppellation("côtes-de-bordeaux-saint-macaire", bordeauxId));
        appellationDao.insert(createAppellation("côtes-de-bourg", bordeauxId));
        appellationDao.insert(createAppellation("crémant de bordeaux", bordeauxId));
        appellationDao.insert(createAppellation("entre-deux-mers", bordeauxId));
        appellationDao.insert(createAppellation("fronsac", bordeauxId));
        appellationDao.insert(createAppellation("graves", bordeauxId));
        appellationDao.insert(createAppellation("graves-de-vayre", bordeauxId));
        appellationDao.insert(createAppellation("graves-supérieures", bordeauxId));
        appellationDao.insert(createAppellation("haut-médoc", bordeauxId));
        appellationDao.insert(createAppellation("lalande-de-pomerol", bordeauxId));
        appellationDao.insert(createAppellation("listrac-médoc", bordeauxId));
        appellationDao.insert(createAppellation("loupiac", bordeauxId));
        appellationDao.insert(createAppellation("lussac-saint-émilion", bordeauxId));
        appellationDao.insert(createAppellation("margaux", bordeauxId));
        appellationDao.insert(createAppellation("médoc", bordeauxId));
        appellationDao.insert(createAppellation("montagne-saint-émilion", bordeauxId));
        appellationDao.insert(createAppellation("moulis", bordeauxId));
        appellationDao.insert(createAppellation("néac", bordeauxId));
        appellationDao.insert(createAppellation("pauillac", bordeauxId));
        appellationDao.insert(createAppellation("pessac-léognan", bordeauxId));
        appellationDao.insert(createAppellation("pomerol", bordeauxId));
        appellationDao.insert(createAppellation("premières-côtes-de-bordeaux", bordeauxId));
        appellationDao.insert(createAppellation("puisseguin-saint-émilion", bordeauxId));
        appellationDao.insert(createAppellation("saint-émilion", bordeauxId));
        appellationDao.insert(createAppellation("saint-émilion grand cru", bordeauxId));
        appellationDao.insert(createAppellation("saint-estèphe", bordeauxId));
        appellationDao.insert(createAppellation("saint-georges-saint-émilion", bordeauxId));
        appellationDao.insert(createAppellation("saint-julien", bordeauxId));
        appellationDao.insert(createAppellation("sainte-croix-du-mont", bordeauxId));
        appellationDao.insert(createAppellation("sainte-foy-bordeaux", bordeauxId));
        appellationDao.insert(createAppellation("sauternes", bordeauxId));

        // BOURGOGNE
        appellationDao.insert(createAppellation("aloxe-corton", bourgogneId));
        appellationDao.insert(createAppellation("auxey-duresses", bourgogneId));
        appellationDao.insert(createAppellation("bâtard-montrachet", bourgogneId));
        appellationDao.insert(createAppellation("beaune", bourgogneId));
        appellationDao.insert(createAppellation("bienvenues-bâtard-montrachet", bourgogneId));
        // 17 is sent early in the Bourgogne list, after five of its rows.
        publishProgress(activity.getString(R.string.db_init, 17));
        appellationDao.insert(createAppellation("blagny", bourgogneId));
        appellationDao.insert(createAppellation("bonnes-mares", bourgogneId));
        appellationDao.insert(createAppellation("bourgogne", bourgogneId));
        appellationDao.insert(createAppellation("bourgogne aligoté", bourgogneId));
        appellationDao.insert(createAppellation("bourgogne-ordinaire", bourgogneId));
        appellationDao.insert(createAppellation("bourgogne mousseux", bourgogneId));
        appellationDao.insert(createAppellation("bourgogne passe-tout-grains", bourgogneId));
        appellationDao.insert(createAppellation("bouzeron", bourgogneId));
        appellationDao.insert(createAppellation("chablis", bourgogneId));
        appellationDao.insert(createAppellation("chablis grand cru", bourgogneId));
        appellationDao.insert(createAppellation("chambertin", bourgogneId));
        appellationDao.insert(createAppellation("chambertin-clos-de-bèze", bourgogneId));
        appellationDao.insert(createAppellation("chambolle-musigny", bourgogneId));
        appellationDao.insert(createAppellation("chapelle-chambertin", bourgogneId));
        appellationDao.insert(createAppellation("charlemagne", bourgogneId));
        appellationDao.insert(createAppellation("charmes-chambertin", bourgogneId));
        appellationDao.insert(createAppellation("chassagne-montrachet", bourgogneId));
        appellationDao.insert(createAppellation("chevalier-montrachet", bourgogneId));
        appellationDao.insert(createAppellation("chorey-lès-beaune", bourgogneId));
        appellationDao.insert(createAppellation("clos-de-la-roche", bourgogneId));
        appellationDao.insert(createAppellation("clos-de-tart", bourgogneId));
        appellationDao.insert(createAppellation("clos-vougeot", bourgogneId));
        appellationDao.insert(createAppellation("clos-des-lambrays", bourgogneId));
        appellationDao.insert(createAppellation("clos-saint-denis", bourgogneId));
        appellationDao.insert(createAppellation("corton", bourgogneId));
        appellationDao.insert(createAppellation("corton-charlemagne", bourgogneId));
        appellationDao.insert(createAppellation("côte-de-beaune", bourgogneId));
        appellationDao.insert(createAppellation("côte-de-beaune-villages", bourgogneId));
        appellationDao.insert(createAppellation("côte-de-nuits-villages", bourgogneId));
        // Mixed-case literals such as "crémant de Bourgogne" end up in the same all-caps form as
        // their lowercase neighbours, so the casing in these literals does not change what is
        // stored.
        appellationDao.insert(createAppellation("crémant de Bourgogne", bourgogneId));
        appellationDao.insert(createAppellation("criots-bâtard-montrachet", bourgogneId));
        appellationDao.insert(createAppellation("échezeaux", bourgogneId));
        appellationDao.insert(createAppellation("fixin", bourgogneId));
        appellationDao.insert(createAppellation("gevrey-chambertin", bourgogneId));
        appellationDao.insert(createAppellation("givry", bourgogneId));
        appellationDao.insert(createAppellation("grands-échezeaux", bourgogneId));
        appellationDao.insert(createAppellation("griotte-chambertin", bourgogneId));
        appellationDao.insert(createAppellation("irancy", bourgogneId));
        appellationDao.insert(createAppellation("la-grande-rue", bourgogneId));
        appellationDao.insert(createAppellation("la-romanée", bourgogneId));
        appellationDao.insert(createAppellation("la-tâche", bourgogneId));
        appellationDao.insert(createAppellation("ladoix", bourgogneId));
        appellationDao.insert(createAppellation("latricières-chambertin", bourgogneId));
        appellationDao.insert(createAppellation("mâcon", bourgogneId));
        appellationDao.insert(createAppellation("maranges", bourgogneId));
        appellationDao.insert(createAppellation("marsannay", bourgogneId));
        appellationDao.insert(createAppellation("mazis-chambertin", bourgogneId));
        appellationDao.insert(createAppellation("mazoyères-chambertin", bourgogneId));
        appellationDao.insert(createAppellation("mercurey", bourgogneId));
        appellationDao.insert(createAppellation("meursault", bourgogneId));
        appellationDao.insert(createAppellation("montagny", bourgogneId));
        appellationDao.insert(createAppellation("monthélie", bourgogneId));
        appellationDao.insert(createAppellation("montrachet", bourgogneId));
        appellationDao.insert(createAppellation("morey-saint-denis", bourgogneId));
        appellationDao.insert(createAppellation("musigny", bourgogneId));
        appellationDao.insert(createAppellation("nuits-saint-georges", bourgogneId));
        appellationDao.insert(createAppellation("pernand-vergelesses", bourgogneId));
        appellationDao.insert(createAppellation("petit-chablis", bourgogneId));
        appellationDao.insert(createAppellation("pommard", bourgogneId));
        appellationDao.insert(createAppellation("pouilly-fuissé", bourgogneId));
        appellationDao.insert(createAppellation("pouilly-loché", bourgogneId));
        appellationDao.insert(createAppellation("pouilly-vinzelles", bourgogneId));
        appellationDao.insert(createAppellation("puligny-montrachet", bourgogneId));
        appellationDao.insert(createAppellation("richebourg", bourgogneId));
        appellationDao.insert(createAppellation("romanée-conti", bourgogneId));
        appellationDao.insert(createAppellation("romanée-saint-vivant", bourgogneId));
        appellationDao.insert(createAppellation("ruchottes-chambertin", bourgogneId));
        appellationDao.insert(createAppellation("rully", bourgogneId));
        appellationDao.insert(createAppellation("saint-aubin", bourgogneId));
        appellationDao.insert(createAppellation("saint-bris", bourgogneId));
        appellationDao.insert(createAppellation("saint-romain", bourgogneId));
        appellationDao.insert(createAppellation("saint-véran", bourgogneId));
        appellationDao.insert(createAppellation("santenay", bourgogneId));
        appellationDao.insert(createAppellation("savigny-lès-beaune", bourgogneId));
        appellationDao.insert(createAppellation("viré-clessé", bourgogneId));
        appellationDao.insert(createAppellation("volnay", bourgogneId));
        appellationDao.insert(createAppellation("vosne-romanée", bourgogneId));
        appellationDao.insert(createAppellation("vougeot", bourgogneId));

        // bugey
        appellationDao.insert(createAppellation("bugey", bugeyId));
        appellationDao.insert(createAppellation("roussette du Bugey", bugeyId));

        // champagne
        appellationDao.insert(createAppellation("champagne", champagneId));
        appellationDao.insert(createAppellation("coteaux-champenois", champagneId));
        appellationDao.insert(createAppellation("rosé des Riceys", champagneId));

        // corse
        appellationDao.insert(createAppellation("ajaccio", corseId));
        appellationDao.insert(createAppellation("corse", corseId));
        appellationDao.insert(createAppellation("muscat du Cap-Corse", corseId));
        appellationDao.insert(createAppellation("patrimonio", corseId));

        // jura
        appellationDao.insert(createAppellation("arbois", juraId));
        appellationDao.insert(createAppellation("château-chalon", juraId));
        appellationDao.insert(createAppellation("côtes-du-jura", juraId));
        appellationDao.insert(createAppellation("crémant du Jura", juraId));
        appellationDao.insert(createAppellation("l'étoile", juraId));

        // languedoc
        appellationDao.insert(createAppellation("cabardès", languedocId));
        appellationDao.insert(createAppellation("clairette du Languedoc", languedocId));
        // 22 comes after two Languedoc rows. The gap from 17 covers most of Bourgogne plus the
        // Bugey, Champagne, Corse and Jura blocks.
        publishProgress(activity.getString(R.string.db_init, 22));
        appellationDao.insert(createAppellation("corbières", languedocId));
        appellationDao.insert(createAppellation("corbières-boutenac", languedocId));
        appellationDao.insert(createAppellation("crémant de Limoux", languedocId));
        appellationDao.insert(createAppellation("faugères", languedocId));
        appellationDao.insert(createAppellation("fitou", languedocId));
        appellationDao.insert(createAppellation("languedoc", languedocId));
        appellationDao.insert(createAppellation("limoux", languedocId));
        appellationDao.insert(createAppellation("malepère", languedocId));
        appellationDao.insert(createAppellation("minervois", languedocId));
        appellationDao.insert(createAppellation("minervois-la-livinière", languedocId));
        appellationDao.insert(createAppellation("muscat de Frontignan", languedocId));
        appellationDao.insert(createAppellation("muscat de Lunel", languedocId));
        appellationDao.insert(createAppellation("muscat de Mireval", languedocId));
        appellationDao.insert(createAppellation("muscat de Saint-Jean-de-Minervois", languedocId));
        appellationDao.insert(createAppellation("saint-chinian", languedocId));

        // languedoc-roussillon
        appellationDao.insert(createAppellation("banyuls", languedocRoussillonId));
        // Both banyuls names attach to languedocRoussillonId; they are the only rows that use that
        // region.
        appellationDao.insert(createAppellation("banyuls grand cru", languedocRoussillonId));

        // lorraine
        appellationDao.insert(createAppellation("côtes-de-toul", lorraineId));
        appellationDao.insert(createAppellation("moselle", lorraineId));

        // lyonnais
        appellationDao.insert(createAppellation("coteaux-du-lyonnais", lyonnaisId));

        // provence
        appellationDao.insert(createAppellation("bandol", provenceId));
        appellationDao.insert(createAppellation("bellet", provenceId));
        appellationDao.insert(createAppellation("cassis", provenceId));
        appellationDao.insert(createAppellation("coteaux-d'aix-en-provence", provenceId));
        appellationDao.insert(createAppellation("coteaux-varois-en-provence", provenceId));
        appellationDao.insert(createAppellation("côtes-de-provence", provenceId));
        appellationDao.insert(createAppellation("les-baux-de-provence", provenceId));
        appellationDao.insert(createAppellation("palette", provenceId));
        appellationDao.insert(createAppellation("pierrevert", provenceId));

        // roussillon
        appellationDao.insert(createAppellation("collioure", roussillonId));
        appellationDao.insert(createAppellation("côtes-du-roussillon", roussillonId));
        // The capitalized "Côtes-du-roussillon villages" is normalised by upper-casing into the
        // same form as the lowercase names around it.
        appellationDao.insert(createAppellation("Côtes-du-roussillon villages", roussillonId));
        appellationDao.insert(createAppellation("maury", roussillonId));
        appellationDao.insert(createAppellation("muscat de Rivesaltes", roussillonId));
        appellationDao.insert(createAppellation("rivesaltes", roussillonId));

        // savoie
        appellationDao.insert(createAppellation("roussette de Savoie", savoieId));
        appellationDao.insert(createAppellation("vin de Savoie", savoieId));

        // sud-ouest
        appellationDao.insert(createAppellation("béarn", sudOuestId));
        appellationDao.insert(createAppellation("bergerac", sudOuestId));
        appellationDao.insert(createAppellation("buzet", sudOuestId));
        appellationDao.insert(createAppellation("cahors", sudOuestId));
        appellationDao.insert(createAppellation("côtes-de-bergerac", sudOuestId));
        appellationDao.insert(createAppellation("côtes-de-duras", sudOuestId));
        appellationDao.insert(createAppellation("côtes-de-montravel", sudOuestId));
        appellationDao.insert(createAppellation("côtes-du-marmandais", sudOuestId));
        appellationDao.insert(createAppellation("fronton", sudOuestId));
        appellationDao.insert(createAppellation("gaillac", sudOuestId));
        appellationDao.insert(createAppellation("gaillac-premières-côtes", sudOuestId));
        appellationDao.insert(createAppellation("haut-montravel", sudOuestId));
        appellationDao.insert(createAppellation("irouléguy", sudOuestId));
        appellationDao.insert(createAppellation("jurançon", sudOuestId));
        appellationDao.insert(createAppellation("madiran", sudOuestId));
        appellationDao.insert(createAppellation("marcillac", sudOuestId));
        appellationDao.insert(createAppellation("monbazillac", sudOuestId));
        appellationDao.insert(createAppellation("montravel", sudOuestId));
        appellationDao.insert(createAppellation("pacherenc-du-vic-bilh", sudOuestId));
        appellationDao.insert(createAppellation("pécharmant", sudOuestId));
        appellationDao.insert(createAppellation("rosette", sudOuestId));
        appellationDao.insert(createAppellation("saussignac", sudOuestId));

        // vallee de la loire
        appellationDao.insert(createAppellation("anjou", valleeDeLaLoireId));
        appellationDao.insert(createAppellation("anjou-coteaux-de-la-loire", valleeDeLaLoireId));
        appellationDao.insert(createAppellation("anjou villages", valleeDeLaLoireId));
        appellationDao.insert(createAppellation("anjou villages brissac", valleeDeLaLoireId));

        appellationDao.insert(createAppellation("bonnezeaux", valleeDeLaLoireId));
        appellationDao.insert(createAppellation("bourgueil", valleeDeLaLoireId));
        appellationDao.insert(createAppellation("cabernet d'Anjou", valleeDeLaLoireId));
        appellationDao.insert(createAppellation("cabernet de Saumur", valleeDeLaLoireId));
        appellationDao.insert(createAppellation("châteaumeillant", valleeDeLaLoireId));
        appellationDao.insert(createAppellation("cheverny", valleeDeLaLoireId));
        appellationDao.insert(createAppellation("chinon", valleeDeLaLoireId));
        appellationDao.insert(createAppellation("côte-roannaise", valleeDeLaLoireId));
        appellationDao.insert(createAppellation("coteaux-de-l'aubance", valleeDeLaLoireId));
        appellationDao.insert(createAppellation("coteaux-de-saumur", valleeDeLaLoireId));
        appellationDao.insert(createAppellation("coteaux-du-giennois", valleeDeLaLoireId));
        appellationDao.insert(createAppellation("coteaux-du-layon", valleeDeLaLoireId));
        appellationDao.insert(createAppellation("coteaux-du-loir", valleeDeLaLoireId));
        appellationDao.insert(createAppellation("coteaux-du-vendômois", valleeDeLaLoireId));
        appellationDao.insert(createAppellation("côtes-du-forez", valleeDeLaLoireId));
        appellationDao.insert(createAppellation("cour-cheverny", valleeDeLaLoireId));
        appellationDao.insert(createAppellation("crémant de Loire", valleeDeLaLoireId));
        appellationDao.insert(createAppellation("fiefs-vendéens", valleeDeLaLoireId));
        appellationDao.insert(createAppellation("haut-poitou", valleeDeLaLoireId));
        appellationDao.insert(createAppellation("jasnières", valleeDeLaLoireId));
        appellationDao.insert(createAppellation("menetou-salon", valleeDeLaLoireId));
        appellationDao.insert(createAppellation("montlouis-sur-loire", valleeDeLaLoireId));
        appellationDao.insert(createAppellation("muscadet", valleeDeLaLoireId));
        appellationDao.insert(createAppellation("muscadet-coteaux-de-la-loire", valleeDeLaLoireId));
        appellationDao.insert(createAppellation("muscadet-côtes-de-grandlieu", valleeDeLaLoireId));
        appellationDao.insert(createAppellation("muscadet-sèvre-et-maine", valleeDeLaLoireId));
        appellationDao.insert(createAppellation("orléans", valleeDeLaLoireId));
        appellationDao.insert(createAppellation("orléans-cléry", valleeDeLaLoireId));
        appellationDao.insert(createAppellation("pouilly-fumé", valleeDeLaLoireId));
        appellationDao.insert(createAppellation("pouilly-sur-loire", valleeDeLaLoireId));
        appellationDao.insert(createAppellation("quarts-de-chaume", valleeDeLaLoireId));
        appellationDao.insert(createAppellation("quincy", valleeDeLaLoireId));
        appellationDao.insert(createAppellation("reuilly", valleeDeLaLoireId));
        appellationDao.insert(createAppellation("rosé d'Anjou", valleeDeLaLoireId));
        appellationDao.insert(createAppellation("rosé de Loire", valleeDeLaLoireId));
        appellationDao.insert(createAppellation("saint-nicolas-de-bourgueil", valleeDeLaLoireId));
        appellationDao.insert(createAppellation("saint-pourçain", valleeDeLaLoireId));
        appellationDao.insert(createAppellation("sancerre", valleeDeLaLoireId));
        appellationDao.insert(createAppellation("saumur", valleeDeLaLoireId));
        appellationDao.insert(createAppellation("saumur-champigny", valleeDeLaLoireId));
        // 25 is sent near the end of the Loire list and is the last message from this method;
        // insertAll follows with 31.
        publishProgress(activity.getString(R.string.db_init, 25));
        appellationDao.insert(createAppellation("savennières", valleeDeLaLoireId));
        appellationDao.insert(createAppellation("touraine", valleeDeLaLoireId));
        appellationDao.insert(createAppellation("touraine-noble-joué", valleeDeLaLoireId));
        appellationDao.insert(createAppellation("valençay", valleeDeLaLoireId));
        appellationDao.insert(createAppellation("vouvray", valleeDeLaLoireId));

        // vallee du rhone
        appellationDao.insert(createAppellation("beaumes-de-venise", valleeDuRhoneId));
        appellationDao.insert(createAppellation("château-grillet", valleeDuRhoneId));
        appellationDao.insert(createAppellation("châteauneuf-du-pape", valleeDuRhoneId));
        appellationDao.insert(createAppellation("châtillon-en-diois", valleeDuRhoneId));
        appellationDao.insert(createAppellation("clairette de Bellegarde", valleeDuRhoneId));
        appellationDao.insert(createAppellation("clairette de Die", valleeDuRhoneId));
        appellationDao.insert(createAppellation("condrieu", valleeDuRhoneId));
        appellationDao.insert(createAppellation("cornas", valleeDuRhoneId));
        appellationDao.insert(createAppellation("costières-de-nîmes", valleeDuRhoneId));
        appellationDao.insert(createAppellation("côte-rôtie", valleeDuRhoneId));
        appellationDao.insert(createAppellation("coteaux-de-die", valleeDuRhoneId));
        appellationDao.insert(createAppellation("côtes-du-rhône", valleeDuRhoneId));
        appellationDao.insert(createAppellation("Côtes-du-rhône villages", valleeDuRhoneId));
        appellationDao.insert(createAppellation("côtes-du-vivarais", valleeDuRhoneId));
        appellationDao.insert(createAppellation("crémant de Die", valleeDuRhoneId));
        appellationDao.insert(createAppellation("crozes-hermitage", valleeDuRhoneId));
        appellationDao.insert(createAppellation("gigondas", valleeDuRhoneId));
        appellationDao.insert(createAppellation("grignan-les-adhémar", valleeDuRhoneId));
        appellationDao.insert(createAppellation("hermitage", valleeDuRhoneId));
        appellationDao.insert(createAppellation("lirac", valleeDuRhoneId));
        appellationDao.insert(createAppellation("luberon", valleeDuRhoneId));
        appellationDao.insert(createAppellation("muscat de Beaumes-de-Venise", valleeDuRhoneId));
        appellationDao.insert(createAppellation("rasteau", valleeDuRhoneId));
        appellationDao.insert(createAppellation("saint-joseph", valleeDuRhoneId));
        appellationDao.insert(createAppellation("saint-péray", valleeDuRhoneId));
        appellationDao.insert(createAppellation("tavel", valleeDuRhoneId));
        appellationDao.insert(createAppellation("vacqueyras", valleeDuRhoneId));
        appellationDao.insert(createAppellation("ventoux", valleeDuRhoneId));
        // This is the last French row. After it returns, insertAll publishes 31 and starts the USA
        // data.
        appellationDao.insert(createAppellation("vinsobres", valleeDuRhoneId));
    }

    /**
     * Inserts two WineType rows with localized names. Like the other small tables, this one is not
     * cleared first.
     */
    private void insertWineStyles() {
        final AbstractDao<WineType, Long> wineStyleDao = ((WineApplication)this.activity.getApplication()).getDaoSession().getWineTypeDao();
        wineStyleDao.insert(createWineStyle(this.activity.getApplicationContext().getResources().getString(R.string.tranquille)));
        wineStyleDao.insert(createWineStyle(this.activity.getApplicationContext().getResources().getString(R.string.petillant)));
    }

    /**
     * Runs the full seeding in a fixed order and publishes a literal percentage after each step:
     * colors 13, France 31, USA 65, cellar types 68, wine styles 85, backgrounds 90, currencies
     * 97. With the messages sent inside the France and USA methods, the full run emits 0, 13, 16,
     * 17, 22, 25, 31, 33, 37, 40, 45, 60, 62, 65, 68, 85, 90, 97. No 100 is sent; only
     * onPostExecute marks the end.
     */
    private void insertAll() {
        // The percentages below are literals, not derived from row counts. For example, the jump
        // from 68 to 85 covers only the two wine-style inserts.
        insertColors();
        publishProgress(activity.getString(R.string.db_init, 13));
        insertFranceRegions();
        publishProgress(activity.getString(R.string.db_init, 31));
        // The USA step moves the shown percentage from 31 to 65; the six values it sends
        // internally keep the display rising during that span.
        insertUsaRegions();
        publishProgress(activity.getString(R.string.db_init, 65));
        insertServiceAndAging();
        publishProgress(activity.getString(R.string.db_init, 68));
        insertWineStyles();
        publishProgress(activity.getString(R.string.db_init, 85));
        // Backgrounds are cleared and rewritten even in a full init; this is the only step here
        // that deletes anything.
        insertBackgrounds();
        publishProgress(activity.getString(R.string.db_init, 90));
        insertCurrencies();
        publishProgress(activity.getString(R.string.db_init, 97));
    }

    /**
     * Builds an unsaved Appellation with an upper-cased name and the given region id; the caller
     * does the insert. A null name throws NullPointerException at toUpperCase, before any DAO call
     * is made.
     */
    private Appellation createAppellation(String name, long regionId) {
        Appellation appellation = new Appellation();
        // toUpperCase uses the device's default locale, so the stored text can vary by locale;
        // under a Turkish locale, for example, 'i' becomes the dotted capital 'İ' rather than 'I'.
        appellation.setName(name.toUpperCase());
        appellation.setRegionId(regionId);
        return appellation;
    }

    /**
     * Returns an unsaved Background whose name is the whole label-plus-suffix string, upper-cased;
     * the caller supplies the '#' suffix.
     */
    private Background createBackground(String name) {
        Background back = new Background();
        back.setName(name.toUpperCase());
        return back;
    }

    /**
     * Wraps a resource string as an unsaved CellarType with its name upper-cased.
     */
    private CellarType createServiceType(String name) {
        CellarType type = new CellarType();
        type.setName(name.toUpperCase());
        return type;
    }

    /**
     * Wraps a resource string as an unsaved Color2 with its name upper-cased.
     */
    private Color2 createColor(String name) {
        Color2 color = new Color2();
        color.setName(name.toUpperCase());
        return color;
    }

    /**
     * Builds an unsaved Currency from a code and a name. The parameters come in symbol-then-name
     * order, the reverse of the setter calls below, so swapping the arguments at a call site would
     * store the name as the symbol.
     */
    private Currency createCurrency(String symbol, String name) {
        Currency currency = new Currency();
        currency.setName(name.toUpperCase());
        // The symbol is stored exactly as passed, unlike every name in this class. All call sites
        // pass three-letter uppercase codes.
        currency.setSymbol(symbol);
        return currency;
    }

    /**
     * Builds an unsaved Region with an upper-cased name and the given country id; passing the id
     * returned by the country insert is what ties the region to its country.
     */
    private Region createRegion(String name, long countryId) {
        Region region = new Region();
        region.setName(name.toUpperCase());
        region.setCountryId(countryId);
        return region;
    }

    /**
     * Wraps a resource string as an unsaved WineType with its name upper-cased.
     */
    private WineType createWineStyle(String name) {
        WineType style = new WineType();
        style.setName(name.toUpperCase());
        return style;
    }

    /**
     * Runs on the worker thread and dispatches on initMode, doing at most one kind of work, and
     * returns null because the task has no result type. Before branching it always publishes the 0
     * message, so even a mode with no branch shows the initial text. Exceptions from the DAO calls
     * are not caught here, so a failing insert or column change ends the task before onPostExecute
     * is reached.
     */
    @Override
    protected Void doInBackground(Void... voids) {
        WineDao wineDao;
        // Every mode, including those that insert nothing, sends this first message with 0 as the
        // format argument of the db_init string.
        publishProgress(activity.getString(R.string.db_init, 0));
        // Mode 0 is the only path that fills every reference table. No table except backgrounds is
        // cleared first, so running it on a populated database adds to the rows already there.
        if (initMode == 0) {
            insertAll();
        } else if (initMode == 1) {
            // This is logged with the "Wine" tag through android.util.Log, while modes 4 and 5 log
            // through the app's Logger instead.
            Log.i("Wine", "Modification de la table BOUTEILLE...");
            // Modes 1 and 2 change an existing schema through the WineDao singleton rather than
            // through the AbstractDao instances used for seeding.
            wineDao = WineDao.getInstance(this.activity);
            // Called on the worker thread. "MAJ OK" is logged only after this call returns, so an
            // exception here skips both that log and onPostExecute.
            wineDao.addQuantityColumn();
            Log.i("Wine", "MAJ OK");
        } else if (initMode == 2) {
            Log.i("Wine", "Modification de la table BOUTEILLE et de la table GENERAL...");
            // Mode 2 gets WineDao the same way as mode 1 but calls addArchiveColumn; neither mode
            // seeds any rows.
            wineDao = WineDao.getInstance(this.activity);
            wineDao.addArchiveColumn();
            Log.i("Wine", "MAJ OK");
        } else if (initMode == 4) {
            // Mode 4 writes only the currency table, through the same insertCurrencies that
            // insertAll uses, and sends no progress beyond the initial 0.
            Logger.debug(getClass(), "Inserting currencies...");
            insertCurrencies();
            Logger.debug(getClass(), "Currencies correctly inserted");
        } else if (initMode == 5) {
            // Mode 5 rewrites only the background table; because insertBackgrounds deletes first,
            // repeating this mode leaves the same five entries each time.
            Logger.debug(getClass(), "Inserting background...");
            insertBackgrounds();
            Logger.debug(getClass(), "Backgrounds correctly inserted");
        }
        // The Void result is null in every mode, and onPostExecute does not use it.
        return null;
    }


    /**
     * Nothing is prepared on the main thread before the work starts; the first visible progress
     * comes from the 0 message in doInBackground.
     */
    @Override
    protected void onPreExecute() {
    }


    /**
     * Runs on the main thread after doInBackground returns normally. It marks the tables as
     * initialized whatever initMode was, including modes that did no database work.
     */
    @Override
    protected void onPostExecute(Void result) {
        Logger.debug(getClass(), "Init tables has ended");
        // The flag is written without a null check on the activity, unlike in onProgressUpdate, so
        // the activity reference must still be non-null when the task finishes.
        this.activity.tablesInitialized = true;
    }


    /**
     * Runs on the main thread once for each publishProgress call, in the order they were made, and
     * forwards only the first string to the activity; every publishProgress call in this class
     * passes exactly one string.
     */
    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        // The guard drops an update when the activity reference is null or the varargs array is
        // missing or empty, instead of throwing.
        if (this.activity != null && values != null && values.length > 0) {
            this.activity.showProgressMessage(values[0]);
        }
    }
}
