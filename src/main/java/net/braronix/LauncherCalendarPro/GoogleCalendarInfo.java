package net.braronix.LauncherCalendarPro;

/**
 * One calendar of the Calendar Provider, as GoogleCalendar reads it; checked marks a holiday
 * calendar in the list screen.
 */
public class GoogleCalendarInfo {
	private String id;
	private String name;
	private int color;
	private String timeZone;
	private String owner;
	private boolean checked;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
