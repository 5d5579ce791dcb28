/*
 * Lists fifteen key signatures, from seven flats through C to seven sharps. Each carries image
 * resources and a signed count of sharps or flats. The check flag on each constant is mutable
 * state that setCheck changes, and C.getCheckedDiaohaoConfigs collects every checked constant.
 * KeyRandom passes the chosen constant's key to NoteLineUtil.createNoteEntity, so these key values
 * decide which note entities are built.
 */
package com.evtania.pianotools.data;

import com.evtania.pianotools.R;

public enum DiaohaoConfig {
    /**
     * C has key 0 and 0 for its accidental image because it has no sharps or flats; it is the only
     * constant checked at start.
     */
    C(R.drawable.diaohao_c_samll, R.drawable.diaohao_c_big, R.drawable.diaohao_c_image, 0, 0, true),
    /**
     * Sharp keys carry positive counts from 1 to 7 in order; for example D is 2 and pairs with
     * shenghao2.
     */
    G(R.drawable.diaohao_g_samll, R.drawable.diaohao_g_big, R.drawable.diaohao_g_image,R.drawable.shenghao1, 1, false),
    D(R.drawable.diaohao_d_samll, R.drawable.diaohao_d_big, R.drawable.diaohao_d_image,R.drawable.shenghao2, 2, false),
    A(R.drawable.diaohao_a_samll, R.drawable.diaohao_a_big, R.drawable.diaohao_a_image,R.drawable.shenghao3, 3, false),
    E(R.drawable.diaohao_e_samll, R.drawable.diaohao_e_big, R.drawable.diaohao_e_image,R.drawable.shenghao4, 4, false),
    B(R.drawable.diaohao_b_samll, R.drawable.diaohao_b_big, R.drawable.diaohao_b_image,R.drawable.shenghao5, 5, false),
    Fj(R.drawable.diaohao_fj_samll, R.drawable.diaohao_fj_big, R.drawable.diaohao_fj_image,R.drawable.shenghao6, 6, false),
    Cj(R.drawable.diaohao_cj_samll, R.drawable.diaohao_cj_big, R.drawable.diaohao_cj_image,R.drawable.shenghao7, 7, false),

    //降号 key -1 -7
    F(R.drawable.diaohao_f_samll, R.drawable.diaohao_f_big, R.drawable.diaohao_f_image,R.drawable.jianghao1, -1, false),
    /**
     * The flat run continues downward; for example Bb is -2 with jianghao2, and Cb ends the run at
     * -7 with jianghao7.
     */
    Bb(R.drawable.diaohao_bb_samll, R.drawable.diaohao_bb_big, R.drawable.diaohao_bb_image,R.drawable.jianghao2, -2, false),
    Eb(R.drawable.diaohao_eb_samll, R.drawable.diaohao_eb_big, R.drawable.diaohao_eb_image,R.drawable.jianghao3, -3, false),
    Ab(R.drawable.diaohao_ab_samll, R.drawable.diaohao_ab_big, R.drawable.diaohao_ab_image,R.drawable.jianghao4, -4, false),
    Db(R.drawable.diaohao_db_samll, R.drawable.diaohao_db_big, R.drawable.diaohao_db_image,R.drawable.jianghao5, -5, false),
    Gb(R.drawable.diaohao_gb_samll, R.drawable.diaohao_gb_big, R.drawable.diaohao_gb_image,R.drawable.jianghao6, -6, false),
    Cb(R.drawable.diaohao_cb_samll, R.drawable.diaohao_cb_big, R.drawable.diaohao_cb_image,R.drawable.jianghao7, -7, false);
    ;
    public int smallImageRes;
    public int bigImageRes;
    public int imageRes;
    /**
     * 调号 升(降)号的 图片res
     */
    public int sharpFlatImageRes;

    /**
     * 调号 升(降)号的 个数
     */
    public int key;
    /**
     * Package-private and changed through setCheck; enum constants are single instances, so a
     * change is seen by every reader in the process.
     */
    boolean check = false;

    DiaohaoConfig(int smallImageRes, int bigImageRes, int imageRes,int sharpFlatImageRes, int key, boolean check) {
        this.smallImageRes = smallImageRes;
        this.bigImageRes = bigImageRes;
        this.imageRes = imageRes;
        this.sharpFlatImageRes = sharpFlatImageRes;
        this.key = key;
        this.check = check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isCheck() {
        return check;
    }

    public int getKey() {
        return key;
    }

    public int getSharpFlatImageRes() {
        return sharpFlatImageRes;
    }
}
