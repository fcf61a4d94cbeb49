#!/usr/bin/env bash
# Build step (run by the pom in generate-sources): explodes the AARs that Maven fetched into
# target/aar, puts their classes on the class path (target/classes), and has Debian's aapt make
# R.java and the resource package from the app's and the AARs' res. Robolectric reads the result
# through com/android/tools/test_config.properties on the test class path.
set -e
T=target
rm -rf $T/aar-x $T/generated-sources/r
mkdir -p $T/aar-x $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
for a in $T/aar/*.aar; do
  n=$(basename "$a" .aar); mkdir $T/aar-x/$n
  (cd $T/aar-x/$n && jar xf ../../aar/$n.aar)
done
for j in $T/aar-x/*/classes.jar $T/aar-x/*/libs/*.jar; do
  [ -f "$j" ] && (cd $T/classes && jar xf ../../$j)
done
rm -rf $T/classes/META-INF $T/aar  # copied afresh each build, so no stale version stays
res=(); pk=()
for d in $T/aar-x/*; do
  [ -d $d/res ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  # the app keeps its own copy of this R (its number is fixed)
  [ "$p" = com.tencent.rtmp.liteavsdk ] && continue
  # aapt 1 reads neither <id name=".."/> nor the API 31 attribute android:lStar
  find $d/res -path '*values*' -name '*.xml' -exec sed -i -e 's|<id name="\([^"]*\)" */>|<item type="id" name="\1"/>|g' -e '/<attr name="android:lStar"/d' {} +
  res+=(-S $d/res); pk+=($p)
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pk[*]}")"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.QuareTo.integrate\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
