#!/bin/bash
# Puts the AARs' classes on the class path and links the app's and the libraries' resources with
# Debian's aapt (v1): R for every package, target/app.ap_, and Robolectric's test_config.properties.
set -e
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res=()
pkgs=()
for a in $T/aars/*.aar; do
    d=$T/aar/$(basename "$a" .aar)
    unzip -q -o "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -q -o "$j" -d $T/classes
    done
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ] || continue
    # aapt v1 reads neither <id name=".."/> nor a format on a redeclared android: attribute.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"[^>]*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]+") format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" (name="android:[^"]+")#<attr \1#g' {} +
    # Ids that the library's XML uses with @id/ before any @+id/ declares them.
    used=$(grep -rhoE '"@id/[A-Za-z0-9_]+"' "$d/res" | cut -d/ -f2 | tr -d '"' | sort -u)
    declared=$(grep -rhoE '<item type="id" name="[A-Za-z0-9_]+"' "$d/res" | cut -d'"' -f4 | sort -u)
    missing=$(comm -23 <(echo "$used") <(echo "$declared"))
    if [ -n "$missing" ]; then
        { echo '<resources>'; for i in $missing; do echo "<item type=\"id\" name=\"$i\"/>"; done
          echo '</resources>'; } > "$d/res/values/aapt_forward_ids.xml"
    fi
    res+=(-S "$d/res")
done
# AARs that only the tests use (Robolectric's androidx.test) go on the test class path.
for a in $T/test-aars/*.aar; do
    [ -f "$T/aars/$(basename "$a")" ] || unzip -q -o -p "$a" classes.jar > $T/test.jar
    [ -s $T/test.jar ] && unzip -q -o $T/test.jar -d $T/test-classes && rm $T/test.jar
done
rm -rf $T/classes/META-INF $T/test-classes/META-INF
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $T/generated-sources/r -F $T/app.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.ralrilix.kateb.iran
PROPS
