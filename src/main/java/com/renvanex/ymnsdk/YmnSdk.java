/*
 * Keeps all of its state in statics. init reads the properties asset, creates each listed plug-in
 * by reflection and initialises the application-entrance ones. onCreate initialises the
 * activity-entrance ones on its first call and gives every plug-in the activity. callFunction
 * invokes an annotated plug-in method by name or alias, and plug-ins report through sendResult to
 * init's listener, so init must come first.
 */
package com.renvanex.ymnsdk;

import android.app.Activity;
import android.app.Application;

import com.renvanex.ymnsdk.feature.YmnPluginWrapper;
import com.renvanex.ymnsdk.feature.protocol.YFunction;
import com.renvanex.ymnsdk.feature.protocol.YPlugin;
import com.renvanex.ymnsdk.util.Logger;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The game's entry: loads the plug-ins named in assets/ymnsdk.properties, hands them the
 * application and activity, calls their functions by name and passes every result to the
 * listener.
 */
public class YmnSdk {
    private static final String CONFIG = "ymnsdk.properties";

    public interface YmnSdkListener {
        void onResult(int code, String msg);
    }

    private static final List<YmnPluginWrapper> plugins = new ArrayList<YmnPluginWrapper>();
    private static Properties properties = new Properties();
    private static YmnSdkListener listener;
    private static boolean activityInited;

    public static void init(Application application, YmnSdkListener sdkListener) {
        listener = sdkListener;
        // Resetting here makes a repeated init start over instead of adding to what an earlier
        // call loaded.
        plugins.clear();
        activityInited = false;
        properties = new Properties();
        // A missing asset is only logged; with empty properties no plug-in is loaded.
        try (InputStream in = application.getAssets().open(CONFIG)) {
            properties.load(in);
        } catch (Exception e) {
            Logger.e("cannot read " + CONFIG + ": " + e);
        }
        // Entries are trimmed and blanks are skipped: " a.B, ,c.D" loads a.B and c.D.
        for (String name : properties.getProperty("plugins", "").split(",")) {
            if (name.trim().isEmpty()) {
                continue;
            }
            try {
                // A failing class is logged and skipped; a plug-in added here stays listed even if
                // its onInit throws.
                YmnPluginWrapper plugin = (YmnPluginWrapper) Class.forName(name.trim()).newInstance();
                plugins.add(plugin);
                if (entrance(plugin) == YPlugin.Entrance.APPLICATION) {
                    plugin.onInit(application);
                }
            } catch (Exception e) {
                Logger.e("cannot load plugin " + name + ": " + e);
            }
        }
    }

    public static void onCreate(Activity activity) {
        for (YmnPluginWrapper plugin : plugins) {
            // activityInited limits onInit to the first onCreate since init; later activities get
            // only onCreate and onContextChanged.
            if (!activityInited && entrance(plugin) == YPlugin.Entrance.ACTIVITY) {
                plugin.onInit(activity);
            }
            plugin.onCreate(activity);
            plugin.onContextChanged(activity);
        }
        activityInited = true;
    }

    public static void onDestroy() {
        for (YmnPluginWrapper plugin : plugins) {
            plugin.onDestroy();
        }
    }

    /** Invokes the plug-in method whose @YFunction name or alias is name. */
    public static void callFunction(String name, Object... args) {
        for (YmnPluginWrapper plugin : plugins) {
            // Searching up through the superclasses finds annotations on base methods; the first
            // match in plug-in load order wins.
            for (Class<?> type = plugin.getClass(); type != null; type = type.getSuperclass()) {
                for (Method method : type.getDeclaredMethods()) {
                    YFunction function = method.getAnnotation(YFunction.class);
                    if (function != null && (name.equals(function.name()) || name.equals(function.alias()))) {
                        try {
                            method.setAccessible(true);
                            // Invoking an annotated base method still runs the plug-in's override;
                            // arguments that don't fit the parameters are logged as a failure.
                            method.invoke(plugin, args);
                        } catch (InvocationTargetException e) {
                            Logger.e("callFunction " + name + " failed: " + e.getCause());
                        } catch (Exception e) {
                            Logger.e("callFunction " + name + " failed: " + e);
                        }
                        // A failed call also returns here, so no other plug-in is tried.
                        return;
                    }
                }
            }
        }
        Logger.e("callFunction: no function " + name);
    }

    public static String getPropertie(String key) {
        return properties.getProperty(key);
    }

    /**
     * Results are always logged but reach the game only after init has set a non-null listener.
     */
    public static void sendResult(int code, String msg) {
        Logger.i("result " + code + " " + msg);
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    private static YPlugin.Entrance entrance(YmnPluginWrapper plugin) {
        YPlugin annotation = plugin.getClass().getAnnotation(YPlugin.class);
        // A class without @YPlugin counts as application entrance; YPlugin is not @Inherited, so
        // only the concrete class's annotation counts.
        return annotation == null ? YPlugin.Entrance.APPLICATION : annotation.entrance();
    }
}
