#!/usr/bin/env bash
# Builds what Maven can't: puts each AAR's classes on the class path, links the resources of the
# AARs, stubs/res and src/main/res with aapt2 into target/resources.apk plus the R sources, and
# writes the config through which Robolectric finds the manifest and the resources.
# Usage: build-resources.sh <build directory>
set -euo pipefail
base=$(cd "$(dirname "$0")" && pwd)
out=${1:-$base/target}
fw=/usr/share/android-framework-res/framework-res.apk
work=$out/aar-work
rm -rf "$work" "$out/generated-sources/r"
mkdir -p "$work" "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"

libs=()
packages=com.desasdk
for aar in "$out"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$work/$name
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$out/classes"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        aapt2 compile --dir "$dir/res" -o "$work/$name.zip"
        libs+=("$work/$name.zip")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        packages="$packages:$pkg"
    fi
done

aapt2 compile --dir "$base/stubs/res" -o "$work/stubs.zip"
aapt2 compile --dir "$base/src/main/res" -o "$work/app.zip"
aapt2 link -o "$out/resources.apk" -I "$fw" \
    --manifest "$base/src/main/AndroidManifest.xml" \
    --java "$out/generated-sources/r" \
    --extra-packages "$packages" --auto-add-overlay --warn-manifest-validation \
    "${libs[@]}" "$work/stubs.zip" -R "$work/app.zip"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.apk
android_custom_package=com.bellatia.sdcardmanager
PROPS
