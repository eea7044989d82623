#!/usr/bin/env bash
# Called by maven-antrun-plugin in generate-sources, after maven-dependency-plugin has copied
# every AAR dependency into $BUILD/aar-files/.
#  0. unzips each AAR into $BUILD/aars/<name>/;
#  1. unzips each AAR's classes.jar (and libs/*.jar) into $BUILD/classes, so javac and surefire see them;
#  2. runs aapt (Debian package 'aapt', framework from 'android-framework-res') to generate R.java
#     for the app package and for every library package that has an R.txt, plus the resource apk;
#  3. writes com/android/tools/test_config.properties, which Robolectric reads from the test class path.
set -euo pipefail
BASE=$1                 # ${project.basedir}
BUILD=$2                # ${project.build.directory}
APP_PACKAGE=$3          # the manifest's package
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
AARS=$BUILD/aars

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$BUILD/generated-sources/r"
mkdir -p "$BUILD/classes" "$BUILD/generated-sources/r" "$BUILD/test-classes/com/android/tools"

rm -rf "$AARS"; mkdir -p "$AARS"
for aar in "$BUILD"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$AARS/$name"
  # aapt2 accepts <id name="x"/> in values files (lifecycle 2.6 uses it); aapt (v1) wants <item type="id">
  if [ -d "$AARS/$name/res" ]; then
    find "$AARS/$name/res" -path '*/values*' -name '*.xml' -exec \
      sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
  fi
done

res_args=(-S "$BASE/src/main/res")
# the stand-ins of stubs/java bring their own resources
[ -d "$BASE/stubs/res" ] && res_args+=(-S "$BASE/stubs/res")
packages=()
for dir in "$AARS"/*/; do
  dir=${dir%/}
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$BUILD/classes"; fi
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    packages+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")

assets=()
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")

if [ "${R_MODE:-rtxt}" = extra-packages ]; then
  # simplest: aapt writes a full R.java (every resource) into each library package: ~20k lines each
  set -x
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$MANIFEST" "${res_args[@]}" "${assets[@]}" \
    -I "$FRAMEWORK" \
    --extra-packages "$extra" \
    -J "$BUILD/generated-sources/r" \
    -F "$BUILD/resources.ap_"
  set +x
else
  # faster to compile: R.java for the app only, plus R.txt of all ids; each library's R.java then
  # gets just the names in its own R.txt, with the app's (merged) values
  mkdir -p "$BUILD/r-txt"
  set -x
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$MANIFEST" "${res_args[@]}" "${assets[@]}" \
    -I "$FRAMEWORK" \
    -J "$BUILD/generated-sources/r" \
    --output-text-symbols "$BUILD/r-txt" \
    -F "$BUILD/resources.ap_"
  set +x
  for dir in "$AARS"/*/; do
    dir=${dir%/}
    [ -s "$dir/R.txt" ] || continue
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    out="$BUILD/generated-sources/r/${pkg//.//}/R.java"
    mkdir -p "$(dirname "$out")"
    awk -v pkg="$pkg" '
      NR == FNR { key = $2 " " $3; line[key] = $0; next }        # the app R.txt: all merged ids
      { key = $2 " " $3; if (!(key in seen)) { seen[key] = 1; n[$2]++; names[$2, n[$2]] = key; if (!($2 in t)) { t[$2] = 1; types[++nt] = $2 } } }
      END {
        print "package " pkg ";"
        print "public final class R {"
        for (i = 1; i <= nt; i++) {
          ty = types[i]
          print "  public static final class " ty " {"
          for (j = 1; j <= n[ty]; j++) {
            k = names[ty, j]
            if (!(k in line)) { missing++; continue }   # e.g. material 1.2.1 names an appcompat 1.1.0 color gone in 1.2.0
            split(line[k], f, " ")
            val = line[k]; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", val)
            print "    public static final " f[1] " " f[3] " = " val ";"
          }
          print "  }"
        }
        print "}"
        if (missing) print pkg ": " missing " names of its R.txt are not in the merged resources (left out)" > "/dev/stderr"
      }' "$BUILD/r-txt/R.txt" "$dir/R.txt" > "$out"
  done
fi

# the app keeps its own Manifest.java (the push permissions); aapt's copy of it would clash
rm -f "$BUILD/generated-sources/r/${APP_PACKAGE//.//}/Manifest.java"

cat > "$BUILD/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$BUILD/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
