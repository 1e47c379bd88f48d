/*
 * Part of the backend stand-in (see BackendServer): the files it serves, made from its catalog:
 * a solid-colour PNG icon per game, the zip bundle and the H5 page of each H5 game (a tiny page
 * that calls the game bridges through NativeBridge.invoke; the bundle also holds the game.json
 * manifest that makes it the game's quick-game package), a small apk (a zip) for each APK game, the package of each
 * build of the store the catalog holds (latestApk and storeApks; aapt makes it), the self-update's patch from one build of the
 * store to another (a zip of the bsdiff patch that jbsdiff makes from the two packages and the config.json that
 * names it and the two packages' MD5), the games catalog pages (games/ and games/app/<id>), and the local-push
 * rules' scripts (data/local-push).
 */
package net.calnevio.backend;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import io.sigpipe.jbsdiff.Diff;

final class StaticFiles {
    static final class Served {
        final String type;
        final byte[] bytes;

        Served(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** The time its zip entries carry (2020-01-01), fixed so that a bundle's bytes are the same on every request. */
    private static final long FIXED_TIME = 1577836800000L;

    private StaticFiles() {
    }

    /** files/icon/<id>.png, files/zip/<id>.zip, files/apk/<id>.apk, files/apk/store-<vc>.apk, files/patch/store-<from>-<to>.zip,
     * files/local-push/<rule id>/<script>, h5/<id>/index.html; null when unknown. host: the one the app called. */
    static Served serve(BackendServer s, String path, String host) throws IOException {
        String[] p = path.split("/");
        try {
            if (p.length == 4 && p[0].equals("files") && p[1].equals("local-push")) {
                byte[] script = s.localPushScript(Long.parseLong(p[2]), p[3]);
                return script == null ? null : new Served("application/javascript", script);
            }
            if (p.length == 3 && p[0].equals("files") && p[2].startsWith("store-")) {
                // the store's own builds (self-update): a build's package, or the patch from one build to another
                String[] vc = p[2].replaceAll("\\..*", "").substring("store-".length()).split("-");
                if (p[1].equals("apk") && vc.length == 1) {
                    byte[] apk = storePackage(s.storeApk(Long.parseLong(vc[0])));
                    return apk == null ? null : new Served("application/vnd.android.package-archive", apk);
                }
                if (p[1].equals("patch") && vc.length == 2) {
                    byte[] from = storePackage(s.storeApk(Long.parseLong(vc[0]))), to = storePackage(s.storeApk(Long.parseLong(vc[1])));
                    return from == null || to == null ? null : new Served("application/zip", patch(from, to));
                }
                return null;
            }
            if (p.length == 3 && p[0].equals("files")) {
                JsonObject g = s.game(Long.parseLong(p[2].replaceAll("\\..*", "")));
                switch (p[1]) {
                    case "icon":
                        return new Served("image/png", icon(g));
                    case "zip":
                        return new Served("application/zip", bundle(g, host));
                    case "apk":
                        return new Served("application/vnd.android.package-archive",
                                zip("assets/game.txt", g.get("name").getAsString() + " " + g.get("gamePackage").getAsString()));
                    default:
                        return null;
                }
            }
            if (p[0].equals("games")) {
                return new Served("text/html", catalogPage(s, p).getBytes(StandardCharsets.UTF_8));
            }
            if (p.length == 3 && p[0].equals("h5")) {
                return new Served("text/html", page(s.game(Long.parseLong(p[1]))).getBytes(StandardCharsets.UTF_8));
            }
        } catch (NumberFormatException | BackendServer.Failure e) {
            return null;
        }
        return null;
    }

    /** games/ lists the catalog as links app/<id>; games/app/<id> is that game's page. */
    private static String catalogPage(BackendServer s, String[] p) {
        if (p.length == 3 && p[1].equals("app")) {
            return page(s.game(Long.parseLong(p[2])));
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Games</title></head><body><h1>Games</h1><ul>");
        for (com.google.gson.JsonElement g : s.games()) {
            JsonObject game = g.getAsJsonObject();
            html.append("<li><a href=\"app/").append(game.get("id").getAsLong()).append("\">")
                    .append(game.get("name").getAsString()).append("</a></li>");
        }
        return html.append("</ul></body></html>").toString();
    }

    private static byte[] icon(JsonObject g) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((g.get("id").getAsLong() * 0.17f) % 1f, 0.6f, 0.85f);
        for (int x = 0; x < 96; x++) for (int y = 0; y < 96; y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The zip bundle of an H5 game: its page, under the host and path of its link (<host>/h5/<id>/index.html), as the app unpacks it,
     * and its game.json. */
    static byte[] bundle(JsonObject g, String host) {
        try {
            return zip(host + "/h5/" + g.get("id").getAsLong() + "/index.html", page(g), "game.json", manifest(g));
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private static String page(JsonObject g) {
        String name = g.get("name").getAsString();
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body>"
                + "<h1>" + name + "</h1><p id=\"score\">0</p><button onclick=\"tap()\">Tap</button><script>"
                + "var score=0;function tap(){score++;document.getElementById('score').textContent=score;"
                + "call('/storage/put',{key:'score',value:String(score)});}"
                + "function call(path,args){if(window.NativeBridge){NativeBridge.invoke('bridge://call'+path,JSON.stringify(args),'');}}"
                + "call('/load/jsLoadProgress',{node:'gameLoadingCompleted',tmp:Date.now()});</script></body></html>";
    }

    /** The game's manifest in its bundle, which the quick-game engine stand-in installs it by. */
    private static String manifest(JsonObject g) {
        JsonObject m = new JsonObject();
        m.add("name", g.get("name"));
        m.add("appId", g.get("gamePackage"));
        return m.toString();
    }

    /**
     * A build of the store ({vc, vn}) as its package, null for none: an apk that aapt makes (the one the build uses) of a
     * manifest of the store's package with that version and an asset naming it, so that the package manager reads it
     * as that version of the store (aapt dates its entries 1980: the same build gives the same bytes).
     */
    private static byte[] storePackage(JsonObject build) throws IOException {
        if (build == null) return null;
        java.nio.file.Path dir = java.nio.file.Files.createTempDirectory("store-apk");
        try {
            java.nio.file.Files.createDirectories(dir.resolve("assets"));
            java.nio.file.Files.writeString(dir.resolve("assets/store.txt"), build.get("vn").getAsString() + " " + build.get("vc").getAsString());
            java.nio.file.Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                    + " package=\"net.calnevio.store\" android:versionCode=\"" + build.get("vc").getAsLong() + "\" android:versionName=\""
                    + build.get("vn").getAsString() + "\"><application android:label=\"Store\" /></manifest>");
            Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", "AndroidManifest.xml", "-A", "assets",
                    "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", "store.apk")
                    .directory(dir.toFile()).redirectErrorStream(true).start();
            String out = new String(aapt.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (aapt.waitFor() != 0) throw new IOException("aapt: " + out);
            return java.nio.file.Files.readAllBytes(dir.resolve("store.apk"));
        } catch (InterruptedException e) {
            throw new IOException(e);
        } finally {
            try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(dir)) {
                files.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
            }
        }
    }

    /** The patch zip that turns package {@code from} into {@code to}: config.json (patchName and the MD5 of both) and store.patch. */
    private static byte[] patch(byte[] from, byte[] to) throws IOException {
        ByteArrayOutputStream diff = new ByteArrayOutputStream();
        try {
            Diff.diff(from, to, diff);
        } catch (Exception e) {
            throw new IOException(e);
        }
        JsonObject config = new JsonObject();
        config.addProperty("patchName", "store.patch");
        config.addProperty("oldFileHash", BackendServer.md5(from));
        config.addProperty("newFileHash", BackendServer.md5(to));
        return zip(new String[] {"config.json", "store.patch"}, new byte[][] {config.toString().getBytes(StandardCharsets.UTF_8), diff.toByteArray()});
    }

    /** A zip of the given entries, each a name followed by its content. */
    private static byte[] zip(String... entries) throws IOException {
        String[] names = new String[entries.length / 2];
        byte[][] contents = new byte[entries.length / 2][];
        for (int i = 0; i < names.length; i++) {
            names[i] = entries[2 * i];
            contents[i] = entries[2 * i + 1].getBytes(StandardCharsets.UTF_8);
        }
        return zip(names, contents);
    }

    /** A zip of the named entries with those contents. */
    private static byte[] zip(String[] names, byte[][] contents) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            for (int i = 0; i < names.length; i++) {
                ZipEntry entry = new ZipEntry(names[i]);
                entry.setTime(FIXED_TIME);
                z.putNextEntry(entry);
                z.write(contents[i]);
                z.closeEntry();
            }
        }
        return out.toByteArray();
    }
}
