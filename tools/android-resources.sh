#!/bin/bash
# Build step: unpacks the support AARs and the viewpagerindicator apklib copied by Maven, puts
# their classes on the class path, unpacks the test AARs' classes for surefire, and runs Debian's
# aapt to make R.java and the resource apk.
set -e
T="$1"
cd "$(dirname "$0")/.."
mkdir -p "$T/classes" "$T/test-aar-classes" "$T/generated-sources/aapt" "$T/android"
res=(-S src/main/res)
pkgs=""
for aar in "$T"/aars/main/*.aar; do
  n=$(basename "$aar" .aar); d="$T/aars/main/$n"
  [ -d "$d" ] || unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    pkgs="$pkgs:$p"
  fi
done
for a in "$T"/aars/main/*.apklib; do
  [ -d "$T/apklib" ] || unzip -qo "$a" -d "$T/apklib"
  res+=(-S "$T/apklib/res"); pkgs="$pkgs:com.viewpagerindicator"
done
for aar in "$T"/aars/test/*.aar; do
  d="$T/aars/test/$(basename "$aar" .aar)"
  [ -d "$d" ] || unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/test-aar-classes"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/aapt" -F "$T/android/resources.ap_" \
  "${res[@]}" --extra-packages "${pkgs#:}"
