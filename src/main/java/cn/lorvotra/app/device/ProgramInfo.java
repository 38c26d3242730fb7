/*
 * Mutable holder pairing an app icon with a package name and a speed string, with nothing beyond
 * getters and setters.
 */
package cn.lorvotra.app.device;

import android.graphics.drawable.Drawable;

public class ProgramInfo {
	private Drawable program_icon;
	private String packageName;
	/**
	 * Kept as a preformatted string; nothing here parses or checks it.
	 */
	private String speed;

	public ProgramInfo(Drawable mProgramIcon, String mPackageName,String mSpeed) {
		program_icon = mProgramIcon;
		packageName = mPackageName;
		speed = mSpeed;
	}

	public Drawable getProgram_icon() {
		return program_icon;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getSpeed() {
		return speed;
	}

	public void setProgram_icon(Drawable program_icon) {
		this.program_icon = program_icon;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}
}
