package com.belbelor.piano.view.fragment;

import com.belbelor.piano.base.BaseFragment;

/**
 * 会员中心--会员状态
 */
public class VipStateFragment extends BaseFragment {

}
