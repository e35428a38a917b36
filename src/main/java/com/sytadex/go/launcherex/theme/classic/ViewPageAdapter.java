package com.sytadex.go.launcherex.theme.classic;

/** ViewPageActivity holds a field of this type; ScrollLayout lays the pages out itself. */
public class ViewPageAdapter {
}
