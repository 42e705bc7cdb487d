#!/usr/bin/env bash
# Android resource step of the Maven build (exec-maven-plugin runs it in generate-sources,
# after maven-dependency-plugin copied the .aar files to target/aar/main and target/aar/test).
#  1. unzips each .aar and extracts its classes.jar (+ libs/*.jar) into target/classes
#     (test-only aars such as androidx.test:monitor: into target/test-classes), because
#     javac and surefire cannot read .aar files;
#  2. patches two aapt2-only constructs in aar res/values that aapt v1 rejects;
#  3. builds assets/databases/main_db_football_career_quiz.db from src/main/sql/main_db_football_career_quiz.sql (sqlite3 CLI);
#  4. runs Debian's aapt (v1) over app res + every aar's res: writes target/resources.ap_
#     (resources.arsc + binary manifest + res files + assets: what Robolectric loads) and
#     R.java for the app package and for every library package (aars carry no R classes).
set -euo pipefail
BASE=${1:?usage: build-res.sh BASEDIR BUILDDIR}
OUT=${2:?usage: build-res.sh BASEDIR BUILDDIR}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
AAR_MAIN=$OUT/aar/main
AAR_TEST=$OUT/aar/test
GEN_R=$OUT/generated-sources/r
ASSETS=$OUT/generated-assets
APK=$OUT/resources.ap_

for tool in aapt sqlite3 unzip; do
  command -v $tool >/dev/null || { echo "$tool missing: apt-get install aapt android-framework-res sqlite3 unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

unpack_aars() { # $1 = dir of copied .aar files: X.aar -> X/
  local f d
  for f in "$1"/*.aar; do
    [ -f "$f" ] || continue
    d=${f%.aar}
    rm -rf "$d"
    # the test copy holds every aar: keep only the test-only ones there
    if [ "$1" = "$AAR_TEST" ] && [ -f "$AAR_MAIN/$(basename "$f")" ]; then continue; fi
    unzip -q -o "$f" -d "$d"
    if [ -d "$d/res" ]; then
      # <id name="x"/> (savedstate 1.1.0, lifecycle-viewmodel 2.3.1)  -> <item type="id" name="x"/>
      # <attr format="..." name="android:x"/> (constraintlayout 2.x)   -> <attr name="android:x"/>
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    fi
  done
}
extract_classes() { # $1 = dir of unpacked aars, $2 = class output dir
  local d jar
  mkdir -p "$2"
  for d in "$1"/*/; do
    for jar in "$d"classes.jar "$d"libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
    done
  done
}
mkdir -p "$AAR_MAIN" "$AAR_TEST"
unpack_aars "$AAR_MAIN"
unpack_aars "$AAR_TEST"
extract_classes "$AAR_MAIN" "$OUT/classes"
extract_classes "$AAR_TEST" "$OUT/test-classes"

rm -rf "$ASSETS" "$GEN_R"
mkdir -p "$ASSETS/databases" "$GEN_R"
if [ -d "$BASE/src/main/assets" ]; then cp -r "$BASE/src/main/assets/." "$ASSETS/"; fi
sqlite3 "$ASSETS/databases/main_db_football_career_quiz.db" < "$BASE/src/main/sql/main_db_football_career_quiz.sql"

RES_ARGS=(-S "$BASE/src/main/res")   # first -S wins on conflicts; --auto-add-overlay adds the rest
PKGS=()
for d in "$AAR_MAIN"/*/; do
  if [ -d "$d/res" ]; then RES_ARGS+=(-S "$d/res"); fi
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$ASSETS/"; fi
  # a library needs an R class at run time only if it was compiled against one (non-empty R.txt)
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")

aapt package -f --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${RES_ARGS[@]}" \
  -A "$ASSETS" \
  -I "$FRAMEWORK" \
  -F "$APK" \
  -J "$GEN_R" -m \
  ${EXTRA:+--extra-packages "$EXTRA"}
echo "aapt: $APK; R classes for com.lannomex.goalscorer${EXTRA:+:$EXTRA}"
