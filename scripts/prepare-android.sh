#!/usr/bin/env bash
# Puts the AARs' classes on the class paths and makes R with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/aar-res"

unpack() { # aar dir, classes dir
  local aar=$1 out=$2 name jar
  name=$(basename "$aar" .aar)
  mkdir -p "$T/aar-res/$name"
  unzip -qo "$aar" 'classes.jar' 'libs/*' 'res/*' AndroidManifest.xml -d "$T/aar-res/$name" 2>/dev/null || true
  for jar in "$T/aar-res/$name/classes.jar" "$T/aar-res/$name"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qo "$jar" -x 'META-INF/*' -d "$out" >/dev/null 2>&1 || [ $? -eq 11 ]
  done
}

RES_ARGS=()
PKGS=()
for aar in "$T"/aars/*.aar; do
  unpack "$aar" "$T/classes"
  name=$(basename "$aar" .aar)
  [ -d "$T/aar-res/$name/res" ] && RES_ARGS+=(-S "$T/aar-res/$name/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$T/aar-res/$name/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PKGS+=("$pkg")
done
for aar in "$T"/test-aars/*.aar; do
  [ -f "$aar" ] && unpack "$aar" "$T/test-classes"
done

ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
PKGS+=(com.dywl.gameslot)
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${RES_ARGS[@]}" "${ASSETS[@]}" \
  --extra-packages "$EXTRA" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=groupbuy.dywl.com.myapplication
PROPS
