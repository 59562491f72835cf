#!/bin/sh
# Unpacks each AAR that Maven resolved (given as arguments), puts its classes into target/classes and
# makes R for ai.literal.core and for every AAR's package, and the resource apk, with Debian's aapt.
set -e
rm -rf target/aar
mkdir -p target/aar target/classes target/generated-sources/r
res="-S src/main/res"
packages=""
for aar in "$@"; do
    dir="target/aar/$(basename "$aar" .aar)"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    if [ -f "$dir/classes.jar" ]; then
        (cd target/classes && jar xf "../../$dir/classes.jar")
    fi
    if [ -d "$dir/res" ]; then
        # Debian's aapt (API 29) reads no <id> element and knows no android:lStar (API 31).
        find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i \
            -e 's/<id name=/<item type="id" name=/g' -e 's#</id>#</item>#g' \
            -e 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/g' \
            -e 's/"android:lStar"/"android_lStar"/g' {} +
        res="$res -S $dir/res"
    fi
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
done
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk $res --extra-packages "${packages#:}" \
    -J target/generated-sources/r -F target/resources.ap_
