/*
 * Holds framework-wide configuration in static fields, so every constructor call overwrites all of
 * them for the whole process, and the instance itself carries no state. Until some constructor
 * runs, the numbers are zero, the flag is false and the strings are null. MaSMTRoot reads delay,
 * MaxDelay, MinDelay, host and port from here when it builds agents and TCP threads, and while it
 * loops. The static setters change single values later, and a change reaches only code that reads
 * the value afterward.
 */
package cybedor.masmt;

public class Settings {

    public static String name;
    public static float version;
    public static int delay;
    public static int MaxDelay;// ms
    public static int MinDelay;//ms

    public static boolean debugMode;
    public static String proxy;
    public static int port;
    public static String appPath;
    public static String host;

    /**
     * Keeps the given network values and fixes delay at 10, MaxDelay at 20 and MinDelay at 10.
     */
    public Settings(String newproxy,int newport,String newhost) {
        name = "masmt";
        version = 2.1f;
        delay = 10;
        debugMode = false;
        proxy = newproxy;
        port = newport;
        appPath = "";
        host = newhost;
        MaxDelay = 20;
        MinDelay = 10;

    }


    /**
     * Takes the timing values and fixes host at localhost and port at 8080.
     */
    public Settings(int newdelay,int newMaxDelay,int newMinDelay) {
        name = "masmt";
        version = 2.1f;
        delay = newdelay;
        debugMode = false;
        proxy = "0.0.0.0";
        port = 8080;
        appPath = "";
        host = "localhost";
        MaxDelay = newMaxDelay;
        MinDelay = newMinDelay;

    }

    /**
     * Sets every tunable value from its arguments.
     */
    public Settings(int newdelay,int newMaxDelay,int newMinDelay,String newproxy,int newport,String newhost) {
        name = "masmt";
        version = 2.1f;
        delay = newdelay;
        debugMode = false;
        proxy = newproxy;
        port = newport;
        appPath = "";
        host = newhost;
        MaxDelay = newMaxDelay;
        MinDelay = newMinDelay;

    }
    /**
     * Defaults are delay 50, MaxDelay 100, MinDelay 10 and port 8088; with these, an agent loop
     * pauses 10 ms after each live() call and waitForMessage checks every 100 ms.
     */
    public Settings()
    {
        name = "masmt";
        version = 2.1f;
        delay = 50;
        debugMode = false;
        proxy = "0.0.0.0";
        port = 8088;
        appPath = "";
        host = "localhost";
        MaxDelay = 100;
        MinDelay = 10;

    }
    //Static methods (getter)
    public static String getAppPath() {
        return appPath;
    }

    public static int getPort() {
        return port;
    }

    public static String getName() {
        return name;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static int getDelay() {
        return delay;
    }

    public static String getHost() {
        return host;
    }

    public static int getMaxDelay() {
        return MaxDelay;
    }

    public static int getMinDelay() {
        return MinDelay;
    }

    public static float getVersion() {
        return version;
    }

    public static String getProxy() {
        return proxy;
    }


    //Static methods (setter)

    public static void setAppPath(String appPath) {
        Settings.appPath = appPath;
    }

    public static void setDelay(int delay) {
        Settings.delay = delay;
    }

    public static void setHost(String host) {
        Settings.host = host;
    }

    public static void setMaxDelay(int MaxDelay) {
        Settings.MaxDelay = MaxDelay;
    }

    public static void setMinDelay(int MinDelay) {
        Settings.MinDelay = MinDelay;
    }



    public static void setProxy(String proxy) {
        Settings.proxy = proxy;
    }

    public static void setVersion(float version) {
        Settings.version = version;
    }

    public static void setPort(int port) {
        Settings.port = port;
    }

    public static void setDebugMode(boolean debugMode) {
        Settings.debugMode = debugMode;
    }

    public static void setName(String name) {
        Settings.name = name;
    }
}
