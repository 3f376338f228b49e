#!/usr/bin/env bash
# Unpacks the AAR dependencies onto the class path and links res/ with Debian's aapt into R and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
FRAMEWORK=${1:-/usr/share/android-framework-res/framework-res.apk}
T=target
mkdir -p $T/classes $T/aar-x $T/generated-sources/r $T/test-classes/com/android/tools
pkgs=()
res=()
for aar in $T/aar/*.aar; do
  [ -e "$aar" ] || continue
  d=$T/aar-x/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && { unzip -qo "$j" -d "$d/classes" -x 'META-INF/*' || true; }; done
    if [ -d "$d/classes" ]; then python3 build/jetify.py "$d/classes" && cp -r "$d/classes/." $T/classes/; fi
    # aapt v1 reads ids only as <item type="id" .../>
    # aapt v1 reads ids only as <item type="id" .../>, takes no format on a framework attr, and wants @+id for ids defined later
    if [ -d "$d/res" ]; then
      find "$d/res" -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[a-z|]*" name="android:#<attr name="android:#g' -e 's#"@id/#"@+id/#g'
    fi
  fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# every package whose code names R without an import, every imported x.y.R, and every x.y.R named in full
src=src/main/java
pkgs+=($(grep -rhoE '^import [a-z0-9_.]+\.R;' $src stubs 2>/dev/null | sed -E 's/^import (.*)\.R;/\1/' || true))
pkgs+=($(grep -rlE '\bR\.[a-z]+\.' $src stubs 2>/dev/null | xargs -r grep -hE '^package ' | sed -E 's/^package ([^; ]+);?.*/\1/' || true))
pkgs+=($(grep -rhoE '\b([a-z][a-z0-9_]*\.)+R\.[a-z]+\.' $src stubs 2>/dev/null | sed -E 's/\.R\.[a-z]+\.$//' | grep -v '^android$' || true))
manifest=src/main/AndroidManifest.xml
own=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $manifest | head -1)
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v "^$own\$" | grep -v '^$' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M $manifest -S src/main/res "${res[@]}" -I "$FRAMEWORK" \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$own
android_merged_manifest=$PWD/$manifest
P
