#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks each AAR that maven-dependency-plugin copied to
# target/aar (classes.jar into target/classes; the test-only ones of target/aar-test into
# target/test-classes), links the app's and the libraries' resources with
# aapt (R.java for the app and each library package, and target/resources.ap_), and writes the
# config that tells Robolectric where the binary resources and the manifest are.
set -euo pipefail
base="$(cd "$(dirname "$0")/.." && pwd)"
target="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/aar-unpacked" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

res_args=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aar/*.aar; do
    name="$(basename "$aar" .aar)"
    dir="$target/aar-unpacked/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
    fi
    if [ -f "$dir/classes.jar" ]; then
        (cd "$target/classes" && unzip -qq -o "$dir/classes.jar" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ])
    fi
    if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f | head -1)" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

# AARs only the tests use (Robolectric's androidx.test): their classes go to target/test-classes.
for aar in "$target"/aar-test/*.aar; do
    [ -f "$target/aar/$(basename "$aar")" ] && continue
    dir="$target/aar-unpacked-test/$(basename "$aar" .aar)"
    mkdir -p "$dir" && unzip -qq -o "$aar" classes.jar -d "$dir"
    (cd "$target/test-classes" && unzip -qq -o "$dir/classes.jar" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ])
done

extra="$(IFS=:; echo "${packages[*]}")"
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
    $( [ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets" ) \
    -I "$framework" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$extra"
# The app's Manifest class (its permission names) is in the source tree already.
rm -f "$target/generated-sources/r/com/zenlelia/worldbuddy/Manifest.java"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.zenlelia.worldbuddy
EOF
