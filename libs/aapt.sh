#!/bin/bash
# Unpacks the AARs that copy-dependencies put in target/aar: their classes go to target/classes,
# their resources are linked with the app's by Debian's aapt2 into target/resources.ap_, with the
# R classes (in target/r) and the file that tells Robolectric where the resources are.
set -e
cd "$(dirname "$0")/target"
app=$(cd ../../src/main && pwd)
res=()
packages=
for aar in aar/*.aar; do
  dir=${aar%.aar}
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d classes
  done
  if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
    aapt2 compile --dir "$dir/res" -o "$dir.zip"
    res+=(-R "$dir.zip")
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
  fi
done
aapt2 compile --dir "$app/res" -o app.zip
mkdir -p r classes/com/android/tools
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest "$app/AndroidManifest.xml" --auto-add-overlay \
  "${res[@]}" -R app.zip --java r --extra-packages "${packages#:}" -o resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.telmeren.lalotera\n' \
  "$app/AndroidManifest.xml" "$PWD/resources.ap_" > classes/com/android/tools/test_config.properties
