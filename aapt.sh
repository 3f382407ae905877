#!/usr/bin/env bash
# Android resources and AAR classes for a plain Maven build; run by exec-maven-plugin in generate-sources.
#   in : target/aar/*.aar                    every AAR dependency (maven-dependency-plugin copy-dependencies)
#   out: target/classes/                     classes.jar (+ libs/*.jar) of every AAR -> compile and test class path
#        target/generated-sources/aapt/      R.java for the app, its other packages and every AAR package
#        target/resources.ap_                binary manifest + resources.arsc + res/ + assets/ (Robolectric loads it)
set -euo pipefail
basedir=$1; out=$2
app_pkg=com.belravel.englishgrammar
own_res=("$basedir/src/main/res")                                 # first wins on duplicates
own_pkgs=(com.welvotor.englishidiom com.welvotor.lib.news)         # more R classes for this module's own code
# com.welvotor.libraries.englishidiom.R is a source file with fixed ids (res/values/public.xml pins them)
framework=/usr/share/android-framework-res/framework-res.apk    # Debian: aapt + android-framework-res (API 29)
if ! command -v aapt >/dev/null || [ ! -f "$framework" ]; then
  echo "aapt.sh: run: apt-get update && apt-get install -y aapt android-framework-res" >&2; exit 1
fi

gen=$out/generated-sources/aapt; fixed=$out/aar-res; ext=$out/framework-ext; assets=$out/assets
rm -rf "$gen" "$fixed" "$ext" "$assets"; mkdir -p "$gen" "$fixed" "$ext/res/values" "$out/classes" "$assets"
if [ -d "$basedir/src/main/assets" ]; then cp -r "$basedir/src/main/assets/." "$assets/"; fi
res_args=(); for r in "${own_res[@]}"; do res_args+=(-S "$r"); done
pkgs=("${own_pkgs[@]}")
for f in "$out"/aar/*.aar; do
  name=$(basename "$f" .aar); d=$out/aar/$name
  rm -rf "$d"; unzip -qo "$f" -d "$d"
  # 1. classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$out/classes"; fi
  done
  # 2. resources, as an overlay; aapt v1 can't read <id name="x"/> (newer AARs): write <item type="id" name="x"/>,
  #    nor a format on an android: attr in a declare-styleable (constraintlayout): drop it
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    cp -r "$d/res" "$fixed/$name"
    find "$fixed/$name" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
    res_args+=(-S "$fixed/$name")
  fi
  # 3. assets (the icon fonts of the iconics typefaces)
  if [ -d "$d/assets" ]; then cp -rn "$d/assets/." "$assets/"; fi
  # 4. an R class in the AAR's own package (its classes.jar has none) when it has or references resources
  if [ -d "$d/res" ] || [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done

# androidx.core >= 1.6 declares android:lStar (API 31), unknown to framework-res 29: a tiny extra
# framework package ("android", id 0x01 via aapt -x) gives it its real public id (android.R.attr.lStar).
echo '<manifest package="android"/>' > "$ext/AndroidManifest.xml"
cat > "$ext/res/values/attrs.xml" <<'XML'
<resources>
  <attr name="lStar" format="float"/>
  <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
aapt package -f -x -M "$ext/AndroidManifest.xml" -S "$ext/res" -F "$ext.apk"

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx "$app_pkg" | paste -sd: -)
set +e
aapt package -f -m --auto-add-overlay \
  -M "$basedir/src/main/AndroidManifest.xml" \
  "${res_args[@]}" \
  -A "$assets" \
  -I "$framework" -I "$ext.apk" \
  --extra-packages "$extra" \
  -J "$gen" \
  -F "$out/resources.ap_" 2>&1 | grep -v 'is beyond type entryCount\|entry count inconsistent'
exit "${PIPESTATUS[0]}"
