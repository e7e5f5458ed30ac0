#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin copied every
# AAR dependency to target/aars/main/*.aar (compile/runtime scope) and target/aars/test/*.aar
# (test-only, e.g. androidx.test:monitor). It
# 1. unzips each AAR next to itself and copies its classes.jar + libs/*.jar contents into
#    target/classes (main) or target/test-classes (test-only AARs);
# 2. runs Debian's aapt over the app's res/ + every main AAR's res/, generating R.java for the
#    app and (via --extra-packages) for each AAR's manifest package, plus target/resources.ap_
#    (which also carries src/main/assets);
# 3. writes com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
base=$(cd "${1:?usage: prepare-android.sh <basedir>}" && pwd)
target="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk
app_pkg=com.bravono.unlimitedphotocollege
gen="$target/generated-sources/r"
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$gen"

# Unzips every <dir>/*.aar into <dir>/<name>/ and prints those directories.
aar_roots() {
  local a d
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    d="${a%.aar}"
    rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$a" -d "$d"
    echo "$d"
  done
}

unpack_classes() { # <aar root> <dest dir>
  local j
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$2"
  done
  return 0
}

res_args=(-S "$base/src/main/res")
pkgs=()
while read -r d; do
  unpack_classes "$d" "$target/classes"
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  pkgs+=("$pkg")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
done < <(aar_roots "$target/aars/main")

while read -r d; do
  unpack_classes "$d" "$target/test-classes"
done < <(aar_roots "$target/aars/test")

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx "$app_pkg" | paste -sd: -)
echo "prepare-android: ${#pkgs[@]} AARs, --extra-packages $extra"

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  "${res_args[@]}" \
  -A "$base/src/main/assets" \
  -I "$framework" \
  --extra-packages "$extra" \
  -J "$gen" \
  -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=$app_pkg
PROPS
