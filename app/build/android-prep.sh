#!/usr/bin/env bash
# Runs in Maven's initialize phase, after dependency:copy-dependencies has copied every AAR into target/aar-files/{main,test}/.
set -euo pipefail
BASE=$1; T=$2
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# 0. unzip each AAR's classes.jar, libs/, res/, manifest and R.txt into target/aars/<scope>/<name>/
for scope in main test; do
  for f in "$T"/aar-files/$scope/*.aar; do
    [ -f "$f" ] || continue
    n=$(basename "$f" .aar)
    [ $scope = test ] && [ -f "$T/aar-files/main/$n.aar" ] && continue   # already on the main class path
    d="$T/aars/$scope/$n"
    [ -d "$d" ] || { mkdir -p "$d"; unzip -q -o "$f" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' -d "$d" >/dev/null 2>&1 || true
      # aapt 1 (Debian, Android 10) predates aapt2-only value syntax: rewrite <id name=".."/> to <item type="id" ../>
      [ -d "$d/res" ] && find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
      # framework-res.apk is API 29: drop references to newer android: attributes (android:lStar is API 31)
      [ -d "$d/res" ] && find "$d/res" -name '*.xml' -exec sed -i -E '/<attr name="android:lStar"/d; s# android:lStar="[^"]*"##g' {} + ; }
  done
done
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/android"
# 1. test-only AAR classes onto the test class path, a plain directory Maven already puts there (the main ones come from android-libs)
for scope in test; do
  dest=$T/test-classes
  [ -d "$T/aars/$scope" ] || continue
  for j in "$T"/aars/$scope/*/classes.jar "$T"/aars/$scope/*/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$dest" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' 'META-INF/versions/*' 2>/dev/null || true
  done
done
# 2. one aapt run over app res + every AAR's res; R.java for the app and for every library package (--extra-packages)
RES_ARGS=(-S "$BASE/src/main/res"); PKGS=()
for d in "$T"/aars/main/* "$T"/aars/test/*; do
  [ -d "$d" ] || continue
  if [ -f "$d/R.txt" ] && [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && PKGS+=("$pkg")
  fi
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES_ARGS+=(-S "$d/res")
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | grep -v '^ru.velrefen$' | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" "${RES_ARGS[@]}" \
  -J "$T/generated-sources/r" --extra-packages "$EXTRA" -F "$T/android/resources.ap_" 2> "$T/android/aapt.log" || { tail -40 "$T/android/aapt.log"; exit 1; }
# 3. tell Robolectric where the manifest and the binary resources are (what AGP writes for unit tests)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$BASE/src/test/AndroidManifest.xml
android_resource_apk=$T/android/resources.ap_
android_custom_package=ru.velrefen
P
echo "android-prep: $(ls "$T"/aars/main | wc -l) main AARs, $(ls "$T"/aars/test 2>/dev/null | wc -l) test AARs, ${#PKGS[@]} R packages"
