#!/bin/bash
# Makes R.java and target/app.apk with Debian's aapt (v1) from src/main/res, src/main/assets and the
# resources of the AARs that maven-dependency-plugin copied to target/aar; the AARs' classes go to
# target/classes. Usage: tools/aapt.sh <folder for the generated R sources>
set -e
cd "$(dirname "$0")/.."
R_DIR="$1"
OUT=target/aar-unpacked
rm -rf "$OUT" && mkdir -p "$OUT" "$R_DIR" target/classes
RES_ARGS=()
PACKAGES=()
for aar in target/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$OUT/$name"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d target/classes 
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
    # aapt v1 does not read some things that aapt2 does: rewrite the unpacked copies
    rm -rf "$dir"/res/*-v3[0-9]*
    find "$dir/res" -name '*.xml' -exec sed -i -E \
        -e 's/<id name=/<item type="id" name=/g' \
        -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
        -e 's/"@id\//"@+id\//g' \
        -e 's/<dimen name="([^"]*)">([^<]*%)<\/dimen>/<item type="dimen" name="\1">\2<\/item>/g' {} +
    RES_ARGS+=(-S "$dir/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ "$package" != "androidx.cardview" ] && PACKAGES+=("$package")
done
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J "$R_DIR" \
    --extra-packages "$EXTRA" -F target/app.apk
