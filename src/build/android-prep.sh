#!/bin/sh
# Unpacks the AARs that Maven resolved onto the class path (target/classes) and runs
# Debian's aapt (v1) once: R classes for the app and every library, and the resource
# apk that Robolectric reads.  Usage: android-prep.sh TARGET MANIFEST RES FRAMEWORK_APK
set -e
T=$1; MANIFEST=$2; RES=$3; FW=$4
mkdir -p "$T/classes" "$T/aar" "$T/generated-sources/r"
SRES=""; PKGS="com.privetec.sdk.seayooaccount:com.privetec.sdk.seayoostore"
for a in "$T"/aars/*.aar; do
  [ -e "$a" ] || continue
  n=$(basename "$a" .aar); d="$T/aar/$n"
  if [ ! -d "$d" ]; then
    unzip -q -o "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qq -o "$d/classes.jar" -d "$T/classes"
    for j in "$d"/libs/*.jar; do [ -e "$j" ] && unzip -qq -o "$j" -d "$T/classes"; done
    rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/classes/module-info.class"
    if [ -d "$d/res" ]; then
      # aapt v1 fixes on the unpacked copy: AAPT2-only <id>, API 31 lStar, re-typed android: attrs
      find "$d/res" -name '*.xml' -exec sed -i \
        -e 's|<id name="\([^"]*\)"[ ]*/>|<item type="id" name="\1"/>|g' \
        -e 's|<attr name="android:lStar"[ ]*/>|<attr name="android_lStar" format="float"/>|g' \
        -e 's|<attr format="[^"]*" name="android:\([^"]*\)"|<attr name="android:\1"|g' \
        -e 's|<attr name="android:\([^"]*\)" format="[^"]*"|<attr name="android:\1"|g' {} +
    fi
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    SRES="$SRES -S $d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    [ -n "$p" ] && PKGS="$PKGS:$p"
  fi
done
aapt package -f -m --auto-add-overlay --extra-packages "$PKGS" -M "$MANIFEST" \
  -S "$RES" $SRES -A "$(dirname "$RES")/assets" -I "$FW" -J "$T/generated-sources/r" -F "$T/resources.ap_"
