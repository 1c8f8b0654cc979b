#!/usr/bin/env bash
# Build step run by pom.xml (antrun, generate-sources): unpacks the AARs that maven-dependency-plugin copied
# to target/aar-files, puts their classes on the class path (target/classes) and runs Debian's aapt to make
# the R classes (target/generated-sources/r) and the resources apk Robolectric loads (target/resources.ap_).
set -euo pipefail
T=target
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
for d in $T/aar/*/; do [ -f "$T/aar-files/$(basename "$d").aar" ] || rm -rf "$d"; done
for f in $T/aar-files/*.aar; do
  n=$(basename "$f" .aar)
  d=$T/aar/$n
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
    # aapt2-only syntax in newer AndroidX res, rewritten to its aapt form (same meaning)
    [ -d "$d/res" ] && find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name=("[^"]*")( ?/>|></id>)#<item type="id" name=\1/>#g' {} +
    case "$n" in refresh-*) java -cp "$T/build-tools/*" build/Jetify.java "$d/classes.jar" ;; esac
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes -x 'META-INF/*'
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/classes -x 'META-INF/*'; done
  fi
done
# AARs with resources: their res/ goes to aapt, their package gets an R class
resdirs=(); pkgs="org.calmedex:com.yb.game"
for d in $T/aar/*/; do
  if [ -s "$d/R.txt" ] && [ -d "$d/res" ]; then
    resdirs+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    pkgs="$pkgs:$p"
  fi
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${resdirs[@]}" "${assets[@]}" \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$pkgs"
printf 'android_resource_apk=%s\nandroid_custom_package=com.ralrinia.doumao\n' "$(pwd)/$T/resources.ap_" \
  > $T/test-classes/com/android/tools/test_config.properties
