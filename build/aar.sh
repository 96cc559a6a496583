#!/usr/bin/env bash
# Run by Maven in generate-sources: Maven puts no .aar on a classpath, so this unpacks each AAR that
# maven-dependency-plugin copied to target/aars (its classes.jar into target/classes, its res/ into
# target/aar-res), then compiles the app's res/ with every library's res/ through Debian's aapt into
# target/resources.ap_ (what Robolectric loads) and writes the libraries' R classes.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
fw=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aar-res" "$t/generated-sources/r" "$t/aapt-r"
mkdir -p "$t/classes" "$t/aar-res" "$t/generated-sources/r" "$t/aapt-r"
res=(-S src/main/res)
pkgs=()
for aar in "$t"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$t/aar-res/$name"
    mkdir -p "$dir"
    (cd "$dir" && unzip -qo "../../../$aar" classes.jar AndroidManifest.xml 'res/*' 'libs/*' 2>/dev/null || true)
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$t/classes" && unzip -qo "../../$jar" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true)
    done
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt v1 knows neither aapt2's <id name=".."/> nor format= on android: attrs.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
            -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' {} +
        res+=(-S "$dir/res")
        pkgs+=("$pkg")
    fi
done
# Robolectric's own AARs (androidx.test) only reach the test classes.
for aar in "$t"/test-aars/*.aar; do
    mkdir -p "$t/test-classes" && unzip -p "$aar" classes.jar > "$t/test-aar.jar"
    (cd "$t/test-classes" && unzip -qo ../test-aar.jar -x 'META-INF/MANIFEST.MF')
done
rm -f "$t/test-aar.jar"
aapt package -f -M src/main/AndroidManifest.xml "${res[@]}" --auto-add-overlay \
    -I "$fw" -F "$t/resources.ap_" -J "$t/aapt-r"
# This aapt writes one R.java for the app's package; each library gets a copy in its own package.
# The app's own R.java in src/main/java is the one compiled.
r=$(find "$t/aapt-r" -name R.java)
for pkg in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
    mkdir -p "$t/generated-sources/r/${pkg//.//}"
    sed "s/^package com\.project\.zz\.lion;/package $pkg;/" "$r" > "$t/generated-sources/r/${pkg//.//}/R.java"
done
