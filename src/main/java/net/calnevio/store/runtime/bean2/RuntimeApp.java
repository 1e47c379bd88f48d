package net.calnevio.store.runtime.bean2;

/**
 * A quick game as the game runtime takes it (SmallApp.toRTApp): id, package, link, version and
 * version code; md5 and the algorithm info are set afterwards.
 */
public class RuntimeApp {
    public final int id;
    public final String gamePackage;
    public final String link;
    public final String version;
    public final long versionCode;
    public String md5;
    public String algoInfo;

    public RuntimeApp(int id, String gamePackage, String link, String version, long versionCode) {
        this.id = id;
        this.gamePackage = gamePackage;
        this.link = link;
        this.version = version;
        this.versionCode = versionCode;
    }
}
