#!/bin/bash
# Android part of the Maven build (exec-maven-plugin, generate-sources). Needs Debian's aapt and
# android-framework-res (Android 10). Arg 1: "offline=true" when Maven runs offline.
#  1. fetches android-deps.txt (a flat list, no transitive resolution) into target/aar;
#  2. unzips each AAR's classes.jar and libs/*.jar, and each plain jar, into target/classes;
#  3. one aapt run: src/main/res + every AAR's res -> R.java for the app, the design system and every
#     library package (same ids), and target/resources.ap_;
#  4. writes com/android/tools/test_config.properties, which Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
T=target A=target/aar FW=/usr/share/android-framework-res/framework-res.apk
[ -x "$(command -v aapt)" ] && [ -f $FW ] || { echo "needs: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
mkdir -p $T/classes $T/test-classes/com/android/tools

if [ ! -f $A/.done ] || [ android-deps.txt -nt $A/.done ]; then
  rm -rf $A $T/deps && mkdir -p $T/deps
  { echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>deps</artifactId><version>1</version><dependencies>'
    while IFS=: read -r g a v t c; do
      echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>${t:-jar}</type>${c:+<classifier>$c</classifier>}<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
    done < android-deps.txt
    echo '</dependencies></project>'; } > $T/deps/pom.xml
  mvn -B -q $([ "${1:-}" = offline=true ] && echo -o) -f $T/deps/pom.xml \
    org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy-dependencies -DoutputDirectory="$PWD/$A" -Dmdep.prependGroupId=true
  for f in $A/*.aar; do d=${f%.aar}; unzip -qo "$f" -d "$d"; [ -d "$d/res" ] && sed -i 's/<id name=/<item type="id" name=/g' "$d"/res/values*/*.xml 2>/dev/null || true; done
  for j in $A/*.jar $A/*/classes.jar $A/*/libs/*.jar; do [ -f "$j" ] && { unzip -qqo "$j" -d $T/classes || true; }; done
  rm -f $T/classes/module-info.class
  touch $A/.done
fi

# android:lStar (API 31, used by androidx.core) is unknown to API 29: a stub "android" package declares it
# with its real id; aapt merges both -I.
if [ ! -f $T/lstar.apk ]; then
  mkdir -p $T/lstar/res/values
  echo '<manifest package="android"/>' > $T/lstar/AndroidManifest.xml
  echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' > $T/lstar/res/values/attrs.xml
  aapt package -f -x -M $T/lstar/AndroidManifest.xml -S $T/lstar/res -F $T/lstar.apk
fi

S=() P=(fr.valnodor.aoc2.designsystem)
for d in $A/*/; do
  [ -d "$d/res" ] && S+=(-S "$d/res")
  [ -s "$d/R.txt" ] && P+=("$(grep -o ' package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  -I $FW -I $T/lstar.apk --extra-packages "$(printf '%s\n' "${P[@]}" | sort -u | paste -sd:)" \
  -J $T/generated-sources/r -F $T/resources.ap_ 2> >(grep -v '^ResourceType W' >&2)

printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=fr.valnodor.aoc2\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
