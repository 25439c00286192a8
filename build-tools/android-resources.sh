#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (their classes.jar into the class folders, their res for
# aapt), then runs aapt once over the app's and every library's resources: R sources for each
# package and the resources apk that Robolectric loads.
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
work=$target/aar-unpacked
rm -rf "$work" "$target/generated-sources/r"
mkdir -p "$work" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

unpack_classes() { # aar, class folder
    local jar=$work/classes-$$.jar
    if unzip -p "$1" classes.jar > "$jar" 2>/dev/null && [ -s "$jar" ]; then
        unzip -qqo "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null
    fi
    rm -f "$jar"
}

res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    unpack_classes "$aar" "$target/classes"
    mkdir -p "$work/$name"
    unzip -qo "$aar" 'res/*' AndroidManifest.xml -d "$work/$name" 2>/dev/null || true
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$work/$name/AndroidManifest.xml" | head -1)
    [ -n "$package" ] && packages+=("$package")
    [ -d "$work/$name/res" ] && res_args+=(-S "$work/$name/res")
done
for aar in "$target"/test-aars/*.aar; do
    [ -e "$aar" ] && unpack_classes "$aar" "$target/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -I "$framework" \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"
