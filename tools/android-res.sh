#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources):
#   android-res.sh <app main dir> <app package> <framework-res.apk> [more:packages:that:need:an:R]
# Merges <app main dir>/res with the res/ of every AAR on the runtime class path (the app's first: it
# wins), then Debian's aapt writes R.java for the app and for every library package
# (--extra-packages; AARs ship no R classes) and the compiled resources target/android/resources.ap_;
# last it tells Robolectric where they are (test_config.properties on the test class path).
set -euo pipefail
cd "$(dirname "$0")/.."
MAIN=$1; PKG=$2; FW=$3; MORE=${4:-}; T=$PWD/target/android; G=$PWD/target/generated-sources/r
rm -rf "$T/aar" "$G"; mkdir -p "$T/aar" "$G"
res=(-S "$MAIN/res"); pkgs=(); i=0
for j in $(tr ':' '\n' < "$T/classpath.txt"); do
  aar=${j%.jar}.aar; [ -f "$aar" ] || continue
  i=$((i+1)); x=$T/aar/$i-$(basename "${j%.jar}")
  unzip -q -o "$aar" 'res/*' AndroidManifest.xml -d "$x" 2>/dev/null || true
  [ -d "$x/res" ] || continue
  # what Debian's aapt (Android 10, framework API 29) rejects: aapt2's <id name="x"/> shorthand,
  # and android:lStar (API 31) in androidx.core's ColorStateListItem
  find "$x/res" -path '*/values*/*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
    -e '/<attr name="android:lStar"/d' {} +
  res+=(-S "$x/res")
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1))
done
extra=$(printf '%s\n' "${pkgs[@]}" ${MORE//:/ } | sort -u | grep -vx "$PKG" | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$MAIN/AndroidManifest.xml" "${res[@]}" \
  -I "$FW" -J "$G" -F "$T/resources.ap_" --extra-packages "$extra"
mkdir -p target/test-classes/com/android/tools
cat > target/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/$MAIN/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
P
echo "android-res: R for $PKG and $(echo "$extra" | tr : '\n' | grep -c .) library packages"
