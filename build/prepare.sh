#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs, copies the sources that are in the build, links the
# resources with Debian's aapt and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
EXCLUDED=${2:-build-excluded.txt}
M2=${3:-$HOME/.m2/repository}
mkdir -p $T/classes $T/aar-res $T/generated-sources/r $T/build-src

# 1. Each AAR: classes.jar and libs/*.jar into target/classes, res/ for aapt, its package for R.
if [ ! -f $T/classes/.aars-unpacked ] || [ pom.xml -nt $T/classes/.aars-unpacked ]; then
  rm -rf $T/aar-res/*
  : > $T/aar-packages.txt
  for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    d=$T/aar-res/$name
    mkdir -p "$d"
    unzip -qo "$aar" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' -d "$d" 2>/dev/null || true
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x "META-INF/*.SF" "META-INF/*.RSA" "META-INF/*.DSA" "META-INF/MANIFEST.MF" 2>/dev/null || true
    done
    grep -oE 'package="[^"]+"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2 >> $T/aar-packages.txt
  done
  asm=$M2/org/ow2/asm
  java -cp $asm/asm/9.6/asm-9.6.jar:$asm/asm-commons/9.6/asm-commons-9.6.jar build/JetifySupportLibrary.java $T/classes/com/daimajia/swipe
  touch $T/classes/.aars-unpacked
fi

rm -rf $T/kotlin-classes
# Compiled classes of the project's own packages and of stubs/ are made anew on each build.
for d in src/main/java/*/* ; do rm -rf "$T/classes/${d#src/main/java/}"; done
if [ -d stubs ]; then
  (cd stubs && find . -name '*.java' -o -name '*.kt') | xargs -r -n1 dirname | sort -u | while read -r d; do rm -f "$T/classes/$d"/*.class; done
fi

# 2. The sources in the build: src/main/java less build-excluded.txt.
rm -rf $T/build-src && cp -a src/main/java $T/build-src
grep -vE '^\s*(#|$)' "$EXCLUDED" 2>/dev/null | (cd $T/build-src && xargs -r rm -f --) || true

# 3. Resources: one aapt run over src/main/res and the AARs' res, R for every package the code imports.
if [ -z "${SKIP_AAPT:-}" ] && [ -f src/main/AndroidManifest.xml ] && [ -d src/main/res ]; then
  extra=$(sort -u $T/aar-packages.txt | grep -v '^com.ixvoza.android$' | tr '\n' ':')
  extra="${extra}al.myvodafone.android:com.lorrania.commonui:com.lorrania.netperform:com.lorrania.notifications:com.lorrania.splash:com.lorrania.vov:com.ixvoza.idsdk:uk.co.mirilor.circulargauge:uk.co.mirilor.progressspinner:uk.co.mirilor.topcropimageview"
  res=()
  [ -d src/main/res ] && res+=(-S src/main/res)
  for r in $T/aar-res/*/res; do [ -d "$r" ] && res+=(-S "$r"); done
  assets=()
  [ -d src/main/assets ] && assets+=(-A src/main/assets)
  rm -rf $T/generated-sources/r/*
  aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
    -J $T/generated-sources/r -F $T/resources.apk
  mkdir -p $T/classes/com/android/tools
  cat > $T/classes/com/android/tools/test_config.properties <<P
android_resource_apk=$(realpath $T)/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.ixvoza.android
P
fi
