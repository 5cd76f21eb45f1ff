#!/usr/bin/env bash
# Builds the app's resources with Debian's aapt, as Maven's generate-sources step: unpacks each
# aar that Maven copied into target/aars, puts its classes into target/classes, compiles its res
# beside the app's into target/app.ap_ with R for every package, and tells Robolectric where
# the manifest and that apk are.
set -eu
cd "$(dirname "$0")"
rm -rf target/aar
mkdir -p target/aar target/classes target/generated-sources/r target/test-classes/com/android/tools
libraries=()
packages=()
for aar in target/aars/*.aar; do
    dir=target/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
    [ -d "$dir/res" ] || continue
    # Text patches for what aapt v1 does not read: <id>, format on android: attrs, @id before its +id.
    find "$dir/res" -name '*.xml' -exec sed -i -E -e 's/<id name=/<item type="id" name=/g' \
        -e 's/<attr format="[^"]*" (name="android:)/<attr \1/g' -e 's/"@id\//"@+id\//g' {} +
    libraries+=(-S "$dir/res")
    package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    # The app's sources hold these two R classes themselves.
    case $package in
        androidx.lifecycle.runtime | androidx.lifecycle.viewmodel.savedstate) ;;
        *) packages+=("$package") ;;
    esac
done
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
    -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res "${libraries[@]}" \
    -J target/generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" -F target/app.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" \
    "$PWD/target/app.ap_" > target/test-classes/com/android/tools/test_config.properties
