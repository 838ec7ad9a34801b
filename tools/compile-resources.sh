#!/usr/bin/env bash
# Links the app's resources with those of its AARs (Debian's aapt 1) into target/resources.ap_,
# writes the AARs' R classes and puts the AARs' classes on the class path.
# Called by Maven in generate-sources, after the AARs are copied to target/aars.
set -euo pipefail
framework=$1
cd "$(dirname "$0")/.."
out=target/aars
gen=target/generated-sources/aapt
rm -rf "$gen" && mkdir -p "$gen" target/classes
res=(-S src/main/res)
packages=()
for aar in "$out"/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d target/classes -x 'META-INF/*'; fi
    done
    if [ -d "$dir/res" ]; then
        # aapt 1 reads no <id name="x"/>.
        grep -rl '<id name=' "$dir/res" | xargs -r sed -i 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' || true
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    "${res[@]}" --extra-packages "$extra" -J "$gen" -F target/resources.ap_
# The app keeps its own R.java with its given numbers.
rm -f "$gen/co/ke/codic/qfs_agent/R.java"
