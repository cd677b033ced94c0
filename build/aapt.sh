#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs that the dependency plugin copied to target/aars
# (compile scope) and target/aars-test (test scope), puts their classes on the class path, and has
# Debian's aapt make R (the app's and each library package's) and target/resources.ap_.
set -euo pipefail
target=$1
res_args=() packages=()
unpack() { # aar, unpack dir, classes dir
    if [ ! -d "$2" ]; then
        mkdir -p "$2" && unzip -qo "$1" -d "$2"
        for jar in "$2"/classes.jar "$2"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d "$3" -x 'META-INF/*' || [ $? -eq 11 ]; fi  # 11: only META-INF
        done
    fi
}
mkdir -p "$target/classes" "$target/test-classes"
for aar in "$target"/aars/*.aar; do
    dir="$target/unpacked/$(basename "$aar" .aar)"
    unpack "$aar" "$dir" "$target/classes"
    if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
for aar in "$target"/aars-test/*.aar; do
    if [ -f "$target/aars/$(basename "$aar")" ]; then continue; fi
    unpack "$aar" "$target/unpacked-test/$(basename "$aar" .aar)" "$target/test-classes"
done
for extra in stubs/res; do
    if [ -d "$extra" ]; then res_args=(-S "$extra" "${res_args[@]}"); fi
done
assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res_args[@]}" "${assets[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
