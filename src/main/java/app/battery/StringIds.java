/*
 * Holds string resource ids as public static non-final ints. The literal block comes first, and
 * some of its entries carry names that DurationFormatter passes to Context.getString. From
 * aboutBuyPro on, fields copy R.string entries at class initialization. Ids used as String.format
 * patterns must keep placeholders that match the arguments DurationFormatter supplies, or
 * String.format throws at run time.
 */
package app.battery;

/** String resource ids; entries without a known use are named after their entry index. */
public abstract class StringIds {

  public static int string00A1 = 0x7F1100A1;

  public static int string020C = 0x7F11020C;

  public static int string00A4 = 0x7F1100A4;

  public static int string020D = 0x7F11020D;

  public static int string00AA = 0x7F1100AA;

  public static int string020E = 0x7F11020E;

  public static int string00B4 = 0x7F1100B4;

  public static int string0212 = 0x7F110212;

  public static int string00B5 = 0x7F1100B5;

  public static int string021D = 0x7F11021D;

  public static int string00B6 = 0x7F1100B6;

  public static int string0227 = 0x7F110227;

  public static int string00C0 = 0x7F1100C0;

  public static int string022C = 0x7F11022C;

  /**
   * Shown verbatim, without formatting, when DurationFormatter's long forms count exactly one day.
   * oneHour and oneMinute do the same for one hour and one minute.
   */
  public static int oneDay = 0x7F1100C6;

  public static int string022D = 0x7F11022D;

  public static int oneHour = 0x7F1100C8;

  public static int string022E = 0x7F11022E;

  public static int oneMinute = 0x7F1100CA;

  public static int string022F = 0x7F11022F;

  /**
   * Formatted with one long count above one; hoursFormat and minutesFormat take a long in the same
   * way. A conversion that rejects a long, such as %f, makes String.format throw
   * IllegalFormatConversionException. hoursFormat and minutesFormat can also receive 0.
   */
  public static int daysFormat = 0x7F1100CC;

  public static int string0230 = 0x7F110230;

  /**
   * Formatted with a long count and used for every count, 0 and 1 included, since short forms have
   * no singular text. hoursShortFormat and minutesShortFormat are used the same way.
   */
  public static int daysShortFormat = 0x7F1100CE;

  public static int string0231 = 0x7F110231;

  /**
   * Takes two arguments, the start level and then the end level, and forms the second line of
   * formatElapsed.
   */
  public static int levelRangeFormat = 0x7F1100CF;

  public static int string025C = 0x7F11025C;

  public static int hoursFormat = 0x7F1100D0;

  /**
   * Takes one string, the assembled remaining time, and wraps formatCompact's result.
   */
  public static int compactFormat = 0x7F110262;

  public static int hoursShortFormat = 0x7F1100D2;

  public static int string0263 = 0x7F110263;

  public static int minutesFormat = 0x7F1100D3;

  public static int string0264 = 0x7F110264;

  public static int minutesShortFormat = 0x7F1100D5;

  public static int string0267 = 0x7F110267;

  /**
   * Receives one String, the rate already rounded by DecimalFormat, not a number, so its
   * placeholder has to accept a String.
   */
  public static int rateFormat = 0x7F1100D6;

  public static int string0268 = 0x7F110268;

  /**
   * Receives one string that already holds the duration, a newline and the formatted date-time.
   */
  public static int estimateFormat = 0x7F1100D7;

  public static int string026A = 0x7F11026A;

  /**
   * Returned on its own by formatDateTime, formatDateTimeShort and formatCompact for a stalled
   * session, before any estimate is read.
   */
  public static int stalledText = 0x7F1100D8;

  public static int string026E = 0x7F11026E;

  /**
   * Returned on its own for an invalid session by formatDateTime and formatDateTimeShort.
   * formatCompact returns an empty string in that case.
   */
  public static int unavailableText = 0x7F1100D9;

  public static int string026F = 0x7F11026F;

  /**
   * Returned by formatElapsed when the elapsed time is exactly zero milliseconds.
   */
  public static int noElapsedText = 0x7F1100DA;

  public static int string0273 = 0x7F110273;

  public static int string010C = 0x7F11010C;

  public static int string0274 = 0x7F110274;

  public static int string010D = 0x7F11010D;

  public static int string0275 = 0x7F110275;

  public static int string010E = 0x7F11010E;

  public static int string0278 = 0x7F110278;

  public static int string0110 = 0x7F110110;

  public static int string02A2 = 0x7F1102A2;

  public static int string001B = 0x7F11001B;

  public static int string0111 = 0x7F110111;

  public static int string02A3 = 0x7F1102A3;

  public static int string001C = 0x7F11001C;

  public static int string0112 = 0x7F110112;

  public static int string02A4 = 0x7F1102A4;

  public static int string0026 = 0x7F110026;

  public static int string0113 = 0x7F110113;

  public static int string02A7 = 0x7F1102A7;

  public static int string002C = 0x7F11002C;

  public static int string0114 = 0x7F110114;

  public static int string02A8 = 0x7F1102A8;

  public static int string0032 = 0x7F110032;

  public static int string0115 = 0x7F110115;

  public static int string02BE = 0x7F1102BE;

  public static int string0033 = 0x7F110033;

  public static int string0117 = 0x7F110117;

  public static int string02C3 = 0x7F1102C3;

  public static int string0034 = 0x7F110034;

  public static int string0119 = 0x7F110119;

  public static int string02C7 = 0x7F1102C7;

  public static int string0035 = 0x7F110035;

  public static int string011A = 0x7F11011A;

  public static int string0036 = 0x7F110036;

  public static int string012B = 0x7F11012B;

  public static int string0037 = 0x7F110037;

  public static int string012C = 0x7F11012C;

  public static int string0038 = 0x7F110038;

  public static int string0144 = 0x7F110144;

  public static int string0039 = 0x7F110039;

  public static int string0148 = 0x7F110148;

  public static int string003A = 0x7F11003A;

  public static int string0149 = 0x7F110149;

  public static int string003B = 0x7F11003B;

  public static int string014A = 0x7F11014A;

  public static int string003C = 0x7F11003C;

  public static int string014C = 0x7F11014C;

  public static int string003D = 0x7F11003D;

  public static int string014D = 0x7F11014D;

  public static int string003E = 0x7F11003E;

  public static int string014F = 0x7F11014F;

  public static int string003F = 0x7F11003F;

  public static int string0191 = 0x7F110191;

  public static int string0041 = 0x7F110041;

  public static int string0199 = 0x7F110199;

  public static int string0053 = 0x7F110053;

  public static int string019A = 0x7F11019A;

  public static int string0077 = 0x7F110077;

  public static int string019B = 0x7F11019B;

  public static int string0079 = 0x7F110079;

  public static int string019E = 0x7F11019E;

  public static int string009B = 0x7F11009B;

  public static int string019F = 0x7F11019F;

  public static int string009D = 0x7F11009D;

  public static int string01A0 = 0x7F1101A0;

  public static int string009F = 0x7F11009F;

  public static int string01A3 = 0x7F1101A3;

  public static int string00A0 = 0x7F1100A0;

  public static int string0207 = 0x7F110207;

  /**
   * From here on, each field copies an R.string value once at class initialization. A field's name
   * need not match its entry: about_title copies R.string.like_it_title, and
   * batteryUsageUnavailable copies R.string.tips_send_fail.
   */
  public static int aboutBuyPro = R.string.about_btn_buy_pro;
  public static int likeItBuyPro = R.string.like_it_btn_upgrade;
  public static int about_title = R.string.like_it_title;
  public static int app_name = R.string.app_name;
  public static int follow_chooser_title = R.string.follow_chooser_title;
  public static int share_subject = R.string.share_subject;
  public static int share_text = R.string.share_text;
  public static int share_email_chooser_title = R.string.share_email_chooser_title;
  public static int share_facebook_chooser_title = R.string.share_facebook_chooser_title;
  public static int share_sms_text = R.string.share_sms_text;
  public static int share_sms_chooser_title = R.string.share_sms_chooser_title;
  public static int reminderBuy = R.string.reminder_buy;
  public static int reminderLater = R.string.reminder_later;
  public static int reminderNoThanks = R.string.reminder_no_thanks;
  public static int reminderTitle = R.string.reminder_title;
  public static int reminderMessage = R.string.reminder_message;
  public static int proAppName = R.string.pro_app_name;
  public static int buyProDetails = R.string.buy_pro_details;
  public static int adUnitId = R.string.ad_unit_id;
  public static int adExtraText = R.string.ad_extra_text;
  public static int batteryUsageUnavailable = R.string.tips_send_fail;
  public static int menu_information = R.string.menu_information;
  public static int menu_store_link = R.string.menu_store_link;
  public static int menu_like_it = R.string.menu_like_it;
  public static int menu_store_page = R.string.menu_store_page;
  public static int menu_support = R.string.menu_support;
  public static int menu_translations = R.string.menu_translations;
  public static int menu_settings = R.string.menu_settings;
  public static int notificationIconHintTitle = R.string.notification_icon_hint_title;
  public static int notificationIconHintMessage = R.string.notification_icon_hint_message;
  public static int ok = R.string.ok;
  public static int audioPermissionRationale = R.string.audio_permission_rationale;
  public static int storagePermissionRationale = R.string.storage_permission_rationale;
  public static int currentValuePrefix = R.string.current_value_prefix;
  public static int ringtoneSilent = R.string.ringtone_silent;
  public static int ringtoneUnknown = R.string.ringtone_unknown;
  public static int languageTitle = R.string.language_title;
  public static int languageAuto = R.string.language_auto;
  public static int languageAutoHint = R.string.language_auto_hint;
  public static int privacyPolicyNotice = R.string.privacy_policy_notice;
  public static int privacyPolicy = R.string.privacy_policy;
  public static int eulaNotice = R.string.eula_notice;
  public static int eula = R.string.eula;
}
