/*
 * Builds one set of data-access objects over a single database. The constructor copies each DAO's
 * configuration out of the shared map and gives each copy an identity scope of the requested type.
 * It then constructs the nine DAOs on those copies, with this session as their owner. Last, it
 * registers each DAO under its entity class so the base session can route its generic entity calls
 * to the right DAO. The getters return those same instances for as long as the session lives.
 */
package greendao.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.dorvarel.entity.State;
import com.dorvarel.entity.Province;
import com.dorvarel.entity.City;
import com.dorvarel.entity.Area;
import com.dorvarel.entity.HouseTypeInfo;
import com.dorvarel.entity.HouseFacilities;
import com.dorvarel.entity.HouseForbiddingAct;
import com.dorvarel.entity.MessageUser;
import com.dorvarel.entity.UserInfo;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies of the configurations from the map. The identity scope set up
     * on each copy belongs to this session only, so two sessions built from the same map do not
     * share cached entities.
     */
    private final DaoConfig stateDaoConfig;
    private final DaoConfig provinceDaoConfig;
    private final DaoConfig cityDaoConfig;
    private final DaoConfig areaDaoConfig;
    private final DaoConfig houseTypeInfoDaoConfig;
    private final DaoConfig houseFacilitiesDaoConfig;
    private final DaoConfig houseForbiddingActDaoConfig;
    private final DaoConfig messageUserDaoConfig;
    private final DaoConfig userInfoDaoConfig;

    /**
     * Each DAO is built once in the constructor and never replaced; the matching getter returns
     * that instance.
     */
    private final StateDao stateDao;
    private final ProvinceDao provinceDao;
    private final CityDao cityDao;
    private final AreaDao areaDao;
    private final HouseTypeInfoDao houseTypeInfoDao;
    private final HouseFacilitiesDao houseFacilitiesDao;
    private final HouseForbiddingActDao houseForbiddingActDao;
    private final MessageUserDao messageUserDao;
    private final UserInfoDao userInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Map.get returns null for a DAO class that has no entry, and the clone call would then
        // throw. The map must therefore hold a config for each of the nine DAO classes. Cloning
        // leaves the map's own config unchanged, so the map can seed further sessions.
        stateDaoConfig = daoConfigMap.get(StateDao.class).clone();
        // With IdentityScopeType.None no cache is set up. With a session scope, entities loaded by
        // key through this DAO are cached, so loading the same key again returns the same object.
        stateDaoConfig.initIdentityScope(type);

        provinceDaoConfig = daoConfigMap.get(ProvinceDao.class).clone();
        provinceDaoConfig.initIdentityScope(type);

        cityDaoConfig = daoConfigMap.get(CityDao.class).clone();
        cityDaoConfig.initIdentityScope(type);

        areaDaoConfig = daoConfigMap.get(AreaDao.class).clone();
        areaDaoConfig.initIdentityScope(type);

        houseTypeInfoDaoConfig = daoConfigMap.get(HouseTypeInfoDao.class).clone();
        houseTypeInfoDaoConfig.initIdentityScope(type);

        houseFacilitiesDaoConfig = daoConfigMap.get(HouseFacilitiesDao.class).clone();
        houseFacilitiesDaoConfig.initIdentityScope(type);

        houseForbiddingActDaoConfig = daoConfigMap.get(HouseForbiddingActDao.class).clone();
        houseForbiddingActDaoConfig.initIdentityScope(type);

        messageUserDaoConfig = daoConfigMap.get(MessageUserDao.class).clone();
        messageUserDaoConfig.initIdentityScope(type);

        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        // This step comes after every config is initialised, because each DAO constructor takes
        // its config. Passing this links each DAO back to this session.
        stateDao = new StateDao(stateDaoConfig, this);
        provinceDao = new ProvinceDao(provinceDaoConfig, this);
        cityDao = new CityDao(cityDaoConfig, this);
        areaDao = new AreaDao(areaDaoConfig, this);
        houseTypeInfoDao = new HouseTypeInfoDao(houseTypeInfoDaoConfig, this);
        houseFacilitiesDao = new HouseFacilitiesDao(houseFacilitiesDaoConfig, this);
        houseForbiddingActDao = new HouseForbiddingActDao(houseForbiddingActDaoConfig, this);
        messageUserDao = new MessageUserDao(messageUserDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);

        // Registration must follow construction. It maps each entity class to its DAO so that
        // base-session calls taking an entity or an entity class, such as insert(entity), find the
        // DAO to use. An entity class left out here cannot go through those generic calls.
        registerDao(State.class, stateDao);
        registerDao(Province.class, provinceDao);
        registerDao(City.class, cityDao);
        registerDao(Area.class, areaDao);
        registerDao(HouseTypeInfo.class, houseTypeInfoDao);
        registerDao(HouseFacilities.class, houseFacilitiesDao);
        registerDao(HouseForbiddingAct.class, houseForbiddingActDao);
        registerDao(MessageUser.class, messageUserDao);
        registerDao(UserInfo.class, userInfoDao);
    }

    /**
     * Returns the instance built in the constructor; no DAO is created per call.
     */
    public StateDao getStateDao() {
        return stateDao;
    }

    public ProvinceDao getProvinceDao() {
        return provinceDao;
    }

    public CityDao getCityDao() {
        return cityDao;
    }

    public AreaDao getAreaDao() {
        return areaDao;
    }

    public HouseTypeInfoDao getHouseTypeInfoDao() {
        return houseTypeInfoDao;
    }

    public HouseFacilitiesDao getHouseFacilitiesDao() {
        return houseFacilitiesDao;
    }

    public HouseForbiddingActDao getHouseForbiddingActDao() {
        return houseForbiddingActDao;
    }

    public MessageUserDao getMessageUserDao() {
        return messageUserDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

}
