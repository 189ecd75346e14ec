#!/usr/bin/env bash
# Unpacks every AAR of a folder into a folder of its own (target/aars/<name>), then its classes
# (classes.jar and libs/*.jar) into a class folder.
# Usage: unpack-classes.sh <folder of AAR files> <class folder>
set -e
mkdir -p "$2" target/aars
for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    dir=target/aars/$(basename "$aar" .aar)
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && { unzip -qqo "$jar" -x "META-INF/*" -d "$2" || [ $? = 11 ]; }
    done
done
exit 0
