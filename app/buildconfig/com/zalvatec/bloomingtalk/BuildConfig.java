package com.zalvatec.bloomingtalk;

/** Made by the build (app/pom.xml filters this template); the artist build sets IS_ARTIST. */
public final class BuildConfig {
    public static final boolean IS_ARTIST = ${is.artist};
    public static final boolean IS_BETA = false;
    public static final boolean IS_STAGING = false;
    public static final String BLOOMING_URL = "https://api.example:52443/";
    public static final String SPOTIFY_URL = "https://api.spotify.com/v1/";

    private BuildConfig() {}
}
