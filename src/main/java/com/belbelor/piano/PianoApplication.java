/*
 * Application subclass that sets up shared libraries once at process start and then acts as a
 * static access point for process-wide state. onCreate initializes networking, image loading,
 * downloads, sound preloading, the database session, the image picker, fonts, directories,
 * language, sharing and the device id, in that order. The instance is published through the static
 * instances field so that static helpers such as getStrings can reach resources. Config,
 * permission and user objects are built lazily on first request and cached, and clearPermission
 * drops the user and permission objects.
 */
package com.belbelor.piano;

import androidx.multidex.MultiDex;

import cn.sharesdk.framework.ShareSDK;

import com.imnjh.imagepicker.PickerConfig;
import com.imnjh.imagepicker.SImagePicker;
import com.liulishuo.filedownloader.FileDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.belbelor.control.sound.SoundManager;
import com.belbelor.piano.data.DataManager;
import com.belbelor.piano.data.DeviceIdManager;
import com.belbelor.piano.data.dao.DaoSession;
import com.belbelor.piano.data.dao.GreenDaoManager;
import com.belbelor.piano.model.UserInfo;
import com.belbelor.piano.presenter.ConfigPresenter;
import com.belbelor.piano.presenter.PermissionPresenter;
import com.belbelor.piano.util.PathUtil;
import com.belbelor.piano.view.custom.PickerImageLoader;
import com.evtania.MyApplication;

import cysavel.robototextview.RobotoTypeFactory;

import lib.tan8.util.LanguageHelper;
import lib.tan8.util.VolleyUtil;

public class PianoApplication extends MyApplication {

  private PermissionPresenter permissionPresenter;
  private UserInfo userInfo;

  public static String getStrings(int res) {
    return getInstances().getString(res);
  }

  private DaoSession daoSession;

  public static PianoApplication instances;

  /**
   * 部分配置信息
   */
  public static ConfigPresenter config = null;

  @Override public void onCreate() {

    // MultiDex is installed before super.onCreate and every library call below, so classes outside
    // the primary dex can load.
    MultiDex.install(getApplicationContext());
    super.onCreate();
    VolleyUtil.initClientWithCookieStore(this);

    ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    FileDownloader.setup(getApplicationContext());
    SoundManager.getInstance().preload();

    // 权限数据
    permissionPresenter = new PermissionPresenter();
    //获得DaoSession对象
    daoSession = GreenDaoManager.getInstance(this).getDaoSession();
    // This must come before the font setup below, because getStrings reaches resources through
    // getInstances() and would hit a null instance if this line ran later.
    instances = this;

    this.initImagePicker();

    //设置字体
    RobotoTypeFactory.setDefaultFontPath(getStrings(R.string.roboto_regular));
    PathUtil.initDirectories();
    LanguageHelper.changeAppLanguage();
    LanguageHelper.init();
    ShareSDK.initSDK(this);
    DeviceIdManager.getInstance(this).resolveDeviceId();
  }

  private void initImagePicker() {
    PickerConfig config = new PickerConfig.Builder().setAppContext(PianoApplication.this)  //应用程序上下文
        .setImageLoader(new PickerImageLoader())  //图片加载器
        .setToolbarColor(getResources().getColor(R.color.activity_title_color))  //顶部背景色
        .build();
    SImagePicker.init(config);
  }

  public static PianoApplication getInstances() {
    return instances;
  }

  public static ConfigPresenter getConfig() {
    if (config == null) {
      config = new ConfigPresenter();
    }
    return config;
  }

  public PermissionPresenter getPermission() {
    if (permissionPresenter == null) {
      permissionPresenter = new PermissionPresenter();
    }
    return permissionPresenter;
  }

  /**
   * Loads the user stored under the key "user" on the first call and caches it. If nothing is
   * stored, the field stays null and each call tries the load again.
   */
  public UserInfo getUser_2() {
    if (userInfo == null) {
      DataManager dm = new DataManager();
      userInfo = dm.loadObject("user", UserInfo.class);
    }
    return userInfo;
  }

  public void setUserInfo(UserInfo _userInfo) {
    userInfo = _userInfo;
  }

  /**
   * Clearing both fields makes getUser_2 reload from storage and getPermission build a fresh
   * presenter on their next calls.
   */
  public void clearPermission() {
    userInfo = null;
    permissionPresenter = null;
  }

  public DaoSession getDaoSession() {
    return daoSession;
  }
}
