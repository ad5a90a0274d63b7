#!/bin/sh
# Android resource step for the Maven-only build (no Android SDK, no Gradle). exec-maven-plugin
# runs it from the project dir, after dependency:build-classpath wrote the AARs ($2, Maven order).
#  - unpacks each AAR; extracts its classes.jar and libs/*.jar into target/classes, so they are
#    on the compile, test-compile and surefire class paths;
#  - runs Debian's aapt over src/main/res plus every AAR's res/ (app first, so the app wins),
#    writing R.java for the app package and for each library package, and the resource APK
#    (with src/main/assets) that Robolectric loads in its default binary resource mode;
#  - writes the build-system properties Robolectric reads (com/android/tools/test_config.properties).
set -eu
out=$1 list=$2
gen=$out/generated-sources/r
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$fw" ] || { echo "need: apt-get install aapt android-framework-res" >&2; exit 1; }
pkg() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }

rm -rf "$out/aar" "$gen"
mkdir -p "$out/aar" "$gen" "$out/classes" "$out/test-classes/com/android/tools"
opts="" pkgs="" i=0
for a in $(tr ':' ' ' < "$list"); do
  i=$((i + 1)) d="$out/aar/$i-$(basename "$a" .aar)"
  unzip -qo "$a" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$out/classes"; fi
  done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then opts="$opts -S $d/res"; fi
  if [ -s "$d/R.txt" ]; then pkgs="$pkgs:$(pkg "$d/AndroidManifest.xml")"; fi
done
if [ -d src/main/res ]; then opts="-S src/main/res $opts"; fi
if [ -d src/main/assets ]; then opts="$opts -A src/main/assets"; fi
if [ -n "$pkgs" ]; then opts="$opts --extra-packages ${pkgs#:}"; fi

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$fw" $opts \
  -J "$gen" -F "$out/resources.ap_"

# aapt also writes a Manifest.java (the manifest's <permission>s) into the app package and into
# every extra package: drop them all; the app's Manifest class is committed in src/main/java.
find "$gen" -name Manifest.java -delete

cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOP
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=$(pkg src/main/AndroidManifest.xml)
EOP
