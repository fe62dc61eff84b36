#!/bin/bash
# Run by Maven (generate-sources): unpacks the AARs that target/aars holds, puts their classes in
# target/classes, and links their resources and the app's with Debian's aapt2 into target/sem.ap_
# and the R classes. Robolectric finds the result through com/android/tools/test_config.properties.
set -e
cd "$(dirname "$0")"
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/flat" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/flat" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
libs=()
packages=()
for aar in "$T"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d "$T/classes"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        aapt2 compile --dir "$dir/res" -o "$T/flat/$name.zip"
        libs+=(-R "$T/flat/$name.zip")
        package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)
        # The sources already hold these R classes.
        case "$package" in
            androidx.cardview|androidx.test*) ;;
            *) packages+=("$package") ;;
        esac
    fi
done
aapt2 compile --dir src/main/res -o "$T/flat/app.zip"
aapt2 link -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
    -o "$T/sem.ap_" --java "$T/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" "${libs[@]}" -R "$T/flat/app.zip"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/sem.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.meldarix.sem
EOF
