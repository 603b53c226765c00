#!/usr/bin/env bash
# Explode each AAR (copied by maven-dependency-plugin) into OUT_AAR/<file-name>/ and merge the
# classes of all of them (classes.jar + libs/*.jar) into one class directory.
set -euo pipefail
AAR_FILES=$1 OUT_AAR=$2 CLASSES=$3
command -v unzip >/dev/null || { echo "unzip missing: apt-get install unzip" >&2; exit 1; }
rm -rf "$OUT_AAR" "$CLASSES"
mkdir -p "$OUT_AAR" "$CLASSES"
shopt -s nullglob
for aar in "$AAR_FILES"/*.aar; do
  d="$OUT_AAR/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    # -n: never overwrite; report clashes (duplicate classes across AARs)
    # exit code 1 is a warning (e.g. an empty classes.jar)
    unzip -q -n "$j" -d "$CLASSES" || [ $? -eq 1 ]
  done
done
