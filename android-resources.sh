#!/bin/sh
# Run by Maven (process-sources) after the AARs are copied to target/aar: unpacks each AAR, puts its
# classes into target/classes (Maven keeps no AAR on a class path), and links the app's resources
# with theirs through Debian's aapt into target/areacalculator.apk and the R classes.
set -e
cd target
rm -rf aar-unpacked generated-sources/r && mkdir -p aar-unpacked generated-sources/r classes
res="" packages=""
for aar in aar/*.aar; do
    dir=aar-unpacked/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d classes -x 'META-INF/*'
    if [ -d "$dir/res" ]; then
        # aapt v1 knows no <id> tag in values; it reads the same id as an <item type="id">.
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's|<id name=\("[^"]*"\)[^>]*/>|<item type="id" name=\1/>|g' {} +
        res="$res -S $dir/res"
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
done
aapt p -f -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
    --extra-packages "${packages#:}" -m -J generated-sources/r -F areacalculator.apk
