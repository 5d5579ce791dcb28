/*
 * Pool of KaraViewData objects. recycle appends returned objects to a cache, and obtain or obtain2
 * hands out the oldest cached one, or a new one when the cache is empty. getViewDatas returns one
 * shared list, emptied on each call.
 */
package com.belbelor.kara;

import com.belbelor.kara.listener.ObjectRecycler;
import com.belbelor.kara.model.KaraViewData;

import java.io.Serializable;
import java.util.LinkedList;

public class KaraObjectRecycler implements ObjectRecycler, Serializable {

    private static final long serialVersionUID = -6807576931154851604L;
    private static KaraObjectRecycler sInstance;
    /**
     * The same list instance goes to every caller of getViewDatas, so contents from an earlier
     * call do not survive the next one.
     */
    private LinkedList<KaraViewData> mKaraViewDatas = new LinkedList<>();
    private LinkedList<KaraViewData> mKaraViewCacheDatas = new LinkedList<>();

    public static KaraObjectRecycler getInstance() {

        if(sInstance==null){

            sInstance=new KaraObjectRecycler();
        }
        return sInstance;
    }

    public  LinkedList<KaraViewData> getViewDatas(){
        mKaraViewDatas.clear();
        return mKaraViewDatas;
    }

    @Override
    public Object obtain() {
        return obtain2();
    }

    public void recycle(KaraViewData viewData) {
        mKaraViewCacheDatas.add(viewData);
    }

    public KaraViewData obtain2() {
        // Locks on the class object, which all instances share.
        synchronized (KaraObjectRecycler.class){
            if (mKaraViewCacheDatas.size()==0) {
                return new KaraViewData();
            } else {
                KaraViewData karaViewData = mKaraViewCacheDatas.remove(0);
                // A null entry in the cache still yields a fresh object instead of null.
                if(karaViewData==null){
                    return new KaraViewData();
                }
                return karaViewData;
            }
        }
    }
}
