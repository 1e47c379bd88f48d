/*
 * Immutable result of an unzip step, holding a status code, a message, the directory extracted to
 * and the patch file config. toString wraps message and unzipDir in quotes, so a null shows as
 * 'null'.
 */
package app.model;

import net.calnevio.store.bean.PatchFileConfig;

public class UnzipResponse {

    public final int code;
    public final String message;
    public final String unzipDir;
    public final PatchFileConfig patchFileConfig;

    public UnzipResponse(int code, String message, String unzipDir, PatchFileConfig patchFileConfig) {
        this.code = code;
        this.message = message;
        this.unzipDir = unzipDir;
        this.patchFileConfig = patchFileConfig;
    }

    @Override
    public String toString() {
        return "UnzipResponse{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", unzipDir='" + unzipDir + '\'' +
                ", patchFileConfig=" + patchFileConfig +
                '}';
    }
}
