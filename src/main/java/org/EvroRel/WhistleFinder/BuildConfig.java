package org.EvroRel.WhistleFinder;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
