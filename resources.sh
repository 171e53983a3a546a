#!/bin/bash
# Unpacks the library archives, links all resources (the app's, stubs/ and the libraries') with aapt and puts the
# library classes on the class path.
set -e
T=target; A=$T/aar; L=$T/libs
rm -rf $L; mkdir -p $L $T/classes $T/generated-sources/r
S=(); P=()
for f in $A/*.aar; do
  d=$L/$(basename $f .aar); mkdir -p $d; unzip -qo $f -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes -x 'META-INF/*' 2>/dev/null || true
  if [ -d $d/res ]; then
    S+=(-S $d/res); P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
    find $d/res -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
    find $d/res -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
  fi
done
aapt package -f -m --auto-add-overlay --extra-packages $(IFS=:; echo "${P[*]}"):codes.side.andcolorpicker \
  -M src/main/AndroidManifest.xml -S src/main/res -S stubs/res "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_
