#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that copy-dependencies laid in target/aars,
# puts their classes on the class paths, links the app's and the libraries' resources with aapt
# (generating R) and writes the config through which Robolectric finds the manifest and resources.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/unpacked"

unpack() { # $1 aar, $2 folder that takes its classes
  local d=$t/unpacked/$(basename "$1" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d"
    unzip -q -o "$1" -d "$d"
    if [ -d "$d/res" ]; then
      grep -rlE '<id name=' "$d/res" | xargs -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' || true
    fi
  fi
  if [ -f "$d/classes.jar" ]; then unzip -qq -o "$d/classes.jar" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; fi
}

res_args=()
pkgs=()
for aar in "$t"/aars/main/*.aar; do
  unpack "$aar" "$t/classes"
  d=$t/unpacked/$(basename "$aar" .aar)
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    [ "$pkg" = androidx.cardview ] || pkgs+=("$pkg")
  fi
done
for aar in "$t"/aars/test/*.aar; do
  [ -e "$aar" ] && [ ! -e "$t/aars/main/$(basename "$aar")" ] && unpack "$aar" "$t/test-classes"
done

extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m -J "$t/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" --auto-add-overlay \
  --extra-packages "$extra" -I "$fw" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=cn.gd40.industrial
EOF
