/*
 * Copies a Date and measures the time to another date in whole days, leftover hours and leftover
 * minutes.
 */
package app.battery;

import java.util.Date;

// date helper to handle date intervals
public class DateParts extends Date
	{
	public DateParts(Date d)
		{
		super(d.getTime());
		}
	
	public long hoursBetween(Date d)
		{
		// Example: d at 26 h 30 min later gives daysBetween 1, hoursBetween 2, minutesBetween 30;
		// an earlier d gives negatives.
		return (d.getTime() - this.getTime()) / (60*60*1000) % 24;
		}
	
	public long minutesBetween(Date d)
		{
		return (d.getTime() - this.getTime()) / (60*1000) % 60;
		}
	
	public long daysBetween(Date d)
		{
		return (d.getTime() - this.getTime()) / (24*60*60*1000);
		}
	}
