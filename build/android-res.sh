#!/usr/bin/env bash
# Called by Maven (maven-antrun-plugin, generate-sources) after maven-dependency-plugin:build-classpath
# wrote target/android/{main,all}-aars.txt (the AAR paths in Maven's order).
#  1. unpacks every AAR to target/android/aars/<artifact-version>/
#  2. extracts classes.jar + libs/*.jar of compile-scope AARs into target/classes, of test-only AARs
#     into target/test-classes (Maven puts no .aar on a class path; its output folders always are)
#  3. runs Debian's aapt over src/main/res + every AAR's res/ (the app's first: the first -S wins),
#     writing R.java for the app and each library package with resources, and the resource APK that
#     Robolectric loads (target/android/app-res.apk).
# Usage: android-res.sh BASEDIR TARGETDIR APP_PACKAGE FRAMEWORK_RES_APK
set -euo pipefail
base=$1; target=$2; app_pkg=$3; framework=$4
out=$target/android; aars=$out/aars; gen=$target/generated-sources/r
mkdir -p "$aars" "$target/classes" "$target/test-classes"

command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework missing: apt-get install android-framework-res" >&2; exit 1; }

unz() { # unz ARCHIVE DESTDIR [unzip -x patterns...]
  local a=$1 d=$2; shift 2
  if command -v unzip >/dev/null; then
    # exit 1 is a warning only (an empty classes.jar, as Bugly's)
    unzip -qq -o "$a" -d "$d" ${1:+-x "$@"} 2> >(grep -v 'excluded filename not matched\|zipfile is empty' >&2) || [ $? -eq 1 ]
  else mkdir -p "$d"; (cd "$d" && jar xf "$a"); fi
}
aar_list() { [ -s "$1" ] && tr ':' '\n' < "$1" | sed '/^$/d' || true; }

mapfile -t main_aars < <(aar_list "$out/main-aars.txt")
mapfile -t all_aars  < <(aar_list "$out/all-aars.txt")

res_args=(-S "$base/src/main/res")
# R of the SuperPlayer module, which the first commit imports
pkgs=(com.tencent.liteav.demo.play)
for aar in "${all_aars[@]}"; do
  name=$(basename "$aar" .aar); d=$aars/$name
  if [ ! -f "$d/.unpacked" ] || [ "$aar" -nt "$d/.unpacked" ]; then
    rm -rf "$d"; unz "$aar" "$d"
    # aapt (v1) rejects a format on an android: attribute inside <declare-styleable>; the framework defines it
    [ -d "$d/res" ] && find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's/<attr format="[^"]*" name="(android:[^"]+)"/<attr name="\1"/g' \
      -e 's/<attr name="(android:[^"]+)" format="[^"]*"/<attr name="\1"/g' {} +
    touch "$d/.unpacked"
  fi
  dest=$target/test-classes
  for m in "${main_aars[@]}"; do [ "$m" = "$aar" ] && dest=$target/classes && break; done
  mark=$dest/.aar-extracted/$name
  if [ ! -f "$mark" ] || [ "$d/.unpacked" -nt "$mark" ]; then
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unz "$j" "$dest" 'META-INF/MANIFEST.MF' '*/R.class' '*/R$*.class'
    done
    mkdir -p "$(dirname "$mark")"; touch "$mark"
  fi
  if [ "$dest" = "$target/classes" ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
    [ -n "$p" ] && [ "$p" != "$app_pkg" ] && pkgs+=("$p")
  fi
done

extra=$(printf '%s\n' "${pkgs[@]}" | awk '!seen[$0]++' | paste -sd: -)
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

# skip aapt when nothing it reads changed (R.java stays, so javac need not recompile)
if [ -f "$out/app-res.apk" ] && [ -d "$gen" ] && cmp -s "$out/main-aars.txt" "$out/.aapt-inputs" &&
   [ -z "$(find "$base/src/main/res" "$base/src/main/AndroidManifest.xml" "$0" ${assets[1]:+"${assets[1]}"} \
           -newer "$out/app-res.apk" -print -quit)" ]; then
  echo "android resources up to date"; exit 0
fi
rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$framework" \
  "${res_args[@]}" "${assets[@]}" \
  -J "$gen" --extra-packages "$extra" \
  --output-text-symbols "$out" \
  -F "$out/app-res.apk"
cp "$out/main-aars.txt" "$out/.aapt-inputs"
