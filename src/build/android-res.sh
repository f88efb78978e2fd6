#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources:  android-res.sh <basedir> <build dir>
# 1. unpacks each AAR that maven-dependency-plugin copied to <build>/aar-files (test scope: <build>/test-aar-files)
#    into <build>/aars/<name>/ and unzips its classes.jar (and libs/*.jar) into target/classes (test-classes):
#    the output directories are on Maven's compile and test class paths, AARs themselves never are.
# 2. runs aapt v1 once: R.java for the app and for every library package with a non-empty R.txt
#    (all with the same final ids), plus the binary resource apk (resources.arsc, compiled XML,
#    assets) that Robolectric loads. The app's -S/-A come first: on a clash, the leftmost wins.
# 3. writes Robolectric's com/android/tools/test_config.properties into target/test-classes.
set -euo pipefail
base=$1; build=$2
framework_res=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
jar=jar; [ -n "${JAVA_HOME:-}" ] && [ -x "$JAVA_HOME/bin/jar" ] && jar=$JAVA_HOME/bin/jar
mkdir -p "$build/classes" "$build/test-classes" "$build/aars" "$build/test-aars"

unpack() { # <dir of .aar files> <unpack dir> <classes dir>
  local aar d j
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d="$2/$(basename "$aar" .aar)"
    [ -d "$d" ] && [ "$d" -nt "$aar" ] && continue
    rm -rf "$d"; mkdir -p "$d"
    (cd "$d" && "$jar" xf "$aar")
    # aapt2-era AARs write ids as <id name="x"/>, which aapt v1 rejects ("Found tag id where item is expected")
    [ -d "$d/res" ] && find "$d/res" -path '*/values*/*.xml' -exec sed -i -e 's#<id name=#<item type="id" name=#g' \
        -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    # aapt v1 rejects @id/x used before the @+id/x that declares it (aapt2 allows it)
    [ -d "$d/res" ] && find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] && (cd "$3" && "$jar" xf "$j")
    done
  done
  return 0
}
unpack "$build/aar-files" "$build/aars" "$build/classes"
unpack "$build/test-aar-files" "$build/test-aars" "$build/test-classes"

args=(package -f -m --auto-add-overlay
      -M "$base/src/main/AndroidManifest.xml" -I "$framework_res"
      -S "$base/src/main/res")
[ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")
pkgs=""
for d in "$build"/aars/*; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  [ -d "$d/assets" ] && args+=(-A "$d/assets")
  if [ -s "$d/R.txt" ]; then
    pkgs="$pkgs:$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"
  fi
done
mkdir -p "$build/generated-sources/r"
args+=(-J "$build/generated-sources/r" -F "$build/resources.ap_"
       --output-text-symbols "$build" --extra-packages "${pkgs#:}")
echo "aapt ${args[*]}" > "$build/aapt-command.txt"
aapt "${args[@]}"

mkdir -p "$build/test-classes/com/android/tools"
cat > "$build/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$build/resources.ap_
android_custom_package=com.torlera.snaptubealt
PROPS
