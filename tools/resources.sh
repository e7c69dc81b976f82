#!/usr/bin/env bash
# Build step that Maven runs in generate-sources (see pom.xml): unpacks every library AAR
# (their classes into target/classes), jetifies ratingdialog (built on the old support library),
# then runs Debian's aapt over src/main/res and the AARs' res: R classes and the resources apk.
set -euo pipefail
target=$1 rdir=$2 jetifier_cp=$3
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/aars" "$target/classes" "$rdir"
res=() packages=()
IFS=: read -ra list < "$target/aars.txt" || true  # the file has no final newline
for aar in "${list[@]}"; do
  name=$(basename "$aar" .aar)
  dir=$target/aars/$name
  if [[ $name == ratingdialog-* ]]; then
    java -cp "$jetifier_cp" tools/Jetify.java "$aar" "$target/aars/$name-jetified.aar"
    aar=$target/aars/$name-jetified.aar
  fi
  rm -rf "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*'; fi
  done
  if [ -d "$dir/res" ]; then
    # aapt v1 rejects <id name="x"/> in values
    find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
  fi
done

# android:lStar (API 31) is used by androidx core but missing from Debian's API-29 framework-res
mkdir -p "$target/lstar/res/values"
echo '<manifest package="android"/>' > "$target/lstar/AndroidManifest.xml"
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' \
  > "$target/lstar/res/values/attrs.xml"
aapt package -f -x -M "$target/lstar/AndroidManifest.xml" -S "$target/lstar/res" -I "$framework" -F "$target/lstar.apk" 2>/dev/null

aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml \
  -I "$framework" -I "$target/lstar.apk" -S src/main/res "${res[@]}" \
  -J "$rdir" -F "$target/resources.ap_" \
  --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)"
