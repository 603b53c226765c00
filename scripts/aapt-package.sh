#!/usr/bin/env bash
# Compile app + library (AAR) resources with Debian's aapt against the API-29 framework-res.apk,
# generate R.java for the app package and for every library package, and write
# com/android/tools/test_config.properties so Robolectric (binary resources mode) finds the
# packaged resources and the manifest.
set -euo pipefail
PKG=$1 MANIFEST=$2 APP_RES=$3 AAR_DIR=$4 OUT=$5 R_DIR=$6 TESTCFG_DIR=$7
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$OUT" "$R_DIR" "$TESTCFG_DIR"
mkdir -p "$OUT/libres" "$R_DIR" "$TESTCFG_DIR/com/android/tools"

res_args=(-S "$APP_RES")
[ -d "$APP_RES/../assets" ] && res_args+=(-A "$APP_RES/../assets")
for d in "$AAR_DIR"/*/; do
  name=$(basename "$d")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    cp -r "$d/res" "$OUT/libres/$name"
    res_args+=(-S "$OUT/libres/$name")
  fi
done

# Rewrite library resources so Debian's aapt (v1, Android 10) accepts them:
#  - framework-res.apk is API 29, so android:lStar (API 31, used by androidx.core >= 1.7) does not
#    exist. In a styleable, <attr name="android:lStar"/> becomes a local attr "android_lStar": aapt
#    then still generates R.styleable.ColorStateListItem_android_lStar (same field name), which
#    androidx.core's ColorStateListInflaterCompat reads on API 31+ (NoSuchFieldError without it).
#    android:lStar="..." attributes and <item name="android:lStar"> in styles are dropped.
#  - AGP writes <id name="x"/>; aapt v1 only knows <item type="id" name="x"/>.
#  - <attr format="..." name="android:foo"/> inside a styleable re-declares a framework attr:
#    aapt v1 says "Attribute android:foo has already been defined" (constraintlayout 2.1.4).
find "$OUT/libres" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i \
  -e 's/<attr name="android:lStar"\/>/<attr format="float" name="android_lStar"\/>/g' \
  -e '/<item name="android:lStar">/d' \
  -e 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' \
  -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g'
find "$OUT/libres" -name '*.xml' -print0 | xargs -0 -r sed -i -e 's/ android:lStar="[^"]*"//g'
#  - <macro name="x">value</macro> (material >= 1.12, AGP 8) is unknown to aapt v1 ("Found tag macro where
#    item is expected"). AGP inlines every @macro/x with its value; do the same, then drop the definitions.
find "$OUT/libres" -path '*/values*/*.xml' -print0 | xargs -0 -r \
  sed -n 's|^ *<macro name="\([^"]*\)">\([^<]*\)</macro> *$|s#@macro/\1\\b#\2#g|p' > "$OUT/macros.sed"
if [ -s "$OUT/macros.sed" ]; then
  grep -rlZ '@macro/' "$OUT/libres" | xargs -0 -r sed -i -f "$OUT/macros.sed"
  find "$OUT/libres" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -e '/^ *<macro name=/d'
fi
#  - A layout may point at an id before (or without) the view that declares it (@id/x): aapt2 creates
#    the id, aapt v1 says "No resource found" (material 1.12 time picker, pictureselector). Use @+id/x.
#  - @android:color/system_* (API 31 dynamic palette, material's *-v31/v34 colours) is not in the
#    API-29 framework: those colours become a neutral grey.
#  - <dimen name="x">30%</dimen>: aapt v1 takes a fraction only as <item type="dimen"> (material 1.12).
find "$OUT/libres" -path '*/layout*/*.xml' -print0 | xargs -0 -r sed -i -e 's|"@id/|"@+id/|g'
find "$OUT/libres" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i \
  -e 's|<dimen name="\([^"]*\)">\([0-9.]*%p\?\)</dimen>|<item name="\1" type="dimen">\2</item>|g'
grep -rlZ '@android:color/system_' "$OUT/libres" | xargs -0 -r sed -i -e 's|@android:color/system_[a-z0-9_]*|#ff808080|g'

# The app's own R class is the checked-in src/main/java/.../R.java, whose ids res/values/public.xml
# pins; aapt's R.java for the app package goes to $OUT/app-r and is not compiled. Library R classes
# are generated below from R.txt.
mkdir -p "$OUT/app-r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  --min-sdk-version 24 --target-sdk-version 34 \
  -M "$MANIFEST" "${res_args[@]}" -I "$FRAMEWORK" \
  -J "$OUT/app-r" --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_"

# One R class per library package (what AGP does), holding only that library's symbols
# (its R.txt) with the final ids from $OUT/R.txt. --extra-packages would instead copy the
# whole table into every package: 67 files, 93 MB of Java, +8 s of javac.
here=$(cd "$(dirname "$0")" && pwd)
declare -A lib_rtxt   # package -> R.txt files (several AARs can share a package)
for d in "$AAR_DIR"/*/; do
  lib_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$lib_pkg" ] && [ "$lib_pkg" != "$PKG" ] && [ -s "$d/R.txt" ] || continue
  lib_rtxt[$lib_pkg]+="$d/R.txt "
done
for lib_pkg in "${!lib_rtxt[@]}"; do
  mkdir -p "$R_DIR/${lib_pkg//.//}"
  # shellcheck disable=SC2086
  cat ${lib_rtxt[$lib_pkg]} | awk -v pkg="$lib_pkg" -f "$here/gen-lib-r.awk" - "$OUT/R.txt" > "$R_DIR/${lib_pkg//.//}/R.java"
done

# aapt v1 writes a binary AndroidManifest.xml into the .ap_; Robolectric reads the text manifest.
cp "$MANIFEST" "$OUT/AndroidManifest.xml"
cat > "$TESTCFG_DIR/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$OUT/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$PKG
PROPS
