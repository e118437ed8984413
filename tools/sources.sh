#!/usr/bin/env bash
# Lays out target/app-src: every file of src/main/java except those named in tools/left-out.txt,
# as hard links (so edits in src/main/java are what gets compiled). The pom compiles app-src.
#   sources.sh <basedir> <build-dir>
set -euo pipefail
BASE=$(cd "$1" && pwd); mkdir -p "$2"; BUILD=$(cd "$2" && pwd)
OUT=$BUILD/app-src LIST=$BASE/tools/left-out.txt
rm -rf "$OUT"; mkdir -p "$OUT"
cd "$BASE/src/main/java"
find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort |
  grep -vxF -f <(sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' "$LIST") |
  while IFS= read -r f; do mkdir -p "$OUT/$(dirname "$f")"; ln "$f" "$OUT/$f"; done
