#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources: copies the sources both compilers read into one folder,
# the first commit's src/main/java less the files named in left-out.txt, and stubs/java.
# left-out.txt: one path a line (from the project root), then " # " and why it is left out.
set -euo pipefail
ROOT=$1   # project root
DEST=$(realpath -m "$2")   # target/sources
cd "$ROOT"
rm -rf "$DEST"; mkdir -p "$DEST"
# an earlier build's classes must not stand in for sources left out now: both compilers start from empty
# folders (android-res.sh then extracts the AAR classes again)
rm -rf "$ROOT/target/classes" "$ROOT/target/kotlin-classes"
sed -n 's/^\([^#[:space:]][^[:space:]]*\).*/\1/p' left-out.txt | sort -u > "$DEST.left-out"
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./|src/main/java/|') | sort \
  | comm -23 - "$DEST.left-out" | sed 's|^src/main/java/||' | (cd src/main/java && xargs -r cp -p --parents -t "$DEST")
if [[ -d stubs/java ]]; then (cd stubs/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | xargs -r cp -p --parents -t "$DEST"); fi
echo "sources: $(find "$DEST" -type f | wc -l) files, $(wc -l < "$DEST.left-out") left out"
