#!/usr/bin/env bash
# Builds the SDK with Maven after doing the Android part that Maven can't:
#  1. takes the AARs that Maven resolves out of the local repository (classes.jar and libs/*.jar
#     merged into target/android/aar-classes.jar, which the pom's profile puts on the class path);
#  2. makes R for uz.myid.android.sdk and every library package with Debian's aapt2, and the
#     resource apk that Robolectric loads (target/android/resources.apk).
# Usage: bash build.sh [maven goals and -D options]   (default: test)
#        bash build.sh start [example options]         (see README)
set -euo pipefail
cd "$(dirname "$0")"
root=$PWD
out=target/android
framework=/usr/share/android-framework-res/framework-res.apk

mvn -q -B dependency:copy-dependencies -DincludeTypes=aar -DoutputDirectory=$out/aar
rm -rf $out/x $out/flat $out/r $out/src $out/test-config target/classes && mkdir -p $out/x $out/flat $out/r $out/classes $out/test-config/com/android/tools

packages=()
overlays=()
for aar in $out/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$out/x/$name
  unzip -q -o "$aar" -d "$dir"
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d $out/classes
  done
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # android:lStar (API 31) is not in Android 10's framework-res: drop it (see below).
    { grep -rl "android:lStar" "$dir/res" || true; } | xargs -r sed -i '/<attr name="android:lStar"/d; s/ android:lStar="[^"]*"//'
    aapt2 compile --dir "$dir/res" -o $out/flat/$name.zip
    overlays+=(-R $out/flat/$name.zip)
  fi
done
(cd $out/classes && jar --create --file ../aar-classes.jar .)

aapt2 compile --dir src/main/res -o $out/flat/app.zip
extra=$(printf '%s\n' "${packages[@]}" | grep -v '^uz\.myid\.android\.sdk$' | sort -u | paste -sd: -)
aapt2 link -I $framework --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  "${overlays[@]}" -R $out/flat/app.zip --java $out/r --extra-packages "$extra" -o $out/resources.apk

# androidx.core reads R.styleable.ColorStateListItem_android_lStar at run time: the same index as
# ColorStateListItem_lStar, the attribute that stands in for it here.
core_r=$out/r/androidx/core/R.java
idx=$(sed -n 's/.*int ColorStateListItem_lStar=\([0-9]*\);/\1/p' $core_r)
sed -i "s/\(public static int ColorStateListItem_lStar=$idx;\)/\1\n    public static int ColorStateListItem_android_lStar=$idx;/" $core_r

cat > $out/test-config/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/$out/resources.apk
android_custom_package=uz.myid.android.sdk
PROPS

if [ "${1:-}" = start ]; then
  shift
  exec mvn -q -B test -Dtest=ExampleLauncher -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false "$@"
fi
exec mvn -B "${@:-test}"
