#!/bin/bash
# Unpacks the AAR dependencies (classes into target/classes) and compiles the app's and the AARs'
# resources with Debian's aapt into target/resources.ap_ and the R classes: the app's R as
# app.battery.R and batterylib.R, each library's R in its own package.
set -e
cd "$(dirname "$0")"
T=target
S=(-S src/main/res); P=(batterylib)
mkdir -p $T/classes $T/generated-sources/r
for f in $T/aar/*.aar; do
  d=$T/aar/$(basename "$f" .aar); rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "../$(basename "$f")")
  [ -f "$d/classes.jar" ] && (cd $T/classes && jar xf "../aar/$(basename "$d")/classes.jar")
  # aapt 1 knows no <id> tag in values: it takes <item type="id">
  [ -d "$d/res/values" ] && sed -i 's/<id name=/<item type="id" name=/' "$d"/res/values/*.xml
  [ -d "$d/res" ] && S+=(-S "$d/res")
  P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${P[*]}")
# aapt 1 links against API 29, which does not know the special-use service type (API 34)
mkdir -p $T/aapt && sed 's/ android:foregroundServiceType="specialUse"//' src/main/AndroidManifest.xml > $T/aapt/AndroidManifest.xml
aapt package -f -m --auto-add-overlay -M $T/aapt/AndroidManifest.xml "${S[@]}" --custom-package app.battery \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
P
