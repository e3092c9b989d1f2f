package pl.elnovel.ircdroid;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
