package app.battery;

/** What the notification's compact time is formatted for; BatteryInfo is one. */
public interface FormatOptions {
}
