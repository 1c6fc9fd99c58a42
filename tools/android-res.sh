#!/bin/sh
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied the AARs to
# target/aar/main/*.aar (compile scope) and target/aar/test/*.aar (all scopes).
# 1. puts each AAR's classes.jar (and libs/*.jar) into target/classes, or into target/test-classes
#    for AARs that only the tests bring: Maven puts no AAR on a class path;
# 2. runs Debian's aapt: R.java for the app and for every AAR package whose code reads its own R
#    (target/generated-sources/r, rewritten only when changed), and the resources target/resources.ap_;
# 3. writes com/android/tools/test_config.properties, which Robolectric reads from the test class path.
set -eu
B=$(cd "${1:-.}" && pwd)
T="$B/target"
FW=/usr/share/android-framework-res/framework-res.apk
MANIFEST="$B/src/main/AndroidManifest.xml"
if ! command -v aapt >/dev/null || [ ! -f "$FW" ]; then
  echo "android-res.sh: needs Debian's aapt: apt-get install aapt android-framework-res" >&2; exit 1
fi

# unpack AARs [scope dir, class output dir]; skipped when no .aar is newer than the last unpack
unpack() {
  stamp="$2/.aars-unpacked"
  if [ -f "$stamp" ] && [ -z "$(find "$T/aar/$1" -maxdepth 1 -name '*.aar' -newer "$stamp")" ]; then return 0; fi
  for a in "$T/aar/$1"/*.aar; do
    [ -f "$a" ] || continue
    [ "$1" = test ] && [ -f "$T/aar/main/$(basename "$a")" ] && continue
    d="${a%.aar}"; rm -rf "$d"; unzip -qo "$a" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
  done
  touch "$stamp"
}
mkdir -p "$T/classes" "$T/test-classes"
unpack main "$T/classes"
unpack test "$T/test-classes"

RES="-S $B/src/main/res"
PKGS=""
for d in "$T"/aar/main/*/; do
  d="${d%/}"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES="$RES -S $d/res"; PKGS="$PKGS:$pkg"
  elif [ -f "$d/classes.jar" ] && unzip -p "$d/classes.jar" '*.class' 2>/dev/null | grep -aq "$(echo "$pkg" | tr . /)/R\\$"; then
    PKGS="$PKGS:$pkg"   # no resources of its own, but its code reads its own R
  fi
done

APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n 1)
AP="$T/resources.ap_"
ASSETS=""; [ -d "$B/src/main/assets" ] && ASSETS="-A $B/src/main/assets"
rm -rf "$T/aapt-r"; mkdir -p "$T/aapt-r" "$T/generated-sources/r"
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" $RES $ASSETS -I "$FW" \
  -J "$T/aapt-r" -F "$AP" \
  ${PKGS:+--extra-packages "${PKGS#:}"}
# copy R.java files only when changed, so that maven-compiler-plugin's incremental check stays quiet
(cd "$T/aapt-r" && find . -name '*.java') | while read -r f; do
  if ! cmp -s "$T/aapt-r/$f" "$T/generated-sources/r/$f"; then
    mkdir -p "$(dirname "$T/generated-sources/r/$f")"; cp "$T/aapt-r/$f" "$T/generated-sources/r/$f"
  fi
done
(cd "$T/generated-sources/r" && find . -name '*.java') | while read -r f; do
  [ -f "$T/aapt-r/$f" ] || rm -f "$T/generated-sources/r/$f"
done

mkdir -p "$T/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$MANIFEST" "$AP" "$APP_PKG" > "$T/test-classes/com/android/tools/test_config.properties"
