package com.gtp.nextlauncher.theme.halloween;

import com.sytadex.go.launcherex.theme.classic.ViewPageActivity;

/** The theme's start screen for Next Launcher users: the same preview as ViewPageActivity. */
public class MainActivity extends ViewPageActivity {
}
