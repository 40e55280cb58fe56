#!/bin/sh
# Unpacks the AARs that android-libs.xml copied to target/aar, merges every library class into
# target/aar/classes.jar and links the resources with aapt (R.java in target/aar/gen,
# target/resources.ap_ for Robolectric, with the libraries' assets, e.g. the date picker's font, and the
# app's own src/main/assets).
set -e
cd target/aar
rm -rf merged gen unpacked assets classes.jar
mkdir -p merged gen unpacked assets
packages=""
resdirs=""
for aar in *.aar; do
    name=${aar%.aar}
    dir=unpacked/$name
    mkdir -p "$dir"
    unzip -q -o "$aar" classes.jar 'res/*' 'assets/*' AndroidManifest.xml -d "$dir" 2>/dev/null || true
    if [ -d "$dir/assets" ]; then
        cp -r "$dir/assets/." assets/
    fi
    if [ -f "$dir/classes.jar" ]; then
        (cd merged && unzip -q -o "../$dir/classes.jar" -x 'META-INF/*')
    fi
    if [ -d "$dir/res" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        packages="$packages${packages:+:}$pkg"
        resdirs="$resdirs -S target/aar/$dir/res"
    fi
done
for jar in *.jar; do
    [ "$jar" = classes.jar ] && continue
    (cd merged && unzip -q -o "../$jar" -x 'META-INF/*')
done
jar cf classes.jar -C merged .
cd ../..
cp -r src/main/assets/. target/aar/assets/
aapt package -f -m --auto-add-overlay --extra-packages "$packages" \
    -M src/main/AndroidManifest.xml -S src/main/res $resdirs \
    -I /usr/share/android-framework-res/framework-res.apk -A target/aar/assets \
    -J target/aar/gen -F target/resources.ap_
