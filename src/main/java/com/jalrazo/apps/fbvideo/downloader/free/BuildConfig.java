package com.jalrazo.apps.fbvideo.downloader.free;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
