#!/usr/bin/env bash
# Run by Maven (generate-sources) after the .aar files are copied to target/aar/{main,test}:
# unzips them, puts their classes in target/(test-)classes, and has Debian's aapt write R.java
# for the app and each AAR package and target/app.ap_ (resources and assets) for Robolectric.
set -euo pipefail
BASE=$1 TARGET=$2 GEN=$2/generated-sources/r
rm -rf "$GEN"; mkdir -p "$GEN" "$TARGET/classes" "$TARGET/test-classes"
explode() { # $1 = folder of .aar files, $2 = where their classes go
  for f in "$1"/*.aar; do
    d=${f%.aar}; rm -rf "$d"; unzip -q -o "$f" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"; done
    # aapt v1 does not know the <id name=".."/> tag of newer AARs
    [ -d "$d/res" ] && find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
shopt -s nullglob
explode "$TARGET/aar/main" "$TARGET/classes"
explode "$TARGET/aar/test" "$TARGET/test-classes"
res=(-S "$BASE/src/main/res") pkgs=()
for d in "$TARGET"/aar/main/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
done
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" "${res[@]}" \
  -A "$BASE/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)" -J "$GEN" -F "$TARGET/app.ap_"
