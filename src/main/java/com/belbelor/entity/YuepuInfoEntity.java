/*
 * Entity wrapping a YuepuInfo payload of sheet metadata; the nested type is itself a BaseEntity
 * with its own serial version.
 */
package com.belbelor.entity;

import lib.tan8.entity.BaseEntity;

public class YuepuInfoEntity extends BaseEntity {

    private static final long serialVersionUID = 4715197632962242259L;

    private YuepuInfo data;

    public static class YuepuInfo extends BaseEntity {

        private static final long serialVersionUID = 8210779127996463934L;

        /**
         * Every field but status is a String, including numeric-looking ones such as pagecount,
         * views and createtime, so numbers arrive as text and need parsing before arithmetic.
         */
        private String yp_uncode_sign;
        private String songname;
        private String username;
        private String isyanyin;
        private String pic;
        private String keynote;
        private String lastupdate;
        private String memo;
        private String ypadver;
        private String views;
        private String isdadiao;

        private String name_title;
        private String yp_key;
        private String is2xpngexist;
        private String createtime;
        private String isfree;
        private String ypad_url;
        private String ypad_url2;
        private String base_url;
        private String info_url;
        private String pagecount;
        private String pagewidth;
        private String pageheight;

        /**
         * Boxed Integer, so it stays null when unset.
         */
        private Integer status;
    }
}
