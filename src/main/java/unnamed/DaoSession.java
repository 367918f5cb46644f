/*
 * Holds the city database session. The constructor wires a CityDao from its config map, and open
 * creates the database, the CITY table and one shared session. On the first open with an empty
 * table it inserts rows parsed from the CSV asset in one transaction. Later calls return the
 * cached session.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valnonia.wallet.greenDao.CityDao;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final CityDao cityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The shared config is cloned so this session's identity scope is its own.
        DaoConfig cityDaoConfig = daoConfigMap.get(CityDao.class).clone();
        cityDaoConfig.initIdentityScope(type);

        cityDao = new CityDao(cityDaoConfig, this);

        // Registering lets the session's generic entity calls find this DAO for City objects.
        registerDao(City.class, cityDao);
    }

    public CityDao getCityDao() {
        return cityDao;
    }

    // ---- 以下为打开数据库的唯一入口（非生成代码） ----

    private static final String DB_NAME = "city.db";
    /** 随应用发布的城市数据：省编码,省名,城市编码,城市名（首行为表头） */
    private static final String CITY_ASSET = "city.csv";

    private static DaoSession session;

    /**
     * 打开城市库并返回同一个会话；CITY 表为空时从 assets/city.csv 导入城市数据。
     */
    public static synchronized DaoSession open(Context context) {
        // synchronized plus the null check make every caller share one session. The application
        // context keeps no activity alive.
        if (session == null) {
            Context app = context.getApplicationContext();
            SQLiteDatabase sqlite = app.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            Database db = new StandardDatabase(sqlite);
            // true means create only if missing, so reopening keeps existing rows.
            CityDao.createTable(db, true);
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap = new HashMap<>();
            daoConfigMap.put(CityDao.class, new DaoConfig(db, CityDao.class));
            DaoSession opened = new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
            // The import runs only when the table is empty, so the CSV is read once. If nothing
            // was inserted, the next process start tries again.
            if (opened.getCityDao().count() == 0) {
                opened.getCityDao().insertInTx(readCities(app));
            }
            session = opened;
        }
        return session;
    }

    private static List<City> readCities(Context context) {
        List<City> cities = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(CITY_ASSET), StandardCharsets.UTF_8))) {
            String line = reader.readLine(); // 表头
            while ((line = reader.readLine()) != null) {
                // Plain comma splitting: names must not contain commas, and each line needs four
                // columns.
                String[] cols = line.trim().split(",");
                cities.add(new City(cols[0], cols[1], cols[2], cols[3]));
            }
        } catch (IOException e) {
            // An unreadable asset is logged, and the rows parsed so far are still returned.
            ErrorLogger.log(e);
        }
        return cities;
    }
}
