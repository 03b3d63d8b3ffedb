/*
 * Turns battery readings and sessions into localized text: a rate rounded to one decimal, a level
 * with a percent sign, and durations or estimated end times in long or short unit forms. Each
 * method looks up strings through the stored Context by StringIds and fills them with
 * String.format. Day, hour and minute counts come either from DateParts, built on a start Date and
 * asked about an end Date, or from dividing milliseconds. The estimate methods check validity and
 * stalling first, then count from the earlier of now and the estimated end.
 */
package app.battery;

import localization.LocaleProvider;

import android.content.Context;
import android.os.BatteryManager;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;

/** Formats durations and time estimates for display. */
public class DurationFormatter {

  /**
   * Source of every string. The constructor stores it as given with no null check, so a null
   * context fails with a NullPointerException only at the first getString call.
   */
  protected Context context;

  /** Creates formatter with context. */
  public DurationFormatter(Context ctx) {
    context = ctx;
  }

  /** Formats the average rate. */
  public String formatValue(Reading reading) {
    float rate = reading.getAverageRate();
    // "#.#" keeps at most one decimal and drops a trailing zero: 3.46 gives "3.5" and 2.0 gives
    // "2". The separator comes from the default format locale, not from LocaleProvider.
    NumberFormat format = new DecimalFormat("#.#");
    return String.format(context.getString(StringIds.rateFormat), format.format(rate));
  }

  /** Formats with session details. */
  public String formatWithDetail(Session session) {
    String result = this.formatProgress(session);
    // The newline is added only before a non-empty level, so a status with no level adds no blank
    // line.
    if (result.length() > 0) {
      result = "\n" + result;
    }

    // The rate follows in parentheses only for a valid session with some elapsed time. For
    // example, a charging session at 80% gives "\n80% (" plus the rate text plus ")". With no
    // level, the result starts with the space.
    if (session.isValid() && (session.getElapsedMillis() > 0)) {
      result += " (" + formatValue(session) + ")";
    }

    return result;
  }

  /** Formats with the rate on its own line. */
  public String formatWithSubtitle(Session session) {
    String result = this.formatProgress(session);
    if (result.length() > 0) {
      result = "\n" + result;
    }

    // Unlike formatWithDetail, this ignores elapsed time. It drops the rate line for stalled or
    // power-based sessions as well as for invalid ones.
    if (!session.isStalled() && session.isValid() && !session.isPowerBased()) {
      result += "\n" + formatValue(session);
    }

    return result;
  }

  /** Formats progress level. */
  public String formatProgress(Reading reading) {
    // Only charging or discharging shows a level; an empty result means no progress line.
    if ((reading.getStatus() == BatteryManager.BATTERY_STATUS_CHARGING)
        || (reading.getStatus() == BatteryManager.BATTERY_STATUS_DISCHARGING)) {
      // The start level is shown, so 80 gives "80%". Any other status returns the empty string
      // below.
      return reading.getStartLevel() + "%";
    }

    return "";
  }

  /** Formats duration from the start time to the given date. */
  public String formatDuration(Reading reading, Date endDate) {
    // Counts run from the reading's start time to endDate with no clamping, unlike the estimate
    // methods further down.
    DateParts parts = new DateParts(reading.getStartTime());
    long days = parts.daysBetween(endDate);
    long hours = parts.hoursBetween(endDate);
    long minutes = parts.minutesBetween(endDate);

    String durationDays = "";
    String durationHours = "";
    String durationMinutes = "";
    if (days == 1) {
      durationDays = this.context.getString(StringIds.oneDay);
    } else if (days > 1) {
      durationDays = String.format(this.context.getString(StringIds.daysFormat), days);
    }
    if (hours == 1) {
      durationHours = this.context.getString(StringIds.oneHour);
    } else if ((hours > 1) || (days > 0)) {
      durationHours = String.format(this.context.getString(StringIds.hoursFormat), hours);
    }

    if (minutes == 1) {
      durationMinutes = this.context.getString(StringIds.oneMinute);
    } else {
      durationMinutes = String.format(this.context.getString(StringIds.minutesFormat), minutes);
    }

    String result = "";
    // Example: 2 days, 0 hours, 5 minutes joins daysFormat(2), hoursFormat(0) and minutesFormat(5)
    // with spaces. 0 days and 3 hours gives hours and minutes only.
    if (days > 0) {
      result = durationDays + " " + durationHours + " " + durationMinutes;
    } else if (hours > 0) {
      result = durationHours + " " + durationMinutes;
    } else {
      result = durationMinutes;
    }

    return result;
  }

  /** Formats time in days, hours, and minutes format. */
  public String formatTimeParts(Reading reading, Date endDate) {
    DateParts parts = new DateParts(reading.getStartTime());
    long days = parts.daysBetween(endDate);
    long hours = parts.hoursBetween(endDate);
    long minutes = parts.minutesBetween(endDate);

    String dayDuration = "";
    String hourDuration = "";
    String minDuration = "";
    // Short forms have no singular strings. The day text is built even for zero days but is used
    // only when days is above zero.
    dayDuration = String.format(this.context.getString(StringIds.daysShortFormat), days);
    if ((hours > 0) || (days > 0)) {
      hourDuration = String.format(this.context.getString(StringIds.hoursShortFormat), hours);
    }
    minDuration = String.format(this.context.getString(StringIds.minutesShortFormat), minutes);

    String result = "";
    if (days > 0) {
      result = dayDuration + " " + hourDuration + " " + minDuration;
    } else if (hours > 0) {
      result = hourDuration + " " + minDuration;
    } else {
      result = minDuration;
    }

    return result;
  }

  /** Formats date-time with duration. */
  public String formatDateTime(Session session, Date currentTime) {
    if (!session.isValid()) {
      // Both early returns happen before getEstimatedEnd is read.
      return this.context.getString(StringIds.unavailableText);
    }
    if (session.isStalled()) {
      return this.context.getString(StringIds.stalledText);
    }

    Date startTime = currentTime;
    // When now is already past the estimate, counting starts at the estimated end, so the interval
    // runs from the end to itself instead of backwards.
    if (currentTime.getTime() > session.getEstimatedEnd().getTime()) {
      startTime = session.getEstimatedEnd();
    }

    DateParts parts = new DateParts(startTime);
    long days = parts.daysBetween(session.getEstimatedEnd());
    long hours = parts.hoursBetween(session.getEstimatedEnd());
    long minutes = parts.minutesBetween(session.getEstimatedEnd());

    String dayDuration = "";
    String hourDuration = "";
    String minDuration = "";
    if (days == 1) {
      dayDuration = this.context.getString(StringIds.oneDay);
    } else if (days > 1) {
      dayDuration = String.format(this.context.getString(StringIds.daysFormat), days);
    }

    if (hours == 1) {
      hourDuration = this.context.getString(StringIds.oneHour);
    } else if ((hours > 1) || (days > 0)) {
      hourDuration = String.format(this.context.getString(StringIds.hoursFormat), hours);
    }

    if (minutes == 1) {
      minDuration = this.context.getString(StringIds.oneMinute);
    } else {
      minDuration = String.format(this.context.getString(StringIds.minutesFormat), minutes);
    }

    String result = minDuration;
    // With at least one day the minutes are dropped, so 1 day 4 hours 30 minutes shows only the
    // day and hour parts.
    if (days > 0) {
      result = dayDuration + " " + hourDuration;
    } else if (hours > 0) {
      result = hourDuration + " " + minDuration;
    }

    // Medium date and short time style, in LocaleProvider's locale.
    DateFormat format =
        DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT,
            LocaleProvider.currentLocale());
    String offset = "";
    // Once the estimate has passed, the current time is shown instead of the end time. At equal
    // times both are the same.
    if (currentTime.getTime() >= session.getEstimatedEnd().getTime()) {
      offset = result + "\n" + format.format(currentTime);
    } else {
      offset = result + "\n" + format.format(session.getEstimatedEnd());
    }

    result = String.format(this.context.getString(StringIds.estimateFormat), offset);
    return result;
  }

  /** Formats date-time in short format. */
  public String formatDateTimeShort(Session session, Date currentTime) {
    if (!session.isValid()) {
      return this.context.getString(StringIds.unavailableText);
    }
    if (session.isStalled()) {
      return this.context.getString(StringIds.stalledText);
    }

    Date startTime = currentTime;
    if (currentTime.getTime() > session.getEstimatedEnd().getTime()) {
      startTime = session.getEstimatedEnd();
    }

    // Same clamping and part selection as formatDateTime, but with short unit forms, and the text
    // is returned without estimateFormat around it.
    DateParts parts = new DateParts(startTime);
    long days = parts.daysBetween(session.getEstimatedEnd());
    long hours = parts.hoursBetween(session.getEstimatedEnd());
    long minutes = parts.minutesBetween(session.getEstimatedEnd());

    String dayDuration = "";
    String hourDuration = "";
    String minDuration = "";
    dayDuration = String.format(this.context.getString(StringIds.daysShortFormat), days);
    if ((hours > 0) || (days > 0)) {
      hourDuration = String.format(this.context.getString(StringIds.hoursShortFormat), hours);
    }
    minDuration = String.format(this.context.getString(StringIds.minutesShortFormat), minutes);

    String result = minDuration;
    if (days > 0) {
      result = dayDuration + " " + hourDuration;
    } else if (hours > 0) {
      result = hourDuration + " " + minDuration;
    }

    DateFormat format =
        DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT,
            LocaleProvider.currentLocale());
    String offset = "";
    if (currentTime.getTime() >= session.getEstimatedEnd().getTime()) {
      offset = result + "\n" + format.format(currentTime);
    } else {
      offset = result + "\n" + format.format(session.getEstimatedEnd());
    }

    return offset;
  }

  /** Formats remaining time in compact format. */
  public String formatCompact(Session session, Date currentTime, FormatOptions formatOptions) {
    if (!session.isValid()) {
      // An invalid session gives an empty string here, whereas formatDateTime returns the
      // unavailable text.
      return "";
    }

    if (session.isStalled()) {
      return this.context.getString(StringIds.stalledText);
    }

    Date referenceTime = currentTime;
    if (currentTime.getTime() > session.getEstimatedEnd().getTime()) {
      referenceTime = session.getEstimatedEnd();
    }

    DateParts parts = new DateParts(referenceTime);
    long days = parts.daysBetween(session.getEstimatedEnd());
    long hours = parts.hoursBetween(session.getEstimatedEnd());
    long minutes = parts.minutesBetween(session.getEstimatedEnd());

    String dayDuration = "";
    String hourDuration = "";
    String minDuration = "";
    // The day part is built only for a full day or more. The result has no date line and is
    // wrapped in compactFormat.
    if (days >= 1) {
      dayDuration = String.format(this.context.getString(StringIds.daysShortFormat), days);
    }
    if ((hours >= 1) || (days > 0)) {
      hourDuration = String.format(this.context.getString(StringIds.hoursShortFormat), hours);
    }
    minDuration = String.format(this.context.getString(StringIds.minutesShortFormat), minutes);

    String result = "";
    if (days > 0) {
      result = dayDuration + " " + hourDuration;
    } else if (hours > 0) {
      result = hourDuration + " " + minDuration;
    } else {
      result = minDuration;
    }

    result = String.format(this.context.getString(StringIds.compactFormat), result);

    return result;
  }

  /** Formats elapsed time with level changes. */
  public String formatElapsed(Elapsed properties) {
    String result = "";
    // -99 marks "no rate". Only a rate exactly equal to -99 suppresses the rate line.
    float powerRate = -99;

    if (properties.getElapsedMillis() == 0) {
      return this.context.getString(StringIds.noElapsedText);
    }

    // Integer division gives the parts. For example, 90,061,000 ms is 1 day, 25 % 24 = 1 hour and
    // 1,501 % 60 = 1 minute. The int product 86,400,000 does not overflow.
    long days = (properties.getElapsedMillis() / (60 * 60 * 1000 * 24));
    long hours = ((properties.getElapsedMillis() / (60 * 60 * 1000)) % 24);
    long minutes = ((properties.getElapsedMillis() / (60 * 1000)) % 60);

    String dayDuration = "";
    String hourDuration = "";
    String minDuration = "";
    dayDuration = String.format(this.context.getString(StringIds.daysShortFormat), days);
    if ((hours > 0) || (days > 0)) {
      hourDuration = String.format(this.context.getString(StringIds.hoursShortFormat), hours);
    }
    minDuration = String.format(this.context.getString(StringIds.minutesShortFormat), minutes);

    result = "";
    if (days > 0) {
      result = dayDuration + " " + hourDuration + " " + minDuration;
    } else if (hours > 0) {
      result = hourDuration + " " + minDuration;
    } else {
      result = minDuration;
    }

    result = result + "\n" + String.format(this.context.getString(StringIds.levelRangeFormat),
        properties.getStartLevel(), properties.getEndLevel());
    powerRate = properties.getRate();
    if (powerRate != -99) {
      NumberFormat format = new DecimalFormat("#.#");
      result = result + "\n" + String.format(this.context.getString(StringIds.rateFormat),
          format.format(powerRate));
    }

    return result;
  }

  /** Formats milliseconds as duration string. */
  public String formatMillis(long elapsedMillis) {
    String result = "";

    // For example, 5,400,000 ms gives 0 days, 1 hour and 30 minutes, so the result is the hour
    // part and then the minute part.
    long days = (elapsedMillis / (60 * 60 * 1000 * 24));
    long hours = ((elapsedMillis / (60 * 60 * 1000)) % 24);
    long minutes = ((elapsedMillis / (60 * 1000)) % 60);

    String dayDuration = "";
    String hourDuration = "";
    String minDuration = "";

    // With a day or more, only days and hours appear and minutes stay empty. Zero milliseconds
    // reaches the last branch and shows minutesShortFormat filled with 0.
    if (days > 0) {
      dayDuration = String.format(this.context.getString(StringIds.daysShortFormat), days);
    }
    if ((hours > 0) || (days > 0)) {
      hourDuration = String.format(this.context.getString(StringIds.hoursShortFormat), hours);
    }
    if (days == 0) {
      minDuration = String.format(this.context.getString(StringIds.minutesShortFormat), minutes);
    }

    if (days > 0) {
      result = dayDuration + " " + hourDuration;
    } else if (hours > 0) {
      result = hourDuration + " " + minDuration;
    } else {
      result = minDuration;
    }

    return result;
  }
}
