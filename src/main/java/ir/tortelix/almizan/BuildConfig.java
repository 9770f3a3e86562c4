package ir.tortelix.almizan;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
