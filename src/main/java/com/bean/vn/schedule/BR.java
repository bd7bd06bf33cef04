package com.bean.vn.schedule;

/**
 * The bindable property ids, with the values the models' notifyPropertyChanged calls and the
 * bindings' setVariable cases are written with. Several names share one id.
 */
public class BR {
  /**
   * 0 tells a binding that every property changed. The ids must stay in step with the order of
   * BR_NAMES in DataBinderMapperImpl.
   */
  public static final int _all = 0;

  public static final int archive = 1;

  public static final int avatar = 2;

  public static final int beforeTime = 3;

  public static final int category = 4;

  public static final int channel = 5;

  public static final int channelAvatar = 6;

  public static final int channelCode = 7;

  public static final int channelName = 8;

  public static final int code = 9;

  public static final int date = 10;

  public static final int desc = 11;

  public static final int endTime = 12;

  public static final int groupId = 13;

  public static final int presenter = 14;

  /**
   * This shares 14 with presenter and handler, so setting any of the three sets the same binding
   * variable. BR_NAMES reports 14 as presenter.
   */
  public static final int remindDialog = 14;

  public static final int handler = 14;

  public static final int hasAlarm = 15;

  public static final int hasHeader = 16;

  public static final int hasLike = 17;

  public static final int hasRepeat = 18;

  public static final int id = 19;

  public static final int liveStatus = 20;

  public static final int showEmpty = 21;

  /**
   * This shares 21 with showEmpty, so one binding cannot hold them as separate variables.
   */
  public static final int showProgress = 21;

  public static final int viewModel = 22;

  /**
   * This shares 22 with viewModel.
   */
  public static final int channelViewModel = 22;

  public static final int name = 23;

  public static final int position = 24;

  public static final int program = 25;

  public static final int genres = 26;

  /**
   * The live-status layout's viewModel, which has its own id.
   */
  public static final int liveStatusViewModel = 27;

  public static final int startTime = 28;

  public static final int subTitle = 29;

  public static final int title = 30;
}
