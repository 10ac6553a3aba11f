#!/usr/bin/env bash
# Puts the AARs' classes on the class paths and links the app's and the libraries' resources
# with Debian's aapt2 into R and target/resources.ap_. Run by Maven at generate-sources.
# $1: the framework-res.apk to link against.
set -euo pipefail
FRAMEWORK=$1
cd "$(dirname "$0")/.."
T=target
WORK=$T/res-work
rm -rf "$WORK" "$T/generated-sources/r"
mkdir -p "$WORK" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

unpack_classes() { # aar dir, destination
    local d=$1 dest=$2 jar
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
    done
    rm -rf "$dest/META-INF"
}

packages=()
overlays=()
for aar in "$T"/aar/main/*.aar; do
    name=$(basename "$aar" .aar)
    d=$WORK/$name
    unzip -q -o "$aar" -d "$d"
    unpack_classes "$d" "$T/classes"
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        aapt2 compile --dir "$d/res" -o "$WORK/$name.zip"
        overlays+=(-R "$WORK/$name.zip")
    fi
done

# AARs that only the tests bring (Robolectric's androidx.test ones)
for aar in "$T"/aar/all/*.aar; do
    name=$(basename "$aar")
    [ -f "$T/aar/main/$name" ] && continue
    d=$WORK/test-$name
    unzip -q -o "$aar" -d "$d"
    unpack_classes "$d" "$T/test-classes"
done

aapt2 compile --dir src/main/res -o "$WORK/app.zip"
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
    --extra-packages "$extra" --java "$T/generated-sources/r" -o "$T/resources.ap_" \
    "${overlays[@]}" -R "$WORK/app.zip"

# Robolectric finds the linked resources and the manifest through this file.
cp src/main/AndroidManifest.xml "$WORK/AndroidManifest.xml"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(pwd)/$T/resources.ap_
android_merged_manifest=$(pwd)/$WORK/AndroidManifest.xml
android_custom_package=com.example.manjierider
PROPS
