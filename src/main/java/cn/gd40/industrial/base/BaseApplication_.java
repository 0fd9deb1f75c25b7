package cn.gd40.industrial.base;

/**
 * Generated-style subclass of BaseApplication (the manifest's application class).
 */
public final class BaseApplication_ extends BaseApplication {
    private static BaseApplication INSTANCE_;

    public static BaseApplication getInstance() {
        return INSTANCE_;
    }

    @Override
    public void onCreate() {
        INSTANCE_ = this;
        super.onCreate();
    }
}
