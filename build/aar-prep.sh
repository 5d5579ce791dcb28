#!/usr/bin/env bash
# Unpacks the AARs onto the class path, jetifies the support-library ones, runs aapt over the app's
# res and every AAR's res (one R per package), and writes Robolectric's test_config.properties.
set -euo pipefail
B=${1:-$(pwd)}; T=${2:-$B/target}; AAR=$T/aar
FW=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGES=com.belbelor.piano:com.evtania.pianotools:com.piano86:com.belbelor.emoji:lib.tan8:cysavel.robototextview
JETIFY="com.afollestad.material-dialogs.core me.zhanghai.android.materialprogressbar.library com.nispok.snackbar com.rengwuxian.materialedittext.library"
mkdir -p $T/classes $T/libclasses $T/generated-sources/r $T/test-classes/com/android/tools $AAR
for a in $T/aar-files/*.aar; do
  name=$(basename $a .aar); d=$AAR/$name
  [ -d $d ] && continue
  for j in $JETIFY; do
    if [[ $name == $j-* ]]; then
      java -cp "$T/jetifier/*" $B/build/Jetify.java 2>/dev/null $a $T/aar-files/$name.jetified && mv $T/aar-files/$name.jetified $a
    fi
  done
  mkdir -p $d; unzip -qo $a 'classes.jar' 'libs/*.jar' 'res/*' AndroidManifest.xml R.txt -d $d 2>/dev/null || true
  if [ -d $d/res ]; then
    # aapt v1 wants @+id for forward id refs (material); material's time picker needs constraintlayout-2 attrs
    find $d/res -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    rm -f $d/res/layout/material_timepicker_dialog.xml
    # aapt v1 knows no <id name="x"/> shorthand
    find $d/res -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item name="\1" type="id"/>#g' {} +
  fi
  for j in $d/classes.jar $d/libs/*.jar; do [ -f "$j" ] && unzip -qqo "$j" -x 'META-INF/*' -d $T/libclasses >/dev/null 2>&1; done
done
cp -r $T/libclasses/. $T/classes/
S=(); P=()
for d in $AAR/*/; do
  [ -f $d/AndroidManifest.xml ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  [ -d $d/res ] && [ -n "$(ls -A $d/res)" ] && S+=(-S $d/res)
  [ -s $d/R.txt ] && P+=($pkg)
done
extra=$(IFS=:; echo "${P[*]}"):$APP_PACKAGES
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors -M $B/src/main/AndroidManifest.xml -S $B/src/main/res "${S[@]}" \
  -A $B/src/main/assets -I $FW -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages $extra
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.belbelor.piano
P
