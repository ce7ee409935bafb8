package ralvanix.ganeshji.classes;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
