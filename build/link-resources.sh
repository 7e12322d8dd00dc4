#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved (target/aar-runtime.txt, target/aar-test.txt), puts their
# classes on the class paths and links all resources with Debian's aapt into R sources and the
# resource apk that Robolectric reads.
set -euo pipefail
target=${1:-target}
base=$(pwd)
framework=/usr/share/android-framework-res/framework-res.apk
aars=$target/aars
gen=$target/generated-sources/r
mkdir -p "$aars" "$gen" "$target/classes" "$target/test-classes" "$target/assets"

unpack() { # aar, classes dir
    local aar=$1 out=$2 dir
    dir=$aars/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        if [ -d "$dir/res" ]; then fix_res "$dir/res"; fi
    fi
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$out"; fi
    for jar in "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
    done
}

# aapt (v1) forms for what aapt2 accepts in library resources
fix_res() {
    local res=$1
    find "$res" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]+")\s+format="[^"]*"#\1#g' \
        -e 's#<attr\s+format="[^"]*"\s+(name="android:)#<attr \1#g' \
        -e 's#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g'
    find "$res" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#="@id/#="@+id/#g'
}

runtime=$(tr ':' '\n' < "$target/aar-runtime.txt" | grep '\.aar$' || true)
test_only=$(tr ':' '\n' < "$target/aar-test.txt" | grep '\.aar$' | grep -vxF -f <(echo "$runtime") || true)

res_args=(-S src/main/res)
packages=()
for aar in $runtime; do
    unpack "$aar" "$target/classes"
    dir=$aars/$(basename "$aar" .aar)
    if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
for aar in $test_only; do
    unpack "$aar" "$target/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id --no-version-vectors \
    -M src/main/AndroidManifest.xml -I "$framework" --max-res-version 29 \
    "${res_args[@]}" -J "$gen" --extra-packages "$extra" \
    -F "$target/resources.ap_"
