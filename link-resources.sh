#!/usr/bin/env bash
# Run by the build in target/: puts each AAR's classes into classes/, then has aapt link the app's
# resources with the support and gms ones into R.java (generated-sources/r) and resources.ap_.
# $1 is the framework-res.apk to link against.
set -e
app=$(dirname "$0")/src/main
rm -rf aar generated-sources/r
mkdir -p aar classes generated-sources/r
res=() pkgs=''
for a in aars/*.aar; do
  d=aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d classes -x 'META-INF/*'; fi
  # aapt rejects the androidx resources' duplicate attrs; the app uses none of them.
  case $d in aar/androidx.*) continue ;; esac
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  if [ -f "$d/R.txt" ]; then
    pkgs+=":$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
  fi
done
aapt package -f -m --auto-add-overlay -M "$app/AndroidManifest.xml" -S "$app/res" "${res[@]}" \
  --extra-packages "${pkgs#:}" -I "$1" -J generated-sources/r -F resources.ap_
