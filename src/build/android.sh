#!/usr/bin/env bash
# Maven puts no AAR on a class path and no Android build runs here: this unpacks the AARs that
# maven-dependency-plugin copied to target/aar into target/classes, makes R for the app and for
# each library with Debian's aapt, compiles R, and tells Robolectric where the resources are.
set -euo pipefail
cd target
rm -rf aars gen && mkdir -p aars gen classes test-classes/com/android/tools
res=() packages=()
for aar in aar/*.aar; do
    dir=aars/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d classes >/dev/null
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    [ -s "$dir/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
manifest=$(cd ../src/main && pwd)/AndroidManifest.xml
aapt package -f -m --auto-add-overlay -M "$manifest" -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J gen -F resources.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
javac -nowarn -d classes $(find gen -name '*.java')
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.tentimes.eapp\n' \
    "$manifest" "$PWD/resources.apk" > test-classes/com/android/tools/test_config.properties
