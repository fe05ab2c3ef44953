#!/bin/sh
# Run by Maven before compiling: Maven puts no AAR on the class path, so each AAR that it copied
# to target/aar is unpacked, its classes go to target/classes, and Debian's aapt links the app's
# resources with the AARs' into R (target/r, for the app and every library package) and the
# resource apk that Robolectric loads (target/app.ap_).
set -e
cd target
res="" packages=""
for aar in aar/*.aar; do
    dir=${aar%.aar}
    unzip -qo "$aar" -d "$dir"
    unzip -qo "$dir/classes.jar" -d classes -x 'META-INF/*'
    if [ -d "$dir/res" ]; then
        # Debian's aapt takes an id as <item type="id">, not as the newer <id> tag.
        grep -rl '<id ' "$dir/res" | xargs -r sed -i 's/<id name=/<item type="id" name=/'
        res="$res -S $dir/res"
    fi
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
mkdir -p r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${packages#:}" -J r -F app.ap_
