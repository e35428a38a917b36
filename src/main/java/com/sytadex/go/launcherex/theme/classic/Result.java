package com.sytadex.go.launcherex.theme.classic;

/** One installed launcher that takes this theme. */
public class Result {
	public String labelName;
	public String packageName;
	/** Class name of the launcher's home activity; null when it declares none. */
	public String componentName;
}
