#!/usr/bin/env bash
# Run by the build in target/: puts the classes of the AAR dependencies on the class path,
# then has aapt make R (for the app, the extra packages its code imports and each AAR with
# resources) and the resource package resources.ap_ that Robolectric loads.
set -euo pipefail
base=$1 framework=$2 packages=$3
mkdir -p classes aar-x generated-sources/r
res=() extra=$packages
for aar in aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=aar-x/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
  fi
  if [ -f "$dir/classes.jar" ]; then
    unzip -qo "$dir/classes.jar" -d classes -x 'META-INF/*' || [ $? -eq 11 ]  # 11: only META-INF inside
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    extra+=":$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
  fi
done
aapt package -f -m --auto-add-overlay -J generated-sources/r \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" -A "$base/src/main/assets" \
  -I "$framework" -F resources.ap_ --extra-packages "$extra"
