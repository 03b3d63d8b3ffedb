/*
 * Constants for the reminder's time entry: its key and the default 0 returned when it is absent.
 */
package com.lorvonix.batteryindicator.settings

/** Where the Buy-Pro reminder keeps its time in "spInternal"; the default means never stored. */
object ReminderPreferences {
    const val remindTimeKey = "upgrade_ask_last_time"
    const val remindTimeDefault = 0L
}
