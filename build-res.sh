#!/bin/bash
# Unpacks the AARs that Maven fetched, links all resources with aapt into R.java and resources.ap_,
# and writes the config through which Robolectric loads them. Run by Maven (antrun) before compiling.
set -e
cd "$(dirname "$0")"
T=target
rm -rf $T/aar-classes $T/generated-r $T/test-config
mkdir -p $T/aar-classes $T/generated-r $T/test-config/com/android/tools
RES=(-S src/main/res)
PKGS=()
for f in $T/aars/*.aar; do
  d=${f%.aar}
  if [ ! -d "$d" ]; then
    unzip -q -o "$f" -d "$d"
    # Debian's aapt knows no <id> tag: write it in its older <item type="id"> form.
    [ -d "$d/res" ] && find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d $T/aar-classes
  done
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-r -F $T/resources.ap_ \
  --extra-packages "$EXTRA"
javac -nowarn -d $T/aar-classes $(find $T/generated-r -name R.java)
cat > $T/test-config/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.rz.community
PROPS
