#!/usr/bin/env bash
# Build step (generate-sources): puts each AAR's classes on the class path, gathers the AARs'
# res/ for aapt v1, and has aapt write R for the app and its libraries, and the resource apk
# that Robolectric loads (target/app.ap_).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-res" "$T/generated-sources/r"
mkdir -p "$T/classes" "$T/aar-classes" "$T/aar-res" "$T/generated-sources/r" "$T/aar-tmp"
packages=()
resdirs=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  tmp="$T/aar-tmp/$name"
  rm -rf "$tmp"; mkdir -p "$tmp"
  unzip -q -o "$aar" -d "$tmp"
  for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$T/aar-classes"; fi
  done
  if [ -d "$tmp/res" ] && [ -n "$(ls -A "$tmp/res")" ]; then
    pkg=$(python3 -c "import re,sys; print(re.search(r'package=\"([^\"]+)\"', open(sys.argv[1]).read()).group(1))" "$tmp/AndroidManifest.xml")
    cp -r "$tmp/res" "$T/aar-res/$name"
    # aapt2 spellings that aapt v1 does not read, rewritten with the same meaning.
    find "$T/aar-res/$name" -name '*.xml' -path '*/values*' -exec sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
    find "$T/aar-res/$name" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    packages+=("$pkg")
    resdirs+=(-S "$T/aar-res/$name")
  fi
done
cp -r "$T/aar-classes/." "$T/classes/"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v '^com.priberia.betterware$' | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FW" \
  -S src/main/res -A src/main/assets "${resdirs[@]}" --extra-packages "$extra" \
  -J "$T/generated-sources/r" -F "$T/app.ap_"
