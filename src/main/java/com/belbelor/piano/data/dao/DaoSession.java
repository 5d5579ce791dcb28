/*
 * Holds one DAO per table for a single session. The constructor clones each registered DaoConfig
 * and gives the copy its own identity scope, so this session's caches are separate from those of
 * other sessions made from the same DaoMaster. It then builds each DAO on its config with this
 * session and registers it by entity class. clear empties all seven caches at once, and the
 * getters return the DAO instances built here.
 */
package com.belbelor.piano.data.dao;

import com.belbelor.piano.model.AppConfig;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each carries this session's identity scope.
     */
    private final DaoConfig simpleScoreDaoConfig;
    private final DaoConfig collectionDaoConfig;
    private final DaoConfig downloadDaoConfig;
    private final DaoConfig recentlyDaoConfig;
    private final DaoConfig exportDaoConfig;
    private final DaoConfig albumFavoriteDaoConfig;
    private final DaoConfig appConfigDaoConfig;

    private final SimpleScoreDao simpleScoreDao;
    private final CollectionDao collectionDao;
    private final DownloadDao downloadDao;
    private final RecentlyDao recentlyDao;
    private final ExportDao exportDao;
    private final AlbumFavoriteDao albumFavoriteDao;
    private final AppConfigDao appConfigDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope keeps the config shared in DaoMaster free of any one
        // session's cache.
        simpleScoreDaoConfig = daoConfigMap.get(SimpleScoreDao.class).clone();
        simpleScoreDaoConfig.initIdentityScope(type);

        collectionDaoConfig = daoConfigMap.get(CollectionDao.class).clone();
        collectionDaoConfig.initIdentityScope(type);

        downloadDaoConfig = daoConfigMap.get(DownloadDao.class).clone();
        downloadDaoConfig.initIdentityScope(type);

        recentlyDaoConfig = daoConfigMap.get(RecentlyDao.class).clone();
        recentlyDaoConfig.initIdentityScope(type);

        exportDaoConfig = daoConfigMap.get(ExportDao.class).clone();
        exportDaoConfig.initIdentityScope(type);

        albumFavoriteDaoConfig = daoConfigMap.get(AlbumFavoriteDao.class).clone();
        albumFavoriteDaoConfig.initIdentityScope(type);

        appConfigDaoConfig = daoConfigMap.get(AppConfigDao.class).clone();
        appConfigDaoConfig.initIdentityScope(type);

        // Passing this lets each DAO attach the session to the entities it loads, which their
        // getSimpleScore needs.
        simpleScoreDao = new SimpleScoreDao(simpleScoreDaoConfig, this);
        collectionDao = new CollectionDao(collectionDaoConfig, this);
        downloadDao = new DownloadDao(downloadDaoConfig, this);
        recentlyDao = new RecentlyDao(recentlyDaoConfig, this);
        exportDao = new ExportDao(exportDaoConfig, this);
        albumFavoriteDao = new AlbumFavoriteDao(albumFavoriteDaoConfig, this);
        appConfigDao = new AppConfigDao(appConfigDaoConfig, this);

        // Registration by entity class lets the base session's generic insert, load and delete
        // calls find the right DAO.
        registerDao(SimpleScore.class, simpleScoreDao);
        registerDao(Collection.class, collectionDao);
        registerDao(Download.class, downloadDao);
        registerDao(Recently.class, recentlyDao);
        registerDao(Export.class, exportDao);
        registerDao(AlbumFavorite.class, albumFavoriteDao);
        // AppConfig comes from the model package rather than this one, yet is stored through
        // AppConfigDao like the others.
        registerDao(AppConfig.class, appConfigDao);
    }

    /**
     * After this, loads build fresh objects from the database; entities already handed out keep
     * their field values but are no longer the instances returned for their keys.
     */
    public void clear() {
        simpleScoreDaoConfig.clearIdentityScope();
        collectionDaoConfig.clearIdentityScope();
        downloadDaoConfig.clearIdentityScope();
        recentlyDaoConfig.clearIdentityScope();
        exportDaoConfig.clearIdentityScope();
        albumFavoriteDaoConfig.clearIdentityScope();
        appConfigDaoConfig.clearIdentityScope();
    }

    public SimpleScoreDao getSimpleScoreDao() {
        return simpleScoreDao;
    }

    public CollectionDao getCollectionDao() {
        return collectionDao;
    }

    public DownloadDao getDownloadDao() {
        return downloadDao;
    }

    public RecentlyDao getRecentlyDao() {
        return recentlyDao;
    }

    public ExportDao getExportDao() {
        return exportDao;
    }

    public AlbumFavoriteDao getAlbumFavoriteDao() {
        return albumFavoriteDao;
    }

    public AppConfigDao getAppConfigDao() {
        return appConfigDao;
    }

}
