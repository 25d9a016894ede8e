#!/usr/bin/env bash
# Run by the build in target/: unpacks the AARs named in aars.properties, then aapt makes r/ and app.apk.
set -eu
rm -rf aar r && mkdir -p aar r classes
res=""
for f in $(sed -n 's/^[^=]*=//p' aars.properties); do
  d=aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d classes -x 'META-INF/*'; done
  [ -d "$d/res" ] && res="$res -S $d/res"
done
sed -i 's|<id name=\("[^"]*"\)/>|<item type="id" name=\1/>|g' aar/*/res/values/values.xml
aapt package -f -m --auto-add-overlay -J r -F app.apk -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res $res --extra-packages \
  androidx.appcompat:androidx.appcompat.resources:androidx.core:androidx.fragment:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.savedstate
rm r/com/quavivan/xu/Manifest.java
