#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (classes into target/classes, res kept for aapt),
# the test AARs into target/test-aar-classes, then links the app's resources with Debian's aapt:
# R for the app and every library package, and the resources .ap_ that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
t=target
mkdir -p $t/classes $t/test-aar-classes $t/aar-unpacked $t/generated-sources/r $t/test-classes/com/android/tools

unpack() { # aar, classes dir
  local aar=$1 out=$2 dir=$t/aar-unpacked/$(basename "$1" .aar)
  if [ ! -f "$dir/.done" ] || [ ! -f "$out/.$(basename "$aar").done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -x 'META-INF/*' -d "$out" || [ $? -eq 11 ]; fi
    done
    touch "$dir/.done" "$out/.$(basename "$aar").done"
  fi
}

res_args=(-S src/main/res)
packages=()
for aar in $t/aar/*.aar; do
  unpack "$aar" $t/classes
  dir=$t/aar-unpacked/$(basename "$aar" .aar)
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  # the 28.0.0 support libraries repeat the androidx resources: their R takes the androidx ones
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [[ $package != android.support.* ]]; then res_args+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then packages+=("$package"); fi
done
for aar in $t/test-aar/*.aar; do
  # the test scope repeats the runtime AARs, whose classes are in target/classes already
  if [ -f "$aar" ] && [ ! -f "$t/aar/$(basename "$aar")" ]; then unpack "$aar" $t/test-aar-classes; fi
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$framework" \
  "${res_args[@]}" "${assets[@]}" --extra-packages "$extra" \
  -J $t/generated-sources/r -F $t/resources.ap_

cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.ralvevex.app13828
PROPS
