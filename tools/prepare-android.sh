#!/usr/bin/env bash
# Unpacks the AAR libraries (classes into target/classes, resources for aapt), then runs Debian's aapt
# once over the app's and the libraries' resources: it writes R.java for the app and every library
# package, and the resource APK that Robolectric loads through com/android/tools/test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/aar-unpacked" "$target/generated-sources/r"

res_args=()
packages=()
for lib in "$target"/aar/*; do
    name=$(basename "$lib")
    case "$name" in
        *.aar)
            dir="$target/aar-unpacked/${name%.aar}"
            if [ ! -f "$dir.done" ]; then
                rm -rf "$dir"
                mkdir -p "$dir"
                unzip -q -o "$lib" -d "$dir"
                if [ -f "$dir/classes.jar" ]; then
                    unzip -q -o "$dir/classes.jar" -d "$target/classes"
                fi
                touch "$dir.done"
            fi
            if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
                res_args+=(-S "$dir/res")
                packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
            fi
            ;;
        *.jar)
            unzip -q -o "$lib" -d "$target/classes"
            ;;
    esac
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -I "$framework" \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"

mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.selnovia.wanyemarket
PROPS
