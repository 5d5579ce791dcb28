/*
 * Stores and reads a score's favorite, export, download and recently played records, each a row
 * keyed by the score's yId, through DAOs taken once from the application's DaoSession. Each add
 * method also inserts a SimpleScore for the yId when none exists. The score list methods turn each
 * row back into a Score through its getSimpleScore link, newest CreateDate first, and skip rows
 * whose link is null. findCollection, findExport and findDownload also report state: each pushes a
 * found or not-found flag to the attached ScoreActionView. Some methods start their own thread and
 * return at once, while the rest run on the caller's thread.
 */
package com.belbelor.piano.presenter;

import com.belbelor.piano.PianoApplication;
import com.belbelor.piano.base.BasePresenter;
import com.belbelor.piano.data.dao.AlbumFavorite;
import com.belbelor.piano.data.dao.AlbumFavoriteDao;
import com.belbelor.piano.data.dao.Collection;
import com.belbelor.piano.data.dao.CollectionDao;
import com.belbelor.piano.data.dao.DaoSession;
import com.belbelor.piano.data.dao.Download;
import com.belbelor.piano.data.dao.DownloadDao;
import com.belbelor.piano.data.dao.Export;
import com.belbelor.piano.data.dao.ExportDao;
import com.belbelor.piano.data.dao.Recently;
import com.belbelor.piano.data.dao.RecentlyDao;
import com.belbelor.piano.data.dao.SimpleScore;
import com.belbelor.piano.data.dao.SimpleScoreDao;
import com.belbelor.piano.model.Score;
import com.belbelor.piano.model.ScoreCollection;
import com.belbelor.piano.util.CacheClear;
import com.belbelor.piano.util.Constant;
import com.belbelor.piano.view.interfaces.ScoreActionView;
import com.evtania.util.FileUtil;
import com.evtania.util.ListUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 主要是与数据库实例 {@link com.belbelor.piano.data.dao.CollectionDao}、{@link com.belbelor.piano.data.dao.DownloadDao}、
 * {@link com.belbelor.piano.data.dao.ExportDao}
 * 打交道的代码
 */

public class DaoActionPresenter extends BasePresenter<ScoreActionView> {

    /**
     * Each DAO is fetched once in the constructor and shared by every method, including the ones
     * that run on their own threads.
     */
    private CollectionDao collectionDao;
    private SimpleScoreDao simpleScoreDao;
    private RecentlyDao recentlyDao;
    private DownloadDao downloadDao;
    private ExportDao exportDao;
    private AlbumFavoriteDao albumFavoriteDao;

    public DaoActionPresenter() {
        // Needs the application instance and its session to exist already, since the DAOs are read
        // only here and never refreshed.
        DaoSession daoSession = PianoApplication.getInstances().getDaoSession();
        collectionDao = daoSession.getCollectionDao();
        simpleScoreDao = daoSession.getSimpleScoreDao();
        downloadDao = daoSession.getDownloadDao();
        recentlyDao=daoSession.getRecentlyDao();
        exportDao=daoSession.getExportDao();
        albumFavoriteDao=daoSession.getAlbumFavoriteDao();
    }

    /**
     * 添加乐谱的收藏记录
     * @param score 收藏相关的乐谱
     */
    public void addCollection(final Score score) {
        // Runs on the caller's thread and inserts a new Collection row on every call without
        // looking for an existing one, so findCollection returns only the first match. Any
        // exception is swallowed, and the caller gets no result either way.
        try {
            Collection collection = new Collection();
            collection.setYId(score.getyId());
            collection.setCreateDate(new Date());
            collectionDao.insert(collection);
            // The SimpleScore row is what getCollections later reaches through getSimpleScore;
            // without it the favorite would exist but never appear in that list.
            if (findSimpleScore(score) == null) {
                simpleScoreDao.insert(score.toSimpleScore());
            }
        } catch (Exception e) {
        }
    }

    /**
     * 取消乐谱的收藏记录
     * @param score 收藏相关的乐谱
     */
    public void removeCollection(final Score score) {
        // This returns before the delete runs. findCollection also tells an attached view the
        // state as found, which is before the delete happens; the view is told false after it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Collection collection = findCollection(score);
                if(collection!= null) {
                    // Only the first matching row is deleted, since findCollection returns
                    // collections.get(0).
                    collectionDao.delete(collection);
                    if (isViewAttached()) {
                        getView().showCollected(false);
                    }
                }
            }
        }).start();
    }

    /**
     * 获取按收藏时间排序的乐谱信息集合
     * @return 简化乐谱信息
     * @see SimpleScore
     */
    public List<Score> getCollections() {
        // If the query or mapping throws part way, the exception is swallowed and the scores
        // gathered so far are returned, possibly an empty list but never null. The other list
        // getters below behave the same way.
        List<Score> scores = new ArrayList<>();
        try {
            List<Collection> collections = collectionDao.queryBuilder().orderDesc(CollectionDao.Properties.CreateDate).list();
            for (Collection collection : collections) {
                SimpleScore simpleScore = collection.getSimpleScore();
                if (simpleScore != null) {
                    scores.add(simpleScore.toScore());
                }
            }
        } catch (Exception e) {
        }
        return scores;
    }

    /**
     * 查询是否收藏了指定的乐谱
     * @param score 乐谱查询信息
     * @return 收藏了则返回Collection实例，没有收藏则返回null
     * @see Collection
     */
    public Collection findCollection(Score score) {
        try {
            List<Collection> collections = collectionDao.queryBuilder()
                    .where(CollectionDao.Properties.YId.eq(score.getyId())).list();
            // The view is told whether any row matched before the row is returned. Every caller
            // therefore triggers showCollected as a side effect, including the background thread
            // in removeCollection.
            if (isViewAttached()) {
                getView().showCollected(ListUtil.isNotEmpty(collections));
            }
            if (ListUtil.isNotEmpty(collections)) {
                // With duplicate rows for one yId, as repeated addCollection calls can create,
                // only the first in query order is returned.
                return collections.get(0);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 查询乐谱的相关信息
     * @param score 查询信息
     * @return 查询到返回实例，没有则返回null
     * @see SimpleScore
     */
    public SimpleScore findSimpleScore(Score score) {
        // Unlike the other find methods, this catches nothing and tells the view nothing, so a
        // query exception goes to the caller.
        List<SimpleScore> simpleScoreList = simpleScoreDao.queryBuilder().where(SimpleScoreDao.Properties.YId.eq(score.getyId()))
                .list();
        // A null result and an empty result both give null.
        return ListUtil.isNullOrEmpty(simpleScoreList) ? null : simpleScoreList.get(0);
    }

    /**
     * 添加到导出表中
     * @param score 相关乐谱
     * @param noAccompany 是否无伴奏
     * @see Export
     */
    public void addExport(final Score score, final boolean noAccompany) {
        // Runs on its own thread, so the method returns before any row changes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The new row is built first. findExport then reports the state before the
                    // replacement to an attached view, and the view is not told the new state
                    // afterwards.
                    Export export = score.toExport(noAccompany);
                    // An existing export row for the same yId is deleted before the new one is
                    // inserted.
                    Export oldExport = findExport(score);
                    if (oldExport != null) {
                        exportDao.delete(oldExport);
                    }
                    exportDao.insert(export);
                    if (findSimpleScore(score) == null) {
                        simpleScoreDao.insert(score.toSimpleScore());
                    }
                } catch (Exception e) {
                    // Failures are printed here instead of being dropped silently.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 从导出表中删除乐谱相关信息
     * @see Export
     * @param score 乐谱信息
     */
    public void removeExport(final Score score) {
        // Runs on its own thread; the file is deleted even when no export row was found.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Export export = findExport(score);
                    if(export!= null) {
                        exportDao.delete(export);
                    }
                    // The file path is built from exportDir and the score title, while the row is
                    // matched by yId.
                    FileUtil.deleteFile(Constant.Path.exportDir + File.separator + score.getTitle());
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * 查询指定乐谱的导出信息
     * @param score 查询信息
     * @return 找到返回实例，没有则返回null
     * @see Export
     */
    public Export findExport(Score score) {
        // Same lookup as findCollection, reporting through showExported; when called from
        // addExport or removeExport, the view hears the state before the change.
        try {
            List<Export> exports = exportDao.queryBuilder().where(ExportDao.Properties.YId.eq(score.getyId())).list();
            if (isViewAttached()) {
                getView().showExported(ListUtil.isNotEmpty(exports));
            }
            if (ListUtil.isNotEmpty(exports)) {
                return exports.get(0);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 获取已导出的乐谱信息列表
     * @return 简化乐谱列表
     * @see SimpleScore
     */
    public List<Score> getExports() {
        List<Score> scores = new ArrayList<>();
        try {
            List<Export> exports = exportDao.queryBuilder().orderDesc(ExportDao.Properties.CreateDate).list();
            for (Export export : exports) {
                //文件不存在或为空目录时结束遍历
                File file = new File(export.getPath());
                // Rows are walked newest first and the walk stops at the first missing path. For
                // example, with exports A, B and C where B's file is gone, only A is returned,
                // even if C's file exists.
                if (!file.exists()) {
                    return scores;
                }
                // An existing but empty directory ends the walk the same way. refreshStatistics
                // also counts this shortened list.
                if (file.isDirectory() && file.listFiles().length == 0) {
                    return scores;
                }
                SimpleScore simpleScore = export.getSimpleScore();
                if (simpleScore != null) {
                    scores.add(simpleScore.toScore());
                }
            }
        } catch (Exception e) {
        }
        return scores;
    }

    /**
     * 添加到下载表中
     * @param score 乐谱信息
     * @see Download
     */
    public void addDownload(final Score score) {
        // The try only guards starting the thread; it does not catch exceptions thrown inside run.
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Like addCollection, this inserts a new Download row on each call without
                    // checking for an existing one.
                    Download download = new Download();
                    download.setCreateDate(new Date());
                    download.setYId(score.yId);
                    downloadDao.insert(download); // 插入到下载表
                    if (findSimpleScore(score) == null) {
                        simpleScoreDao.insert(score.toSimpleScore());
                    }
                }
            }).start();
        } catch (Exception e) {
        }
    }

    /**
     * 从下载表中删除乐谱信息并删除本地的乐谱文件
     * @param score 乐谱信息
     */
    public void removeDownload(final Score score) {
        // Runs on its own thread; the file is deleted even when no download row exists.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Download download = findDownload(score);
                    if (download != null) {
                        downloadDao.delete(download);
                    }
                    // The path is scoreDir followed directly by the yId, with no separator added
                    // here, unlike the path in removeExport.
                    FileUtil.deleteFile(Constant.Path.scoreDir + score.getyId());
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * 查询乐谱是否曾经下载过的信息
     * @param score 乐谱
     * @return 下载过则返回实例， 否则返回为null
     * @see Download
     */
    public Download findDownload(Score score) {
        try {
            // Same lookup pattern as findCollection, reporting through showDownloaded.
            List<Download> downloads = downloadDao.queryBuilder().where(DownloadDao.Properties.YId.eq(score.getyId())).list();
            if (isViewAttached()) {
                getView().showDownloaded(ListUtil.isNotEmpty(downloads));
            }
            if (ListUtil.isNotEmpty(downloads)) {
                return downloads.get(0);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 获取曾经下载过的乐谱
     * @return 简化乐谱列表
     * @see SimpleScore
     */
    public List<Score> getDownloads() {
        List<Score> scores = new ArrayList<>();
        try {
            List<Download> downloads = downloadDao.queryBuilder().orderDesc(DownloadDao.Properties.CreateDate).list();
            for (Download download : downloads) {
                SimpleScore simpleScore = download.getSimpleScore();
                if (simpleScore != null) {
                    scores.add(simpleScore.toScore());
                }
            }
        } catch (Exception e) {
        }
        return scores;
    }
    /**
     * 获取最近演奏的乐谱集合
     * @return 简化乐谱列表
     * @see SimpleScore
     */
    public List<Score> getRecentlyScores(){
        List<Score> scores=new ArrayList<>();
        try{
            List<Recently> mRece=recentlyDao.queryBuilder().orderDesc(RecentlyDao.Properties.CreateDate).list();
            for(Recently recently:mRece){
                SimpleScore simpleScore=recently.getSimpleScore();
                if(simpleScore!=null){
                    scores.add(simpleScore.toScore());
                }
            }
        }catch (Exception e){
        }
        return scores;
    }

    /**
     * 更新最近演奏的时间
     * @param score 乐谱信息
     * @return 更新时间是否更新成功
     */
    public boolean updateRecently(Score score){
        try{
            // Moves an existing play to the top of getRecentlyScores by resetting its CreateDate
            // to now; only the first matching row is touched.
            List<Recently> db=recentlyDao.queryBuilder().where(RecentlyDao.Properties.YId.eq(score.getyId())).list();
            if(ListUtil.isNotEmpty(db)){
                Recently temp=db.get(0);
                temp.setCreateDate(new Date());
                recentlyDao.update(temp);
                return true;
            }else{
                // A false result covers both no matching row and a thrown exception, so the result
                // cannot tell the two apart.
                return false;
            }
        }catch (Exception e){
            return false;
        }
    }

    /**
     * 添加到最近演奏表中
     * @param score 乐谱信息
     * @see Recently
     */
    public void addRecently(Score score){
        try{
            // Inserts a new row without checking for one; updateRecently is the method that
            // refreshes an existing yId.
            Recently db=new Recently();
            db.setYId(score.getyId());
            db.setCreateDate(new Date());
            recentlyDao.insert(db);
            if(findSimpleScore(score)==null){
                simpleScoreDao.insert(score.toSimpleScore());
            }
        }catch (Exception e){
        }
    }

    /**
     * 最多保存30个最近演奏的乐谱
     */
    public void trimRecently(){
        try{
            List<Recently> db=recentlyDao.queryBuilder().orderDesc(RecentlyDao.Properties.CreateDate).list();
            // Deletes just the single oldest row whenever there are 30 or more rows. With 31 rows,
            // one is deleted and 30 remain, so each call shrinks the table by at most one.
            if(db.size()>29){
                recentlyDao.delete(db.get(db.size()-1));
            }
        }catch (Exception e){
        }
    }

    /**
     * 统计最近演奏、下载乐谱、收藏、导出的乐谱的个数，并更新显示到界面上
     */
    public void refreshStatistics(){
        // Counts are taken on a background thread when it runs; if the view has detached by then,
        // nothing is shown. The export count comes from getExports, so it counts only rows reached
        // before the first missing file, not every export row.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isViewAttached()) {
                    getView().showStatistics(recentlyDao.queryBuilder().count()
                            , downloadDao.queryBuilder().count()
                            , collectionDao.queryBuilder().count()
                            , getExports().size());
                }
            }
        }).start();
    }
    /**
     * 清空收藏
     */
    public void clearCollections(){
        // Removes only Collection rows; the SimpleScore rows they linked to stay in place.
        collectionDao.deleteAll();
    }

    /**
     * 清空下载并清空本地的乐谱文件
     */
    public void clearDownloadCache(){
        // Runs on the caller's thread. Rows are removed first, then each direct child of scoreDir
        // is passed to CacheClear.deleteFile. A missing directory or a null listing leaves only
        // the row deletion done.
        downloadDao.deleteAll();
        File file=new File(Constant.Path.scoreDir);
        if (file.exists()) {
            File[] filePaths=file.listFiles();
            if(filePaths != null && filePaths.length > 0) {
                for (File filePath : filePaths) {
                    CacheClear.deleteFile(filePath.getPath());
                }
            }
        }
    }

    /**
     * 清除最近演奏的乐谱信息
     */
    public void clearRecently() {
        recentlyDao.deleteAll();
    }
    /**
     * 清空导出并删除乐谱的对应文件
     */
    public void clearExports(){
        // Each export's path is cleared before its row is deleted, one at a time. There is no try
        // here, so an exception stops the loop, leaves the remaining rows in place and reaches the
        // caller.
        List<Export> exports=exportDao.queryBuilder().orderDesc(ExportDao.Properties.CreateDate).list();
        if(ListUtil.isNotEmpty(exports)){
            for(Export export:exports){
                CacheClear.clearPath(export.getPath());
                exportDao.delete(export);
            }
        }
    }

    /**
     * 获取按照时间顺序排列的本地收藏的专辑
     * @return 专辑集合
     */
    public List<ScoreCollection> getAlbumFavorites(){
        List<ScoreCollection> results= new ArrayList<>();
        try{
            // Each AlbumFavorite is converted by ScoreCollection.fromAlbumFavorite, newest first;
            // an exception part way returns the albums converted so far.
            for(AlbumFavorite item:albumFavoriteDao.queryBuilder().orderDesc(AlbumFavoriteDao.Properties.CreateDate).list()){
                results.add(ScoreCollection.fromAlbumFavorite(item));
            }
        }catch (Exception e){
        }
        return results;

    }

    /**
     * 清除专辑的收藏
     */
    public void clearAlbumFavorites(){
        // Runs on the caller's thread and removes every album favorite row.
        albumFavoriteDao.deleteAll();
    }


}
