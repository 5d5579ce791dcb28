/*
 * Builds one EmojiSetBean per Emojicon category, in category order, after calling Emojicon.init.
 * It caches the result in a static list, which getSimpleBuilder fills on its first call and
 * returns on every later call.
 */
package com.belbelor.emoji.keyboard.utils;

import com.belbelor.emoji.emoji.Emojicon;
import com.belbelor.emoji.keyboard.bean.EmojiSetBean;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 本地emoji工具类
 */
public class EmojiDataBuilder {

    //构建表情的数据集缓存
    public static ArrayList<EmojiSetBean> mEmoticonSetBeanList;

    /**
     * emoji获取
     *
     * @return
     */
    public static ArrayList<EmojiSetBean> getEmojiSetBeanList() {
        Emojicon.init();
        ArrayList<EmojiSetBean> emojiSetBeanList = new ArrayList<>();
        for(int i=0;i < Emojicon.getCategories().length ; i++){
            // The first category starts with an empty growable list; the other categories wrap
            // their emoji arrays with Arrays.asList, which gives fixed-size views.
            if(i == 0){
                emojiSetBeanList.add(new EmojiSetBean("recent", Emojicon.getCategories()[i], Emojicon.getCategoryIcons()[i],new ArrayList()));
            }else {
                emojiSetBeanList.add(new EmojiSetBean("recent", Emojicon.getCategories()[i], Emojicon.getCategoryIcons()[i], Arrays.asList(Emojicon.getCategoryEmojis()[i])));
            }

        }
        return emojiSetBeanList;
    }

    /**
     * 获取emoji的列表容器
     *
     * @return
     */
    public static ArrayList<EmojiSetBean> getSimpleBuilder() {
        // Later calls return the same list instance, so changes made through one caller are seen
        // by all callers.
        if (mEmoticonSetBeanList == null) {
            mEmoticonSetBeanList = getEmojiSetBeanList();
        }
        return mEmoticonSetBeanList;
    }
}
