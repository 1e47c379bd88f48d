package net.calnevio.store.runtime.bean;

import java.util.Arrays;
import java.util.Objects;

/**
 * The record written next to an installed H5 game package: the game it belongs to, its version
 * and the files (name and md5) it was installed from.
 */
public class H5InstalledInfo {
    public final String gameLink;
    public final String resourceId;
    public final String gameId;
    public final String gameName;
    public final String gameIcon;
    public final long versionCode;
    public final Pkg[] pkgs;

    public H5InstalledInfo(String gameLink, String resourceId, String gameId, String gameName, String gameIcon,
                           long versionCode, Pkg[] pkgs) {
        this.gameLink = gameLink;
        this.resourceId = resourceId;
        this.gameId = gameId;
        this.gameName = gameName;
        this.gameIcon = gameIcon;
        this.versionCode = versionCode;
        this.pkgs = pkgs;
    }

    /** True when one of the installed files has this md5. */
    public boolean containsMd5(String md5) {
        if (pkgs == null || md5 == null) {
            return false;
        }
        for (Pkg pkg : pkgs) {
            if (pkg != null && md5.equals(pkg.md5)) {
                return true;
            }
        }
        return false;
    }

    /** True when both records list the same files, by md5, in the same order. */
    public boolean sameMd5(H5InstalledInfo other) {
        if (other == null) {
            return false;
        }
        int a = pkgs == null ? 0 : pkgs.length;
        int b = other.pkgs == null ? 0 : other.pkgs.length;
        if (a != b) {
            return false;
        }
        for (int i = 0; i < a; i++) {
            String ma = pkgs[i] == null ? null : pkgs[i].md5;
            String mb = other.pkgs[i] == null ? null : other.pkgs[i].md5;
            if (!Objects.equals(ma, mb)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return "H5InstalledInfo{" +
                "gameLink='" + gameLink + '\'' +
                ", resourceId='" + resourceId + '\'' +
                ", gameId='" + gameId + '\'' +
                ", gameName='" + gameName + '\'' +
                ", gameIcon='" + gameIcon + '\'' +
                ", versionCode=" + versionCode +
                ", pkgs=" + Arrays.toString(pkgs) +
                '}';
    }

    /** One installed file: its name and md5. */
    public static class Pkg {
        public final String name;
        public final String md5;

        public Pkg(String name, String md5) {
            this.name = name;
            this.md5 = md5;
        }

        @Override
        public String toString() {
            return "Pkg{name='" + name + "', md5='" + md5 + "'}";
        }
    }
}
