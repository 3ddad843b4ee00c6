#!/usr/bin/env bash
# Links every file of src/main/java that pending.txt does not name into <out>, the folder
# that kotlinc and javac compile. pending.txt: one path under src/main/java a line (# comments).
# Usage: sources.sh <project.basedir> <out>
set -euo pipefail
BASE=$1; OUT=$2
rm -rf "$OUT"; mkdir -p "$OUT"
cd "$BASE/src/main/java"
find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort \
  | { grep -vxF -f <(sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$BASE/pending.txt" | grep -v '^$') || true; } \
  | while read -r f; do mkdir -p "$OUT/$(dirname "$f")"; ln -s "$BASE/src/main/java/$f" "$OUT/$f"; done
echo "sources: $(find "$OUT" -type l | wc -l) files in the build, $(grep -cvE '^\s*(#|$)' "$BASE/pending.txt") pending"
