#!/usr/bin/env bash
# Android build steps for Maven (no Android SDK, no Gradle), run by exec-maven-plugin.
#
#   android-res.sh          (generate-sources)
#     1. unzips every AAR listed, in Maven's order, by dependency:build-classpath; puts classes.jar and
#        libs/*.jar of main AARs into target/classes, of test-only AARs into target/test-classes;
#     2. runs Debian's aapt (v1) over src/main/res (first, wins) + every AAR's res (overlays, in pom order)
#        -> target/android/resources.ap_ (binary resources) + target/android/R.txt
#        -> R.java for the app package and the extra packages (full table, final ints);
#     3. writes R.java for each library package, with the symbols of that AAR's R.txt and the merged ids;
#     4. writes com/android/tools/test_config.properties for Robolectric (binary resources mode).
#   android-res.sh verify   (process-classes)
#     checks that every class named in AndroidManifest.xml and in the app's layouts exists.
set -euo pipefail
shopt -s inherit_errexit

: "${BASEDIR:?}" "${BUILD_DIR:?}" "${APP_PACKAGE:?}"
FRAMEWORK_RES="${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
EXTRA_PACKAGES="${EXTRA_PACKAGES:-}"
MIN_SDK="${MIN_SDK:-21}"
TARGET_SDK="${TARGET_SDK:-29}"

MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"
APP_RES="$BASEDIR/src/main/res"
APP_ASSETS="$BASEDIR/src/main/assets"
OUT="$BUILD_DIR/android"
AAR_DIR="$OUT/aar"
GEN="$BUILD_DIR/generated-sources/r"
CLASSES="$BUILD_DIR/classes"
TEST_CLASSES="$BUILD_DIR/test-classes"
APK="$OUT/resources.ap_"

die() { echo "android-res: ERROR: $*" >&2; exit 1; }

# ---------------------------------------------------------------- verify (process-classes)
if [ "${1:-}" = verify ]; then
  : "${ANDROID_JAR:?}"
  [ -f "$OUT/android-all.lst" ] || unzip -Z1 "$ANDROID_JAR" '*.class' > "$OUT/android-all.lst"
  names() {
    # manifest components; relative names are resolved against the package
    tr '\n' ' ' < "$MANIFEST" | grep -oE '<(application|activity|service|receiver|provider)[[:space:]][^>]*>' |
      grep -oE 'android:name="[^"]+"' | sed -E 's/^android:name="//; s/"$//' |
      sed -E "s/^\./$APP_PACKAGE./; /\./! s/^/$APP_PACKAGE./"
    # layout tags with a package, <view class=...>, <fragment android:name=...>, layout_behavior class names
    if [ -d "$APP_RES" ]; then
      find "$APP_RES" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r cat |
        grep -oE '<[A-Za-z_][A-Za-z0-9_]*(\.[A-Za-z0-9_$]+)+|(class|android:name|layout_behavior)="[A-Za-z_][A-Za-z0-9_]*(\.[A-Za-z0-9_$]+)+"' |
        sed -E 's/^<//; s/^[a-z_:]+="//; s/"$//'
    fi
  }
  missing=()
  while read -r cls; do
    f="${cls//.//}.class"
    [ -f "$CLASSES/$f" ] || grep -qxF "$f" "$OUT/android-all.lst" || missing+=("$cls")
  done < <(names | sort -u)
  [ ${#missing[@]} -eq 0 ] || die "classes named in AndroidManifest.xml or layouts not found: ${missing[*]}"
  echo "android-res: manifest/layout classes OK"
  exit 0
fi

# ---------------------------------------------------------------- resources (generate-sources)
command -v aapt >/dev/null || die "aapt not found: apt-get install aapt android-framework-res"
command -v unzip >/dev/null || die "unzip not found: apt-get install unzip"
[ -f "$FRAMEWORK_RES" ] || die "missing $FRAMEWORK_RES: apt-get install android-framework-res"
[ -f "$MANIFEST" ] || die "missing $MANIFEST"
mkdir -p "$OUT"

# up to date? (inputs: AAR lists, settings, this script, app manifest/res/assets)
FP=$( { cat "$OUT/aars-main.txt" "$OUT/aars-test.txt" 2>/dev/null || true
        echo "$APP_PACKAGE|$EXTRA_PACKAGES|$FRAMEWORK_RES|$MIN_SDK|$TARGET_SDK"; cat "$0"
        find "$MANIFEST" "$APP_RES" "$APP_ASSETS" -type f -printf '%p %s %T@\n' 2>/dev/null | sort || true; } | md5sum)
if [ "$(cat "$OUT/fingerprint" 2>/dev/null)" = "$FP" ] && [ -f "$APK" ] && [ -f "$CLASSES/.aar-classes" ] \
   && [ -f "$TEST_CLASSES/com/android/tools/test_config.properties" ]; then
  echo "android-res: up to date"; exit 0
fi
rm -f "$OUT/fingerprint"

read_list() { [ -s "$1" ] && tr ':' '\n' < "$1" | grep -E '\.aar$' || true; }
mapfile -t MAIN_AARS < <(read_list "$OUT/aars-main.txt")
mapfile -t ALL_AARS < <(read_list "$OUT/aars-test.txt")

sanitize() { # $1 = a res dir (a copy): rewrite aapt2-only syntax so aapt v1 accepts it
  [ -d "$1" ] || return 0
  # values: <id name=x/> -> <item type="id" .../>; no format= on android: attrs inside declare-styleable
  find "$1" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e '/<attr [^>]*name="android:/ s/[[:space:]]format="[^"]*"//' {} +
  # layouts etc.: aapt2 resolves forward @id/ references, aapt v1 needs @+id/
  find "$1" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
}
unpack() { # $1 = aar file -> prints its unpacked dir
  local aar="$1" dir="$AAR_DIR/$(basename "$1" .aar)"
  if [ ! -f "$dir/.stamp" ] || [ "$aar" -nt "$dir/.stamp" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    sanitize "$dir/res"
    touch "$dir/.stamp"
  fi
  echo "$dir"
}
add_classes() { # $1 = unpacked aar dir, $2 = class output dir
  mkdir -p "$2"
  local j
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$2"
  done
  rm -f "$2/META-INF/MANIFEST.MF" "$2/module-info.class"
}
manifest_package() { tr '\n' ' ' < "$1/AndroidManifest.xml" | grep -oE '<manifest[^>]*>' | grep -oE '(^|[[:space:]])package="[^"]+"' | head -1 | sed -E 's/.*package="//; s/"$//'; }

# the app's own res is compiled from a sanitized copy (it may be written for aapt2)
rm -rf "$OUT/app-res"
if [ -d "$APP_RES" ]; then cp -r "$APP_RES" "$OUT/app-res"; else mkdir -p "$OUT/app-res"; fi
sanitize "$OUT/app-res"

RES_ARGS=(-S "$OUT/app-res")
ASSET_ARGS=()
[ -d "$APP_ASSETS" ] && ASSET_ARGS+=(-A "$APP_ASSETS")
FULL_R=()                 # packages that get the full R table from aapt
declare -A LIB_RTXT=()    # library package -> its R.txt file(s)
declare -A IS_MAIN=()
for aar in "${MAIN_AARS[@]}"; do
  IS_MAIN["$aar"]=1
  d=$(unpack "$aar")
  add_classes "$d" "$CLASSES"
  has_res=; [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && has_res=1
  [ -n "$has_res" ] && RES_ARGS+=(-S "$d/res")
  [ -d "$d/assets" ] && ASSET_ARGS+=(-A "$d/assets")
  p=$(manifest_package "$d")
  if [ -n "$p" ] && [ -s "$d/R.txt" ]; then LIB_RTXT["$p"]+="$d/R.txt "
  elif [ -n "$p" ] && [ -n "$has_res" ]; then FULL_R+=("$p")   # resources but no R.txt: give it the full table
  fi
done
for aar in "${ALL_AARS[@]}"; do
  [ -n "${IS_MAIN[$aar]:-}" ] && continue
  add_classes "$(unpack "$aar")" "$TEST_CLASSES"
done
mkdir -p "$CLASSES"; touch "$CLASSES/.aar-classes"

[ -n "$EXTRA_PACKAGES" ] && IFS=':' read -r -a EXTRA <<< "$EXTRA_PACKAGES" && FULL_R+=("${EXTRA[@]}")
EXTRA_ARG=$(printf '%s\n' "${FULL_R[@]}" | grep -vxF "$APP_PACKAGE" | awk 'NF && !seen[$0]++' | paste -sd: -)

rm -rf "$GEN"; mkdir -p "$GEN"
AAPT=(aapt package -f -m --auto-add-overlay --no-crunch
  -M "$MANIFEST" "${RES_ARGS[@]}" "${ASSET_ARGS[@]}"
  -I "$FRAMEWORK_RES"
  --min-sdk-version "$MIN_SDK" --target-sdk-version "$TARGET_SDK"
  --custom-package "$APP_PACKAGE" ${EXTRA_ARG:+--extra-packages "$EXTRA_ARG"}
  -J "$GEN" --output-text-symbols "$OUT"
  -0 arsc -F "$APK")
[ -n "${ANDROID_RES_VERBOSE:-}" ] && echo "${AAPT[*]}"
if ! "${AAPT[@]}" > "$OUT/aapt.log" 2>&1; then
  # errors in the sanitized copy are reported against src/main/res (the copy keeps line numbers)
  sed "s#$OUT/app-res/#$APP_RES/#g" "$OUT/aapt.log" >&2
  die "aapt failed (resource errors above); command: ${AAPT[*]}"
fi

# library R classes: that library's symbols (from its R.txt) with the merged ids (from aapt's R.txt)
for p in "${!LIB_RTXT[@]}"; do
  [ "$p" = "$APP_PACKAGE" ] && continue
  [ -f "$BASEDIR/src/main/java/${p//.//}/R.java" ] && continue   # the project keeps its own R for it
  printf '%s\n' "${FULL_R[@]}" | grep -qxF "$p" && continue
  mkdir -p "$GEN/${p//.//}"
  # shellcheck disable=SC2086
  awk -v pkg="$p" '
    FNR == NR { k = $2 " " $3; if ($1 == "int[]") { v = $0; sub(/^[^{]*/, "", v); arr[k] = v } else val[k] = $4; next }
    { k = $2 " " $3; t = $2
      if (k in done) next; done[k] = 1
      if ($1 == "int[]") { if (!(k in arr)) { miss++; next }; l = "    public static final int[] " $3 " = " arr[k] ";" }
      else { if (!(k in val)) { miss++; next }; l = "    public static final int " $3 " = " val[k] ";" }
      if (!(t in body)) order[++n] = t
      body[t] = body[t] l "\n" }
    END { print "/* generated from R.txt by android-res.sh */"; print "package " pkg ";"; print ""
          print "public final class R {"; print "  private R() {}"
          for (i = 1; i <= n; i++) { t = order[i]; print "  public static final class " t " {"; print "    private " t "() {}"; printf "%s", body[t]; print "  }" }
          print "}"
          if (miss) print "android-res: note: " pkg ": " miss " symbols of its R.txt (from older dependency versions) are not in the merged resources, left out of its R" > "/dev/stderr" }
  ' "$OUT/R.txt" ${LIB_RTXT[$p]} > "$GEN/${p//.//}/R.java"
done

mkdir -p "$TEST_CLASSES/com/android/tools"
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PACKAGE
PROPS
echo "$FP" > "$OUT/fingerprint"
echo "android-res: ${#MAIN_AARS[@]} AARs, $(find "$GEN" -name R.java | wc -l) R classes, $(stat -c %s "$APK") byte resource apk"
