#!/usr/bin/env bash
# Unpacks the AAR dependencies into the class path, makes R for every package with aapt,
# writes the resource apk and Robolectric's test_config.properties, and links the sources
# that are not on the not-built list into target/built-src.
# Usage: aar.sh <basedir> <target dir> <app package>
set -euo pipefail
BASE=$1; T=$2; PKG=$3
command -v aapt >/dev/null || { echo "aar.sh: aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/aapt" "$T/generated-test-resources/aapt/com/android/tools"
RES_ARGS=(); EXTRA=()
unpack() { # list-file classes-dir
  local i=0
  for aar in $(tr ':' '\n' < "$1" | grep '\.aar$' || true); do
    i=$((i+1)); local name; name=$(printf '%03d-%s' $i "$(basename "$aar" .aar)"); local d="$T/aar/$name"
    if [ ! -f "$d/.done" ]; then
      rm -rf "$d"; mkdir -p "$d"
      unzip -qo "$aar" 'classes.jar' 'libs/*' 'res/*' 'assets/*' 'AndroidManifest.xml' 'R.txt' -d "$d" 2>/dev/null || true
      for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF' -d "$2" 2>/dev/null || true; done
      if [ -d "$d/res" ]; then
        find "$d/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
          -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
          -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g'
        mkdir -p "$d/res/values"
        { echo '<?xml version="1.0" encoding="utf-8"?><resources>'
          { grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$d/res" || true; } | sed 's#@+id/##' | sort -u | sed 's#.*#<item type="id" name="&"/>#'
          echo '</resources>'; } > "$d/res/values/aapt1-ids.xml"
      fi
      touch "$d/.done"
    fi
    if [ "$2" = "$T/classes" ] && [ -d "$d/res" ] && [ -s "$d/R.txt" ]; then
      RES_ARGS+=(-S "$d/res")
      EXTRA+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
    if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$T/merged-assets/"; fi
  done
}
rm -rf "$T/merged-assets"; mkdir -p "$T/merged-assets"
unpack "$T/aars-main.txt" "$T/classes"
unpack "$T/aars-test.txt" "$T/test-classes"
[ -d "$BASE/src/main/assets" ] && cp -r "$BASE/src/main/assets/." "$T/merged-assets/"
# R for the app and for each extra package the code imports (res/r-packages.txt)
if [ -f "$BASE/src/main/r-packages.txt" ]; then while read -r p; do [ -n "$p" ] && EXTRA+=("$p"); done < "$BASE/src/main/r-packages.txt"; fi
EXTRAS=$(printf '%s\n' "${EXTRA[@]}" | grep -v "^$PKG\$" | sort -u | paste -sd: -)
rm -rf "$T/generated-sources/aapt"; mkdir -p "$T/generated-sources/aapt"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
  -A "$T/merged-assets" -I "$FW" -J "$T/generated-sources/aapt" --extra-packages "$EXTRAS" \
  -F "$T/resources.ap_" 2>&1 | grep -v 'Invalid ID 0x00000000' || true
[ -f "$T/resources.ap_" ] && [ -f "$T/generated-sources/aapt/${PKG//.//}/R.java" ] || { echo "aar.sh: aapt failed" >&2; exit 1; }
cat > "$T/generated-test-resources/aapt/com/android/tools/test_config.properties" <<P
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
P
# sources: everything under src/main/java and stubs/ that is not on the not-built list
rm -rf "$T/built-src"; mkdir -p "$T/built-src"
( cd "$BASE" && { find src/main/java stubs/java -type f \( -name "*.java" -o -name "*.kt" \) 2>/dev/null || true; } | sort ) > "$T/all-src.txt"
grep -vE '^\s*(#|$)' "$BASE/not-built.txt" 2>/dev/null | sort -u > "$T/not-built.sorted" || true
comm -23 "$T/all-src.txt" "$T/not-built.sorted" | while read -r f; do
  rel=${f#src/main/java/}; rel=${rel#stubs/java/}; rel=${rel#stubs/}
  mkdir -p "$T/built-src/$(dirname "$rel")"; ln -sf "$BASE/$f" "$T/built-src/$rel"
done
echo "aar.sh: $(comm -23 "$T/all-src.txt" "$T/not-built.sorted" | grep -c '^src/main/java/' || true) source files of src/main/java in the build, $(grep -c '^src/main/java/' "$T/not-built.sorted" || true) on not-built.txt"
