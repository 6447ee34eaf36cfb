package cn.evvovia.flowermanage;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
